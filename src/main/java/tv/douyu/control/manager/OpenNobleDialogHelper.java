/*
 * Shows a fixed-size popup that advertises a noble privilege and offers a purchase or upgrade
 * button, with artwork, colors and texts chosen by a TYPE value. The helper keeps one dialog per
 * instance: the first show builds it from the given activity, and later calls only rebind the type
 * and reuse it, so the activity from the first call stays the dialog's owner. The open button
 * checks login, then runs the optional purchase listener, shows a toast for the room, reports a
 * tracking event for some types and closes. Without login it opens the login dialog instead.
 */
package tv.douyu.control.manager;

import air.tv.douyu.king.R;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.dot.PointManager;

import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.model.bean.NobleConfigBean;
import tv.douyu.view.activity.NoblePurchaseActivity;

public class OpenNobleDialogHelper {

    /**
     * Built lazily by the first show and then reused; it keeps the activity it was created with.
     */
    private OpenNobleDialog dialog;
    /**
     * Set only by the four-argument show and never cleared, so it keeps firing for later
     * three-argument shows on the same helper.
     */
    private OnPurchaseClickListener purchaseClickListener;

    /**
     * 显示
     *
     * @param type
     */
    /** Same as show (the name the link-mic controller calls). */
    public void show4(Activity activity, TYPE type, String roomId) {
        show(activity, type, roomId);
    }

    public void show(Activity activity, TYPE type, String roomId) {
        // A new dialog binds its type inside its constructor; an existing one is rebound here, so
        // a second call with another type repaints the same window.
        if (dialog == null) {
            dialog = new OpenNobleDialog(activity, type);
        } else {
            dialog.bindType(type);
        }
        // When the dialog is already on screen it is only repainted and showDialog is skipped, so
        // the room id stored earlier is kept.
        if (!dialog.isShowing()) {
            dialog.showDialog(roomId);
        }
    }

    /**
     * 购买响应
     *
     * @param purchaseClickListener
     */
    public void show(Activity activity, TYPE type, String roomId, OnPurchaseClickListener purchaseClickListener) {
        // Stored before showing because the click handler reads it from the helper, not from the
        // dialog.
        this.purchaseClickListener = purchaseClickListener;
        this.show(activity, type, roomId);
    }


    /**
     * 爵位购买监听
     */
    public interface OnPurchaseClickListener {
        void onPurchaseClick();
    }

    public enum TYPE {
        NOBLE_DANMU, NOBLE_HIDER, NOBLE_LINKMIC, NOBLE_LOUDSPEAKER, NOBLE_DANMU_LEVEL_UP, NOBLE_LOUDSPEAKER_LEVEL_UP
    }


    /**
     * A non-static inner class, so its click handler can reach the helper's listener field.
     */
    private class OpenNobleDialog extends Dialog implements View.OnClickListener {

        private Activity activity;
        private Button openButton;
        private ImageView backgroundImage;
        private TextView notifyText;
        private TextView hintText;
        private String roomId;

        /**
         * Set at construction and read by reportClick to choose the tracking event.
         */
        private TYPE type;

        private OpenNobleDialog(Activity activity, TYPE type) {
            this(activity, R.style.MyDialogStyle, type);
        }

        private OpenNobleDialog(Activity activity, int theme, TYPE type) {
            super(activity, theme);
            this.activity = activity;
            this.type = type;
            // Views must be inflated and found before bindType can set images and texts on them.
            initView(type);
        }

        @SuppressLint("InflateParams")
        private void initView(TYPE type) {

            // Inflated with a null parent because the size comes from createLayoutParams when the
            // view is set on the window.
            View view = LayoutInflater.from(activity).inflate(R.layout.view_open_noble, null);
            getWindow().setContentView(view, createLayoutParams());
            // Touches outside the window do not close it; the close view or a completed purchase
            // click do.
            setCanceledOnTouchOutside(false);

            openButton = (Button) view.findViewById(R.id.btn_open_noble);
            openButton.setOnClickListener(this);

            backgroundImage = (ImageView) view.findViewById(R.id.bg_img);
            notifyText = (TextView) view.findViewById(R.id.tv_notify);
            hintText = (TextView) view.findViewById(R.id.tv_hint);

            // Looked up on the dialog itself, which works because the content view was already set
            // on the window above.
            findViewById(R.id.close).setOnClickListener(this);

            bindType(type);

        }

