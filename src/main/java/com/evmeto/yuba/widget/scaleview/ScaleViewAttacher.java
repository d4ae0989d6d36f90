/*
 * Drives an ImageView's image matrix from touch gestures. The drawn matrix is mBaseMatrix, which
 * fits the picture centred in the view, followed by mSuppMatrix, which collects every pinch,
 * double tap and drag; update rebuilds the first and resets the second. Each gesture edits
 * mSuppMatrix, then checkAndDisplayMatrix shifts it so the picture fills or centres in the view
 * before it is applied. Scale is read back from mSuppMatrix, so 1 means the fitted size.
 */
package com.evmeto.yuba.widget.scaleview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Gives an ImageView pinch zoom (1x to 3x), double-tap zoom (1x, 1.75x, 3x in turn) and dragging of
 * a zoomed picture. The picture is fitted to the view first and kept within it; a single tap is
 * reported to the OnViewTapListener with the tap position.
 */
public class ScaleViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    private static final float MIN_SCALE = 1.0f;
    private static final float MID_SCALE = 1.75f;
    private static final float MAX_SCALE = 3.0f;

    private final ImageView mImageView;
    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private final RectF mDisplayRect = new RectF();
    /**
     * Scratch array for getScale; mDisplayRect above is likewise reused by every getDisplayRect
     * call.
     */
    private final float[] mValues = new float[9];
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    private OnViewTapListener mViewTapListener;

    public ScaleViewAttacher(ImageView imageView) {
        mImageView = imageView;
        // setOnTouchListener replaces any touch listener the view had before.
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        // The image matrix only takes effect with the MATRIX scale type.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = getScale();
                // Skips a factor that would push further past a limit: at MAX_SCALE only shrinking
                // passes, and at MIN_SCALE only enlarging.
                if ((scale < MAX_SCALE || factor < 1f) && (scale > MIN_SCALE || factor > 1f)) {
                    // Clamps so the new scale lands inside the range: at 2.5 a factor of 1.5
                    // becomes min(3/2.5, 1.5) = 1.2, giving exactly 3.0.
                    factor = Math.max(MIN_SCALE / scale, Math.min(MAX_SCALE / scale, factor));
                    // The focus is in view pixels, which works because mSuppMatrix is applied
                    // after mBaseMatrix.
                    mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    checkAndDisplayMatrix();
                }
                return true;
            }
        });
        mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mViewTapListener != null) {
                    mViewTapListener.onViewTap(mImageView, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // Cycles by the current scale: below 1.75 goes to 1.75, from 1.75 to below 3 goes
                // to 3, and 3 goes back to 1; at 2.0 the factor is 3/2 = 1.5.
                float target = scale < MID_SCALE ? MID_SCALE : scale < MAX_SCALE ? MAX_SCALE : MIN_SCALE;
                float factor = target / scale;
                mSuppMatrix.postScale(factor, factor, e.getX(), e.getY());
                checkAndDisplayMatrix();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Drags during a pinch are ignored, so two-finger movement only zooms.
                if (mScaleDetector.isInProgress()) {
                    return false;
                }
                // The distances are the previous minus the current position, so they are negated
                // to move the picture with the finger.
                mSuppMatrix.postTranslate(-distanceX, -distanceY);
                checkAndDisplayMatrix();
                if (mImageView.getParent() != null) {
                    // A zoomed picture keeps the drag unless it reached its edge; the pager may then page.
                    RectF rect = getDisplayRect();
                    // Only the horizontal edges count here, and a missing drawable counts as being
                    // at the edge.
                    boolean atEdge = rect == null || rect.left >= 0 || rect.right <= mImageView.getWidth();
                    mImageView.getParent().requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE && !atEdge);
                }
                return true;
            }
        });
        update();
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        mViewTapListener = listener;
    }

    public float getScale() {
        mSuppMatrix.getValues(mValues);
        return mValues[Matrix.MSCALE_X];
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false without a drawable leaves the touch to the view's own handling.
        if (mImageView.getDrawable() == null) {
            return false;
        }
        // Each gesture starts by keeping the parent out; onScroll may later let it back in.
        if (event.getAction() == MotionEvent.ACTION_DOWN && v.getParent() != null) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
        }
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a real bounds change refits, because update also discards the user's zoom.
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
            update();
        }
    }

    /** Fits a new picture to the view and drops any zoom. */
    public void update() {
        Drawable d = mImageView.getDrawable();
        // Padding is subtracted so the picture is fitted to the content area.
        int viewWidth = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
        int viewHeight = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
        mBaseMatrix.reset();
        // With no drawable or no size yet, as at construction before layout, the base stays
        // identity; a later layout change refits it.
        if (d != null && viewWidth > 0 && viewHeight > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            // CENTER keeps the aspect ratio: a 1000x500 picture in a 500x800 area scales by 0.5 to
            // 500x250 and sits 275 from the top.
            mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        mSuppMatrix.reset();
        mImageView.setImageMatrix(getDrawMatrix());
    }

    private Matrix getDrawMatrix() {
        // Base first, then supp, so supp's pivots and translations are in view pixels.
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        return mDrawMatrix;
    }

    private RectF getDisplayRect() {
        Drawable d = mImageView.getDrawable();
        if (d == null) {
            return null;
        }
        // Maps the picture's full bounds to where they are drawn; the returned rect is shared and
        // overwritten by the next call.
        mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getDrawMatrix().mapRect(mDisplayRect);
        return mDisplayRect;
    }

    /** Keeps the picture inside the view (centred where it is smaller than the view). */
    private void checkAndDisplayMatrix() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            float width = mImageView.getWidth();
            float height = mImageView.getHeight();
            float dx = 0;
            float dy = 0;
            // When smaller than the view on an axis the picture is centred: width 300 at left 50
            // in a 500-wide view gives dx 50, moving left to 100. When larger, it is shifted so no
            // gap shows at either edge: left 20 gives dx -20.
            if (rect.width() <= width) {
                dx = (width - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < width) {
                dx = width - rect.right;
            }
            if (rect.height() <= height) {
                dy = (height - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < height) {
                dy = height - rect.bottom;
            }
            mSuppMatrix.postTranslate(dx, dy);
        }
        mImageView.setImageMatrix(getDrawMatrix());
    }

    /**
     * Receives the tap position in view coordinates, only after onSingleTapConfirmed has ruled out
     * a double tap.
     */
    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}
