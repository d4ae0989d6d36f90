/*
 * Shows a bubble tip in a PopupWindow next to an anchor view, shown only once per configKey when
 * one is given, with the flag kept in shared preferences. showTip inflates the layout, puts the
 * title and optional left icon into title_tv, measures the content to size the popup, and places
 * it by one of four position codes. A pos outside those codes creates the popup but never shows
 * it. When autoDismiss is set, a 3-second timer dismisses the tip. onDismiss cancels that timer
 * and notifies the listener, so manual, outside-touch and timed dismissal all end in the same
 * place.
 */
package tv.douyu.control.manager;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evmeto.bridge.R;
import com.dy.video.utils.AnimUtil;

import tv.douyu.misc.util.ShardPreUtils;
import tv.douyu.misc.util.Util;

/**
 * 气泡式引导提示管理
 */
public class GuideTipManager implements PopupWindow.OnDismissListener {

    /**
     * Preference file where each configKey is set to "1" once its tip has been shown.
     */
    public static final String SP_NAME = "guide_tip_config_sp_name";

    /**
     * Position codes for showTip's pos argument.
     */
    public static final int POS_ABOVE_LEFT = 0x02; // 控件上方 侧重左边

    public static final int POS_ABOVE_CENTER = 0x03; // 控件上方居中

    public static final int POS_BELOW = 0x04;

    public static final int POS_BELOW_CENTER = 0x05;

    private Context context;
    private TextView titleView;
    private String title;// 提示文本

    private Bitmap icon;

    private PopupWindow popup;

    /**
     * When true, showTip starts autoDismissTimer, which dismisses the tip after 3000 ms.
     */
    private boolean autoDismiss = true; //自动消失

    /**
     * Passed to PopupWindow.setOutsideTouchable.
     */
    private boolean outsideTouchable = true; // 外部能否点击

    /**
     * When non-empty, the preference key that limits this tip to one showing; null or empty shows
     * it every time.
     */
    private String configKey;

    private OnTipDismiss dismissListener;

    public void setDismissListener(OnTipDismiss dismissListener) {
        this.dismissListener = dismissListener;
    }

    public GuideTipManager(Context context) {
        this.context = context;

    }

    public GuideTipManager(Context context, Bitmap icon, String title) {
        this.context = context;
        this.icon = icon;
        this.title = title;
    }

    public GuideTipManager(Context context, String title) {
        this.context = context;
        this.title = title;
    }

    public GuideTipManager(Context context, String title, boolean autoDismiss, boolean outsideTouchable) {
        this.context = context;
        this.title = title;
        this.autoDismiss = autoDismiss;
        this.outsideTouchable = outsideTouchable;
    }

    public GuideTipManager(Context context, String title, boolean autoDismiss, boolean outsideTouchable, String configKey) {
        this.context = context;
        this.title = title;
        this.autoDismiss = autoDismiss;
        this.outsideTouchable = outsideTouchable;
        this.configKey = configKey;
    }

    public void showTip(int layoutId, View parent, int pos) {
        showTip(layoutId, parent, pos, false);
    }

    /**
     * 按 pos 在 parent 附近显示提示；configKey 非空时同一提示只显示一次
     */
    public void showTip(int layoutId, View parent, int pos, boolean needAnim) {
        // A tip that is still showing is not replaced. After a dismissal, the next call builds a
        // new popup.
        if (context == null || (popup != null && popup.isShowing())) {
            return;
        }
        // The flag is written before anything is inflated, so any later call with the same key
        // returns here, even if this display does not happen.
        if (!TextUtils.isEmpty(configKey)) {
            String value = ShardPreUtils.getInstance().getString(SP_NAME, configKey);
            if (TextUtils.equals("1", value)) {
                return;
            } else {
                ShardPreUtils.getInstance().putString(SP_NAME, configKey, "1");
            }
        }

        View convertView = View.inflate(context, layoutId, null);
        titleView = (TextView) convertView.findViewById(R.id.title_tv);
        if (titleView != null)
            titleView.setText(title);
        applyIcon();
        // UNSPECIFIED specs give the layout's unconstrained size, which becomes the popup's fixed
        // width and height.
        convertView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popup = new PopupWindow(convertView, convertView.getMeasuredWidth(), convertView.getMeasuredHeight());
        popup.setFocusable(false);
        popup.setOutsideTouchable(outsideTouchable);
        popup.setOnDismissListener(this);
        // A fully transparent background, so only the inflated layout is visible.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        int[] location = new int[2];

        // Window coordinates of the anchor's top-left corner, used by the two "above" cases.
        parent.getLocationInWindow(location);
        popup.setBackgroundDrawable(dw);
        switch (pos) {
            case POS_ABOVE_LEFT: {
                // Left-aligned with the anchor and raised by the popup height plus the 8dp gap.
                // With the anchor at y=500 and a 60-pixel popup, y is 440 minus the gap.
                popup.showAtLocation(parent, Gravity.NO_GRAVITY, location[0], location[1] - popup.getHeight() - (int) Util.dp2px(context, 8));
                break;
            }
            case POS_ABOVE_CENTER:
                // Horizontally centered on the anchor. With the anchor's left at 100, its width
                // 200 and the popup 80 wide, x = 100 + 100 - 40 = 160.
                popup.showAtLocation(parent, Gravity.NO_GRAVITY,
                        location[0] + parent.getWidth() / 2 - popup.getContentView().getMeasuredWidth() / 2,
                        location[1] - popup.getHeight() - (int) Util.dp2px(context, 2));
                break;
            case POS_BELOW: {
                // The anchor is re-measured unconstrained, so centering uses its unconstrained
                // width rather than its laid-out width. The 2dp y offset leaves a gap below the
                // anchor.
                parent.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                popup.showAsDropDown(parent, parent.getMeasuredWidth()/2 - popup.getWidth()/2, (int)Util.dp2px(context, 2));
                break;
            }
            case POS_BELOW_CENTER: {
                // Uses the parent's last measured width. The popup sits directly below the anchor.
                popup.showAsDropDown(parent, parent.getMeasuredWidth()/2 - popup.getWidth()/2, 0);
                break;
            }
        }

        if (autoDismiss) {
            // Started after the popup is shown; onFinish calls dismiss().
            autoDismissTimer.start();
        }

        if (needAnim) {
            // Animates titleView, and a repeat count of 1 plays the animation twice.
            ObjectAnimator oa = AnimUtil.createTipAnimator(titleView);
            oa.setRepeatCount(1);
            oa.start();
        }
    }

    /**
     * 手动主动消失
     */
    public void dismiss() {
        // Does nothing when no popup has been built or it is already hidden.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    /**
     * setCompoundDrawables draws nothing without bounds, so they are set to the bitmap's minimum
     * size. The icon sits to the left of the title text.
     */
    private void applyIcon() {
        if (icon != null) {
            Drawable drawable = new BitmapDrawable(context.getResources(), icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            titleView.setCompoundDrawables(drawable, null, null, null);
        }
    }

    @Override
    public void onDismiss() {
        // Cancels the timer so a tip dismissed early does not get a late dismiss() call.
        if (autoDismissTimer != null) {
            autoDismissTimer.cancel();
        }

        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
    }

    /**
     * Ticks are ignored; only the finish after 3000 ms matters.
     */
    CountDownTimer autoDismissTimer = new CountDownTimer(3000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            dismiss();
        }
    };

    public interface OnTipDismiss {
        void onDismissed();
    }
}
