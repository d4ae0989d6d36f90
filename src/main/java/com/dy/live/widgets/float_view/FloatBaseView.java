/*
 * Makes a FrameLayout that floats in a window managed by a WindowManager, can be dragged, and
 * reports short taps. setWindowParams must run before any touch or resize, because the
 * WindowManager and LayoutParams it stores are used without null checks. A drag works like this:
 * onTouch records the window and finger positions at DOWN, then updateViewPosition moves the
 * window by the finger's offset on each MOVE. On UP, isFloatClick either sends a tap to the
 * subclass's onFloatClick or applies the last move, and saveLocation records the final position.
 * Messages sent to the handler are passed on to the subclass's handleMessage3.
 */
package com.dy.live.widgets.float_view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.orhanobut.logger.MasterLog;

public abstract class FloatBaseView extends FrameLayout implements View.OnTouchListener {


    /**
     * 视图大小不变
     */
    public static final int UNCHANGED_SIZE = -100;
    private static final String TAG = "ZC_FloatBaseView";

    /**
     * window管理器
     */
    protected WindowManager windowManager;
    /**
     * The same object is changed in place: x/y during drags and width/height in updateViewSize,
     * and then handed back to updateViewLayout.
     */
    protected WindowManager.LayoutParams layoutParams;
    /**
     * 记录上次位置
     */
    private int locationX = -1, locationY = -1;

    public FloatBaseView(Context context) {
        super(context);
    }

    public FloatBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setWindowParams(WindowManager windowParams, WindowManager.LayoutParams params) {
        this.windowManager = windowParams;
        this.layoutParams = params;
    }


    /**************************************************************************定点处理*********************************************************************************/

    /**
     * 屏幕上view 的初始位置，相对于左上角点
     */
    private float startViewX, startViewY;
    /**
     * 当前手指的位置
     */
    private float curTouchX, curTouchY;
    /**
     * 上次抬起手指的时间
     */
    private long lastClickTime = 0;
    /**
     * down时的手指位置
     */
    private float downTouchX, downTouchY;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Raw screen coordinates are used because the window moves under the finger, which would
        // shift coordinates relative to the view.
        curTouchX = event.getRawX();
        curTouchY = event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //记录view 的原始位置
                startViewX = layoutParams.x;
                startViewY = layoutParams.y;
                curTouchX = downTouchX = event.getRawX();
                curTouchY = downTouchY = event.getRawY();
                MasterLog.c(TAG, "startX" + downTouchX + "====startY" + downTouchY);
                break;

            case MotionEvent.ACTION_MOVE:
                //添加手指移动的位置| 随时修正位置
                updateViewPosition();
                break;

            case MotionEvent.ACTION_UP:

                // A tap skips the final repositioning, so a small movement during the tap does not
                // shift the window.
                if (!isFloatClick(v)) {
                    updateViewPosition();
                }
                //此时需要回收到当前位置
                saveLocation();

                break;
        }
        // Every event is consumed, so the MOVE and UP events of the same gesture keep coming to
        // this listener.
        return true;
    }

    /**
     * 更新播放view的位置
     */
    private void updateViewPosition() {
        //更新浮动窗口位置参数
        layoutParams.x = (int) (startViewX + (curTouchX - downTouchX));
        layoutParams.y = (int) (startViewY + (curTouchY - downTouchY));

        MasterLog.c(TAG, "[updateViewPosition]mViewX:" + startViewX
                + ",mCurTouchX:" + curTouchX
                + ",mDownTouchX:" + downTouchX);
        MasterLog.c(TAG, "[updateViewPosition]mViewY:" + startViewY
                + ",mCurTouchY:" + curTouchY
                + ",mDownTouchY:" + downTouchY);
        MasterLog.c(TAG, "[updateViewPosition]x:" + layoutParams.x + ",y:" + layoutParams.y);
        windowManager.updateViewLayout(this, layoutParams);

    }

    /**
     * Returns -1 until saveLocation has run at least once with layoutParams set.
     */
    public int getLocationX() {
        return locationX;
    }

    public int getLocationY() {
        return locationY;
    }

    /**
     * 保存本次活动位置
     */
    public void saveLocation() {
        if (layoutParams != null) {
            this.locationX = layoutParams.x;
            this.locationY = layoutParams.y;
        }
    }

    /**
     * 处理是否可以点击
     *
     * @param v FloatBaseView
     * @return true: 点击事件 发生
     */
    private boolean isFloatClick(View v) {
        // The gap is measured from the previous UP to this one, not from DOWN to UP. lastClickTime
        // is updated on every UP, so a second UP within 150 ms is never a tap.
        long clickTime = System.currentTimeMillis();
        long time = clickTime - lastClickTime;
        lastClickTime = clickTime;
        MasterLog.c(TAG, "[onFloatClick]:" + time + ",x:" + (curTouchX - downTouchX) + ",y" + (curTouchY - downTouchY));
        // 距上次抬起超过150毫秒且移动距离小于15像素时算点击
        if (time > 150 && ((Math.abs(curTouchX - downTouchX) < 15) && (Math.abs(curTouchY - downTouchY) < 15))) {
            onFloatClick(v);
            return true;
        }

        return false;
    }

    /******************************************************************************子类需要实现************************************************************************/

    /**
     * 处理点击事件
     *
     * @param v FloatBaseView
     */
    abstract void onFloatClick(View v);

    /**
     * 更新视图大小
     *
     * @param width  新视图宽
     * @param height 新视图高
     */
    public void updateViewSize(int width, int height) {
        MasterLog.c(TAG, "updateViewSize:" + width);
        // -100 is the value of UNCHANGED_SIZE. For example, updateViewSize(UNCHANGED_SIZE, 300)
        // changes only the height.
        if (width != -100) {
            layoutParams.width = width;
        }
        if (height != -100) {
            layoutParams.height = height;
        }

        windowManager.updateViewLayout(this, layoutParams);
    }

    /**
     * No Looper is passed, so the handler is bound to the Looper of the thread that builds the
     * view.
     */
    protected Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            handleMessage3(msg);
        }
    };

    /**
     * The method is abstract and package-private, so only classes in this package can implement
     * it.
     */
    abstract void handleMessage3(Message msg);


}
