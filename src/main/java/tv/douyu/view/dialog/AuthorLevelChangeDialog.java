/*
 * Shows a small dialog near the bottom of the screen announcing an anchor level rise or a failed
 * level hold, with the level icon and two lines of colored text. showUpgrade and showDowngrade
 * both build their texts through appendColoredText, restart a one-second Timer and show the dialog
 * if it is hidden. The timer task closes the dialog after about three seconds. stopTimer is shared
 * by the close button, the dismiss listener and startTimer, so closing or reopening the dialog
 * resets the countdown. The wording depends on whether the context is a player activity.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.king.R;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evmeto.lib.xdanmuku.bean.DgbcBean;
import com.evmeto.lib.xdanmuku.bean.UpbcBean;

import douyu.domain.extension.ImageLoader;

import java.util.Timer;
import java.util.TimerTask;

import tv.douyu.control.manager.AnthorLevelManager;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.view.CustomImageView;

/**
 * Display the anchor-level changed dialog
 *
 */
public class AuthorLevelChangeDialog extends Dialog {
    private CustomImageView levelImage;
    /**
     * Timer and task are recreated on each start and nulled on each stop; each start cancels the
     * previous countdown first.
     */
    private Timer timer;
    private AuthorTimerTask timerTask;
    /**
     * Counts ticks starting from 1; the task dismisses the dialog when the count reaches 4.
     */
    private int elapsedSeconds = 1;
    private Context context;
    private TextView titleText;
    private TextView contentText;
    private ImageButton closeButton;

    public AuthorLevelChangeDialog(Context context) {
        super(context, R.style.MyDialogVipInfoStyle);
        this.context = context;
        initViews();
    }

