/*
 * Loads a room-page ad, shows it, hides it when its time runs out and handles clicks on it.
 * requestAd asks AdvertiseManager for a PlayerRoom ad, keeps the first result and loads its image
 * with Fresco. Once the image is set, the layout is shown and made clickable. For the requestAd
 * load only, a show is reported and an AdvanceTimer starts that hides both views and sets
 * adExpired after showtime seconds. showAdvert reuses the kept ad for a second view until then. A
 * click records its time and the ad id in the "roomAdver" preferences, which shouldShowAd reads,
 * then opens a target chosen by linkType.
 */
package tv.douyu.control.manager.advertise;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.orhanobut.logger.MasterLog;

import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.control.manager.RoomInfoManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.AdWebBean;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.view.activity.GameCenterNativeActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.activity.webview.AdWebActivity;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.vod.DYVodActivity;

/**
 * Room信息详情页广告业务处理
 * <ul>
 * <li>加载网络</li>
 * <li>监听点击</li>
 * </ul>
 */
public class RoomAdvertiseManager {
    private Context context;
    /**
     * Single shared instance; each getInstance call rebinds it to the caller's context, so context
     * always refers to the most recent caller.
     */
    private static RoomAdvertiseManager instance;
    private AdvertiseBean advertiseBean;
    private boolean adExpired = false;

    private boolean isMobilePlayer = false;

    public static RoomAdvertiseManager getInstance(Context context) {
        if (null == instance) {
            instance = new RoomAdvertiseManager();
        }
        instance.context = context;

        // Only these two activity types change isMobilePlayer; any other context leaves the
        // earlier value in place.
        if (context instanceof PlayerActivity) {
            instance.isMobilePlayer = false;
        } else if (context instanceof MobilePlayerActivity) {
            instance.isMobilePlayer = true;
        }
        return instance;
    }


    public void showAdvert(View landAdView, CustomImageView roomAd) {
        // Reuses the ad kept by requestAd only while its timer has not finished; from 2 means no
        // show report and no new timer.
        if (!adExpired && null != advertiseBean) {
            this.landAdView = landAdView;
            loadAdImage(advertiseBean, roomAd, landAdView, 2);
        }
    }

    /**
     * Afterwards saveString writes nothing, getPref returns "0", and a still-running timer finds
     * no views to hide.
     */
    public void release() {
        this.portalAdView = null;
        this.landAdView = null;
        this.context = null;
    }

    public void destroy() {
    }

    private View portalAdView;
    private View landAdView;

    //加载图片
    private void loadAdImage(final AdvertiseBean advertiseBean, CustomImageView adImage, final View layout, final int from) {

        // Checks the advertiseBean field rather than the parameter; requestAd sets the field
        // before calling here, so on that path both are the same ad.
        if (!shouldShowAd()) {
            return;
        }
        // An empty image URL loads nothing, so the layout is never made visible.
        if (!TextUtils.isEmpty(advertiseBean.getUrl())) {
            Uri imgUri = Uri.parse(advertiseBean.getUrl());
            BaseControllerListener listener = new BaseControllerListener() {
                @Override
                public void onFinalImageSet(String id, @Nullable Object imageInfo,
                                            @Nullable Animatable animatable) {
                    handleFinalImage(id, (ImageInfo) imageInfo, animatable);
                }

                @Override
                public void onIntermediateImageSet(String id, @Nullable Object imageInfo) {
                    handleIntermediateImage(id, (ImageInfo) imageInfo);
                }

                public void handleFinalImage(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable assetList) {
                    //加载完成后显示容器 绑定清理广告方法
                    MasterLog.c("Advertise", "load_image_success");
                    showAdView(advertiseBean, layout);

                    // Only the requestAd load (from 1) reports a show and starts the expiry timer,
                    // so showAdvert never restarts the countdown.
                    if (null != RoomAdvertiseManager.this.context && from == 1){
                        AdvertiseManager.getInstance(RoomAdvertiseManager.this.context).reportShow(RoomAdvertiseManager.this.context, advertiseBean, getRoomId());
                    }

                    if (from == 1) {
                        MasterLog.c("Advertise", "CountTimer");
                        // showtime is in seconds: "5" gives a 5000 ms countdown ticking every 1000
                        // ms; a non-numeric value makes parseLong throw inside this callback.
                        createTimer(Long.parseLong(advertiseBean.getShowtime()) * 1000, 1000l).start();
                        adExpired = false;
                    }
                }

                public void handleIntermediateImage(String id, @Nullable ImageInfo imageInfo) {
                }

                // A failed load leaves the layout's visibility untouched.
                @Override
                public void onFailure(String id, Throwable throwable) {
                }
            };
            adImage.setController(Fresco.newDraweeControllerBuilder().setControllerListener(listener).setUri(imgUri).build());

        }
    }

