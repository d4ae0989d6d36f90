/*
 * Clips the image to a rounded rectangle with 6 dp corners that covers the whole view, with the
 * picture scaled by CENTER_CROP. The clip path is rebuilt from the current size on every draw, so
 * it follows size changes.
 */
package com.evmeto.message.widget.chat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 聊天图片: an ImageView whose picture is clipped to a rounded bubble.
 */
public class BubbleImageView extends ImageView {

    private static final float RADIUS_DP = 6f;

    private final Path mPath = new Path();
    private final RectF mRect = new RectF();

    public BubbleImageView(Context context) {
        this(context, null);
    }

    public BubbleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // CENTER_CROP fills the whole rounded area and cuts off any overflow.
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = RADIUS_DP * getResources().getDisplayMetrics().density;
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.reset();
        mPath.addRoundRect(mRect, radius, radius, Path.Direction.CW);
        // Restoring to the saved count after drawing keeps the clip off later drawing on this
        // canvas.
        int save = canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
