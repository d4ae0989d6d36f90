/*
 * Drives a purchase screen for a noble membership level, either for the signed-in user or as a
 * gift to another user looked up by nickname. The starting data comes as a serialized recharge
 * bean in the launch intent. loadIntentData must run before setupViews, which sets up the pay-mode
 * buttons and then branches to the self or gift layout. Every grid tap or pay-mode change ends in
 * setPayMode, which re-renders the limit line, pay-button state, tip text and label from the
 * shared fields price, remindGold, arriveTime, renew and balance. pay hands off to
 * NoblePayManager, and EventBus events refresh the balance, close the screen or reload the gift
 * target.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.request.RequestCall;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tv.douyu.base.SoraActivity;
import tv.douyu.control.adapter.NobleRechargeAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.LoginCallback;
import tv.douyu.control.manager.NoblePayManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.ShardPreUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.NoblePayUserInfo;
import tv.douyu.model.bean.NobleRechargeBean;
import tv.douyu.model.bean.NobleRechargeInfoBean;
import tv.douyu.model.bean.PayWaySwitchBean;
import tv.douyu.model.bean.UserBean;
import tv.douyu.view.dialog.LoadingDialog;
import tv.douyu.view.eventbus.NoblePayForOthersSuccessEvent;
import tv.douyu.view.eventbus.NoblePaySuccessEvent;
import tv.douyu.view.eventbus.UserInfoEvent;
import tv.douyu.view.helper.span.RichTextBuilder;
import tv.douyu.view.view.CustomImageView;

/**
 * Acts as its own listener for clicks, grid item taps, radio changes and keyboard actions; onClick
 * is also bound to three buttons through the OnClick annotation.
 */
public class NoblePayActivity extends SoraActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener, TextView.OnEditorActionListener {
    private static final String TAG = "NoblePayActivity";
    /**
     * Preference key under which setPayMode saves every mode change, so applyPayWaySwitch can
     * restore the last mode the next time the screen opens.
     */
    private static final String PAY_MODE_KEY = "noble_pay_mode";
    /**
     * Mode codes held in payMode and in preferences; PAY_MODE_YUCHI is the default and the
     * fallback whenever a saved mode's channel is switched off.
     */
    private static final int PAY_MODE_YUCHI = 0;
    private static final int PAY_MODE_ALI = 1;
    private static final int PAY_MODE_WX = 2;
    private static final int PAY_MODE_UNION = 3;

    @InjectView(R.id.sure_btn)
    TextView mMakeSureButton;
    @InjectView(R.id.user_avatar)
    CustomImageView mUserAvatar;
    @InjectView(R.id.nickname)
    TextView mUserNickNameTextView;
    @InjectView(R.id.anchor_info)
    TextView mAnchorInfoTextView;
    @InjectView(R.id.noble_tips)
    TextView mNobleTipsTextView;
    @InjectView(R.id.choose_noble)
    View mChooseNobleView;
    @InjectView(R.id.pay_limit)
    TextView mPayLimitTextView;
    @InjectView(R.id.pay)
    TextView mPayButton;
    @InjectView(R.id.tv_switch_other_recharge)
    TextView mSwitchButton;
    @InjectView(R.id.edittext_name)
    EditText mEditText;
    @InjectView(R.id.user_noble_icon)
    CustomImageView mUserNobleIcon;

    // Pay Mode
    @InjectView(R.id.pay_mode)
    RadioGroup mPayModeGroup;
    @InjectView(R.id.pay_yuchi)
    RadioButton mYuchiPayButton;
    @InjectView(R.id.pay_ali)
    RadioButton mAliPayButton;
    @InjectView(R.id.pay_wx)
    RadioButton mWxPayButton;
    @InjectView(R.id.pay_yl)
    RadioButton mYLPayButton;

    // Recharge Info
    @InjectView(R.id.grid_view)
    GridView mGridView;

