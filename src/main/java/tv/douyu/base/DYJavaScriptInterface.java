/*
 * A bridge exposed to page JavaScript in a WebView. Each @JavascriptInterface method can be called
 * from the page and turns that call into app actions: navigation, login, EventBus posts,
 * preference flags or returned values. The WebView invokes these methods on its own thread, not
 * the main thread. Subclasses supply getPermissionTag, which decides whether getToken hands out
 * the login token. String parameters are JSON that the bean classes parse, for example PageInfo in
 * gotoPage.
 */
package tv.douyu.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.PointManager;
import com.dy.video.activity.ReplayVideoInfoActivity;
import com.orhanobut.logger.MasterLog;
import com.tm.sdk.proxy.Proxy;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.control.manager.task.CommonTask;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.misc.util.DYSDKBridgeUtil;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.ShardPreUtils;
import tv.douyu.misc.util.SwitchUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.WebUtils;
import tv.douyu.model.bean.FollowInfo;
import tv.douyu.model.bean.PageInfo;
import tv.douyu.model.bean.TaskBean;
import tv.douyu.view.activity.AnchorDetailActivity;
import tv.douyu.view.activity.AuthorWebActivity;
import tv.douyu.view.activity.CategoryTopicActivity;
import tv.douyu.view.activity.MainRankActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.MyVideoActivity;
import tv.douyu.view.activity.NoblePurchaseActivity;
import tv.douyu.view.activity.OperationTopicActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.activity.RechargeActivity;
import tv.douyu.view.activity.VideoAuthorCenterActivity;
import tv.douyu.view.eventbus.CheckInSuccessEvent;
import tv.douyu.view.eventbus.ClickH5GameEvent;
import tv.douyu.view.eventbus.FollowEvent;
import tv.douyu.vod.DYVodActivity;

public class DYJavaScriptInterface {

    private static final String TAG = "DYJavaScriptInterface";

    /**
     * The context for every navigation, result and finish call made by the bridge.
     */
    protected Activity activity;

