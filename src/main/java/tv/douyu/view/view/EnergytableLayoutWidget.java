/*
 * The view is built entirely in code: a dimmed full-size frame whose own click closes it, holding
 * a 300dp white scroll list at the bottom with a status line above the task rows. Opening shows
 * the view, sets the static isOpened flag, clears the old rows and requests the room's task list.
 * The callback then fills the rows or shows an empty or failure message. EventBus registration
 * follows attachment to the window, and detaching also clears isOpened.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

import de.greenrobot.event.EventBus;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.manager.RoomInfoManager;
import tv.douyu.model.bean.EnergyTaskReleasedBean;
import tv.douyu.view.eventbus.BaseEvent;

/**
 * The viewer's panel of the anchor's energy tasks, over the portrait player. It opens on the
 * energy icon's event (BaseEvent 30), loads the tasks the anchor has released in this room and
 * lists each with its gift and progress; the send button of a task sends its gift through the
 * giftInterface. A tap outside the list closes it. isOpened tells whether a panel is open, so
 * that gift results can be reported to it.
 */
public class EnergytableLayoutWidget extends FrameLayout {

    /**
     * Called with the task's gift id and instance id, in that order.
     */
    public interface giftInterface {
        void sendGift(String port_gift_id, String point);
    }

    /**
     * The BaseEvent code that opens the panel; other codes are ignored.
     */
    private static final int EVENT_OPEN = 30;

    /**
     * Static, so every instance shares it: any panel that closes or detaches clears it.
     */
    public static boolean isOpened = false;

    private final giftInterface giftSender;
    private final LinearLayout listLayout;
    private final TextView stateText;

    public EnergytableLayoutWidget(Context context, giftInterface giftSender) {
        super(context);
        this.giftSender = giftSender;
        // Black at 40% alpha, behind the list.
        setBackgroundColor(0x66000000);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        ScrollView scrollView = new ScrollView(context);
        scrollView.setBackgroundColor(Color.WHITE);
        // Being clickable, the list consumes taps that would otherwise fall through to the frame's
        // close listener.
        scrollView.setClickable(true);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        stateText = new TextView(context);
        stateText.setGravity(Gravity.CENTER);
        stateText.setPadding(0, dp(16), 0, dp(16));
        content.addView(stateText);
        listLayout = new LinearLayout(context);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        content.addView(listLayout);
        scrollView.addView(content);
        // Fixed at 300dp and anchored to the bottom; a longer list scrolls inside it.
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, dp(300), Gravity.BOTTOM));
    }

    /**
     * The cast truncates; for example, 12dp at density 2.625 is 31.5, giving 31px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * EventBus delivers each posted BaseEvent here on the main thread, by its onEventMainThread
     * naming rule.
     */
    public void onEventMainThread(BaseEvent event) {
        if (event.getCode() == EVENT_OPEN) {
            open();
        }
    }

    /**
     * Each open reloads. Rows from an earlier load are removed, and the loading text shows until
     * the callback answers.
     */
    public void open() {
        setVisibility(VISIBLE);
        isOpened = true;
        listLayout.removeAllViews();
        stateText.setText("加载中...");
        stateText.setVisibility(VISIBLE);
        // The room id is read when the panel opens, so the list is for the room shown at that
        // moment.
        APIHelper.getInstance().getEnergyTaskList(RoomInfoManager.getInstance().getRoomId(),
                new DefaultListCallback<EnergyTaskReleasedBean>() {
                    @Override
                    public void onSuccess(List<EnergyTaskReleasedBean> list) {
                        showTasks(list);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        // Only the text changes; the list stays empty and the panel stays open.
                        stateText.setText("加载失败");
                    }
                });
    }

    public void close() {
        // Only hides the view; the rows stay until the next open clears them.
        setVisibility(GONE);
        isOpened = false;
    }

    private void showTasks(List<EnergyTaskReleasedBean> tasks) {
        listLayout.removeAllViews();
        // Null and empty lists both show the no-tasks text, and the state line stays visible.
        if (tasks == null || tasks.isEmpty()) {
            stateText.setText("主播暂未发布能量任务");
            return;
        }
        stateText.setVisibility(GONE);
        for (final EnergyTaskReleasedBean task : tasks) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(dp(12), dp(8), dp(12), dp(8));

            TextView info = new TextView(getContext());
            info.setTextColor(0xff333333);
            // Two lines: the task name, then the gift name with received/required. An empty
            // received count shows as 0, as in "0/10".
            info.setText(task.getTaskName() + "\n" + task.getGiftName() + " "
                    + (TextUtils.isEmpty(task.getGiftNumGet()) ? "0" : task.getGiftNumGet()) + "/" + task.getGiftNum());
            // Width 0 with weight 1 gives the text all the space left of the send button.
            row.addView(info, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

            TextView send = new TextView(getContext());
            send.setText("赠送");
            send.setTextColor(0xffff7700);
            send.setPadding(dp(12), dp(6), dp(12), dp(6));
            // Each button captures its own task, so it sends that task's ids.
            send.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (giftSender != null) {
                        giftSender.sendGift(task.getGiftId(), task.getInstId());
                    }
                }
            });
            row.addView(send);
            listLayout.addView(row);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus throws if the same object registers twice, so a second attach without a detach
        // is guarded against.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A panel removed while open is no longer reported as open.
        EventBus.getDefault().unregister(this);
        isOpened = false;
    }
}
