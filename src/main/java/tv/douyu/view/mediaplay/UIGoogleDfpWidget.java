/*
 * Wraps the IMA SDK to request video ads, show them in a layout container and tell a listener when
 * content should pause or resume around them. When inflation finishes, the loader and display
 * container are built. requestAds then sends a request and starts a minute-based tick counter. The
 * loaded-manager callback installs the listeners that drive the shared adDisplayed flag, which
 * keeps pause and resume callbacks paired and decides whether start, pause or resume is allowed.
 * After 45 minutes of ticks the last tag URL is requested again, unless destroy has turned
 * refreshing off.
 */
package tv.douyu.view.mediaplay;

import air.tv.douyu.king.R;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.orhanobut.logger.MasterLog;

public class UIGoogleDfpWidget extends RelativeLayout {


    /**
     * Must be set to true by the caller before requestAds will send anything.
     */
    public boolean adEnabled = false;
    private OnADWedgeListener wedgeListener;
    private ImaSdkFactory sdkFactory;
    private AdsLoader adsLoader;
    private AdsManager adsManager;

    private AdDisplayContainer displayContainer;
    private ViewGroup adContainer;

    /**
     * Cleared only by destroy; once false, the tick handler no longer re-requests ads.
     */
    private boolean refreshEnabled = true;

    /**
     * Holds the URL of the last accepted request, which the refresh tick reuses.
     */
    public String adTagUrl = "";
    public String adId = "";
    public String adTitle = "";
    /**
     * True from a content-pause request until a content-resume request, a manager error or
     * destroy; requestAds refuses to send while it is true.
     */
    private boolean adDisplayed;
    private ContentProgressProvider progressProvider;

    /**
     * Message code used both to post and to cancel refresh ticks.
     */
    private static final int messageWhatAdTick = 26214;
    /**
     * Time counted by ticks since the last request, growing one tick interval at a time.
     */
    private int elapsedMs = 0;
    private static final int tickIntervalMs = 60 * 1000; //广告tick为1分钟

    public void setWedgeListener(OnADWedgeListener wedgeListener) {
        this.wedgeListener = wedgeListener;
    }


    public UIGoogleDfpWidget(Context context) {
        super(context);
    }

