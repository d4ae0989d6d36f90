/*
 * Factory of TranslateAnimations for live-room effects, returning a new instance on each call. All
 * four animations keep the view at their end position once finished, and the two slide-outs wait
 * out a start offset before moving.
 */
package com.dy.live.widgets;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

public class LiveEffectAnimation {

    // slide from left
    public TranslateAnimation slideInFromLeft() {
        // Moves from one parent width to the left and a fifth of the parent height up to the
        // resting position over 3.5 s, slowing down.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1.0F, Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, -0.2F, Animation.RELATIVE_TO_PARENT, 0.0F);
        animation.setDuration(3500);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setFillAfter(true);
        return animation;
    }

    //slide out to right
    public TranslateAnimation slideOutToRight() {
        // Offsets are relative to the view itself: it travels five of its own widths right and one
        // of its own heights down.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 5.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F);
        // Motion starts 4.5 s after the animation starts and lasts 1.5 s while accelerating, so it
        // ends 6 s in.
        animation.setStartOffset(4500);
        animation.setDuration(1500);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setFillAfter(true);
        return animation;
    }

    //slide in from right
    public TranslateAnimation slideInFromRight() {
        // Starts one parent width to the right and one parent height up, and settles over 2 s.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0F, Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, -1.0F, Animation.RELATIVE_TO_PARENT, 0.0F);
        animation.setDuration(2000);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setFillAfter(true);
        return animation;
    }

    //slide out to left
    public TranslateAnimation slideOutToLeft() {
        // Moves one parent width left and one parent height down, beginning after a 3.5 s offset
        // and taking 1 s.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, -1.0F, Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 1.0F);
        animation.setStartOffset(3500);
        animation.setDuration(1000);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setFillAfter(true);
        return animation;
    }
}
