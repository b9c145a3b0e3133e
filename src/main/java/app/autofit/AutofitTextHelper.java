package app.autofit;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.SingleLineTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.zenvivo.recorder.R;

import java.util.ArrayList;

/**
 * Helper class that implements the automagic text resizing. Will get the job done for any TextView.
 */
public class AutofitTextHelper {

    public TextView textView;
    public TextPaint textPaint;

    public float minTextSize;

    // default max text size
    public float defaultTextSize;
    public float maxTextSize;
    public int maxLines;
    public float precision;

    public TextWatcher textWatcher = new TextWatcherListener();
    public boolean enabled = false;
    public View.OnLayoutChangeListener layoutListener = new LayoutChangeListener();

    /**
     * True only while adjustTextSize() runs autofitText, so setRawTextSize() ignores the size
     * changes the fit makes itself and defaultTextSize keeps the caller's size.
     */
    public boolean resizing = false;
    public ArrayList<OnTextSizeChangeListener> sizeListeners;

    public interface OnTextSizeChangeListener {
        void onSizeChange(float newSize, float oldSize);
    }

    public AutofitTextHelper(TextView view) {
        final float scale = view.getContext().getResources().getDisplayMetrics().scaledDensity;

        this.textView = view;
        this.textPaint = new TextPaint();

        this.defaultTextSize = view.getTextSize();
        this.maxLines = getMaxLinesCompat(view);
        // The default floor is 8 sp in pixels: 1.6 × 5 = 8, so with scaledDensity 3.0 the minimum
        // is 24 px.
        this.minTextSize = 1.6f * 5f * scale;
        this.maxTextSize = defaultTextSize;
        this.precision = 0.5f;
    }

    /**
     * Exact comparison. Unlike ==, NaN equals NaN and 0.0f differs from -0.0f.
     */
    public static boolean floatsEqual(float a, float b) {
        return Float.compare(a, b) == 0;
    }

    public static int getMaxLinesCompat(TextView textView) {
        TransformationMethod method = textView.getTransformationMethod();
        if (method != null && method instanceof SingleLineTransformationMethod) {
            return 1;
        }

        // getMaxLines() exists only from API 16. Older devices report -1, which disables fitting.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? textView.getMaxLines() : -1;
    }

    /**
     * Attaches an OnTextSizeChangeListener.
     *
     * @param listener - {@link OnTextSizeChangeListener}
     * @return self
     */
    public AutofitTextHelper addSizeListener(OnTextSizeChangeListener listener) {
        if (sizeListeners == null) {
            sizeListeners = new ArrayList<>();
        }
        sizeListeners.add(listener);
        return this;
    }

    /**
     * This will be called by the two listeners when a resize should be initiated. Can also be
     * invoked directly if the need to force a resize arises.
     */
    public final void adjustTextSize() {
        float oldSize = textView.getTextSize();
        // Set before fitting and cleared after, so a setRawTextSize() call reached during the fit
        // is skipped.
        resizing = true;
        autofitText(textView, textPaint, minTextSize, maxTextSize, maxLines, precision);
        resizing = false;
        float newSize = textView.getTextSize();
        // Listeners fire only when the size really changed. Float.compare is exact, so any
        // difference counts.
        if (!floatsEqual(newSize, oldSize)) {
            notifySizeChange(newSize, oldSize);
        }
    }

    /**
     * Gets the current max text size in pixels.
     *
     * @return float - value in pixels
     */
    public float getMaxTextSize() {
        return maxTextSize;
    }

    /**
     * Gets the current min text size in pixels.
     *
     * @return float - value in pixels
     */
    public float getMinTextSize() {
        return minTextSize;
    }

    /**
     * Get the current precision value.
     * @return float
     */
    public float getPrecision() {
        return precision;
    }

    public final void notifySizeChange(float newSize, float oldSize) {
        if (sizeListeners == null) {
            // nothing to do here
            return;
        }

        for (OnTextSizeChangeListener listener : sizeListeners) {
            listener.onSizeChange(newSize, oldSize);
        }
    }

