/*
 * Decides whether a follow reminder popup may appear in a player room, shows it, and keeps its
 * limits and history in the "followRemindInfo" preferences file. refreshRemindInfo resets that
 * file once a day has passed and then fetches server limits. Its callback writes them as
 * disappearTime, verticalNum and fullNum, or writes fallback values if the request fails. Callers
 * check canShowRemindTimes before showFollowRemindToast. Showing a popup raises a per-orientation
 * counter, appends the room id and stamps the day start, and the later checks read these back. The
 * singleton keeps one popup and the last PlayerActivity for the show and dismiss methods to share.
 */
package tv.douyu.control.manager;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.FollowRemindInfoBean;
import tv.douyu.view.activity.PlayerActivity;

public class FollowRemindToastManager {
    private static FollowRemindToastManager instance;
    private Context context;
    private PopupWindow popupWindow;
    private FollowRemindInfoBean remindInfo;
    /**
     * Set by each showFollowRemindToast call. The timer and dismissPopupIfShowing read it so they
     * can skip dismissing when that activity is finishing.
     */
    PlayerActivity playerActivity;

    /**
     * Builds the single instance lazily and keeps only the application context. Context arguments
     * passed on later calls are ignored, and preference and API calls never use the caller's
     * activity.
     */
    public static FollowRemindToastManager getInstance(Context context) {
        if (instance == null) {
            instance = new FollowRemindToastManager();
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    /**
     * Checks run in order. A room already in the stored list is refused. For a logged-in user the
     * reminder is refused when triggerWay is true or the room is already followed. Otherwise the
     * online count parsed from roominfo must be below 50000. Example: logged out, "32000" gives
     * true and "50000" gives false. Daily caps are not checked here.
     */
    public boolean canShowRemind(boolean isLogin, boolean isFollow, String roominfo, String roomid, boolean triggerWay) {
        boolean isShow = true;
        if (isRoomReminded(roomid)) {
            // 房间已提示过 无权限提示
            isShow = false;
            MasterLog.c("v2.0.0", "房间提示过 无权限提示");
        } else if (isLogin) {
            if (triggerWay) {
                return false;
            }
            if (isFollow) {
                MasterLog.c("v2.0.0", "已登录且关注了 无权限提示");
                isShow = false;
            } else {
                if (NumberUtils.parseNumber(roominfo) < 50000) {
                    MasterLog.c("v2.0.0", "登录、未关注、在线人数小于5万 有权限提示");
                } else {
                    MasterLog.c("v2.0.0", "登录、未关注、在线人数 >=5万 无权限提示");
                    isShow = false;
                }
            }
        } else {
            // 不是登录状态
            if (NumberUtils.parseNumber(roominfo) < 50000) {
                MasterLog.c("v2.0.0", "未登录、人数小于5万 有权限提示");
            } else {
                MasterLog.c("v2.0.0", "未登录、人数小于5万 无权限提示");
                isShow = false;
            }
        }
        return isShow;
    }

    /**
     * Adds the daily cap to canShowRemind. Style 1 compares verticalHaveRemindNum with
     * verticalNum, and any other style compares fullHaveRemindNum with fullNum. The cap only
     * matters when canShowRemind passes; the log line evaluates it once more.
     */
    public boolean canShowRemindTimes(boolean isLogin, boolean isFollow, String roominfo, String roomid, boolean triggerWay, int style) {
        MasterLog.c("v2.0.0", "未达到当日指定次数 " + canRemindMore(style));
        return canShowRemind(isLogin, isFollow, roominfo, roomid, triggerWay) ? canRemindMore(style) : false;
    }

    /**
     * style picks the popup position and type picks which counter is raised, so callers pass them
     * separately. The cast requires activity to be a PlayerActivity.
     */
    public void showFollowRemindToast(Activity activity, View view, int style, int type,String roomid) {
        playerActivity = (PlayerActivity) activity;
        View contentView = LayoutInflater.from(activity.getBaseContext()).inflate(R.layout.follow_remind_toast, null);
        ImageView imageView = (ImageView) contentView.findViewById(R.id.follow_remind);
        if (DeviceUtils.isLandscape()) {
            PointManager.getInstance().sendDotWithExt("show_ffollow_remind|page_studio_l", DotUtil.getPlayerPageName(activity), null);
        }
        // The lifetime is the stored disappearTime in seconds. If that value is unset it reads as
        // 0, the countdown has no length, and onFinish dismisses the popup right after it starts.
        CountDownTimer timer = new CountDownTimer(getIntPref("disappearTime") * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Dismisses only a popup that is still on screen and whose player activity is not
                // finishing.
                if (popupWindow != null && context != null && popupWindow.isShowing() && !playerActivity.isFinishing()) {
                    popupWindow.dismiss();
                }
            }
        };
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        // Cancelling here stops a pending countdown when the popup closes early, either from an
        // outside touch or from a dismiss call.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (timer != null) {
                    timer.cancel();
                }
            }
        });
        // A transparent background is set together with outside-touchable so that touches outside
        // the popup close it.
        ColorDrawable dw = new ColorDrawable(0);
        popupWindow.setBackgroundDrawable(dw);
        final int location[] = new int[2];
        view.getLocationInWindow(location);
        // view坐标点x y
        MasterLog.c("v2.0.0", "view x point is " + location[0] + " and y is " + location[1]);

        MasterLog.c("v2.0.0", "View各个角"
                + "Left：" + view.getLeft() + " Right：" + view.getRight() + " Top：" + view.getTop() + " Bottom：" + view.getBottom());
        // With TOP|RIGHT gravity the x offset counts from the window's right edge and y counts
        // from the top. Example for case 3: a view 40 px wide gives x = 360, or 410 with
        // needsRemindOffset, and y sits 20 px below the view's bottom. Styles other than 1 to 3
        // show nothing, but the timer, counters and room list still update.
        switch (style) {
            case 1:
                popupWindow.showAtLocation(view, Gravity.TOP | Gravity.RIGHT, (view.getRight() - view.getLeft()) / 2, location[1] + view.getBottom());
                break;
            case 2:
                popupWindow.showAtLocation(view, Gravity.TOP | Gravity.RIGHT, view.getRight() + 30, location[1] + view.getBottom());
                break;
            case 3:
                if (playerActivity.needsRemindOffset) {
                    popupWindow.showAtLocation(view, Gravity.TOP | Gravity.RIGHT, (view.getRight() - view.getLeft()) * 9 + 50, location[1] + view.getBottom() +20);

                } else {
                    popupWindow.showAtLocation(view, Gravity.TOP | Gravity.RIGHT, (view.getRight() - view.getLeft()) * 9, location[1] + view.getBottom() +20);
                }
                break;
        }
        timer.start();
        // 执行Anim
        AnimationDrawable anim = (AnimationDrawable) imageView.getBackground();
        // The cast above needs the background of the follow_remind view to be an
        // AnimationDrawable.
        anim.start();
        // These records feed the next checks: the counter for canRemindMore, the room id for
        // isRoomReminded, and the day start that checkDayInterval measures from.
        increaseRemindCount(type);
        addRemindRoom(roomid);
        // 记录上一次时间
        saveStringPref("time", "" + getTodayStartMillis());
    }

    /**
     * Requires showFollowRemindToast to have run once, because popupWindow is null until then.
     */
    public void dismissPopup() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Wipes all stored state when a day has passed since the stamped day start, then always
     * requests fresh limits, which the callback writes back.
     */
    public void refreshRemindInfo() {
        // 检查上一次时间
        if (checkDayInterval(1)) {
            clearPrefs();
        }
        APIHelper.getInstance().getFollowRemindInfo(context, createRemindCallback());
    }

    /**
     * onSuccess2 keeps the bean and copies its limits. onFailure2 writes fallback limits of 10
     * seconds, 5 portrait reminders and 1 full-screen reminder.
     */
    public DefaultCallback<FollowRemindInfoBean> createRemindCallback() {
        return new DefaultCallback<FollowRemindInfoBean>() {
            @Override
            public void onSuccess2(FollowRemindInfoBean response) {
                super.onSuccess2(response);
                MasterLog.c("V2.0.0", response.toString());
                remindInfo = response;
                saveRemindSettings(true);
            }

            @Override
            public void onFailure2(String errorCode, String msg) {
                super.onFailure2(errorCode, msg);
                MasterLog.c("V2.0.0", "[onFailure] errorCode is " + errorCode + "msg is " + msg);
                saveRemindSettings(false);
            }
        };
    }

    /**
     * A success with no stored bean writes nothing, so any earlier limits are left as they were.
     */
    private void saveRemindSettings(boolean isServerSet) {
        if (isServerSet) {
            if (remindInfo == null) {
                return;
            }
            saveIntPref("disappearTime", remindInfo.getDisappearime());
            saveIntPref("verticalNum", remindInfo.getVerticalScreen());
            saveIntPref("fullNum", remindInfo.getFullScreen());
            return;
        }
        saveIntPref("disappearTime", 10);
        saveIntPref("verticalNum", 5);
        saveIntPref("fullNum", 1);
    }

    /**
     * Returns true when no stamp is stored ("0" is the getStringPref default) or when at least
     * time*24 whole hours have passed since the stamp; in the second case it also clears the file.
     * Example: with the stamp at midnight UTC+8, a check at 23:30 the same day gives 23 hours and
     * false, and 00:10 the next day gives 24 and true.
     */
    private boolean checkDayInterval(int time) {

        boolean isResetTime = true;
        if ("0".equals(getStringPref("time"))) {
            MasterLog.c("V2.0.0", "TimeStamp is empty");
            // 时间戳为空
        } else {
            // 计算时间间隔（小时）

            long timeInterval = (System.currentTimeMillis() - Long.parseLong(getStringPref("time"))) / (1000 * 60 * 60);
            MasterLog.c("V2.0.0", "Time Interval is " + timeInterval + " hours!!!! and last timestamp is " + getStringPref("time"));
            if (timeInterval < time * 24) {
                isResetTime = false;
            } else {
                // 超过指定天数
                clearPrefs();
            }
        }
        return isResetTime;
    }

    /**
     * Fetches new limits only when a day has passed, whereas refreshRemindInfo fetches every time.
     */
    private void reloadRemindInfoDaily() {
        // 间隔大于一天
        if (checkDayInterval(1)) {
            // 清除本地所有关于本次的权限提示的记录
            clearPrefs();
            APIHelper.getInstance().getFollowRemindInfo(context, createRemindCallback());
        }
    }

    /**
     * The result is stored as the "time" stamp, so intervals count from the start of the day, not
     * from the moment the popup appeared.
     */
    public long getTodayStartMillis() {
        Date date = new Date();
        long oneDay = 24 * 60 * 60 * 1000;
        long present = date.getTime();
        // Rounds down to the most recent midnight at UTC+8 (16:00 UTC), expressed in UTC
        // milliseconds.
        present = present - (present + 8 * 60 * 60 * 1000) % oneDay;
        return present;
    }

    /**
     * Every helper uses the "followRemindInfo" file in private mode (0) and commits synchronously,
     * so a read right after a save sees the new value.
     */
    private void saveStringPref(String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences("followRemindInfo", 0);
        MasterLog.c("V2.0.0", "save " + key + " is " + value);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    private void saveIntPref(String key, int value) {
        SharedPreferences prefs = context.getSharedPreferences("followRemindInfo", 0);
        MasterLog.c("V2.0.0", "save " + key + " is " + value);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * A missing key reads as "0", which callers treat as unset for both the stamp and the room
     * list.
     */
    public String getStringPref(String key) {
        SharedPreferences prefs = context.getSharedPreferences("followRemindInfo", 0);
        return prefs.getString(key, "0");
    }

    /**
     * A missing int reads as 0. With no limits stored, every cap is 0 and canRemindMore returns
     * false.
     */
    public int getIntPref(String key) {
        SharedPreferences prefs = context.getSharedPreferences("followRemindInfo", 0);
        return prefs.getInt(key, 0);
    }

    /**
     * Removes counters, room list, stamp and limits alike; the limits come back only when the
     * callback saves them again.
     */
    public void clearPrefs() {
        SharedPreferences prefs = context.getSharedPreferences("followRemindInfo", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear().commit();
    }

    /**
     * Type 1 counts portrait reminders and type 2 counts full-screen ones; any other value changes
     * nothing.
     */
    private void increaseRemindCount(int style) {
        switch (style) {
            case 1:
                MasterLog.c("v2.0.0", "VerticalHaveRemindNum is "+getIntPref("verticalHaveRemindNum"));
                saveIntPref("verticalHaveRemindNum", getIntPref("verticalHaveRemindNum") + 1);
                break;
            case 2:
                MasterLog.c("v2.0.0", "FullHaveRemindNum is "+getIntPref("fullHaveRemindNum"));
                saveIntPref("fullHaveRemindNum", getIntPref("fullHaveRemindNum") + 1);
                break;
        }

    }

    /**
     * Builds a comma-separated list, replacing the "0" placeholder on first use. Example: "0",
     * then 101, gives "101", and then 202 gives "101,202". An id already in the list is appended
     * again.
     */
    private void addRemindRoom(String roomid) {

        if ("0".equals(getStringPref("roominfos"))) {
            saveStringPref("roominfos", roomid);

        }
        else {
            saveStringPref("roominfos", getStringPref("roominfos")+","+ roomid);
        }
        MasterLog.c("v2.0.0", "Have remind room are " + getStringPref("roominfos"));
    }

    /**
     * Splits the list on commas and compares whole ids, so "10" does not match a stored "101".
     */
    private boolean isRoomReminded(String roomid) {
        boolean isReminded;
        List<String> roominfos = Arrays.asList(getStringPref("roominfos").split(","));
        isReminded = roominfos.contains(roomid);
        MasterLog.c("v2.0.0", "The room "+roomid+" have "+isReminded+" remind!!!");
        return isReminded;
    }

    /**
     * Style 1 is checked against the portrait cap and every other value against the full-screen
     * cap. Example: with verticalNum at 5, four portrait reminders shown gives true and five gives
     * false.
     */
    private boolean canRemindMore(int remindStyle) {

        boolean canRemind = true;
        if (remindStyle == 1) {
            if (getIntPref("verticalHaveRemindNum")>= getIntPref("verticalNum")) {
                canRemind = false;
            }
        } else {
            if (getIntPref("fullHaveRemindNum")>=getIntPref("fullNum")) {
                canRemind = false;
            }
        }
        return canRemind;
    }

    /**
     * The null checks make this callable before any popup exists, unlike dismissPopup.
     */
    public void dismissPopupIfShowing() {
        if (context!=null && popupWindow!=null &&popupWindow.isShowing() && !playerActivity.isFinishing()) {
            popupWindow.dismiss();
        }
    }
}
