/*
 * Shows the launch screen, starts background loading of app data and, on later runs, an optional
 * splash ad, then moves on to the next screen. onCreate gates everything on a permission check.
 * init then posts a runnable for the configured display time, which either starts the ad countdown
 * or jumps at once. Each exit to the next screen goes through splashHandler's message 0, sent by
 * scheduleJump, whose handleMessage starts the next activity and finishes; an ad click or
 * onDestroy cancels pending jumps. The ad callbacks write adLoaded, adBean and splashDuration, and
 * the runnable, countdown and click handler read them.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.List;

import okhttp3.Call;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.JsonCallback;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.control.manager.DYActivityManager;
import tv.douyu.control.manager.DYPushManager;
import tv.douyu.control.manager.FirstRecharge6RmbMgr;
import tv.douyu.control.manager.FollowRemindToastManager;
import tv.douyu.control.manager.NewStartConfigInfoManager;
import tv.douyu.control.manager.SplashInfoManager;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.misc.util.GameCenterConfigUtil;
import tv.douyu.misc.util.ManifestUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.PermissionUtils;
import tv.douyu.misc.util.PropertyAnalyse;
import tv.douyu.misc.util.ShardPreUtils;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.model.bean.GameCenterSwitchBean;
import tv.douyu.view.eventbus.BaseEvent;
import tv.douyu.view.view.CustomImageView;

/**
 * Mocking Activity to display custom splash page and load necessary data in background.
 */
public class SplashActivity extends Activity implements View.OnClickListener {

    private CustomImageView adImage;
    private RelativeLayout adLayout;
    private TextView skipButton;

    /**
     * First ad from the splash ad response. It stays null until one arrives, which onAdClicked
     * checks before acting on a click.
     */
    private AdvertiseBean adBean;

    /**
     * Set only when Fresco reports the final ad image. It is read once, when the display-time
     * runnable fires, so an image that finishes after that point is never shown.
     */
    private boolean adLoaded = false;
    private CountDownTimer countDownTimer;
    /**
     * Countdown length in ms. It is 3000 until an ad response replaces it with the ad's show time
     * in seconds times 1000 plus 300.
     */
    private int splashDuration = 3000;

    /**
     * Stays true until initViews reads the "runFirst_250" preference. handleMessage clears that
     * preference on the first run, so later launches request ads.
     */
    private boolean firstRun = true;

    /**
     * Set when the instance is constructed; every "load_app_duration" report sends the ms elapsed
     * since then.
     */
    protected long startTime = System.currentTimeMillis();

    /**
     * Read from the "backFromHome" intent extra, false if absent. When true, the background loads
     * in initViews are skipped, the background-ad rules apply, and handleMessage finishes without
     * opening another screen.
     */
    private boolean backFromHome;

