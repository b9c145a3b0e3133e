/*
 * Shows and removes a guide overlay configured by a GuideBuilder. show adds a MaskView to the
 * activity's decor view and passes it the builder's alpha, hole shape and the target's bounds. It
 * then adds one child per component, with offsets converted from dp to pixels. maskView is the
 * only state: it is non-null while shown, so a second show does nothing and a dismiss without a
 * show is harmless.
 */
package com.zenvivo.recorder.util.guide;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A guide built by GuideBuilder: a mask over the activity's window with the target left clear
 * and the components placed around it. A touch on the mask dismisses it when the builder allows.
 */
public class Guide {

    private final GuideBuilder builder;
    private MaskView maskView;

    Guide(GuideBuilder builder) {
        this.builder = builder;
    }

    public void show(Activity activity) {
        // A non-null maskView means the overlay is already showing, so each Guide has at most one
        // mask.
        if (activity == null || maskView != null) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        maskView = new MaskView(activity);
        maskView.setMaskAlpha(builder.alpha);
        maskView.setStyle(builder.graphStyle, builder.corner);
        // The target's bounds are read once, at show time, so the hole does not follow the target
        // if it moves or resizes later.
        maskView.setTargetRect(targetRect(decor));
        LayoutInflater inflater = activity.getLayoutInflater();
        for (Component component : builder.components) {
            View view = component.getView(inflater);
            MaskView.LayoutParams lp = new MaskView.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.anchor = component.getAnchor();
            lp.fitPosition = component.getFitPosition();
            // Offsets are in dp. For example, 8 dp at density 2.75 gives (int) 22.0 = 22 px, and
            // fractions are truncated toward zero.
            float density = activity.getResources().getDisplayMetrics().density;
            lp.xOffset = (int) (component.getXOffset() * density);
            lp.yOffset = (int) (component.getYOffset() * density);
            maskView.addView(view, lp);
        }
        // This fires for any tap the components do not consume. With outsideTouchable false the
        // mask still swallows the tap, so nothing under it is reached.
        maskView.setOnClickListener(v -> {
            if (builder.outsideTouchable) {
                dismiss();
            }
        });
        // The mask is added as the decor's last child, so it draws above the content and covers
        // the whole window.
        decor.addView(maskView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.listener != null) {
            builder.listener.onShown();
        }
    }

    public void dismiss() {
        if (maskView == null) {
            return;
        }
        // The parent may already be null. maskView is cleared either way, so a later show builds a
        // fresh mask.
        ViewGroup parent = (ViewGroup) maskView.getParent();
        if (parent != null) {
            parent.removeView(maskView);
        }
        maskView = null;
        if (builder.listener != null) {
            builder.listener.onDismiss();
        }
    }

    /**
     * The target's bounds in the coordinates of the given parent.
     */
    private RectF targetRect(View parent) {
        View target = builder.targetView;
        int[] targetLocation = new int[2];
        int[] parentLocation = new int[2];
        target.getLocationInWindow(targetLocation);
        parent.getLocationInWindow(parentLocation);
        // The two window locations are subtracted to give the target's offset inside the parent.
        // For example, a target at (40, 300) in a parent at (0, 0) with size 100x50 gives (40,
        // 300, 140, 350).
        Rect rect = new Rect(targetLocation[0] - parentLocation[0], targetLocation[1] - parentLocation[1], 0, 0);
        rect.right = rect.left + target.getWidth();
        rect.bottom = rect.top + target.getHeight();
        return new RectF(rect);
    }
}