    /**
     * Enables or disables automatic resizing. When enabled, the text is resized whenever the text
     * or the layout of the view changes; when disabled, the default text size is restored.
     *
     * @param enabled - boolean
     * @return self
     */
    public AutofitTextHelper setEnabled(boolean enabled) {
        // Repeated calls with the same value do nothing, so the listeners are never registered
        // twice.
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                textView.addTextChangedListener(textWatcher);
                textView.addOnLayoutChangeListener(layoutListener);
                adjustTextSize();
            } else {
                textView.removeTextChangedListener(textWatcher);
                textView.removeOnLayoutChangeListener(layoutListener);
                // Disabling restores the size recorded by the constructor or setRawTextSize(), in
                // pixels.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
            }
        }
        return this;
    }

    /**
     * Sets the max number of lines this view is allowed. Use this in place of
     * {@link TextView#setMaxLines(int)}
     *
     * @param lines - int
     * @return self
     */
    public AutofitTextHelper setMaxLines(int lines) {
        if (maxLines != lines) {
            maxLines = lines;
            adjustTextSize();
        }
        return this;
    }

    /**
     * Set the max text size to the given value in sp.
     *
     * @param size Size in sp.
     * @return self
     */
    public AutofitTextHelper setMaxTextSize(float size) {
        return applyMaxTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public AutofitTextHelper applyMaxTextSize(int unit, float size) {
        Context context = textView.getContext();
        Resources r = Resources.getSystem();

        if (context != null) {
            r = context.getResources();
        }
        setMaxTextSizePx(TypedValue.applyDimension(unit, size, r.getDisplayMetrics()));
        return this;
    }

    /**
     * Set the lower text size limit and invalidate the view.
     *
     * @param unit The desired dimension unit.
     * @param size The desired size in the given units.
     * @return self
     */
    public AutofitTextHelper setMinTextSize(int unit, float size) {
        Context context = textView.getContext();
        Resources r = Resources.getSystem();

        if (context != null) {
            r = context.getResources();
        }
        setMinTextSizePx(TypedValue.applyDimension(unit, size, r.getDisplayMetrics()));
        return this;
    }

    /**
     * Set the amount of precision used to calculate the correct text size to fit within it's
     * bounds. Lower precision is more precise and takes more time.
     *
     * @param precision The amount to increment the text size by.
     * @return self
     */
    public AutofitTextHelper setPrecision(float precision) {
        if (!floatsEqual(this.precision, precision)) {
            this.precision = precision;
            adjustTextSize();
        }
        return this;
    }

    /**
     * Set the max text size in pixels and invalidate the view.
     *
     * @param maxTextSize - in pixels
     */
    public final void setMaxTextSizePx(float maxTextSize) {
        if (!floatsEqual(maxTextSize, this.maxTextSize)) {
            this.maxTextSize = maxTextSize;
            adjustTextSize();
        }
    }

    /**
     * Set the lower text size limit and invalidate the view.
     *
     * @param minTextSize - in pixels
     */
    public final void setMinTextSizePx(float minTextSize) {
        if (!floatsEqual(minTextSize, this.minTextSize)) {
            this.minTextSize = minTextSize;
            adjustTextSize();
        }
    }

    public final void setDefaultTextSize(float defaultTextSize) {
        if (!floatsEqual(this.defaultTextSize, defaultTextSize)) {
            this.defaultTextSize = defaultTextSize;
        }
    }

    /**
     * Records the default text size, which is restored when resizing is disabled.
     *
     * @param unit The dimension unit of the size.
     * @param size Size in the given dimension.
     */
    public void setRawTextSize(int unit, float size) {
        // Ignore the change while adjustTextSize() is resizing.
        if(resizing) {
            return;
        }
        Context context = textView.getContext();
        Resources r = Resources.getSystem();

        if (context != null) {
            r = context.getResources();
        }
        setDefaultTextSize(TypedValue.applyDimension(unit, size, r.getDisplayMetrics()));
    }

    public class TextWatcherListener implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            AutofitTextHelper.resize(AutofitTextHelper.this);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void afterTextChanged(Editable s) { }
    }

    /**
     * Resize text after measuring
     */
    public class LayoutChangeListener implements View.OnLayoutChangeListener {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            AutofitTextHelper.resize(AutofitTextHelper.this);
        }
    }

    public static void resize(AutofitTextHelper helper) {
        helper.adjustTextSize();
    }

    /**
     * Main logic of the algorithm, resize the text to fit within the bounds of the view.
     *
     * @param textView - TextView
     * @param textPaint - TextPaint
     * @param minTextSize - minimum size
     * @param maxTextSize - maximum size
     * @param maxLines - max number of lines, or unlimited (-1)
     * @param precision - float representing how precise the binary search should be
     */
    public static void autofitText(TextView textView, TextPaint textPaint, float minTextSize,
                                   float maxTextSize, int maxLines, float precision) {
        // Zero or negative limits (including -1 from getMaxLinesCompat) and Integer.MAX_VALUE
        // leave the current text size untouched.
        if (maxLines <= 0 || maxLines == Integer.MAX_VALUE) {
            // Don't auto-fit if max lines are not specified
            return;
        }

        final int targetWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        // Before the first layout the width is 0. The layout listener tries again once the view
        // has been measured.
        if (targetWidth <= 0) {
            // No usable width yet, don't update the text size
            return;
        }

        CharSequence text = textView.getText();
        TransformationMethod method = textView.getTransformationMethod();
        // Measure the text as it will be shown, after the view's transformation.
        if (method != null) {
            text = method.getTransformation(text, textView);
        }
        Context context = textView.getContext();

        Resources r = Resources.getSystem();
        if (context != null) {
            r = context.getResources();
        }
        DisplayMetrics displayMetrics = r.getDisplayMetrics();

        // Copy the view's paint so typeface and style match without changing the size the view
        // draws with.
        textPaint.set(textView.getPaint());
        textPaint.setTextSize(maxTextSize);

        // A single line is judged by its measured width, otherwise by how many lines it wraps into
        // at the maximum size. The search runs only when the text does not fit at maxTextSize.
        if ((maxLines == 1 && textPaint.measureText(text, 0, text.length()) > targetWidth)
                || countLines(text, textPaint, maxTextSize, targetWidth, displayMetrics) > maxLines) {

            maxTextSize = findBestSize(text, textPaint, targetWidth, maxLines,
                    0, maxTextSize, precision, displayMetrics);

        }

        // The minimum wins over fitting. Text that still overflows is set to minTextSize anyway.
        if (maxTextSize < minTextSize) {
            maxTextSize = minTextSize;
        }

        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize);
    }

    /**
     * Binary search on [low, high] for the largest size that fits. Callers pass a high at which
     * the text overflows. With high 48 px and precision 0.5, about 7 halvings bring the interval
     * below 0.5.
     */
    public static float findBestSize(CharSequence text, TextPaint textPaint, float targetWidth,
                                     int maxLines, float low, float high,
                                     float precision, DisplayMetrics displayMetrics) {

        float mid = (low + high) / 2.0f;
        int lineCount = 1;
        StaticLayout layout = null;

        // COMPLEX_UNIT_PX returns the value unchanged, so mid is used directly as the pixel size.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                mid, displayMetrics));

        float maxLineWidth;
        // With one line no layout is built, lineCount stays 1 and only the measured width decides.
        if (maxLines != 1) {
            layout = new StaticLayout(text, textPaint, (int) targetWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
            lineCount = layout.getLineCount();
        }

        if (lineCount > maxLines) {
            // Once the interval is narrower than precision, low is returned because it is the side
            // that fits.
            if (high - low < precision) {
                return low;
            }
            return findBestSize(text, textPaint, targetWidth, maxLines, low, mid, precision, displayMetrics);
        } else if (lineCount < maxLines) {
            return findBestSize(text, textPaint, targetWidth, maxLines, mid, high, precision, displayMetrics);
        } else {
            maxLineWidth = (maxLines == 1) ? textPaint.measureText(text, 0, text.length())
                    : getMaxLineWidth(layout);

            if (high - low < precision) {
                return low;
            } else if (maxLineWidth > targetWidth) {
                return findBestSize(text, textPaint, targetWidth, maxLines, low, mid, precision, displayMetrics);
            } else if (maxLineWidth < targetWidth) {
                return findBestSize(text, textPaint, targetWidth, maxLines, mid, high, precision, displayMetrics);
            } else {
                // An exact width match means mid fills the width precisely.
                return mid;
            }
        }
    }


    /**
     * Widest line of the layout in pixels. Lines may be narrower than the layout width.
     */
    private static float getMaxLineWidth(StaticLayout layout){
        float maxWidth = 0.0f;
        int count = layout.getLineCount();
        for (int i = 0; i < count; i++) {
            if (layout.getLineWidth(i) > maxWidth) {
                maxWidth = layout.getLineWidth(i);
            }
        }
        return maxWidth;
    }

    public static int countLines(CharSequence text, TextPaint textPaint, float textSize,
                                 float targetWidth, DisplayMetrics displayMetrics) {
        // Update the text paint object
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                textSize, displayMetrics));
        // The width is truncated to whole pixels, e.g. 300.9 becomes 300.
        StaticLayout layout = new StaticLayout(text, textPaint, (int)targetWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
        return layout.getLineCount();
    }

    public static AutofitTextHelper attach(TextView textView, AttributeSet attrs,
                                           int defStyleAttr) {
        AutofitTextHelper helper = new AutofitTextHelper(textView);

        boolean enabled = true;

        if (attrs != null) {
            final Context context = textView.getContext();

            // Truncated to serve as the int default of getDimensionPixelSize, e.g. 24.7 px becomes
            // 24.
            final int minTextSize = (int) helper.getMinTextSize();
            final float precision = helper.getPrecision();

            final TypedArray ta = context
                    .obtainStyledAttributes(attrs, R.styleable.speech_AutofitTextView, defStyleAttr, 0);
            enabled = ta.getBoolean(R.styleable.speech_AutofitTextView_sizeToFit, true);
            final int minTextSizeAttr = ta
                    .getDimensionPixelSize(R.styleable.speech_AutofitTextView_minTextSize, minTextSize);
            final float precisionAttr = ta
                    .getFloat(R.styleable.speech_AutofitTextView_precision, precision);
            // The TypedArray must not be used after recycle().
            ta.recycle();

            helper.setMinTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSizeAttr)
                    .setPrecision(precisionAttr);
        }

        // Enabled last, after the XML limits are applied, so the first fit uses them. sizeToFit
        // defaults to true.
        helper.setEnabled(enabled);


        return helper;
    }
}
