/*
 * A custom view that measures, draws and hit-tests the elements of a ChatBuilder. On measure, the
 * builder's LayoutHelper is reset, given the content width and fed every available element, which
 * yields the total height. On draw, the same elements paint through that helper, offset by the
 * padding. Elements report changes through the ICallback methods, which only take effect while the
 * view is attached. A press becomes a click on ACTION_UP unless the finger moved beyond the slop.
 */
package com.quamedor.easyapp.chatview;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.quamedor.easyapp.chatview.element.ChatElement;
import com.quamedor.easyapp.chatview.helper.LayoutHelper;

import java.lang.ref.WeakReference;
import java.util.List;

public class ChatView extends View implements ICallback {
    private static float touchSlop;
    /**
     * Because this runs through post, the layout and redraw happen on the UI thread, and repeated
     * change notifications collapse into one pending task.
     */
    private final Runnable invalidateTask = new Runnable() {
        @Override
        public void run() {
            requestLayout();
            invalidate();
        }
    };
    /**
     * Serialises drawing of the element list with setChatBuilder swapping the builder.
     */
    private final Object lock = new Object();
    private boolean attached = false;
    private ChatBuilder chatBuilder = null;
    private float touchDownX = 0;
    private float touchDownY = 0;
    /**
     * Held weakly so the view does not keep a pressed element alive; clearing it cancels the
     * pending click.
     */
    private WeakReference<ChatElement> pressedElement = null;

    public ChatView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // 8 dp in pixels, for example 16 px at density 2.0.
        touchSlop = 8 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        // Drops any queued layout task so it cannot run after the view leaves the window.
        removeCallbacks(invalidateTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        ChatBuilder chatBuilder = this.chatBuilder;
        if (chatBuilder != null) {
            List<ChatElement> elementList = chatBuilder.getElements();
            int size = elementList.size();
            if (size != 0) {
                LayoutHelper helper = chatBuilder.getLayoutHelper();
                helper.prepareDraw();
                ChatElement element;
                synchronized (lock) {
                    int save = canvas.save();
                    // Elements draw in padding-free coordinates, which matches the padding
                    // subtracted in onTouchEvent.
                    canvas.translate(getPaddingLeft(), getPaddingTop());
                    for (int index = 0; index < size; index++) {
                        element = elementList.get(index);
                        if (element.isAvailable()) {
                            element.draw(canvas, helper);
                        }
                    }
                    canvas.restoreToCount(save);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ChatBuilder chatBuilder = this.chatBuilder;
        if (chatBuilder == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            LayoutHelper helper = this.chatBuilder.getLayoutHelper();
            // The helper is shared between passes, so it is reset before each layout; the width it
            // receives excludes the horizontal padding.
            helper.resetLayout();
            helper.setWidth(width - getPaddingLeft() - getPaddingRight());
            List<ChatElement> elementList = chatBuilder.getElements();
            int size = elementList.size();
            if (size == 0) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                ChatElement element;
                for (int index = 0; index < size; index++) {
                    element = elementList.get(index);
                    if (element.isAvailable()) {
                        element.layout(helper);
                    }
                }
                // Example: a total height of 500 plus 10 px top and bottom padding gives 520.
                // Under AT_MOST 400 this becomes 400, under EXACTLY 600 it becomes 600, and
                // UNSPECIFIED keeps 520.
                int measuredHeight = helper.getTotalHeight() + getPaddingTop() + getPaddingBottom();
                if (heightMode == MeasureSpec.AT_MOST) {
                    if (measuredHeight > height) {
                        measuredHeight = height;
                    }
                } else if (heightMode == MeasureSpec.EXACTLY) {
                    measuredHeight = height;
                }
                setMeasuredDimension(width, measuredHeight);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float x = event.getX() - getPaddingLeft();
        float y = event.getY() - getPaddingTop();
        if (action == MotionEvent.ACTION_DOWN) {
            touchDownX = x;
            touchDownY = y;
            if (pressedElement != null) {
                pressedElement.clear();
            }
            ChatElement element = chatBuilder == null ? null : chatBuilder.findElementAt((int) touchDownX, (int) touchDownY);
            if (element != null) {
                pressedElement = new WeakReference<>(element);
                // Returning true only on a hit claims the gesture, so MOVE and UP events follow;
                // otherwise the rest of the gesture is not delivered here.
                return true;
            } else {
                return false;
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            // Moving beyond the slop cancels the pending click
            if (Math.abs(x - touchDownX) > touchSlop || Math.abs(y - touchDownY) > touchSlop) {
                if (pressedElement != null) {
                    pressedElement.clear();
                }
            }
        } else if (action == MotionEvent.ACTION_UP) {
            // A null or cleared reference means nothing was hit or movement cancelled the press,
            // so no click fires.
            ChatElement element = pressedElement == null ? null : pressedElement.get();
            if (element != null) {
                element.performClick();
                pressedElement.clear();
                return true;
            }
        }

        return false;
    }

    private void postLayoutAndInvalidate() {
        removeCallbacks(invalidateTask);
        post(invalidateTask);
    }

    @Override
    public void onInvalidate() {
        if (attached) {
            // postInvalidate rather than invalidate, so the call may come from outside the UI
            // thread.
            postInvalidate();
        }
    }

    @Override
    public void onLayoutChanged() {
        if (attached) {
            postLayoutAndInvalidate();
        }
    }

    public void setChatBuilder(@NonNull ChatBuilder chatBuilder) {
        synchronized (lock) {
            // The old builder's elements lose their callback, so they can no longer trigger
            // redraws of this view.
            if (this.chatBuilder != null) {
                this.chatBuilder.destroy();
            }
            chatBuilder.bindCallback(this);
            setBackground(chatBuilder.getBackground());
            this.chatBuilder = chatBuilder;
            // This leads to onMeasure, where the new elements are laid out before they are first
            // drawn.
            requestLayout();
        }
    }
}
