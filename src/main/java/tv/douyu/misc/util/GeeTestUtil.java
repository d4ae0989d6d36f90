/*
 * Shows a GeeTest captcha dialog and, when the captcha passes, sends the matching server
 * verification request. Each entry method builds a GeeTestDialog from the key, challenge and
 * success values of a GeeTestBean and attaches a listener. On success the listener parses the
 * result JSON into a GeeTestResultBean and uses the type code to pick the APIHelper call, whose
 * outcome reaches the given callback. Errors, closes and cancels show toasts or dismiss the
 * caller's dialog. The four methods differ in the caller dialog type, the extra callbacks and
 * which type codes they handle.
 */
package tv.douyu.misc.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.alibaba.fastjson.JSON;
import com.dy.live.widgets.dialog.ILiveDialog;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.ConsumeVerificationManager;
import tv.douyu.control.manager.NickNameVerificationManager;
import tv.douyu.model.bean.GeeTestBean;
import tv.douyu.model.bean.GeeTestResultBean;
import tv.douyu.model.bean.RegTranBean;
import tv.douyu.view.dialog.GeeTestDialog;

public class GeeTestUtil {

    /**
     * Type codes select the switch branch inside each listener. The first three are handled by the
     * first three methods, and TYPE_NICKNAME only by showGeeTestDialogForNickName. A code missing
     * from a method's switch makes onSuccess send no request and onCancel show no toast.
     */
    public static final int TYPE_CONSUME = 0;
    public static final int TYPE_REG_TRAN = 1;
    public static final int TYPE_BIND = 2;
    public static final int TYPE_NICKNAME = 3;

    /**
     * iDialog is the caller's own dialog, dismissed on close or cancel and never shown here.
     * regTranBean is forwarded only for TYPE_REG_TRAN.
     */
    public static void showGeeTestDialog(Activity activity, final Dialog iDialog, final DefaultCallback callback, final GeeTestBean geeTestBean, final int type, final RegTranBean regTranBean) {
        final GeeTestDialog geeTestDialog = new GeeTestDialog(activity, geeTestBean.getGtKey(), geeTestBean.getChallenge(), geeTestBean.getSuccess());
        // Cancelling the captcha dialog itself does nothing here. The caller's dialog is dismissed
        // only through the GeeTest listener's onClose and onCancel.
        geeTestDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        geeTestDialog.setGeeTestListener(new GeeTestDialog.GeeTestListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    // If parsing or starting the request throws, the exception is dropped and the
                    // callback is never called, so the caller gets no result.
                    GeeTestResultBean geeTestResultBean = JSON.parseObject(result, GeeTestResultBean.class);
                    switch (type) {
                        case TYPE_CONSUME:
                            //1、消费验证
                            APIHelper.getInstance().verifyConsume(geeTestBean.getNickName(), geeTestBean.getPassword(), geeTestBean.getValidate(), geeTestBean.getSeccode(), geeTestResultBean, callback);
                            break;
                        case TYPE_REG_TRAN:
                            //2、用户注册
                            APIHelper.getInstance().verifyRegTran(geeTestBean.getNickName(), geeTestBean.getPassword(), geeTestBean.getToken(), geeTestResultBean, regTranBean, callback);
                            break;
                        case TYPE_BIND:
                            //3、绑定
                            APIHelper.getInstance().verifyBind(geeTestResultBean.getChallenge(), geeTestResultBean.getValidate(), geeTestResultBean.getSeccode(), callback);
                            break;
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(String error) {
                // The caller's dialog stays open after a captcha error. Only a toast is shown.
                ToastUtils.showToast("");
            }

            @Override
            public void onClose() {
                if (iDialog != null) {
                    iDialog.dismiss();
                }
            }

            @Override
            public void onCancel() {
                // Dismisses first, then shows the toast for the type. None of these branches calls
                // the callback.
                if (iDialog != null) {
                    iDialog.dismiss();
                }
                switch (type) {
                    case TYPE_CONSUME:
                        ToastUtils.showToast("");
                        break;
                    case TYPE_REG_TRAN:
                        ToastUtils.showToast("");
                        break;
                    case TYPE_BIND:
                        ToastUtils.showToast("");
                        break;
                }
            }
        });
    }

    /**
     * Same flow as showGeeTestDialog, but for an ILiveDialog, and with no RegTranBean parameter.
     */
    public static void showGeeTestDialogForLive(Activity activity, final ILiveDialog iLiveDialog, final DefaultCallback callback, final GeeTestBean geeTestBean, final int type) {
        final GeeTestDialog geeTestDialog = new GeeTestDialog(activity, geeTestBean.getGtKey(), geeTestBean.getChallenge(), geeTestBean.getSuccess());
        geeTestDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        geeTestDialog.setGeeTestListener(new GeeTestDialog.GeeTestListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    GeeTestResultBean geeTestResultBean = JSON.parseObject(result, GeeTestResultBean.class);
                    switch (type) {
                        case TYPE_CONSUME:
                            //1、消费验证
                            APIHelper.getInstance().verifyConsume(geeTestBean.getNickName(), geeTestBean.getPassword(), geeTestBean.getValidate(), geeTestBean.getSeccode(), geeTestResultBean, callback);
                            break;
                        case TYPE_REG_TRAN:
                            //2、用户注册
                            APIHelper.getInstance().verifyRegTran(geeTestBean.getNickName(), geeTestBean.getPassword(), geeTestBean.getToken(), geeTestResultBean, null, callback);
                            break;
                        case TYPE_BIND:
                            //3、绑定
                            APIHelper.getInstance().verifyBind(geeTestResultBean.getChallenge(), geeTestResultBean.getValidate(), geeTestResultBean.getSeccode(), callback);
                            break;
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(String error) {
                ToastUtils.showToast("");
            }

            @Override
            public void onClose() {
                if (iLiveDialog != null) {
                    // dismissOnUiThread lets these listener callbacks close the live dialog
                    // whichever thread they arrive on.
                    iLiveDialog.dismissOnUiThread();
                }
            }

            @Override
            public void onCancel() {
                if (iLiveDialog != null) {
                    iLiveDialog.dismissOnUiThread();
                }
                switch (type) {
                    case TYPE_CONSUME:
                        ToastUtils.showToast("");
                        break;
                    case TYPE_REG_TRAN:
                        ToastUtils.showToast("");
                        break;
                    case TYPE_BIND:
                        ToastUtils.showToast("");
                        break;
                }
            }
        });
    }

