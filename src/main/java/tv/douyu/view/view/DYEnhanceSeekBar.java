/*
 * A horizontal stepped slider that draws one dot per item along a track, the label of the selected
 * item, and a thumb drawable at a pixel offset. Progress is an index from 0 to max; setItems sets
 * max to the item count minus one. Touch input, accessibility actions and restored state go
 * through setProgressAndNotify, which clamps the index and, for user input, recomputes the thumb
 * placement. updateThumbPosition and updateThumbForSize turn progress into a fraction of max for
 * animateThumb, which stores the offset in thumbLeft, starts an ObjectAnimator and invalidates;
 * onDraw then draws the thumb at thumbLeft. Drawing and touch math share one track width: the view
 * width minus padding, the thumb width and three label margins.
 */
package tv.douyu.view.view;

import air.tv.douyu.king.R;

import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

public class DYEnhanceSeekBar extends View {

    /**
     * Every callback site checks this for null, so having no listener only skips notifications.
     */
    private OnEnhanceSeekBarChangeListener listener;

    public interface OnEnhanceSeekBarChangeListener {

        void onProgressSet(DYEnhanceSeekBar enhanceSeekBar, int progress);

        void onProgressChanged(DYEnhanceSeekBar enhanceSeekBar, int progress,
               boolean fromUser);

        void onStartTrackingTouch2(DYEnhanceSeekBar enhanceSeekBar);

        void onStopTrackingTouch2(DYEnhanceSeekBar enhanceSeekBar);
    }

    /**
     * Can become -1 through setItemsCount with a count below 1; fractions of max are only computed
     * when it is above zero.
     */
    private int max;//总个数 - 1
    private int progress;//当前位置
    private Drawable thumb;
    private int thumbOffset;
    /**
     * True from onStartTracking until onStopTracking.
     */
    private boolean tracking;

    /**
     * Set once a drag passes the touch slop.
     */
    private boolean moved = false;

    /**
     * The holder and the two points are reused by every animation; animateThumb rewrites them
     * before each start.
     */
    private DrawableXYHolder drawableHolder = new DrawableXYHolder();
    private XYHolder targetXY = new XYHolder();

    /**
     * Integer halves of the thumb's intrinsic size, set in setThumb; a 25 px wide thumb gives 12.
     */
    private int thumbHalfHeight = 0;
    private int thumbHalfWidth = 0;

    private AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();

    /**
     * Set by animateThumb and cleared when a drag move is accepted.
     */
    private boolean animating = false;

    /**
     * A private copy made by setItems; onDraw indexes it by progress, so progress must stay inside
     * its length.
     */
    private CharSequence[] items;

    /**
     * May be lower than items.length through setItemsCount; tick spacing in onDraw is based on
     * this count.
     */
    private int itemsCount = 0;

    private XYHolder startXY  = new XYHolder();

    private int touchProgress = 0;

    /**
     * X of the last ACTION_DOWN; ACTION_MOVE measures the slop from it.
     */
    private float downX;
    private XYEvaluator evaluator = new XYEvaluator();
    /**
     * Read only by isFiltered; null or empty means no index is filtered.
     */
    private List<Integer> filterIndexes;
    /**
     * Offset from the left padding where onDraw places the thumb; written only by animateThumb.
     */
    private int thumbLeft;

    // 分割线宽度
    private static final int STROKE_WIDTH = 4;
    // 默认大小
    private static final int DEFAULT_SIZE = 21;
    // 需要预留底部高度
    private static final int BASE_HEIGHT = 21;
    // 点的大小
    private static final int DOT_RADIUS = 6;
    // 移动阀值
    private int touchSlop;
    // 标记margin
    private static final int LABEL_MARGIN = 17;

    // margin
    private static final int TICK_MARGIN = 17;

    // 绘制使用
    private Paint paint;
    /**
     * Both colors come from the same resource, so ticks and label share a color.
     */
    private int activeColor;
    private int textColor;

