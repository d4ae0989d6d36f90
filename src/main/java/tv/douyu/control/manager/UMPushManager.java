/*
 * Wraps the push agent as a lazily created singleton. initPush registers the two vendor channels,
 * then on a pool thread registers with the agent and installs handlers for shown notifications,
 * custom messages and notification clicks. A successful registration sets the shared registered
 * flag and then does one of two things: for a user with a nickname it fetches the remind switch
 * from the server, and otherwise it disables push. The switch flows through saveSwitchStatus into
 * Config, and applyRemindSwitch turns push on or off from it. Enabling binds the uid alias and
 * pulls remind tags, which reach the agent's tag manager through single-use AsyncTasks, while
 * shown and clicked messages are reported as dot events.
 */
package tv.douyu.control.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.bridge.SDKBridge;
import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;
import com.orhanobut.logger.ThreadPoolUtils;
import com.umeng.message.IUmengCallback;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.entity.UMessage;
import com.umeng.message.tag.TagManager;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ShardPreUtils;
import tv.douyu.model.bean.PushBean;
import tv.douyu.model.bean.RemindSwitchBean;
import tv.douyu.model.bean.UmTagBean;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.activity.PushH5WebViewActivity;
import tv.douyu.view.eventbus.BaseEvent;
import tv.douyu.vod.DYVodActivity;

/**
 * Singleton whose flags registered and pushEnabled are written by agent callbacks and read by the
 * enable/disable methods and the background tasks.
 */
@Deprecated
public class UMPushManager {

    /**
     * Built once in the constructor; every registration, enable/disable, alias and tag call goes
     * through this agent.
     */
    public PushAgent pushAgent;

    /**
     * Set true only in the register success callback and never reset; the tasks read it just to
     * log, or in RemoveAliasTask to call enable, and never to skip their work.
     */
    private boolean registered;

    /**
     * Reflects the last enable or disable that succeeded; enablePush and disablePush use it to
     * skip repeat calls, while disablePushInternal ignores it.
     */
    private boolean pushEnabled;

    /**
     * Holds the remind switch that saveSwitchStatus writes and applyRemindSwitch reads.
     */
    private Config config;

    /**
     * Only SWITCH_OFF is ever compared, so any other stored status, including null, is treated as
     * on.
     */
    private static final String SWITCH_ON = "1";

    private static final String SWITCH_OFF = "0";

    private Context context;

    private static UMPushManager instance;

    private static final String MI_APP_ID = "YOUR_MI_APP_ID";
    private static final String MI_APP_KEY = "YOUR_MI_APP_KEY";

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized UMPushManager getInstance() {
        if (instance == null) {
            instance = new UMPushManager();
        }

        return instance;
    }

    /**
     * The stored context comes from SoraApplication and is later used for startActivity, which is
     * why launched intents carry FLAG_ACTIVITY_NEW_TASK.
     */
    private UMPushManager() {
        context = SoraApplication.getInstance();
        pushAgent = PushAgent.getInstance(context);
        config = Config.getInstance(context);
    }
    /**
     * Preference key under which saveDeviceTokenIfChanged keeps the last device token it saw.
     */
    private static final String DEVICE_TOKEN_KEY = "um_device_token";

