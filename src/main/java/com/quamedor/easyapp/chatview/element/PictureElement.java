/*
 * Base for elements that show a padded picture. layout reserves the content size plus padding with
 * the LayoutHelper and records the line and the left and right x for hit testing. draw lets the
 * helper prepare the canvas, moves into the padded area centered vertically in the line, calls the
 * subclass's drawContent, then moves the canvas past the element. applyIntrinsicSize is the shared
 * step that turns an image's intrinsic size, any size requested through resize and the scale
 * factor into the element size. The padding setters keep the cached horizontal and vertical sums
 * in step with the padding rectangle.
 */
package com.quamedor.easyapp.chatview.element;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.NonNull;

import com.quamedor.easyapp.chatview.helper.LayoutHelper;

public abstract class PictureElement extends ChatElement {
    private final Rect padding = new Rect();
    /**
     * Sums of left plus right and top plus bottom; every padding setter updates them, and the
     * total sizes read only these sums.
     */
    private int verticalPadding = 0;
    private int horizontalPadding = 0;
    /**
     * Applied only inside applyIntrinsicSize; resize and resizeDp set the size unscaled.
     */
    private float scale = 1f;
    private int minX;
    private int maxX;

    @Override
    public boolean isOnLine(int lineIndex) {
        return getLineIndex() == lineIndex;
    }

    @Override
    public boolean hitTest(float x, float y, int lineIndex, LayoutHelper layoutHelper) {
        // Only x is compared against the extent recorded by layout; y and lineIndex are not
        // checked, so line membership has to be tested separately with isOnLine.
        return x >= minX && x <= maxX;
    }

    @Override
    public final void draw(Canvas canvas, LayoutHelper layoutHelper) {
        int lineHeight = layoutHelper.getLineHeight(getLineIndex());
        int leftPadding = padding.left;
        // centers the picture vertically within its line
        int topPadding = (lineHeight - getTotalHeight()) / 2 + padding.top;
        int rightPadding = padding.right;

        // The helper gets the padded width, the same width that layout reserved.
        layoutHelper.prepareDraw(canvas, getTotalWidth());
        canvas.translate(leftPadding, topPadding);
        drawContent(canvas);
        // Together with the left-padding shift, this advances the canvas by exactly getTotalWidth
        // and returns it to its starting y, so the next element draws to the right.
        canvas.translate(getWidth() + rightPadding, -topPadding);
    }

    abstract void drawContent(Canvas canvas);

    int getVerticalPadding() {
        return verticalPadding;
    }

    public final int getTotalHeight() {
        return getHeight() + verticalPadding;
    }

    public final int getTotalWidth() {
        return getWidth() + horizontalPadding;
    }

    int getHorizontalPadding() {
        return horizontalPadding;
    }

    Rect getPadding() {
        return padding;
    }

    float getScale() {
        return scale;
    }

    @Override
    public void layout(LayoutHelper layoutHelper) {
        // Reserves the padded size; the line and horizontal extent are read after place, so they
        // come from the helper's state following this placement.
        layoutHelper.place(getTotalWidth(), getTotalHeight());
        setLineIndex(layoutHelper.getCurrentLine());
        minX = layoutHelper.getElementLeft();
        maxX = layoutHelper.getElementRight();
    }

    public final PictureElement setPaddingBottom(int paddingBottom) {
        padding.bottom = paddingBottom;
        verticalPadding = padding.top + padding.bottom;
        return this;
    }

    public final PictureElement setPaddingBottom(@NonNull Context context, float paddingBottomDp) {
        // Density converts dp to pixels and the cast truncates, so 3 dp at density 2.75 gives 8
        // pixels.
        float scale = context.getResources().getDisplayMetrics().density;
        setPaddingBottom((int) (paddingBottomDp * scale));
        return this;
    }

    public final PictureElement setPaddingLeft(@NonNull Context context, float paddingLeftDp) {
        float scale = context.getResources().getDisplayMetrics().density;
        setPaddingLeft((int) (paddingLeftDp * scale));
        return this;
    }

