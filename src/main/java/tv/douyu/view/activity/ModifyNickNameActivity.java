/*
 * Lets the user enter a new nickname, shows the tiered cost of renaming and the balance, and
 * submits the change through one of two paths. UserInfoManger.a().h() decides both whether
 * initView hides the auth-code row and whether a commit runs modifyNicknameWithVerification or
 * modifyNicknameWithAuthCode. Both submit paths share loadingDialog, report errors through
 * handleModifyError and end in onModifySuccess, which reloads the profile before finishing with
 * RESULT_OK. A UserInfoEvent sets userInfoChanged, and the next onResume then reloads the cost and
 * the profile.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evmeto.dot.PointManager;
import com.dy.live.utils.DialogUtil;
import com.dy.live.widgets.dialog.ITwoButtonListener;

import de.greenrobot.event.EventBus;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.api.LoginCallback;
import tv.douyu.control.manager.NickNameVerificationManager;
import tv.douyu.control.manager.PlayerDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.CommonUtils;
import tv.douyu.misc.util.DYSDKBridgeUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.ModifyNicknameCostBean;
import tv.douyu.model.bean.UserBean;
import tv.douyu.view.eventbus.UserInfoEvent;
import tv.douyu.view.helper.span.RichTextBuilder;

public class ModifyNickNameActivity extends BaseBackActivity implements View.OnClickListener {

    /**
     * Request code for both ways of opening RechargeActivity: the recharge link and the
     * insufficient-balance dialog.
     */
    private static final int REQUEST_CODE_RECHARGE = 1;


    @InjectView(R.id.tv_nickname)
    TextView tvNickName;
    @InjectView(R.id.tv_balance)
    TextView tvBalance;
    @InjectView(R.id.tv_insufficient_balance)
    TextView tvInsufficientBalance;
    @InjectView(R.id.tv_recharge)
    TextView tvReCharge;
    @InjectView(R.id.et_nickname)
    EditText etNickName;
    @InjectView(R.id.ll_auth_code)
    LinearLayout llAuthCode;
    @InjectView(R.id.et_auth_code)
    EditText etAuthCode;
    @InjectView(R.id.btn_get_auth_code)
    Button btnAuthCode;
    @InjectView(R.id.btn_commit)
    Button btnCommit;
    @InjectView(R.id.tv_yuchi_count_tips_1)
    TextView tvYuchiCountTips1;
    @InjectView(R.id.tv_yuchi_count_tips_2)
    TextView tvYuchiCountTips2;
    @InjectView(R.id.tv_yuchi_count_tips_3)
    TextView tvYuchiCountTips3;
    @InjectView(R.id.tv_yuchi_count_tips_4)
    TextView tvYuchiCountTips4;


    /**
     * Created anew on each accepted voice-code request; onDestroy cancels the latest one so its
     * ticks stop touching the button.
     */
    private CountDownTimer countDownTimer;

    /**
     * Last non-empty trimmed nickname that triggered the focus-loss dot; it starts null, so the
     * first non-empty name always counts as new.
     */
    private String lastNickName;

    /**
     * Set in onEventMainThread and read in onResume; no code in this class sets it back to false,
     * so once set, every later resume reloads.
     */
    private boolean userInfoChanged;

    /**
     * Progress dialog shared by both submit paths; initView builds it non-cancelable, but each
     * path makes it cancelable before showing it.
     */
    private SweetAlertDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_nickname);

        // Registration is paired with unregister in onDestroy, so UserInfoEvents are received for
        // as long as the page exists.
        EventBus.getDefault().register(this);

        initView();

        // The cost tips and the balance line stay unfilled until this asynchronous request
        // answers.
        loadNicknameCost();
    }

    /**
     * 用户信息改变时做标记，在 onResume 时刷新
     */
    public void onEventMainThread(UserInfoEvent userInfoEvent) {
        // Only flags the change; the reload waits for onResume, so a change made while
        // RechargeActivity is on top is picked up when this page returns.
        userInfoChanged = true;
    }

    private void initView() {
        tvReCharge.setOnClickListener(this);
        btnAuthCode.setOnClickListener(this);
        btnCommit.setOnClickListener(this);


        String nickName = UserInfoManger.a().N();
        // The current nickname from UserInfoManger.a().N() is inserted into the
        // nickname_with_content format string.
        tvNickName.setText(String.format(getResources().getString(R.string.nickname_with_content), nickName));



        loadingDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        loadingDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        loadingDialog.setCancelable(false);

        etNickName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // A dot is sent only on focus loss, and only when the trimmed text is non-empty
                // and differs from lastNickName. Typing ab, leaving, returning and leaving again
                // unchanged sends one dot, not two.
                if (!hasFocus) {
                    String nickName = etNickName.getText().toString().trim();
                    if (!TextUtils.isEmpty(nickName) && !nickName.equals(lastNickName)) {
                        PointManager.getInstance().sendDot("click_mem_nname_new|page_my");
                        lastNickName = nickName;
                    }
                }
            }
        });

        etAuthCode.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    PointManager.getInstance().sendDot("click_mem_nname_voicecode|page_my");
                }

                // Returning false leaves the touch unconsumed, so the EditText still takes focus
                // and places its cursor as usual.
                return false;
            }
        });

        // The same check chooses the submit path in onClick: when it returns true, the auth-code
        // row is hidden and no code is asked for.
        if (UserInfoManger.a().h()) {
            llAuthCode.setVisibility(View.GONE);
        } else {
            llAuthCode.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads the cost tiers and the stored profile only after a UserInfoEvent was seen.
        if (userInfoChanged) {
            loadNicknameCost();
            refreshUserInfo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Null when no voice code was ever requested.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Fetches the renaming costs and fills the four tier tips, the insufficient-balance label and
     * the cost line in tvBalance. On failure nothing beyond the base callback runs, so these views
     * keep their previous text.
     */
    private void loadNicknameCost() {
        APIHelper.getInstance().getModifyNicknameCost(this, new DefaultCallback<ModifyNicknameCostBean>() {

            @Override
            public void onSuccess2(ModifyNicknameCostBean nicknameCostBean) {
                super.onSuccess2(nicknameCostBean);
                // Each tier tip is built from the server's message plus its amount with the
                // currency suffix, with the orange text color passed to the builder; the second,
                // third and next tiers repeat this pattern.
                RichTextBuilder richTextBuilder1 = new RichTextBuilder(getContext(), nicknameCostBean.getFirstMsg());
                richTextBuilder1.b(getResources().getColor(R.color.text_color_orange))
                        .a(nicknameCostBean.getFirst() + "鱼翅");
                tvYuchiCountTips1.setText(richTextBuilder1.d());

                RichTextBuilder richTextBuilder2 = new RichTextBuilder(getContext(), nicknameCostBean.getSecondMsg());
                richTextBuilder2.b(getResources().getColor(R.color.text_color_orange))
                        .a(nicknameCostBean.getSecond() + "鱼翅");
                tvYuchiCountTips2.setText(richTextBuilder2.d());

                RichTextBuilder richTextBuilder3 = new RichTextBuilder(getContext(), nicknameCostBean.getThirdMsg());
                richTextBuilder3.b(getResources().getColor(R.color.text_color_orange))
                        .a(nicknameCostBean.getThird() + "鱼翅");
                tvYuchiCountTips3.setText(richTextBuilder3.d());

                RichTextBuilder richTextBuilder4 = new RichTextBuilder(getContext(), nicknameCostBean.getNextMsg());
                richTextBuilder4.b(getResources().getColor(R.color.text_color_orange))
                        .a(nicknameCostBean.getNext() + "鱼翅");
                tvYuchiCountTips4.setText(richTextBuilder4.d());

                // Only an isEnoughPay value of exactly 1 hides the warning; 0 or any other value
                // shows it.
                tvInsufficientBalance.setVisibility(nicknameCostBean.getIsEnoughPay() == 1 ? View.GONE : View.VISIBLE);

                UserInfoManger.a().D();

                RichTextBuilder richTextBuilder = new RichTextBuilder(getContext());
                // The cost line holds the formatted modify_name_cost text followed by the cost
                // again in orange with the suffix; a costGold of 30 gives the formatted text and
                // then 30 with the suffix.
                richTextBuilder.a((CharSequence) String.format(getResources().getString(R.string.modify_name_cost), nicknameCostBean.getCostGold()));
                richTextBuilder.b(getResources().getColor(R.color.text_color_orange)).a(nicknameCostBean.getCostGold() + "鱼翅");
                tvBalance.setText(richTextBuilder.d());
            }

            @Override
            public void onFailure2(String code, String msg) {
                super.onFailure2(code, msg);

            }
        });
    }

    /**
     * Fetches the profile and stores it in UserInfoManger; on failure only the base callback runs,
     * so the stored profile stays as it was.
     */
    private void refreshUserInfo() {
        APIHelper.getInstance().getUserInfo(this, new LoginCallback() {

            @Override
            public void onSuccess(UserBean userBean) {
                super.onSuccess(userBean);
                UserInfoManger.a().a(userBean);

                UserInfoManger.a().D();
            }

            @Override
            public void onFailure2(String code, String msg) {
                super.onFailure2(code, msg);

            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_recharge:
                PointManager.getInstance().sendDot("click_mem_nname_pay|page_my");
                startActivityForResult(new Intent(ModifyNickNameActivity.this, RechargeActivity.class), REQUEST_CODE_RECHARGE);
                break;
            case R.id.btn_get_auth_code:
                PointManager.getInstance().sendDot("click_mem_nname_get_voicecode|page_my");
                requestAuthCode();
                break;
            case R.id.btn_commit:
                // Commit runs only when CommonUtils.a() returns false; only then is the finish dot
                // sent and a submit path chosen.
                if (!CommonUtils.a()) {
                    PointManager.getInstance().sendDot("click_mem_nname_finish|page_my");
                    // Matches initView: the branch that hides the auth-code row is the one that
                    // submits without a code.
                    if (UserInfoManger.a().h()) {
                        modifyNicknameWithVerification();
                    } else {
                        modifyNicknameWithAuthCode();
                    }
                }
                break;
        }
    }


    /**
     * 发送语音验证码
     */
    private void requestAuthCode() {
        // Checks run in this order: network, empty name, NumberUtils.j, phone binding. The first
        // check that fails shows its toast and no request is sent.
        if (!SoraApplication.k().t()) {
            ToastUtils.a(getString(R.string.network_not_available));
            return;
        }

        String nickName = etNickName.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            ToastUtils.a(getString(R.string.nickname_null_tips));
        } else if (NumberUtils.j(nickName)) {
            ToastUtils.a(getString(R.string.nickname_all_number_tips));
        } else if (checkPhoneBound()) {
            APIHelper.getInstance().getModifyNicknameVoiceCaptcha(this, nickName, new DefaultStringCallback() {

                @Override
                public void onSuccess3(String data) {
                    super.onSuccess3(data);
                    // The countdown starts only after the server accepts, so a failed request
                    // leaves the button usable.
                    startCountDown();
                    etAuthCode.requestFocus();
                }

                @Override
                public void onFailure2(String code, String msg) {
                    super.onFailure2(code, msg);
                    // A failed code request uses the same error mapping as submitting, so an
                    // insufficient-balance code here also opens the recharge dialog.
                    handleModifyError(code, msg);
                }
            });
        }
    }


    /**
     * 检查是否绑了手机
     * @return 已绑定手机时为 true
     */
    private boolean checkPhoneBound() {
        // Only the exact string 1 stored under phone_status counts as bound. A null or any other
        // value opens a dialog pointing to MobilePlayerActivity and returns false.
        boolean isPhoneBound = false;
        String phoneStatus = UserInfoManger.a().b("phone_status");
        if ("1".equals(phoneStatus)) {
            isPhoneBound = true;
        } else {
            PlayerDialogManager manager = new PlayerDialogManager(this);
            manager.a(false, getString(R.string.bind_mobile_modify_nickname_tips), MobilePlayerActivity.class.getName(), null);
        }

        return isPhoneBound;
    }

    private void startCountDown() {
        // Runs for 60000 ms with 1000 ms ticks, and each tick shows the whole seconds left; for
        // example, 42300 ms left shows 42.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // The button is disabled inside onTick, so it is locked again on every tick for as
                // long as ticks keep coming.
                btnAuthCode.setEnabled(false);
                btnAuthCode.setBackgroundResource(R.drawable.voice_txt_bg);
                btnAuthCode.setText(String.format(getResources().getString(R.string.calling_count_down), millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // Restores the enabled state, background and label so a new code can be requested.
                btnAuthCode.setEnabled(true);
                btnAuthCode.setBackgroundResource(R.drawable.send_yuwan_btn_bg);
                btnAuthCode.setText(getResources().getString(R.string.to_obtain));
            }
        };
        countDownTimer.start();
    }

    private static final int ERROR_CODE_RANGE_START = 110001;
    private static final int ERROR_CODE_RANGE_END = 110009;
    private static final int ERROR_CODE_NICKNAME_INVALID = 110013;
    private static final int ERROR_CODE_NICKNAME_TAKEN = 110014;
    private static final int ERROR_CODE_COST_CONFIRM = 112017;
    //接口修改昵称返回码 余额不足
    private static final int ERROR_CODE_INSUFFICIENT_BALANCE = 119001;

    private void handleModifyError(String code, String msg) {
        // NumberUtils.a converts the text code. Codes 110001 through 110009 inclusive, for example
        // 110005, show the server message as is.
        int error = NumberUtils.a(code);
        if (error >= ERROR_CODE_RANGE_START && error <= ERROR_CODE_RANGE_END) {
            ToastUtils.a(msg);
        } else {
            // 110013 shows a local invalid-name text and 119001 opens the recharge dialog. 112017
            // and every other code, including 110014, show the server message.
            switch (error) {
                case ERROR_CODE_NICKNAME_INVALID:
                    ToastUtils.a(getResources().getString(R.string.nickname_invalidate));
                    break;
                case ERROR_CODE_COST_CONFIRM:
                    ToastUtils.a(msg);
                    break;
                case ERROR_CODE_INSUFFICIENT_BALANCE:
                    showRechargeDialog();
                    break;
                default:
                    ToastUtils.a(msg);
                    break;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void showRechargeDialog() {
        PointManager.getInstance().sendDot("show_mem_nname_pay_remind|page_my");
        // The positive button opens RechargeActivity with the same request code as the recharge
        // link; the negative handler is empty.
        DialogUtil.a(getFragmentManager(), getResources().getString(R.string.hint), getString(R.string.insufficient_yuchi_recharge_tips),
                getString(com.evmeto.bridge.R.string.confirm), getString(R.string.more_consider), new ITwoButtonListener() {
                    @Override
                    public void onNegativeClick() {
                    }

                    @Override
                    public void onPositiveClick() {
                        PointManager.getInstance().sendDot("click_mem_nname_pay_cfm|page_my");
                        startActivityForResult(new Intent(ModifyNickNameActivity.this, RechargeActivity.class), REQUEST_CODE_RECHARGE);
                    }
                });
    }

    /**
     * 输入昵称和验证码修改昵称
     */
    private void modifyNicknameWithAuthCode() {
        // Same network and empty-name checks as the other paths; then the auth code must be
        // non-empty and the phone bound before the loading dialog shows.
        if (!SoraApplication.k().t()) {
            ToastUtils.a(getString(R.string.network_not_available));
            return;
        }

        String nickName = etNickName.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            ToastUtils.a(getString(R.string.nickname_null_tips));
            return;
        }

        String authCode = etAuthCode.getText().toString().trim();
        if (TextUtils.isEmpty(authCode)) {
            ToastUtils.a(getString(R.string.auth_code_null_tips));
        } else if (checkPhoneBound()) {
            loadingDialog.setCancelable(true);
            loadingDialog.setTitleText(getString(R.string.modify_nickname_ing));
            loadingDialog.show();

            // Sends the trimmed nickname and auth code. On success the dialog stays up until the
            // profile request in onModifySuccess starts.
            APIHelper.getInstance().modifyNickname(this, nickName, authCode, new DefaultStringCallback() {

                @Override
                public void onSuccess3(String data) {
                    super.onSuccess3(data);
                    onModifySuccess();
                }

                @Override
                public void onFailure2(String code, String msg) {
                    super.onFailure2(code, msg);
                    handleModifyError(code, msg);
                    // The error is reported first, then the dialog closes, then a failure dot
                    // carries the message passed through DotUtil.a.
                    loadingDialog.dismiss();

                    PointManager.getInstance().sendDot("show_mem_nname_finish_fail|page_my", "", DotUtil.a(msg));
                }
            });
        }
    }


    /**
     * 不需要验证码时，通过 NickNameVerificationManager 修改昵称
     */
    private void modifyNicknameWithVerification() {
        if (!SoraApplication.k().t()) {
            ToastUtils.a(getString(R.string.network_not_available));
            return;
        }

        String nickName = etNickName.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            ToastUtils.a(getString(R.string.nickname_null_tips));
        } else if (NumberUtils.j(nickName)) {
            ToastUtils.a(getString(R.string.nickname_all_number_tips));
        } else {
            loadingDialog.setCancelable(true);
            loadingDialog.setTitleText(getString(R.string.modify_nickname_ing));
            loadingDialog.show();

            // Hands the name to NickNameVerificationManager, which reports back through success,
            // failure or cancel. The loading dialog is dismissed in all three cases, directly or
            // through onModifySuccess.
            NickNameVerificationManager.a().a(getActivity(), nickName, new NickNameVerificationManager.NickNameVerificationCallback() {

                @Override
                public void onSuccess() {
                    onModifySuccess();
                }

                @Override
                public void onFailure(String errorMsg) {
                    // No server code is available here, so null is passed, and the branch taken
                    // depends on what NumberUtils.a returns for null.
                    handleModifyError(null, errorMsg);
                    loadingDialog.dismiss();

                    PointManager.getInstance().sendDot("show_mem_nname_finish_fail|page_my", "", DotUtil.a(errorMsg));
                }

                @Override
                public void onCancel() {
                    // Cancel only closes the dialog, with no toast and no dot.
                    loadingDialog.dismiss();
                }
            });
        }
    }

    /**
     * Reloads the profile after a rename, so the stored user holds the new nickname before the
     * page closes with RESULT_OK.
     */
    private void onModifySuccess() {
        APIHelper.getInstance().getUserInfo(this, new LoginCallback() {

            @Override
            public void onStart() {
                super.onStart();
                // The dialog is dismissed when the request starts, not when it ends, so no spinner
                // shows during the profile fetch.
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(UserBean userBean) {
                super.onSuccess(userBean);
                UserInfoManger.a().a(userBean);
                // The new nickname is also passed on to DYSDKBridgeUtil.a.
                DYSDKBridgeUtil.a(userBean.getNickname());
                ToastUtils.a(getString(R.string.nickname_modify_success));
                setResult(RESULT_OK);
                finish();

                PointManager.getInstance().sendDot("show_mem_nname_finish_succ|page_my");
            }

            @Override
            public void onFailure2(String code, String msg) {
                // The rename has already succeeded, but the page stays open and only a failure dot
                // is sent.
                super.onFailure2(code, msg);

                PointManager.getInstance().sendDot("show_mem_nname_finish_fail|page_my", "", DotUtil.a(msg));
            }
        });
    }

}