    /**
     * The vendor registrars run on the calling thread; everything after them is queued to the
     * pool, so initPush returns before registration finishes.
     */
    public void initPush() {
        MiPushRegistar.register(context, MI_APP_ID, MI_APP_KEY);
        HuaWeiRegister.register(context);
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {

                pushAgent.register(new IUmengRegisterCallback() {
                    @Override
                    public void onSuccess(String deviceToken) {
                        MasterLog.f("UM", "register success,device token is " + deviceToken);
                        registered = true;
                        // With a nickname the server decides the switch through syncRemindSwitch;
                        // without one push is disabled directly, regardless of pushEnabled.
                        if (UserInfoManger.getInstance().hasNickname()) {
                            syncRemindSwitch();
                        } else {
                            disablePushInternal();
                        }
                    }

                    // A failed registration is ignored and leaves registered false.
                    @Override
                    public void onFailure(String s, String s1) {

                    }
                });
                pushAgent.setDisplayNotificationNumber(0);
                pushAgent.setMessageHandler(new UmengMessageHandler() {
                    @Override
                    public void dealWithNotificationMessage(Context messageContext, UMessage message) {
                        // super runs first so the library still displays the notification before
                        // the show is reported.
                        super.dealWithNotificationMessage(messageContext, message);
                        reportPushShow(message);
                    }

                    @Override
                    public void dealWithCustomMessage(Context messageContext, UMessage message) {
                        MasterLog.c("uMessage:" + message.getRaw());
                        // Only custom messages whose msg_type is the string "4" are forwarded;
                        // pm_type, pm_text and dy_ext default to empty strings when absent, and
                        // any other msg_type or a body that parses to null is dropped.
                        JSONObject msgJsonObj = JSON.parseObject(message.custom);
                        if (msgJsonObj != null) {
                            if (msgJsonObj.containsKey("msg_type") && TextUtils.equals(msgJsonObj.getString("msg_type"), "4")) {
                                String pm_type = "";
                                if (msgJsonObj.containsKey("pm_type")) {
                                    pm_type = msgJsonObj.getString("pm_type");
                                }

                                String pm_text = "";
                                if (msgJsonObj.containsKey("pm_text")) {
                                    pm_text = msgJsonObj.getString("pm_text");
                                }

                                String dy_ext = "";
                                if (msgJsonObj.containsKey("dy_ext")) {
                                    dy_ext = msgJsonObj.getString("dy_ext");
                                }
                                SDKBridge.sendNotification(messageContext, pm_type, dy_ext, pm_text);
                            }
                        }
                    }
                });
                pushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
                    @Override
                    public void dealWithCustomAction(Context clickContext, UMessage message) {
                        // The target screen is opened before the click is reported; each step
                        // parses message.custom on its own.
                        UMPushManager.this.handleCustomAction(message.custom);
                        reportPushClick(message);
                    }
                });
            }
        });
    }

    /**
     * Opens the screen a clicked push points at. msg_type "2" opens a video by vid, "3" an H5 page
     * by url, and any other value or a missing msg_type opens a live room. A required key that is
     * missing returns without starting anything, as does a body that parses to no JSON object.
     */
    private void handleCustomAction(final String pushContent) {
        JSONObject jsonObject = JSON.parseObject(pushContent);
        if (jsonObject == null) {
            return;
        }
        // openMode true goes into every bundle, whichever screen ends up opened.
        final Bundle bundle = new Bundle();
        bundle.putBoolean("openMode",true);
        Intent intent = null;
        // Read once; each branch finishes it only when it is a screen of the kind about to be
        // opened or replaced.
        Activity activity = DYActivityManager.getInstance().getTopActivity();
        if (jsonObject.containsKey("msg_type")) {
            String msg_type = jsonObject.getString("msg_type");
            // Example: {"msg_type":"2","vid_or_url":" 42 "} stores vid "42" after trim, finishes a
            // PlayerActivity or MobilePlayerActivity on top, and opens DYVodActivity.
            if (TextUtils.equals(msg_type, "2")) {
                if (!jsonObject.containsKey("vid_or_url")) {
                    return;
                }
                //视频
                bundle.putString("vid", jsonObject.getString("vid_or_url").trim());
                if (activity instanceof PlayerActivity || activity instanceof MobilePlayerActivity) {
                    DYActivityManager.getInstance().finishActivity(activity);
                }
                intent = new Intent(context, DYVodActivity.class).putExtras(bundle);
            } else if (TextUtils.equals(msg_type, "3")) {
                if (!jsonObject.containsKey("vid_or_url")) {
                    return;
                }
                //H5
                bundle.putString("url", jsonObject.getString("vid_or_url").trim());
                // Only a top PushH5WebViewActivity is finished, so the new page replaces an H5
                // page already shown rather than stacking on it.
                if (activity instanceof PushH5WebViewActivity) {
                    DYActivityManager.getInstance().finishActivity(activity);
                }
                intent = new Intent(context, PushH5WebViewActivity.class).putExtras(bundle);
            } else {
                //直播
                if (!jsonObject.containsKey("room_id")) {
                    return;
                }
                // ac "1" opens MobilePlayerActivity, finishing a PlayerActivity on top and passing
                // vsrc as roomCover; any other ac, including a missing one, opens PlayerActivity,
                // finishing a MobilePlayerActivity on top.
                bundle.putString("roomId", jsonObject.getString("room_id").trim());
                String ac = jsonObject.getString("ac");
                if (activity instanceof DYVodActivity) {
                    // A top DYVodActivity is not finished here; an event with code 19 is posted
                    // instead.
                    EventBus.getDefault().post(new BaseEvent(19));
                }
                if (TextUtils.equals(ac, "1")) {
                    if (activity instanceof PlayerActivity) {
                        DYActivityManager.getInstance().finishActivity(activity);
                    }
                    if (jsonObject.containsKey("vsrc")) {
                        bundle.putString("roomCover", jsonObject.getString("vsrc"));
                    }
                    intent = new Intent(context, MobilePlayerActivity.class).putExtras(bundle);
                } else {
                    if (activity instanceof MobilePlayerActivity) {
                        DYActivityManager.getInstance().finishActivity(activity);
                    }
                    intent = new Intent(context, PlayerActivity.class).putExtras(bundle);
                }
            }
        } else {
            //直播
            if (!jsonObject.containsKey("room_id")) {
                return;
            }
            // Same live-room handling as the fallback branch above, applied to a body with no
            // msg_type at all.
            bundle.putString("roomId", jsonObject.getString("room_id").trim());
            String ac = jsonObject.getString("ac");
            if (activity instanceof DYVodActivity) {
                EventBus.getDefault().post(new BaseEvent(19));
            }
            if (TextUtils.equals(ac, "1")) {
                if (activity instanceof PlayerActivity) {
                    DYActivityManager.getInstance().finishActivity(activity);
                }
                if (jsonObject.containsKey("vsrc")) {
                    bundle.putString("roomCover", jsonObject.getString("vsrc"));
                }
                intent = new Intent(context, MobilePlayerActivity.class).putExtras(bundle);
            } else {
                if (activity instanceof MobilePlayerActivity) {
                    DYActivityManager.getInstance().finishActivity(activity);
                }
                intent = new Intent(context, PlayerActivity.class).putExtras(bundle);
            }
        }

        // Every branch that does not return sets intent, so a launch happens whenever this point
        // is reached.
        if (intent != null) {
            // Android requires NEW_TASK when startActivity is called from a context that is not an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * TextUtils.equals is null-safe, so when nothing is stored yet a non-null token counts as
     * changed and is saved; the result is true exactly when a write happened.
     */
    private boolean saveDeviceTokenIfChanged(String deviceToken) {
        String token = ShardPreUtils.getInstance().getString(DEVICE_TOKEN_KEY);
        boolean needSync = false;
        if (!TextUtils.equals(deviceToken, token)) {
            needSync = true;
            ShardPreUtils.getInstance().putString(DEVICE_TOKEN_KEY, deviceToken);
        }
        return needSync;
    }

    /**
     * Only the exact string "0" disables push and resets the remind record; anything else, even an
     * unset status, enables push and clears the remind config.
     */
    public void applyRemindSwitch() {
        if (TextUtils.equals(SWITCH_OFF, config.getRemindStatus())) {
            disablePushInternal();
            RemindManager.resetRemindRecord();
        } else {
            enablePush();
            RemindManager.clearRemindConfig();
        }
    }

    /**
     * A non-null server bean is stored first and then applied, so applyRemindSwitch reads the
     * fresh value; on failure or a null bean the local switch is left as it was.
     */
    public void syncRemindSwitch() {
        APIHelper.getInstance().getRemindSwitch(context, new DefaultCallback<RemindSwitchBean>() {
            @Override
            public void onSuccess2(RemindSwitchBean bean) {
                if (bean != null) {
                    saveSwitchStatus(bean.getLaunchRemind());
                    applyRemindSwitch();
                }
            }

            @Override
            public void onFailure2(String error, String msg) {
                super.onFailure2(error, msg);
            }
        });
    }

    public void refreshRemindTags() {
        fetchRemindTags();
    }

    /**
     * A null flag keeps the previous status, yet config is still saved to preferences.
     */
    public void saveSwitchStatus(String flag) {
        MasterLog.c("[saveTSwitchStatus]+flag=" + flag);
        if (flag != null) {
            config.setRemindStatus(flag);
        }
        config.saveToPreferences();
    }

    /**
     * Does nothing while pushEnabled is true. Only after a successful enable does it bind the uid
     * alias as type dy_uid and fetch the remind tags, so a failed enable leaves both untouched.
     */
    public void enablePush() {
        if (!pushEnabled) {
            pushAgent.enable(new IUmengCallback() {
                @Override
                public void onSuccess() {
                    MasterLog.f("push enabled success");
                    pushEnabled = true;
                    addAlias(UserInfoManger.getInstance().getConfigString("uid"), "dy_uid");
                    fetchRemindTags();
                }

                @Override
                public void onFailure(String s, String s1) {
                    MasterLog.f("push enabled failed");
                }
            });
        }
    }

    /**
     * An empty or missing tag string is ignored; otherwise the server's comma-separated string
     * goes to updateTags, e.g. "a,b" becomes two tags. Failures fall to DefaultCallback's own
     * handling.
     */
    private void fetchRemindTags() {
        APIHelper.getInstance().getUmTags(context, new DefaultCallback<UmTagBean>() {
            @Override
            public void onSuccess2(UmTagBean bean) {
                if (bean != null && !TextUtils.isEmpty(bean.getRemindTags())) {
                    MasterLog.c("remind switch:" + bean.getRemindTags());
                    String tags = bean.getRemindTags();
                    updateTags(tags);
                }
            }
        });
    }

    /**
     * Guarded by pushEnabled, so it does nothing until an enable has succeeded.
     */
    public void disablePush() {
        if (pushEnabled) {
            pushAgent.disable(new IUmengCallback() {
                @Override
                public void onSuccess() {
                    pushEnabled = false;
                    MasterLog.f("push disable success");
                }

                @Override
                public void onFailure(String s, String s1) {
                    MasterLog.f("push disable failed");
                }
            });
        }
    }

    /**
     * Each alias or tag call builds a fresh AsyncTask, since a task instance can run only once.
     */
    public void addAlias(String alias, String aliasType) {
        new AddAliasTask(alias, aliasType).execute();
    }

    public void removeAlias(String alias, String aliasType) {
        new RemoveAliasTask(alias, aliasType).execute();
    }

    public void addTag(String tag) {
        new AddTagTask(tag).execute();
    }

    public void deleteTag(String tag) {
        new DelTagTask(tag).execute();
    }

    public void resetTags() {
        new ResetTagTask().execute();
    }

    public void updateTags(String tag) {
        new UpdateTagTask(tag).execute();
    }

    /**
     * Calls disable whatever pushEnabled says, so it still acts when no enable has succeeded in
     * this process.
     */
    private void disablePushInternal() {
        pushAgent.disable(new IUmengCallback() {
            @Override
            public void onSuccess() {
                pushEnabled = false;
                MasterLog.f("push disable success");
            }

            @Override
            public void onFailure(String s, String s1) {
                MasterLog.f("push disable failed");
            }
        });
    }

    /**
     * Adds an alias off the main thread; the not-registered check only logs, addAlias is called
     * either way, and exceptions are caught and logged.
     */
    public class AddAliasTask extends AsyncTask<Void, Void, Void> {

        String alias;

        String aliasType;

        public AddAliasTask(String alias, String aliasType) {
            this.alias = alias;
            this.aliasType = aliasType;

        }

        @Override
        protected Void doInBackground(Void... params) {
            return runTask();
        }

        protected Void runTask(Void... params) {
            Void result = null;
            try {
                MasterLog.c("[addAlias] alias is" + alias);
                if (!registered) {
                    MasterLog.c("[AddAlias]抱歉，还未注册");
                }
                pushAgent.addAlias(alias, aliasType, new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean b, String s) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                MasterLog.c("alias" + alias + " was set UNsuccessfully.");
            }
            return result;
        }

        protected void onPostExecute(Void result) {
            MasterLog.c("[onPostExecute] result is " + result);
            if (Boolean.TRUE.equals(result)) {
                MasterLog.c("alias" + alias + " was set successfully.");
            }
        }
    }

    /**
     * When registration has not succeeded it also calls enable, with empty callbacks, before
     * removing the alias; the remove call happens in both cases.
     */
    public class RemoveAliasTask extends AsyncTask<Void, Void, Void> {

        String alias;

        String aliasType;

        public RemoveAliasTask(String alias, String aliasType) {
            this.alias = alias;
            this.aliasType = aliasType;
        }

        @Override
        protected Void doInBackground(Void... params) {
            return runTask();
        }

        protected Void runTask(Void... params) {
            Void result = null;
            try {
                MasterLog.c("[RemoveAlias] alias is" + alias);
                if (!registered) {
                    MasterLog.c("[RemoveAlias]抱歉，还未注册");
                    pushAgent.enable(new IUmengCallback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onFailure(String s, String s1) {

                        }
                    });
                }
                pushAgent.removeAlias(alias, aliasType, new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean b, String s) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                MasterLog.f("alias was Removed UNsuccessfully.");
            }
            return result;
        }

        protected void onPostExecute(Void result) {
        }
    }

    /**
     * The constructor splits on commas, so "a,b" adds the tags "a" and "b"; the string must not be
     * null.
     */
    public class AddTagTask extends AsyncTask<Void, Void, Void> {

        String tagName;
        String[] tags;

        public AddTagTask(String tag) {
            tagName = tag;
            tags = tag.split(",");
        }

        @Override
        protected Void doInBackground(Void... params) {
            return runTask();
        }

        protected Void runTask(Void... params) {
            Void result = null;
            try {
                MasterLog.c("[AddTagTask] tag is" + tagName);
                if (!registered) {
                    MasterLog.c("【addTag】抱歉，还未注册");
                }
                pushAgent.getTagManager().add(new TagManager.TCallBack() {

                    @Override
                    public void onMessage(boolean success, ITagManager.Result tagResult) {
                        MasterLog.c("【addTag】 success" + tagName);
                    }

                }, tags);
            } catch (Exception e) {
                e.printStackTrace();
                MasterLog.c("alias" + tagName + " was set UNsuccessfully.");
            }
            return result;
        }

        protected void onPostExecute(Void result) {
            MasterLog.c("[onPostExecute] result is " + result);
        }
    }

    /**
     * Splits on commas like AddTagTask and deletes the resulting tags; the callback ignores the
     * outcome.
     */
    public class DelTagTask extends AsyncTask<Void, Void, Void> {

        String tagName;
        String[] tags;

        public DelTagTask(String tag) {
            tagName = tag;
            tags = tag.split(",");
        }

        @Override
        protected Void doInBackground(Void... params) {
            return runTask();
        }

        protected Void runTask(Void... params) {
            Void result = null;
            try {
                MasterLog.c("[DelTagTask] tag is" + tagName);
                if (!registered) {
                    MasterLog.c("【DelTagTask】抱歉，还未注册");
                }
                pushAgent.getTagManager().delete(new TagManager.TCallBack() {
                    @Override
                    public void onMessage(boolean success, ITagManager.Result tagResult) {

                    }
                }, tags);
            } catch (Exception e) {
                e.printStackTrace();
                MasterLog.c("alias" + tagName + " was set UNsuccessfully.");
            }
            return result;
        }

        protected void onPostExecute(Void result) {
            MasterLog.c("[onPostExecute] result is " + result);
        }
    }

    /**
     * Calls reset on the tag manager with no tag arguments; the outcome is ignored.
     */
    public class ResetTagTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            return runTask();
        }

        protected Void runTask(Void... params) {
            Void result = null;
            try {
                if (!registered) {
                    MasterLog.c("【resetTagTask】抱歉，还未注册");
                }
                pushAgent.getTagManager().reset(new TagManager.TCallBack() {
                    @Override
                    public void onMessage(boolean success, ITagManager.Result tagResult) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        protected void onPostExecute(Void result) {
            MasterLog.c("[onPostExecute] result is " + result);
        }
    }

    /**
     * Passes the comma-split tags to update; fetchRemindTags routes the server's remind tags
     * through here.
     */
    public class UpdateTagTask extends AsyncTask<Void, Void, Void> {

        String tagName;
        String[] tags;

        public UpdateTagTask(String tag) {
            tagName = tag;
            tags = tag.split(",");
        }

        @Override
        protected Void doInBackground(Void... params) {
            return runTask();
        }

        protected Void runTask(Void... params) {
            Void result = null;
            try {
                MasterLog.c("[AddTagTask] tag is" + tagName);
                if (!registered) {
                    MasterLog.c("【addTag】抱歉，还未注册");
                }
                pushAgent.getTagManager().update(new TagManager.TCallBack() {
                    @Override
                    public void onMessage(boolean success, ITagManager.Result tagResult) {

                    }
                }, tags);
            } catch (Exception e) {
                e.printStackTrace();
                MasterLog.f("alias" + tagName + " was set UNsuccessfully.");
            }
            return result;
        }

        protected void onPostExecute(Void result) {
            MasterLog.c("[onPostExecute] result is " + result);
        }
    }

    /**
     * Maps msg_type to p_type: "1" gives live with rid, "2" video with vid from target, "3" zht
     * with url from target, and an empty msg_type with a room id gives ac_live. Any other case
     * sends only m_id under show_push_remind.
     */
    private void reportPushShow(UMessage msg) {
        PushBean bean = JSON.parseObject(msg.custom, PushBean.class);
        if (bean != null) {
            Map<String, String> map = new HashMap<>();
            if (TextUtils.equals(bean.getMsgType(), "1")) {
                map.put("p_type", "live");
                map.put("rid", bean.getRoomId());
            } else if (TextUtils.equals(bean.getMsgType(), "2")) {
                map.put("p_type", "video");
                map.put("vid", bean.getTarget());
            } else if (TextUtils.equals(bean.getMsgType(), "3")) {
                map.put("p_type", "zht");
                map.put("url", bean.getTarget());
            } else if (!TextUtils.isEmpty(bean.getRoomId()) && TextUtils.isEmpty(bean.getMsgType())) {
                //活动赠送
                map.put("p_type", "ac_live");
                map.put("rid", bean.getRoomId());
            }
            // m_id is added whichever branch matched, so it is also sent when none did.
            map.put("m_id", bean.getMid());
            PointManager.getInstance().sendDotWithRid("show_push_remind|com_module", DotUtil.mapToJson(map));
        }
    }

    /**
     * Builds the same fields as reportPushShow but sends them under click_push_remind.
     */
    private void reportPushClick(UMessage msg) {
        PushBean bean = JSON.parseObject(msg.custom, PushBean.class);
        if (bean != null) {
            Map<String, String> map = new HashMap<>();
            if (TextUtils.equals(bean.getMsgType(), "1")) {
                map.put("p_type", "live");
                map.put("rid", bean.getRoomId());
            } else if (TextUtils.equals(bean.getMsgType(), "2")) {
                map.put("p_type", "video");
                map.put("vid", bean.getTarget());
            } else if (TextUtils.equals(bean.getMsgType(), "3")) {
                map.put("p_type", "zht");
                map.put("url", bean.getTarget());
            } else if (!TextUtils.isEmpty(bean.getRoomId()) && TextUtils.isEmpty(bean.getMsgType())) {
                //活动赠送
                map.put("p_type", "ac_live");
                map.put("rid", bean.getRoomId());
            }

            map.put("m_id", bean.getMid());
            PointManager.getInstance().sendDotWithRid("click_push_remind|com_module", DotUtil.mapToJson(map));
        }
    }
}
