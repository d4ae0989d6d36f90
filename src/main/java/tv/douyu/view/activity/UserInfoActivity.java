/*
 * Shows and edits the signed-in user's profile screen: nickname, balances, email/mobile/QQ
 * bindings, gender, birthday, location, the avatar with its audit state, and real-name
 * verification status. Most values come from the UserInfoManger singleton cache.
 * updateUserInfoViews redraws from that cache and runs on create, on a local broadcast, after bind
 * or nickname screens return OK, and after refreshUserInfo fetches fresh data. Edits either open
 * other screens under request codes that onActivityResult sorts out, or open popups; birthday and
 * location changes go through modifyUserInfo, which writes the cache and the button on success.
 * onCreate registers EventBus and the receiver, and onDestroy removes both, while every onResume
 * reloads the real-name status that gates the verify button.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import douyu.domain.extension.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.api.LoginCallback;
import tv.douyu.control.manager.DYPushManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.CommonUtils;
import tv.douyu.misc.util.PollingSendMessageManager;
import tv.douyu.misc.util.SwitchUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.model.bean.AvatarAuditBean;
import tv.douyu.model.bean.Location;
import tv.douyu.model.bean.UserBean;
import tv.douyu.model.bean.UserCheckStatuBean;
import tv.douyu.view.activity.webview.ChangePwdActivity;
import tv.douyu.view.dialog.AvatarWindow;
import tv.douyu.view.dialog.GenderWindow;
import tv.douyu.view.dialog.SettingBirthdayDialog;
import tv.douyu.view.eventbus.LogoutMsgEvent;
import tv.douyu.view.eventbus.UpdateAvatarEvent;
import tv.douyu.view.eventbus.UpdateMyFollowEvent;
import tv.douyu.view.eventbus.UserInfoEvent;
import tv.douyu.view.view.CustomImageView;

/**
 * Holds views injected by id plus the state shared among callbacks: request codes, the cached
 * check status, and flags for deferred refresh and receiver registration.
 */
public class UserInfoActivity extends BaseBackActivity {
    @InjectView(R.id.main_layout)
    RelativeLayout main_layout;
    @InjectView(R.id.user_txt)
    TextView tvNickName;
    @InjectView(R.id.email_txt)
    TextView email_txt;
    @InjectView(R.id.mobile_txt)
    TextView mobile_txt;
    @InjectView(R.id.qq_txt)
    TextView qq_txt;
    @InjectView(R.id.yuwan_txt)
    TextView yuwan_txt;
    @InjectView(R.id.yuci_txt)
    TextView yuci_txt;
    @InjectView(R.id.score_txt)
    TextView score_txt;
    @InjectView(R.id.location_btn)
    TextView location_btn;
    @InjectView(R.id.gender_btn)
    TextView gender_btn;
    @InjectView(R.id.birthday_btn)
    TextView birthday_btn;
    @InjectView(R.id.bind_email_btn)
    TextView bind_email_btn;
    @InjectView(R.id.bind_mobile_btn)
    TextView bind_mobile_btn;
    @InjectView(R.id.bind_qq_btn)
    TextView bind_qq_btn;
    @InjectView(R.id.avatar_image)
    CustomImageView avatar_image;
    @InjectView(R.id.status_txt)
    TextView status_txt;
    @InjectView(R.id.avatar_round_img)
    View avatar_round_img;
    @InjectView(R.id.user_number)
    TextView user_number;
    @InjectView(R.id.check_user_btn)
    TextView check_user_btn;

    /**
     * Handler message code for putting a decoded bitmap into the avatar view; the bitmap travels
     * in msg.obj.
     */
    private final int MSG_AVATAR_LOADED = 144179;
    /**
     * Each request code packs the same small number into both nibbles: 1<<4|1 is 17, then 34, 51,
     * 68, 85 and 102, so each is distinct and onActivityResult can tell the returning screen
     * apart.
     */
    private final int REQUEST_EMAIL_BIND = 1 << 4 | 1;
    private final int REQUEST_MOBILE_BIND = 2 << 4 | 2;
    private final int REQUEST_QQ_BIND = 3 << 4 | 3;
    private final int REQUEST_CHANGE_PWD = 4 << 4 | 4;
    private final int REQUEST_LOCATION = 5 << 4 | 5;
    private final int REQUEST_NICKNAME = 6 << 4 | 6;
    /**
     * Also evaluates to 68, the same number as REQUEST_CHANGE_PWD; the two never meet because this
     * one is only a Handler message code and the other only an activity request code.
     */
    private final int MSG_LOGOUT_DELAY = 4 << 4 | 4;

