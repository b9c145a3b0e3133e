package com.zenvivo.recorder.util.guide;

import android.view.LayoutInflater;
import android.view.View;

/**
 * A view shown next to the highlighted target of a guide. The anchor says on which side of the
 * target it sits, the fit position how it lines up along that side.
 */
public interface Component {

    int FIT_START = 16;
    int FIT_END = 32;
    int FIT_CENTER = 48;

    int ANCHOR_LEFT = 1;
    int ANCHOR_RIGHT = 2;
    int ANCHOR_BOTTOM = 3;
    int ANCHOR_TOP = 4;
    int ANCHOR_OVER = 5;

    /** Highlight shapes for GuideBuilder.setHighTargetGraphStyle. */
    int ROUNDRECT = 0;
    int CIRCLE = 1;

    View getView(LayoutInflater inflater);

    int getAnchor();

    int getFitPosition();

    /** Offset in dp, added after the view is placed. */
    int getXOffset();

    /** Offset in dp, added after the view is placed. */
    int getYOffset();
}