    /**
     * Protected, so instances come from subclasses or from this package.
     */
    protected DYJavaScriptInterface(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public String getToken() {
        UserInfoManger manger = UserInfoManger.getInstance();
        String token = "-1";
        if (!manger.hasNickname()) {
            token = "-1";
        } else if (!WebUtils.hasPermission(getPermissionTag())) {
            MasterLog.f(TAG, "js geToken failed no permission");
            token = "-1";
        } else {
            MasterLog.f(TAG, "js geToken success");
            token = manger.getToken();
        }
        return token;
    }

    /**
     * 重新登入
     */
    @JavascriptInterface
    public void relogin() {
        LoginDialogManager.getInstance().startLoginWithFac(activity, "WebPage", "h5");
    }

    /**
     * 弹出充值面板
     */
    @JavascriptInterface
    public void recharge() {
        SwitchUtil.openActivity(activity, RechargeActivity.class);
    }


    /**
     * 返回
     */
    @JavascriptInterface
    public void finish() {
        // If an ad is ready it is shown, and this call does not finish the activity.
        if (AdvertiseManager.getInstance(activity).isAdReady()) {
            AdvertiseManager.getInstance(activity).showAd(activity);
        } else {
            activity.finish();
        }
    }

    /**
     * 做页面的跳转
     *
     * @param params pageId + 对应的参数
     */
    @JavascriptInterface
    public void gotoPage(String params) {
        MasterLog.f(TAG, "gotoPage, params is : " + params);
        // The page id picks the destination; an id that no case matches falls through the switch
        // and does nothing.
        PageInfo pageInfo = PageInfo.parseJson(params);
        switch (pageInfo.id) {
            case "101":
                // Opens the author web page at tab index 3 for the owner uid, passing along the
                // tab from the page info.
                AuthorWebActivity.startPageWithTab(activity, "贡献榜", 3, pageInfo.getOwnerUid(), pageInfo.getTab()); //页面的跳转
                break;
            case "102":
                Intent cateIntent = new Intent(activity, MainRankActivity.class);
                cateIntent.putExtra("cate_name", pageInfo.getCurrentCateName());
                cateIntent.putExtra("tab", pageInfo.getTab());
                activity.startActivity(cateIntent);
                break;
            case "103":
                // isVertical is compared with the string "1": "1" opens the mobile player with its
                // vertical source, and any other value opens the standard player.
                if (TextUtils.equals("1", pageInfo.isVertical())) {
                    MobilePlayerActivity.start(activity, pageInfo.getRoomId(), pageInfo.getVerticalSrc());
                } else {
                    PlayerActivity.start(activity, pageInfo.getRoomId());
                }
                break;
            case "104":
                DYVodActivity.startVod(activity, pageInfo.getVid(), pageInfo.getVideoCover(), pageInfo.isVideoVertical());
                break;
            case "105":
                VideoAuthorCenterActivity.launch(activity, pageInfo.getAuthorId(), pageInfo.getAuthorName());
                break;
            case "106":
                // Cases 106 and 107 need a logged-in user, judged by hasNickname; without one the
                // login dialog opens in place of the target.
                if (!UserInfoManger.getInstance().hasNickname()) {
                    LoginDialogManager.getInstance().startLoginWithFac(activity, "webLogin", "h5");
                } else {
                    DYSDKBridgeUtil.sendNotice(activity, pageInfo.getPeerUid());
                }
                break;
            case "107":
                if (!UserInfoManger.getInstance().hasNickname()) {
                    LoginDialogManager.getInstance().startLoginWithFac(activity, "webLogin", "h5");
                } else {
                    // For a logged-in user this case only shows a not-supported toast.
                    NoblePurchaseActivity.showNotSupportedToast((Context) activity, (String) null);
                }
                break;
            case "108":
                String ownerUid = pageInfo.getOwnerUid();
                // Cases 108 to 110 open their page only when the id is non-empty; otherwise
                // nothing happens.
                if (!TextUtils.isEmpty(ownerUid)) {
                   AnchorDetailActivity.start(activity,ownerUid);
                }
                break;
            case "109":
                String bbcId = pageInfo.getOperationTopicId();
                if (!TextUtils.isEmpty(bbcId)) {
                    OperationTopicActivity.start(activity, bbcId);
                }
                break;
            case "110":
                String topicId = pageInfo.getCategoryTopicId();
                if (!TextUtils.isEmpty(topicId)) {
                    CategoryTopicActivity.start(activity,topicId);
                }
                break;

        }
    }

    /**
     * Subclasses override this to give the tag that WebUtils.hasPermission checks in getToken.
     */
    protected String getPermissionTag() {
        return "";
    }

    /**
     * 返回APK应用的版本号
     */
    @JavascriptInterface
    public int getVersion() {
        return DeviceUtils.getVersionCode();
    }

    /**
     * 加入QQ群的跳转
     */
    @JavascriptInterface
    public void joinQQGroup(String url) {
        MasterLog.f("tag", "qq_group_url:" + url);
        SwitchUtil.joinQQGroup(activity, url);
    }

    /**
     * 关注的回调
     */
    @JavascriptInterface
    public void followCallBack(String params) {
        FollowInfo info = FollowInfo.parseJson(params);
        // A followStatus of "1" posts a FollowEvent with true and code 2; anything else posts
        // false with code 3. Both parse the follower count with NumberUtils.
        if (TextUtils.equals("1", info.getFollowStatus())) {
            EventBus.getDefault().post(new FollowEvent(true, NumberUtils.parseInt(info.getFollows()), 2, info.getRoomId()));
        } else {
            EventBus.getDefault().post(new FollowEvent(false, NumberUtils.parseInt(info.getFollows()), 3, info.getRoomId()));
        }
    }

    /**
     * 点击H5游戏页上的游戏
     *
     * @param roomId
     */
    @JavascriptInterface
    public void onH5GameClicked(String roomId) {
        // Posted on EventBus so that a subscriber elsewhere handles the click.
        EventBus.getDefault().post(new ClickH5GameEvent(roomId));
    }

    @JavascriptInterface
    public void tvLoginReScanning() {
        // Behaves exactly like finish(), including showing a ready ad in place of closing.
        finish();
    }

    @JavascriptInterface
    public void toEditVideoInfo(String v_id) {
        MasterLog.c(TAG, "JS called toEditVideoInfo ： v_id = " + v_id);
        // Opens the replay info editor with the video id under the extra "v_id".
        Intent videoInfoIntent = new Intent(activity, ReplayVideoInfoActivity.class);
        videoInfoIntent.putExtra("v_id", v_id);
        activity.startActivity(videoInfoIntent);
    }

    @JavascriptInterface
    public void toMyVideoActivity() {
        MasterLog.c(TAG, "JS called toMyVideoActivity ： startActivity");
        Intent myVideoIntent = new Intent(activity, MyVideoActivity.class);
        activity.startActivity(myVideoIntent);
    }

    @JavascriptInterface
    public boolean showAutoReplayTip() {
        final String FIRST_RECORD_KEY = "first_showAutoReplayTip";
        // True only on the first call: the stored flag defaults to true and each call writes
        // false, so every later call returns false.
        boolean isFirstTime = ShardPreUtils.getInstance().getBoolean(FIRST_RECORD_KEY, true);
        ShardPreUtils.getInstance().putBoolean("first_showAutoReplayTip", false);
        MasterLog.f(TAG, "JS called showAutoReplayTip ： isFirstTime = " + isFirstTime);
        return isFirstTime;
    }

    @JavascriptInterface
    public void registerSuccess(String name, String password) {
        MasterLog.c("WebActivity", "registerSuccess userName: " + name);
        Intent intent = new Intent();
        intent.putExtra("userName", name);
        intent.putExtra("password", password);
        // Returns the name and password to the calling activity as RESULT_OK extras, then goes
        // through finish(), so a ready ad may be shown instead of closing.
        activity.setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * 返回项主页面
     */
    @JavascriptInterface
    public void goBack() {
        // Only logs; no navigation happens here.
        MasterLog.c(TAG, "goBack");
    }

    /**
     * 执行H5下发的任务指令
     */
    @JavascriptInterface
    public void invokeCommand(String json) {
        MasterLog.g(TAG, "invokeCommand:" + json);
        TaskBean bean = TaskBean.parseJson(json);
        // The parsed TaskBean decides which CommonTask is created and executed.
        CommonTask.createTask(activity, bean).execute();
    }

    @JavascriptInterface
    public void signInSuccess() {
        MasterLog.g(TAG, "signInSuccess:" );
        // Sends a tracking dot and then posts CheckInSuccessEvent for subscribers.
        PointManager.getInstance().sendDot("click_task_register|page_my");
        EventBus.getDefault().post(new CheckInSuccessEvent());
    }

    /**
     * 公共的调用Toast 的方法
     */
    @JavascriptInterface
    public void showToast(String tips) {

        try {
            ToastUtils.showToast(tips);
        } catch (Exception e) {

        }
    }

    /**
     * Does nothing in this class.
     */
    @JavascriptInterface
    public void expandOrCollapseContentView(boolean expanded) {
    }

    /**
     * 返回移动端屏幕宽度
     */
    @JavascriptInterface
    public int getScreenWidth() {
        return DisPlayUtil.getScreenWidth(SoraApplication.getInstance());
    }

    @JavascriptInterface
    public String getAppInfo() {
        // Returns a JSON object with the keys did and version, built from DeviceUtils.
        Map<String, String> params = new HashMap<>();
        params.put("did", DeviceUtils.getDeviceId3());
        params.put("version", DeviceUtils.getVersionName(SoraApplication.getInstance()));
        return JSON.toJSONString(params);
    }

    @JavascriptInterface
    public void setFreeFlow() {
        SpHelper spHelper = new SpHelper();
        // Acts only while the preference is unset; after the first call later calls do nothing. It
        // turns off proxy routing, clears the order status and removes the floating video window
        // if one exists.
        if (!spHelper.getBoolean("KEY_WANGKA_ACTIVATE")) {
            spHelper.putBoolean("KEY_WANGKA_ACTIVATE", true);
            Proxy.setViaProxy(false);
            Proxy.clearWspxOrderStatus();
            if (SoraApplication.getInstance().videoFloatManager.getFloatView() != null) {
                SoraApplication.getInstance().videoFloatManager.removeFloatView();
            }
        }
    }

}