    /**
     * Created in initData; it serves the delayed logout message.
     */
    private Handler handler;

    private UserInfoManger userInfoManager;
    private GenderWindow genderWindow;
    private AvatarWindow avatarWindow;

    /**
     * Guards registration so the receiver is added at most once and removed only if it was added.
     */
    private boolean receiverRegistered;

    /**
     * Redraws the profile when a local broadcast with the update-user-info action arrives;
     * registered in initData and removed in unregisterEvents.
     */
    private BroadcastReceiver userInfoReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("air.tv.douyu.android.action.update.user.info".equals(intent.getAction())) {
                updateUserInfoViews();
            }
        }
    };
    /**
     * Set by a UserInfoEvent and consumed in onResume, so a refresh requested while the screen is
     * in the background runs once when it returns.
     */
    private boolean needsRefresh = false;
    /**
     * Local sentinels for the real-name status, kept apart from the server values "0", "1", "2"
     * and "-1" that updateCheckUserView handles; until the first reply the status is loading, so
     * the verify button refuses.
     */
    private static final String CHECK_STATUS_LOADING="-999";
    private static final String CHECK_STATUS_FAILED="-998";
    private String checkUserStatus=CHECK_STATUS_LOADING;
    /**
     * Verified number shown in place of the button once the status is "2".
     */
    private String checkUserNumber;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // Registration is undone in unregisterEvents, called from onDestroy.
        EventBus.getDefault().register(this);
        initData();

    }


    /**
     * Only marks the flag; the network refresh waits for onResume.
     */
    public void onEventMainThread(UserInfoEvent event) {
        needsRefresh = true;
    }

    public void onEventMainThread(UpdateAvatarEvent event) {
        // Refreshes only when the event's avatarUrl field holds this class's full name; events
        // carrying anything else are ignored.
        if (getClass().getName().equals(event.avatarUrl)) {
            refreshUserInfo();
        }
    }

    /**
     * Does nothing when logged out. On success the fetched user is written to the shared cache
     * before the views are redrawn, because updateUserInfoViews reads from that cache and not from
     * the bean.
     */
    private void refreshUserInfo() {
        if (UserInfoManger.getInstance().isLogin()) {
            APIHelper.getInstance().getUserInfo(this, new LoginCallback() {
                @Override
                public void onSuccess(UserBean userBean) {
                    super.onSuccess(userBean);
                    UserInfoManger.getInstance().saveUserInfo(userBean);
                    updateUserInfoViews();
                }

                @Override
                public void onFailure2(String code, String msg) {
                    super.onFailure2(code, msg);
                }
            });
        }
    }

    private void registerUserInfoReceiver() {
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter("air.tv.douyu.android.action.update.user.info");
            LocalBroadcastManager.getInstance(this).registerReceiver(userInfoReceiver, filter);
            receiverRegistered = true;
        }
    }

    /**
     * EventBus is unregistered unconditionally, matching the register in onCreate.
     */
    private void unregisterEvents() {
        EventBus.getDefault().unregister(this);
        if (receiverRegistered) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(userInfoReceiver);
            receiverRegistered = false;
        }
    }



    public void modifyAvatar(View v) {
        PointManager.getInstance().sendDot("click_mem_avatar|page_my");
        // Built lazily and reused, so one window instance owns the capture and crop files across
        // onActivityResult calls.
        if (avatarWindow == null) {
            avatarWindow = new AvatarWindow(this, main_layout);
        }
        avatarWindow.show();
    }

    public void changePwd(View v) {
        // The result arrives under REQUEST_CHANGE_PWD, which sends the user to log in again.
        ChangePwdActivity.start9(getActivity(), WebPageType.CHANGE_PWD, REQUEST_CHANGE_PWD);
    }

    public void recharge(View v) {
        PointManager.getInstance().sendDot("click_mem_yuchi_topay|page_my|1");
        Intent intent = new Intent(this, RechargeActivity.class);
        SwitchUtil.openIntent(this,intent);
    }

    /**
     * Order matters: the uid and both tokens are read from UserInfoManger before clearUserInfo
     * wipes them, so the push tag removal and the two server logout calls still receive values.
     */
    public void logout(final View view) {
        PointManager.getInstance().sendDot("click_mem_quit|page_my|1");
        DYPushManager.getInstance().stopPush(this);
        DYPushManager.getInstance().deleteTag(this, UserInfoManger.getInstance().getValue("uid"), "dy_uid");
        // Push is stopped now and again 4000 ms later, when the handler receives MSG_LOGOUT_DELAY;
        // that message is still delivered after finish() below.
        handler.sendEmptyMessageDelayed(MSG_LOGOUT_DELAY, 4000);
        // Followed-list and logout events go out so their subscribers can reset their own state.
        EventBus.getDefault().post(new UpdateMyFollowEvent());
        EventBus.getDefault().post(new LogoutMsgEvent());
        SoraApplication.loggedIn = false;

        APIHelper.getInstance().logout(UserInfoManger.getInstance().getToken());
        APIHelper.getInstance().logout(UserInfoManger.getInstance().getLongToken());
        UserInfoManger.getInstance().clearUserInfo();
        PollingSendMessageManager.getInstance().stop();
        finish();
    }

    /**
     * 加载头像
     */
    private void loadAvatar(String avatarUrl) {
        ImageLoader.getInstance().loadImage(avatar_image, avatarUrl);
    }

    /**
     * The audit reply decides which avatar is shown: status "0" shows the submitted image with a
     * white under-review label, "2" shows it with a red-orange rejected label, and any other
     * status, a null body or a failed request shows the cached avatar and hides both overlay and
     * label.
     */
    private void fetchAvatarAudit() {
        APIHelper.getInstance().getAvatarAudit(getActivity(), new DefaultCallback<AvatarAuditBean>() {

            @Override
            public void onFailure2(String statusCode, String msg) {
                super.onFailure2(statusCode, msg);
                loadAvatar(userInfoManager.getValue("avatar"));
                avatar_round_img.setVisibility(View.GONE);
                status_txt.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess2(AvatarAuditBean data) {
                super.onSuccess2(data);
                if (data != null) {
                    if ("0".equals(data.getStatus())) {
                        loadAvatar(data.getAvatarUrl());
                        status_txt.setText("审核中");
                        status_txt.setTextSize(12);
                        status_txt.setTextColor(getResources().getColor(com.evmeto.bridge.R.color.white));
                        avatar_round_img.setVisibility(View.VISIBLE);
                        status_txt.setVisibility(View.VISIBLE);
                    } else if ("2".equals(data.getStatus())) {
                        loadAvatar(data.getAvatarUrl());
                        status_txt.setText("未通过");
                        status_txt.setTextSize(14);
                        status_txt.setTextColor(Color.parseColor("#ff3600"));
                        avatar_round_img.setVisibility(View.VISIBLE);
                        status_txt.setVisibility(View.VISIBLE);
                    } else {
                        loadAvatar(userInfoManager.getValue("avatar"));
                        avatar_round_img.setVisibility(View.GONE);
                        status_txt.setVisibility(View.GONE);
                    }
                } else {
                    loadAvatar(userInfoManager.getValue("avatar"));
                    avatar_round_img.setVisibility(View.GONE);
                    status_txt.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Fills balances and nickname once from the cache and attaches one shared listener; nickname,
     * bindings, gender, birthday and location are redrawn later by updateUserInfoViews.
     */
    private void initViews() {
        tvNickName.setText(userInfoManager.getValue("nickname"));
        yuwan_txt.setText(userInfoManager.getValue("gold1"));
        yuci_txt.setText(userInfoManager.getYuci());
        score_txt.setText(userInfoManager.getScore());
        // One instance serves all eight views and branches on the view id.
        OnClickListener onClickListener = new OnClickListener();
        tvNickName.setOnClickListener(onClickListener);
        bind_email_btn.setOnClickListener(onClickListener);
        bind_mobile_btn.setOnClickListener(onClickListener);
        bind_qq_btn.setOnClickListener(onClickListener);
        qq_txt.setOnClickListener(onClickListener);
        location_btn.setOnClickListener(onClickListener);
        gender_btn.setOnClickListener(onClickListener);
        birthday_btn.setOnClickListener(onClickListener);
    }

    /**
     * 设置性别
     */
    public void showGenderDialog() {
        // Created once; the selection callback only changes the button text, with no server call
        // here.
        if (genderWindow == null) {
            genderWindow = new GenderWindow(this, main_layout);
            genderWindow.setOnSelectedGender(new GenderWindow.OnSelectedGender() {
                @Override
                public void onGenderSelected(String gender) {
                    gender_btn.setText(gender);
                }
            });
        }
        genderWindow.show();
    }

    /**
     * 去实名验证界面
     */
    @OnClick(R.id.check_user_btn)
    void gotoCheckUser() {
        PointManager.getInstance().sendDot("click_mem_realverify|page_my");
        // canVerifyRealName shows the reason as a toast when it refuses, except for an already
        // verified status.
        if(canVerifyRealName(checkUserStatus)){
            SwitchUtil.openRealNameAuth(this);
        }
    }

    /**
     * 初始化数据
     */
    protected void initData() {
        userInfoManager = UserInfoManger.getInstance();
        // Built without a Looper argument, so it binds to the main thread running onCreate and its
        // messages update views safely there.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_AVATAR_LOADED:
                        avatar_image.setImageBitmap((Bitmap) msg.obj);
                        break;
                    case MSG_LOGOUT_DELAY:
                        DYPushManager.getInstance().stopPush(UserInfoActivity.this);
                        break;
                    default:
                        break;
                }
            }
        };
        // Order: balances and listeners first, then the cache-driven redraw, which also starts the
        // avatar audit request, then the broadcast receiver.
        initViews();
        updateUserInfoViews();
        registerUserInfoReceiver();
    }

    @Override
    public void onBackPressed() {
        // Back first closes whichever popup is open, avatar before gender, and only leaves the
        // screen when neither is showing.
        if (avatarWindow != null && avatarWindow.isShowing()) {
            avatarWindow.dismiss();
        } else if (genderWindow != null && genderWindow.isShowing()) {
            genderWindow.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UMengUtils.startPageTracking(this, "资料详情");
        MasterLog.g("tag", "onResume");
        if (needsRefresh) {
            // Cleared before refreshing so several events received in the background cause a
            // single request.
            needsRefresh = false;
            refreshUserInfo();
        }
        // A cache that needs relogin sends the user to the login screen and finishes this one.
        if (userInfoManager.needRelogin()) {
            gotoLogin();
        }
        // Runs on every resume, so the status shown after returning from the verification screen
        // is fresh.
        loadCheckUserStatus();
    }

    private void loadCheckUserStatus(){
        APIHelper.getInstance().getCheckUserStatus(this,new DefaultCallback<UserCheckStatuBean>() {
            @Override
            public void onSuccess2(UserCheckStatuBean data) {

                if(data!=null){
                    MasterLog.c("lumi","getCheckUserStatus onSuccess: "+data.status+"  ,"+data.number);
                }
                // A null body is treated like a failure, so the verify button then refuses with
                // the failed-status toast.
                if(data==null){
                    checkUserStatus=CHECK_STATUS_FAILED;
                }else {
                    checkUserStatus = data.status;
                    checkUserNumber=data.number;
                }
                updateCheckUserView();
            }

            @Override
            public void onFailure2(String code, String msg) {
                checkUserStatus=CHECK_STATUS_FAILED;
                updateCheckUserView();
            }
        });
    }

    /**
     * Starts from the default state each time: number hidden, button shown. "0" and "-1" set their
     * button texts, "1" marks review, "2" hides the button and shows the number when one exists;
     * the two sentinels and any other value leave the button's current text unchanged.
     */
    private void updateCheckUserView(){
        user_number.setVisibility(View.GONE);
        check_user_btn.setVisibility(View.VISIBLE);
        if(TextUtils.equals(checkUserStatus,"0")){
            check_user_btn.setText("未认证");
        }else if(TextUtils.equals(checkUserStatus,"1")){
            check_user_btn.setText("审核中");
        }else if(TextUtils.equals(checkUserStatus,"2")){
            check_user_btn.setVisibility(View.GONE);
            if(!TextUtils.isEmpty(checkUserNumber)){
                user_number.setText(checkUserNumber);
                user_number.setVisibility(View.VISIBLE);
            }
        }else if(TextUtils.equals(checkUserStatus,"-1")){
            check_user_btn.setText("审核不通过");
        }
    }

    /**
     * 是否可以实名验证
     */
    private boolean canVerifyRealName(String status){
        // Checks in order: a verified phone (phone_status "1") is required, then the two sentinels
        // and status "1" each block with a toast, and "2" blocks silently. "0", "-1" or any other
        // value returns true; e.g. phone_status "1" with status "-1" opens verification.
        if(!TextUtils.equals(userInfoManager.getValue("phone_status"),"1")){
            ToastUtils.showToast("实名认证需要先验证手机号");
            return false;
        }else if(TextUtils.equals(status,CHECK_STATUS_LOADING)){
            ToastUtils.showToast("正在获取认证状态");
            return false;
        }else if(TextUtils.equals(status,CHECK_STATUS_FAILED)){
            ToastUtils.showToast("获取认证状态失败");
            return false;
        }else if(TextUtils.equals(status,"2")){
            return false;
        }else if(TextUtils.equals(status,"1")){
            ToastUtils.showToast("实名认证正在审核中，请耐心等待");
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes both the EventBus subscription and the local receiver.
        unregisterEvents();
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMengUtils.endPageTracking(this, "资料详情");
    }

    /**
     * 登录界面
     */
    private void gotoLogin() {
        // Marks logged-out and clears the cache before opening login; the extras tell the login
        // screen which activity sent it.
        userInfoManager.setLoginState(false);
        UserInfoManger.getInstance().clearUserInfo();
        Intent intent = new Intent(UserInfoActivity.this, LoginActivity.class);
        intent.putExtra("fromActivityName", UserInfoActivity.class.getName());
        intent.putExtra("fac","show_mem_modpass_succ ");
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        MasterLog.g("tag", "onActivityResult");
        // Results other than RESULT_OK are ignored, including a cancelled capture, pick or crop.
        if (resultCode == RESULT_OK) {
            // A request code from 0 to 2 builds the avatar window first when none exists, so the
            // avatar cases below have an instance to call.
            if (requestCode >= 0 && requestCode <= 2 && avatarWindow == null) {
                avatarWindow = new AvatarWindow(this, main_layout);
            }
            switch (requestCode) {
                // A password change ends the session here, so the user goes to login.
                case REQUEST_CHANGE_PWD:
                    gotoLogin();
                    break;
                case REQUEST_EMAIL_BIND:
                case REQUEST_MOBILE_BIND:
                case REQUEST_QQ_BIND:
                // Bind screens and the nickname editor changed the cache; redraw from it.
                case REQUEST_NICKNAME:
                    updateUserInfoViews();
                    break;
                case REQUEST_LOCATION:
                    if (data != null) {
                        String cityName = data.getStringExtra("name");
                        String cityCode = data.getStringExtra("code");
                        // The city code goes in the province slot of modifyUserInfo; the name
                        // rides along only to update the button and cache on success.
                        modifyUserInfo("", "", cityCode, cityName);
                    }
                    break;
                // Capture, pick and crop chain together: a captured file or picked Uri goes to
                // cropImage, and the crop result is read back from the window's edit file and
                // uploaded.
                case AvatarWindow.REQUEST_CAPTURE_IMAGE:
                    // captured photo
                    avatarWindow.cropImage(Uri.fromFile(avatarWindow.getCaptureFile()));
                    break;
                case AvatarWindow.REQUEST_PICK_IMAGE:
                    // picked image
                    if (data != null) {
                        Uri uri = data.getData();
                        avatarWindow.cropImage(uri);
                    }
                    break;
                case AvatarWindow.REQUEST_CROP_IMAGE:
                    // cropped image
                    if (data != null) {
                        Bitmap bitmap = avatarWindow.loadBitmap(Uri.fromFile(avatarWindow.getEditFile()));
                        MasterLog.g("tag","REQUEST_EDIT_PIC");
                        // A null bitmap means the cropped file could not be read; a toast reports
                        // it and nothing is uploaded.
                        if(bitmap!=null){
                            avatarWindow.uploadAvatar(bitmap);
                        }else {
                            ToastUtils.showToast("获取裁剪图片失败");
                        }
                    }
                    break;
            }
        }
    }

    private class OnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Taps in quick succession are dropped.
            if(!CommonUtils.isFastDoubleClick()){
                switch (v.getId()) {
                    case R.id.user_txt:
                        Intent nicknameIntent = new Intent(UserInfoActivity.this, ModifyNickNameActivity.class);
                        startActivityForResult(nicknameIntent, REQUEST_NICKNAME, null);
                        PointManager.getInstance().sendDot("click_mem_nname|page_my");
                        break;
                    case R.id.bind_email_btn:
                        PointManager.getInstance().sendDot("click_mem_mail|page_my");
                        SwitchUtil.openActivityForResult(getActivity(), EmailBindActivity.class,null,REQUEST_EMAIL_BIND);
                        break;
                    case R.id.bind_mobile_btn:
                        SwitchUtil.openActivityForResult(getActivity(), MobileBindActivity.class,null,REQUEST_MOBILE_BIND);
                        break;
                    case R.id.qq_txt:
                    // The QQ number text and the bind button open the same screen.
                    case R.id.bind_qq_btn:
                        PointManager.getInstance().sendDot("click_mem_qq|page_my");
                        SwitchUtil.openActivityForResult(getActivity(), QQBindActivity.class, null, REQUEST_QQ_BIND);
                        break;
                    case R.id.gender_btn:
                        showGenderDialog();
                        break;
                    case R.id.birthday_btn:
                        // A new dialog per tap; the chosen date goes to birthdayChangedListener.
                        SettingBirthdayDialog dialog = new SettingBirthdayDialog(getActivity(), R.style.setting_birthday_dialog);
                        dialog.setOnChangedListener(birthdayChangedListener);
                        dialog.getWindow().setWindowAnimations(R.style.setting_birthday_dialog_anim);
                        dialog.show();
                        break;
                    case R.id.location_btn:
                        SwitchUtil.openActivityForResult(getActivity(), SelectLocationActivity.class, null, REQUEST_LOCATION);
                        break;
                }
            }
        }
    }

    private SettingBirthdayDialog.OnChangedListener birthdayChangedListener = new SettingBirthdayDialog.OnChangedListener() {

        @Override
        public void onDateSelected(int year, int month, int day) {
            // Builds the yyyyMMdd string that updateBirthday parses, padding month and day to two
            // digits: 1995, 3, 7 gives "19950307", later shown as 1995-03-07.
            StringBuilder sb = new StringBuilder();
            sb.append(year);
            if (month < 10) sb.append("0").append(month);
            else sb.append(month);
            if (day < 10) sb.append("0").append(day);
            else sb.append(day);
            // Only the birthday slot is filled; the null city name skips the location branch on
            // success.
            modifyUserInfo("", sb.toString(), "", null);
        }
    };
    /**
     * 更新用户信息
     */
    private void updateUserInfoViews() {
        //fetch avatar audit
        fetchAvatarAudit();
        // Each contact row shows either the value or a bind button, never both: email follows
        // isEmailBound, mobile follows phone_status "1", QQ follows a non-empty cached value.
        String email = userInfoManager.getValue("email");
        if (userInfoManager.isEmailBound()) {
            email_txt.setVisibility(View.VISIBLE);
            email_txt.setText(email);
            bind_email_btn.setVisibility(View.GONE);
        } else {
            email_txt.setVisibility(View.GONE);
            bind_email_btn.setVisibility(View.VISIBLE);
        }
        String mobile = userInfoManager.getValue("mobile_phone");
        if ("1".equals(userInfoManager.getValue("phone_status"))) {
            mobile_txt.setVisibility(View.VISIBLE);
            mobile_txt.setText(mobile);
            bind_mobile_btn.setVisibility(View.GONE);
        } else {
            mobile_txt.setVisibility(View.GONE);
            bind_mobile_btn.setVisibility(View.VISIBLE);
        }
        String qq = userInfoManager.getValue("qq");
        if (!TextUtils.isEmpty(qq)) {
            qq_txt.setVisibility(View.VISIBLE);
            qq_txt.setText(qq);
            bind_qq_btn.setVisibility(View.GONE);
        } else {
            qq_txt.setVisibility(View.GONE);
            bind_qq_btn.setVisibility(View.VISIBLE);
        }
        String birthday = userInfoManager.getValue("birthday");
        updateBirthday(birthday);
        updateGender();
        updateLocation();
        updateNickname();
    }

    private void updateNickname() {
        // Read through getNickname rather than getValue, unlike initViews, which reads the
        // "nickname" key.
        String nickname = userInfoManager.getNickname();
        tvNickName.setText(nickname);
    }

    /**
     * 更新生日按钮
     */
    private void updateBirthday(String birthday) {
        // An empty value or "0" counts as unset. A value that fails yyyyMMdd parsing falls back to
        // the same orange prompt as an unset one.
        if (!TextUtils.isEmpty(birthday) && !TextUtils.equals("0", birthday)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            Date date = null;
            try {
                date = sdf.parse(birthday);
                // The same formatter is reused with a new pattern to print the parsed date, e.g.
                // "20010915" becomes "2001-09-15".
                sdf.applyPattern("yyyy-MM-dd");
                birthday_btn.setText(sdf.format(date));
                birthday_btn.setTextColor(Util.getColor(R.color.text_color_black_light));
            } catch (ParseException e) {
                e.printStackTrace();
                birthday_btn.setText(R.string.please_select);
                birthday_btn.setTextColor(Util.getColor(R.color.orange_color));
            }
        } else {
            birthday_btn.setText(R.string.please_select);
            birthday_btn.setTextColor(Util.getColor(R.color.orange_color));
        }
    }

    /**
     * 更新性别按钮
     */
    private void updateGender() {
        // Codes map "0" to unknown, "1" to male and "2" to female; empty or any other value shows
        // the orange prompt.
        String gender = userInfoManager.getValue("sex");
        if (TextUtils.isEmpty(gender)) {
            gender_btn.setText(R.string.please_select);
            gender_btn.setTextColor(Util.getColor(R.color.orange_color));
        } else if (TextUtils.equals(gender, "0")) {
            gender_btn.setText(R.string.unknown);
            gender_btn.setTextColor(Util.getColor(R.color.text_color_black_light));
        } else if (TextUtils.equals(gender, "1")) {
            gender_btn.setText(R.string.gender_man);
            gender_btn.setTextColor(Util.getColor(R.color.text_color_black_light));
        } else if (TextUtils.equals(gender, "2")) {
            gender_btn.setText(R.string.gender_women);
            gender_btn.setTextColor(Util.getColor(R.color.text_color_black_light));
        } else {
            gender_btn.setText(R.string.please_select);
            gender_btn.setTextColor(Util.getColor(R.color.orange_color));
        }
    }

    /**
     * 更新位置信息
     */
    private void updateLocation() {
        // The cached value is JSON for a Location. The button shows province, a space and city
        // when either part is non-empty; otherwise control falls to the prompt below.
        String jsonLocation = userInfoManager.getValue("location");
        if (!TextUtils.isEmpty(jsonLocation)) {
            Location location = JSONObject.parseObject(jsonLocation, Location.class);
            if (location != null) {
                String city = location.getCity();
                String province = location.getProvince();
                if (!TextUtils.isEmpty(city) || !TextUtils.isEmpty(province)) {
                    location_btn.setText(province + " " + city);
                    location_btn.setTextColor(Util.getColor(R.color.text_color_black_light));
                    return;
                }
            }
        }
        location_btn.setText(R.string.please_select);
        location_btn.setTextColor(Util.getColor(R.color.orange_color));
    }

    /**
     * 修改用户信息
     *
     * @param cityName 方便本地修改
     */
    private void modifyUserInfo(String sex, final String birthday, String province, final String cityName) {
        // Result handling depends on which arguments are set: a non-empty city name updates the
        // button and stores a Location with empty province and that city, and a non-empty birthday
        // is stored and redrawn. Failure only toasts the server message.
        APIHelper.getInstance().modifyUserInfo(this, sex, birthday, province, new DefaultStringCallback() {
            @Override
            public void onSuccess3(String data) {
                super.onSuccess3(data);
                MasterLog.g("modifyUserInfo onFailure");
                if (!TextUtils.isEmpty(cityName)) {
                    location_btn.setText(cityName);
                    location_btn.setTextColor(Util.getColor(R.color.text_color_black_light));
                    Location location = new Location();
                    location.setCity(cityName);
                    location.setProvince("");
                    // Stored so a later updateLocation reads the new city; with the province
                    // empty, that button text starts with the separating space.
                    UserInfoManger.getInstance().setValue("location", JSONObject.toJSONString(location));
                }
                if (!TextUtils.isEmpty(birthday)) {
                    UserInfoManger.getInstance().setValue("birthday", birthday);
                    updateBirthday(birthday);
                    birthday_btn.setTextColor(Util.getColor(R.color.text_color_black_light));
                }
            }

            @Override
            public void onFailure2(String statusCode, String msg) {
                super.onFailure2(statusCode, msg);
                MasterLog.g("modifyUserInfo onFailure");
                ToastUtils.showToast(msg);
            }
        });
    }

}