        /**
         * Width and height are given in dp (290 by 300) and converted to pixels for the current
         * screen.
         */
        private ViewGroup.LayoutParams createLayoutParams() {
            return new ViewGroup.LayoutParams(
                    DisPlayUtil.dip2px(getContext(), 290.0F),
                    DisPlayUtil.dip2px(getContext(), 300.0F));
        }

        void bindType(TYPE type) {

            // Each case sets the background art, slogan color and text, hint and button style; the
            // NOBLE_LINKMIC and NOBLE_HIDER cases leave the button text untouched.
            switch (type) {

                case NOBLE_DANMU:
                    backgroundImage.setImageResource(R.drawable.intro_noble_danmu);
                    notifyText.setTextColor(resolveColor(R.color.intro_noble_gold));
                    notifyText.setText(resolveString(R.string.open_noble_slogan_danmu));
                    hintText.setText(resolveString(R.string.open_noble_hint_danmu));
                    openButton.setBackgroundResource(R.drawable.selector_noble_gold);
                    openButton.setText(R.string.link_mic_open_noble);
                    break;

                case NOBLE_LOUDSPEAKER:
                    backgroundImage.setImageResource(R.drawable.intro_noble_loudspeaker);
                    notifyText.setTextColor(resolveColor(R.color.intro_noble_blue));
                    notifyText.setText(resolveString(R.string.open_noble_slogan_loudspeaker));
                    hintText.setText(resolveString(R.string.open_noble_hint_loudspeaker));
                    openButton.setBackgroundResource(R.drawable.selector_noble_blue);
                    openButton.setText(R.string.link_mic_open_noble);
                    break;

                case NOBLE_LINKMIC:
                    backgroundImage.setImageResource(R.drawable.intro_noble_linkmic);
                    notifyText.setTextColor(resolveColor(R.color.intro_noble_red));
                    notifyText.setText(resolveString(R.string.open_noble_slogan_link_mic));
                    hintText.setText(resolveString(R.string.open_noble_hint_link_mic));
                    openButton.setBackgroundResource(R.drawable.selector_noble_red);
                    break;

                case NOBLE_HIDER:
                    backgroundImage.setImageResource(R.drawable.intro_noble_hider);
                    notifyText.setTextColor(resolveColor(R.color.intro_noble_purple));
                    notifyText.setText(resolveString(R.string.open_noble_slogan_hider));
                    hintText.setText(resolveString(R.string.open_noble_hint_hider));
                    openButton.setBackgroundResource(R.drawable.selector_noble_purple);
                    break;
                case NOBLE_DANMU_LEVEL_UP:
                    backgroundImage.setImageResource(R.drawable.intro_noble_danmu);
                    notifyText.setTextColor(resolveColor(R.color.intro_noble_gold));
                    notifyText.setText(resolveString(R.string.open_noble_slogan_danmu));
                    // Falls back to the literal noble label when no configured rank has barrage,
                    // so the hint always has a name to format and highlight.
                    String nobleName = "贵族";
                    // Takes the first config in list order that offers barrage; with configs [A
                    // without, B with, C with], B's name is used.
                    for (NobleConfigBean configBean : NobleManager.getInstance().getConfigs()) {
                        if (configBean.hasNobleBarrage()) {
                            nobleName = configBean.getNobleName();
                            break;
                        }
                    }
                    String danmuHint = activity.getResources().getString(R.string.open_noble_hint_danmu_level_up, nobleName);
                    SpannableString spannableString = new SpannableString(danmuHint);
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.intro_noble_gold));
                    // Colors only the first occurrence of the name inside the formatted hint, in
                    // the same gold as the slogan.
                    spannableString.setSpan(foregroundColorSpan, danmuHint.indexOf(nobleName), danmuHint.indexOf(nobleName) + nobleName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    hintText.setText(spannableString);
                    openButton.setBackgroundResource(R.drawable.selector_noble_gold);
                    openButton.setText(R.string.link_mic_upgrade_noble);
                    break;
                case NOBLE_LOUDSPEAKER_LEVEL_UP:
                    backgroundImage.setImageResource(R.drawable.intro_noble_loudspeaker);
                    notifyText.setTextColor(resolveColor(R.color.intro_noble_blue));
                    notifyText.setText(resolveString(R.string.open_noble_slogan_loudspeaker));
                    // Starts empty here, unlike the barrage case, so the check below can fall back
                    // to the plain loudspeaker hint when no rank has a speaker count.
                    nobleName = "";
                    for (NobleConfigBean configBean : NobleManager.getInstance().getConfigs()) {
                        if (configBean.hasSpeakerNumber()) {
                            nobleName = configBean.getNobleName();
                            break;
                        }
                    }
                    // With a name, the upgrade hint is formatted and the name highlighted in blue;
                    // without one, the ordinary loudspeaker hint is shown.
                    if (!TextUtils.isEmpty(nobleName)) {
                        String hornHint = activity.getResources().getString(R.string.open_noble_hint_horn_level_up, nobleName);
                        SpannableString hornspannableString = new SpannableString(hornHint);
                        ForegroundColorSpan hornForegroundColorSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.intro_noble_blue));
                        hornspannableString.setSpan(hornForegroundColorSpan, hornHint.indexOf(nobleName), hornHint.indexOf(nobleName) + nobleName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        hintText.setText(hornspannableString);
                    } else {
                        hintText.setText(R.string.open_noble_hint_loudspeaker);
                    }
                    openButton.setBackgroundResource(R.drawable.selector_noble_blue);
                    openButton.setText(R.string.link_mic_upgrade_noble);
                    break;
            }

        }

        @Override
        public void onClick(View v) {
            // Dispatches on the view id; only the close view and the open button are registered
            // with this listener in initView.
            switch (v.getId()) {
                case R.id.close:
                    this.dismiss();
                    break;
                case R.id.btn_open_noble:
                    // The purchase path runs only for a user with a nickname; anyone else is sent
                    // to login and the dialog stays open.
                    if (UserInfoManger.getInstance().hasNickname()) {
                        if (purchaseClickListener != null) {
                            purchaseClickListener.onPurchaseClick();
                        }
                        // The listener runs first, then the toast with the room id stored by
                        // showDialog, then tracking, then dismissal.
                        NoblePurchaseActivity.showNotSupportedToast(activity, roomId);
                        reportClick();
                        dismiss();
                    } else {
                        Activity mActivity = (Activity) v.getContext();
                        // The login dialog gets the hosting activity's class name and the same
                        // event key that the link-mic tracking uses.
                        LoginDialogManager.getInstance().showLoginDialog(mActivity, mActivity.getClass().getName(), "click_pmicchat_noble_open");
                    }
                    break;
                default:
                    break;
            }
        }

        public void showDialog(String roomId) {
            // Stored before show so the open button click can pass it to the toast.
            this.roomId = roomId;
            this.show();
        }


        /**
         * Reads from the owning activity's resources, using the getColor overload that takes no
         * theme.
         */
        private int resolveColor(int color) {
            return activity.getResources().getColor(color);
        }

        private String resolveString(int string) {
            // Converts the resource CharSequence to a plain String, dropping any styling markup in
            // the string resource.
            return activity.getResources().getText(string).toString();
        }

        private void reportClick() {
            // Only NOBLE_LINKMIC sends a tracking event; the level-up types have no case and pass
            // through the switch.
            switch (type) {
                case NOBLE_DANMU:
                    break;
                case NOBLE_HIDER:
                    break;
                case NOBLE_LINKMIC:
                    PointManager.getInstance().sendDot("click_pmicchat_noble_open|page_studio_p");
                    break;
                case NOBLE_LOUDSPEAKER:
                    break;
            }
        }

    }

}
