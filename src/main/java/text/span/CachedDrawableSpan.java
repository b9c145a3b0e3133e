/*
 * An image span that draws its drawable with bottom, baseline or centred vertical alignment, and
 * can paint a background behind it. The drawable comes from getDrawable. For drawing, it is kept
 * behind a weak reference so it can be fetched again after being collected. getSize sizes the span
 * from the drawable's bounds and reshapes the line's font metrics, while draw positions the image
 * inside the line bounds it is given.
 */
package text.span;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

public class CachedDrawableSpan extends ImageSpan {
    /**
     * Its value differs from ImageSpan's bottom and baseline alignment values, so draw can tell
     * the three apart.
     */
    public static int alignCenter = 2;
    public WeakReference<Drawable> drawableRef;
    public WeakReference<ColorDrawable> backgroundRef;
    public boolean drawBackground;

    protected CachedDrawableSpan() {
        super((Bitmap) null);
    }

    /**
     * Calls getDrawable again only when no reference exists or the old one was cleared, then
     * caches the new result.
     */
    public final Drawable getCachedDrawable() {
        Drawable d = null;
        if (drawableRef != null) {
            d = drawableRef.get();
        }
        if (d == null) {
            d = getDrawable();
            drawableRef = new WeakReference<>(d);
        }
        return d;
    }

    public void setDrawBackground(boolean drawBackground) {
        this.drawBackground = drawBackground;
    }

    @Override
    public void draw(Canvas canvas,
                     CharSequence text,
                     int start,
                     int end,
                     float x,
                     int top,
                     int y,
                     int bottom,
                     Paint paint) {
        Drawable b = getCachedDrawable();

        Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();

        // backgroundRef must be set whenever drawBackground is true. The background takes its
        // width from the drawable's bounds and its height from the full line, top to bottom. It is
        // gray if the referenced drawable is gone.
        if (drawBackground) {
            canvas.save();
            canvas.translate(x, 0);

            Rect rect = new Rect(b.getBounds());
            rect.bottom = bottom;
            rect.top = top;
            ColorDrawable colorDrawable = backgroundRef.get();
            if (colorDrawable != null) {
                colorDrawable.setBounds(rect);
                colorDrawable.draw(canvas);
            } else {
                ColorDrawable bg = new ColorDrawable(Color.GRAY);
                bg.setBounds(rect);
                bg.draw(canvas);
            }
            canvas.restore();
        }

        // Bottom alignment is the default: the drawable's bottom meets the line bottom. Baseline
        // alignment lifts it by the font descent.
        int transY = bottom - b.getBounds().bottom;
        if (mVerticalAlignment == ALIGN_BASELINE) {
            transY -= metricsInt.descent;
        } else if (mVerticalAlignment == alignCenter) {
            // The image is centred on the text. For example, y=50, descent=10, ascent=-40 give a
            // centre of 35. With bounds bottom 20, transY is 25, so a drawable whose bounds start
            // at 0 spans 25 to 45.
            transY = (y + y + metricsInt.descent + metricsInt.ascent) / 2 - b.getBounds().bottom / 2;
        }

        canvas.save();
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint,
                       CharSequence text,
                       int start,
                       int end,
                       Paint.FontMetricsInt fm) {
        // Uses getDrawable directly rather than the cached drawable.
        Drawable d = getDrawable();
        Rect rect = d.getBounds();

        if (fm != null) {
            Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();
            int lineHeight = metricsInt.bottom - metricsInt.top;

            // For example, a drawable height of 40 and a line height of 32 give 20 and 8, so
            // ascent and top become -28 and descent and bottom become 12.
            int drawableHeight = (rect.bottom - rect.top) / 2;
            int centerY = lineHeight / 4;
            int fontHeight = drawableHeight - centerY;
            fm.ascent = -(drawableHeight + centerY);
            fm.top = fm.ascent;
            fm.bottom = fontHeight;
            fm.descent = fontHeight;
        }

        // The width is bounds.right, which equals the drawable's width only when bounds.left is 0.
        return rect.right;
    }
}
