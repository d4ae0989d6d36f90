/*
 * Receives WeChat payment results: onCreate and onNewIntent pass the launching intent to the
 * WeChat API, which calls back onResp. For payment-type responses, success either shows a noble
 * purchase dialog or fills the order summary from fields on SoraApplication. Cancel or any other
 * error shows a toast and finishes. SoraApplication.isFirstLaunch selects the noble path and also
 * decides whether onCreate inflates the result layout, so the order views are set up only when it
 * is false. Back navigation always returns to RechargeActivity.
 */
package air.tv.douyu.king.wxapi;

import air.tv.douyu.king.R;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.InjectView;

import com.alibaba.fastjson.JSONObject;
import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ShardPreUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.model.bean.NoblePayUserInfo;
import tv.douyu.model.bean.PayNobleBean;
import tv.douyu.view.activity.RechargeActivity;
import tv.douyu.view.dialog.PayNobleSuccessDialog;
import tv.douyu.view.dialog.SendNobleSuccessDialog;
import tv.douyu.view.eventbus.UserInfoEvent;

/**
 * 微信支付回调Activity
 */
public class WXPayEntryActivity extends BaseBackActivity implements IWXAPIEventHandler {

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private IWXAPI wxApi;

    /**
     * onResp treats 0 as success, -2 as user cancel and any other errCode as a failure.
     */
    private final int OK_ERR_CODE = 0;
    private final int CANCEL_ERR_CODE = -2;
    /**
     * Names and ids must stay in step with WXPayEntryActivity$$ViewInjector, which assigns and
     * clears these fields.
     */
    @InjectView(R.id.tv_order_num)
    TextView tv_order_num;

