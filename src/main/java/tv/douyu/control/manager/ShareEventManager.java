/*
 * Shows a share prompt in the live room when a configured event occurs, and reports successful
 * shares. loadShareConfig fetches the share config once. Gift sends, onYuWanBaoJi and a one-shot
 * watch timer all lead to showShareDialog. That method checks the config switch, a probability
 * draw, a per-type cooldown in the "shareTime" preferences and the event's count. It then fills
 * text templates from RoomInfoManager and builds the dialog on the main thread. postShareSuccess
 * reports a share at most once per user until that user's stored token expiry and announces the
 * reward through EventBus.
 */
package tv.douyu.control.manager;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.PointManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.api.ShareConfigCallback;
import tv.douyu.misc.util.DateUtils;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.ShareUtil;
import tv.douyu.misc.util.TextUtil;
import tv.douyu.model.bean.RoomInfoBean;
import tv.douyu.model.bean.ShareConfig;
import tv.douyu.model.bean.ShareEvent;
import tv.douyu.model.bean.ShareSuccessUser;
import tv.douyu.view.dialog.ShareDialog;
import tv.douyu.view.eventbus.ShareSuccessEvent;

/**
 * 用于显示分享弹窗
 */
public class ShareEventManager {

    private static ShareEventManager instance;

    /**
     * At most one watch timer is pending, because startWatchTimer cancels the previous one first.
     * stopTimers also cancels it.
     */
    private Timer timer;

    private ShareConfig shareConfig;

    /**
     * Assigned on the main thread once a dialog is built. While it is non-null and initShareItems
     * returns true, new prompts are dropped.
     */
    private ShareDialog shareDialog;

    public static synchronized ShareEventManager getInstance() {
        if (instance == null) {
            instance = new ShareEventManager();
        }
        return instance;
    }

    private ShareEventManager() {
    }

    public void loadShareConfig() {
        // The fetch only starts while the config is null, so a failed request leaves it null and a
        // later call retries. While it is null, every prompt is skipped and findShareEvent returns
        // null.
        if (shareConfig == null) {
            APIHelper.getInstance().getShareConfig(null, new ShareConfigCallback() {
                @Override
                public void onSuccess(ShareConfig data) {
                    super.onSuccess(data);
                    shareConfig = data;
                }
            });
        }
    }

