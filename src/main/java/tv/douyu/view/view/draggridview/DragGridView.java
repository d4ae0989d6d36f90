/*
 * Lets the user reorder grid cells by long-pressing one and dragging a floating copy of it across
 * the screen. onTouchEvent stores the raw press point on ACTION_DOWN, and the long-click listener
 * uses it to centre the floating image it adds to the window manager. The listener also hides the
 * pressed cell in the adapter and sets the dragging flag. While that flag is set, each move
 * repositions the image and asks the adapter to move the dragged item to the enabled cell under
 * the finger. Up or cancel clears the hidden cell and removes the image. The adapter must be a
 * DragGridViewAdapter, since it is cast to that type.
 */
package tv.douyu.view.view.draggridview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

public class DragGridView extends GridView {
    private static final String TAG = "DragGridView";

    /**
     * Factor applied to the captured cell bitmap size to get the floating window size, so the
     * dragged copy appears enlarged.
     */
    private static final float DRAG_SCALE = 1.2f;
    /**
     * Values kept as the floating image's tag to record whether it is currently added to the
     * window manager, so removeView is only called on an attached view.
     */
    private static final int TAG_HIDDEN = 0;
    private static final int TAG_VISIBLE = 1;

    /**
     * Raw screen coordinates of the last ACTION_DOWN, used to centre the floating image when the
     * long press fires.
     */
    private int touchX;
    private int touchY;
    private ImageView dragImage;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    /**
     * Adapter position of the item being dragged; it is updated after every move so the next move
     * starts from the item's new slot.
     */
    private int dragPosition = -1;
    private boolean dragging = false;


    public DragGridView(Context context) {
        super(context);
        init();
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Runs from each constructor: it registers the long-press listener that starts a drag and
     * creates the floating image, its layout params and the window manager handle that the touch
     * handling relies on.
     */
    public void init() {
        setOnItemLongClickListener(onItemLongClickListener);
        dragImage = new ImageView(getContext());
        dragImage.setTag(TAG_HIDDEN);
        layoutParams = new WindowManager.LayoutParams();
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    }


    private OnItemLongClickListener onItemLongClickListener = new OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
            dragPosition = pos;

            // Drops any stale cached drawing and enables caching so getDrawingCache renders the
            // cell as it looks now.
            arg1.destroyDrawingCache();
            arg1.setDrawingCacheEnabled(true);
            Bitmap dragImageBitmap = Bitmap.createBitmap(arg1.getDrawingCache());

            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            // Example: a 100x80 cell gives a 120x96 window, placed at the touch point minus (60,
            // 48) so its centre sits under the finger.
            layoutParams.width = (int) (DRAG_SCALE * dragImageBitmap.getWidth());
            layoutParams.height = (int) (DRAG_SCALE * dragImageBitmap.getHeight());
            layoutParams.x = touchX - layoutParams.width / 2;
            layoutParams.y = touchY - layoutParams.height / 2;
            // The floating window neither takes focus nor receives touches, so move events keep
            // reaching this grid; it is laid out in screen coordinates to match the raw touch
            // values.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
            layoutParams.format = PixelFormat.TRANSPARENT;
            layoutParams.windowAnimations = 0;

            // An image still attached from an earlier drag is removed first, because adding a view
            // that is already in the window manager throws.
            if ((Integer) dragImage.getTag() == TAG_VISIBLE) {
                windowManager.removeView(dragImage);
                dragImage.setTag(TAG_HIDDEN);
            }

            dragImage.setImageBitmap(dragImageBitmap);
            windowManager.addView(dragImage, layoutParams);
            dragImage.setTag(TAG_VISIBLE);

            dragging = true;
            ((DragGridViewAdapter) getAdapter()).setHidePosition(pos);

            // Returning true consumes the long press, so no item click follows it.
            return true;
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The press point is recorded on every down so that a later long press can place the image
        // under it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = (int) ev.getRawX();
            touchY = (int) ev.getRawY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && dragging) {
            Log.i(TAG, ev.getRawX() + " " + ev.getRawY());
            // Centres the image on the finger using its laid-out size, which already includes the
            // DRAG_SCALE enlargement.
            layoutParams.x = (int) (ev.getRawX() - dragImage.getWidth() / 2);
            layoutParams.y = (int) (ev.getRawY() - dragImage.getHeight() / 2);
            windowManager.updateViewLayout(dragImage, layoutParams);

            // Position lookup uses view-local coordinates, unlike the raw ones used for the
            // window. Disabled cells and the dragged item's own cell are skipped, so nothing
            // moves.
            int pos = pointToPosition((int) ev.getX(), (int) ev.getY());
            if (pos != INVALID_POSITION && pos != dragPosition && getAdapter().isEnabled(pos)) {
                ((DragGridViewAdapter) getAdapter()).moveItem(dragPosition, pos);
                dragPosition = pos;
            }

        } else if ((ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL)
                && dragging) {
            ((DragGridViewAdapter) getAdapter()).clearHidePosition();
            // Removal is guarded by the tag so an up or cancel with no attached image never calls
            // removeView.
            if ((Integer) dragImage.getTag() == TAG_VISIBLE) {
                windowManager.removeView(dragImage);
                dragImage.setTag(TAG_HIDDEN);
            }
            dragging = false;
        }

        // Every event is passed on so the grid keeps its own scrolling and the long-press
        // detection that starts a drag.
        return super.onTouchEvent(ev);
    }


}
