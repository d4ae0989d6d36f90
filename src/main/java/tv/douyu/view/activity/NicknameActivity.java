/*
 * Collects a nickname from a user coming from a third-party platform sign-in, registers that
 * account through APIHelper and then logs in automatically. onCreate reads intent extras into
 * fields and starts a location request whose callback fills longitude and latitude. register
 * checks the input, shows the loading dialog and, after a one-second delay, sends the nickname
 * with a RegTranBean that carries fac, IMEI and coordinates. The registration callback passes the
 * returned token to autoLogin, which fetches user info, finishes the activity and posts EventBus
 * events. Pressing back asks for confirmation before the activity finishes.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.evmeto.dot.PointManager;
import com.example.locationlibrary.ILocationInfoListener;
import com.example.locationlibrary.LocationInfoBean;
import com.example.locationlibrary.LocationListener;
import com.example.locationlibrary.LocationOption;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.LoginCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.model.bean.RegTranBean;
import tv.douyu.model.bean.UserBean;
import tv.douyu.model.ssobean.SsoTokenBeans;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.dialog.MyAlertDialog;
import tv.douyu.view.eventbus.BindMobileDialogEvent;
import tv.douyu.view.eventbus.ReLaunchMobileGameLiveEvent;

/**
 * SSO自动注册输入昵称页面
 */
public class NicknameActivity extends BaseBackActivity {

    /**
     * initData prefills this field from the nickname extra. The delayed register task reads its
     * current text, so any edits the user makes are what gets sent.
     */
    @InjectView(R.id.user_txt)//用户名
    EditText user_txt;

    /**
     * Registration goes ahead only while this box is checked.
     */
    @InjectView(R.id.agreement_cb)
    CheckBox agreement_cb;

    /**
     * initData sets an underline flag on its paint.
     */
    @InjectView(R.id.register_txt)
    TextView register_txt;

    //第三方平台
    private String platform;
    /**
     * Used only as the type value in the success dot.
     */
    private String platformName;

    //第三方平台用户头像地址
    private String imgUrl;

    //第三方平台的unionId
    private String unionId;

    /**
     * One progress dialog is shared by registration and auto-login. It is not cancelable, so only
     * the callbacks' dismiss calls close it.
     */
    private SweetAlertDialog loadingDialog;

    /**
     * Copied into regTranBean and into the success dot.
     */
    private String fac;

    /**
     * Optional extra. If it is absent or of another type, register creates an empty one before
     * filling in fac, IMEI and coordinates.
     */
    private RegTranBean regTranBean;

    /**
     * Read from KEY_LOGIN_TYPE, defaulting to 0. A value of 1 makes a successful login also post
     * ReLaunchMobileGameLiveEvent.
     */
    private int loginType;

    /**
     * Passed into BindMobileDialogEvent after login succeeds.
     */
    private String fromActivityName;