    public void startWatchTimer(final Activity activity) {
        if (!UserInfoManger.getInstance().hasNickname()) {
            return;
        }
        final ShareEvent shareEvent = findShareEvent(ShareEvent.TYPE.WATCH_TIME);
        // The timer starts only when this type's cooldown key is absent or already past.
        if (shareEvent != null && isKeyExpired(shareEvent.getType())) {
            // The event count is read as minutes, e.g. "5" gives 300,000 ms. The product is
            // computed in int, so counts above 35,791 wrap. Zero, negative or wrapped negative
            // results schedule nothing.
            long intervalMs = NumberUtils.toInt(shareEvent.getCount()) * 60 * 1000;
            if (intervalMs > 0) {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                timer = new Timer();
                // The TimerTask runs on the Timer's own thread, which is why showShareDialog posts
                // its dialog work to the main looper. It fires once and passes the event's own
                // count, so the count check in showShareDialog passes.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        onWatchTime(activity, shareEvent.getCount());
                    }
                }, intervalMs);
            }
        }
    }

    /** Alias of stopTimers. */
    public void reset() {
        stopTimers();
    }

    /** Alias of stopTimers. */
    public void clear() {
        stopTimers();
    }

    /** Alias of startWatchTimer: the watch-time share events count for this player screen. */
    public void bindActivity(Activity activity) {
        startWatchTimer(activity);
    }

    public void stopTimers() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (shareDialog != null) {
            shareDialog.release();
            shareDialog = null;
        }
    }

    public void onGiftSent(Activity activity, String gifttype, String giftid, String giftName, String giftCount) {
        ShareEvent.TYPE type = parseShareType(gifttype, giftid);
        if (type != null) {
            showShareDialog(activity, type, giftName, giftCount);
        }
    }

    public void onYuWanBaoJi(Activity activity, String yuwanBaoJi) {
        showShareDialog(activity, ShareEvent.TYPE.YU_WAN_BAO_JI, "", yuwanBaoJi);
    }

    public void onWatchTime(Activity activity, String count) {
        showShareDialog(activity, ShareEvent.TYPE.WATCH_TIME, "", count);
    }

    private void showShareDialog(final Activity activity, final ShareEvent.TYPE type, final String giftName, final String giftCount) {
        // The gates run in order: existing dialog, config and probability, per-type cooldown, then
        // a matching event. A failing gate returns without any signal.
        if (shareDialog != null && shareDialog.initShareItems()) return;
        if (!canShowShare()) return;
        if (!isKeyExpired(type.getValue())) return;

        final ShareEvent shareEvent = findShareEvent(type);
        if (shareEvent == null) return;

        // For every type except YU_WAN_BAO_JI, the passed count must equal the configured count as
        // a string. A configured "10" with a gift count of "10" continues; "5" or "010" returns.
        if (!TextUtils.equals(type.getValue(), ShareEvent.TYPE.YU_WAN_BAO_JI.getValue())
                && !TextUtils.equals(shareEvent.getCount(), giftCount)) {
            // 当前的数量不符合条件
            return;
        }

        // roomInfo is non-null here, because canShowShare returns false without it.
        RoomInfoBean roomInfo = RoomInfoManager.getInstance().getRoomInfo();
        final String baseUrl = ShareUtil.getRoomShareUrl(roomInfo.getRoomId());
        final String shareTitle = roomInfo.getRoomName();
        final String shareDes = ShareUtil.getShareDescription(roomInfo);
        // A count above 1 picks the git_content template; "1" picks tip_content.
        String newContent = NumberUtils.toInt(giftCount) > 1 ? shareEvent.getGit_content() : shareEvent.getTip_content();
        // replace substitutes the values literally, so a '$' or '\\' in a room or anchor name is
        // kept as is.
        newContent = newContent.replace("%giftName%", giftName)
                .replace("%giftCount%", giftCount)
                .replace("%roomName%", roomInfo.getRoomName())
                .replace("%anchorName%", roomInfo.getNickname())
                .replace("%roomId%", roomInfo.getRoomId())
                .replace("%url%", baseUrl);
        final String tipContent = TextUtil.toPlainText(newContent);

        // The dynamic text comes from a random article and gets the same placeholders except
        // %url%. With no articles it is empty.
        final String shareDynamic = TextUtil.toPlainText(pickRandomArticle(shareEvent)
                .replace("%roomName%", roomInfo.getRoomName())
                .replace("%anchorName%", roomInfo.getNickname())
                .replace("%roomId%", roomInfo.getRoomId())
                .replace("%giftName%", giftName)
                .replace("%giftCount%", giftCount));

        // shareConfig is read when the Runnable runs on the main thread, not when it is posted.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                shareDialog = new ShareDialog(activity, type.getValue());
                shareDialog.setTipContent(tipContent, shareEvent.getBackGroundImage(),
                        shareConfig.getExperience());
                shareDialog.setShareInfo(baseUrl, shareDes, shareTitle, shareDynamic);
                shareDialog.showDialog();
                PointManager.getInstance().sendDot("show_fshare_remind|page_studio_l");
            }
        });
    }

    private String pickRandomArticle(ShareEvent shareEvent) {
        List<String> articles = shareEvent.getArticles();
        if (articles == null || articles.isEmpty()) {
            return "";
        }
        // A new Random is made per call, and each article is equally likely.
        return articles.get(new Random().nextInt(articles.size()));
    }

    private boolean canShowShare() {
        // Without a config nothing is shown. Only a switch value of "0" turns prompts off; null or
        // any other value counts as on.
        if (shareConfig == null) return false;
        // 分享弹窗：1=开，0=关，默认为开
        if (TextUtils.equals(shareConfig.getSwitch_on(), "0")) return false;
        int probability = NumberUtils.toInt(shareConfig.getProbability());
        // A probability below 1 never shows a prompt. Otherwise NumberUtils.hitProbability decides
        // on each call, so the same event may show once and not the next time.
        if (probability <= 0) return false;
        boolean result = NumberUtils.hitProbability(probability);

        if (!result) return false;

        RoomInfoBean roomInfo = RoomInfoManager.getInstance().getRoomInfo();
        if (roomInfo == null) return false;

        return true;
    }

    private ShareEvent.TYPE parseShareType(String gifttype, String giftid) {
        // Maps gift type and id pairs to share types. For example, type "2" with id "50000" gives
        // ROCKET, while type "1" with id "50000" gives null, and onGiftSent then does nothing.
        if ("1".equals(gifttype)) {
            if ("100".equals(giftid)) {
                return ShareEvent.TYPE.HUNDRED_YU_WAN;
            } else if ("520".equals(giftid)) {
                return ShareEvent.TYPE.LOVE;
            } else {
                return null;
            }
        } else if ("2".equals(gifttype)) {
            if ("131400".equals(giftid)) {
                return ShareEvent.TYPE.MOTOR_BOAT;
            } else if ("88800".equals(giftid)) {
                return ShareEvent.TYPE.CAR;
            } else if ("30000".equals(giftid)) {
                return ShareEvent.TYPE.KISS;
            } else if ("50000".equals(giftid)) {
                return ShareEvent.TYPE.ROCKET;
            } else if ("10000".equals(giftid)) {
                return ShareEvent.TYPE.PLANE;
            } else if ("600".equals(giftid)) {
                return ShareEvent.TYPE.SIX_SIX;
            } else if ("10".equals(giftid)) {
                return ShareEvent.TYPE.ZAN;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    private ShareEvent findShareEvent(ShareEvent.TYPE type) {
        if (shareConfig == null) return null;
        List<ShareEvent> events = shareConfig.getEvents();
        if (events == null || events.isEmpty()) return null;
        for (ShareEvent event : events) {
            // Returns the first event whose type string equals the type's value, so later events
            // with the same type are never used.
            if (event.getType().equals(type.getValue())) return event;
        }
        return null;
    }

    public void postShareSuccess() {
        final String userId = UserInfoManger.getInstance().getUserId();
        // Each path ends with one ShareSuccessEvent. It carries the config experience only when
        // the report succeeds; otherwise it carries "0".
        if (isShareExpired(userId)) {
            APIHelper.getInstance().reportShareSuccess(SoraApplication.getInstance(), new DefaultStringCallback() {
                @Override
                public void onSuccess3(String data) {
                    // The user is then stored with the token expiry, so repeated shares are not
                    // reported again before that time.
                    super.onSuccess3(data);
                    // 保存userId和过期时间
                    saveShareUser(userId);
                    // Without a loaded shareConfig no experience reward is reported.
                    EventBus.getDefault().post(new ShareSuccessEvent(
                            shareConfig != null ? shareConfig.getExperience() : "0"));
                }

                @Override
                public void onFailure2(String errorCode, String msg) {
                    super.onFailure2(errorCode, msg);
                    EventBus.getDefault().post(new ShareSuccessEvent("0"));
                }
            });
        } else {
            EventBus.getDefault().post(new ShareSuccessEvent("0"));
        }

    }

    private void saveShareUser(String userId) {
        long tokenExpMs = DateUtils.getTokenExpireTime();
        ShareSuccessUser user = new ShareSuccessUser(userId, tokenExpMs);
        List<ShareSuccessUser> array = loadShareUsers();
        // List.remove drops an entry equal to the new one by equals before the new one is
        // appended, so an equal entry is replaced rather than duplicated. The write uses apply and
        // is asynchronous.
        array.remove(user);
        array.add(user);
        String jArray = JSON.toJSONString(array);
        SharedPreferences sp = getSharePrefs();
        sp.edit().putString("users", jArray).apply();
    }

    private boolean isShareExpired(String userId) {
        SharedPreferences sp = getSharePrefs();
        for (ShareSuccessUser user : loadShareUsers()) {
            // Only the first entry for the user counts. An expired entry removes the whole "users"
            // list, for all users, and returns true. A user with no entry also gets true, so a
            // first share is reported.
            if (user.getUserId().equals(userId)) {
                long tokenExpTime = user.getTokenExp();
                long now = System.currentTimeMillis();
                if (now > tokenExpTime) {
                    sp.edit().remove("users").apply();
                    return true;
                } else {
                    return false;
                }
            }
        }
        return true;
    }

    private List<ShareSuccessUser> loadShareUsers() {
        SharedPreferences sp = getSharePrefs();
        String jsonArray = sp.getString("users", "");
        List<ShareSuccessUser> array;
        if (TextUtils.isEmpty(jsonArray)) {
            array = new ArrayList<>();
        } else {
            // An empty stored value gives a new ArrayList; otherwise fastjson parses the stored
            // array.
            array = JSON.parseArray(jsonArray, ShareSuccessUser.class);
        }
        return array;
    }

    public boolean isKeyExpired(String key) {
        // An empty key counts as not expired, so the caller's gate stays closed.
        if (TextUtils.isEmpty(key)) return false;

        SharedPreferences sp = getSharePrefs();
        // A missing key means no cooldown was saved, so it counts as expired. A stored time in the
        // past is removed and also reports expired; otherwise the cooldown is still running.
        // Example: an expiry saved as one minute ago gives true and deletes the key.
        if (sp.contains(key)) {
            long expTime = getSharePrefs().getLong(key, 0);
            long now = System.currentTimeMillis();
            if (now > expTime) {
                sp.edit().remove(key).apply();
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Stores an absolute expiry in milliseconds, which isKeyExpired compares with
     * System.currentTimeMillis. Empty keys are ignored.
     */
    public void saveShareTime(String key, long expTime) {
        if (TextUtils.isEmpty(key)) return;
        getSharePrefs().edit().putLong(key, expTime).apply();
    }

    private SharedPreferences getSharePrefs() {
        // Mode 0 is Context.MODE_PRIVATE. ShareEventTimeManager opens the same "shareTime" file,
        // so both classes read and write the same keys.
        return SoraApplication.getInstance().getSharedPreferences("shareTime", 0);
    }

}
