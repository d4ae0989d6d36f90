/*
 * Runs a noble recharge payment for an activity: it validates the request, asks the server for an
 * order, and hands the returned payload to WeChat, Alipay or UnionPay according to the chosen pay
 * way. The order fields are saved on the instance so the later success path can pass them on.
 * Alipay runs on a worker thread and reports back through the handler. UnionPay reports through
 * onActivityResult, which the host activity has to forward, while WeChat is only launched here. On
 * success the optional listener is told; otherwise a result screen opens and the host activity
 * finishes.
 */
package tv.douyu.control.manager;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.zhy.http.okhttp.request.RequestCall;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.util.DYSDKBridgeUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.PayResult;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.NoblePayInfoBean;
import tv.douyu.model.bean.RechargeGoodsInfo;
import tv.douyu.model.bean.WxPaySignBean;
import tv.douyu.view.activity.PayResultActivity;
import tv.douyu.view.dialog.LoadingDialog;
import tv.douyu.view.dialog.MyAlertDialog;
import tv.douyu.view.helper.NiftyNotification;

/**
 * 支付管理器
 */
public class PayManager {

    /**
     * Pay way codes sent with the order request and used to pick the payment branch; 0 means none
     * was chosen.
     */
    public static final int PAY_WAY_WECHAT = 8;
    public static final int PAY_WAY_ALIPAY = 9;
    public static final int PAY_WAY_UNIONPAY = 10;

    /**
     * Message codes understood by the handler below.
     */
    private static final int MSG_ALIPAY_RESULT = 1;
    private static final int MSG_DISMISS_LOADING = 3;
    private static final int MSG_SECONDARY_PAY_RESULT = 100;

    /**
     * Set when the user cancels the loading dialog while a request is pending, so the next failure
     * callback skips its toast once.
     */
    private boolean cancelled = false;
    private Activity activity;
    private RequestCall request;
    private LoadingDialog loadingDialog;

    private String orderId;
    private String timeFormat;
    private String rechargeId;
    private String orderName;
    private double payPrice;
    private int payWay;


    /**
     * When true, the success path also calls the SDK bridge with a count of 0.
     */
    private boolean bridgeEnabled = false;
    private OnPayResultListener resultListener = null;

    public void setBridgeEnabled(boolean bridgeEnabled) {
        this.bridgeEnabled = bridgeEnabled;
    }

