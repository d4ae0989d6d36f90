/*
 * Runs the purchase of a noble level, for the user or as a gift, through one of four payment
 * channels. requestPay checks the network, the login and the user info, shows a loading dialog and
 * asks the server for an order. On success it switches on the channel: in-app coins, WeChat,
 * Alipay or UnionPay. Alipay runs on a worker thread and returns to the UI thread to read its
 * status, and UnionPay results come back through onActivityResult, which the host activity has to
 * forward. Every success path ends in onPaySuccess, which reads the userInfo stored by the latest
 * requestPay, so requestPay must run before any result arrives.
 */
package tv.douyu.control.manager;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.evmeto.dot.PointManager;
import com.dy.live.utils.ThreadPoolUtils;
import com.orhanobut.logger.MasterLog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.zhy.http.okhttp.request.RequestCall;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.PayResult;
import tv.douyu.misc.util.ShardPreUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.NoblePayInfoBean;
import tv.douyu.model.bean.NoblePayUserInfo;
import tv.douyu.model.bean.PayNobleBean;
import tv.douyu.model.bean.WxPaySignBean;
import tv.douyu.view.dialog.LoadingDialog;
import tv.douyu.view.dialog.PayNobleSuccessDialog;
import tv.douyu.view.dialog.SendNobleSuccessDialog;

public class NoblePayManager {

    private static final String TAG = "NoblePayManager";

    /**
     * Payment channel codes. requestPay sends the chosen one to the server as a string and
     * switches on it when the order comes back; TYPE_YUCOIN is settled by the server response
     * alone, with no third-party SDK.
     */
    public static final int TYPE_WECHAT = 8;
    public static final int TYPE_ALIPAY = 9;
    public static final int TYPE_UNIONPAY = 10;
    public static final int TYPE_YUCOIN = 7;

    /**
     * Set by each requestPay call only after validation passes and read by every success path, so
     * a second request replaces the user info that a payment still pending will report.
     */
    private NoblePayUserInfo userInfo;
    private Activity activity;
    private LoadingDialog loadingDialog;
    /**
     * Kept so that cancelling the loading dialog can abort the order request in flight.
     */
    private RequestCall requestCall;