    //第三方平台要注册的昵称
    private   String nickname;
    //位置
    private String longitude = "";
    /**
     * Both coordinates start as empty strings and stay empty until the location callback delivers
     * a result. Registration sends whatever they hold when the delayed task runs.
     */
    private String latitude = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nickname);
        // initData touches the views, so it runs after setContentView. Location starts right away
        // so that coordinates may arrive before the user registers.
        initData();
        startLocation();
    }


    protected void initData() {
        fromActivityName = getIntent().getStringExtra("fromActivityName");
        loadingDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        loadingDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));//加载颜色
        loadingDialog.setCancelable(false);

        register_txt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        register_txt.getPaint().setAntiAlias(true);//抗锯齿

        Intent intent = getIntent();
        platform = intent.getStringExtra("platform");
        platformName = intent.getStringExtra("platformName");
         nickname = intent.getStringExtra("nickname");
        imgUrl = intent.getStringExtra("img_url");
        unionId = intent.getStringExtra("unionId");
        fac = getIntent().getStringExtra("fac");

        Serializable serializableExtra = getIntent().getSerializableExtra("reg_tran_bean");
        if (serializableExtra != null && serializableExtra instanceof RegTranBean) {
            regTranBean = (RegTranBean) serializableExtra;
        }
        user_txt.setText(nickname);
        loginType = intent.getIntExtra("KEY_LOGIN_TYPE",0);
    }

    //检查昵称是否为空
    private boolean checkNickname() {
        boolean isClick = true;
        // Only an empty field fails. A single space has length 1 and passes.
        if (user_txt.getText().toString().length() < 1) {
            ToastUtils.a("请输入昵称");
            isClick =  false;
        }
        return isClick;
    }

    //平台版本协议
    public void goToVersionWeb(View view) {
        H5WebActivity.a(this.getActivity(), WebPageType.REGISTRATION_AGREEMENT);
    }

    //注册并登录
    public void register(View view) {
        // When SoraApplication.k().t() is false, the network_disconnect string is shown and
        // nothing is sent.
        if (!SoraApplication.k().t()) {
            ToastUtils.a(getString(R.string.network_disconnect));
        } else {
            if(checkNickname()){
                if(!agreement_cb.isChecked()){
                    ToastUtils.a("请先同意斗鱼协议");
                }else {
                    loadingDialog.setTitleText("正在设置昵称..");
                    loadingDialog.show();
                    // The request runs one second later on the decor view. The dialog is already
                    // showing during the wait, and coordinates may still arrive in that time.
                    getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The text is read when the task runs, not when the button was
                            // pressed.
                            final String nickname = user_txt.getText().toString();
                            MasterLog.f("tag", "platform:" + platform);
                            MasterLog.f("tag", "nickname:" + nickname);
                            MasterLog.f("tag", "img_url:" + imgUrl);
                            MasterLog.f("tag", "unionId:" + unionId);
                            final String imei = DeviceUtils.x( NicknameActivity.this);
                            if (regTranBean == null) {//上报注册转化数据也要有位置信息
                                regTranBean = new RegTranBean();
                            }
                            regTranBean.setFac(fac);
                            regTranBean.setImei(imei);
                            regTranBean.setLat(latitude);
                            regTranBean.setLon(longitude);

                            // The result goes to createSsoCallback, whose onComplete dismisses the
                            // loading dialog.
                            APIHelper.getInstance().ssoThirdRegister(platform, nickname, imgUrl, unionId, regTranBean, createSsoCallback());
                        }
                    }, 1000);

                }
            }
        }
    }
    //百度定位
    public void startLocation(){
        LocationClientOption option = LocationOption.getDefaultOption();
        // The client and the listener are final locals so that both callbacks can reach the same
        // instances.
        final LocationClient locationClient=new LocationClient(SoraApplication.k());
        locationClient.a(option);
        final LocationListener locationListener = new LocationListener();
        locationListener.setListener(new ILocationInfoListener() {
            @Override
            public void onRecevieLocationInfo(LocationInfoBean locationData) {
                //经度,纬度
                longitude = String.valueOf(locationData.getLongitude());
                // Both callbacks make the same two calls on the client with this listener. On
                // error they do so without storing anything, so the coordinates stay empty.
                latitude = String.valueOf(locationData.getLatitude());
                locationClient.c(locationListener);
                locationClient.i();
            }

            @Override
            public void onRecevieError(int locType, String message) {
                locationClient.c(locationListener);
                locationClient.i();
            }
        });
        locationClient.b(locationListener);
        locationClient.h();
    }

    /**
     * Reused while it is showing. A new dialog is built only when none exists or the previous one
     * is no longer showing, so repeated back presses never stack dialogs.
     */
    private MyAlertDialog alertDialog;

    @Override
    public void onBackPressed() {
        // Back never finishes the activity directly. Only the positive button of the exit dialog
        // does.
        showExitDialog();

    }

    /**
     * 弹出退出提示
     */
    private void showExitDialog() {
        if (alertDialog == null||!alertDialog.isShowing()) {
            alertDialog = new MyAlertDialog(this);
            alertDialog.a("确定");
            alertDialog.b("取消");
            alertDialog.a((CharSequence) "确定放弃登录?");
            alertDialog.a(new MyAlertDialog.EventCallBack() {
                @Override
                public void onPositive() {
                    finish();
                }

                @Override
                public void onNegative(){
                }
            });
            alertDialog.show();
        }

    }
    protected DefaultCallback createSsoCallback() {
        DefaultCallback callback = new DefaultCallback<SsoTokenBeans>() {

            @Override
            public void onComplete() {
                // Dismisses the loading dialog. autoLogin shows it again with its own title.
                super.onComplete();
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess2(SsoTokenBeans data) {
                // Records a success dot carrying fac and platformName before auto-login starts.
                PointManager.getInstance().sendDot(
                        "show_sign_other_succ|com_module|1",
                        DotUtil.a(new String[]{
                                "fac", fac,
                                "type", platformName}));
                autoLogin(data);
            }

            @Override
            public void onFailure2(String code, String msg) {
                // A NullPointerException raised while showing the message is swallowed, so a
                // failure at most shows a toast and leaves the page open.
                try {
                    ToastUtils.a(msg);
                } catch (NullPointerException e) {
                }
            }
        };
        return callback;
    }
    //自动登录
    private void autoLogin(final SsoTokenBeans data) {
        // A null token does nothing further, so the user stays on this page.
        if (data != null) {
            // The token is stored before the user info request is made.
            UserInfoManger.a().a(data);
            loadingDialog.setTitleText("自动登录中...");
            loadingDialog.show();
            APIHelper.getInstance().getUserInfo(getActivity(), new LoginCallback() {
                @Override
                public void onSuccess(UserBean data) {
                    super.onSuccess(data);
                    loadingDialog.dismiss();
                    UserInfoManger.a().a(data);
                    // The activity finishes before the events are posted. fromActivityName travels
                    // with the bind-mobile event, and loginType 1 adds the relaunch event.
                    finish();
                    EventBus.getDefault().post(new BindMobileDialogEvent(fromActivityName));
                    switch (loginType) {
                        case 1:
                            EventBus.getDefault().post(new ReLaunchMobileGameLiveEvent());
                            break;
                    }

                }

                @Override
                public void onFailure2(String code, String msg) {
                    super.onFailure2(code, msg);
                    // On failure the dialog closes and the page stays open, so the user can
                    // register again.
                    loadingDialog.dismiss();
                    ToastUtils.a(msg);
                }
            });

        }
    }
}