    /**
     * Created on the thread that constructs this manager, so Alipay results posted from the worker
     * thread are handled there.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ALIPAY_RESULT: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    if (payResult == null) {
                        ToastUtils.showToast("支付失败");
                    } else {
                        payResult.getResult();
                        String resultStatus = payResult.getResultStatus();
                        // Status 9000 leads to the success flow. 8000, 6001 and 6002 each get
                        // their own toast, and anything else, including the empty string left
                        // after an exception, shows a generic failure.
                        if (TextUtils.equals(resultStatus, "9000")) {
                            onPaySuccess();
                        } else {
                            if (TextUtils.equals(resultStatus, "8000")) {
                                ToastUtils.showToast("支付结果确认中");
                            } else if (TextUtils.equals(resultStatus, "6001")) {
                                ToastUtils.showToast("您已取消支付");
                            } else if (TextUtils.equals(resultStatus, "6002")) {
                                ToastUtils.showToast("网络连接出错");
                            } else {
                                ToastUtils.showToast("支付失败");
                            }
                        }
                    }
                    break;
                }

                case MSG_DISMISS_LOADING:
                    // Skipped once the activity is finishing, so no window is dismissed after the
                    // activity has gone.
                    if (loadingDialog != null && !activity.isFinishing()) {
                        loadingDialog.dismiss();
                    }
                    break;


                case MSG_SECONDARY_PAY_RESULT:
                    PayResult payResult = new PayResult((String) msg.obj);
                    if (payResult == null) {
                        ToastUtils.showToast("支付失败");
                    } else {
                        String resultStatus = payResult.getResultStatus();
                        if (TextUtils.equals(resultStatus, "9000")) {
                            // Unlike the Alipay case, a 9000 status here calls onEmptyPayResult
                            // instead of opening the result screen; the other statuses show the
                            // same toasts.
                            onEmptyPayResult();
                        } else {
                            if (TextUtils.equals(resultStatus, "8000")) {
                                ToastUtils.showToast("支付结果确认中");
                            } else if (TextUtils.equals(resultStatus, "6001")) {
                                ToastUtils.showToast("您已取消支付");
                            } else if (TextUtils.equals(resultStatus, "6002")) {
                                ToastUtils.showToast("网络连接出错");
                            } else {
                                ToastUtils.showToast("支付失败");
                            }
                        }
                    }
            }
        }
    };

    public PayManager(Activity activity) {
        this.activity = activity;
    }

    public void pay(int payWay, String rechargeId, RechargeGoodsInfo goodsInfo, double payPrice) {
        pay(payWay, rechargeId, goodsInfo, payPrice,null);
    }

    /**
     * 启动支付流程
     * @param payWay
     * @param rechargeId
     * @param goodsInfo
     * @param payPrice
     * @param listener
     */
    public void pay(int payWay, String rechargeId, RechargeGoodsInfo goodsInfo, double payPrice, OnPayResultListener listener) {
        // The loading dialog is created once, and its cancel hook aborts the in-flight order
        // request.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (request != null) {
                        cancelled = true;
                        request.cancel();
                    }
                }
            });
        }
        MasterLog.c("cici", "payWay: " + payWay);
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            // 网络断开
            NiftyNotification.getInstance().show(activity, "网络断开", R.id.notify_pay, null);
            return;
        }
        // Returns silently, unlike the other checks, and before any state is saved.
        if (goodsInfo == null) {
            return;
        }

        // The listener and order fields are saved before the login and field checks, so a rejected
        // call still replaces them.
        this.resultListener = listener;
        String orderName = goodsInfo.getGold();
        // 保存现场，为了在其他地方引用
        this.payWay = payWay;
        this.rechargeId = rechargeId;
        this.orderName = orderName;
        this.payPrice = payPrice;

        if (!UserInfoManger.getInstance().hasNickname()) {
            // 未登录
            ToastUtils.showToast("未登录");
            return;
        }

        // A price of 0 or below is rejected; onPaySuccess later treats 0 as missing data too.
        if (TextUtils.isEmpty(rechargeId) || TextUtils.isEmpty(orderName) || payPrice <= 0) {
            // 支付相关的信息不能为空
            ToastUtils.showToast("支付信息错误");
            return;
        }

        if (payWay == 0) {
            // 未选择支付方式
            ToastUtils.showToast("请选择支付方式");
            return;
        }

        loadingDialog.showLoadingMessage("正在获取订单信息");
        // A recharge id equal to the user's own nickname is sent as empty; the saved field keeps
        // the value the caller passed.
        rechargeId = UserInfoManger.getInstance().getConfigString("nickname").equals(rechargeId) ? "" : rechargeId;
        request = APIHelper.getInstance().requestNoblePayOrder(payWay,goodsInfo, rechargeId, new DefaultCallback<NoblePayInfoBean>() {

            @Override
            public void onStart() {
                super.onStart();
                // 延迟200ms隐藏loading
                handler.sendEmptyMessageDelayed(MSG_DISMISS_LOADING, 200);
            }

            @Override
            public void onFailure2(String errorCode, String msg) {
                super.onFailure2(errorCode, msg);
                // Sends a failure dot and shows the server message unless the user cancelled.
                onPayFailed(errorCode, msg);
            }

            @Override
            public void onSuccess2(NoblePayInfoBean bean) {
                super.onSuccess2(bean);
                if (bean == null) {
                    ToastUtils.showToast("服务器异常，请稍后再试");
                    return;
                }

                // 到这里，充值下单已经成功了
                PointManager.getInstance().sendDotWithRid("show_yuchi_topay_succ|page_pay|1", DotUtil.buildPayDotParams(payWay, null, String.valueOf(PayManager.this.payPrice)));
                // Uses the pay way given to this call; an unknown code does nothing even though
                // the order was created.
                switch (payWay) {
                    case PAY_WAY_WECHAT:
                        payWithWechat(bean);
                        break;
                    case PAY_WAY_ALIPAY:
                        payWithAlipay(bean);
                        break;
                    case PAY_WAY_UNIONPAY:
                        payWithUnionPay(bean);
                        break;

                    default:
                        break;
                }
            }
        });
    }

    private void payWithAlipay(NoblePayInfoBean b) {
        // The ext field carries the order string handed to the Alipay SDK.
        if (TextUtils.isEmpty(b.getExt())) {
            ToastUtils.showToast("错误订单信息");
            return;
        }

        orderId = b.getOrder_id();
        // Alipay returns no time format, so the result screen gets an empty one.
        timeFormat = "";

        final NoblePayInfoBean orderInfoBean = b;
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(activity);
                String result = "";
                try {
                    // PayTask.pay blocks until the Alipay flow ends, which is why it runs on its
                    // own thread; a thrown exception leaves result as the empty string.
                    result = alipay.pay(orderInfoBean.getExt(), false);
                } catch (Exception e) {
                    MasterLog.f("alipay.pay crash..");
                }

                Message msg = new Message();
                msg.what = MSG_ALIPAY_RESULT;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void payWithWechat(NoblePayInfoBean b) {
        WxPaySignBean signBean = null;
        try {
            // A parse exception is swallowed and ends in the same null check as an empty payload.
            signBean = JSON.parseObject(b.getExt(), WxPaySignBean.class);
        } catch (Exception e) {
        }
        if (signBean == null) {
            ToastUtils.showToast("服务器异常，请稍后再试");
            return;
        }

        SoraApplication soraApplication = SoraApplication.getInstance();
        // Copies the recharge id, order name, price, order id and time format into SoraApplication
        // fields under the names shown, before WeChat takes over.
        SoraApplication.cachedUid = rechargeId;
        SoraApplication.isFirstLaunch = false;
        SoraApplication.cachedName = orderName;
        SoraApplication.lastLatitude = payPrice;
        soraApplication.serverTag = b.getOrder_id();
        soraApplication.deviceToken = b.getTimeFormat();

        orderId = b.getOrder_id();
        timeFormat = b.getTimeFormat();

        // Each field is copied one-to-one from the server's signed bean; the request carries no
        // other data.
        final PayReq payReq = new PayReq();
        payReq.appId = signBean.getAppId();
        payReq.partnerId = signBean.getPartnerId();
        payReq.prepayId = signBean.getPrepayId();
        payReq.packageValue = signBean.getPackageValue();
        payReq.nonceStr = signBean.getNonceStr();
        payReq.timeStamp = signBean.getTimeStamp();
        payReq.sign = signBean.getSign();

        launchWechatPay(payReq);
    }

    private void payWithUnionPay(NoblePayInfoBean b) {
        JSONObject jsonObject = null;
        try {
            // UnionPay needs the transaction number under key tn; bad JSON or a missing key only
            // shows a toast.
            jsonObject = JSON.parseObject(b.getExt());
        } catch (Exception e) {
        }

        if (jsonObject != null && jsonObject.containsKey("tn")) {
            orderId = b.getOrder_id();
            timeFormat = null;
            // Starts the UnionPay flow; its outcome comes back to the host activity and must be
            // forwarded to onActivityResult.
            UPPayAssistEx.startPay(activity, null, null, jsonObject.getString("tn"), "00");
        } else {
            ToastUtils.showToast("支付参数错误");
        }
    }

    /**
     * Reads the pay_result extra: success runs the success flow, fail and cancel show toasts, and
     * any other value is ignored without a message. requestCode and resultCode are not checked.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            ToastUtils.showToast("支付失败");
            return;
        }

        String str = data.getExtras().getString("pay_result");
        if (TextUtils.isEmpty(str)) {
            ToastUtils.showToast("支付失败");
            return;
        }

        if (str.equalsIgnoreCase("success")) {
            // 成功
            onPaySuccess();
        } else if (str.equalsIgnoreCase("fail")) {
            // 失败
            ToastUtils.showToast("支付失败");
        } else if (str.equalsIgnoreCase("cancel")) {
            // 用户取消
            ToastUtils.showToast("您已取消支付");
        }
    }

    private void onPayFailed(String errorCode, String msg) {
        PointManager.getInstance().sendDotWithRid("show_yuchi_topay_fail|page_pay|1", DotUtil.buildPayDotParams(payWay, msg, payPrice+""));
        // The cancel flag is consumed here, so only the first failure after a cancel is silent.
        if (cancelled) {
            cancelled = false;
        } else {
            ToastUtils.showToast(msg);
        }

        MasterLog.g("recharge_pay", "支付方式= " + payWay + ",errorCode: " + errorCode + ", msg = " + msg);
    }

    // 启动微信支付
    private void launchWechatPay(PayReq payReq) {
        // The WeChat API object is created and registered on every launch; the request is sent
        // only after the install and version checks pass.
        final IWXAPI api = WXAPIFactory.createWXAPI(activity, null);
        if (api != null) {
            api.registerApp("YOUR_WECHAT_APP_ID");
            if (checkWechatAvailable(api)) {
                api.sendReq(payReq);
            }
        }
    }

    private void onPaySuccess() {
        // Missing order data means there is nothing to show, so the activity just finishes.
        if (TextUtils.isEmpty(rechargeId) || TextUtils.isEmpty(orderName) || payPrice == 0) {
            activity.finish();
            return;
        }

        // With a listener the caller decides what happens next: no result screen is opened and the
        // activity is not finished.
        if(resultListener != null) {
            resultListener.onPayResult(rechargeId, orderName, payPrice, true);
            if(bridgeEnabled) {
                DYSDKBridgeUtil.ignoreLegacyCount(0);
            }
            return;
        }


        // The result screen gets the saved order data; time_format is the server value for WeChat,
        // empty for Alipay and null for UnionPay.
        Intent profile = new Intent(activity, PayResultActivity.class);
        profile.putExtra("recharge_id", rechargeId);
        profile.putExtra("order_name", orderName);
        profile.putExtra("pay_price", payPrice);
        profile.putExtra("order_id", orderId);
        profile.putExtra("time_format", timeFormat);
        activity.startActivity(profile);

        if (bridgeEnabled) {
            DYSDKBridgeUtil.ignoreLegacyCount(0);
        }

        // Finishes the paying activity after starting the result screen, so going back does not
        // return to it.
        activity.finish();
    }

    /**
     * 二次支付的空处理
     */
    private void onEmptyPayResult() {
    }

    // 检测微信软件是否安装，并且版本支持sdk
    private boolean checkWechatAvailable(IWXAPI api) {
        // Returns true only when WeChat is installed and supports the API; each failing case shows
        // its own alert and returns false.
        if (api.isWXAppInstalled()) { // 判断是否安装
            if (api.isWXAppSupportAPI()) { // 判断api是否支持
                return true;
            }
            showAlert("微信版本过低，请先升级");
        } else {
            showAlert("您未安装微信，请先下载微信");
        }
        return false;
    }

    // 弹出提示框
    private void showAlert(String tip) {
        // The alert has only a close button and triggers no further action.
        MyAlertDialog myAlertDialog = new MyAlertDialog(activity);
        myAlertDialog.setMessage((CharSequence) tip);
        myAlertDialog.setNegativeButtonText("关闭");
        myAlertDialog.show();
    }

    /**
     * 支付成功的回调
     */
    public interface OnPayResultListener {
        /**
         * success is always true from this class, since only onPaySuccess calls it.
         */
        void onPayResult(String rechargeId, String orderName, double payPrice, boolean success);
    }
}