    /**
     * 显示广告试图并添加相应点击事件
     */
    private void showAdView(final AdvertiseBean advertiseBean, final View layout) {
        MasterLog.c("Advertise", "show Advertise and layout is " + layout.toString());

        // The container becomes visible only here, after the final image is set.
        layout.setVisibility(View.VISIBLE);

        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MasterLog.c("AdverTise", "You Click the Advertise");
                handleClick(advertiseBean, layout);
            }
        });

    }

    /**
     * 获取广告信息 请求图片
     */
    public void requestAd(final CustomImageView adImg, final View layout) {
        // A null adImg only logs here; the setController call in loadAdImage may then throw, which
        // the try below catches and logs.
        if(null == adImg){
            MasterLog.c("Advertise", "gain the image is null and ad_layout is " + layout);
        }
        // Kept so clicks and the expiry timer can hide this view along with the one passed to
        // showAdvert.
        portalAdView = layout;
        AdvertiseManager.getInstance(context).requestAdvertise(context, new String[]{AdvertiseBean.Position.PlayerRoom.getValue()}, getRoomId(), new AdvertiseManager.AdUICallBack() {
            @Override
            public void updateSuccess(List<AdvertiseBean> adverTiseBeanList) {
                //过滤空列表
                if (adverTiseBeanList == null || adverTiseBeanList.isEmpty()) {
                    return;
                }

                // Only the first ad of the list is used and kept for showAdvert.
                AdvertiseBean advertiseBean = adverTiseBeanList.get(0);

                RoomAdvertiseManager.this.advertiseBean = advertiseBean;

                try {
                    MasterLog.c("Advertise", "Load---AdImg");
                    loadAdImage(advertiseBean, adImg, layout, 1);
                } catch (Exception e) {
                    MasterLog.c("Advertise", "Load---AdImg[Exception] " + e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void updateFail(String errorCode, String msg) {

            }
        });
    }

    /**
     * Returns 1 after the click is reported, and 0 when it returns early without reporting.
     */
    private int handleClick(final AdvertiseBean advertiseBean, final View layout) {
        if (advertiseBean == null) {
            return 0;
        }

        MasterLog.c("cici", "advertiseBean.link: " + advertiseBean.link);

        // Views are hidden and the click recorded only while the clicked layout is visible; the
        // stored time and id list let shouldShowAd suppress this ad for 24 hours.
        if (null != layout && layout.getVisibility() == View.VISIBLE) {
            if (null != landAdView && landAdView.getVisibility() == View.VISIBLE)
                landAdView.setVisibility(View.GONE);
            if (null != portalAdView && portalAdView.getVisibility() == View.VISIBLE)
                portalAdView.setVisibility(View.GONE);

            //记录时间
            saveString("time", Util.currentTimeMillis() + "");
            //记录ID
            String giftIdArray = appendGiftId(advertiseBean.getId());
            saveString("gift_id", giftIdArray);

        }
        // linkType picks the target: "0" AdWebActivity, "1" DYVodActivity, "2" a download through
        // AdvertiseManager, "4" a player activity, "5" GameCenterNativeActivity; "3" and unknown
        // values open nothing but are still reported, while "6" returns without a report.
        switch (advertiseBean.linkType) {
            //点击打开网页
            case "0":
                try {
                    // A failure while filling URL parameters is only printed, and the page opens
                    // with whatever link the bean holds at that point.
                    appendParams(advertiseBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                AdWebActivity.start(context, AdWebBean.newInstance(advertiseBean));
                break;
            case "1":
                if (!SoraApplication.getInstance().isNetworkAvailable()) {
                    ToastUtils.showToast(R.string.network_disconnect);
                    return 0;
                }

                // Requires context to be an Activity, as case "4" does too.
                DYVodActivity.start((Activity) context, advertiseBean.link);
                break;
            case "2": {
                // parseEcInfo is called before the fields read into the tracking string below.
                advertiseBean.parseEcInfo();

                String erl = DotUtil.buildParams(
                        "act_id", advertiseBean.proid,
                        "app_id", advertiseBean.game_id,
                        "2nd_chan_id", advertiseBean.cid,
                        "ad_pos_id", advertiseBean.posid,
                        "ad_pos_name");
                String from = "[Advertise]" + erl;

                AdvertiseManager.getInstance(context).downloadApp(context, advertiseBean.game_id, advertiseBean.link,
                        advertiseBean.apk_package, advertiseBean.aname, advertiseBean.icon_small,
                        from);

                break;
            }
            case "4":
                if (!SoraApplication.getInstance().isNetworkAvailable()) {
                    ToastUtils.showToast(R.string.network_disconnect);
                    return 0;
                }

                MasterLog.c("cici", "advertiseBean.getIsVertical(): " + advertiseBean.getIsVertical());
                // The room opens in PlayerActivity for "0" or MobilePlayerActivity for "1", and
                // the current Activity is finished whatever isVertical holds.
                if ("0".equals(advertiseBean.getIsVertical())) {
                    PlayerActivity.start(context, advertiseBean.link);
                } else if ("1".equals(advertiseBean.getIsVertical())) {
                    MobilePlayerActivity.start(context, advertiseBean.link);
                }
                ((Activity)(context)).finish();
                break;
            case "5":
                // The game center opens only for ads not from the game center; otherwise the click
                // returns 0 unreported.
                if (!advertiseBean.isFromGameCenter()) {
                    Intent intent = new Intent(context, GameCenterNativeActivity.class);
                    context.startActivity(intent);
                    break;
                }
                return 0;
            case "6":
                return 0;
            case "3":
            default:
                break;
        }
        //点击数据上报
        APIHelper.getInstance().reportAdClick(context, advertiseBean.id, advertiseBean.posid, getRoomId(), advertiseBean.proid, new DefaultStringCallback() {});
        return 1;
    }

    private void appendParams(AdvertiseBean bean) throws Exception {

        String url = bean.link;

        if (!TextUtils.isEmpty(url)) {
            String type = "@dy_params@";

            if (url.contains(type)) {
                String[] urls = url.split(type);
                // A link that is only the marker splits into an empty array and is kept as it is.
                if (urls == null || urls.length == 0) { //判空
                    return;
                }

                // A marker at the very end leaves one piece, so the link becomes the text before
                // it.
                if(urls.length == 1) {
                    bean.setLink(urls[0]);
                    return;
                }

                String prefix = urls[0];
                String postFix = urls[1];
                String[] sub = postFix.split("=");
                if (sub.length > 0) {
                    StringBuilder buffer = new StringBuilder(prefix);
                    for (int i = 0; i < sub.length; i++) {
                        String item = sub[i];
                        if ("mac".equals(item)) {
                            buffer.append("mac=").append(DeviceUtils.getMacAddress(this.context)).append("&");
                        } else if ("device_type".equals(item)) {
                            buffer.append("device_type=").append(DeviceUtils.getDeviceName()).append("&");
                        } else if ("os_type".equals(item)) {
                            buffer.append("os_type=").append(DeviceUtils.getOsType()).append("&");
                        } else if ("an".equals(item)) {
                            String deviceName = Uri.encode(context.getResources().getString(R.string.app_label), "UTF-8");
                            buffer.append("an=").append(deviceName).append("&");
                        } else if ("dn".equals(item)) {
                            buffer.append("dn=").append(DeviceUtils.getDeviceName()).append("&");
                        } else if ("dm".equals(item)) {
                            buffer.append("dm=").append(DeviceUtils.getMacAddress(this.context)).append("&");
                        } else if ("dim".equals(item)) {
                            buffer.append("dim=").append(DeviceUtils.getImei(this.context)).append("&");
                        } else if ("do".equals(item)) {
                            buffer.append("do=0").append("&");
                        } else if ("token".equals(item)) {
                            // token is added only for a logged-in user.
                            if (UserInfoManger.getInstance().isLogin())
                                buffer.append("token=").append(UserInfoManger.getInstance().getToken()).append("&");
                        } else if ("clientindex".equals(item)) {
                            buffer.append("clientindex=0").append("&");
                        }
                    }
                    // Drops the final "&" only when at least one parameter was appended.
                    if (buffer.length() > prefix.length()) buffer.deleteCharAt(buffer.length() - 1);
                    bean.setLink(buffer.toString());
                }
            }
        }

        // 日志中隐藏token
        MasterLog.c("cici9", "ad click url: " + String.valueOf(bean.getLink()).replaceAll("token=[^&]*", "token=***"));
    }

    /**
     * 关闭广告
     */
    private void hideAdViews() {
        if (portalAdView != null) {
            MasterLog.c("Advertise", "[hideAdvertisePortal]---AdImg");
            portalAdView.setVisibility(View.GONE);
        }

        if (landAdView != null) {
            MasterLog.c("Advertise", "[hideAdvertiseLand]---AdImg");
            landAdView.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化倒计时管理器
     */
    private AdvanceTimer createTimer(Long second, Long interval) {
        MasterLog.c("Advertise", "[init Timer] 初始倒计时器");
        // Cancels any earlier timer first, so only the newest ad load counts down to hiding the
        // views.
        cancelTimer();
        advanceTimer = new AdvanceTimer(second, interval);
        return advanceTimer;
    }

    public AdvanceTimer advanceTimer;

    /**
     * 取消计时器
     */
    private void cancelTimer() {
        if (advanceTimer != null)
            advanceTimer.cancel();
    }

    private String getRoomId() {
        String room_id = RoomInfoManager.getInstance().getRoomId();
        return room_id;
    }

    /**
     * An inner class, so its onFinish can hide this manager's views and set adExpired, which stops
     * showAdvert.
     */
    private class AdvanceTimer extends CustomCountDownTimer {
        public AdvanceTimer(long totalTime, long interval) {
            super(totalTime, interval);
        }

        public long seconds;

        @Override
        public void onTick(long millisUntilFinished, int percent) {
            // Whole seconds left, truncated: 2500 ms gives 2.
            seconds = millisUntilFinished / 1000;
        }

        @Override
        public void onFinish() {
            hideAdViews();
            adExpired = true;
            MasterLog.c("Advertise", "[Timer Finish]AdImg");
        }
    }

    /**
     * GIFT ID操作相关
     */
    //判断是否可以显示广告
    private boolean shouldShowAd() {
        // Shows the ad when 24 hours have passed since the last recorded click or when this ad's
        // id is not among the clicked ids; isIntervalElapsed also clears both records once the
        // period has passed.
        if (isIntervalElapsed() || !containsGiftId(advertiseBean.getId())) {
            return true;
        }
        return false;
    }

    //根据当前广告ID 在缓存中的有无 添加GIFT ID Array
    private String appendGiftId(String giftId) {
        String giftIdArray;
        giftIdArray = getPref("gift_id");
        MasterLog.c("V2.2.3", "GiftArray Before click is :" + giftIdArray);
        // "0" is getPref's default, meaning no id list is stored yet. Example: stored "12,15" and
        // id "20" give "12,15,20", while id "15" leaves it unchanged.
        if ("0".equals(giftIdArray)) {
            //缓存为空 直接使用当前GIFT ID
            giftIdArray = giftId;
        } else {
            if (!containsGiftId(giftId)) {
                //将将当前的GIFT ID 添加到Array
                giftIdArray += "," + giftId;
            }
        }
        MasterLog.c("V2.2.3", "Current gift Array is :" + giftIdArray);

        return giftIdArray;
    }

    //往文件 存字符串
    private void saveString(String tag, String data) {

        if (null != context) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(
                    "roomAdver", Context.MODE_PRIVATE);

            MasterLog.c("V2.2.3", "save " + tag + " is " + data);
            // commit writes synchronously, so the value is stored before the click opens another
            // screen.
            sharedPreferences.edit().putString(tag, data).commit();


        }
    }
    //取
    private String getPref(String tag) {

        if (null != context) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(
                    "roomAdver", Context.MODE_PRIVATE);
            // "0" marks a missing value and is what callers compare against; a null context gives
            // the same result.
            return sharedPreferences.getString(tag, "0");

        }
        return "0";
    }
    //清除文件数据
    private void clearPrefs() {
        // Requires a set context; clears both the click time and the id list.
        SharedPreferences sharedPreferences = context.getSharedPreferences("roomAdver", Context.MODE_PRIVATE);
        sharedPreferences.edit().clear().commit();
    }
    //清除前一天的数据 根据当前时间
    private boolean isIntervalElapsed() {
        if ("0".equals(getPref("time"))) {
            MasterLog.c("V2.2.3", "TimeStamp is empty");
            return true;
        } else {
            long timeStamp = System.currentTimeMillis();
            // Whole hours since the stored click, rounded down: 30.5 hours gives 30, which reaches
            // the limit and clears the records, while 23.9 gives 23 and keeps them.
            long interval = (timeStamp - Long.parseLong(getPref("time"))) / (1000 * 60 * 60);
            MasterLog.c("V2.2.3", "Time Interval is " + interval + " hours!!!! and last timestamp is " + getPref("time"));

            if (interval < 24) {
                MasterLog.c("V2.2.3", "未到达时间间隔");
                return false;
            } else {
                MasterLog.c("V2.0", "到达时间间隔 清理数据");
                clearPrefs();
                return true;
            }
        }
    }

    //判断当前广告ID 是否在缓存数据中
    private boolean containsGiftId(String giftIdCurrent) {
        String item;
        boolean isExist = false;
        String giftId = getPref("gift_id");
        // Ids are matched exactly against comma-separated entries, so "1" does not match "12".
        String[] items = giftId.split(",");
        for (int i = 0; i < items.length; i++) {
            item = items[i];
            if (giftIdCurrent.equals(item)) {
                isExist = true;
            }
        }
        return isExist;
    }
}
