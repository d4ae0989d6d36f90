/*
 * Describes how a dialog window should be laid out: its width, height, Android Gravity value,
 * entry animation type and a vertical offset. Callers choose these values through one of three
 * constructors and can adjust all but the animation afterwards through setters.
 */
package com.evmeto.lotterylibrary.model;

import android.view.Gravity;

import java.io.Serializable;

public class DialogAttribute implements Serializable {
    private int width, height, gravity;

    private AnimationType animType;

    private int yOffset = 0;

    /**
     * -2 is the value of ViewGroup.LayoutParams.WRAP_CONTENT in Android, so by default the dialog
     * wraps its content, is centred and uses CenterScale.
     */
    public DialogAttribute() {
        this.width = -2;
        this.height = -2;
        this.gravity = Gravity.CENTER;
        this.animType = AnimationType.CenterScale;
    }

    public DialogAttribute(int width, int height) {
        this.width = width;
        this.height = height;
        this.gravity = Gravity.CENTER;
        this.animType = AnimationType.CenterScale;
    }

    /**
     * animType has no setter, so only the constructors can choose it; this constructor stores it
     * even when it is null.
     */
    public DialogAttribute(int width, int height, int gravity, AnimationType animType) {
        this.width = width;
        this.height = height;
        this.gravity = gravity;
        this.animType = animType;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public enum AnimationType {
        BottomSlide, RightSlide, CenterScale
    }

    public AnimationType getAnimType() {
        return animType;
    }

    /**
     * yOffset is not set by any constructor and starts at 0.
     */
    public int getyOffset() {
        return yOffset;
    }

    public void setyOffset(int yOffset) {
        this.yOffset = yOffset;
    }
}
