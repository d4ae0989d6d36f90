/*
 * Frame layout that reshapes its measured size to a target width-to-height ratio before measuring
 * its children. Until setAspectRatio gives a positive ratio it measures like a plain FrameLayout,
 * and a ratio within one percent of the space offered also leaves the specs untouched. The fill
 * mode picks the side that is recomputed: in the default mode that side grows so the content
 * covers the space; in the other mode it shrinks so the content fits inside.
 */
package com.dy.live.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import live.Constant;

/**
 * Layout that properly handles video aspect ratio.
 */
public class AspectFrameLayout extends FrameLayout {
    private static final String TAG = "ZC_JAVA_AFL";
    /**
     * -1 means no ratio is set; onMeasure acts only while the ratio is above zero, so
     * setAspectRatio(0) also turns reshaping off.
     */
    private double aspectRatio = -1;
    private int imageFillMode;

    public AspectFrameLayout(Context context) {
        super(context);
        // Edit mode (layout preview) skips reading the constant and leaves the mode at 0.
        if (!isInEditMode()) {
            imageFillMode = Constant.defaultMode;
        }
    }

    public AspectFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            imageFillMode = Constant.defaultMode;
        }
    }

    public void setAspectRatio(double aspectRatio) {
        if (aspectRatio < 0) {
            throw new IllegalArgumentException();
        }
        // Layout is requested only when the ratio actually changes.
        if (this.aspectRatio != aspectRatio) {
            this.aspectRatio = aspectRatio;
            requestLayout();
        }
    }

    public void setImageFillMode(int mode) {
        // Takes effect on the next measure pass; no layout is requested here.
        imageFillMode = mode;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (aspectRatio > 0) {
            int initialWidth = MeasureSpec.getSize(widthMeasureSpec);
            int initialHeight = MeasureSpec.getSize(heightMeasureSpec);

            // takes into account the padding
            int horizontalPadding = getPaddingLeft() + getPaddingRight();
            int verticalPadding = getPaddingTop() + getPaddingBottom();
            initialWidth -= horizontalPadding;
            initialHeight -= verticalPadding;

            double viewAspectRatio = (double) initialWidth / initialHeight;
            // Positive when the target ratio is wider than the space inside the padding, negative
            // when it is narrower.
            double aspectDifference = aspectRatio / viewAspectRatio - 1;

            if (!(Math.abs(aspectDifference) < 0.01)) {
                // Example: 1000x500 inside the padding with ratio 1.0 gives a difference of -0.5.
                // The default mode sets the height to 1000 (1000x1000, overflowing the height);
                // the other mode sets the width to 500 (500x500, fitting inside).
                if (imageFillMode == Constant.defaultMode) {
                    if (aspectDifference < 0) {
                        // limited by narrow width; restrict height
                        initialHeight = (int) (initialWidth / aspectRatio + 0.5);
                    } else {
                        // limited by short height; restrict width
                        initialWidth = (int) (initialHeight * aspectRatio + 0.5);
                    }
                } else {
                    if (aspectDifference > 0) {
                        // limited by narrow width; restrict height
                        initialHeight = (int) (initialWidth / aspectRatio + 0.5);
                    } else {
                        // limited by short height; restrict width
                        initialWidth = (int) (initialHeight * aspectRatio + 0.5);
                    }
                }
                // The padding removed earlier is added back, and both specs become EXACTLY so
                // children get the reshaped size.
                initialHeight += verticalPadding;
                initialWidth += horizontalPadding;
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(
                        initialWidth, MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                        initialHeight, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
