/*
 * Caches a splash-screen description and its downloaded image across launches. fetchSplashInfo
 * asks the server for the current splash, and downloadSplash saves the image into the cache
 * directory. Only after that does it store the info, with local_file set, as JSON in the
 * "SplashInfo" preferences. On a later start, loadSplashInfo reads that JSON back and isValid
 * decides whether it may be shown. The display duration is set only by loadSplashInfo, which
 * downloadSplash also calls.
 */
package tv.douyu.control.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.util.DateUtils;
import tv.douyu.misc.util.FileUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.SplashInfo;

public class SplashInfoManager {

    /**
     * Created lazily on first access, with no synchronization.
     */
    private static SplashInfoManager instance;
    private int displayDuration;

    private SplashInfoManager() {
    }

    public static SplashInfoManager getInstance() {
        if (instance == null) {
            instance = new SplashInfoManager();
        }
        return instance;
    }

    private SharedPreferences getPreferences() {
        return SoraApplication.getInstance().getSharedPreferences("SplashInfo", Context.MODE_PRIVATE);
    }

    /**
     * Returns an empty SplashInfo when nothing is stored or the stored JSON fails to parse.
     */
    public SplashInfo loadSplashInfo() {
        SplashInfo info = new SplashInfo();
        SharedPreferences preferences = getPreferences();
        if (preferences.contains("splash_info")) {
            String content = preferences.getString("splash_info", "");
            try {
                info = JSON.parseObject(content, SplashInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // displayTime is taken as seconds, so "5" gives 5000 ms.
        displayDuration =  NumberUtils.toInt(info.displayTime)* 1000;
        return info;
    }

    public int getDisplayDuration() {
        // A computed duration of 0 falls back to 3000 ms, so a zero displayTime gives a
        // three-second splash.
        return displayDuration == 0 ? 3000 : displayDuration;
    }

    public void clearCache() {
        getPreferences().edit().clear().apply();
    }

    public boolean isValid(SplashInfo info) {
        if (info == null || TextUtils.isEmpty(info.id) || TextUtils.isEmpty(info.local_file)) {
            return false;
        }

        // If the recorded file has been deleted, the whole cache is wiped so the stale entry is
        // not checked again.
        File file = new File(info.local_file);
        if (!file.exists()) {
            clearCache();
            return false;
        }
        // Even with a file present, the info counts only while the current time lies between btime
        // and etime.
        return DateUtils.isNowBetween(NumberUtils.toLong(info.btime), NumberUtils.toLong(info.etime));
    }

    private void downloadSplash(final SplashInfo splashInfo) {
        // An info with no id clears the stored splash, but the download below can still run if src
        // is set.
        if (splashInfo == null || TextUtils.isEmpty(splashInfo.id)) {
            clearCache();
        }
        if (splashInfo == null) {
            return;
        }
        // Comparing against the stored info, which carries local_file, decides whether to skip the
        // download, and the call also refreshes displayDuration. An empty src means there is
        // nothing to download.
        if (splashInfo.equals(loadSplashInfo()) || TextUtils.isEmpty(splashInfo.src)) {
            return;
        }
        String url = splashInfo.src;
        String cacheDir = FileUtil.getCacheDir2().getAbsolutePath();
        // The file name is the last URL path segment, so ".../a/b.jpg" gives "b.jpg". A URL with
        // no "/" uses the whole string.
        String name = url.substring(url.lastIndexOf("/") + 1);
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new FileCallBack(cacheDir, name) {
                    @Override
                    public void inProgress(float progress) {
                    }

                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(Object response) {
                        saveLocalFile((File) response);
                    }

                    // The info is persisted only once the file has been written, so a stored entry
                    // points at a file that was downloaded.
                    public void saveLocalFile(File file) {
                        splashInfo.local_file = file.getAbsolutePath();
                        getPreferences().edit().putString("splash_info", JSONObject.toJSONString(splashInfo)).apply();
                    }
                });
    }

    /**
     * 获取闪屏信息
     */
    public void fetchSplashInfo() {
        APIHelper.getInstance().getSplashInfo(SoraApplication.getInstance(), new DefaultCallback<SplashInfo>() {

            @Override
            public void onSuccess2(SplashInfo splashInfo) {
                super.onSuccess2(splashInfo);
                downloadSplash(splashInfo);
            }
        });
    }
}
