/*
 * Lets a user bind a phone number. A picture code is loaded on start, and the typed number and
 * picture code are checked. The server is then asked to place a voice call carrying a verification
 * code, and that code is submitted with the picture code to bind the number. chooseCountry,
 * reload, getVoiceCode and bindMobile take a View and start each user action; checkMobile and
 * checkPicCode fill the mobile and picCode fields that the later requests read. A boolean flag for
 * each request kind blocks a second request until its callback resets it, and a failed voice or
 * bind request reloads the picture code. On success the number is stored, the user is routed on by
 * fromType, a user info update is broadcast, and the screen finishes with RESULT_OK.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.evmeto.dot.PointManager;

import de.greenrobot.event.EventBus;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.api.PictureCallBack;
import tv.douyu.control.manager.TokenManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.DYSDKBridgeUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.misc.util.ValidateUtils;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.eventbus.LoginSuccesMsgEvent;
import tv.douyu.view.eventbus.ReLaunchMobileGameLiveEvent;

/**
 * 手机绑定Activity
 */
public class MobileBindActivity extends BaseBackActivity implements View.OnTouchListener {

    /**
     * Values read from EXTRA_FROM_TYPE. An absent extra reads as 0, which is TYPE_DEFAULT. Only
     * TYPE_GAME_LIVE and TYPE_IDENT show the tip text and trigger extra steps after a successful
     * bind.
     */
    public interface FromType {
        //默认
        int TYPE_DEFAULT = 0;
        //游戏直播
        int TYPE_GAME_LIVE = 1;
        //实名认证
        int TYPE_IDENT = 2;
    }

    public static final String EXTRA_FROM_TYPE = "KEY_FROM_TYPE";

    @InjectView(R.id.mobile_txt)
    EditText mobile_txt;

    @InjectView(R.id.country_txt)
    TextView country_txt;

    @InjectView(R.id.mobile_area_code_txt)
    TextView mobile_area_code_txt;

    @InjectView(R.id.pic_code_txt)
    EditText pic_code_txt;

    @InjectView(R.id.verification_code_txt)
    EditText verification_code_txt;

    @InjectView(R.id.verification_code_pic_image)
    ImageView verification_code_pic_image;

    @InjectView(R.id.resend_btn)
    LinearLayout resend_btn;

    @InjectView(R.id.voice_txt)
    TextView voice_txt;

    /**
     * Tags the country picker request, so onActivityResult applies only results coming back from
     * that picker.
     */
    private final int countryRequestCode = 0x111;
    /**
     * Dialing code digits with no plus sign or leading zeros, starting as 86. They are shown with
     * a plus prefix and sent with a 00 prefix, so 86 goes out as 0086.
     */
    private String areaCode;
    private CountDownTimer countDownTimer;

    //用于区分绑定哪个功能
    int fromType;
    /**
     * Class name of the screen that opened this one, taken from the fromActivityName extra. It is
     * null when the extra is absent, and only MobilePlayerActivity's name triggers the login event
     * after binding.
     */
    private String fromActivityName;