    public DYEnhanceSeekBar(Context context) {
        this(context, null);
    }

    public DYEnhanceSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * setThumb runs before the paint exists; its placement path only uses the thumb, the animator
     * and invalidate.
     */
    public DYEnhanceSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();

        setThumb(context.getResources().getDrawable(R.drawable.iamge_seekbar));
        paint = new Paint();
        activeColor = this.getResources().getColor(R.color.orange_color);
        textColor = this.getResources().getColor(R.color.orange_color);
        paint.setColor(activeColor);
        paint.setStrokeWidth(STROKE_WIDTH);
    }

    /**
     * Sizes are in dp and scaled by density, with the compound assignment truncating to int: 20 dp
     * at density 1.5 gives 30 px.
     */
    private BitmapDrawable createScaledDrawable(int resId, int width, int heigh) {
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), resId);
        width *= this.getResources().getDisplayMetrics().density;
        heigh *= this.getResources().getDisplayMetrics().density;
        bitmap = Bitmap.createScaledBitmap(bitmap, width, heigh, true);
        BitmapDrawable drawable = new BitmapDrawable(bitmap);
        drawable.setTargetDensity(this.getResources().getDisplayMetrics().densityDpi);
        return drawable;
    }

    /**
     * Keeps a scrolling parent from taking over the gesture once the user drags.
     */
    private void disallowParentIntercept() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Example: width 400, no padding, thumb 40 px, density 2 so LABEL_MARGIN is 34 px; seekWidth
     * is 400 - 40 - 102 = 258, and x 129 with max 4 gives round(0.5 × 4) = 2.
     */
    private void seekToTouch(MotionEvent event) {
        int widthSize = getWidth();
        int seekWidth = getWidth() - getPaddingLeft() - getPaddingRight() - thumbHalfWidth * 2 - dpToPx(LABEL_MARGIN) * 3;
        int currX = (int) event.getX();
        int position = 0;
        // This clamps the thumb's left edge so the thumb cannot run past the right padding.
        // Progress below is still worked out from the raw x, so it can go above max, where
        // setProgressAndNotify caps it, or below zero, where setProgressAndNotify raises it to 0.
        if (currX > widthSize - getPaddingRight() - thumbHalfWidth * 2) {
            position = widthSize - getPaddingRight() - thumbHalfWidth * 2;
        } else {
            position = currX - getPaddingLeft();
        }
        Rect thumbRect = thumb.getBounds();
        thumb.setBounds(position, thumbRect.top, position + thumb.getIntrinsicWidth(), thumbRect.bottom);

        int progress = Math.round(((float) (currX - getPaddingLeft()) / seekWidth) * getMax());
        setProgressAndNotify(progress, true);
    }
    private int getMax() {
        return max;
    }

    /**
     * The y coordinate is shifted up by half the thumb height before the bounds test.
     */
    private boolean isThumbHit(int xx, int yy) {
        Rect bounds = thumb.getBounds();
        return bounds.contains(xx, yy - thumbHalfHeight);
    }

    /**
     * With the list [0, 2], progress 1 is filtered and 2 is not; a null or empty list filters
     * nothing.
     */
    private boolean isFiltered(int progress) {
        return filterIndexes != null && filterIndexes.size() != 0 && !filterIndexes.contains(progress);
    }

    /**
     * The fraction is p / max, or 0 when max is not positive, so the thumb goes to the track
     * start. Integer.MIN_VALUE tells animateThumb to keep the thumb's current top and bottom. The
     * animate flag is passed to the listener as fromUser.
     */
    private void updateThumbPosition(int p, boolean animate) {
        float scale = 0.0f;

        if (max > 0) {
            scale = (float) p / (float) max;
        }

        if (thumb != null) {
            animateThumb(getWidth(), thumb, scale, Integer.MIN_VALUE);
        }

        if (this.listener != null) {
            listener.onProgressChanged(this, this.getProgress(), animate);
        }
    }

    private void setThumbOffset(int offset) {
        thumbOffset = offset;
        invalidate();
    }

    @TargetApi(11)
    private void animateThumb(int w, Drawable thumb, float scale, int top_bottom) {
        int offset = (int) ((w - getPaddingLeft() - getPaddingRight() - dpToPx(LABEL_MARGIN) * 3 - thumb.getIntrinsicWidth()) * scale);

        int animTop = 0;
        int animBottom = 0;

        if (top_bottom == Integer.MIN_VALUE) {
            Rect oldBounds = thumb.getBounds();
            animTop = oldBounds.top;
            animBottom = oldBounds.bottom;
        }

        // Cancelling first keeps a single animator running, so a quick second change does not race
        // an earlier one.
        if (thumbAnimator != null) {
            thumbAnimator.cancel();
            thumbAnimator = null;
        }

        int left = thumb.getBounds().left;
        startXY.setXY(left, animBottom);
        targetXY.setXY(offset, animTop);
        drawableHolder.setDrawable(thumb);

        thumbAnimator = ObjectAnimator.ofObject(drawableHolder, "xY", evaluator, startXY, targetXY);

        thumbAnimator.setDuration(200);
        thumbAnimator.setInterpolator(interpolator);
        thumbAnimator.start();

        animating = true;
        // onDraw reads this directly, so the drawn position jumps to the target even while the
        // animator runs.
        thumbLeft = offset;
        invalidate();
    }
    /**
     * Re-applies the stored progress with fromUser false, so the thumb is not moved and only
     * onProgressSet fires.
     */
    private void snapToProgress(MotionEvent event) {
        setProgressAndNotify(progress, false);
    }

    /**
     * Uses the given width rather than getWidth(), which lets onSizeChanged place the thumb for
     * the new size.
     */
    private void updateThumbForSize(int w, int h) {
        float scale = 0;
        if (getMax() > 0) {
            scale = (float) getProgress() / (float) getMax();
        }
        if (thumb != null) {
            animateThumb(w, thumb, scale, 0);
        }
    }

    /**
     * Passes pressed and other view states to a stateful thumb, so setPressed in onTouchEvent
     * changes its look.
     */
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (thumb != null && thumb.isStateful()) {
            int[] state = getDrawableState();
            thumb.setState(state);
        }
    }

    public int getItemsCount() {
        return itemsCount;
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (thumb != null) {
            canvas.save();
            // Ticks and the label are drawn only once items are set, while the thumb is drawn
            // either way.
            if(items != null) {
                // Translate by the padding and half the thumb width
                float seekWidth = getWidth() - getPaddingLeft() - getPaddingRight() - thumbHalfWidth * 2 - dpToPx(LABEL_MARGIN) * 3;
                float space = 0;
                canvas.translate(getPaddingLeft() + thumbHalfWidth, getPaddingTop() + thumbHalfHeight);

                // Draw the tick lines and dots
                for (int i = 0; i < items.length; i++) {
                    // With one item or fewer, space stays 0 and every dot lands at the origin;
                    // with seekWidth 258 and 4 items, space is 86 and dots sit at 0, 86, 172 and
                    // 258.
                    if (itemsCount > 1) {
                        space = seekWidth / (itemsCount - 1);
                    }
                    paint.setColor(activeColor);
                    paint.setAntiAlias(true);
                    canvas.drawLine(0 + i * space, 0, space, 0, paint);
                    canvas.drawCircle(i * space, 0, DOT_RADIUS, paint);
                }

                // This translation adds to the first one, since the canvas is restored only after
                // the label is drawn.
                canvas.translate(getPaddingLeft() + thumbHalfWidth * 2 + dpToPx(LABEL_MARGIN),
                        dpToPx(LABEL_MARGIN) + getPaddingTop());
                paint.setTextSize(12 * getResources().getDisplayMetrics().density);
                paint.setColor(textColor);

                // The casts need items holding String instances and progress inside the array; the
                // label's x is seekWidth minus the text width divided by 1.6, raised by half the
                // thumb height.
                canvas.drawText((String) items[getProgress()], seekWidth
                        - paint.measureText((String)items[getProgress()]) / 1.6f, -thumbHalfHeight, paint);
            }
            canvas.restore();

            canvas.save();
            // Translate by the padding and the thumb position
            canvas.translate(getPaddingLeft() + thumbLeft, getPaddingTop());

            int thumbx = thumb.getIntrinsicWidth();
            int thumby = thumb.getIntrinsicHeight();

            // Bounds are reset to the origin on every draw, so the canvas translation alone places
            // the thumb and any bounds set elsewhere are overwritten here.
            thumb.setBounds(0, 0, thumbx, thumby);

            thumb.draw(canvas);
            canvas.restore();
        }
    }



    /**
     * Wraps the thumb for the animator; applyPosition moves its bounds to a point while keeping
     * its intrinsic size, then invalidates the outer view.
     */
    class DrawableXYHolder {
        private Drawable drawable;

        public DrawableXYHolder() {

        }

        public DrawableXYHolder(Drawable drawable) {
            this.drawable = drawable;
        }

        /**
         * Returns a new point built from the drawable's current left and top.
         */
        public XYHolder getPosition() {
            if (drawable == null) {

            }
            final Rect bounds = drawable.getBounds();
            return new XYHolder(bounds.left, bounds.top);
        }

        public void setDrawable(Drawable drawable) {
            this.drawable = drawable;
        }

        public void applyPosition(XYHolder xy) {
            if (drawable != null) {

                drawable.setBounds((int) xy.getX(), (int) xy.getY(), (int) (xy.getX() + drawable.getIntrinsicWidth()), (int) (xy.getY() + drawable.getIntrinsicHeight()));
                invalidate();
            }
        }
    }

    @TargetApi(14)
    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(DYEnhanceSeekBar.class.getName());
    }

    /**
     * Backward is offered only above 0 and forward only below max, matching the clamps in
     * setProgressAndNotify.
     */
    @TargetApi(14)
    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(DYEnhanceSeekBar.class.getName());
        final int progress = getProgress();
        if (progress > 0) {
            info.addAction(AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD);
        }
        if (progress < getMax()) {
            info.addAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD);
        }
    }

    /**
     * Multiplies dp by the density cast to int; 17 dp at density 2.0 gives 34.
     */
    private int dpToPx(int dp) {
        return (int) this.getResources().getDisplayMetrics().density * dp;
    }

    @TargetApi(11)
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (thumb != null) {

            // Measure
            int thumbHeight = thumb.getIntrinsicHeight();
            int desiredWidth;
            int desiredHeight;

            desiredHeight = dpToPx(BASE_HEIGHT);
            if (items != null) {
                desiredHeight += dpToPx(LABEL_MARGIN);
            }

            desiredWidth = dpToPx(DEFAULT_SIZE) + getPaddingLeft() + getPaddingRight();

            if (thumbHeight != 0 && items != null) {
                desiredHeight = Math.max(thumbHeight + dpToPx(LABEL_MARGIN), desiredHeight);
            }
            desiredHeight += (getPaddingTop() + getPaddingBottom());

            desiredWidth = Math.max(desiredWidth, MeasureSpec.getSize(widthMeasureSpec));

            int widthSize = resolveSizeAndState(desiredWidth, widthMeasureSpec, 0);
            int heightSize = resolveSizeAndState(desiredHeight, heightMeasureSpec, 0);

            setMeasuredDimension(widthSize, heightSize);
        }
    }


    @Override
    public void onRestoreInstanceState(Parcelable state) {
        SavedState ss = (SavedState) state;

        super.onRestoreInstanceState(ss.getSuperState());

        setProgressAndNotify(ss.progress, true);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);

        ss.progress = progress;

        return ss;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        updateThumbForSize(w, h);
    }

    void onStartTracking() {
        tracking = true;

        if (listener != null) {
            listener.onStartTrackingTouch2(this);
        }
    }

    void onStopTracking() {
        tracking = false;

        if (listener != null) {
            listener.onStopTrackingTouch2(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:

                onStartTracking();
                setPressed(true);

                downX = event.getX();

                int seekWidth = getWidth() - getPaddingLeft() - getPaddingRight() - thumbHalfWidth * 2 - dpToPx(LABEL_MARGIN) * 3;

                // Same formula as seekToTouch, so a tap jumps straight to the nearest index before
                // any drag.
                touchProgress = Math.round( (downX - getPaddingLeft()) / (float) (seekWidth) * getMax());

                // A hit on the thumb only repaints its area; progress is set whether or not it was
                // hit.
                if (isThumbHit((int) event.getX(), (int) event.getY())) {
                    if(thumb != null) {
                        invalidate(thumb.getBounds());
                    }
                }

                setProgressAndNotify(touchProgress, true);

                break;
            case MotionEvent.ACTION_MOVE:
                // Runs on every move, even before the slop is passed.
                disallowParentIntercept();

                int seekWidth4Move = getWidth() - getPaddingLeft() - getPaddingRight() - thumbHalfWidth * 2 - dpToPx(LABEL_MARGIN) * 3;

                // Dragging only follows the finger once it has moved either way by more than the
                // touch slop from a down point inside the track. Moves that started past
                // seekWidth4Move are ignored.
                if (Math.abs(event.getX() - downX) > touchSlop && downX < seekWidth4Move) {

                    moved = true;
                    animating = false;

                    seekToTouch(event);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                onStopTracking();
                setPressed(false);
                break;
            case MotionEvent.ACTION_UP:
                onStopTracking();
                setPressed(false);
                break;
        }
        return true;
    }

    @TargetApi(16)
    @Override
    public boolean performAccessibilityAction(int action, Bundle arguments) {
        int progress = getProgress();
        int increment = Math.round(getMax() / 5f);
        switch (action) {
            case AccessibilityNodeInfo.ACTION_SCROLL_FORWARD: {
                // fromUser is true, so the thumb moves and the listener is notified.
                setProgressAndNotify(progress + increment, true);
                break;
            }
            case AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD: {
                setProgressAndNotify(progress - increment, true);
                break;
            }
            default:
                break;
        }
        return super.performAccessibilityAction(action, arguments);
    }

    /**
     * Stores the caller's list itself, so later edits to it change what isFiltered sees.
     */
    public void setFilterIndexs(ArrayList<Integer> filterIndex) {
        filterIndexes = filterIndex;
    }

    void setProgressAndNotify(int p, boolean fromUser) {
        // Both bounds are clamped; a negative p is stored as 0.
        if(p > max) {
            progress = max;
        } else if (p < 0) {
            progress = 0;
        } else {
            progress = p;
        }

        // Only user input moves the thumb; onProgressSet fires either way.
        if (fromUser) {
            updateThumbPosition(progress, true);
        }

        if (listener != null) {
            listener.onProgressSet(this, this.getProgress());
        }
    }

    /**
     * A null or empty array is ignored and leaves earlier items in place. Five items give max 4.
     */
    public void setItems(CharSequence[] items) {
        if (items == null || items.length == 0) {
            return;
        }
        this.itemsCount = items.length;
        this.items = new CharSequence[itemsCount];
        System.arraycopy(items, 0, this.items, 0, this.itemsCount);
        setMax(this.itemsCount - 1);
    }

    /**
     * When items exist and the count exceeds their length, itemsCount is capped at that length and
     * max is left unchanged.
     */
    public void setItemsCount(int itemsCount) {
        if(items != null && items.length < itemsCount) {
            this.itemsCount = items.length;
        } else {
            this.itemsCount = itemsCount;
            if(itemsCount < 1) {
                this.itemsCount = 0;
            }
            // This uses the new itemsCount, so max is its last index, or -1 when it is 0.
            setMax(this.itemsCount - 1);
        }
    }

    /**
     * Progress above the new max is pulled down and the thumb placed again: progress 4 with
     * setMax(2) becomes 2 at the track end.
     */
    public void setMax(int max) {
        this.max = max;
        postInvalidate();
        if (progress > max) {
            progress = max;
            updateThumbPosition(progress, false);
        }
    }

    public void setOnEnhanceSeekBarChangeListener(
            OnEnhanceSeekBarChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Only the upper bound is clamped here, and onProgressChanged gets fromUser false while
     * onProgressSet is not called.
     */
    public void setProgress(int progress) {
        setProgressInternal(progress, false);
    }

    void setProgressInternal(int p, boolean animate) {
        if(p > max) {
            progress = max;
        } else {
            progress = p;
        }

        updateThumbPosition(progress, animate);

    }

    /**
     * A null thumb falls back to the default resource; the previous thumb's callback is detached
     * so it no longer redraws this view.
     */
    public void setThumb(Drawable thumb) {
        if (thumb == null) {
            thumb = this.getResources().getDrawable(R.drawable.iamge_seekbar);
        }

        if (this.thumb != null && thumb != this.thumb) {
            this.thumb.setCallback(null);
        }

        if (thumb != null) {

            thumb.setCallback(this);
            thumbHalfWidth = thumb.getIntrinsicWidth() / 2;
            thumbHalfHeight = thumb.getIntrinsicHeight() / 2;
        }

        this.thumb = thumb;

        // Re-places the thumb because the half sizes and intrinsic width may have changed.
        updateThumbForSize(getWidth(), getHeight());

        if (thumb != null && thumb.isStateful()) {
            thumb.setState(getDrawableState());
        }
    }

    /**
     * Holds the one running thumb animation so animateThumb can cancel it.
     */
    private ObjectAnimator thumbAnimator;

    @TargetApi(11)
    class XYEvaluator implements TypeEvaluator {
        /*
         * This function returns the result of linearly interpolating the start and
         * end values, with fraction representing the proportion between the start
         * and end values. The calculation is a simple parametric calculation on
         * the "x" and "y" coordinates.
         *
         * @param fraction The fraction from the starting to the ending values
         *
         * @param startValue The start value.
         *
         * @param endValue The end value.
         */
        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            return interpolate(fraction, (XYHolder) startValue, (XYHolder) endValue);
        }

        private XYEvaluator() {
        }

        /**
         * Linear on each axis: start (0, 0), end (100, 20) and fraction 0.25 give (25, 5),
         * returned as a new holder.
         */
        public XYHolder interpolate(float fraction, XYHolder startValue, XYHolder endValue) {
            float x = startValue.getX() + fraction * (endValue.getX() - startValue.getX());
            float y = startValue.getY() + fraction * (endValue.getY() - startValue.getY());
            return new XYHolder(x, y);
        }
    }

    /**
     * A mutable float point; startXY and targetXY are long-lived instances rewritten by setXY.
     */
    class XYHolder {
        private float x = 0f;
        private float y = 0f;

        public XYHolder() {

        }

        public XYHolder(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public void setX(float x) {
            this.x = x;
        }

        public void setXY(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public void setY(float y) {
            this.y = y;
        }
    }

    /**
     * Progress is written after the parent state and read back in the same order.
     */
    private static class SavedState extends BaseSavedState {
        int progress;

        private SavedState(Parcel in) {
            super(in);
            progress = in.readInt();
        }

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(progress);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Creator<SavedState>() {

            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[0];
            }
        };
    }
}
