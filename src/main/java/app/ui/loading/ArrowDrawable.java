/*
 * Fills a downward-pointing arrow sized to the drawable's bounds with the inherited paint; the
 * outline path is rebuilt only when the bounds size changes.
 */
package app.ui.loading;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

import androidx.annotation.NonNull;

public class ArrowDrawable extends BasePaintDrawable {
    public final Path path = new Path();
    public int cachedWidth = 0;
    public int cachedHeight = 0;

    /**
     * Draw the arrow.
     */
    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bound = getBounds();
        int width = bound.width();
        int height = bound.height();
        // only modify the paths if the size of drawable changed
        if (cachedWidth != width || cachedHeight != height) {
            // Stroke width is an integer share of the width: 225 px gives 30, and 100 px gives 13
            // because 3000 / 225 truncates.
            int arrowStrokeWidth = width * 30 / 225;
            // draw the arrow
            path.reset();
            // With a stroke of 30, wingLen is about 21.2 and stemLen about 42.4.
            float wingLen = arrowStrokeWidth * 0.70710677f;
            float stemLen = arrowStrokeWidth / 0.70710677f;

            // The outline goes from the bottom-center tip around the left wing, up and across the
            // top of the stem, and down to the right wing; close() rejoins the tip.
            path.moveTo(width / 2.0f, height);
            path.lineTo(0, height / 2.0f);
            path.lineTo(wingLen, height / 2.0f - wingLen);
            path.lineTo(width / 2.0f - arrowStrokeWidth / 2.0f, height - stemLen - arrowStrokeWidth / 2.0f);
            path.lineTo(width / 2.0f - arrowStrokeWidth / 2.0f, 0);
            path.lineTo(width / 2.0f + arrowStrokeWidth / 2.0f, 0);
            path.lineTo(width / 2.0f + arrowStrokeWidth / 2.0f, height - stemLen - arrowStrokeWidth / 2.0f);
            path.lineTo(width - wingLen, height / 2.0f - wingLen);
            path.lineTo(width, height / 2.0f);
            path.close();
            cachedWidth = width;
            cachedHeight = height;
        }
        canvas.drawPath(path, paint);
    }

}
