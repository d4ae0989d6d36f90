/*
 * Blank element that only occupies space on a line. layout reserves its width and height and
 * records the line and horizontal extent; draw paints nothing but advances the canvas by the
 * width. Every size setter ends in resize: the dp variants convert with the display density and
 * truncate, and single-dimension setters set the other dimension to 0. load does nothing, so
 * attaching a callback leaves the size unchanged.
 */
package com.quamedor.easyapp.chatview.element;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.NonNull;

import com.quamedor.easyapp.chatview.helper.LayoutHelper;

public class SpaceElement extends ChatElement {
    private int minX;
    private int maxX;

    @Override
    public boolean isOnLine(int lineIndex) {
        return getLineIndex() == lineIndex;
    }

    @Override
    public boolean hitTest(float x, float y, int lineIndex, LayoutHelper layoutHelper) {
        // Hit testing uses only the x extent recorded by layout.
        return x >= minX && x <= maxX;
    }

    @Override
    public void draw(Canvas canvas, LayoutHelper layoutHelper) {
        int width = getWidth();
        layoutHelper.prepareDraw(canvas, width);
        // Moving by the width lets the next element draw after the gap.
        canvas.translate(width, 0);
    }

    @Override
    void load() {

    }

    @Override
    public void layout(LayoutHelper layoutHelper) {
        layoutHelper.place(getWidth(), getHeight());
        setLineIndex(layoutHelper.getCurrentLine());
        minX = layoutHelper.getElementLeft();
        maxX = layoutHelper.getElementRight();
    }

    public final SpaceElement setHeight(int heightPx) {
        // Width is reset to 0, so a height-only space takes no horizontal room.
        return resize(0, heightPx);
    }

    public final SpaceElement setHeightDp(@NonNull Context context, float heightDp) {
        return setSizeDp(context, 0, heightDp);
    }

    public final SpaceElement resize(int widthPx, int heightPx) {
        setSize(widthPx, heightPx);
        return this;
    }

    public final SpaceElement setSideLength(int sideLengthPx) {
        return resize(sideLengthPx, sideLengthPx);
    }

    public final SpaceElement setSizeDp(@NonNull Context context, float widthDp, float heightDp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // 8 dp at density 2.75 gives 22 pixels; fractions are truncated.
        return resize((int) (widthDp * scale), (int) (heightDp * scale));
    }

    public final SpaceElement setSideLengthDp(@NonNull Context context, float sideLengthDp) {
        return setSizeDp(context, sideLengthDp, sideLengthDp);
    }

    public final SpaceElement setWidthDp(@NonNull Context context, float widthDp) {
        return setSizeDp(context, widthDp, 0);
    }

    /**
     * Height is reset to 0, so only horizontal room is reserved.
     */
    public final SpaceElement setWidth(int widthPx) {
        return resize(widthPx, 0);
    }
}
