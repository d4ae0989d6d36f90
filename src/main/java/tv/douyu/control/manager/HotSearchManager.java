/*
 * Serves the hot search keyword list from a preferences cache while the cache is under 30 minutes
 * old, and otherwise requests 10 entries from the API. A successful response is saved with its
 * save time before the caller's callback sees it, so the next fetch within the window is answered
 * locally. A failure is passed on without touching the cache.
 */
package tv.douyu.control.manager;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.misc.util.ShardPreUtils;

public class HotSearchManager {
    /**
     * This is 30 minutes in milliseconds: 1000 * 60 * 30 = 1,800,000.
     */
    private static final long cacheExpiry = 1000 * 60 * 30;

    private static HotSearchManager instance;

    private HotSearchManager() {
    }

    public static HotSearchManager getInstance() {
        if (instance == null) {
            instance = new HotSearchManager();
        }
        return instance;
    }

    public static void fetch(final DefaultListCallback callback) {
        long lastTime = ShardPreUtils.getInstance().getLong("search_intro_today_hot_cache_time");
        // A stored time of -1 counts as no cache. Otherwise the cache is used while less than
        // cacheExpiry has passed since saveCache last ran.
        if (lastTime != -1 && (System.currentTimeMillis() - lastTime) < cacheExpiry) {
            if (callback != null) {
                callback.onSuccess(loadCache());
            }
        } else {
            APIHelper.getInstance().getHotSearchList(10, new DefaultListCallback<String>() {
                @Override
                public void onComplete() {
                    super.onComplete();
                }

                @Override
                public void onSuccess(List<String> data) {
                    super.onSuccess(data);
                    saveCache(data);
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onFailure(String code, String msg) {
                    super.onFailure(code, msg);
                    if (callback != null) {
                        callback.onFailure(code, msg);
                    }
                }
            });
        }
    }

    private static void saveCache(List<String> data) {
        StringBuilder sb = new StringBuilder();
        for (String s : data) {
            // The items are joined with a trailing comma, so ["a","b"] becomes "a,b,". loadCache
            // splits this back into two items because String.split drops trailing empty strings.
            sb.append(s).append(",");
        }
        ShardPreUtils.getInstance().putString("search_intro_today_hot_cache", sb.toString());
        ShardPreUtils.getInstance().putLong("search_intro_today_hot_cache_time", System.currentTimeMillis());
    }

    private static List<String> loadCache() {
        List<String> data;
        String sCache = ShardPreUtils.getInstance().getString("search_intro_today_hot_cache");
        if (TextUtils.isEmpty(sCache)) {
            data = new ArrayList<>();
        } else {
            String[] items = sCache.split(",");
            // Arrays.asList gives a fixed-size list, so a cached result cannot be added to or
            // removed from, unlike the empty ArrayList returned above.
            data = Arrays.asList(items);
        }
        return data;
    }
}