    private void initViews() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_author_level_change_view, null);
        setContentView(rootView);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();

        // With bottom gravity, y is measured up from the bottom edge, so the dialog sits 70 dp
        // above the screen bottom.
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        layoutParams.x = 0;
        layoutParams.y = DisPlayUtil.dip2px(context, 70f);

        dialogWindow.setAttributes(layoutParams);

        levelImage = (CustomImageView) rootView.findViewById(R.id.civ_anthor_level);
        titleText = (TextView) rootView.findViewById(com.evmeto.bridge.R.id.tv_title);
        contentText = (TextView) rootView.findViewById(R.id.tv_content);
        closeButton = (ImageButton) rootView.findViewById(R.id.ib_close);

        // Stops the countdown before dismissing. isShowing skips the dismiss when the dialog is
        // already closed.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopTimer();
                if (AuthorLevelChangeDialog.this.isShowing()) {
                    AuthorLevelChangeDialog.this.dismiss();
                }
            }
        });

        // Dismissal from any source, including the timer, cancels the countdown so no task
        // outlives the dialog.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                stopTimer();
            }
        });
    }

    /**
     * Calling again while the dialog is visible replaces both texts and restarts the countdown
     * without a second show.
     */
    public void showUpgrade(UpbcBean upbcBean, String nickName) {
        String url = AnthorLevelManager.getInstance().getIconUrl(upbcBean.getLev());
        ImageLoader.getInstance().display(levelImage, url);
        SpannableStringBuilder title = new SpannableStringBuilder();
        SpannableStringBuilder cotent = new SpannableStringBuilder();
        // In a player activity the title names nickName and the content gives the new level.
        // Elsewhere the title itself carries the level and nickName is unused.
        if (isPlayerActivity()) {
            appendColoredText(title, "恭喜 " + nickName, context.getResources().getColor(R.color.fc_02));
            appendColoredText(cotent, "主播等级达到", context.getResources().getColor(R.color.fc_03));
            appendColoredText(cotent, upbcBean.getLev() + "级", context.getResources().getColor(R.color.fc_11));
        } else {
            appendColoredText(title, "恭喜您的等级达到", context.getResources().getColor(R.color.fc_02));
            appendColoredText(title, upbcBean.getLev() + "级", context.getResources().getColor(R.color.fc_11));
            appendColoredText(cotent, "继续挑战新的保级任务吧", context.getResources().getColor(R.color.fc_03));
        }
        titleText.setText(title);
        contentText.setText(cotent);

        // A timer from an earlier call is cancelled before the new one starts.
        startTimer();
        if (!isShowing()) {
            show();
        }
    }

    public void showDowngrade(DgbcBean dgbcBean, String nickName) {
        String url = AnthorLevelManager.getInstance().getIconUrl(dgbcBean.getLlev());
        ImageLoader.getInstance().display(levelImage, url);
        // The deducted amount is divided by 100 with long division, so "2500" shows 25 and "250"
        // shows 2.
        long ddct = NumberUtils.toLong(dgbcBean.getDdct()) / 100;
        SpannableStringBuilder title = new SpannableStringBuilder();
        SpannableStringBuilder cotent = new SpannableStringBuilder();
        if (isPlayerActivity()) {
            appendColoredText(title, "很遗憾 " + nickName, context.getResources().getColor(R.color.fc_02));
            appendColoredText(cotent, dgbcBean.getLlev() + "级 ", context.getResources().getColor(R.color.fc_11));
            appendColoredText(cotent, "保级失败，扣除", context.getResources().getColor(R.color.fc_03));
            appendColoredText(cotent, ddct + "", context.getResources().getColor(R.color.fc_11));
            appendColoredText(cotent, "经验值", context.getResources().getColor(R.color.fc_03));
        } else {
            appendColoredText(title, "很遗憾，您 ", context.getResources().getColor(R.color.fc_02));
            appendColoredText(title, dgbcBean.getLlev() + "级", context.getResources().getColor(R.color.fc_11));
            appendColoredText(title, " 保级失败", context.getResources().getColor(R.color.fc_02));
            appendColoredText(cotent, "扣除", context.getResources().getColor(R.color.fc_03));
            appendColoredText(cotent, ddct + "", context.getResources().getColor(R.color.fc_11));
            appendColoredText(cotent, "经验值", context.getResources().getColor(R.color.fc_03));
        }
        titleText.setText(title);
        contentText.setText(cotent);

        startTimer();
        if (!isShowing()) {
            show();
        }
    }

    /**
     * Runs on the Timer's own thread, first after one second and then every second. Starting at 1,
     * ticks at 1 s, 2 s and 3 s raise the count to 2, 3 and 4, so the dialog is dismissed about
     * three seconds after startTimer.
     */
    private class AuthorTimerTask extends TimerTask {
        @Override
        public void run() {
            elapsedSeconds++;
            if (elapsedSeconds >= 4) {
                // Cancels the timer from inside its own task, so no further ticks run.
                stopTimer();
                if (AuthorLevelChangeDialog.this.isShowing()) {
                    AuthorLevelChangeDialog.this.dismiss();
                }
            }
        }
    }

    /**
     * Can be called repeatedly: null fields are skipped, and the count always returns to 1.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        elapsedSeconds = 1;
    }

    private void startTimer() {
        stopTimer();
        elapsedSeconds = 1;
        timer = new Timer();
        timerTask = new AuthorTimerTask();
        timer.schedule(timerTask, 1000, 1000);
    }

    /**
     * Empty or null content is skipped; otherwise the span covers just the appended range. For
     * example, with "abc" already present, appending "de" makes the length 5 and colors indices 3
     * to 5. EXCLUSIVE_EXCLUSIVE keeps text appended later out of this color.
     */
    private void appendColoredText(SpannableStringBuilder spannableStringBuilder, String content, int color) {
        if (TextUtils.isEmpty(content))
            return;
        spannableStringBuilder.append(content);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(color), spannableStringBuilder.length() - content.length(), spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * A context of either player activity type chooses the nickName wording in showUpgrade and
     * showDowngrade.
     */
    private boolean isPlayerActivity() {
        return context instanceof PlayerActivity || context instanceof MobilePlayerActivity;
    }

}
