/*
 * Shows a success dialog with a title and a tappable image, and closes it automatically six
 * seconds after it is shown. Every constructor runs initView, which inflates the layout and wires
 * the image tap. The tap sends a tracking point, opens TaskOpaqueActivity and dismisses the
 * dialog. show starts the countdown timer, and onDismiss cancels it, so the timer and dismissal
 * are linked through the countdownTimer field.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.king.R;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeto.dot.PointManager;

import tv.douyu.misc.util.Util;
import tv.douyu.view.activity.TaskOpaqueActivity;

public class ReceiveSuccessDialog extends Dialog implements DialogInterface.OnDismissListener {

    private CountDownTimer countDownTimer;
    private TextView titleView;

    public ReceiveSuccessDialog(Context context) {
        super(context);
        initView();
    }

    public ReceiveSuccessDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    public ReceiveSuccessDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    @Override
    public void show() {
        super.show();
        startCountDown();
    }

    public void startCountDown() {
        // The total is 6 * 1000 = 6000 ms with a 1000 ms tick. onTick is empty, so only onFinish
        // has an effect. Each call stores the new timer in the field, and onDismiss cancels
        // whichever timer the field holds.
        countDownTimer = new CountDownTimer(6 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // The isShowing check avoids dismissing a dialog that has already been closed by
                // the user or by the image tap.
                if (isShowing()) {
                    dismiss();
                }
            }
        };
        countDownTimer.start();
    }

    public void setRewardText(String text) {
        // Delegates to setTitleText, so the reward text and the title text go to the same
        // TextView.
        setTitleText(text);
    }

    public void setTitleText(String text) {
        // findViewById returns null when the inflated layout has no view with that id, and then
        // the text is silently dropped.
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View contentView = inflater.inflate(R.layout.dialog_receive_success, null);
        contentView.findViewById(R.id.ad_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PointManager.getInstance().sendDot("click_fywonline_act_image|page_studio_l");
                getContext().startActivity(new Intent(getContext(), TaskOpaqueActivity.class));
                ReceiveSuccessDialog.this.dismiss();
            }
        });
        titleView = (TextView) contentView.findViewById(com.evmeto.bridge.R.id.title);
        // The width is 280dp converted to pixels for the current screen, and the height wraps the
        // content.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((int) Util.dip2px(getContext(), 280), ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setCanceledOnTouchOutside(true);
        // A Dialog holds a single dismiss listener. If a caller sets another one later, it
        // replaces this one and the timer is no longer cancelled on dismiss.
        setOnDismissListener(this);
        getWindow().setContentView(contentView, params);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The field is still null if the dialog is dismissed before show has ever run.
        if (countDownTimer != null)
            countDownTimer.cancel();
    }
}
