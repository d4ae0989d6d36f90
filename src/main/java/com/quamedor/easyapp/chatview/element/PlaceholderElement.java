/*
 * Draws a placeholder drawable and remembers the size requested through resize. Subclasses that
 * later load the real image can then fit it to that request instead of to the placeholder's
 * computed size. resize is routed to setPlaceholderSize, which stores the request and then applies
 * it as the size. load sizes the placeholder through applyIntrinsicSize and sets its bounds,
 * dropping a placeholder without a positive intrinsic size.
 */
package com.quamedor.easyapp.chatview.element;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

public class PlaceholderElement extends PictureElement {
    private Drawable placeholder = null;
    /**
     * The last requested size; 0 in a dimension means that dimension is derived from the image.
     */
    private int placeholderWidth;
    private int placeholderHeight;

    @Override
    public PictureElement resize(int width, int height) {
        return setPlaceholderSize(width, height);
    }

    @Override
    void drawContent(Canvas canvas) {
        if (placeholder != null) {
            placeholder.draw(canvas);
        }
    }

    @Override
    public boolean isAvailable() {
        return placeholder != null;
    }

    @Override
    void load() {
        if (placeholder != null) {
            int intrinsicWidth = placeholder.getIntrinsicWidth();
            int intrinsicHeight = placeholder.getIntrinsicHeight();

            if (intrinsicWidth > 0 && intrinsicHeight > 0) {
                applyIntrinsicSize(intrinsicWidth, intrinsicHeight);
                placeholder.setBounds(0, 0, getWidth(), getHeight());
            } else {
                placeholder = null;
            }
        }
    }

    public final PlaceholderElement setPlaceholder(@NonNull Context context, @DrawableRes int drawableResId) {
        return setPlaceholder(context.getResources().getDrawable(drawableResId));
    }

    public final PlaceholderElement setPlaceholderPath(@NonNull String path) {
        return setPlaceholder(Drawable.createFromPath(path));
    }

    public final PlaceholderElement setPlaceholder(@NonNull Drawable drawable) {
        placeholder = drawable;
        return this;
    }

    public PlaceholderElement setPlaceholderSize(int width, int height) {
        placeholderWidth = width;
        placeholderHeight = height;
        // The cast holds because the inherited resize returns this.
        return (PlaceholderElement) super.resize(width, height);
    }

    // restores the requested size before fitting the loaded image into it
    void applyPlaceholderSize(int intrinsicImageWidth, int intrinsicImageHeight) {
        // Without the reset, a placeholder fitted to its own 48x48 size would force a 200x100
        // image into 48x48; after the reset, with nothing requested, the image becomes 200x100.
        setSize(placeholderWidth, placeholderHeight);
        super.applyIntrinsicSize(intrinsicImageWidth, intrinsicImageHeight);
    }
}
