/*
 * Tracks the six-yuan first-recharge offer for the current user and runs its purchase.
 * checkForFirstRecharge6Rmb fetches the offer from the server, caches it in the single enum
 * instance and tells a listener whether it is available. isAvailable then reads either that cached
 * bean or the fp6 flag set through setFp6. showDialog opens the purchase dialog and records the
 * screen type from the player activity. pay builds the order from the cached bean's goods info and
 * the room, so it needs a successful check first. refreshStatus and postFirst6RmbSucBean only post
 * EventBus events.
 */
package tv.douyu.control.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.evmeto.lib.xdanmuku.bean.First6RmbSucBean;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;

import tv.douyu.base.AbsPlayerActivity;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.BadgeAnchorInfoBean;
import tv.douyu.model.bean.FirstRecharge6RmbBean;
import tv.douyu.model.bean.RechargeGoodsInfo;
import tv.douyu.model.bean.RoomInfoBean;
import tv.douyu.view.dialog.First6RMBRechargingDialog;
import tv.douyu.view.dialog.FirstRechargeErrDialog;
import tv.douyu.view.eventbus.AdornFirstRecharge6ObtainEvent;
import tv.douyu.view.eventbus.BadgeAnchorInfoEvent;

/**
 * 6元首冲专用逻辑。
 */
public enum FirstRecharge6RmbMgr {
    INSTANCE;

    /**
     * Null until checkForFirstRecharge6Rmb succeeds. Read by isAvailable(false) and by pay.
     */
    FirstRecharge6RmbBean firstRecharge6RmbBean = null;

    /**
     * Changed only through setFp6 and read only by isAvailable(true), where only "1" counts as
     * available.
     */
    private String fp6 = "0"; // 6元首冲标记，默认为 "0"

    public void showErrDialog(Context context) {
        new FirstRechargeErrDialog(context).show();
    }

    /**
     * 用户6元首冲情况。
     *
     * @param listener 回调
     */
    public void checkForFirstRecharge6Rmb(final onFirst6RmbCheckListener listener) {
        APIHelper.getInstance().getFirstRecharge6RmbInfo(new DefaultCallback<FirstRecharge6RmbBean>() {

            @Override
            public void onSuccess2(FirstRecharge6RmbBean bean) {
                super.onSuccess2(bean);
                // A null body is routed through onFailure2 with a local code, so the listener gets
                // onError rather than nothing.
                if (bean == null) {
                    onFailure2("-12343", "获取数据异常");
                    return;
                }
                // Cached before the listener runs, so a listener that calls isAvailable(false) or
                // pay from onAvailable sees the new bean.
                INSTANCE.firstRecharge6RmbBean = bean;
                if (listener != null) {
                    if ("1".equals(bean.getFp6())) {
                        listener.onAvailable();
                    } else {
                        // Any fp6 other than "1", including null, is reported as code "fp60" with
                        // a null message.
                        listener.onError("fp60", null);
                    }
                }
                EventBus.getDefault().post(new BadgeAnchorInfoEvent(null)); // 接口正常返回才接着执行徽章逻辑
            }

            @Override
            public void onFailure2(String code, String msg) {
                super.onFailure2(code, msg);
                if (listener != null) {
                    listener.onError(code, msg);
                }
            }
        });
    }

    public void setFp6(String fp6) {
        this.fp6 = fp6;
    }

    public boolean isAvailable(boolean weatherChcAdornFil) {
        // The flag picks the source: true reads the fp6 field, false reads the cached bean. For
        // example, with fp6 "1" and no cached bean, only isAvailable(true) can return true.
        boolean b = weatherChcAdornFil ? "1".equals(fp6) : (firstRecharge6RmbBean != null && "1".equals(firstRecharge6RmbBean.getFp6()));
        if (b) {
            // On the true branch the offer also needs badge info to be loaded and the user to have
            // no badge. The false branch keeps b as it is.
            b = weatherChcAdornFil ? UserBadgeManager.getInstance().isInfoReady() && !UserBadgeManager.getInstance().hasBadge() : b;
        }
        return b;
    }

    public void showDialog(Context context, String roomTid, RoomInfoBean roomInfoBean) {
        if (roomInfoBean == null) {
            ToastUtils.showToast("获取当前房间错误");
            return;
        }
        // A context that is not an Activity shows nothing and leaves screenType unchanged.
        if (context instanceof Activity) {
            String realTid = TextUtils.isEmpty(roomTid) ? "" : roomTid;
            new First6RMBRechargingDialog(context, realTid, roomInfoBean).show();
            if (context instanceof AbsPlayerActivity) {
                screenType = String.valueOf(((AbsPlayerActivity) context).getFollowType());
            }
        }
    }

    String screenType = "0"; // 是否是横屏面板点开的 default is "0"

    /**
     * Returns the value last set by showDialog from a player activity, or "0" if that never
     * happened.
     */
    public String getScreenType() {
        return screenType;
    }

    public void pay(Context context, int payType, RoomInfoBean bean) {
        // The goods object is changed in place, so the fields set below stay on it for later pay
        // calls.
        RechargeGoodsInfo product = firstRecharge6RmbBean.getRechargeGoodsInfo(); //获取用户当前购买的商品
        product.setBiz_no("gold"); // 业务类型
        product.setProduct_id(product.getPid());
        product.setFirst_pay("1");           // 是否为首冲
        product.setRoom_id(bean.getRoomId());        // 房间号
        product.setAnchor_uid(bean.getOwnerUid());      // 主播uid
        product.setAnchor_nickname(bean.getNickname());
        product.setCate_id(bean.getCid1());          // 分类id
        product.setTag_id(bean.getCid2());           // 标签id
        product.setPt(String.valueOf(payType));      // 支付通道
        try {
            // The amount is gold times discount, with a missing discount counting as 1. For
            // example, gold "6" with discount "0.5" gives 3.0. BigDecimal does the multiplication
            // exactly before the result is turned into a double.
            double money = NumberUtils.toDouble(new BigDecimal(product.getGold())
                    .multiply(new BigDecimal(product.getDiscount() == null ? "1" : product.getDiscount()))
                    .toString()); //计算支付金额
            new PayManager((Activity) context).pay(payType, UserInfoManger.getInstance().getConfigString("nickname"),
                    product, money, getOnPayResultListener());
        } catch (Exception e) {
            // Any exception from building the amount or starting the payment, such as an
            // unparsable number string or a context that is not an Activity, ends here with a
            // toast.
            Log.e("err", Log.getStackTraceString(e));
            ToastUtils.showToast("订单异常");
        }
    }

    private PayManager.OnPayResultListener getOnPayResultListener() {
        return new PayManager.OnPayResultListener() {
            @Override
            public void onPayResult(String errCode, String errMsg, double userMoney, boolean isPaySuc) {
            }
        };
    }

    public void postFirst6RmbSucBean(First6RmbSucBean bean) {
        EventBus.getDefault().post(new AdornFirstRecharge6ObtainEvent(bean));
    }

    /**
     * Callback for checkForFirstRecharge6Rmb. onAvailable runs only when fp6 is "1". onError
     * receives the server code, the local code for an empty body, or "fp60".
     */
    public interface onFirst6RmbCheckListener {
        void onAvailable();

        void onError(String code, String msg);
    }

    public void refreshStatus(BadgeAnchorInfoBean bean) {
        EventBus.getDefault().post(new BadgeAnchorInfoEvent(bean));
    }
}
