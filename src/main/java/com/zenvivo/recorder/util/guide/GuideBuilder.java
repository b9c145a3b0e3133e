package com.zenvivo.recorder.util.guide;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the target, mask settings and components of a guide; createGuide builds the Guide
 * that is then shown over an activity.
 */
public class GuideBuilder {

    public interface OnVisibilityChangedListener {
        void onShown();

        void onDismiss();
    }

    View targetView;
    int alpha = 255;
    int graphStyle = Component.ROUNDRECT;
    int corner = 0;
    boolean outsideTouchable = true;
    final List<Component> components = new ArrayList<>();
    OnVisibilityChangedListener listener;

    public GuideBuilder setTargetView(View view) {
        if (view == null) {
            throw new IllegalArgumentException("Illegal view.");
        }
        targetView = view;
        return this;
    }

    /**
     * Opacity of the mask, 0 (clear) to 255 (opaque).
     */
    public GuideBuilder setAlpha(int alpha) {
        if (alpha < 0 || alpha > 255) {
            throw new IllegalArgumentException("Illegal alpha value, should between [0-255]");
        }
        this.alpha = alpha;
        return this;
    }

    /**
     * Shape of the hole cut around the target: Component.ROUNDRECT or Component.CIRCLE.
     */
    public GuideBuilder setHighTargetGraphStyle(int style) {
        graphStyle = style;
        return this;
    }

    /**
     * Corner radius in pixels of the rounded-rectangle hole.
     */
    public GuideBuilder setHighTargetCorner(int corner) {
        this.corner = Math.max(corner, 0);
        return this;
    }

    /**
     * Whether a touch anywhere on the mask dismisses the guide; true by default.
     */
    public GuideBuilder setOutsideTouchable(boolean touchable) {
        outsideTouchable = touchable;
        return this;
    }

    public GuideBuilder addComponent(Component component) {
        components.add(component);
        return this;
    }

    public GuideBuilder setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        this.listener = listener;
        return this;
    }

    public Guide createGuide() {
        if (targetView == null) {
            throw new IllegalStateException("A target view is needed before creating the guide.");
        }
        return new Guide(this);
    }
}