    /**
     * Same flow as showGeeTestDialog, plus a consume verification callback handed to the captcha
     * dialog.
     */
    public static void showGeeTestDialogWithCallback(Activity activity, final Dialog iDialog, final DefaultCallback callback, final GeeTestBean geeTestBean, final int type, final RegTranBean regTranBean,
                                                     final ConsumeVerificationManager.ConsumeVerificationCallback consumeVerificationCallback) {
        final GeeTestDialog geeTestDialog = new GeeTestDialog(activity, geeTestBean.getGtKey(), geeTestBean.getChallenge(), geeTestBean.getSuccess());
        // Set before the listeners, so the dialog holds the callback from the start.
        geeTestDialog.setConsumeVerificationCallback(consumeVerificationCallback);
        geeTestDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        geeTestDialog.setGeeTestListener(new GeeTestDialog.GeeTestListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    GeeTestResultBean geeTestResultBean = JSON.parseObject(result, GeeTestResultBean.class);
                    switch (type) {
                        case TYPE_CONSUME:
                            //1、消费验证
                            APIHelper.getInstance().verifyConsume(geeTestBean.getNickName(), geeTestBean.getPassword(), geeTestBean.getValidate(), geeTestBean.getSeccode(), geeTestResultBean, callback);
                            break;
                        case TYPE_REG_TRAN:
                            //2、用户注册
                            APIHelper.getInstance().verifyRegTran(geeTestBean.getNickName(), geeTestBean.getPassword(), geeTestBean.getToken(), geeTestResultBean, regTranBean, callback);
                            break;
                        case TYPE_BIND:
                            //3、绑定
                            APIHelper.getInstance().verifyBind(geeTestResultBean.getChallenge(), geeTestResultBean.getValidate(), geeTestResultBean.getSeccode(), callback);
                            break;
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(String error) {
                ToastUtils.showToast("");
            }

            @Override
            public void onClose() {
                if (iDialog != null) {
                    iDialog.dismiss();
                }
            }

            @Override
            public void onCancel() {
                if (iDialog != null) {
                    iDialog.dismiss();
                }
                switch (type) {
                    case TYPE_CONSUME:
                        ToastUtils.showToast("");
                        break;
                    case TYPE_REG_TRAN:
                        ToastUtils.showToast("");
                        break;
                    case TYPE_BIND:
                        ToastUtils.showToast("");
                        break;
                }
            }
        });
    }

    /**
     * Handles only TYPE_NICKNAME. The result goes to a DefaultStringCallback, and
     * nickNameVerificationCallback hears about dismissal of the captcha dialog.
     */
    public static void showGeeTestDialogForNickName(Activity activity, final DefaultStringCallback callback, final GeeTestBean geeTestBean, final String nickName, final int type, final NickNameVerificationManager.NickNameVerificationCallback nickNameVerificationCallback) {
        final GeeTestDialog geeTestDialog = new GeeTestDialog(activity, geeTestBean.getGtKey(), geeTestBean.getChallenge(), geeTestBean.getSuccess());
        geeTestDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Unlike the other methods, cancelling the captcha dialog itself notifies the
                // caller here, when the callback is not null.
                if (nickNameVerificationCallback != null) {
                    nickNameVerificationCallback.onCancel();
                }
            }
        });
        geeTestDialog.setGeeTestListener(new GeeTestDialog.GeeTestListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    GeeTestResultBean geeTestResultBean = JSON.parseObject(result, GeeTestResultBean.class);
                    switch (type) {
                        case TYPE_NICKNAME:
                            //1、昵称修改
                            APIHelper.getInstance().verifyNickName(nickName, geeTestResultBean.getChallenge(), geeTestResultBean.getValidate(), geeTestResultBean.getSeccode(), callback);
                            break;
                    }
                } catch (Exception e) {

                }
            }

            // Only a toast. Neither callback is told about the error.
            @Override
            public void onError(String error) {
                ToastUtils.showToast("");
            }

            // Closing is ignored here, as there is no caller dialog to dismiss.
            @Override
            public void onClose() {
            }

            @Override
            public void onCancel() {
                switch (type) {
                    case TYPE_NICKNAME:
                        // A cancel is reported to the caller as a failure with a null first
                        // argument and an empty message. No toast is shown.
                        callback.onFailure2(null, "");
                        break;
                }
            }
        });
    }
}
