/*
 * Shows the result of a recharge from extras in the launching Intent: account, order name, price,
 * order number and payment time. Rows for the order number and time are hidden when their extras
 * are missing or empty. When the recharged account equals the stored nickname, a UserInfoEvent is
 * posted on the default EventBus. A contact link opens a QQ chat with the help account, and page
 * tracking is started in onResume and ended in onPause under the same page name.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import de.greenrobot.event.EventBus;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.view.eventbus.UserInfoEvent;

public class PayResultActivity extends BaseBackActivity {

    @InjectView(R.id.tv_order_num)
    TextView tv_order_num;
    @InjectView(R.id.tv_pay_time)
    TextView tv_pay_time;
    @InjectView(R.id.tv_recharge_account)
    TextView tv_recharge_account;
    @InjectView(R.id.tv_order_name)
    TextView tv_order_name;
    @InjectView(R.id.tv_order_price)
    TextView tv_order_price;
    @InjectView(R.id.lly_order_num)
    LinearLayout mLlyOrderNum;
    @InjectView(R.id.lly_order_time)
    LinearLayout mLlyOrderTime;
    @InjectView(R.id.main_view)
    ScrollView main_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindOrderInfo reads the injected fields straight away, so they must be bound by the time
        // the layout is set.
        setContentView(R.layout.activity_pay_result);
        bindOrderInfo();
    }

    private void bindOrderInfo() {
        main_view.setVisibility(View.VISIBLE);

        String rechargeId = getIntent().getStringExtra("recharge_id");
        String orderName = getIntent().getStringExtra("order_name");
        // A missing extra reads as 0, which is then treated as no price.
        double payPrice = getIntent().getDoubleExtra("pay_price", 0);
        String orderId = getIntent().getStringExtra("order_id");
        String timeFormat = getIntent().getStringExtra("time_format");

        tv_recharge_account.setText(rechargeId);
        tv_order_name.setText(orderName + "鱼翅");
        // When the price is 0 the price view keeps its layout text; otherwise a double such as 6
        // prints as "6.0元".
        if (payPrice != 0) {
            tv_order_price.setText(payPrice + "元");
        }

        // isEmpty is true for both null and "", so either hides the whole order-number row.
        if (TextUtils.isEmpty(orderId)) {
            mLlyOrderNum.setVisibility(View.GONE);
        } else {
            mLlyOrderNum.setVisibility(View.VISIBLE);
            tv_order_num.setText(orderId);
        }

        // Same rule as the order number: a null or empty time hides its row.
        if (TextUtils.isEmpty(timeFormat)) {
            mLlyOrderTime.setVisibility(View.GONE);
        } else {
            mLlyOrderTime.setVisibility(View.VISIBLE);
            tv_pay_time.setText(timeFormat);
        }

        // Recharged the current user's own account: refresh the user info
        if (!TextUtils.isEmpty(rechargeId) &&
                rechargeId.equals(UserInfoManger.getInstance().getConfigString("nickname"))) {
            EventBus.getDefault().post(new UserInfoEvent());
        }
    }

    @OnClick(R.id.tv_contact_qq)
    public void onClickContactService(View view) {
        try {
            // The QQ id from AppConfig is appended as the uin parameter of the mqqwpa chat link.
            String qqUrl = "mqqwpa://im/chat?chat_type=wpa&uin=" +
                    AppConfig.getInstance().getHelpQq();
            // With no app able to open the mqqwpa link, startActivity throws, and the catch below
            // shows a toast instead of crashing.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl)));
        } catch (Exception e) {
            ToastUtils.showToast("未安装QQ或版本不支持");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one passed in onPause so the start and end tracking calls
        // pair up.
        UMengUtils.startPageTracking(this, "支付结果");
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMengUtils.endPageTracking(this, "支付结果");
    }
}
