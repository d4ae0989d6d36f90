/*
 * Draws one Drawable, given as an instance, a resource or a file path, as a picture. load turns
 * the drawable's intrinsic size and any requested size into the element size through
 * applyIntrinsicSize, then sets the drawable bounds to that size so drawContent fills the element.
 * A drawable without a positive intrinsic width and height is dropped, which makes isAvailable
 * false.
 */
package com.quamedor.easyapp.chatview.element;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.util.Log;

public class DrawableElement extends PictureElement {
    private Drawable drawable = null;

    @Override
    void drawContent(Canvas canvas) {
        if (drawable != null) {
            drawable.draw(canvas);
        }
    }

    @Override
    void load() {
        // With no drawable, load leaves the size as previously set and nothing is drawn.
        if (drawable != null) {
            int imageWidth = drawable.getIntrinsicWidth();
            int imageHeight = drawable.getIntrinsicHeight();

            if (imageWidth > 0 && imageHeight > 0) {
                applyIntrinsicSize(imageWidth, imageHeight);
                // Bounds are set after sizing, so the drawable is stretched to the final, scaled
                // size.
                drawable.setBounds(0, 0, getWidth(), getHeight());
            } else {
                Log.e("DrawablePictureElement", "Failed to decode drawable!");
                drawable = null;
            }
        }
    }

    @Override
    public boolean isAvailable() {
        return drawable != null;
    }

    public final DrawableElement setDrawable(@NonNull Context context, @DrawableRes int drawableResId) {
        return setDrawable(context.getResources().getDrawable(drawableResId));
    }

    public final DrawableElement setDrawablePath(@NonNull String path) {
        // Drawable.createFromPath returns null when the file cannot be decoded; that null is
        // stored and load then skips the drawable.
        return setDrawable(Drawable.createFromPath(path));
    }

    public final DrawableElement setDrawable(@NonNull Drawable drawable) {
        this.drawable = drawable;
        return this;
    }
}