    public UIGoogleDfpWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UIGoogleDfpWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initAds();
    }

    /**
     * Runs once from onFinishInflate, so the ad container view must already be reachable from the
     * root view when inflation ends.
     */
    private void initAds() {
        adDisplayed = false;

        adContainer = (ViewGroup) getRootView().findViewById(R.id.adUiContainer);

        // Create an AdsLoader.
        progressProvider = new ContentProgressProvider() {
            @Override
            public VideoProgressUpdate getContentProgress() {
                // Content progress is never reported, so the SDK gets no playback position for
                // this content.
                return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
            }
        };
        ImaSdkSettings settings = new ImaSdkSettings();
        settings.setLanguage("zh_cn");
        sdkFactory = ImaSdkFactory.getInstance();
        adsLoader = sdkFactory.createAdsLoader(getContext(), settings);

        // Create the add display container
        displayContainer = sdkFactory.createAdDisplayContainer();
        displayContainer.setAdContainer(adContainer);

        // Add listeners for when ads are loaded and for errors.
        adsLoader.addAdErrorListener(new AdErrorEvent.AdErrorListener() {
            // Loader errors are only logged; adDisplayed and the listener are left untouched.
            public void onAdError(AdErrorEvent adErrorEvent) {
                MasterLog.f("onAdError");
            }
        });
        // The manager created by a successful request arrives through this listener, which is
        // where event handling gets attached.
        adsLoader.addAdsLoadedListener(new AdsLoadedListener());

    }

    public boolean getIsAdDisplayed() {
        return adDisplayed;
    }


    /**
     * 请求广告数据
     */
    public void requestAds(String adTagUrl) {
        // Requests are dropped while an ad is showing, while ads are disabled or when the URL is
        // empty, and the refresh timer is not started for them.
        if (!TextUtils.isEmpty(adTagUrl) && adEnabled && !adDisplayed) {
            this.adTagUrl = adTagUrl;
            // The previous manager is destroyed before its replacement is requested.
            if (adsManager != null) {
                adsManager.destroy();
            }
            adDisplayed = false;
            adsLoader.contentComplete();

            AdsRequest request = sdkFactory.createAdsRequest();
            request.setAdTagUrl(adTagUrl);

            request.setAdDisplayContainer(displayContainer);
            request.setContentProgressProvider(progressProvider);
            adsLoader.requestAds(request);
            // Restarts the 45-minute count from zero for this request.
            startRefreshTimer();
        }
    }

    /**
     * Stops refreshing, cancels pending ticks and drops the handler, then signals content
     * completion and releases the manager.
     */
    public void destroy() {
        refreshEnabled = false;
        adDisplayed = false;
        if (null != refreshHandler) {
            refreshHandler.removeMessages(messageWhatAdTick);
            refreshHandler = null;
        }
        contentComplete();
        if (adsManager != null) {
            adsManager.destroy();
            adsManager = null;
        }

    }


    /*
     * 调节广告尺寸
     */
    public void setGoogleDfpSize(int width) {
        // Sizes the widget to two fifths of the given width at 16:9 in integer math, pinned to the
        // parent's bottom-right corner; a width of 1000 gives 400 by 400*9/16 = 225 pixels.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width * 2/5, width * 2/5 * 9/16);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        setLayoutParams(lp);
    }

    public void startAds() {
        // Starting is allowed only while no ad is marked as displayed; pause and resume below
        // require the opposite.
        if (adsManager != null && !getIsAdDisplayed()) {
            adsManager.start();
        }
    }


    public void pauseAds() {
        if (adsManager != null && getIsAdDisplayed()) {
            adsManager.pause();
        }
    }


    public void resumeAds() {
        if (adsManager != null && getIsAdDisplayed()) {
            adsManager.resume();
        }
    }


    public void contentComplete() {
        if (adsLoader != null) {
            adsLoader.contentComplete();
        }
    }

    private class AdsLoadedListener implements AdsLoader.AdsLoadedListener {
        @Override
        public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
            // Replaces the manager reference; requestAds has already destroyed the previous one.
            adsManager = adsManagerLoadedEvent.getAdsManager();


            adsManager.addAdErrorListener(new AdErrorEvent.AdErrorListener() {
                public void onAdError(AdErrorEvent adErrorEvent) {
                    // A manager error during display is treated as the end of the ad, so the
                    // listener still gets its resume call.
                    if (adDisplayed) {
                        adDisplayed = false;
                        if (wedgeListener != null)
                            wedgeListener.onContentResumeRequested(true);
                    }
                }
            });

            adsManager.addAdEventListener(new AdEvent.AdEventListener() {
                @Override
                public void onAdEvent(AdEvent adEvent) {
                    switch (adEvent.getType()) {
                        case LOADED:
                            // Ad id and title are kept in public fields for callers; they keep the
                            // previous ad's values if the event carries no ad.
                            if(adEvent.getAd()!=null){
                                adId = adEvent.getAd().getAdId();
                                adTitle = adEvent.getAd().getTitle();
                            }
                            break;
                        case CONTENT_PAUSE_REQUESTED:
                            // The flag guard makes repeated pause requests notify the listener
                            // only once, and the resume case below mirrors it.
                            if (!adDisplayed) {
                                adDisplayed = true;
                                if (wedgeListener != null)
                                    wedgeListener.onContentPauseRequested();

                            }
                            break;
                        case CONTENT_RESUME_REQUESTED:
                            if (adDisplayed) {
                                adDisplayed = false;
                                if (wedgeListener != null)
                                    wedgeListener.onContentResumeRequested(true);
                            }
                            break;
                        // Releasing the manager here makes startAds, pauseAds and resumeAds do
                        // nothing until the next request loads a new manager.
                        case ALL_ADS_COMPLETED:
                            if (adsManager != null) {
                                adsManager.destroy();
                                adsManager = null;
                            }
                            break;
                        case CLICKED:
                            if(UIGoogleDfpWidget.this.wedgeListener != null){
                                wedgeListener.onAdClicked();
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
            // init is called after both listeners are registered, so the events it produces reach
            // them.
            adsManager.init();


        }

    }

    public interface OnADWedgeListener {
        public void onContentPauseRequested();
        public void onContentResumeRequested(boolean isManual);
        public void onAdClicked();
    }

    /**
     * 动画播出/刷新控制
     */

    public void startRefreshTimer(){
        // Clears the counter and any tick already queued, so only one tick chain runs.
        resetRefreshTimer();
        //刷新计数
        refreshHandler.sendEmptyMessageDelayed(messageWhatAdTick, tickIntervalMs);
    }
    public void resetRefreshTimer(){
        elapsedMs = 0;
        if (null != refreshHandler){
            refreshHandler.removeMessages(messageWhatAdTick);
        }
    }
    /**
     * Created when the widget is constructed and bound to the main looper, so ticks are handled on
     * the UI thread.
     */
    private Handler refreshHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case messageWhatAdTick:
                    elapsedMs += tickIntervalMs;
                    // After 45 ticks (45 × 60,000 = 2,700,000 ms) the chain stops rescheduling
                    // itself. requestAds starts a new chain only if its own checks pass, so if an
                    // ad is showing or ads are disabled at that moment, no further ticks run.
                    if (elapsedMs >= 45 * 60 * 1000) { //45分钟后刷新
                        if (refreshEnabled){
                            requestAds(adTagUrl);
                        }
                    }else{
                        this.sendEmptyMessageDelayed(messageWhatAdTick, tickIntervalMs);
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