    /**
     * Opens the screen with the given FromType value. A caller that builds its own intent without
     * this extra leaves fromType at TYPE_DEFAULT.
     */
    public static void start(Activity activity, int type) {
        Intent intent = new Intent(activity, MobileBindActivity.class);
        intent.putExtra(EXTRA_FROM_TYPE, type);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_bind);
        init();
        PointManager.getInstance().sendDot("show_sign_phone|com_module|1");
    }

    private void init () {
        // Defaults to 86 before any country is picked, which also turns on the strict number
        // format check in checkMobile.
        areaCode = "86";
        fromType = getIntent().getIntExtra(EXTRA_FROM_TYPE, 0);
        if (fromType == FromType.TYPE_GAME_LIVE
                || fromType == FromType.TYPE_IDENT) {
            findViewById(R.id.tip_text).setVisibility(View.VISIBLE);
        }
        fromActivityName = getIntent().getStringExtra("fromActivityName");
        // Requests a picture code right away, so the image is there before the user asks for a
        // voice code.
        refreshPicCode();
        mobile_txt.setOnTouchListener(this);
        pic_code_txt.setOnTouchListener(this);
        verification_code_txt.setOnTouchListener(this);
    }

    public void chooseCountry (View view) {
        PointManager.getInstance().sendDot("click_sign_phone_cou|com_module");
        startActivityForResult(new Intent(this, CountryChooseActivity.class), countryRequestCode);
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed: a cancelled picker returns a different result code, and other
        // request codes belong to other flows. The country name and area code are then read from
        // the returned extras.
        if (requestCode == countryRequestCode && resultCode == RESULT_OK) {
            String country = data.getStringExtra("country");
            areaCode = data.getStringExtra("mobile_area_code");
            mobile_area_code_txt.setText("+" + areaCode);
            country_txt.setText(country);
        }
    }

    //最近一次校验的手机号，绑定成功后保存
    private String mobile;

    /**
     * Reads the number field into mobile and shows a toast on failure. The number is checked
     * against ValidateUtils.isMobileNumber only for area code 86; for any other area code, any
     * non-empty text passes.
     */
    private boolean checkMobile () {
        boolean isAvailable = false;
        mobile = mobile_txt.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showToast("\u8bf7\u8f93\u5165\u624b\u673a\u53f7\u7801");
        } else if ("86".equals(areaCode) && !ValidateUtils.isMobileNumber(mobile)) {
            ToastUtils.showToast("\u8bf7\u8f93\u5165\u6b63\u786e\u624b\u673a\u53f7\u7801");
        } else {
            isAvailable = true;
        }
        return isAvailable;
    }

    /**
     * true hides the resend button and shows the countdown label; false does the reverse once the
     * call window is over.
     */
    private void setResendVisible (boolean isSending) {
        if (isSending) {
            resend_btn.setVisibility(View.GONE);
            voice_txt.setVisibility(View.VISIBLE);
        } else {
            resend_btn.setVisibility(View.VISIBLE);
            voice_txt.setVisibility(View.GONE);
        }
    }

    private void startCountDown () {
        setResendVisible(true);
        // Runs for 60 seconds in one-second ticks. For example, a tick with 45300 ms left shows
        // 45, because the integer division drops the remainder.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick (long millisUntilFinished) {
                voice_txt.setText("\u62e8\u53f7\u4e2d...(" + millisUntilFinished / 1000 + ")");
            }

            @Override
            public void onFinish () {
                // Brings the resend button back, so the user can request another call.
                setResendVisible(false);
            }
        };
        countDownTimer.start();
    }


    /**
     * 刷新图片验证码 先清除已输入的校验码
     */
    private void refreshPicCode () {
        // Clearing picCode makes checkPicCode read the field again, so a code typed for an older
        // image is not reused.
        picCode = null;
        pic_code_txt.setText("");
        if (!SoraApplication.getInstance().isNetworkConnected()) {

            ToastUtils.showToast(R.string.network_disconnect);

        } else if (!picCodeLoading) {
            picCodeLoading = true;
            APIHelper.getInstance().getPicCode(this, new PictureCallBack() {
                @Override
                public void onSuccess (Bitmap bitmap) {
                    super.onSuccess(bitmap);
                    // A null bitmap counts as a failure. The user is told, the long token is
                    // refreshed, and the flag is cleared so reload can try again.
                    if (bitmap==null){
                        ToastUtils.showToast("\u9a8c\u8bc1\u7801\u83b7\u53d6\u5931\u8d25");
                        new TokenManager().refreshToken(1, UserInfoManger.getInstance().getLongToken(), null);
                        picCodeLoading = false;
                    }else {
                        picCodeLoading = false;
                        verification_code_pic_image.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onFailure2(String error_code, String error_msg) {
                    super.onFailure2(error_code, error_msg);
                    picCodeLoading = false;
                }
            });
        }
    }

    /**
     * Reports the tap, then fetches a new picture code, which also empties the typed code.
     */
    public void reload (View view) {
        PointManager.getInstance().sendDot("click_sign_phone_newcode|com_module|1");
        refreshPicCode();
    }

    private boolean picCodeLoading;

    /**
     * 图片校验码
     */
    private String picCode;

    /**
     * Reads the field only when picCode is empty, so a value that passed an earlier check is reused
     * until refreshPicCode clears it. Codes shorter than 4 characters are rejected and not kept.
     */
    private boolean checkPicCode () {
        boolean isOK = false;
        if (TextUtils.isEmpty(picCode)) {
            picCode = pic_code_txt.getText().toString();
        }
        if (TextUtils.isEmpty(picCode)) {
            ToastUtils.showToast("\u8bf7\u8f93\u5165\u6821\u9a8c\u7801");
            pic_code_txt.requestFocus();
        } else if (picCode.length() < 4) {
            ToastUtils.showToast("\u60a8\u8f93\u5165\u7684\u6821\u9a8c\u7801\u592a\u77ed");
            picCode = null;
            pic_code_txt.requestFocus();
        } else {
            isOK = true;
        }

        return isOK;
    }

    /**
     * True while a voice code request is in flight. It is set before the request and cleared in
     * both callbacks.
     */
    private boolean voiceCodeSending;

    public void getVoiceCode (View view) {
        PointManager.getInstance().sendDot("click_sign_phone_get_voicecode|com_module|1");
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            ToastUtils.showToast(R.string.network_disconnect);
        } else if (!voiceCodeSending && checkMobile() && checkPicCode()) {
            voiceCodeSending = true;
            // Sends the area code with a 00 prefix, the number saved by checkMobile and the cached
            // picture code.
            APIHelper.getInstance().sendVoiceCode(this, "00" + areaCode, mobile, picCode, new DefaultStringCallback("result") {
                @Override
                public void onSuccess3 (String response) {
                    super.onSuccess3(response);
                    ToastUtils.showToast("\u5f00\u59cb\u62e8\u6253\u8bed\u97f3\u6210\u529f");
                    // The countdown starts only once the server accepts the request.
                    startCountDown();
                    voiceCodeSending = false;
                }

                @Override
                public void onFailure2 (String error_code, String error_msg) {
                    if (error_msg != null) {
                        ToastUtils.showToast(error_msg);
                    }
                    voiceCodeSending = false;
                    // Loads a fresh picture code and clears the cached one, so the next attempt
                    // needs the new code typed in.
                    refreshPicCode();
                }
            });
        }
    }

    /**
     * True while a bind request is in flight; cleared in both callbacks.
     */
    private boolean bindingMobile;

    public void bindMobile (View view) {
        PointManager.getInstance().sendDot("click_sign_phone_tophone|com_module|1");
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            ToastUtils.showToast("\u7f51\u7edc\u672a\u8fde\u63a5");
        } else if (!bindingMobile && checkMobile() && checkPicCode()) {
            String verifyCode = verification_code_txt.getText().toString();
            if (TextUtils.isEmpty(verifyCode)) {
                ToastUtils.showToast("\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801");
                verification_code_txt.requestFocus();
            } else {

                bindingMobile = true;
                // Only the voice code and picture code are sent. The number itself is kept locally
                // in mobile and saved on success.
                APIHelper.getInstance().bindMobile(this, verifyCode, picCode, new DefaultStringCallback("result") {
                    @Override
                    public void onSuccess3 (String response) {
                        super.onSuccess3(response);
                        // Saves the number from the last checkMobile call and marks the phone as
                        // bound with status 1.
                        UserInfoManger.getInstance().setConfigString("mobile_phone", mobile);
                        UserInfoManger.getInstance().setConfigString("phone_status", "1");
                        ToastUtils.showToast("\u7ed1\u5b9a\u624b\u673a\u53f7\u7801\u6210\u529f");
                        PointManager.getInstance().sendDot("show_sign_phone_succ|com_module|1");
                        // For identity checks, an H5 ident setting of "0" opens
                        // StartZmCertActivity; any other value opens the web page.
                        if (fromType == FromType.TYPE_IDENT) {
                            if(TextUtils.equals("0",AppConfig.getInstance().getH5Ident())){ //实名认证是否打开h5模式
                                StartZmCertActivity.startNewTask(MobileBindActivity.this, fromType);
                            }else{
                                H5WebActivity.startWithType(MobileBindActivity.this, WebPageType.IDENT);
                            }
                        }
                        if (fromType == FromType.TYPE_GAME_LIVE) {
                            EventBus.getDefault().post(new ReLaunchMobileGameLiveEvent());
                        }
                        // Only a bind started from MobilePlayerActivity posts a login event
                        // carrying that class name.
                        if(MobilePlayerActivity.class.getName().equals(fromActivityName)){
                            EventBus.getDefault().post(new LoginSuccesMsgEvent(fromActivityName));
                        }
                        // Tells local receivers of the user info update action that the profile
                        // has changed.
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("air.tv.douyu.android.action.update.user.info"));
                        bindingMobile = false;
                        DYSDKBridgeUtil.onBridgeToggle(true);
                        // RESULT_OK tells a caller that used startActivityForResult that the bind
                        // went through, before this screen finishes.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure2 (String error_code, String error_msg) {
                        if (error_msg != null) {
                            ToastUtils.showToast(error_msg);
                        }
                        // The tracking payload uses the error message when present, otherwise the
                        // error code.
                        PointManager.getInstance().sendDotWithRid("show_sign_phone_fail|com_module|1", DotUtil.buildErrorJson2(error_msg != null ? error_msg : error_code));
                        bindingMobile = false;
                        refreshPicCode();
                    }
                });
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        PointManager.getInstance().sendDot("click_sign_phone_close|com_module");
    }

    @Override
    protected void onResume () {
        super.onResume();
        UMengUtils.startPageTracking(this, "\u624b\u673a\u7ed1\u5b9a");

    }

    @Override
    protected void onPause () {
        super.onPause();
        UMengUtils.endPageTracking(this, "\u624b\u673a\u7ed1\u5b9a");
    }

    @Override
    protected void onDestroy () {
        super.onDestroy();
        // The timer is created only after a successful voice request, so it may still be null
        // here. Cancelling it stops ticks from touching views after destroy.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public boolean onTouch (View v, MotionEvent event) {
        // Only the press of each touch is reported, so one tap gives one tracking event.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            switch (v.getId()) {
                case R.id.mobile_txt:
                    PointManager.getInstance().sendDot("click_sign_phone|com_module|1");
                    break;
                case R.id.pic_code_txt:
                    PointManager.getInstance().sendDot("click_sign_phone_code|com_module|1");
                    break;
                case R.id.verification_code_txt:
                    PointManager.getInstance().sendDot("click_sign_phone_voicecode|com_module");
                    break;
            }
        }
        // Returning false leaves the touch unconsumed, so the field still gets focus and the
        // keyboard as usual.
        return false;
    }
}