    public final PictureElement setPaddingLeft(int paddingLeft) {
        padding.left = paddingLeft;
        horizontalPadding = padding.left + padding.right;
        return this;
    }

    public final PictureElement setPaddingRight(@NonNull Context context, float paddingRightDp) {
        float scale = context.getResources().getDisplayMetrics().density;
        setPaddingRight((int) (paddingRightDp * scale));
        return this;
    }

    public final PictureElement setPaddingRight(int paddingRight) {
        padding.right = paddingRight;
        horizontalPadding = padding.left + padding.right;
        return this;
    }

    public final PictureElement setPaddingTop(@NonNull Context context, float paddingTopDp) {
        float scale = context.getResources().getDisplayMetrics().density;
        setPaddingTop((int) (paddingTopDp * scale));
        return this;
    }

    public final PictureElement setPaddingTop(int paddingTop) {
        padding.top = paddingTop;
        verticalPadding = padding.top + padding.bottom;
        return this;
    }

    public final PictureElement setPadding(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        padding.set(paddingLeft, paddingTop, paddingRight, paddingBottom);
        horizontalPadding = padding.left + padding.right;
        verticalPadding = padding.top + padding.bottom;
        return this;
    }

    public final PictureElement setPadding(@NonNull Context context,
                                           float paddingLeftDp,
                                           float paddingTopDp,
                                           float paddingRightDp,
                                           float paddingBottomDp) {
        float scale = context.getResources().getDisplayMetrics().density;
        setPadding((int) (paddingLeftDp * scale),
                   (int) (paddingTopDp * scale),
                   (int) (paddingRightDp * scale),
                   (int) (paddingBottomDp * scale));
        return this;
    }

    public final PictureElement setPaddingAll(@NonNull Context context, float paddingDp) {
        float scale = context.getResources().getDisplayMetrics().density;
        setPaddingAll((int) (paddingDp * scale));
        return this;
    }

    public final PictureElement setPaddingAll(int padding) {
        this.padding.set(padding, padding, padding, padding);
        // All four sides get the value, so each sum is twice that value.
        horizontalPadding = padding * 2;
        verticalPadding = padding * 2;
        return this;
    }

    public PictureElement setScale(float scale) {
        // A zero or negative scale is rejected with IllegalArgumentException.
        if (scale <= 0) {
            throw new IllegalArgumentException("图片宽高缩放比必须为正数！");
        }
        this.scale = scale;
        return this;
    }

    /**
     * Sets the requested size in pixels. A 0 dimension lets applyIntrinsicSize derive it from the
     * image's aspect ratio, while two positive values are used as given.
     */
    public PictureElement resize(int width, int height) {
        setSize(width, height);
        return this;
    }

    public PictureElement resizeDp(@NonNull Context context, float widthDp, float heightDp) {
        float scale = context.getResources().getDisplayMetrics().density;
        setSize((int) (widthDp * scale), (int) (heightDp * scale));
        return this;
    }

    /**
     * The result replaces the size this reads, which is why PlaceholderElement restores its stored
     * request before refitting. With neither dimension requested, the intrinsic size is used; with
     * one requested, the other is derived from the ratio; with both requested, both are kept even
     * if the ratio differs. A 300x150 image with a requested width of 100 gives 100x50, and scale
     * 1.5 makes that 150x75.
     */
    void applyIntrinsicSize(int intrinsicImageWidth, int intrinsicImageHeight) {
        float ratio = (float) intrinsicImageWidth / (float) intrinsicImageHeight;

        int targetWidth = getWidth();
        int targetHeight = getHeight();

        if (targetWidth > 0 || targetHeight > 0) {
            if (targetWidth <= 0 && targetHeight > 0) {
                targetWidth = (int) ((float) targetHeight * ratio);
            } else if (targetWidth > 0 && targetHeight <= 0) {
                targetHeight = (int) ((float) targetWidth / ratio);
            }
        } else {
            targetWidth = intrinsicImageWidth;
            targetHeight = intrinsicImageHeight;
        }

        // The scale multiplies the fitted size, and the cast truncates toward zero.
        setSize((int) ((float) targetWidth * scale), (int) ((float) targetHeight * scale));
    }
}
