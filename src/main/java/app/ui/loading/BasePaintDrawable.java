/*
 * Base for shape drawables that fill with one shared Paint: the constructor sets fill style,
 * antialiasing and a default color, and the color, alpha and color-filter setters change that same
 * paint, which subclasses pass to their draw calls.
 */
package app.ui.loading;

import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public abstract class BasePaintDrawable extends Drawable {
    public Paint paint;

    public BasePaintDrawable() {
        // paint used by subclasses to draw
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(0xFFAAAAAA);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Deprecated
    @Override
    public int getOpacity() {
        // Reports translucent regardless of the paint's alpha.
        return PixelFormat.TRANSLUCENT;
    }
}
