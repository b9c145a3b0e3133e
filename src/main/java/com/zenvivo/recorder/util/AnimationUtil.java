/*
 * Plays slide-style view animations from anim resources and sets the view's visibility around
 * them. goAnimation does all the work: each of the eight direction helpers only picks a resource,
 * and the boolean decides whether the view ends shown or removed from layout.
 */
package com.zenvivo.recorder.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.zenvivo.recorder.R;

public class AnimationUtil {

    public static void goAnimation(final View view,  boolean isShow,  int animID){
        // Copied into a final local so the anonymous listener below can capture it.
        final boolean isVisible = isShow;
        //加载动画
        Animation am = AnimationUtils.loadAnimation(view.getContext(),  animID);
        // Replaces whatever interpolator the resource declares, so every animation runs at
        // constant speed.
        am.setInterpolator(new LinearInterpolator());
        am.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Shown at the start so an incoming view is visible while it slides in; an
                // outgoing view keeps its state until the end.
                if (isVisible) {
                    view.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // With isVisible false the view becomes GONE, which also frees its layout space;
                // for example, goLeftOutAnim(v, false) slides v out and then hides it.
                view.setVisibility(isVisible? View.VISIBLE : View.GONE);
            }
        });

        view.startAnimation(am);
    }

    public static void goLeftOutAnim(final View view, boolean isVisible) {
        goAnimation(view, isVisible, R.anim.push_left_out);
    }

    public static void goRightInAnim(final View view,  boolean isVisible) {
        goAnimation(view, isVisible,R.anim.push_right_in);
    }

    public static void goLeftInAnim(View view, final boolean isVisible) {
        goAnimation(view, isVisible,R.anim.push_left_in);

    }

    public static void goRightOutAnim(final View view, final boolean isVisible) {
        goAnimation(view, isVisible,R.anim.push_right_out);
    }

    public static void goTopInAnim(final View view, final boolean isVisible) {

        goAnimation(view, isVisible,R.anim.push_top_in);
    }

    public static void goTopOutAnim(final View view, final boolean isVisible) {

        goAnimation(view, isVisible,R.anim.push_top_out);
    }

    public static void goBottomInAnim(final View view, final boolean isVisible) {
        goAnimation(view, isVisible,R.anim.push_bottom_in);
    }

    public static void goBottomOutAnim(final View view, final boolean isVisible) {
        goAnimation(view, isVisible,R.anim.push_bottom_out);
    }

}
