/*
 * Caches rank icon bitmaps fetched once per process from URLs supplied by the RankInfoManager in
 * tv.douyu.control.manager. It also maps the ids "1" to "3" to medal drawables. The cache is
 * static, so the static getters work without the instance. Because it fills asynchronously, a
 * lookup returns null until that id's fetch has completed.
 */
package com.dy.live.common;

import air.tv.douyu.king.R;

import android.graphics.Bitmap;

import com.facebook.datasource.DataSource;

import douyu.domain.extension.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import tv.douyu.base.SoraApplication;

/**
 * 管理等级相关数据，等级信息和等级图片
 */
public class RankInfoManager {

    private static RankInfoManager instance;

    /**
     * Static and never cleared here, so once any bitmap has arrived, loadRankBitmaps no longer
     * reloads.
     */
    private static Map<String, Bitmap> bitmapCache = new HashMap<>();

    public synchronized static RankInfoManager getInstance() {
        if (instance == null) {
            instance = new RankInfoManager();
        }
        return instance;
    }

    private RankInfoManager() {
    }

    //缓存为空时才加载等级图片
    public void loadRankBitmaps() {

        // Only an empty cache starts loading. Because entries arrive asynchronously, a second call
        // made before the first bitmap lands starts the fetches again.
        if (bitmapCache.size() <= 0) {

            tv.douyu.control.manager.RankInfoManager manager = tv.douyu.control.manager.RankInfoManager.getInstance(SoraApplication.getInstance());

            int count = manager.getRankCount();

            if (count > 0) {
                // Requests ids 1 through count-1 as strings; for example, a count of 5 fetches "1"
                // to "4".
                for (int i = 1; i < count; i++) {
                    final String id = String.valueOf(i);
                    String iconFullUrl = manager.getIconFullUrl(id);

                    ImageLoader.getInstance().fetchBitmap(iconFullUrl, new ImageLoader.ResultBitmap() {
                        @Override
                        public void onBitmap(Bitmap bmp) {
                            if (bmp != null) {
                                bitmapCache.put(id, bmp);
                            }
                        }

                        @Override
                        public void onDataSource(DataSource dataSource) {

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            }
        }
    }

    public static Bitmap getLevelBitmap(String id) {
        return getRankBitmap(id);
    }

    public static Bitmap getRankBitmap(String id) {
        return bitmapCache.get(id);
    }

    /**
     * "1", "2" and "3" map to bronze, silver and gold; any other value, null included, gives -1,
     * which callers must check before using it as a resource id.
     */
    public static int getMedalResId(String uid) {
        int res = -1;
        if ("1".equals(uid)) {
            res = R.drawable.medal_bronze;
        } else if ("2".equals(uid)) {
            res = R.drawable.medal_silver;
        } else if ("3".equals(uid)) {
            res = R.drawable.medal_gold;
        }
        return res;
    }
}
