/*
 * Runs a recharge screen where the user picks a gold package and a pay method, for their own
 * account or for another typed account, and then hands the order to PayManager. onCreate sets up
 * views, loads ads and fetches a RechargeInfoBean. The load callback stores rechargeInfo,
 * preselects a pay row through onSwitchPayType, appends a custom-amount entry to goodsList and
 * creates the RechargeAdapter once. A DataSetObserver on that adapter recomputes totalAmount and
 * the reward notice on every data change. The pay button runs validateAndRecharge, which checks
 * the price data and minimum amount, verifies another account when needed and ends in doPay, while
 * the shared handler debounces the other-account lookup and hides the gift tip.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.InjectView;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.request.RequestCall;

import douyu.domain.extension.ImageLoader;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.control.adapter.RechargeAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.control.manager.FirstRecharge6RmbMgr;
import tv.douyu.control.manager.FirstRechargeManager;
import tv.douyu.control.manager.PayManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.StatusBarUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.model.bean.PaySwitch;
import tv.douyu.model.bean.RechargeGoodsInfo;
import tv.douyu.model.bean.RechargeInfoBean;
import tv.douyu.view.dialog.LoadingDialog;
import tv.douyu.view.dialog.RechargeRuleDetailDialog;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.ScaleRelativeLayout;

/**
 * Screen state lives in the injected views plus the fields below; most of it is filled only after
 * loadRechargeInfo succeeds.
 */
public class RechargeActivity extends BaseBackActivity {
    private static final int MIN_ACCOUNT_LENGTH = 3;
    @InjectView(R.id.slider_ad)
    SliderLayout mSliderLayout;//广告展示
    @InjectView(R.id.scale_rly_ad)
    ScaleRelativeLayout mScaleRlyAd;//广告底图
    @InjectView(R.id.rly_pay_wx)
    RelativeLayout mRlyPayWX;//微信支付
    @InjectView(R.id.rly_pay_ali)
    RelativeLayout mRlyPayAli;//支付宝支付
    @InjectView(R.id.rly_pay_yl)
    RelativeLayout mRlyPayYL;//银联
    @InjectView(R.id.yu_chi_gridView)
    GridView mYcGridView;//鱼翅定价

