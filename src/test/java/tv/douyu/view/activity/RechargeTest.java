/*
 * Signs in through APIHelper against an ApiStubServer created for each test, then drives
 * RechargeActivity: it waits for the balance and the product grid, picks a product or types a
 * custom amount, chooses WeChat and taps pay, and checks the order the server recorded. Setup
 * writes the debug preferences and applies the host setting before any request, and chains the
 * token save to the profile fetch. Tear-down logs out the singleton user and stops the server.
 */
package tv.douyu.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.douyu.view.activity.LoginTest.waitFor;

import android.content.Context;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import air.tv.douyu.king.R;
import server.ApiStubServer;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.LoginCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.AutoTestUtil;
import tv.douyu.misc.util.MD5;
import tv.douyu.model.bean.UserBean;
import tv.douyu.model.ssobean.SsoTokenBeans;
import tv.douyu.view.dialog.MyAlertDialog;

/** Recharging: the screen shows the server's products and balance and orders through the chosen pay way. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class RechargeTest {

    private ApiStubServer server;

    @Before
    public void signInAgainstTheStandIn() throws Exception {
        server = ApiStubServer.start(0);
        final Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the values are stored before applyHostSetting runs on
        // the next line.
        app.getSharedPreferences("DebugSp", Context.MODE_PRIVATE).edit()
                .putInt("run_mode", 5).putString("php_name", server.getBaseUrl()).commit();
        AutoTestUtil.applyHostSetting(app);
        // signed in as the login screen does it: tokens first, then the profile
        APIHelper.getInstance().login(app, true, "viewer01", MD5.md5("secret123"), "", "", new DefaultCallback<SsoTokenBeans>() {
            @Override
            public void onSuccess2(SsoTokenBeans tokens) {
                UserInfoManger.getInstance().saveSsoTokens(tokens);
                // The profile is requested only inside the token callback, so the two calls run in
                // order.
                APIHelper.getInstance().requestUserInfo(app, new LoginCallback() {
                    @Override
                    public void onSuccess(UserBean user) {
                        UserInfoManger.getInstance().saveUserInfo(user);
                    }
                });
            }
        });
        // Neither callback signals the test, so it polls for the nickname that the saved profile
        // should bring.
        assertTrue(waitFor(() -> UserInfoManger.getInstance().hasNickname()));
    }

    @After
    public void stop() {
        UserInfoManger.getInstance().logout();
        server.stop();
    }

    @Test
    public void anOrderPaidThroughAnAbsentWalletStaysUnpaid() throws Exception {
        final RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        final TextView balance = (TextView) recharge.findViewById(R.id.tv_balance);
        final GridView products = (GridView) recharge.findViewById(R.id.yu_chi_gridView);
        // Both values come from the server: the balance text containing 120 and exactly four
        // products in the grid.
        assertTrue(waitFor(() -> balance.getText().toString().contains("120") && products.getCount() == 4));
        assertEquals("鱼翅充值", ((TextView) recharge.findViewById(R.id.txt_title)).getText().toString());

        // the grid's third item: 300 for 30 yuan
        products.getAdapter().getView(2, null, products).findViewById(R.id.rly_context).performClick();
        // Selects WeChat as the pay way before the pay button is tapped.
        recharge.findViewById(R.id.rly_pay_wx).performClick();
        recharge.findViewById(R.id.recharge_btn).performClick();

        assertTrue("order made", waitFor(() -> server.getOrders().size() == 1));
        // the order's answer comes back on an HTTP thread; the pay way finds no WeChat client and says so
        assertTrue("the order's answer reached the pay way", waitFor(() -> ShadowDialog.getLatestDialog() instanceof MyAlertDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        List<JSONObject> orders = server.getOrders();
        // The order's fields are checked as the server recorded them: its pay type, and quantity
        // 300 with amount 30 from the third product.
        assertEquals("8", orders.get(0).getString("pt"));
        assertEquals("300", orders.get(0).getString("quantity"));
        assertEquals("30", orders.get(0).getString("amount"));
        // no WeChat client answers: unpaid, no result screen, the balance as before
        assertEquals("unpaid", orders.get(0).getString("status"));
        // No Activity was started, the screen is still open, and the balance still shows 120, so
        // the failed payment changed nothing visible.
        assertNull(shadowOf(recharge).getNextStartedActivity());
        assertFalse(recharge.isFinishing());
        assertTrue(balance.getText().toString(), balance.getText().toString().contains("120"));
    }

    /** A custom amount is ordered at the price the pay button shows (the gold at the products' discount). */
    @Test
    public void aCustomAmountIsOrderedAtTheShownPrice() throws Exception {
        final RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        final GridView products = (GridView) recharge.findViewById(R.id.yu_chi_gridView);
        assertTrue(waitFor(() -> products.getCount() == 4));
        // Uses the laid-out fourth cell, the one whose amount field takes typed text.
        products.getChildAt(3).findViewById(R.id.rly_context).performClick();
        // Lets the click's posted work finish before the amount is typed.
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) products.getChildAt(3).findViewById(R.id.amount_txt)).setText("66");
        // 66 at the products' rate of 300 for 30, which is ten to one, gives 66 / 10 = 6.6 on the
        // button.
        assertEquals("立即支付6.6元", ((TextView) recharge.findViewById(R.id.recharge_btn)).getText().toString());
        MobileLoginTest.draw(recharge, "recharge-custom");
        recharge.findViewById(R.id.rly_pay_wx).performClick();
        recharge.findViewById(R.id.recharge_btn).performClick();
        assertTrue("order made", waitFor(() -> server.getOrders().size() == 1));
        // The order carries the typed 66 and the price the button showed, 6.6.
        assertEquals("66", server.getOrders().get(0).getString("quantity"));
        assertEquals("6.6", server.getOrders().get(0).getString("amount"));
    }
}
