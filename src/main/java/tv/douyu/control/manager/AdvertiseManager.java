/*
 * A single shared manager for ad clicks, ad loading, ad show and click reporting, promotion
 * lookups and app download handling, all routed through APIHelper. Clicks on an AdvertiseBean are
 * dispatched on its linkType to a web page, video, app download, player or game center, then
 * reported, with a third-party click URL where the bean has one. Show reports expand each bean's
 * show URL and send it, then send all beans as one JSON batch. The showing and splashAdClicked
 * flags together decide whether closing an ad page must return to MainActivity. Most public
 * methods are aliases that forward to a handful of core methods.
 */
package tv.douyu.control.manager;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.download.HttpUtils;
import com.orhanobut.logger.MasterLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.AdAppInfo;
import tv.douyu.model.bean.AdDeviceInfo;
import tv.douyu.model.bean.AdWebBean;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.model.bean.AdvertiseParamBean;
import tv.douyu.model.bean.ColumnistBean;
import tv.douyu.model.bean.ShareRoomInfo;
import tv.douyu.model.bean.VideoSliderBean;
import tv.douyu.nf.core.bean.PromoteInfo;
import tv.douyu.view.activity.GameCenterNativeActivity;
import tv.douyu.view.activity.InstallActivity;
import tv.douyu.view.activity.MainActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.activity.webview.AdWebActivity;
import tv.douyu.view.activity.webview.SportRoomWebActivity;
import tv.douyu.vod.DYVodActivity;

/**
 * @类名 AdvertiseManager
 * @描述 广告管理器
 */
public class AdvertiseManager {


    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static AdvertiseManager instance;

    /**
     * Replaced on every getInstance call. appendParams and reportShowUrl read device values and
     * the app label through it, and requestShowUrl receives it.
     */
    private Context context;
    /**
     * Set from outside through setShowing and cleared by backToMain. Together with splashAdClicked
     * it decides hasExitAd.
     */
    private boolean showing;
    /**
     * Set through setSplashAdClicked and cleared only by showExitAd.
     */
    private boolean splashAdClicked;

