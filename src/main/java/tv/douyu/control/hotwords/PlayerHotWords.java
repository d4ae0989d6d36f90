/*
 * Keeps hot words per category id in a static map. load fetches a category's list through
 * APIHelper and stores it on success, and getHotWords hands out a copy, which stays empty until
 * then.
 */
package tv.douyu.control.hotwords;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;

/**
 * 播放器热词：横屏左侧面板里可一键发送的弹幕短语，按分类从接口加载（进入房间时加载该房间分类的热词）。
 */
public class PlayerHotWords {

    /** 已加载的热词：分类 id 到热词。 */
    private static final Map<String, List<String>> hotWords = new ConcurrentHashMap<>();

    /**
     * 返回新的列表，调用方可以自由修改；分类的热词未加载时为空。
     */
    public static List<String> getHotWords(String cateId) {
        // A null id returns an empty list without querying the map, because a ConcurrentHashMap
        // rejects null keys.
        List<String> words = cateId == null ? null : hotWords.get(cateId);
        return words == null ? new ArrayList<String>() : new ArrayList<>(words);
    }

    /**
     * 加载分类的热词，之后 getHotWords 返回它们。
     */
    public static void load(final String cateId) {
        if (TextUtils.isEmpty(cateId)) {
            return;
        }
        APIHelper.getInstance().getHotWords(cateId, new DefaultListCallback<String>() {
            @Override
            public void onSuccess(List<String> list) {
                // A null reply leaves the category's earlier words in place, while a new list
                // replaces them.
                if (list != null) {
                    hotWords.put(cateId, list);
                }
            }
        });
    }
}
