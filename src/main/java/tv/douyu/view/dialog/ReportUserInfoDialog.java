/*
 * A menu dialog with three report options (danmu, nickname and user picture) plus a cancel option.
 * bindUserInfo or setData must run before any option is clicked, because the handlers dereference
 * userInfo. Each option dismisses the menu and builds a new MyAlertDialog with a message taken
 * from userInfo. It then attaches one of three callbacks. In those callbacks, the negative button
 * posts a ReportDanmuEvent, with type code 0, 1 or 2, and closes both the confirmation and the
 * parent dialog. The positive button only closes the confirmation.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.king.R;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.UserInfoBean;
import tv.douyu.view.eventbus.ReportDanmuEvent;

public class ReportUserInfoDialog extends Dialog {

    /**
     * This is set by bindUserInfo and read by the menu handler and all three callbacks.
     */
    private UserInfoBean userInfo;
    private TextView danmuView;
    private TextView nicknameView;
    private TextView userpicView;
    private TextView cancelView;
    /**
     * This may be null. It is dismissed only after a report has been posted.
     */
    private Dialog parentDialog;
    /**
     * Holds the confirmation built by the latest option click. Each click replaces it, and the
     * callbacks dismiss whichever one is current.
     */
    private MyAlertDialog alertDialog;

    public ReportUserInfoDialog(Context context) {
        super(context);
        initView();
    }

    public ReportUserInfoDialog(Context context, int theme) {
        super(context, theme);
        initView();
    }

    public ReportUserInfoDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    /** Same as bindUserInfo. */
    public void setData(UserInfoBean userInfo, boolean isLogin, Dialog parentDialog) {
        bindUserInfo(userInfo, isLogin, parentDialog);
    }

    /**
     * A logged-in viewer does not see the danmu option, and everyone else does. The parent dialog
     * and user data are stored for the later report.
     */
    public void bindUserInfo(UserInfoBean userInfo, boolean isLogin, Dialog parentDialog) {
        if (isLogin) {
            danmuView.setVisibility(View.GONE);
        } else {
            danmuView.setVisibility(View.VISIBLE);
        }
        this.parentDialog = parentDialog;
        this.userInfo = userInfo;
    }

    private void initView() {
        View contentView = getLayoutInflater().inflate(R.layout.view_report_user_layout, null);
        danmuView = (TextView) contentView.findViewById(R.id.view_report_danmu);
        nicknameView = (TextView) contentView.findViewById(R.id.view_report_nickname);
        userpicView = (TextView) contentView.findViewById(R.id.view_report_userpic);
        cancelView = (TextView) contentView.findViewById(R.id.view_report_cancel);

        // One listener serves all four rows and switches on the view id.
        danmuView.setOnClickListener(menuClickListener);
        nicknameView.setOnClickListener(menuClickListener);
        userpicView.setOnClickListener(menuClickListener);
        cancelView.setOnClickListener(menuClickListener);

        setContentView(contentView);
    }

    /**
     * Field initializers run after super() and before the constructor body, so this listener
     * already exists when initView attaches it.
     */
    private View.OnClickListener menuClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.view_report_danmu:
                    // The menu is dismissed before the confirmation is shown, so only one of the
                    // two is on screen.
                    dismiss();
                    alertDialog = new MyAlertDialog(getContext());
                    // The danmu confirmation quotes the nickname followed by the danmu content.
                    // The other two options show only the nickname.
                    alertDialog.setMessage("" + userInfo.getNickname() + "\t发送的弹幕：" + userInfo.getDanmuContent());
                    alertDialog.showPositiveButton("");
                    alertDialog.setNegativeButtonText("");
                    alertDialog.setEventCallBack(danmuCallback);
                    alertDialog.show();
                    break;

                case R.id.view_report_nickname:
                    dismiss();
                    alertDialog = new MyAlertDialog(getContext());
                    alertDialog.setMessage("" + userInfo.getNickname() + "");
                    alertDialog.showPositiveButton("");
                    alertDialog.setNegativeButtonText("");
                    alertDialog.setEventCallBack(nicknameCallback);
                    alertDialog.show();
                    break;

                case R.id.view_report_userpic:
                    dismiss();
                    alertDialog = new MyAlertDialog(getContext());
                    alertDialog.setMessage("" + userInfo.getNickname() + "");
                    alertDialog.showPositiveButton("");
                    alertDialog.setNegativeButtonText("");
                    alertDialog.setEventCallBack(userpicCallback);
                    alertDialog.show();
                    break;

                case R.id.view_report_cancel:
                    dismiss();
                    break;

            }
        }
    };

    /**
     * Handles the danmu report, which uses type code 0 in the event.
     */
    private MyAlertDialog.EventCallBack danmuCallback = new MyAlertDialog.EventCallBack() {
        @Override
        public void onPositive() {
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
        }

        @Override
        public void onNegative() {
            // With no network, a toast is shown and the method returns. The confirmation stays
            // open and no event is posted.
            if (!SoraApplication.getInstance().isNetworkConnected()) {
                ToastUtils.showToast("");
                return;
            }
            // The event carries the user id, the danmu id and the type code, and any EventBus
            // subscriber to ReportDanmuEvent receives it.
            EventBus.getDefault().post(new ReportDanmuEvent(userInfo.getUserId(), userInfo.getDanmuId(), 0));
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
            // The parent dialog is closed as well, so the whole report flow ends after a
            // successful post.
            if (parentDialog != null) {
                parentDialog.dismiss();
            }
            ToastUtils.showToast("");
        }
    };

    /**
     * Same flow as danmuCallback with type code 1. The danmu id is still sent in the event.
     */
    private MyAlertDialog.EventCallBack nicknameCallback = new MyAlertDialog.EventCallBack() {
        @Override
        public void onPositive() {
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
        }

        @Override
        public void onNegative() {
            if (!SoraApplication.getInstance().isNetworkConnected()) {
                ToastUtils.showToast("");
                return;
            }
            EventBus.getDefault().post(new ReportDanmuEvent(userInfo.getUserId(), userInfo.getDanmuId(), 1));
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
            if (parentDialog != null) {
                parentDialog.dismiss();
            }
            ToastUtils.showToast("");
        }
    };

    /**
     * Same flow with type code 2, used for the user picture report.
     */
    private MyAlertDialog.EventCallBack userpicCallback = new MyAlertDialog.EventCallBack() {
        @Override
        public void onPositive() {
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
        }

        @Override
        public void onNegative() {
            if (!SoraApplication.getInstance().isNetworkConnected()) {
                ToastUtils.showToast("");
                return;
            }
            EventBus.getDefault().post(new ReportDanmuEvent(userInfo.getUserId(), userInfo.getDanmuId(), 2));
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
            if (parentDialog != null) {
                parentDialog.dismiss();
            }
            ToastUtils.showToast("");
        }
    };

}