    @InjectView(R.id.edit_other_account)
    EditText mEditOtherAccount;//代充账号编辑框
    @InjectView(R.id.tv_my_account)
    TextView mTvMyNickName;//我的昵称
    @InjectView(R.id.rly_recharge_to_me)
    RelativeLayout mRlySelfLayout;//给自己充值的布局
    @InjectView(R.id.rly_recharge_to_other)
    RelativeLayout mRlyOtherLayout;//给别人充值的布局
    @InjectView(R.id.tv_pay_type)
    TextView mTvCuurPayType;//当前支付方式
    @InjectView(R.id.tv_pay_notify)
    TextView mTvPayNotify;//支付提示信息
    @InjectView(R.id.tv_yc_no)
    TextView mTvYCNumHint;//充值数量
    @InjectView(R.id.tv_balance)
    TextView mTvBalance;//余额
    @InjectView(R.id.tv_recharge_notify)
    TextView mTvRechargeNotify;//充值提示
    @InjectView(R.id.recharge_btn)
    TextView mTvPay;//支付按钮
    @InjectView(R.id.main_layout)
    RelativeLayout mMainLayout;//主布局
    @InjectView(com.evmeto.yuba.R.id.scrollView)
    ScrollView mScrollView;//滚动视图
    @InjectView(com.evmeto.yuba.R.id.tv_tip_text)
    TextView mTvTip;//小提示
    @InjectView(R.id.imgv_first_recharge_ad)
    ImageView mImgvFirstRechargeAd;
    @InjectView(R.id.lly_show_error)
    LinearLayout mLlyShowError;
    @InjectView(R.id.imgv_other_user_icon)
    CustomImageView mImgvOtherUserIcon;
    /**
     * Created lazily on the first doPay; onActivityResult forwards results only once it exists.
     */
    private PayManager payManager;
    private boolean isSelfRecharge = true;//给自己充值还是给他人充值,true给自己充值
    /**
     * The pay row currently marked selected; getSelectedPayType maps its id to a type code and
     * returns 0 while it is null.
     */
    private View selectedPayView;
    /**
     * Null until the first successful load; onSwitchPayType and validateAndRecharge return early
     * while it is null.
     */
    private RechargeInfoBean rechargeInfo;
    /**
     * Price in yuan computed by updateTotalPrice from the selected goods; the pay button text and
     * the limit checks in doPay read it.
     */
    private double totalAmount;
    private RechargeAdapter rechargeAdapter;
    /**
     * The same list instance is handed to the adapter, so later loads clear and refill it rather
     * than replacing it.
     */
    private List<RechargeGoodsInfo> goodsList = new ArrayList<>();
    /**
     * Set in validateAndRecharge just before payment: the nickname text for self recharge, the
     * typed account otherwise.
     */
    private String targetAccount;
    private LoadingDialog loadingDialog;
    public static final int MSG_QUERY_ACCOUNT = 286331426;
    public static final int MSG_HIDE_TIP = 286331153;
    /**
     * Handles the delayed account lookup and the tip hiding; the handler is also passed into
     * RechargeAdapter.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_QUERY_ACCOUNT:
                    String account = mEditOtherAccount.getText().toString().trim();
                    // Length is checked again because the text can change during the 2000 ms
                    // delay; under 3 characters no lookup is sent.
                    if (account.length() >= 3) {
                        queryOtherUser(account);
                    }
                    break;

                case MSG_HIDE_TIP:
                    mTvTip.setVisibility(View.GONE);
                    break;
            }
        }
    };
    private DataSetObserver adapterObserver;
    private RechargeRuleDetailDialog ruleDetailDialog;
    /**
     * The latest avatar lookup, kept so a newer keystroke can cancel it before scheduling another.
     */
    private RequestCall queryCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        // Views are prepared before the loads start, so the load callbacks find listeners and
        // default texts already in place.
        initViews();
        loadAds();
        loadRechargeInfo();
        PointManager.getInstance().sendDot("init_page_pay|page_pay|1");
        showGiftTip();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // notifyDataSetChanged fires the adapter observer, which recomputes totalAmount and the
        // notice on return; the refresh is skipped while the custom-amount entry is selected.
        if (rechargeAdapter != null && !rechargeAdapter.customAmountSelected) {
            rechargeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.toolbar_color));
    }

    /**
     * Left empty so nothing is added here; the toolbar is built in setToolBarInfo instead.
     */
    @Override
    public void addToolBar(int layout) {

    }

    @Override
    protected void setToolBarInfo() {
        Toolbar toolBar = (Toolbar) findViewById(com.evmeto.yuba.R.id.tool_bar);
        setSupportActionBar(toolBar);
        toolBar.showOverflowMenu();

        getLayoutInflater().inflate(R.layout.view_action_bar, toolBar);
        toolBar.setContentInsetsRelative(0, 0);
        btn_back = (ImageView) toolBar.findViewById(com.evmeto.bridge.R.id.btn_back);
        txt_title = (TextView) toolBar.findViewById(R.id.txt_title);
        txt_title.setText(getTitle());
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    //初始化界面控件
    private void initViews() {
        // This nickname text is also what validateAndRecharge sends as targetAccount for self
        // recharge.
        mTvMyNickName.setText(UserInfoManger.getInstance().getValue("nickname"));
        mTvMyNickName.setSelected(true);//滚动显示
        mTvBalance.setText(String.format(getResources().getString(R.string.balance_yuchi), "0"));
        // Touching the background closes the soft keyboard; returning true consumes the touch.
        mMainLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                DeviceUtils.closeSoftInput(getActivity());
                return true;
            }
        });
        mEditOtherAccount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is consumed; other actions return false so default editor
                // handling still runs.
                boolean consumer = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    DeviceUtils.hideSoftInput(getActivity(), mEditOtherAccount);
                    consumer = true;
                }
                return consumer;
            }
        });

        mEditOtherAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Debounced lookup: from the third character on, each change clears the avatar,
                // drops the pending message and cancels the running query, then schedules a new
                // one 2000 ms later. Typing "abcd" quickly therefore sends one lookup for "abcd"
                // rather than one for "abc" and one for "abcd".
                String account = s.toString().trim();
                if (account.length() >= 3) {//输入的账号至少3位才查询
                    if (!mImgvOtherUserIcon.isShown()) {
                        mImgvOtherUserIcon.setVisibility(View.VISIBLE);
                    }
                    mImgvOtherUserIcon.setController(null);
                    handler.removeMessages(MSG_QUERY_ACCOUNT);
                    if (queryCall != null) queryCall.cancel();
                    handler.sendEmptyMessageDelayed(MSG_QUERY_ACCOUNT, 2000);
                } else {
                    // INVISIBLE rather than GONE keeps the icon's space so the row layout does not
                    // shift.
                    if (mImgvOtherUserIcon.isShown()) {
                        mImgvOtherUserIcon.setVisibility(View.INVISIBLE);
                    }
                }
                // Runs on every change because the other-account notice embeds the typed account.
                updateRechargeNotify();
            }
        });

        mImgvFirstRechargeAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PushH5WebViewActivity.launch(RechargeActivity.this, APIHelper.getInstance().getFirstRechargeAdUrl());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The observer is registered once, in the first successful load, and released here.
        if (rechargeAdapter != null && adapterObserver != null)
            rechargeAdapter.unregisterDataSetObserver(adapterObserver);
    }

    @Override
    public void onBackPressed() {
        DeviceUtils.closeSoftInput(this);
        finish();
    }

    /**
     * Takes a View so it can serve as a click handler; sends a tracking dot and then switches
     * between self and other-account mode.
     */
    public void rechargeOther(View view) {
        PointManager.getInstance().sendDot("click_yuchi_othername|page_pay|1");
        toggleAccountMode();
    }

    public void changeAccount(View view) {
        toggleAccountMode();
    }


    public void recharge(View view) {
        // The dot carries the current pay type and totalAmount and is sent before validation, so
        // it is recorded even when validation rejects the payment.
        PointManager.getInstance().sendDotWithRid("click_yuchi_topay|page_pay|1", DotUtil.getPayDotExt(getSelectedPayType(), null, String.valueOf(totalAmount)));
        validateAndRecharge();
    }

    public void onClick2Detail(View view) {
        PointManager.getInstance().sendDot("click_yuchi_payinform|page_pay");
        // Created on first use and reused for later clicks.
        if (ruleDetailDialog == null)
            ruleDetailDialog = new RechargeRuleDetailDialog(this);
        ruleDetailDialog.show();
    }

    public void onSwitchPayType(View payTypeView) {
        // Does nothing until the recharge info and its pay switch have loaded.
        if (rechargeInfo == null || rechargeInfo.getPayMethodSwitch() == null)
            return;
        // A method is enabled only when its switch is "1"; a disabled one shows a toast and keeps
        // the previous selection.
        if (payTypeView.getId() == R.id.rly_pay_ali && !"1".equals(rechargeInfo.getPayMethodSwitch().aliPay)) {
            ToastUtils.showToast("不支持支付宝支付");
            return;
        } else if (payTypeView.getId() == R.id.rly_pay_wx && !"1".equals(rechargeInfo.getPayMethodSwitch().weixinPay)) {
            ToastUtils.showToast("不支持微信支付");
            return;
        } else if (payTypeView.getId() == R.id.rly_pay_yl && !"1".equals(rechargeInfo.getPayMethodSwitch().unionPay)) {
            ToastUtils.showToast("不支持银联支付");
            return;
        }
        // Only one row stays selected: the old row is deselected before the new one is marked.
        if (selectedPayView != null)
            selectedPayView.setSelected(false);
        switch (payTypeView.getId()) {
            case R.id.rly_pay_wx:
                mTvCuurPayType.setText(getResources().getString(R.string.pay_type_wx));
                // The limit line is shown only when the limit is non-empty and not "0"; a limit of
                // "500" gives "单笔最高限额500元", while "0" or empty clears the line.
                mTvPayNotify.setText(rechargeInfo.getMaxLimit() != null && !TextUtils.isEmpty(rechargeInfo.getMaxLimit().getWeixinPay()) && !"0".equals(rechargeInfo.getMaxLimit().getWeixinPay()) ? "单笔最高限额" + rechargeInfo.getMaxLimit().getWeixinPay() + "元" : "");
                mRlyPayWX.setSelected(true);
                // The stored type code (8 here, matching getSelectedPayType) is what
                // loadRechargeInfo reads to preselect this method next time.
                FirstRechargeManager.getInstance().setChoosedPayType(8);
                break;
            case R.id.rly_pay_ali:
                mTvCuurPayType.setText(getResources().getString(R.string.pay_type_ali));
                mTvPayNotify.setText(rechargeInfo.getMaxLimit() != null && !TextUtils.isEmpty(rechargeInfo.getMaxLimit().getAliPay()) && !"0".equals(rechargeInfo.getMaxLimit().getAliPay()) ? "单笔最高限额" + rechargeInfo.getMaxLimit().getAliPay() + "元" : "");
                mRlyPayAli.setSelected(true);
                FirstRechargeManager.getInstance().setChoosedPayType(9);
                break;
            case R.id.rly_pay_yl:
                mTvCuurPayType.setText(getResources().getString(R.string.pay_type_yl));
                mTvPayNotify.setText(rechargeInfo.getMaxLimit() != null && !TextUtils.isEmpty(rechargeInfo.getMaxLimit().getUnionPay()) && !"0".equals(rechargeInfo.getMaxLimit().getUnionPay()) ? "单笔最高限额" + rechargeInfo.getMaxLimit().getUnionPay() + "元" : "");
                mRlyPayYL.setSelected(true);
                FirstRechargeManager.getInstance().setChoosedPayType(10);
                break;
        }
        selectedPayView = payTypeView;
    }

    /**
     * Retry action for the error layout; it reruns the whole info load.
     */
    public void onClickLoadRetry(View view) {
        loadRechargeInfo();
    }

    private void doPay() {
        // The bridge flag is read once, from the intent extra "fromMessageSDK", when the manager
        // is first created.
        if (payManager == null) {
            payManager = new PayManager(this);
            payManager.setBridgeEnabled(getIntent().getBooleanExtra("fromMessageSDK", false));
        }
        int type = getSelectedPayType();
        // Per-method limit check: a missing, unparseable or absent limit (a null limit object ends
        // in the catch) stays -1, and 0 or less means no check. With a limit of "500" and
        // totalAmount 600.0 the payment stops with a toast; with "0" it proceeds.
        if (type == 9) {
            int aliLimit = -1;
            try {
                aliLimit = NumberUtils.parseIntOrDefault(rechargeInfo.getMaxLimit().getAliPay(), -1);
            } catch (Exception e) {
            }
            if (aliLimit > 0 && totalAmount > aliLimit) {
                ToastUtils.showToast("支付金额超过支付宝最大限额");
                return;
            }
        }
        if (type == 8) {
            int weixinLimit = -1;
            try {
                weixinLimit = NumberUtils.parseIntOrDefault(rechargeInfo.getMaxLimit().getWeixinPay(), -1);
            } catch (Exception e) {
            }
            if (weixinLimit > 0 && totalAmount > weixinLimit) {
                ToastUtils.showToast("支付金额超过微信最大限额");
                return;
            }
        }
        if (type == 10) {
            int unionLimit = -1;
            try {
                unionLimit = NumberUtils.parseIntOrDefault(rechargeInfo.getMaxLimit().getUnionPay(), -1);
            } catch (Exception e) {
            }
            if (unionLimit > 0 && totalAmount > unionLimit) {
                ToastUtils.showToast("支付金额超过银联最大限额");
                return;
            }
        }
        // The adapter's selected goods and the computed totalAmount go to PayManager; the type
        // code is 0 if no pay row was ever selected.
        payManager.pay(getSelectedPayType(), targetAccount, rechargeAdapter.getSelectedGoods(), totalAmount);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Forwards results so a pay flow started by PayManager can finish; with no payment
        // started, nothing happens.
        if (payManager != null) {
            payManager.onActivityResult(requestCode, resultCode, data);
        }
    }


    private void validateAndRecharge() {
        // Without price data, a reload is started and this tap is dropped; the user must tap again
        // once it arrives.
        if (rechargeInfo == null) {
            ToastUtils.showToast("暂未获取单价");
            loadRechargeInfo();
            return;
        } else {
            int amount = 0;
            try {
                // Reads the gold count of the selected goods; any failure, such as no selection,
                // leaves 0 and stops at the check below.
                amount = NumberUtils.parseInt(rechargeAdapter.getSelectedGoods().getGold());
            } catch (Exception e) {
            }
            if (amount <= 0 || totalAmount <= 0) {
                ToastUtils.showToast("请选择充值鱼翅数量");
                return;
            }

            // The minimum defaults to 10 when missing or unparseable and drops to 6 while the
            // first-recharge 6 offer is available.
            int minAmount = NumberUtils.parseIntOrDefault(rechargeInfo.getMinAmount(), 10);
            if (FirstRecharge6RmbMgr.INSTANCE.isAvailable(false))
                minAmount = 6;
            // When firstPay is "1", a gold count of 1 is exempt from the minimum: with a minimum
            // of 10, amount 1 passes and amount 5 is rejected. When firstPay is not "1", amount 1
            // is rejected too.
            if ("1".equals(rechargeInfo.getFirstPay()) && (amount < minAmount && amount != 1)) {//1鱼翅例外
                ToastUtils.showToast(String.format("最低充值%d鱼翅", minAmount));
                return;
            } else if (!"1".equals(rechargeInfo.getFirstPay()) && (amount < minAmount)) {
                ToastUtils.showToast(String.format("最低充值%d鱼翅", minAmount));
                return;
            }
        }

        // Self recharge pays at once with the nickname; other-account recharge needs non-empty
        // text and a server-side verification first.
        if (isSelfRecharge) {
            targetAccount = mTvMyNickName.getText().toString().trim();
            doPay();
        } else {
            targetAccount = mEditOtherAccount.getText().toString().trim();
            if (TextUtils.isEmpty(targetAccount)) {
                ToastUtils.showToast("请输入需要充值的账号");
                return;
            }
            verifyAccountThenPay(targetAccount);
        }
    }

    private void verifyAccountThenPay(String account) {
        // doPay runs only on a successful verification; on failure the server message is shown
        // when it is not null.
        APIHelper.getInstance().verifyAccount(this, account, new DefaultStringCallback() {
            @Override
            public void onFailure2(String errorCode, String msg) {
                super.onFailure2(errorCode, msg);
                if (msg != null)
                    ToastUtils.showToast(msg);
            }

            @Override
            public void onSuccess3(String data) {
                super.onSuccess3(data);
                doPay();
            }
        });
    }

    //查询其他用户的头像
    private void queryOtherUser(String account) {
        // The avatar is shown only if the returned nickname equals the current edit text, so a
        // response for older input, or for a different spelling, displays nothing. JSON errors are
        // printed and otherwise ignored.
        queryCall = APIHelper.getInstance().queryUser(account, new DefaultStringCallback() {
            @Override
            public void onFailure2(String errorCode, String msg) {
                super.onFailure2(errorCode, msg);
            }

            @Override
            public void onSuccess3(String data) {
                super.onSuccess3(data);
                try {
                    JSONObject jo = new JSONObject(data);
                    String avataUrl = jo.optString("avatar");
                    String userName = jo.optString("nickname");
                    String curEditAccount = mEditOtherAccount.getText().toString().trim();
                    if (!TextUtils.isEmpty(curEditAccount) && curEditAccount.equals(userName) && !TextUtils.isEmpty(avataUrl)) {
                        ImageLoader.getInstance().display(mImgvOtherUserIcon, avataUrl);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //切换给自己充值或给他人充值
    private void toggleAccountMode() {

        // Switching to other-account mode focuses the edit box and opens the keyboard; switching
        // back clears the text and hides the keyboard.
        if (isSelfRecharge) {
            mRlySelfLayout.setVisibility(View.INVISIBLE);
            mRlyOtherLayout.setVisibility(View.VISIBLE);
            isSelfRecharge = false;
            mEditOtherAccount.requestFocus();
            DeviceUtils.showSoftInput(RechargeActivity.this, mEditOtherAccount);
        } else {
            mRlySelfLayout.setVisibility(View.VISIBLE);
            mRlyOtherLayout.setVisibility(View.INVISIBLE);
            // Clearing the text fires the text watcher while isSelfRecharge is still false, which
            // hides the avatar icon; the final updateRechargeNotify then shows the self-recharge
            // notice.
            mEditOtherAccount.setText("");
            isSelfRecharge = true;
            DeviceUtils.hideSoftInput(RechargeActivity.this, mEditOtherAccount);
            mEditOtherAccount.clearFocus();
        }
        updateRechargeNotify();
    }

    private void loadRechargeInfo() {
        // The error layout is hidden at the start of each attempt and reshown by showErrorIfEmpty
        // only if the attempt fails with no goods loaded.
        mLlyShowError.setVisibility(View.GONE);
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            // Not cancelable, so the user cannot dismiss it while the load is running; each
            // callback dismisses it.
            loadingDialog.setCancelable(false);
        }
        if (!loadingDialog.isShowing())
            loadingDialog.showLoading();
        APIHelper.getInstance().getRechargeInfo(new DefaultCallback<RechargeInfoBean>() {
            @Override
            public void onFailure2(String errorCode, String msg) {
                super.onFailure2(errorCode, msg);
                ToastUtils.showToast(msg);
                loadingDialog.dismiss();
                // After a failure the error view appears only when goodsList is empty, so data
                // from an earlier load stays usable.
                showErrorIfEmpty();
            }

            @Override
            public void onSuccess2(RechargeInfoBean rechargeInfoBean) {
                super.onSuccess2(rechargeInfoBean);
                loadingDialog.dismiss();
                // A null bean is handled like a failure.
                if (rechargeInfoBean == null) {//失败或者为空
                    MasterLog.f("getRechargeInfo fail...");
                    showErrorIfEmpty();
                    return;
                }
                mLlyShowError.setVisibility(View.GONE);

                rechargeInfo = rechargeInfoBean;
                // An empty balance is shown as "0".
                String balance = TextUtils.isEmpty(rechargeInfoBean.getGoldBalance()) ? "0" : rechargeInfoBean.getGoldBalance();
                mTvBalance.setText(String.format(getResources().getString(R.string.balance_yuchi), balance));
                mTvYCNumHint.setText("充值数量  " + rechargeInfoBean.getRatioMsg());

                mImgvFirstRechargeAd.setVisibility("1".equals(rechargeInfoBean.getFansPaySwitch()) ? View.VISIBLE : View.GONE);

                // Only a firstPay value of "0" is passed to FirstRechargeManager; other values are
                // not stored.
                if ("0".equals(rechargeInfoBean.getFirstPay())) {
                    FirstRechargeManager.getInstance().saveNetFirstPay(rechargeInfoBean.getFirstPay());
                }

                PaySwitch paySwitch = rechargeInfoBean.getPayMethodSwitch();
                if (paySwitch != null) {
                    boolean aliability = "1".equals(paySwitch.aliPay) ? true : false;//支付宝
                    boolean weixinability = "1".equals(paySwitch.weixinPay) ? true : false;//微信
                    boolean unionability = "1".equals(paySwitch.unionPay) ? true : false;//银联

                    RelativeLayout hasStoredPayTypeView = null;
                    // Preselection order: the previously stored type if that method is still
                    // enabled, then the ali, wx and yl rows in turn. If all three are disabled
                    // nothing is selected and the pay type code stays 0.
                    int payType = FirstRechargeManager.getInstance().getChoosedPayType();//查询用户上次选择的支付方式，默认选择这个,否则依次查支付宝、微信、银联
                    if (payType != 0) {
                        if (payType == 9) {
                            if (aliability)
                                hasStoredPayTypeView = mRlyPayAli;
                        } else if (payType == 8) {
                            if (weixinability)
                                hasStoredPayTypeView = mRlyPayWX;
                        } else if (payType == 10) {
                            if (unionability)
                                hasStoredPayTypeView = mRlyPayYL;
                        }
                    }
                    if (hasStoredPayTypeView != null)
                        onSwitchPayType(hasStoredPayTypeView);
                    else if (aliability)
                        onSwitchPayType(mRlyPayAli);
                    else if (weixinability)
                        onSwitchPayType(mRlyPayWX);
                    else if (unionability)
                        onSwitchPayType(mRlyPayYL);
                }

                // A custom-amount entry with gold "0", the server's other product id and the other
                // flag is always appended as the last grid item; the add also changes the list
                // held by the bean.
                RechargeGoodsInfo otherGoodsInfo = new RechargeGoodsInfo();
                otherGoodsInfo.setGold("0");
                otherGoodsInfo.setPid(rechargeInfoBean.getOtherProduct());
                otherGoodsInfo.setOther(true);

                List<RechargeGoodsInfo> infos = rechargeInfoBean.getList();
                if (infos == null) infos = new ArrayList<RechargeGoodsInfo>();
                infos.add(infos.size(), otherGoodsInfo);

                goodsList.clear();
                goodsList.addAll(infos);

                // The adapter and its observer are created only on the first successful load;
                // later loads reuse them and just notify.
                if (rechargeAdapter == null) {
                    rechargeAdapter = new RechargeAdapter(RechargeActivity.this, goodsList, handler);
                    mYcGridView.setAdapter(rechargeAdapter);
                    adapterObserver = new DataSetObserver() {
                        @Override
                        public void onChanged() {
                            super.onChanged();
                            updateTotalPrice();
                            updateRechargeNotify();
                        }
                    };
                    rechargeAdapter.registerDataSetObserver(adapterObserver);
                }
                // This notify fires the observer, so price and notice are recomputed right after
                // the new goods are in place.
                rechargeAdapter.notifyDataSetChanged();

            }
        });
    }

    private void updateTotalPrice() {
        // The discount comes from the selected goods, falling back to the first listed item's
        // discount; with none at all the price equals the gold count.
        String ratio = "";
        try {
            ratio = rechargeAdapter.getSelectedGoods().getDiscount();
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(ratio)) {
            try {
                ratio = rechargeInfo.getList().get(0).getDiscount();
            } catch (Exception e) {
            }
        }
        String totalPrice = "";
        try {
            if (!TextUtils.isEmpty(ratio)) {
                // BigDecimal keeps the decimal product exact: gold "100" with discount "0.1" gives
                // "10.0", so totalAmount becomes 10.0 and the button reads "立即支付10.0元". Any
                // failure leaves totalPrice empty before parsing.
                totalPrice = new BigDecimal(rechargeAdapter.getSelectedGoods().getGold()).multiply(new BigDecimal(ratio)).toString();
            } else {
                totalPrice = new BigDecimal(rechargeAdapter.getSelectedGoods().getGold()).toString();
            }
        } catch (Exception e) {
        }
        totalAmount = NumberUtils.parseDouble(totalPrice);
        mTvPay.setText("立即支付" + totalAmount + "元");
    }

    private void loadAds() {
        // Requests ads for the recharge position; only a non-empty result is shown, and a failure
        // leaves the ad area untouched.
        AdvertiseManager.getInstance(this).loadAds(this, new String[]{AdvertiseBean.Position.Recharge.getValue()}, "0",
                new AdvertiseManager.AdUICallBack() {
                    @Override
                    public void updateSuccess(List<AdvertiseBean> advertiseBeans) {
                        if (advertiseBeans != null && advertiseBeans.size() > 0) {
                            showAds(advertiseBeans);
                        }
                    }

                    @Override
                    public void updateFail(String errorCode, String msg) {
                    }
                });
    }


    private void showAds(final List<AdvertiseBean> dataList) {

        // Each shown list is handed back to the AdvertiseManager through updateAds before the
        // slides are built.
        AdvertiseManager.getInstance(getActivity()).updateAds(getActivity(), dataList, "0");

        if (dataList != null && dataList.size() > 0) {
            mScaleRlyAd.setVisibility(View.VISIBLE);
            mSliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
            mSliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            mSliderLayout.setDuration(3000);

            // The loop stops at index 8, so at most the first eight ads become slides.
            for (int i = 0; i < dataList.size() && i != 8; i++) {
                final AdvertiseBean ab = dataList.get(i);
                TextSliderView sliderView = new TextSliderView(RechargeActivity.this);
                sliderView
                        .description("")
                        .image(ab.url)
                        .setScaleType(BaseSliderView.ScaleType.Fit)
                        .empty(R.drawable.ad_default_img_200)
                        .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                            @Override
                            public void onSliderClick(BaseSliderView baseSliderView) {
                                // Each listener captures its own ad, so a tap reports the ad for
                                // that slide.
                                AdvertiseManager.getInstance(RechargeActivity.this).clickAd(getActivity(), ab);
                            }
                        })
                        .errorDisappear(true)
                        .error(R.drawable.ad_default_img_200);//when loading failed show this icon
                sliderView.getView();
                mSliderLayout.addSlider(sliderView);
            }

            // A single slide does not cycle and hides the page indicator; two or more slides cycle
            // every 3000 ms with the indicator visible.
            if (mSliderLayout.getSliderCount() == 1) {
                mSliderLayout.stopAutoCycle();
                mSliderLayout.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
            } else {
                mSliderLayout.startAutoCycle();
                mSliderLayout.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);
            }
        }
    }

    private void showGiftTip() {
        // An optional tip passed in the intent under "gift_content" is shown and hidden 3000 ms
        // later through MSG_HIDE_TIP.
        String tipContent = getIntent().getStringExtra("gift_content");
        if (!TextUtils.isEmpty(tipContent)) {
            mTvTip.setVisibility(View.VISIBLE);
            mTvTip.setText(tipContent);
            handler.sendEmptyMessageDelayed(MSG_HIDE_TIP, 3000);
        }
    }

    /**
     * Maps the selected row to a type code: 8 for wx, 9 for ali, 10 for yl and 0 when none is
     * selected; the same codes are stored in FirstRechargeManager and checked in doPay.
     */
    private int getSelectedPayType() {
        if (selectedPayView != null) {
            switch (selectedPayView.getId()) {
                case R.id.rly_pay_wx:
                    return 8;
                case R.id.rly_pay_ali:
                    return 9;
                case R.id.rly_pay_yl:
                    return 10;
            }
        }
        return 0;
    }

    @Override
    protected String getPageCode() {
        return "page_pay";
    }

    private void showErrorIfEmpty() {
        //如果列表没有数据就显示网络异常view
        if (goodsList.size() == 0) {
            mLlyShowError.setVisibility(View.VISIBLE);
        }
    }

    private void updateRechargeNotify() {
        // Three cases: other-account mode shows the reward prefix plus the typed account; self
        // mode with the custom amount shows the complete message; otherwise it shows the selected
        // goods' reward message, or the complete message when that is empty or unavailable.
        String completeRewardMsg = getResources().getString(R.string.recharge_reward_msg_complete);
        String rewardPrefix = getResources().getString(R.string.recharge_reward_msg);
        String rewardToOtherPrefix = getResources().getString(R.string.recharge_reward_to_other);
        if (!isSelfRecharge) {
            String account = mEditOtherAccount.getText().toString().trim();
            // The typed account is HTML-encoded before Html.fromHtml, so markup typed into the
            // edit box is shown as plain text.
            mTvRechargeNotify.setText(Html.fromHtml(rewardPrefix + rewardToOtherPrefix + wrapInOrangeFont(TextUtils.htmlEncode(account))));
        } else {
            if (rechargeAdapter != null && rechargeAdapter.customAmountSelected) {
                mTvRechargeNotify.setText(completeRewardMsg);
            } else {
                String tip = "";
                try {
                    // A null adapter or no selection ends in the catch, leaving tip empty and
                    // selecting the complete message.
                    tip = rechargeAdapter.getSelectedGoods().getRechargeRewardMsg();
                } catch (Exception e) {
                }
                if (TextUtils.isEmpty(tip)) {
                    mTvRechargeNotify.setText(completeRewardMsg);
                } else {
                    mTvRechargeNotify.setText(Html.fromHtml(rewardPrefix + " " + wrapInOrangeFont(tip)));
                }
            }
        }
    }

    private String wrapInOrangeFont(String original) {
        // Wraps text in a font tag for Html.fromHtml; callers must pass text that is already safe
        // to embed as HTML.
        return "<font color=\"#ff7700\">" + original + "</font>";
    }
}