    /**
     * Leave the splash page after given time delay
     */
    Handler splashHandler = new Handler() {
        // Runs only for the empty message 0 queued by scheduleJump. Runnables posted to this
        // handler are run directly by Handler and never reach handleMessage.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PropertyAnalyse.newBuilder()
                    .withContext(SplashActivity.this)
                    .setAction("load_app_duration|com_module")
                    .putParam("dur", String.valueOf((System.currentTimeMillis() - startTime)))
                    .build()
                    .report();

            // First run: clear the flag, then open the next screen. The custom-home setup screen
            // opens once, when the manifest enables it and "set_custom_home" is unset; writing the
            // flag first sends every later run to MainActivity.
            if (firstRun) {
                ShardPreUtils.getInstance().putBoolean("runFirst_250", false);

                SpHelper sp = new SpHelper();
                if (!sp.getBoolean("set_custom_home") && ManifestUtil.isCustomHomeEnabled()) {
                    sp.putBoolean("set_custom_home", true);
                    startActivity(new Intent(SplashActivity.this, CustomHomeSetupActivity.class));
                } else {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                }
                // The pending push message is passed on only after the next screen has been
                // started.
                DYPushManager.getInstance().consumePendingMessage(SplashActivity.this);
            } else if (!backFromHome) {
                SpHelper sp = new SpHelper();
                if (!sp.getBoolean("set_custom_home") && ManifestUtil.isCustomHomeEnabled()) {
                    sp.putBoolean("set_custom_home", true);
                    startActivity(new Intent(SplashActivity.this, CustomHomeSetupActivity.class));
                } else {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                }
                DYPushManager.getInstance().consumePendingMessage(SplashActivity.this);
            }

            // finish runs in every branch, so the splash never stays in the back stack after a
            // jump.
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        backFromHome=getIntent().getBooleanExtra("backFromHome",false);

        // If the splash is not the task root and was started by a launcher MAIN intent, it only
        // logs the duration and closes. The activities already in the task are left as they are.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory("android.intent.category.LAUNCHER") && action != null && action.equals("android.intent.action.MAIN")) {
                PropertyAnalyse.newBuilder()
                        .withContext(this)
                        .setAction("load_app_duration|com_module")
                        .putParam("dur", String.valueOf((System.currentTimeMillis() - startTime)))
                        .build()
                        .report();
                finish();
                return;
            }
        }

        setContentView(R.layout.activity_splash);

        // Request code 11 must match onRequestPermissionsResult. When permissions are missing,
        // init is not run here but deferred to that callback.
        if (PermissionUtils.checkAndRequestPermission(this, 11)) {
            MasterLog.f("momo303", "splash check success");
            init();
        } else {
            MasterLog.f("momo303", "splash check fail");
        }
    }

    private void init() {
        MasterLog.f("momo303", "splash initOnCreate");
        setWindowBackground();
        initViews();
    }

    private void setWindowBackground() {
        Window window = getWindow();
        window.setBackgroundDrawableResource(R.drawable.bg_splash);
    }

    private void initViews() {
        adLayout = (RelativeLayout) findViewById(R.id.ad_layout);
        skipButton = (TextView) findViewById(R.id.skip_btn);
        adImage = (CustomImageView) findViewById(R.id.ad_img);

        adLayout.setOnClickListener(this);
        skipButton.setOnClickListener(this);

        // The default of true makes a fresh install count as a first run, which skips the ad
        // request.
        firstRun = ShardPreUtils.getInstance().getBoolean("runFirst_250", true);

        if (!firstRun) {
            loadAdvertise();
        }

        // After the configured display time, the ad and its countdown are shown if the image has
        // finished loading; otherwise the splash jumps at once. The ad request races this delay,
        // and only the state at that moment counts.
        splashHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adLoaded) {
                    startCountDown();
                    showAdLayout();
                } else {
                    scheduleJump(0);
                }
            }
        }, SplashInfoManager.getInstance().getDisplayDuration());

        // These startup loads run only on a cold launch, not on a return from the background.
        if (!backFromHome) {
            SoraApplication.getInstance().loadHomeData();
            loadGameCenterSwitch();
            loadStartConfig();
            UMengUtils.initAnalytics();
            showFollowRemindToast();
            DYActivityManager.getInstance().requestActivityInfo();
        }

        // Game center state is read before and after incrementGameCenterCurrent. The event is
        // posted only when that call switched it from disabled to enabled during a return from the
        // background.
        boolean hasOpenGameCenter = GameCenterConfigUtil.getInstance().isGameCenterEnabled();
        AppConfig.getInstance().incrementGameCenterCurrent();
        boolean needShowGameCenter = !hasOpenGameCenter && backFromHome && GameCenterConfigUtil.getInstance().isGameCenterEnabled();

        if (needShowGameCenter) {
            EventBus.getDefault().post(new BaseEvent(27));
        }
        loadAppConfig();
        checkFirstRecharge();
    }

    /**
     * Runs the first-recharge check one second later on its own Handler, not on splashHandler.
     */
    private void checkFirstRecharge() {
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                FirstRecharge6RmbMgr.INSTANCE.checkForFirstRecharge6Rmb(null);
            }
        }, 1000);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * Removing any queued message 0 first keeps a single jump message pending, whether the caller
     * is the timer end, the skip button or the no-ad path.
     */
    private void scheduleJump(long delay) {
        splashHandler.removeMessages(0);
        splashHandler.sendEmptyMessageDelayed(0, delay);
    }


    /**
     * Load advertise picture and its configuration from server
     */
    private void loadAdvertise() {
        //获取广告数据
        AdvertiseManager.getInstance((Context) this).requestAds(this,
                new String[]{AdvertiseBean.Position.Splash.getValue()},
                "0",
                new AdvertiseManager.AdUICallBack() {
                    @Override
                    public void updateSuccess(List<AdvertiseBean> adBeanList) {

                        // Only the first ad is used. Its background-ad flag and interval are
                        // copied to the application even on a cold launch.
                        if (adBeanList != null && !adBeanList.isEmpty()) {
                            adBean = adBeanList.get(0);
                            SoraApplication.getInstance().canShowSplash = adBean.supportBackgroundAd();
                            SoraApplication.getInstance().splashIntervalSeconds = adBean.getBackgroundAdCD();
                            try {
                                // On a return from background the ad is dropped unless it supports
                                // background display with a non-zero show time. adImage is then
                                // never loaded, so adLoaded stays false and the runnable jumps at
                                // once.
                                if (backFromHome) {
                                    if (!adBean.supportBackgroundAd() || adBean.getBackgroundAdShowTime() == 0) {
                                        return;
                                    }
                                    // Seconds become ms plus 300; for example, a show time of 5
                                    // gives 5 * 1000 + 300 = 5300 ms.
                                    splashDuration = adBean.getBackgroundAdShowTime() * 1000 + 300;
                                } else {
                                    splashDuration = NumberUtils.toInt(adBean.getShowtime()) * 1000 + 300;
                                }

                                loadAdImage(adBean.getUrl());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    // A failed request leaves adLoaded false, so the display-time runnable jumps
                    // immediately.
                    @Override
                    public void updateFail(String errorCode, String error) {

                    }
                });
    }

    private void loadStartConfig() {
        NewStartConfigInfoManager.getInstance().requestConfig();
    }

    @SuppressWarnings("deprecation")
    private void startCountDown() {

        // The label is set synchronously, so it is correct before the timer delivers its first
        // tick.
        skipButton.setText(buildSkipText(splashDuration));

        // Ticks every second across splashDuration, and onFinish triggers the jump, so
        // splashDuration decides how long the ad stays on screen.
        countDownTimer = new CountDownTimer(splashDuration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                skipButton.setText(buildSkipText(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                skipButton.setText(buildSkipText(0));
                scheduleJump(0);
            }
        };

        countDownTimer.start();
    }

    /**
     * Builds "跳过( N )", where N is the whole seconds left, rounded down (5300 ms gives 5, 999 ms
     * gives 0). Only the digits are coloured orange.
     */
    private SpannableStringBuilder buildSkipText(long millisUntilFinished) {
        SpannableStringBuilder span = new SpannableStringBuilder("跳过( ");
        String msStr = String.valueOf(millisUntilFinished / 1000);

        span.append(msStr);
        // The span starts where the digits begin, measured back from the current end by their
        // length.
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_orange)),
                span.length() - msStr.length(), span.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.append(" )");

        return span;
    }

    /**
     * Can be called more than once: after the first cancel the field is null, and later calls do
     * nothing.
     */
    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Loads the image through a Fresco controller attached to adImage. Only the final-image
     * callback has an effect: it sets adLoaded and reports the ad as shown. Failures and
     * intermediate images change nothing, so a failed image leads to a jump without the ad.
     */
    @SuppressWarnings("deprecation")
    private void loadAdImage(String url) {

        final Uri uri = Uri.parse(url);
        BaseControllerListener<Object> listener = new BaseControllerListener<Object>() {

            @Override
            public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
                onFinalImageReady(id, (ImageInfo) imageInfo, animatable);
            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable Object imageInfo) {
                onIntermediateImageReady(id, (ImageInfo) imageInfo);
            }

            public void onIntermediateImageReady(String id, @Nullable ImageInfo imageInfo) {

            }

            public void onFinalImageReady(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {

                adLoaded = true;
                AdvertiseManager.getInstance((Context) SplashActivity.this).reportAdShow(SplashActivity.this, adBean, "0");
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
            }
        };

        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(listener)
                .setUri(uri)
                .build();

        adImage.setController(controller);
    }

    private void showAdLayout() {
        adLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Skip sends a dot, stops the timer and jumps at once. A click on the ad area is handled by
     * onAdClicked.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ad_layout:
                onAdClicked();
                break;
            case R.id.skip_btn:
                PointManager.getInstance().sendDot("click_startup_enter|" + "com_module");
                cancelCountDown();
                scheduleJump(0);
                break;
            default:
                break;
        }
    }

    private void onAdClicked() {
        if (adBean == null) {
            return;
        }

        boolean isGoto = false;

        // The click leaves the splash when handleAdClick returns 1. On a return from background,
        // an ad that links to the room stored in currentRoomId also counts as handled, without
        // handleAdClick being called.
        if (!SoraApplication.isNetworkReady) {
            isGoto = AdvertiseManager.getInstance((Context) this).handleAdClick(this, adBean) == 1;
        } else if (backFromHome && TextUtils.equals(SoraApplication.currentRoomId, adBean.link)) {
            isGoto = true;
        } else {
            isGoto = AdvertiseManager.getInstance((Context) this).handleAdClick(this, adBean) == 1;
        }

        // Cancelling the countdown and message 0 stops handleMessage from also opening the next
        // screen. When isGoto is false nothing changes, and the countdown keeps running.
        if (isGoto) {
            cancelCountDown();
            splashHandler.removeMessages(0);

            // The clicked flag is set on the ad manager only on a cold launch.
            if (!backFromHome) {
                AdvertiseManager.getInstance((Context) this).setSplashAdClicked(true);
            }

            //广告点击跳转也要埋点哦
            PropertyAnalyse.newBuilder()
                    .withContext(this)
                    .setAction("load_app_duration|com_module")
                    .putParam("dur", String.valueOf((System.currentTimeMillis() - startTime)))
                    .build()
                    .report();

            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UMengUtils.startPageTracking(getBaseContext(), "loading");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears both the display-time runnable and any queued jump, so no activity is started
        // after destroy.
        splashHandler.removeCallbacksAndMessages(null);
        cancelCountDown();
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMengUtils.endPageTracking(getBaseContext(), "loading");
    }

    /**
     * Market channels skip the request and show the game center with a count of "0". Other
     * channels ask the server by channel. A null response or a failure hides the game center, and
     * a failure also resets the count.
     */
    private void loadGameCenterSwitch() {
        if (ManifestUtil.isMarketChannel()) {
            AppConfig.getInstance().setGameCenterShow(true);
            AppConfig.getInstance().setGameCenterCount("0");
        } else {
            APIHelper.getInstance().getNewGameCenterSwitch(ManifestUtil.getChannel(), new DefaultCallback<GameCenterSwitchBean>() {
                @Override
                public void onSuccess2(GameCenterSwitchBean response) {
                    super.onSuccess2(response);
                    if (response != null) {
                        AppConfig.getInstance().saveGameCenterSwitch(response);
                    } else {
                        AppConfig.getInstance().setGameCenterShow(false);
                    }
                }

                @Override
                public void onFailure2(String code, String msg) {
                    super.onFailure2(code, msg);
                    AppConfig.getInstance().setGameCenterShow(false);
                    AppConfig.getInstance().setGameCenterCount("0");
                    MasterLog.g("getNewGameCenterSwitch", "errorCode : " + code + " | error :" + msg);
                }
            });
        }
    }

    /**
     * 关注已直播的提示气泡
     */
    private void showFollowRemindToast() {
        FollowRemindToastManager.getInstance(getBaseContext()).refreshRemindInfo();
    }

    /**
     * Stores the gift-rank response as received. On failure or error, any earlier value is
     * replaced by an empty string.
     */
    private void loadAppConfig() {
        APIHelper.getInstance().requestGiftRank(new JsonCallback<String>() {
            @Override
            public void onSuccess2(String response) {
                AppConfig.getInstance().setGiftRank(response);
                super.onSuccess2(response);
            }

            @Override
            public void onFailure2(String code, String msg) {
                super.onFailure2(code, msg);
                AppConfig.getInstance().setGiftRank("");
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                AppConfig.getInstance().setGiftRank("");
            }
        });
    }

    /**
     * Request code 11 comes from onCreate. If every permission is granted, the
     * permission-dependent app setup runs before init; otherwise the splash closes and the app's
     * resources are released.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 11:
                if (PermissionUtils.allGranted(grantResults)) {
                    SoraApplication.getInstance().initAppNeedPermission();
                    init();
                } else {
                    this.finish();
                    SoraApplication.getInstance().releaseResources();
                }
                return;
            default:
                return;
        }
    }

    /**
     * Resources are released after the default back handling has finished the splash.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        SoraApplication.getInstance().releaseResources();
    }

    /**
     * Packs the bundle under the "data" extra. No "backFromHome" extra is set, so the splash
     * behaves as a cold launch.
     */
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra("data", bundle);
        context.startActivity(intent);
    }
}
