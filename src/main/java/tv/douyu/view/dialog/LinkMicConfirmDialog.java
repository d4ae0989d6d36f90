/*
 * Asks the viewer to accept or refuse a link-mic invitation inside MobilePlayerActivity, showing
 * the nickname from its room info. Each show starts a 13-second countdown displayed in the top
 * text. Refusing, or letting the countdown run out, sends a failure dot and rejects through the
 * activity's danmu manager, while accepting calls accept. Every path ends in dismiss, which
 * cancels the timer. The failure dot needs the delegate: if it is null, the call throws inside the
 * try and no dot is sent.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.app.Dialog;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;

import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.view.activity.MobilePlayerActivity;

/**
 * 用户连麦确认操作的弹窗
 */

public class LinkMicConfirmDialog extends Dialog implements View.OnClickListener {

    /**
     * Used to inflate views and cast to MobilePlayerActivity for room data and link-mic calls.
     */
    private Activity activity;

    private TextView notifyText;
    private Button cancelButton;
    private Button startButton;
    private TextView topTimeText;

    /**
     * A new timer is created on each show, and dismiss cancels the current one.
     */
    private LinkCDTimer countDownTimer;

    /**
     * Only queried for the dot parameters when the invitation is refused or times out.
     */
    private LinkMicConfirmDelegate delegate;

    public LinkMicConfirmDialog(Activity activity) {
        this(activity, R.style.MyDialogStyle);
    }

    public LinkMicConfirmDialog(Activity activity, int theme) {
        super(activity, theme);
        this.activity = activity;

        initViews();
    }

    public void setDelegate(LinkMicConfirmDelegate deletate) {
        this.delegate = deletate;
    }

    @Override
    public void show() {
        // The timer starts after the window is shown, so the first tick updates visible text.
        super.show();

        // 13秒倒计时
        countDownTimer = new LinkCDTimer(13000, 1000);
        countDownTimer.start();
    }

    @Override
    public void dismiss() {
        // The null check covers a dismiss that happens before any show.
        super.dismiss();

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void initViews() {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.view_link_mic_confirm, null);

        topTimeText = (TextView) rootView.findViewById(R.id.tv_top_time);
        notifyText = (TextView) rootView.findViewById(R.id.tv_notify);
        cancelButton = (Button) rootView.findViewById(R.id.btn_link_mic_cancel);
        startButton = (Button) rootView.findViewById(R.id.btn_link_mic_start);

        cancelButton.setOnClickListener(this);
        startButton.setOnClickListener(this);

        getWindow().setContentView(rootView, createLayoutParams());

        // 读取昵称并填充提示信息
        String nickname = "";
        // If the activity is not a MobilePlayerActivity or its room info fails, the error is
        // logged and the nickname stays empty.
        try {
            nickname = ((MobilePlayerActivity) activity).roomInfo.getNickname();
        } catch (Exception e) {
            MasterLog.a(e);
        }
        // The string resource is a format that takes one argument, filled with the HTML-wrapped
        // nickname and rendered by Html.fromHtml.
        notifyText.setText(Html.fromHtml(String.format(activity.getResources().getString(R.string.link_mic_invitation), wrapNickname(nickname))));

        // 非取消性窗口
        setCanceledOnTouchOutside(false);
        // Neither the back key nor an outside touch closes it, so only a button or the countdown
        // ends it.
        setCancelable(false);
    }

    // 窗口事件，取消或允许连麦
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_link_mic_cancel:
                // 用户拒绝连麦
                try {
                    // Any failure while building or sending the dot is swallowed, so the rejection
                    // below still runs.
                    PointManager.getInstance().sendDot("show_pmicchat_con_fail|page_studio_p", ((MobilePlayerActivity) activity).getRoomId(),
                            DotUtil.getLinkMicFailParams(true, delegate.canLinkMic(), activity.getResources().getString(R.string.linkmic_fail_dot_cancel_link_apply)));
                } catch (Exception e) {}

                ((MobilePlayerActivity) activity).danmuManager.rejectLinkMic();
                dismiss();
                break;

            case R.id.btn_link_mic_start:
                // 用户同意发起连麦
                ((MobilePlayerActivity) activity).danmuManager.acceptLinkMic();
                dismiss();
                break;
        }
    }

    private ViewGroup.LayoutParams createLayoutParams() {
        int wd = DisPlayUtil.getScreenWidth(activity);
        // The height -2 is WRAP_CONTENT. Width is the screen width minus 55 dp: a 1080-pixel
        // screen at density 3 gives 1080 - 165 = 915 pixels.
        return new ViewGroup.LayoutParams(wd - DisPlayUtil.dip2px(getContext(), 55f), -2);
    }
    
    // 昵称高亮显示
    private String wrapNickname(String nickname) {
        // A null nickname becomes empty text inside the orange font tag.
        return "<font color=\"#ff7700\">" + (nickname == null ? "" : nickname) + "</font>";
    }

    /** 计时专用 */
    class LinkCDTimer extends CountDownTimer {
        /**
         * Both arguments are in milliseconds.
         */
        public LinkCDTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            MasterLog.f("linkmic", "Link confirm CDTimer onTick" + millisUntilFinished);
            // The cast applies before the division, so 12980 ms gives 12980 / 1000 = 12 by integer
            // division, and the shown seconds round down.
            topTimeText.setText("" + (int) millisUntilFinished / 1000);
        }

        @Override
        public void onFinish() {
            MasterLog.f("linkmic", "Link confirm CDTimer onFinish");
            
            // Sends the wait-timeout reason. As in onClick, errors are swallowed so the rejection
            // and dismiss still happen.
            try {
                PointManager.getInstance().sendDot("show_pmicchat_con_fail|page_studio_p", ((MobilePlayerActivity) activity).getRoomId(),
                        DotUtil.getLinkMicFailParams(true, delegate.canLinkMic(), activity.getResources().getString(R.string.linkmic_fail_dot_wait_confirm_timeout)));
            } catch (Exception e) {}
            topTimeText.setText("0");
            ((MobilePlayerActivity) activity).danmuManager.rejectLinkMic();
            // dismiss cancels this timer too, which has already finished at this point.
            dismiss();
        }
    }

    /**
     * Reports whether linking is currently possible; the answer goes into the failure dots.
     */
    public interface LinkMicConfirmDelegate {
        public boolean canLinkMic();
    }

}
