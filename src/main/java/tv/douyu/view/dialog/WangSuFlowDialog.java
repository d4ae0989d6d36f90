/*
 * Message dialog bound to an Activity, with a title, a message and positive and negative buttons
 * reported through EventCallBack. Two optional extra buttons open FreeFlowActivity. The
 * constructor looks up the views, so the setters work before showing. onCreate runs on the first
 * show, wires one listener to all four buttons and sizes the window by orientation. The extra
 * buttons act on the host Activity directly: they finish it when it is an
 * AbstractRecorderActivity, and the reopen button also calls a hook on the player activity types.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.dy.live.activity.AbstractRecorderActivity;

import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.view.activity.FreeFlowActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.vod.DYVodActivity;

public class WangSuFlowDialog extends Dialog {
    private Activity activity;
    private TextView messageText;
    private TextView negativeButton;
    private TextView positiveButton;
    private TextView flowButton;
    private TextView againOpenButton;
    private TextView titleText;
    private EventCallBack callback;

    public WangSuFlowDialog(Activity context) {
        this(context, R.style.error_dialog);
    }

    public WangSuFlowDialog(Activity context, int theme) {
        super(context, theme);
        this.activity = context;
        initViews();
    }


    public void setEventCallBack(EventCallBack callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View.OnClickListener onClickListener = new OnClickListener();
        positiveButton.setOnClickListener(onClickListener);
        negativeButton.setOnClickListener(onClickListener);
        flowButton.setOnClickListener(onClickListener);
        againOpenButton.setOnClickListener(onClickListener);
        // In portrait (width less than height), the dialog leaves a 60 dp total margin: 1080 px at
        // density 3 gives 1080 − 180 = 900 px. Otherwise it takes half the width: 1920 px gives
        // 960.
        int width = DisPlayUtil.getScreenWidth(getContext()) < DisPlayUtil.getScreenHeight(getContext()) ?
                DisPlayUtil.getScreenWidth(getContext()) - (int) (60 * DisPlayUtil.getDensity(getContext())) : DisPlayUtil.getScreenWidth(getContext()) / 2;
        getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private void initViews() {
        Window window = getWindow();
        window.setContentView(R.layout.wangsu_flow_view);
        titleText = (TextView) window.findViewById(R.id.wangsu_msg_title);
        // The title is made visible whatever the layout's initial state.
        titleText.setVisibility(View.VISIBLE);
        messageText = (TextView) window.findViewById(R.id.wangsu_msg_txt);
        positiveButton = (TextView) window.findViewById(R.id.wangsu_positive_btn);
        negativeButton = (TextView) window.findViewById(R.id.wangsu_negative_btn);
        flowButton = (TextView) window.findViewById(R.id.wangsu_flow_btn);
        againOpenButton = (TextView) window.findViewById(R.id.wangsu_again_open_btn);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setMessage(String message) {
        messageText.setText(message);
    }

    public void setNegativeText(String text) {
        negativeButton.setText(text);
    }

    public void setPositiveText(String text) {
        positiveButton.setText(text);
    }

    public void setPositiveBackground(int resource) {
        positiveButton.setBackgroundResource(resource);
    }

    public void setFlowButtonVisible(boolean isVisible) {
        if (isVisible) {
            flowButton.setVisibility(View.VISIBLE);
        } else {
            // GONE removes the button from the layout, so the remaining buttons close the gap.
            flowButton.setVisibility(View.GONE);
        }
    }

    public void setFlowButtonText(String text) {
        flowButton.setText(text);
    }


    public void setAgainOpenVisible(boolean isVisible) {
        if (isVisible) {
            againOpenButton.setVisibility(View.VISIBLE);
        } else {
            againOpenButton.setVisibility(View.GONE);
        }
    }

    public void setAgainOpenText() {
        // The reopen button always gets this fixed text rather than one from the caller.
        againOpenButton.setText("重新开启流量包");
    }


    // Names the callers use: the extra button offers the flow plan, the check box reopens it.

    private boolean flowEnabled = true;

    /**
     * Shows the flow button and sets its word in one call.
     */
    public void setExtraText(String text) {
        setFlowButtonVisible(true);
        setFlowButtonText(text);
    }

    public void setCheckBoxVisible(boolean isVisible) {
        setAgainOpenVisible(isVisible);
    }

    /**
     * A disabled plan shows the button that reopens it.
     */
    public void setFlowEnabled(boolean enabled) {
        // Disabling sets the reopen text, then shows the button. Enabling hides the button and
        // leaves its text as it was.
        flowEnabled = enabled;
        if (!enabled) {
            setAgainOpenText();
        }
        setAgainOpenVisible(!enabled);
    }

    public boolean isFlowEnabled() {
        return flowEnabled;
    }

    public boolean isFlowButtonVisible() {
        // Reads the live view state, so it reflects setFlowButtonVisible, setExtraText and the
        // layout default.
        return flowButton.getVisibility() == View.VISIBLE;
    }


    // 点击免流按钮
    private void reportFlowClick() {
        // The dot's type flag tells a recording host apart from any other host.
        boolean isRecorder = activity instanceof AbstractRecorderActivity;
        PointManager.getInstance().sendDotWithRid("click_nowifi_dataplan|page_studio_l",
                DotUtil.buildTypeFlagJson(isRecorder));
    }


    private class OnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.wangsu_negative_btn:
                    // Positive and negative close the dialog before calling back, and either is a
                    // no-op beyond dismissal when no callback is set.
                    dismiss();
                    if (callback != null) {
                        callback.onNegative();
                    }
                    break;
                case R.id.wangsu_positive_btn:
                    dismiss();
                    if (callback != null) {
                        callback.onPositive();
                    }
                    break;
                case R.id.wangsu_flow_btn:
                    // Reports the click first. FreeFlowActivity is then started before a recorder
                    // host is finished, so it launches from a still-running activity.
                    reportFlowClick();
                    dismiss();
                    FreeFlowActivity.start(activity);
                    if (activity instanceof AbstractRecorderActivity) {
                        activity.finish();
                    }
                    break;
                case R.id.wangsu_again_open_btn:
                    dismiss();
                    FreeFlowActivity.start(activity);
                    if (activity instanceof AbstractRecorderActivity) {
                        activity.finish();
                    }
                    // Only the first matching type gets its hook, checked in this order. A host of
                    // any other type just sees the new activity started.
                    if (activity instanceof DYVodActivity) {
                        ((DYVodActivity) activity).pausePlayback();
                    } else if (activity instanceof PlayerActivity) {
                        ((PlayerActivity) activity).onFreeFlowReopened();
                    } else if (activity instanceof MobilePlayerActivity) {
                        ((MobilePlayerActivity) activity).dismissFollowDialog();
                    }
                    break;

            }

        }
    }

    public interface EventCallBack {
        void onPositive();

        void onNegative();
    }
}
