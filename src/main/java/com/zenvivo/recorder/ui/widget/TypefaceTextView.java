/*
 * An AppCompatTextView that picks its typeface once, at construction, from a style-name string
 * attribute. The one- and two-argument constructors pass through to the three-argument one with
 * the platform text-view style, and that constructor applies the typeface. A font file from the
 * assets folder is loaded only when the name equals one fixed value; any other name, and any
 * exception while loading, gives the default typeface. The nested Companion holds no state.
 */
package com.zenvivo.recorder.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.zenvivo.recorder.R;

import kotlin.jvm.internal.Intrinsics;

public final class TypefaceTextView extends AppCompatTextView {
    public static final Companion Companion = new Companion();

    public TypefaceTextView(@NonNull Context context) {
        this(context, null);
    }

    public TypefaceTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public TypefaceTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyCustomTypeface(context, attrs);
    }

    public final void applyCustomTypeface(@NonNull Context context, AttributeSet attrs) {
        Typeface tf;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TypefaceTextView);
        // Reads index 0 of the styleable array; if the attribute is unset the name is null, the
        // null-safe equality check fails, and the default typeface is used.
        String styleName = typedArray.getString(0);
        try {
            if (Intrinsics.areEqual(styleName, "DingTalk JinBuTi")) {
                tf = Typeface.createFromAsset(context.getAssets(), "fonts/DingTalk JinBuTi.ttf");    // Or any other font in assets folder.
            } else {
                // 其余几种钉钉金不替换，全部使用系统默认字体
                tf = Typeface.DEFAULT;
            }
        } catch (Exception e) {
            tf = Typeface.DEFAULT;
        }
        setTypeface(tf);
        typedArray.recycle();
    }

    public static final class Companion {
        public Companion() {
        }
    }
}
