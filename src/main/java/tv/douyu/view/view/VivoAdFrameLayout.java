/*
 * Shows a single timed image ad over a player screen, but only on one distribution channel. A
 * caller passes a room id and tag to scheduleRequest, which posts a delayed message. When that
 * message fires the ad is fetched, and the callback stores it, applies the cooldown and daily cap
 * kept in shared preferences, and shows it if the host activity and orientation allow. Showing
 * hides up to three other containers, records the show time and count, and posts a message that
 * hides the ad again ten seconds later. Tapping the image reports a click and opens the ad link.
 */
package tv.douyu.view.view;

import air.tv.douyu.king.R;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.orhanobut.logger.MasterLog;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.DateUtils;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.AdvertiseParamBean;
import tv.douyu.model.bean.VivoAdBean;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.activity.webview.VivoAdActivity;
import tv.douyu.view.view.faceinput.ScreenControlWidget;

public class VivoAdFrameLayout extends FrameLayout implements Handler.Callback, View.OnClickListener {

    private static final String LOG_TAG = "VIVOAD";

    /**
     * Preference keys for the last show time in elapsedRealtime milliseconds, the cooldown in
     * seconds as a string, today's show count as a string, and the date that count belongs to.
     */
    private static final String SHOW_TIME_KEY = "vivo_show_time";
    private static final String CD_KEY = "vivo_cd";
    private static final String DLMT_KEY = "vivo_dlmt";
    private static final String DLMT_LAST_TIME_KEY = "vivo_dlmt_lasttime";

    /**
     * Message codes sent to this view's own handler: MSG_EXTRA hides the ad and MSG_REQUEST_AD
     * fetches it.
     */
    private static final int MSG_EXTRA = 90;
    private static final int MSG_AD_TIMEOUT = 91;
    private static final int MSG_REQUEST_AD = 92;

    private static final int AD_SHOW_DURATION_MS = 10 * 1000;

    private Context context;
    private Handler handler;

    private FrameLayout flyBoxParent;
    private FrameLayout flyBizSuptParent;
    private CustomImageView vivoImageView;
    private ViewGroup adParentLayout;

    private Animation leaveAnimation, enterAnimation;

    /**
     * Last ad returned by the server, null until the first successful response; the show path and
     * the click handler skip their work while it is null.
     */
    private VivoAdBean vivoAd;

    private SharedPreferences preferences;

    /**
     * Set true when an ad arrives and back to false when today's cap is already reached;
     * onConfigurationChanged reads it before re-showing on rotation.
     */
    private boolean canShowAd = false;

    private ScreenControlWidget screenControlWidget;

    /**
     * Room id and tag from the last scheduleRequest call, read later when the delayed request
     * message fires.
     */
    private String requestSourceId = "";
    private String requestSourceTag = "";

    public VivoAdFrameLayout(Context context) {
        super(context);
        this.context = context;
    }