    @InjectView(R.id.tv_pay_time)
    TextView tv_pay_time;
    @InjectView(R.id.lly_order_num)
    LinearLayout mLlyOrderNum;
    @InjectView(R.id.lly_order_time)
    LinearLayout mLlyOrderTime;
    @InjectView(R.id.tv_recharge_account)
    TextView tv_recharge_account;
    @InjectView(R.id.tv_order_name)
    TextView tv_order_name;
    @InjectView(R.id.tv_order_price)
    TextView tv_order_price;
    @InjectView(R.id.main_view)
    ScrollView main_view;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MasterLog.c("devtag", "onCreate");
        // finish() only schedules closing and execution continues, so the WeChat intent is still
        // handled below.
        if (TextUtils.isEmpty(SoraApplication.getInstance().cachedUid) && !SoraApplication.isFirstLaunch) {
            finish();
        }
        // On the noble path no layout is set, and results appear only through the dialogs in
        // showNobleSuccess.
        if (!SoraApplication.isFirstLaunch) {
            setContentView(R.layout.activity_pay_result);
            findViewById(R.id.tv_contact_qq).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickContactService(v);

                }
            });
        }
        // handleIntent dispatches the result to onResp or onReq on this object.
        wxApi = WXAPIFactory.createWXAPI(this, APP_ID);
        wxApi.handleIntent(getIntent(), this);

    }

    /**
     * Reached only when isFirstLaunch is false, the case in which onCreate inflated
     * activity_pay_result.
     */
    private void showOrderInfo() {
        main_view.setVisibility(View.VISIBLE);

        SoraApplication mContext = (SoraApplication) getApplication();
        tv_recharge_account.setText(SoraApplication.cachedUid);
        tv_order_name.setText(SoraApplication.cachedName + "鱼翅");
        // lastLatitude is shown as the price in yuan, and 0.0 leaves the price text as laid out;
        // for example, 30.0 displays "30.0元".
        if (SoraApplication.lastLatitude != 0.0) {
            tv_order_price.setText(SoraApplication.lastLatitude + "元");
        }

        // Each optional row is hidden when its value is null or empty.
        if (TextUtils.isEmpty(mContext.orderNum)) {
            mLlyOrderNum.setVisibility(View.GONE);
        } else {
            mLlyOrderNum.setVisibility(View.VISIBLE);
            tv_order_num.setText(mContext.orderNum);

        }
        if (TextUtils.isEmpty(mContext.payTime)) {
            mLlyOrderTime.setVisibility(View.GONE);
        } else {
            mLlyOrderTime.setVisibility(View.VISIBLE);
            tv_pay_time.setText(mContext.payTime);
        }
        // The empty check on cachedUid runs first, so equals is never called on a null uid.
        if (!TextUtils.isEmpty(SoraApplication.cachedUid) && SoraApplication.cachedUid.equals(UserInfoManger.getInstance().getString("nickname")))//如果充值账户为登录账号，则刷新个人信息
        {
            EventBus.getDefault().post(new UserInfoEvent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        MasterLog.c("devtag", "onNewIntent");
        // setIntent keeps getIntent() current when this instance is reused for a new result.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        MasterLog.c("devtag", "onResp");
        MasterLog.c("devtag", "wxPay errCode = " + resp.errCode);
        // Responses whose type is not 5 are ignored and leave the activity open.
        if (resp.getType() == 5) {
            switch (resp.errCode) {
                case OK_ERR_CODE:

                    if (SoraApplication.isFirstLaunch) {
                        showNobleSuccess();
                    } else {
                        showOrderInfo();
                    }
                    break;
                case CANCEL_ERR_CODE:
                    ToastUtils.show("您已取消支付");
                    finish();
                    break;
                default:
                    ToastUtils.show("支付失败");
                    finish();
                    break;

            }
        }
    }

    /**
     * Builds a QQ chat URI from the configured service number; when no app handles it,
     * startActivity throws and the toast is shown instead.
     */
    public void onClickContactService(View v) {
        try {
            String contactQQ = AppConfig.getInstance().getServiceQQ();
            String qqUrl = "mqqwpa://im/chat?chat_type=wpa&uin=" + contactQQ;
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl)));
        } catch (Exception e) {
            ToastUtils.show("未安装QQ或版本不支持");
        }
    }


    @Override
    public void onBackPressed() {
        // Back opens RechargeActivity and closes this screen rather than simply popping the back
        // stack.
        startActivity(new Intent(this, RechargeActivity.class));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {

            // The toolbar up button goes through the same back handling.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        MasterLog.c("devtag", "onResume");
        // The same page name is used in onPause so the tracked start and end pair up.
        UMengUtils.startPageTracking(this, "微信支付结果");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MasterLog.c("devtag", "onPause");
        UMengUtils.endPageTracking(this, "微信支付结果");
    }

    private void showNobleSuccess() {
        // Purchase details come from the static noblePayUserInfo, which feeds both dialogs and the
        // analytics dot below.
        NoblePayUserInfo info=SoraApplication.noblePayUserInfo;
        if (info.isPayForSelf()) {
            // When canShowDialog holds, a PayNobleBean with the current user id and level is saved
            // as JSON under pay_noble_success_info; the dialog is shown either way.
            if (info.canShowDialog()) {
                PayNobleBean bean = new PayNobleBean(UserInfoManger.getInstance().getUserId(), info.getLevel());
                ShardPreUtils.getInstance().putString("pay_noble_success_info", JSONObject.toJSON(bean).toString());
            }
            PayNobleSuccessDialog successDialog=new PayNobleSuccessDialog(this, info);
            // Dismissing either dialog finishes the activity, since this path inflated no result
            // layout.
            successDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
            successDialog.show();
        }else{
            SendNobleSuccessDialog successDialog=new SendNobleSuccessDialog(this,info);
            successDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
            successDialog.show();
        }
        // is_other is "0" when paying for oneself and "1" otherwise; the dot is sent right after
        // the dialog is shown, not on dismiss.
        PointManager.getInstance().sendDot("show_dynoble_topay_succ|page_dynoble_pay", DotUtil.buildKeyValueJson(new String[]{"level", info.getLevel(), "is_other", info.isPayForSelf()?"0":"1"}));

    }

}
