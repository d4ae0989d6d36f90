/*
 * Draws a foreground drawable centered over a background drawable. load sizes the element from the
 * background through applyIntrinsicSize. It then sizes the foreground from setForegroundSize or
 * its intrinsic size, using the same aspect-ratio rules and the same scale, and stores offsets
 * that center it. The foreground is processed in load and drawn only when a background is set, and
 * a drawable without a positive intrinsic size is dropped.
 */
package com.quamedor.easyapp.chatview.element;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.util.Log;

public class StackDrawableElement extends PictureElement {
    private Drawable background = null;
    private Drawable foreground = null;

    /**
     * Requested foreground size in pixels: 0 in one dimension means it is derived from the
     * foreground's aspect ratio, and 0 in both means the intrinsic size is used.
     */
    private int foregroundWidth = 0, foregroundHeight = 0;
    private int foregroundOffsetX = 0;
    private int foregroundOffsetY = 0;

    @Override
    public boolean isAvailable() {
        return background != null || foreground != null;
    }

    @Override
    void drawContent(Canvas canvas) {
        // The foreground is drawn only on top of a background, and always after it.
        if (background != null) {
            background.draw(canvas);
            if (foreground != null) {
                // Save and restore keep the offset from leaking into the translations that
                // PictureElement.draw makes afterwards.
                int saveCount = canvas.save();
                canvas.translate(foregroundOffsetX, foregroundOffsetY);
                foreground.draw(canvas);
                canvas.restoreToCount(saveCount);
            }
        }
    }

    @Override
    void load() {
        if (background != null) {
            int imageWidth = background.getIntrinsicWidth();
            int imageHeight = background.getIntrinsicHeight();

            if (imageWidth > 0 && imageHeight > 0) {
                // Fits the background to any size requested through setFixedSize or resize,
                // multiplied by the scale.
                applyIntrinsicSize(imageWidth, imageHeight);

                int targetWidth = getWidth();
                int targetHeight = getHeight();

                background.setBounds(0, 0, targetWidth, targetHeight);
            } else {
                Log.e("StackDrawableElement", "Failed to decode background drawable!");
                background = null;
            }

            if (foreground != null) {
                imageWidth = foreground.getIntrinsicWidth();
                imageHeight = foreground.getIntrinsicHeight();

                if (imageWidth > 0 && imageHeight > 0) {
                    // Same fitting rules as applyIntrinsicSize, applied to the foreground's own
                    // requested size.
                    float ratio = (float) imageWidth / (float) imageHeight;
                    float scale = getScale();
                    int targetWidth = foregroundWidth;
                    int targetHeight = foregroundHeight;

                    if (targetWidth > 0 || targetHeight > 0) {
                        if (targetWidth <= 0 && targetHeight > 0) {
                            targetWidth = (int) ((float) targetHeight * ratio);
                        } else if (targetWidth > 0 && targetHeight <= 0) {
                            targetHeight = (int) ((float) targetWidth / ratio);
                        }
                    } else {
                        targetWidth = imageWidth;
                        targetHeight = imageHeight;
                    }

                    // The compound assignment multiplies by the float scale and truncates back to
                    // int. A 30x10 foreground with a requested height of 20 gets width 60, and
                    // scale 1.5 turns that into 90x30.
                    targetWidth *= scale;
                    targetHeight *= scale;

                    foreground.setBounds(0, 0, targetWidth, targetHeight);
                    // centers the foreground over the background
                    foregroundOffsetX = (getWidth() - targetWidth) / 2;
                    // A 100x100 background with a 90x30 foreground gives offsets of 5 and 35.
                    foregroundOffsetY = (getHeight() - targetHeight) / 2;
                } else {
                    Log.e("StackDrawableElement", "Failed to decode foreground drawable!");
                    foreground = null;
                }
            }
        }
    }

    public final StackDrawableElement setBackgroundPath(@NonNull String path) {
        return setBackground(Drawable.createFromPath(path));
    }

    public final StackDrawableElement setBackground(@NonNull Drawable background) {
        this.background = background;
        return this;
    }

    public final StackDrawableElement setBackground(@NonNull Context context, @DrawableRes int drawableResId) {
        return setBackground(context.getResources().getDrawable(drawableResId));
    }

    /**
     * Sets the requested element size, which load then passes through applyIntrinsicSize.
     */
    public final StackDrawableElement setFixedSize(int width, int height) {
        setSize(width, height);
        return this;
    }

    public final StackDrawableElement setForegroundPath(@NonNull String path) {
        return setForeground(Drawable.createFromPath(path));
    }

    public final StackDrawableElement setForeground(@NonNull Drawable foreground) {
        this.foreground = foreground;
        return this;
    }

    public final StackDrawableElement setForeground(@NonNull Context context, @DrawableRes int drawableResId) {
        return setForeground(context.getResources().getDrawable(drawableResId));
    }

    public final StackDrawableElement setForegroundSize(int width, int height) {
        foregroundWidth = width;
        foregroundHeight = height;
        return this;
    }
}
