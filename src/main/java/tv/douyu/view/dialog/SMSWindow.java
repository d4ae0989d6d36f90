/*
 * A helper, not itself a window, that guides a user whose danmu is restricted through an SMS
 * unblock. A report-limit notice showing the formatted bound phone number leads, through its
 * positive button, to a fee notice. The fee notice's positive button opens the SMS app with the
 * body "danmu". The host activity must forward onActivityResult, and on REQUEST_SMS an unblock
 * request is sent to the server and the server's reply is shown in a toast.
 */
package tv.douyu.view.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.orhanobut.logger.MasterLog;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.StrUtils;
import tv.douyu.misc.util.ToastUtils;

public class SMSWindow {

    /**
     * This request code ties the SMS screen's return to onActivityResult. It must differ from
     * other request codes the host activity uses.
     */
    public static final int REQUEST_SMS = 0x1234;
    private Activity activity;
    private MyAlertDialog reportLimitDialog;
    private MyAlertDialog feeDialog;

    public SMSWindow(Activity activity) {
        this.activity = activity;
    }

    /**
     * 显示举报弹幕过多提示框
     */
    public void showReportLimitDialog() {
        // Prevents stacking a second copy while one is showing. A dismissed dialog is rebuilt from
        // scratch on the next call.
        if (reportLimitDialog == null || !reportLimitDialog.isShowing()) {
            reportLimitDialog = new MyAlertDialog(activity);
            // The phone number is read from the user config key mobile_phone and passed through
            // StrUtils.formatMobile into the %s placeholder.
            String message = String.format("您的账号被举报过多,已被限制弹幕发言。请使用该账号绑定的手机号(%s)发送短信danmu至13800000000解除。", StrUtils.formatMobile(UserInfoManger.getInstance().getConfigString("mobile_phone")));
            reportLimitDialog.setMessage(message);
            reportLimitDialog.showPositiveButton("");
            reportLimitDialog.setEventCallBack(new MyAlertDialog.EventCallBack() {
                @Override
                public void onPositive() {
                    // The positive button moves on to the fee notice, and the negative button adds
                    // no action of its own.
                    showFeeDialog();
                }

                @Override
                public void onNegative() {

                }
            });
            reportLimitDialog.show();
        }
    }

    /**
     * 显示计费弹框
     */
    public void showFeeDialog() {
        if (feeDialog == null || !feeDialog.isShowing()) {
            feeDialog = new MyAlertDialog(activity);
            feeDialog.setMessage("短信费用由运营商收取,一般为0.1元。\n(请勿修改即将发送的短信内容)");
            feeDialog.showPositiveButton("");
            feeDialog.setEventCallBack(new MyAlertDialog.EventCallBack() {
                @Override
                public void onPositive() {
                    // The message body is "danmu", passed to the SMS app as the sms_body extra.
                    sendSms("", "danmu");
                }

                @Override
                public void onNegative() {

                }
            });
            feeDialog.show();
        }
    }

    /**
     * 跳转到短信界面
     */
    private void sendSms(String number, String smsContent) {
        Uri uri = Uri.parse("smsto:" + number);
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra("sms_body", smsContent);
        // startActivityForResult routes the return from the SMS screen back to the host activity
        // under REQUEST_SMS.
        activity.startActivityForResult(intent, REQUEST_SMS);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Neither resultCode nor data is checked, so any return from the SMS screen triggers the
        // unblock request.
        if (REQUEST_SMS == requestCode) {
            APIHelper.getInstance().requestSmsUnblock(activity, createSmsCallback());
            MasterLog.g("tag", "");
        }
    }

    private DefaultStringCallback createSmsCallback() {
        return new DefaultStringCallback() {
            @Override
            public void onFailure2(String code, String msg) {
                // The parent handling runs first, and a toast appears only for a non-empty
                // message.
                super.onFailure2(code, msg);
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showToast(msg);
                }
            }

            @Override
            public void onSuccess3(String msg) {
                // On success, the server's response text is shown as the toast.
                super.onSuccess3(msg);
                ToastUtils.showToast(msg);
            }
        };
    }
}