    public NoblePayManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns early with a toast when offline, when not logged in, when the level is empty, or
     * when gifting with no recipient nickname; for example, isPayForSelf false with an empty
     * nickname stops here.
     */
    public void requestPay(String roomId, int type, NoblePayUserInfo userInfo) {
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            ToastUtils.showToast("网络连接断开");
            return;
        }
        if (!UserInfoManger.getInstance().hasNickname()) {
            ToastUtils.showToast("未登录");
            return;
        }
        if (TextUtils.isEmpty(userInfo.getLevel()) || (!userInfo.isPayForSelf() &&
                TextUtils.isEmpty(userInfo.getNickName()))) {
            ToastUtils.showToast("支付信息错误");
            return;
        }
        this.userInfo = userInfo;
        // The dialog is created once per manager and then reused. Its cancel listener reads
        // requestCall at cancel time, so it aborts whichever request was started last.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (requestCall != null) {
                        requestCall.cancel();
                    }
                }
            });
        }
        if (type == TYPE_YUCOIN) {
            loadingDialog.showLoadingMessage("正在支付");
        } else {
            loadingDialog.showLoadingMessage("正在获取订单信息");
        }
        requestCall = APIHelper.getInstance().requestNoblePay(this.userInfo.getLevel(), String.valueOf(type), roomId,
                this.userInfo.isPayForSelf(), this.userInfo.getNickName(), new DefaultCallback<NoblePayInfoBean>() {

                    @Override
                    public void onStart() {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onFailure2(String error_code, String msg) {
                        ToastUtils.showToast(msg);
                        PointManager.getInstance().sendDotWithRid("show_dynoble_topay_fail|page_dynoble_pay",
                                DotUtil.buildKeyValueJson("level", NoblePayManager.this.userInfo.getLevel()));
                    }

                    @Override
                    public void onSuccess2(NoblePayInfoBean payInfo) {
                        // A null body gets the same server-error toast; a type other than the four
                        // constants matches no case and nothing further happens.
                        if (payInfo == null) {
                            ToastUtils.showToast("服务器异常，请稍后再试");
                            return;
                        }
                        switch (type) {
                            case TYPE_YUCOIN:
                                handleYcPayResult(payInfo);
                                break;
                            case TYPE_WECHAT:
                                startWechatPay(payInfo.getExt());
                                break;
                            case TYPE_ALIPAY:
                                payWithAlipay(payInfo.getExt());
                                break;
                            case TYPE_UNIONPAY:
                                payWithUnionPay(payInfo.getExt());
                                break;
                        }
                    }
                });
    }

    /**
     * ext is a JSON string from the order response. fastjson maps it onto WxPaySignBean, whose
     * fields are copied one-to-one into the PayReq; if parsing yields null, a toast is shown and
     * nothing is sent.
     */
    private void startWechatPay(String ext) {
        WxPaySignBean wxPaySignBean = JSON.parseObject(ext, WxPaySignBean.class);
        if (wxPaySignBean == null) {
            ToastUtils.showToast("服务器异常，请稍后再试");
            return;
        }
        // Puts the flag and the payer info on the application singleton before leaving for WeChat,
        // so code outside this manager can read them.
        SoraApplication.getInstance().isFirstLaunch = true;
        SoraApplication.getInstance().noblePayUserInfo = userInfo;
        PayReq req = new PayReq();
        req.appId = wxPaySignBean.getAppId();
        req.partnerId = wxPaySignBean.getPartnerId();
        req.prepayId = wxPaySignBean.getPrepayId();
        req.packageValue = wxPaySignBean.getPackageValue();
        req.nonceStr = wxPaySignBean.getNonceStr();
        req.timeStamp = wxPaySignBean.getTimeStamp();
        req.sign = wxPaySignBean.getSign();
        sendWechatRequest(req);
    }

    private void sendWechatRequest(PayReq req) {
        // No request is sent when the API object is null or isWechatReady returns false; in the
        // latter case the user sees only the toast from isWechatReady.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, null);
        if (api != null) {
            api.registerApp("YOUR_WECHAT_APP_ID");
            boolean isPaySupported = isWechatReady(api);
            if (isPaySupported) {
                api.sendReq(req);
            }
        }
    }

    /**
     * Checks installation first and API support second, with a separate toast for each failing
     * step.
     */
    private boolean isWechatReady(IWXAPI api) {
        boolean isPaySupported = false;
        if (api.isWXAppInstalled()) {
            if (api.isWXAppSupportAPI()) {
                isPaySupported = true;
            } else {
                ToastUtils.showToast("微信版本过低，请先升级");
            }
        } else {
            ToastUtils.showToast("您未安装微信，请先下载微信");
        }
        return isPaySupported;
    }

    /**
     * PayTask.pay blocks, so it runs on the shared thread pool. An exception is only logged, so
     * the user gets no result toast in that case.
     */
    private void payWithAlipay(final String payInfo) {
        Runnable alipayTask = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                try {
                    String result = alipay.pay(payInfo, false);
                    onAlipayResult(result);
                } catch (Exception e) {
                    MasterLog.f(TAG, "alipay.pay crash..");
                }
            }
        };

        ThreadPoolUtils.execute(alipayTask);
    }

    /**
     * Posts to the UI thread because the toasts and success dialogs need it. "8000" and "6001" get
     * their own toasts, and any other status that is not "9000" gets a generic failure toast.
     */
    private void onAlipayResult(final String resultStr) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PayResult result = new PayResult(resultStr);
                if (result == null) {
                    ToastUtils.showToast("支付失败");
                } else {
                    String resultStatus = result.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) { // 判断resultStatus 为“9000”则代表支付成功
                        onPaySuccess();
                    } else {
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtils.showToast("支付结果确认中");
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            ToastUtils.showToast("您已取消支付");
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            ToastUtils.showToast("网络连接出错");
                        } else {
                            ToastUtils.showToast("支付失败");
                        }


                    }
                }
            }
        });
    }

    /**
     * ext must be JSON holding a "tn" value; without it a toast is shown and the SDK is not
     * started. The outcome returns later through onActivityResult.
     */
    private void payWithUnionPay(String ext) {
        JSONObject json = JSON.parseObject(ext);
        if (!json.containsKey("tn")) {
            ToastUtils.showToast("支付参数错误");
        } else {
            String tn = json.getString("tn");

            UPPayAssistEx.startPay(activity, null, null, tn, "00");
        }
    }

    /**
     * The coin payment completes on the server, so only an action of "success" leads to
     * onPaySuccess; any other action shows nothing.
     */
    private void handleYcPayResult(NoblePayInfoBean payInfo) {
        if ("success".equals(payInfo.getAction())) {
            MasterLog.g(TAG, "buy noble by yc success");
            onPaySuccess();
        }
    }

    /**
     * Shared finish for every channel. A self-purchase may first save a PayNobleBean of user id
     * and level as JSON in preferences (when canShowDialog is true) and then shows the purchase
     * dialog; a gift shows the send dialog. Both send a dot with is_other "0" for self and "1" for
     * gift.
     */
    private void onPaySuccess() {
        if (userInfo.isPayForSelf()) {
            if (userInfo.canShowDialog()) {
                PayNobleBean bean = new PayNobleBean(UserInfoManger.getInstance().getUserId(), userInfo.getLevel());
                ShardPreUtils.getInstance().putString("pay_noble_success_info", JSONObject.toJSON(bean).toString());
            }
            PayNobleSuccessDialog payNobleSuccessDialog = new PayNobleSuccessDialog(activity, userInfo);
            payNobleSuccessDialog.show();
        } else {
            SendNobleSuccessDialog sendNobleSuccessDialog = new SendNobleSuccessDialog(activity, userInfo);
            sendNobleSuccessDialog.show();
        }
        PointManager.getInstance().sendDotWithRid("show_dynoble_topay_succ|page_dynoble_pay",
                DotUtil.buildKeyValueJson("level", userInfo.getLevel(), "is_other", userInfo.isPayForSelf() ? "0" : "1"));
    }

    /**
     * requestCode and resultCode are ignored; only the "pay_result" extra counts, compared
     * case-insensitively. A value other than success, fail or cancel shows nothing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            ToastUtils.showToast("支付失败");
        } else {
            String str = data.getExtras().getString("pay_result");
            if (TextUtils.isEmpty(str)) {
                ToastUtils.showToast("支付失败");
            } else if (str.equalsIgnoreCase("success")) {
                onPaySuccess();
            } else if (str.equalsIgnoreCase("fail")) {
                ToastUtils.showToast("支付失败");
            } else if (str.equalsIgnoreCase("cancel")) {
                ToastUtils.showToast("您已取消支付");
            }
        }
    }
}
