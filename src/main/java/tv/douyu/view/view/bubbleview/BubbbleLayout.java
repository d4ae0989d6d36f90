/*
 * The two public add methods build a drawable and hand it to addBubble, which adds an ImageView,
 * picks four random curve points from the layout's current size and the origin, and runs one
 * ValueAnimator per bubble. That animator moves and fades the view and removes it when it ends.
 * Many bubbles can be in flight at once, each with its own view and animator.
 */
package tv.douyu.view.view.bubbleview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Random;

/**
 * Layout that lets bubbles (likes, rocket icons) float up from an origin point: each bubble rises
 * along a random cubic curve over BUBBLE_DURATION_MS, fading out, and is then removed.
 */
public class BubbbleLayout extends RelativeLayout {

    private static final long BUBBLE_DURATION_MS = 3000;
    private static final int[] DEFAULT_COLORS = {0xffff7700, 0xffff4f6e, 0xff55c3ff, 0xff8ad336, 0xffffc600};

    private final Random random = new Random();
    /**
     * -1 means unset; the start point then falls back to one eighth of the width and height in
     * from the right and bottom edges.
     */
    private int originX = -1;
    private int originY = -1;

    public BubbbleLayout(Context context) {
        super(context);
    }

    public BubbbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubbbleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Start point of the next bubbles, as distances in pixels from the right and the bottom edge
     * of this layout.
     */
    public void setOrigin(int x, int y) {
        originX = x;
        originY = y;
    }

    public void addBubbleFromBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        addBubble(new BitmapDrawable(getResources(), bitmap));
    }

    /** Adds count bubbles drawn as coloured dots. */
    public void addBubbleFromResource(int count) {
        // Dots are 24 dp across, for example 48 px at density 2.
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            ShapeDrawable dot = new ShapeDrawable(new OvalShape());
            dot.getPaint().setColor(DEFAULT_COLORS[random.nextInt(DEFAULT_COLORS.length)]);
            dot.setIntrinsicWidth(size);
            dot.setIntrinsicHeight(size);
            addBubble(dot);
        }
    }

    protected void addBubble(Drawable drawable) {
        final ImageView bubble = new ImageView(getContext());
        bubble.setImageDrawable(drawable);
        // Drawables without an intrinsic size report -1 and then get WRAP_CONTENT.
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        addView(bubble, new LayoutParams(w > 0 ? w : ViewGroup.LayoutParams.WRAP_CONTENT,
                h > 0 ? h : ViewGroup.LayoutParams.WRAP_CONTENT));

        int width = getWidth();
        int height = getHeight();
        // setX and setY place the view's top-left corner, so half the bubble size is subtracted to
        // centre it on the origin. With width 800, no origin and w 48, startX = 800 − 100 − 24 =
        // 676.
        float startX = width - (originX < 0 ? width / 8 : originX) - Math.max(w, 0) / 2f;
        float startY = height - (originY < 0 ? height / 8 : originY) - Math.max(h, 0) / 2f;
        final PointF p0 = new PointF(startX, startY);
        // Math.max(1, …) keeps the bound of nextInt positive, which it requires, when the layout
        // has no width yet. With width 800 this puts p1.x in [476, 876) and at two thirds of
        // startY; p2 is the same at one third.
        final PointF p1 = new PointF(startX - width / 4f + random.nextInt(Math.max(1, width / 2)), startY * 2 / 3);
        final PointF p2 = new PointF(startX - width / 4f + random.nextInt(Math.max(1, width / 2)), startY / 3);
        // The end point is at the top edge (y 0), within an eighth of the width either side of the
        // start.
        final PointF p3 = new PointF(startX - width / 8f + random.nextInt(Math.max(1, width / 4)), 0);

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(BUBBLE_DURATION_MS);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (Float) animation.getAnimatedValue();
                float u = 1 - t;
                // Cubic Bézier formula: t = 0 gives p0 and t = 1 gives p3, with p1 and p2 bending
                // the path between them.
                float x = u * u * u * p0.x + 3 * u * u * t * p1.x + 3 * u * t * t * p2.x + t * t * t * p3.x;
                float y = u * u * u * p0.y + 3 * u * u * t * p1.y + 3 * u * t * t * p2.y + t * t * t * p3.y;
                bubble.setX(x);
                bubble.setY(y);
                bubble.setAlpha(1 - t);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also runs after a cancel, so the view is removed either way.
                removeView(bubble);
            }
        });
        animator.start();
    }
}