    /**
     * Launch data for the user's own purchase; it also supplies the initial balance, the channel
     * limits and the pay-way switches.
     */
    private NobleRechargeBean rechargeInfo;
    /**
     * Set only after a nickname lookup succeeds; while it is null in gift mode, setPayMode keeps
     * the pay button disabled and hides the tips.
     */
    private NobleRechargeBean giftRechargeInfo;
    private String roomId;
    private String level;
    /**
     * True while the user's own purchase is shown; setupForSelf sets it and resetToOtherRecharge
     * clears it.
     */
    private boolean forSelf;
    private NoblePayManager payManager;
    private LoadingDialog loadingDialog;
    private NobleRechargeAdapter adapter;
    private int payMode = PAY_MODE_YUCHI;
    /**
     * Fields of the selected grid item that setPayMode renders; price starts at "0", which gives
     * the pay button its plain label.
     */
    private String remindGold, arriveTime, nobleName, price = "0";
    private boolean renew;
    /**
     * Per-channel limits as numeric strings; loadIntentData replaces these defaults with the
     * values from the recharge bean.
     */
    private String wxLimit = "3000";
    private String aliLimit = "100000";
    private String unionLimit = "500";
    /**
     * Replaced in loadIntentData, setupForGift and refreshUserInfo; pay parses it with
     * Double.parseDouble, so a non-numeric value would throw there.
     */
    private String balance = UserInfoManger.getInstance().getYuCiText();
    /**
     * pay checks the selected level against these to set the showBox flag of NoblePayUserInfo.
     */
    private List<String> showBoxLevels;
    /**
     * Kept so that cancelling the loading dialog can cancel the pending nickname lookup.
     */
    private RequestCall requestCall;
    /**
     * Grid position chosen in self mode; setupForSelf reselects it when the user switches back
     * from gift mode.
     */
    private int selectedIndex;
    /**
     * Name and avatar of the person the purchase is for; pay passes them to NoblePayUserInfo, and
     * queryRechargeInfo compares targetName to skip a repeat lookup.
     */
    private String targetName;
    private String targetAvatar;

    /**
     * @param context
     * @param rechargeInfo 常规信息
     * @param roomId       房间号
     * @param level        级别
     * @param isForSelf    true:1 自己，false 其他人
     */
    public static void launch(Context context, NobleRechargeBean rechargeInfo, String roomId, String level, boolean isForSelf) {
        start(context, rechargeInfo, roomId, level, isForSelf);
    }