    public VivoAdFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setScreenControlWidget(ScreenControlWidget screenControlWidget) {
        this.screenControlWidget = screenControlWidget;
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The preferences, and through initViews the handler, are created only here, so the view
        // must be inflated from XML before any request, show or detach runs.
        preferences = SoraApplication.getInstance().getSharedPreferences("dy_first_reqj", 0);
        initViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending hide and request messages so none of them fire after the view has left the
        // window.
        handler.removeMessages(MSG_EXTRA);
        handler.removeMessages(MSG_AD_TIMEOUT);
        handler.removeMessages(MSG_REQUEST_AD);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Re-shows on turning to landscape only when an ad is loaded, not visible, not yet
            // shown, out of cooldown and not blocked by the daily cap.
            if (vivoAd != null && vivoImageView.getVisibility() != View.VISIBLE && !vivoAd.isVivoShow() && getRemainCDTime() <= 0 && canShowAd) {
                switchAdShow(true);
            }
        }
    }

    private void initViews() {
        handler = new Handler(this);
        flyBoxParent = (FrameLayout) findViewById(R.id.fly_box_parent);
        flyBizSuptParent = (FrameLayout) findViewById(R.id.fly_biz_supt_parent);
        vivoImageView = (CustomImageView) findViewById(R.id.imgv_vivo);
        vivoImageView.setOnClickListener(this);

    }

    /** Same as scheduleRequest. */
    public void loadAd(String roomID, String industryTag) {
        scheduleRequest(roomID, industryTag);
    }

    public void scheduleRequest(String roomID, String industryTag) {
        requestSourceId = roomID;
        requestSourceTag = industryTag;

        // Waits out the cooldown first: with a 30 s cooldown and a show 12 s ago, getRemainCDTime
        // returns 18 and the request fires 18000 ms later; with no cooldown left it fires at once.
        // Each call posts another message, so repeated calls can queue more than one request.
        handler.sendEmptyMessageDelayed(MSG_REQUEST_AD, getRemainCDTime() * 1000);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_EXTRA:
                switchAdShow(false);
                break;

            case MSG_REQUEST_AD:
                requestVivoAd();
                break;
        }
        return false;
    }

    private void requestVivoAd() {
        // The request is made only on that channel and when the app config enables the ad;
        // otherwise the message fires and nothing happens.
        if (SoraApplication.getInstance().isVivoChannel() && AppConfig.getInstance().isVivoAdOpen()) {
            APIHelper.getInstance().getVivoAd(requestSourceId, requestSourceTag, getVivoCallback());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgv_vivo:
                // Taps do nothing until an ad with a non-empty link has loaded; the click report
                // is sent without waiting for its result before the link opens.
                if (vivoAd != null && !TextUtils.isEmpty(vivoAd.getLink())) {
                    AdvertiseParamBean adParam = new AdvertiseParamBean(vivoAd, SoraApplication.getInstance().getCurrentRoomId());
                    APIHelper.getInstance().reportAdClick(context, adParam.id, adParam.posid, adParam.roomId, adParam.proid, new DefaultStringCallback() {
                    });
                    VivoAdActivity.start(context, vivoAd.getLink(), "");
                }
                break;
        }

    }

    private DefaultCallback<VivoAdBean> getVivoCallback() {
        return new DefaultCallback<VivoAdBean>() {
            @Override
            public void onSuccess(VivoAdBean vivoAd) {
                super.onSuccess(vivoAd);
                // A null body is routed to onFailure, so it is only logged.
                if (vivoAd == null) {
                    onFailure("-12343", "获取数据异常");
                    return;
                }

                MasterLog.c(LOG_TAG, "getVivoCallback = " + vivoAd);
                // Keeps the newest ad, replacing any earlier one, even if the daily cap check
                // below then blocks showing it.
                VivoAdFrameLayout.this.vivoAd = vivoAd;
                // 保存广告cd
                saveCdTime(vivoAd.getCd());
                canShowAd = true;
                // 判断日限制次数
                if (!vivoAd.getDlmt().equals("0")) {
                    int dailyLimit = NumberUtils.parseInt(vivoAd.getDlmt(), 0);
                    // A cap of "0" skips this check, so that ad has no daily cap. Otherwise
                    // today's count is compared with the cap: with a cap of 3 and three shows
                    // already today, 3 >= 3 blocks the ad and canShowAd goes back to false.
                    if (getDlmt() >= dailyLimit) {
                        canShowAd = false;
                        MasterLog.c(LOG_TAG, "当天显示次数已用完");
                        return;
                    }
                }
                // In PlayerActivity the ad shows only in landscape, and the activity's ad
                // container is captured so switchAdShow can hide it; in MobilePlayerActivity it
                // shows in any orientation; in any other context it is stored but not shown.
                if (context instanceof PlayerActivity) {
                    adParentLayout = ((PlayerActivity) context).adParentParentLayout;
                    if (canShowAd && DeviceUtils.isLandscape()) {
                        switchAdShow(true);
                    }
                } else if (context instanceof MobilePlayerActivity) {
                    switchAdShow(true);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                MasterLog.c(LOG_TAG, "getVivoCallback onFailure errorCode = " + code + " , msg = " + msg);
            }
        };
    }

    private void switchAdShow(boolean show) {
        if (vivoAd != null) {
            MasterLog.c(LOG_TAG, "switchVivoAdShow = " + show);

            // Showing hides these containers and hiding restores them, so the ad takes their place
            // on screen.
            if (flyBoxParent != null) {
                flyBoxParent.setVisibility(show ? View.GONE : View.VISIBLE);
            }
            if (flyBizSuptParent != null) {
                flyBizSuptParent.setVisibility(show ? View.GONE : View.VISIBLE);
            }
            if (adParentLayout != null) adParentLayout.setVisibility(show ? View.GONE : View.VISIBLE);
            if (show) {
                vivoImageView.setImageURI(vivoAd.getSrc());

                // 广告显示，记录时间
                recordShowTime();
                // 记录日显示次数
                saveDailyLimit("" + (getDlmt() + 1));

                // The stored show time starts the next cooldown and the daily count has gone up by
                // one. Marking the ad shown stops onConfigurationChanged from showing it again,
                // and the hide is then scheduled.
                vivoAd.setVivoShow(true);
                handler.sendEmptyMessageDelayed(MSG_EXTRA, AD_SHOW_DURATION_MS);
            }
            animateAdSwitch(show);

            if (show && vivoAd != null) {
                // Each show is reported once, after its animation has started.
                AdvertiseManager.reportAdShow(context, new AdvertiseParamBean(vivoAd, SoraApplication.getInstance().getCurrentRoomId()));
            }
        }


    }

    private void animateAdSwitch(boolean show) {
        if (show) {
            // Both animations are loaded on first use and reused, each with its duration set to
            // 300 ms.
            if (enterAnimation == null) {
                enterAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_enter_right_interpolator);
                enterAnimation.setDuration(300);
            }
            // On show the view becomes visible at once while the enter animation plays; on hide it
            // stays visible, and isAdShowing stays true, until the leave animation ends.
            vivoImageView.startAnimation(enterAnimation);
            vivoImageView.setVisibility(VISIBLE);
            if (context instanceof MobilePlayerActivity) {
                ((MobilePlayerActivity) context).bizSuptManager.setVivoAdShow(show);
            }
        } else {
            if (leaveAnimation == null) {
                leaveAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_leave_right_interpolator);
                leaveAnimation.setDuration(300);
                leaveAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // GONE is set only here, at the end, so the leave animation is seen before
                        // the view disappears.
                        vivoImageView.setVisibility(GONE);
                        if (context instanceof MobilePlayerActivity) {
                            ((MobilePlayerActivity) context).bizSuptManager.setVivoAdShow(false);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
            vivoImageView.startAnimation(leaveAnimation);
        }
    }


    private int getRemainCDTime() {
        int remainCDTime = 0;

        // elapsedRealtime counts from boot, so a show time saved before a reboot can exceed the
        // current clock; Math.abs turns that gap positive. With no saved time the default 0 makes
        // the gap the device uptime.
        long showTimeDiff = Math.abs(SystemClock.elapsedRealtime() - getVivoShowTime()) / 1000;
        int cdTime = getVivoCDTime();

        // Example: a 30 s cooldown and a 12 s gap give 18; a gap of 30 s or more gives 0.
        if (showTimeDiff < cdTime) {
            remainCDTime = (int) (cdTime - showTimeDiff);
        }
        MasterLog.c(LOG_TAG, "getRemainCDTime = " + remainCDTime + "s");
        return remainCDTime;
    }

    private void saveCdTime(String cd) {
        // Empty values are ignored, so the previous cooldown, or the 30 s default, stays in
        // effect.
        if (!TextUtils.isEmpty(cd)) {
            preferences.edit().putString(CD_KEY, cd).apply();
        }
    }

    private int getVivoCDTime() {
        // Defaults to 30 seconds when no cooldown has been stored.
        return NumberUtils.parseInt(preferences.getString(CD_KEY, "30"), 30);
    }

    private void recordShowTime() {
        preferences.edit().putLong(SHOW_TIME_KEY, SystemClock.elapsedRealtime()).apply();
    }

    private long getVivoShowTime() {
        return preferences.getLong(SHOW_TIME_KEY, 0L);
    }

    public boolean isAdShowing() {
        // True from the moment a show starts until the leave animation ends.
        return vivoImageView.getVisibility() == VISIBLE;
    }

    /** Same as isAdShowing. */
    public boolean isShowing() {
        return isAdShowing();
    }

    private void saveDailyLimit(String dlmtValue) {
        if (!TextUtils.isEmpty(dlmtValue)) {
            preferences.edit().putString(DLMT_KEY, dlmtValue).apply();
        }
    }

    private int getDlmt() {
        int dailyShowCount = 0;
        // The count is tracked per day: the stored date is compared with today's date, and the
        // default never matches, so the first read starts a new day.
        String dlmtLastTime = preferences.getString(DLMT_LAST_TIME_KEY, "1910-01-01");
        String currentTime = DateUtils.getCurrentDate();
        if (dlmtLastTime.equals(currentTime)) {
            dailyShowCount = NumberUtils.parseInt(preferences.getString(DLMT_KEY, "0"), 0);
        } else {
            // On a new day this read writes today's date and resets the stored count to 0, so
            // calling getDlmt can change preferences.
            preferences.edit().putString(DLMT_LAST_TIME_KEY, currentTime).apply();
            saveDailyLimit("0");
        }
        return dailyShowCount;
    }
}