    public boolean isShowing() {
        return showing;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    private AdvertiseManager() {

    }

    /**
     * Every call overwrites the stored context with the caller's application context, or with
     * SoraApplication's instance when null is passed. The context from the most recent call is
     * therefore the one later URL building uses.
     */
    public static AdvertiseManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdvertiseManager();
        }
        if (context != null) {
            instance.context = context.getApplicationContext();
        } else {
            instance.context = SoraApplication.getInstance();
        }
        return instance;
    }

    /**
     * Returns 1 when the click was handled and reported. Returns 0 for a null bean, for a video or
     * room link with no network, for type "2" and type "6", and for type "5" coming from inside
     * the game center.
     */
    public int handleAdClick(Activity context, AdvertiseBean advertiseBean) {
        int adNative = 0;
        if (advertiseBean == null) {
            return adNative;
        }
        String type = advertiseBean.linkType;
        // A null linkType throws NullPointerException from the string switch. Type "3" and unknown
        // types open nothing but still fall through to the report and return 1.
        switch (type) {
            case "0"://需要WebView展示
                try {
                    // A failure here is printed, and the page opens with the link unchanged,
                    // because appendParams only calls setLink at its end.
                    appendParams(advertiseBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AdWebActivity.startWithBean(context, AdWebBean.newInstance(advertiseBean));
                break;
            case "1"://展示大点片视频
                // Without a connection a toast is shown and 0 is returned, so nothing is reported.
                if (!SoraApplication.getInstance().isNetworkConnected()) {
                    ToastUtils.showToast(R.string.network_disconnect);
                    return adNative;
                }
                DYVodActivity.startVod(context, advertiseBean.link);
                break;
            case "2"://安装APP
                // Called before proid, game_id, cid and posid are read below.
                advertiseBean.parseEcInfo();
                String actId = advertiseBean.proid;
                String appId = advertiseBean.game_id;
                String second = advertiseBean.cid;
                String position = advertiseBean.posid;
                // The stats string is "[Advertise]" followed by DotUtil's key/value JSON.
                // handleGameDownload forwards it only when it starts a new download task.
                String did = "[Advertise]" + DotUtil.buildKeyValueJson("act_id", actId, "app_id", appId,
                        "2nd_chan_id", second, "ad_pos_id", position);
                handleGameDownload(context, advertiseBean.game_id, advertiseBean.link, advertiseBean.apk_package, advertiseBean.aname, advertiseBean.icon_small, did);
                // App-install clicks skip the click report and the third-party URL below.
                return adNative;
            case "3":
                break;
            case "4"://房间直播页
                if (!SoraApplication.getInstance().isNetworkConnected()) {
                    ToastUtils.showToast(R.string.network_disconnect);
                    return adNative;
                }
                // isVertical "1" opens the portrait player. Any other value, null included, opens
                // the landscape player.
                if ("1".equals(advertiseBean.getIsVertical())) {
                    MobilePlayerActivity.show(context, advertiseBean.link);
                } else {
                    PlayerActivity.show(context, advertiseBean.link);
                }
                break;
            case "5":
                //游戏中心
                if (!advertiseBean.isFromGameCenter()) {
                    // The native game center is opened only when the ad was not shown inside it;
                    // from inside it, the click is ignored and returns 0.
                    context.startActivity(new Intent(context, GameCenterNativeActivity.class));
                } else {
                    return adNative;
                }
                break;
            case "6":
                //什么操作都不做
                return adNative;

        }
        //数据统计
        APIHelper.getInstance().reportAdClick(context, advertiseBean.id, advertiseBean.posid, "0", advertiseBean.proid,
                new DefaultStringCallback() {
                });
        //原生广告
        adNative = 1;
        //发送广告点击的上报URL
        if (advertiseBean.isthird > 0) {
            // Beyond the platform click report above, beans with isthird greater than 0 also
            // request their own click URL.
            APIHelper.getInstance().requestThirdPartyUrl(advertiseBean.getClickUrl());
        }

        // Every path that reaches here has sent the click report, so the result is 1.
        return adNative;
    }

    /**
     * 点击video slider，mobileUrlType 1进入大点片视频播放页，mobileUrlType 2跳转到竞足的运营活动页面
     */
    public int  handleVideoSliderClick(Activity activity, VideoSliderBean videoSliderBean) {
        // Returns 0 for a null bean, for type "1" without network, and for type "2" with a null or
        // empty URL. All other cases return 1, including an unknown mobileUrlType that opens
        // nothing.
        int adNative = 0;
        if (videoSliderBean == null) {
            return adNative;
        }
        if (TextUtils.equals(videoSliderBean.getMobileUrlType(), "1")) {
            if (!SoraApplication.getInstance().isNetworkConnected()) {
                ToastUtils.showToast(R.string.network_disconnect);
                return adNative;
            }
            DYVodActivity.startVod(activity, videoSliderBean.getMobileUrl());
        } else if (TextUtils.equals(videoSliderBean.getMobileUrlType(), "2")) {
            if (videoSliderBean.getMobileUrl() == null || videoSliderBean.getMobileUrl().isEmpty()) {
                return adNative;
            } else {
                // Type "2" opens the sport room web page, with share info built from the slider
                // bean.
                SportRoomWebActivity.start(activity, ShareRoomInfo.getShareRoomInfo(videoSliderBean));
            }
        }
        adNative = 1;
        return adNative;
    }

    /**
     * 点击珍藏好文，或直接跳到视频播放页。或者跳到H5页面
     */
    public int handleColumnistClick(Activity activity, ColumnistBean columnistBean) {
        // Same result rules as handleVideoSliderClick, except that type "2" opens the URL in
        // AdWebActivity instead.
        int adNative = 0;
        if (columnistBean == null) {
            return adNative;
        }
        if (TextUtils.equals(columnistBean.getMobileUrlType(), "1")) {
            if (!SoraApplication.getInstance().isNetworkConnected()) {
                ToastUtils.showToast(R.string.network_disconnect);
                return adNative;
            }
            DYVodActivity.startVod(activity, columnistBean.getMobileUrl());
        } else if (TextUtils.equals(columnistBean.getMobileUrlType(), "2")) {
            if (columnistBean.getMobileUrl() == null || columnistBean.getMobileUrl().isEmpty()) {
                return adNative;
            } else {
                AdWebActivity.startWithUrl(activity, columnistBean.getMobileUrl());
            }
        }
        adNative = 1;
        return adNative;
    }

    private void appendParams(AdvertiseBean advertiseBean) throws Exception {
        String url = advertiseBean.link;
        if (!TextUtils.isEmpty(url) && url.contains("@dy_params@")) {
            String[] arr = url.split("@dy_params@");
            // Guards a link made only of markers, which splits into no pieces at all.
            if (arr == null || arr.length == 0) {
                return;
            }
            // A marker at the very end leaves a single piece, so the marker is simply stripped
            // off.
            if (arr.length == 1) {
                advertiseBean.setLink(arr[0]);
                return;
            }
            String mainStr = arr[0];
            // Only the text between the first and second marker is used; any later pieces are
            // ignored.
            String startStr = arr[1];
            String[] paramKeyPairs = startStr.split("=");
            if (paramKeyPairs.length > 0) {
                StringBuilder builder = new StringBuilder(mainStr);
                for (int i = 0, len = paramKeyPairs.length; i < len; i++) {
                    String key = paramKeyPairs[i];
                    if ("mac".equals(key)) {
                        builder.append("mac=").append(DeviceUtils.getMacAddress(context)).append("&");
                    } else if ("device_type".equals(key)) {
                        builder.append("device_type=").append(DeviceUtils.getDeviceModel()).append("&");
                    } else if ("os_type".equals(key)) {
                        builder.append("os_type=").append(DeviceUtils.getOsVersion()).append("&");
                    } else if ("an".equals(key)) {
                        builder.append("an=").append(
                                Uri.encode(context.getResources().getString(R.string.app_label), "UTF-8")).append("&");
                    } else if ("dn".equals(key)) {
                        builder.append("dn=").append(DeviceUtils.getDeviceModel()).append("&");
                    } else if ("dm".equals(key)) {
                        builder.append("dm=").append(DeviceUtils.getMacAddress(context)).append("&");
                    } else if ("dim".equals(key)) {
                        builder.append("dim=").append(DeviceUtils.getImei(context)).append("&");
                    } else if ("do".equals(key)) {
                        builder.append("do=").append("0").append("&");
                    } else if ("token".equals(key)) {
                        // The token is added only when the user has a nickname; otherwise the key
                        // is skipped entirely.
                        if (UserInfoManger.getInstance().hasNickname()) {
                            builder.append("token=").append(UserInfoManger.getInstance().getToken()).append("&");
                        }
                    } else if ("clientindex".equals(key)) {
                        builder.append("clientindex=").append("0").append("&");
                    }
                }
                // Removes the trailing "&" only when something was appended, so a parameter part
                // with no known keys leaves just the main part.
                if (builder.length() > mainStr.length()) builder.deleteCharAt(builder.length() - 1);
                advertiseBean.setLink(builder.toString());
            }
        }
        // Logs the final link whether or not it was rewritten.
        MasterLog.logInfoWithTag("cici9", "ad click url: " + advertiseBean.getLink());
    }


    /**
     * 拼接showUrl付信息，广告展示上报数据
     */
    public void reportShowUrl(String url) {
        // Expands placeholders by the same rules as appendParams, but sends the result through
        // requestShowUrl instead of storing it. A null or empty url sends nothing, and a
        // marker-only url returns before any request is made.
        if (!TextUtils.isEmpty(url)) {
            String showUrl = url;
            if (url.contains("@dy_params@")) {
                String[] arr = url.split("@dy_params@");
                if (arr == null || arr.length == 0) {
                    return;
                }
                if (arr.length == 1) {
                    showUrl = arr[0];
                } else {
                    String mainStr = arr[0];
                    String startStr = arr[1];
                    String[] paramKeyPairs = startStr.split("=");
                    if (paramKeyPairs.length > 0) {
                        StringBuilder builder = new StringBuilder(mainStr);
                        for (int i = 0, len = paramKeyPairs.length; i < len; i++) {
                            String key = paramKeyPairs[i];
                            if ("mac".equals(key)) {
                                builder.append("mac=").append(DeviceUtils.getMacAddress(context)).append("&");
                            } else if ("device_type".equals(key)) {
                                builder.append("device_type=").append(DeviceUtils.getDeviceModel()).append("&");
                            } else if ("os_type".equals(key)) {
                                builder.append("os_type=").append(DeviceUtils.getOsVersion()).append("&");
                            } else if ("an".equals(key)) {
                                builder.append("an=").append(Uri.encode(
                                        context.getResources().getString(R.string.app_label), "UTF-8")).append("&");
                            } else if ("dn".equals(key)) {
                                builder.append("dn=").append(DeviceUtils.getDeviceModel()).append("&");
                            } else if ("dm".equals(key)) {
                                builder.append("dm=").append(DeviceUtils.getMacAddress(context)).append("&");
                            } else if ("dim".equals(key)) {
                                builder.append("dim=").append(DeviceUtils.getImei(context)).append("&");
                            } else if ("do".equals(key)) {
                                builder.append("do=").append("0").append("&");
                            } else if ("token".equals(key)) {
                                if (UserInfoManger.getInstance().hasNickname()) {
                                    builder.append("token=").append(UserInfoManger.getInstance().getToken()).append("&");
                                }
                            } else if ("clientindex".equals(key)) {
                                builder.append("clientindex=").append("0").append("&");
                            }
                        }
                        if (builder.length() > mainStr.length()) builder.deleteCharAt(builder.length() - 1);
                        showUrl = builder.toString();
                    }
                }
            }
            MasterLog.logInfoWithTag("cici9", "ad show url: " + showUrl);
            // Sends the expanded URL, or the raw url when it has no marker.
            APIHelper.getInstance().requestShowUrl(context, showUrl);
        }
    }

    /**
     * Starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP, so activities above an existing main
     * screen are removed. It then finishes the caller with no transition animation and clears
     * showing.
     */
    public void backToMain(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
        activity.overridePendingTransition(0, 0);
        // Only showing is cleared here; splashAdClicked is cleared in showExitAd, so hasExitAd can
        // stay true after a plain backToMain.
        showing = false;
    }

    /**
     * An ad page opened from the splash screen (or while the splash ad is up) has no main screen
     * below it: closing it goes back to the main screen instead of just finishing.
     */
    public boolean hasExitAd() {
        return showing || splashAdClicked;
    }

    /**
     * The splash flag is cleared first and backToMain then clears showing, so hasExitAd is false
     * afterwards.
     */
    public void showExitAd(Activity activity) {
        splashAdClicked = false;
        backToMain(activity);
    }

    /**
     * Returns the same value as hasExitAd.
     */
    public boolean isAdReady() {
        return hasExitAd();
    }

    /**
     * Forwards to showExitAd.
     */
    public void showAd(Activity activity) {
        showExitAd(activity);
    }

    /** Swipe-back would just finish the page, so it is off while closing must go to main. */
    public boolean isSwipeBackDisabled() {
        return hasExitAd();
    }

    /** Alias of reportAdsShown. */
    public void updateAds(Context context, List<AdvertiseBean> list, String rtype) {
        reportAdsShown(context, list, rtype);
    }

    /** Alias of handleAdClick. */
    public int handleClick(Activity context, AdvertiseBean advertiseBean) {
        return handleAdClick(context, advertiseBean);
    }

    /**
     * Alias of handleAdClick.
     */
    public int handleAdvertiseClick(Activity context, AdvertiseBean advertiseBean) {
        return handleAdClick(context, advertiseBean);
    }

    /**
     * Alias of handleAdClick.
     */
    public int clickAd(Activity context, AdvertiseBean advertiseBean) {
        return handleAdClick(context, advertiseBean);
    }

    /** Alias of handleAdClick used by the list screens. */
    public int onAdClick(Activity context, AdvertiseBean advertiseBean) {
        return handleAdClick(context, advertiseBean);
    }

    /** Alias of handleAdClick used by the list screens. */
    public int onAdvertiseClick(Activity context, AdvertiseBean advertiseBean) {
        return handleAdClick(context, advertiseBean);
    }

    /** Remembers that the splash ad was clicked on a cold start. */
    public void setSplashAdClicked(boolean clicked) {
        splashAdClicked = clicked;
    }

    /**
     * 广告展示上报
     */
    public void reportAdsShown(Context context, List<AdvertiseBean> list, String rtype) {
        // Does nothing for a null or empty list. For each bean it adds a param bean tagged with
        // rtype, sends the expanded show URL if there is one, and requests the display URL for
        // third-party beans.
        if (list != null && list.size() > 0) {
            List<AdvertiseParamBean> beanList = new ArrayList<>();
            for (AdvertiseBean bean : list) {
                beanList.add(new AdvertiseParamBean(bean, rtype));
                if (!TextUtils.isEmpty(bean.getShowUrl())) {
                    // Going through getInstance(context) also swaps the shared context to this
                    // caller's application context before the URL is built.
                    AdvertiseManager.getInstance(context).reportShowUrl(bean.getShowUrl());
                }
                if (bean.isthird > 0) {
                    APIHelper.getInstance().requestThirdPartyUrl(bean.getDisplayUrl());
                }
            }

            // One request carries all beans as a JSON array, sent after the per-bean URL requests.
            APIHelper.getInstance().reportAdDisplay(context, JSON.toJSONString(beanList), new DefaultStringCallback() {});
        }
    }


    /**
     * 广告展示上报
     */
    public void reportAdShown(Context context, AdvertiseBean bean, String rtype) {
        // Wraps the bean in a one-element list, so a single report takes the same batch path.
        List<AdvertiseBean> list = new ArrayList<>();
        list.add(bean);
        reportAdsShown(context, list, rtype);
    }

    /** Alias of reportAdShown. */
    /** Same as reportAdShow. */
    public void reportShow(Context context, AdvertiseBean bean, String rtype) {
        reportAdShow(context, bean, rtype);
    }

    /**
     * Forwards to reportAdShown.
     */
    public void reportAdShow(Context context, AdvertiseBean bean, String rtype) {
        reportAdShown(context, bean, rtype);
    }

    /** Alias of reportAdsShown. */
    public void reportAdShow(Context context, List<AdvertiseBean> list, String rtype) {
        reportAdsShown(context, list, rtype);
    }

    /** Alias of reportAdsShown. */
    public void reportAdvertise(Context context, List<AdvertiseBean> list, String rtype) {
        reportAdsShown(context, list, rtype);
    }

    /**
     * 上报广告参数信息
     */
    /** Same as reportAdParam. */
    public static void reportAdShow(Context context, AdvertiseParamBean advBean) {
        reportAdParam(context, advBean);
    }

    /**
     * Sends one prepared param bean as a one-element JSON array. A null bean sends nothing.
     */
    public static void reportAdParam(Context context, AdvertiseParamBean advBean) {
        if (advBean != null) {
            List<AdvertiseParamBean> list = new ArrayList<>();
            list.add(advBean);
            APIHelper.getInstance().reportAdDisplay(context, JSON.toJSONString(list), new DefaultStringCallback() {});
        }
    }

    /**
     * 获取设备信息Json数据
     */
    public String getDeviceInfoJson(Context context) {
        // Serialises a device-info bean built from the given context with fastjson; getAppInfoJson
        // does the same for app info.
        AdDeviceInfo info = new AdDeviceInfo(context);
        return JSONObject.toJSONString(info);
    }

    /**
     * 获取APP信息Json数据
     */
    public String getAppInfoJson(Context context) {
        AdAppInfo info = new AdAppInfo(context);
        return JSONObject.toJSONString(info);
    }

    /**
     * 请求广告接口
     *
     * @param adIds   广告位ID，为数组
     */
    public void loadAds(Context context,
                        String[] adIds,
                        String eType,
                        AdUICallBack callBack) {
        // The plain overload always passes position "0".
        loadAdsWithPosition(context, adIds, "0", eType, callBack);
    }

    /** Alias of loadAds. */
    public void requestAds(Context context, String[] adIds, String eType, AdUICallBack callBack) {
        loadAds(context, adIds, eType, callBack);
    }

    /** Alias of loadAds. */
    public void requestAdvertise(Context context, String[] adIds, String eType, AdUICallBack callBack) {
        loadAds(context, adIds, eType, callBack);
    }

    public void loadAdsWithPosition(Context context,
                        String[] adIds,
                        String position,
                        String eType,
                        AdUICallBack callBack) {
        // App and device JSON are rebuilt on every request, and the list callback filters the
        // results by the requested ids.
        APIHelper.getInstance().requestAds(context,
                adIds,
                position,
                eType,
                getAppInfoJson(context),
                getDeviceInfoJson(context),
                createListCallback(callBack, adIds));
    }

    private DefaultListCallback<AdvertiseBean> createListCallback(
            final AdUICallBack callBack, final String[] gids) {
        return new DefaultListCallback<AdvertiseBean>(true) {
            @Override
            public void onSuccess(List<AdvertiseBean> data) {
                // With two or more ads, the result is rebuilt in gids order: for each non-empty
                // id, every ad whose posid equals it is added. Example: gids {"b","a"} with ads of
                // posid a, b, c gives [b, a]; c is dropped, and an id listed twice adds its ads
                // twice. A single ad, an empty list or null passes through unfiltered.
                if(data != null && data.size() >= 2){
                    List<AdvertiseBean> updataReturn = new ArrayList<>();
                    for(int i =0; i<gids.length; i++){
                        if(!TextUtils.isEmpty(gids[i])) {
                            for(AdvertiseBean ad: data){
                                if(ad.posid.equals(gids[i])){
                                    updataReturn.add(ad);
                                }
                            }
                        }
                    }
                    data = updataReturn;
                }
                if (callBack != null) {
                    // The callback may receive null or an empty list.
                    callBack.updateSuccess(data);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                // The base class's failure handling runs before the UI callback is notified.
                super.onFailure(errorCode, errorMsg);
                if (callBack != null) {
                    callBack.updateFail(errorCode, errorMsg);
                }
            }
        };
    }

    /**
     * 请求推广链接数据
     */
    public void loadPromote(String pid, final PromoteInfoCallback callBack) {
        // Requests promotion info for pid; the outcome reaches callBack through
        // createPromoteCallback.
        APIHelper.getInstance().requestPromoteInfo(pid,
                createPromoteCallback(callBack));
    }


    /** Alias of loadPromote. */
    public void requestPromoteInfo(String pid, PromoteInfoCallback callBack) {
        loadPromote(pid, callBack);
    }

    /**
     * 应用推广回调
     */
    private DefaultCallback<PromoteInfo> createPromoteCallback(
            final PromoteInfoCallback callBack) {
        return new DefaultCallback<PromoteInfo>() {
            @Override
            public void onSuccess2(PromoteInfo data) {
                // Base success handling runs first. The callback's default onPromoteSuccess then
                // forwards to onSuccess.
                super.onSuccess2(data);
                if (callBack != null) {
                    callBack.onPromoteSuccess(data);
                }
            }

            @Override
            public void onFailure2(String errorCode, String errorMsg) {
                super.onFailure2(errorCode, errorMsg);
                if (callBack != null) {
                    callBack.onPromoteFailure(errorCode, errorMsg);
                }
            }
        };
    }

    /**
     * 处理游戏下载,打开
     *
     * @param taskKey  下载任务唯一标识
     * @param downUrl  下载地址
     * @param pkgName  包名
     * @param appName  app名
     * @param iconPath Icon地址
     * @param did      统计相关的内容,其他信息拼接在后面
     */
    /** Same as handleGameDownload. */
    public void downloadApp(Context context, String taskKey, String downUrl, String pkgName, String appName, String iconPath, String did) {
        handleGameDownload(context, taskKey, downUrl, pkgName, appName, iconPath, did);
    }

    /**
     * Synchronized on the manager. Picks one action, checked in this order: launch the app if
     * installed; toast if it is downloading or queued; resume a paused or failed task whose file
     * exists; open InstallActivity for a finished task whose file length equals the recorded
     * total; otherwise start a new task with did. Example: a FINISH task whose file is 10 bytes
     * short of getTotalLength falls to the last branch and downloads again.
     */
    public synchronized void handleGameDownload(Context context, String taskKey, String downUrl, String pkgName, String appName, String iconPath, String did) {
        // A missing url or task key only shows a toast.
        if (TextUtils.isEmpty(downUrl) || TextUtils.isEmpty(taskKey)) {
            ToastUtils.showToast("下载内容异常!!!");
            return;
        }
        // The path is the download folder plus the file name taken from the url, so two urls
        // ending in the same file name share one path.
        final String fileName = HttpUtils.getUrlFileName(downUrl);//文件名称
        DownloadInfo info = DownloadManager.getInstance().getDownloadInfo(taskKey);
        String targetPath = DownloadManager.getInstance().getTargetFolder() + File.separator + fileName;//下载文件完整路径
        File targetFile = new File(targetPath);
        // -999: 应用未安装
        if (DeviceUtils.getVersionCodeByPackage(context, pkgName) != -999) {
            //打开
            PackageManager packageManager = context.getPackageManager();
            Intent intent = new Intent();
            // getLaunchIntentForPackage returns null when the package has no launchable activity,
            // and the toast below is shown instead.
            intent = packageManager.getLaunchIntentForPackage(pkgName);
            if (intent != null) {
                context.startActivity(intent);
            } else {
                ToastUtils.showToast("未找到应用");
            }
        } else if (info != null && info.getState() == DownloadManager.DOWNLOADING) {
            //下载中
            ToastUtils.showToast(appName + "正在下载中...");
        } else if (info != null && (info.getState() == DownloadManager.PAUSE || info.getState() == DownloadManager.ERROR) && targetFile.exists()) {
            //等待续传
            GameDownloadManager.getInstance().startDownload(context, taskKey, downUrl, pkgName, appName, iconPath, true);
        } else if (info != null && info.getState() == DownloadManager.WAITING) {
            //排队中
            ToastUtils.showToast(appName + "正在排队中...");
        } else if (info != null && info.getState() == DownloadManager.FINISH && targetFile.exists() && targetFile.length() == info.getTotalLength()) {
            //安装
            Intent intent = new Intent(context, InstallActivity.class);
            // Passes the same path as targetFile, the package name with null replaced by "", and
            // the task key.
            intent.putExtra("arg_file_path", DownloadManager.getInstance().getTargetFolder() + File.separator + fileName);
            intent.putExtra("arg_package_name", TextUtils.isEmpty(pkgName) ? "" : pkgName);
            intent.putExtra("arg_task_key", taskKey);
            context.startActivity(intent);
        } else {
            //开始下载新任务
            GameDownloadManager.getInstance().startDownload(context, taskKey, downUrl, pkgName, appName, iconPath, true, did);
        }
    }

    /**
     * Receives the filtered ad list from createListCallback on success, or the error code and
     * message on failure.
     */
    public interface AdUICallBack {
        void updateSuccess(List<AdvertiseBean> list);

        void updateFail(String errorCode, String errorMsg);
    }

    /** Alias of reportAdsShown. */
    public void handleAdvertiseList(Context context, List<AdvertiseBean> list, String rtype) {
        reportAdsShown(context, list, rtype);
    }

    /** Alias of reportAdsShown. */
    public void handleAdvertises(Context context, List<AdvertiseBean> list, String rtype) {
        reportAdsShown(context, list, rtype);
    }

    /** Alias of reportAdsShown. */
    public void processAdvertises(Context context, List<AdvertiseBean> list, String rtype) {
        reportAdsShown(context, list, rtype);
    }

    /** Alias of reportAdsShown. */
    public void processAdvertise(Context context, List<AdvertiseBean> list, String rtype) {
        reportAdsShown(context, list, rtype);
    }

    /** Alias of reportAdsShown. */
    public void cacheAdvertises(Context context, List<AdvertiseBean> list, String rtype) {
        reportAdsShown(context, list, rtype);
    }

    /** Alias of reportAdsShown. */
    public void dotAdsShow(Context context, List<AdvertiseBean> list, String rtype) {
        reportAdsShown(context, list, rtype);
    }

    /** Alias of reportAdsShown. */
    public void recordAds(Context context, List<AdvertiseBean> list, String rtype) {
        reportAdsShown(context, list, rtype);
    }

    /** Alias of reportAdsShown. */
    public void reportAdvertiseShow(Context context, List<AdvertiseBean> list, String rtype) {
        reportAdsShown(context, list, rtype);
    }

    /** Alias of reportAdsShown. */
    public void onAdvertisesLoaded(Context context, List<AdvertiseBean> list, String rtype) {
        reportAdsShown(context, list, rtype);
    }

    /** Alias of reportAdsShown. */
    public void onAdsLoaded(Context context, List<AdvertiseBean> list, String rtype) {
        reportAdsShown(context, list, rtype);
    }

    /** Alias of reportAdsShown. */
    public void saveAdvertise(Context context, List<AdvertiseBean> list, String rtype) {
        reportAdsShown(context, list, rtype);
    }

    /** Alias of reportAdShown. */
    public void dotAdShow(Context context, AdvertiseBean bean, String rtype) {
        reportAdShown(context, bean, rtype);
    }

    /** Alias of onAdClick. */
    public int openAdvertise(Activity context, AdvertiseBean advertiseBean) {
        return onAdClick(context, advertiseBean);
    }

    /** Alias of loadAds. */
    public void requestAdvertises(Context context, String[] adIds, String eType, AdUICallBack callBack) {
        loadAds(context, adIds, eType, callBack);
    }

    /** Alias of loadAds. */
    public void loadAdvertise(Context context, String[] adIds, String eType, AdUICallBack callBack) {
        loadAds(context, adIds, eType, callBack);
    }

    /** Alias of loadAds. */
    public void loadAdvertises(Context context, String[] adIds, String eType, AdUICallBack callBack) {
        loadAds(context, adIds, eType, callBack);
    }

    /** Alias of loadAdsWithPosition. */
    public void requestAds(Context context, String[] adIds, String position, String eType, AdUICallBack callBack) {
        loadAdsWithPosition(context, adIds, position, eType, callBack);
    }

    /** Alias of loadAdsWithPosition. */
    public void requestAdvertise(Context context, String[] adIds, String position, String eType, AdUICallBack callBack) {
        loadAdsWithPosition(context, adIds, position, eType, callBack);
    }

    /** Alias of loadAdsWithPosition. */
    public void requestCateAdvertise(Context context, String[] adIds, String position, String eType, AdUICallBack callBack) {
        loadAdsWithPosition(context, adIds, position, eType, callBack);
    }

    /** Alias of loadAdsWithPosition. */
    public void loadAdvertise(Context context, String[] adIds, String position, String eType, AdUICallBack callBack) {
        loadAdsWithPosition(context, adIds, position, eType, callBack);
    }

    /**
     * createPromoteCallback calls the onPromote methods. Their defaults forward to onSuccess and
     * onFail, so implementers need only those two unless they override the defaults.
     */
    public interface PromoteInfoCallback {
        default void onPromoteSuccess(PromoteInfo promoteInfo) {
            onSuccess(promoteInfo);
        }

        default void onPromoteFailure(String errorCode, String errorMsg) {
            onFail(errorCode, errorMsg);
        }

        /** The names the callers implement. */
        void onSuccess(PromoteInfo promoteInfo);

        void onFail(String errorCode, String errorMsg);
    }
}
