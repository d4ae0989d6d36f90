/*
 * Stores expiry times in the "shareTime" preferences, the same file ShareEventManager uses. It
 * holds a cooldown expiry per key, one for the "jd_ad" key, and a JSON list of users whose share
 * was reported, each with a token expiry. Each expiry check compares the stored time with
 * System.currentTimeMillis. Once that time has passed, the check deletes the stored data and
 * returns true, so the caller can act and then save a new time. All writes use apply.
 */
package tv.douyu.control.manager;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.DateUtils;
import tv.douyu.model.bean.ShareSuccessUser;

public class ShareEventTimeManager {

    private static ShareEventTimeManager instance;

    public static ShareEventTimeManager getInstance() {
        if (instance == null) {
            instance = new ShareEventTimeManager();
        }
        return instance;
    }

    private ShareEventTimeManager() {

    }

    private SharedPreferences getSharePrefs() {
        return SoraApplication.getInstance().getSharedPreferences("shareTime", 0);
    }

    public void saveShareTime(String key, long expTime) {
        if (TextUtils.isEmpty(key)) return;
        getSharePrefs().edit().putLong(key, expTime).apply();
    }

    public void saveJdAdTime() {
        // Stores whatever DateUtils.getExpireTime(3) returns as the absolute expiry for "jd_ad".
        long jdTime = DateUtils.getExpireTime(3);
        getSharePrefs().edit().putLong("jd_ad", jdTime).apply();
    }

    public boolean isJdAdExpired() {
        SharedPreferences sp = getSharePrefs();
        // A missing key reads as 0, which is already past, so before the first save this reports
        // expired. The remove on a missing key changes nothing.
        long expTime = getSharePrefs().getLong("jd_ad", 0);
        long now = System.currentTimeMillis();
        if (now > expTime) {
            sp.edit().remove("jd_ad").apply();
            return true;
        } else {
            return false;
        }
    }

    public void saveShareUser(ShareSuccessUser user) {
        if (user == null) return;
        List<ShareSuccessUser> array = loadShareUsers();
        // An entry equal to the new one by equals is removed first, so the user appears once, at
        // the end of the list.
        array.remove(user);
        array.add(user);
        String jArray = JSON.toJSONString(array);
        SharedPreferences sp = getSharePrefs();
        sp.edit().putString("users", jArray).apply();
    }

    private List<ShareSuccessUser> loadShareUsers() {
        SharedPreferences sp = getSharePrefs();
        String jsonArray = sp.getString("users", "");
        List<ShareSuccessUser> array;
        if (TextUtils.isEmpty(jsonArray)) {
            array = new ArrayList<>();
        } else {
            array = JSON.parseArray(jsonArray, ShareSuccessUser.class);
        }
        return array;
    }

    public boolean isShareExpired(String userId) {
        SharedPreferences sp = getSharePrefs();
        for (ShareSuccessUser user : loadShareUsers()) {
            // Only the first entry for the user is checked. An expired entry deletes the whole
            // list, not just this user, and an unknown user also counts as expired.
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

    public boolean isShareTimeExpired(String key) {
        // Follows the same rules as ShareEventManager.isKeyExpired. An empty key gives false, a
        // missing key gives true, and a past expiry is removed and gives true.
        if (TextUtils.isEmpty(key)) return false;

        SharedPreferences sp = getSharePrefs();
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

}
