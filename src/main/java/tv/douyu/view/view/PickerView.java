/*
 * Keeps a list of strings, the selected index and a drag offset in pixels; onSizeChanged derives
 * both text sizes from the view height, onDraw places items around the vertical centre using
 * selected and moveOffset, and onTouchEvent changes those two fields. setData and setSelected
 * reset the offset to 0 so that the chosen item sits exactly in the middle.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker of text items: the selected item is drawn large in the middle, its neighbours
 * smaller and fainter above and below. Dragging moves the list; on release it settles on the
 * nearest item and reports it to the onSelectListener.
 */
public class PickerView extends View {

    public interface onSelectListener {
        void onSelect(String text);
    }

    private static final int TEXT_COLOR = 0xff333333;
    /**
     * onDraw goes one item further than this on each side, so an item is already drawn when a drag
     * slides it in from the edge.
     */
    private static final int VISIBLE_ITEMS_EACH_SIDE = 2;

    private final List<String> data = new ArrayList<String>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selected;
    /**
     * Vertical shift of every item from its resting place. During a drag it stays within half an
     * item spacing of 0 except at the first or last item; it is 0 when idle.
     */
    private float moveOffset;
    private float lastY;
    private float maxTextSize;
    private float minTextSize;
    private onSelectListener selectListener;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(TEXT_COLOR);
    }

    public void setOnSelectListener(onSelectListener listener) {
        this.selectListener = listener;
    }

    public void setData(List<String> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        // A new list always starts at its first item, whatever was selected before.
        selected = 0;
        moveOffset = 0;
        invalidate();
    }

    public void setSelected(int index) {
        if (index >= 0 && index < data.size()) {
            selected = index;
            moveOffset = 0;
            invalidate();
        }
    }

    public void setSelected(String text) {
        // indexOf gives -1 for text not in the list, which the range check ignores.
        setSelected(data.indexOf(text));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A height of 700 px gives a centre size of 100 px and an edge size of 50 px, with item
        // spacing 160 px.
        maxTextSize = h / 7f;
        minTextSize = maxTextSize / 2f;
    }

    private float itemSpacing() {
        return maxTextSize * 1.6f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data.isEmpty()) {
            return;
        }
        float centerY = getHeight() / 2f;
        // i runs from -3 to 3 relative to selected; indices outside the list are skipped, so near
        // the ends fewer items are drawn.
        for (int i = -VISIBLE_ITEMS_EACH_SIDE - 1; i <= VISIBLE_ITEMS_EACH_SIDE + 1; i++) {
            int index = selected + i;
            if (index < 0 || index >= data.size()) {
                continue;
            }
            float y = centerY + i * itemSpacing() + moveOffset;
            // distance is 0 at the centre and 1 at the top or bottom edge; with height 700 and
            // spacing 160 the next item gets 160/350 ≈ 0.46, so a text size of about 77 px and
            // alpha 173.
            float distance = Math.min(1f, Math.abs(y - centerY) / (getHeight() / 2f));
            paint.setTextSize(maxTextSize - (maxTextSize - minTextSize) * distance);
            paint.setAlpha((int) (255 * (1 - 0.7f * distance)));
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Subtracting half of top+bottom moves the baseline so the text is centred vertically
            // on y.
            canvas.drawText(data.get(index), getWidth() / 2f, y - (fm.top + fm.bottom) / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops a scrolling parent from taking the drag once it has begun.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                moveOffset += event.getY() - lastY;
                lastY = event.getY();
                float spacing = itemSpacing();
                // Crossing half a spacing steps the selection: dragging down 100 px with spacing
                // 160 gives offset 100 > 80, so selected drops by one and the offset becomes -60.
                while (moveOffset > spacing / 2 && selected > 0) {
                    selected--;
                    moveOffset -= spacing;
                }
                while (moveOffset < -spacing / 2 && selected < data.size() - 1) {
                    selected++;
                    moveOffset += spacing;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing the offset snaps the current item to the centre; the listener is called
                // on every release or cancel, even when the selection did not change.
                moveOffset = 0;
                invalidate();
                if (selectListener != null) {
                    selectListener.onSelect(data.get(selected));
                }
                break;
        }
        // Consuming every event keeps the MOVE and UP events of the gesture coming to this view.
        return true;
    }
}