    /**
     * Packs the arguments under fixed keys that loadIntentData reads back, so the key strings must
     * match on both sides.
     */
    public static void start(Context context, NobleRechargeBean rechargeInfo, String roomId, String level, boolean isForSelf) {
        Intent intent = new Intent(context, NoblePayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("rechageInfo", rechargeInfo);
        bundle.putString("roomId", roomId);
        bundle.putBoolean("isForSelf", isForSelf);
        bundle.putString("level", level);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noble_pay);
        // Needed for the onEventMainThread handlers below; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // Fills rechargeInfo, the limits and the flags that setupViews reads, so it must run
        // first.
        loadIntentData();
        setupViews();
        PointManager.getInstance().sendDot("init_page_dynoble_pay|page_dynoble_pay");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        DeviceUtils.hideKeyboardFromActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void loadIntentData() {
        // The recharge bean is required: every later setup step dereferences rechargeInfo without
        // a null check.
        rechargeInfo = (NobleRechargeBean) getIntent().getSerializableExtra("rechageInfo");
        roomId = getIntent().getStringExtra("roomId");
        forSelf = getIntent().getBooleanExtra("isForSelf", false);
        level = getIntent().getStringExtra("level");
        showBoxLevels = rechargeInfo.getShowBoxLevels();
        balance = rechargeInfo.getBalance();
        wxLimit = rechargeInfo.getWxPayLimit();
        unionLimit = rechargeInfo.getUnionLimit();
        aliLimit = rechargeInfo.getAliLimit();
        // The same manager also receives onActivityResult, so payment flows it starts can report
        // back through this activity.
        payManager = new NoblePayManager(this);
    }

    private void setupViews() {
        action_layout.setBackgroundResource(R.color.noble_black);
        txt_title.setTextColor(getResources().getColor(R.color.gold_title));
        txt_title.getPaint().setFakeBoldText(true);
        loadingDialog = new LoadingDialog(this);
        // Runs before the mode selection so that all four buttons are sized before any of them are
        // shown or hidden.
        resizePayButtons();
        initPayModeSelection();
        // Computed before the self/gift branch because setupForSelf uses it to preselect a grid
        // item.
        selectedIndex = findSelectedIndex();
        if (forSelf) {
            setupForSelf();
        } else {
            resetToOtherRecharge();
        }
        // The checked-change listener is attached only here, after initPayModeSelection, so
        // checking a button there does not reach setPayMode; the self or gift setup above applies
        // payMode instead.
        mGridView.setOnItemClickListener(this);
        mPayModeGroup.setOnCheckedChangeListener(this);
        mEditText.setOnEditorActionListener(this);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The confirm button appears only while the nickname field has text.
                if (TextUtils.isEmpty(s.toString())) {
                    mMakeSureButton.setVisibility(View.GONE);
                } else {
                    mMakeSureButton.setVisibility(View.VISIBLE);
                }
            }
        });
        mAnchorInfoTextView.setText(getString(R.string.noble_anchor_info, rechargeInfo.getAnchorNickname(), rechargeInfo.getRoomId()));
    }

    /**
     * Sizes the four pay buttons as equal squares: screen width minus five 14dp gaps, split four
     * ways. Example: at 1080px wide, if dip2px gives 42px for 14dp, (1080 - 210) / 4 = 217px with
     * integer division.
     */
    private void resizePayButtons() {
        ViewGroup.LayoutParams params = mYuchiPayButton.getLayoutParams();
        int width = (DisPlayUtil.getScreenWidth(this) - 5 * DisPlayUtil.dip2px((Context) this, 14.0F));
        width /= 4;
        // All four buttons share one params object, so they always get the same size.
        params.width = params.height = width;
        mYuchiPayButton.setLayoutParams(params);
        mAliPayButton.setLayoutParams(params);
        mWxPayButton.setLayoutParams(params);
        mYLPayButton.setLayoutParams(params);
    }

    private void initPayModeSelection() {
        applyPayWaySwitch(rechargeInfo);
        // Only the PAY_MODE_YUCHI case calls setPayMode here; the other cases just check the
        // matching button.
        switch (payMode) {
            case PAY_MODE_YUCHI:
                mYuchiPayButton.setChecked(true);
                setPayMode(PAY_MODE_YUCHI);
                break;
            case PAY_MODE_ALI:
                mAliPayButton.setChecked(true);
                break;
            case PAY_MODE_WX:
                mWxPayButton.setChecked(true);
                break;
            case PAY_MODE_UNION:
                mYLPayButton.setChecked(true);
                break;
        }
    }

    /**
     * Restores the saved mode and hides each channel whose switch is off; a saved mode whose
     * channel is off falls back to PAY_MODE_YUCHI. Example: saved 2 with the wx switch off gives
     * 0. If there is no switch data it returns early, and payMode keeps its initial PAY_MODE_YUCHI
     * with no saved mode read.
     */
    private void applyPayWaySwitch(NobleRechargeBean bean) {
        if (bean == null || bean.getPayWaySwitch() == null) {
            return;
        }
        payMode = ShardPreUtils.getInstance().getInt(PAY_MODE_KEY, PAY_MODE_YUCHI);
        PayWaySwitchBean payWaySwitch = bean.getPayWaySwitch();
        mWxPayButton.setVisibility(payWaySwitch.isWxPayEnable() ? View.VISIBLE : View.GONE);
        mAliPayButton.setVisibility(payWaySwitch.isAliPayEnable() ? View.VISIBLE : View.GONE);
        mYLPayButton.setVisibility(payWaySwitch.isUnionPayEnable() ? View.VISIBLE : View.GONE);
        switch (payMode) {
            case PAY_MODE_YUCHI:
                // no need to check
                break;
            case PAY_MODE_ALI:
                if (!payWaySwitch.isAliPayEnable()) {
                    payMode = PAY_MODE_YUCHI;
                }
                break;
            case PAY_MODE_WX:
                if (!payWaySwitch.isWxPayEnable()) {
                    payMode = PAY_MODE_YUCHI;
                }
                break;
            case PAY_MODE_UNION:
                if (!payWaySwitch.isUnionPayEnable()) {
                    payMode = PAY_MODE_YUCHI;
                }
                break;
        }
    }

    /**
     * Fills the header from the user's own data and rebuilds the grid from rechargeInfo, then
     * copies the preselected item into the shared fields before setPayMode renders them.
     */
    private void setupForSelf() {
        forSelf = true;
        targetName = rechargeInfo.getUserName();
        loadAvatar(rechargeInfo.getUserAvatar());
        targetAvatar = rechargeInfo.getUserAvatar();
        loadNobleIcon(rechargeInfo.getNobleIdentity().getCurrentNobleIcon());
        mUserNickNameTextView.setVisibility(View.VISIBLE);
        mEditText.setVisibility(View.GONE);
        mUserNickNameTextView.setText(UserInfoManger.getInstance().getNickname());
        mGridView.setVisibility(View.VISIBLE);
        mChooseNobleView.setVisibility(View.VISIBLE);
        mGridView.setVisibility(View.VISIBLE);
        // The getItem calls below need a non-empty list at selectedIndex; findSelectedIndex sorted
        // the same bean list, so its position matches this adapter.
        adapter = new NobleRechargeAdapter(sortRechargeInfos(rechargeInfo.getNobleRechargeInfoBeans()));
        adapter.setSelectedPosition(selectedIndex);
        remindGold = adapter.getItem(selectedIndex).getRemindGold();
        arriveTime = adapter.getSelectedRemandGoldTime();
        nobleName = adapter.getItem(selectedIndex).getNobleName();
        price = adapter.getItem(selectedIndex).getPrice();
        renew = adapter.getItem(selectedIndex).isRenew();
        mGridView.setAdapter(adapter);
        mMakeSureButton.setVisibility(View.GONE);
        mNobleTipsTextView.setVisibility(View.VISIBLE);
        // The switch button's label tells the user which mode the next tap switches to.
        mSwitchButton.setText("赠送贵族");
        setPayMode(payMode);
    }

    /**
     * Sorts in place by NobleRechargeInfoBean's natural order and returns the same list object;
     * null or empty input gives a new empty list instead.
     */
    private List<NobleRechargeInfoBean> sortRechargeInfos(List<NobleRechargeInfoBean> turtleInfos) {
        if (turtleInfos == null || turtleInfos.isEmpty()) {
            turtleInfos = new ArrayList<>();
        } else {
            Collections.sort(turtleInfos);
        }
        return turtleInfos;
    }

    /**
     * Picks the starting grid position. In self mode it is the item whose level equals the launch
     * level; in gift mode it is the first renewable item; in both cases it falls back to the last
     * item. Example: three sorted items with levels "1","2","3" and launch level "2" give 1; no
     * match gives 2.
     */
    private int findSelectedIndex() {
        List<NobleRechargeInfoBean> data = sortRechargeInfos(rechargeInfo.getNobleRechargeInfoBeans());
        int ret = 0;
        if (data == null || data.isEmpty()) {
            ret = 0;
        } else if (forSelf) {
            ret = data.size() - 1;
            for (int i = 0; i < data.size(); i++) {
                if (TextUtils.equals(level, data.get(i).getLevel())) {
                    ret = i;
                    break;
                }
            }
        } else {
            ret = data.size() - 1;
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).isRenew()) {
                    ret = i;
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * Switches to gift mode with no target. Clearing giftRechargeInfo and price makes setPayMode
     * disable the pay button and show the plain label. The grid and tips are hidden and the empty
     * nickname field is shown.
     */
    private void resetToOtherRecharge() {
        forSelf = false;
        giftRechargeInfo = null;
        targetName = null;
        price = "0";
        mUserAvatar.setImageResource(R.drawable.noble_page_default_avatar);
        targetAvatar = null;
        mUserNickNameTextView.setVisibility(View.GONE);
        mEditText.setVisibility(View.VISIBLE);
        mEditText.setText("");
        mMakeSureButton.setVisibility(View.GONE);
        mGridView.setVisibility(View.GONE);
        mChooseNobleView.setVisibility(View.GONE);
        mNobleTipsTextView.setVisibility(View.GONE);
        mSwitchButton.setText("开通贵族");
        mUserNobleIcon.setVisibility(View.GONE);
        setPayMode(payMode);
    }

    /**
     * Toggles between the two modes; the keyboard is hidden only when leaving gift mode, where the
     * nickname field had focus.
     */
    private void switchRechargeTarget() {
        if (forSelf) {
            resetToOtherRecharge();
        } else {
            DeviceUtils.hideKeyboardFromActivity(this);
            setupForSelf();
        }
    }

    /**
     * Runs after a successful lookup. It mirrors setupForSelf but takes the target, the options
     * and the balance from giftRechargeInfo, and preselects with findRenewIndex.
     */
    private void setupForGift() {
        targetName = giftRechargeInfo.getSenderInfo().getToName();
        mGridView.setVisibility(View.VISIBLE);
        mChooseNobleView.setVisibility(View.VISIBLE);
        mGridView.setVisibility(View.VISIBLE);
        adapter = new NobleRechargeAdapter(sortRechargeInfos(giftRechargeInfo.getNobleRechargeInfoBeans()));
        loadAvatar(giftRechargeInfo.getSenderInfo().getIcon());
        targetAvatar = giftRechargeInfo.getSenderInfo().getIcon();
        loadNobleIcon(giftRechargeInfo.getSenderInfo().getNobleIdentity().getCurrentNobleIcon());
        mGridView.setAdapter(adapter);
        int selectedIndex = findRenewIndex();
        adapter.setSelectedPosition(selectedIndex);
        remindGold = adapter.getItem(selectedIndex).getRemindGold();
        arriveTime = adapter.getSelectedRemandGoldTime();
        nobleName = adapter.getItem(selectedIndex).getNobleName();
        price = adapter.getItem(selectedIndex).getPrice();
        renew = adapter.getItem(selectedIndex).isRenew();
        mNobleTipsTextView.setVisibility(View.VISIBLE);
        // From now on pay's PAY_MODE_YUCHI check and the balance line compare against the balance
        // from the gift response.
        balance = giftRechargeInfo.getBalance();
        setPayMode(payMode);
    }

    /**
     * Validates the nickname and then loads that user's recharge options. Blank input, the user's
     * own name, or the target that is already loaded all stop before any request is sent.
     */
    private void queryRechargeInfo(String nickname) {
        if (TextUtils.isEmpty(nickname.trim())) {
            ToastUtils.showToast("请输入正确的用户名");
        } else if (TextUtils.equals(rechargeInfo.getUserName(), nickname)) {
            ToastUtils.showToast("不能赠送自己贵族");
        } else if (giftRechargeInfo != null && TextUtils.equals(nickname, targetName)) {
            // ignore
        } else {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
                loadingDialog.setCancelable(true);
            }
            // Cancelling the dialog also cancels the pending lookup through requestCall.
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (requestCall != null) {
                        requestCall.cancel();
                    }
                }
            });
            loadingDialog.showLoading();
            requestCall = APIHelper.getInstance().requestNobleRechargeInfo(roomId, false, nickname, new DefaultCallback<NobleRechargeBean>() {
                @Override
                public void onStart() {
                    loadingDialog.dismiss();
                }

                @Override
                public void onFailure2(String code, String msg) {
                    ToastUtils.showToast(msg);
                    // A failed lookup drops back to the empty gift state, which disables pay.
                    resetToOtherRecharge();
                    MasterLog.f(TAG, "getNobleRechargeInfo faild," + msg);
                }

                @Override
                public void onSuccess2(NobleRechargeBean bean) {
                    // giftRechargeInfo is replaced only by a non-null response; a null bean is
                    // just logged and the screen stays as it was.
                    super.onSuccess2(bean);
                    if (bean != null) {
                        giftRechargeInfo = bean;
                        setupForGift();
                    } else {
                        MasterLog.f(TAG, "getNobleRechargeInfo success, but data is emtpy!");
                    }
                }
            });
        }
    }

    @OnClick({R.id.sure_btn, R.id.tv_switch_other_recharge, R.id.pay})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure_btn:
                // Hides the keyboard, then starts the lookup with the field's current text.
                InputMethodManager inputManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                queryRechargeInfo(mEditText.getText().toString());
                break;
            case R.id.tv_switch_other_recharge:
                switchRechargeTarget();
                break;
            case R.id.pay:
                pay();
                break;
        }
    }

    /**
     * Builds the payer info from the selected item and the target, then compares price with the
     * balance or the channel limit for payMode before calling NoblePayManager.requestPay with a
     * fixed code for each mode. Example: PAY_MODE_ALI with aliLimit "100000" and price "128" goes
     * ahead.
     */
    private void pay() {
        PointManager.getInstance().sendDot("click_dynoble_topay|page_dynoble_pay",
                DotUtil.buildKeyValueJson(new String[]{"is_other", forSelf ? "0" : "1", "level", adapter.getSelectedLevel()}));
        if (TextUtils.isEmpty(adapter.getSelectedLevel())) {
            ToastUtils.showToast("支付参数错误");
        }
        if (!forSelf && TextUtils.isEmpty(targetName)) {
            ToastUtils.showToast("请先输入需要充值的好友昵称");
        }
        // 比较支付金额与余额或限额，不足时提示，否则发起支付
        boolean showBox = showBoxLevels.contains(adapter.getSelectedLevel());
        NoblePayUserInfo payUserInfo = new NoblePayUserInfo(targetName, showBox, adapter.getSelectedLevel(), targetAvatar, forSelf, adapter.getSelectedRemandGoldTime());
        switch (payMode) {
            case PAY_MODE_YUCHI:
                // Only this mode opens RechargeActivity when funds are short. Example: balance
                // "50" and price "128" shows the toast and opens it.
                if (Double.parseDouble(balance) < Double.parseDouble(price)) {
                    ToastUtils.showToast("鱼翅余额不足");
                    startActivity(new Intent(getActivity(), RechargeActivity.class));
                    return;
                } else {
                    payManager.requestPay(roomId, 7, payUserInfo);
                }
                break;
            case PAY_MODE_ALI:
                // Like the other third-party modes, going over the limit shows a toast only;
                // setPayMode has already disabled the button in that case.
                if (Double.parseDouble(aliLimit) < Double.parseDouble(price)) {
                    ToastUtils.showToast("支付金额超过支付宝最大限额");
                } else {
                    payManager.requestPay(roomId, 9, payUserInfo);
                }
                break;
            case PAY_MODE_WX:
                if (Double.parseDouble(wxLimit) < Double.parseDouble(price)) {
                    ToastUtils.showToast("支付金额超过微信最大限额");
                } else {
                    payManager.requestPay(roomId, 8, payUserInfo);
                }
                break;
            case PAY_MODE_UNION:
                if (Double.parseDouble(unionLimit) < Double.parseDouble(price)) {
                    ToastUtils.showToast("支付金额超过银联最大限额");
                } else {
                    payManager.requestPay(roomId, 10, payUserInfo);
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps each radio id to its mode constant; every change goes through setPayMode, which
        // also saves it to preferences.
        switch (checkedId) {
            case R.id.pay_yuchi:
                setPayMode(PAY_MODE_YUCHI);
                break;
            case R.id.pay_ali:
                setPayMode(PAY_MODE_ALI);
                break;
            case R.id.pay_wx:
                setPayMode(PAY_MODE_WX);
                break;
            case R.id.pay_yl:
                setPayMode(PAY_MODE_UNION);
                break;
        }
    }

    /**
     * Copies the tapped item into the shared fields, then setPayMode re-renders. Only self mode
     * records the position, so setupForSelf can restore it later.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NobleRechargeInfoBean bean = adapter.getItem(position);
        price = bean.getPrice();
        remindGold = bean.getRemindGold();
        arriveTime = bean.getRemandGoldTime();
        nobleName = bean.getNobleName();
        renew = bean.isRenew();
        setPayMode(payMode);
        adapter.setSelectedPosition(position);
        if (forSelf)
            selectedIndex = position;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The keyboard's done action works like the confirm button; returning true consumes it,
        // and any other action falls through.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            InputMethodManager inputManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            queryRechargeInfo(mEditText.getText().toString());
            return true;
        }
        return false;
    }

    /**
     * Central re-render. It saves the mode, shows the balance or the channel limit, sets whether
     * pay is enabled, builds the reward tip and sets the button label. Every selection change must
     * end here so these stay in step.
     */
    private void setPayMode(int payMode) {
        this.payMode = payMode;
        String limit = null;
        ShardPreUtils.getInstance().putInt(PAY_MODE_KEY, payMode);
        switch (payMode) {
            case PAY_MODE_YUCHI:
                limit = balance;
                mPayLimitTextView.setVisibility(View.VISIBLE);
                mPayLimitTextView.setText(getString(R.string.current_balance, balance));
                break;
            case PAY_MODE_ALI:
                limit = aliLimit;
                mPayLimitTextView.setVisibility(View.VISIBLE);
                mPayLimitTextView.setText(getString(R.string.amount_limit, aliLimit));
                break;
            case PAY_MODE_WX:
                limit = wxLimit;
                mPayLimitTextView.setVisibility(View.VISIBLE);
                mPayLimitTextView.setText(getString(R.string.amount_limit, wxLimit));
                break;
            case PAY_MODE_UNION:
                limit = unionLimit;
                mPayLimitTextView.setVisibility(View.VISIBLE);
                mPayLimitTextView.setText(getString(R.string.amount_limit, unionLimit));
                break;
        }
        // Pay stays disabled in gift mode until a target is loaded, and in a third-party mode when
        // price is over that limit; the balance never disables PAY_MODE_YUCHI. Example:
        // PAY_MODE_UNION with unionLimit "500" and price "648" disables the button.
        if (!forSelf && giftRechargeInfo == null) {
            mPayButton.setEnabled(false);
        } else if (limit != null && NumberUtils.toDouble(price) > NumberUtils.toDouble(limit) && payMode != PAY_MODE_YUCHI) {
            mPayButton.setEnabled(false);
        } else {
            mPayButton.setEnabled(true);
        }

        // Tips appear only when there is an item to describe, either in self mode or after a gift
        // lookup.
        if (forSelf || giftRechargeInfo != null) {
            // renew chooses the renew or the open wording, and an arriveTime equal to the
            // immediate-arrival string chooses the separate immediate template.
            String remind = getString(R.string.noble_recharge_reward, NumberUtils.formatNumber(NumberUtils.toNumber(remindGold)));
            if (renew) {
                RichTextBuilder builder;
                if (TextUtils.equals(getString(R.string.immediately_arrive), arriveTime)) {
                    builder = new RichTextBuilder(this,
                            getString(R.string.noble_recharge_renew_tips_imm, remind, arriveTime));
                } else {
                    builder = new RichTextBuilder(this,
                            getString(R.string.noble_recharge_renew_tips, remind, arriveTime));
                }
                // Colors the reward amount and the arrival time wherever they appear inside the
                // built text.
                builder.setColorRes(R.color.text_color_orange_press).colorText(remind);
                builder.setColorRes(R.color.text_color_orange_press).colorText(arriveTime);
                mNobleTipsTextView.setText(builder.getSpannable());
                // The anchor line is hidden for a renewal; for a new purchase it shows only when a
                // room id was given.
                mAnchorInfoTextView.setVisibility(View.GONE);
            } else {
                RichTextBuilder builder;
                if (TextUtils.equals(getString(R.string.immediately_arrive), arriveTime)) {
                    builder = new RichTextBuilder(this,
                            getString(R.string.noble_recharge_open_tips_imm, remind, arriveTime));
                } else {
                    builder = new RichTextBuilder(this,
                            getString(R.string.noble_recharge_open_tips, remind, arriveTime));
                }
                builder.setColorRes(R.color.text_color_orange_press).colorText(remind);
                builder.setColorRes(R.color.text_color_orange_press).colorText(arriveTime);
                mNobleTipsTextView.setText(builder.getSpannable());

                mAnchorInfoTextView.setVisibility(TextUtils.isEmpty(roomId) ? View.GONE : View.VISIBLE);
            }
        } else {
            mAnchorInfoTextView.setVisibility(View.GONE);
        }
        // A price of "0" means no item is selected and gets the plain label; otherwise the
        // formatted price goes into the template for PAY_MODE_YUCHI or the third-party template.
        if (TextUtils.equals(price, "0")) {
            mPayButton.setText("立即支付");
        } else if (payMode == PAY_MODE_YUCHI) {
            mPayButton.setText(getString(R.string.noble_pay_yuchi, NumberUtils.formatPrice(price)));
        } else {
            mPayButton.setText(getString(R.string.noble_pay_third, NumberUtils.formatPrice(price)));
        }
        // adapter stays null in gift mode until the first successful lookup.
        if (adapter != null) {
            adapter.setYuchiMode(payMode == PAY_MODE_YUCHI);
        }
    }

    /**
     * A user-info change triggers a fresh fetch of the user, which updates the balance.
     */
    public void onEventMainThread(UserInfoEvent event) {
        refreshUserInfo();
    }

    /**
     * Closes the screen once the user's own purchase succeeds.
     */
    public void onEventMainThread(NoblePaySuccessEvent event) {
        finish();
    }

    /**
     * After a gift succeeds the same target is loaded again. The name is saved first because
     * resetToOtherRecharge clears targetName and giftRechargeInfo, which also lets the lookup get
     * past the repeat check.
     */
    public void onEventMainThread(NoblePayForOthersSuccessEvent event) {
        String nickname = targetName;
        resetToOtherRecharge();
        mEditText.setText(nickname);
        queryRechargeInfo(nickname);
    }

    /**
     * Fetches the user and stores the result, then takes the balance from the stored user and
     * re-renders only when PAY_MODE_YUCHI is showing it.
     */
    private void refreshUserInfo() {
        APIHelper.getInstance().requestUserInfo(this, new LoginCallback() {
            @Override
            public void onSuccess(UserBean userBean) {
                super.onSuccess(userBean);
                UserInfoManger.getInstance().saveUserInfo(userBean);
                balance = UserInfoManger.getInstance().getYuCiText();
                if (payMode == PAY_MODE_YUCHI)
                    setPayMode(PAY_MODE_YUCHI);
            }

            @Override
            public void onFailure2(String code, String msg) {
                super.onFailure2(code, msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result so payment flows started by the manager can finish.
        if (payManager != null)
            payManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * An empty URL leaves the current image, such as the default avatar, in place.
     */
    private void loadAvatar(String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri).build();
            mUserAvatar.setController(controller);
        }
    }

    /**
     * An empty URL hides the icon; otherwise it is shown and loaded from the URL.
     */
    private void loadNobleIcon(String url) {
        if (TextUtils.isEmpty(url)) {
            mUserNobleIcon.setVisibility(View.GONE);
        } else {
            mUserNobleIcon.setVisibility(View.VISIBLE);
            Uri uri = Uri.parse(url);
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri).build();
            mUserNobleIcon.setController(controller);
        }
    }

    /**
     * Gift-mode preselection: the first renewable item, or else the last. ret is set to the last
     * index for each item checked before a renewable one, so the result is the same. Example: [not
     * renew, renew, not renew] gives 1; [not renew, not renew] gives 1.
     */
    private int findRenewIndex() {
        int ret = 0;
        List<NobleRechargeInfoBean> data = sortRechargeInfos(giftRechargeInfo.getNobleRechargeInfoBeans());

        if (data == null || data.isEmpty()) {
            ret = 0;
        } else {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).isRenew()) {
                    ret = i;
                    break;
                } else {
                    ret = data.size() - 1;
                }
            }
        }
        return ret;
    }
}
