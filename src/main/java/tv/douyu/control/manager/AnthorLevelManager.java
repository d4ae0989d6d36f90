/*
 * Keeps the anchor-level icon config from the server in an eagerly created singleton. The config
 * is a URL prefix plus a JSON map from level key to path suffix. getIconUrl joins the prefix and
 * the matching suffix into a full icon URL.
 */
package tv.douyu.control.manager;

import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.MasterLog;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;

/**
 * 主播等级
 * 用于icon url的缓存
 */
public class AnthorLevelManager {

    private static AnthorLevelManager instance = new AnthorLevelManager();

    private String urlPrefix;
    private JSONObject icons;

    public static AnthorLevelManager getInstance() {
        return instance;
    }


    /**
     * 加载Icon的配置信息
     */
    public void loadIconConfig() {
        // Both fields stay null until a success arrives, and a failure only logs, so getIconUrl
        // returns null before a config is loaded or when none ever is.
        APIHelper.getInstance().requestAnchorLevelIconConfig(new DefaultCallback() {
            @Override
            public void onSuccess2(Object data) {
                handleIconConfig((String) data);
            }

            public void handleIconConfig(String data) {
                super.onSuccess2(data);
                MasterLog.g("bobk-", "getAnchorLevelIconConfig succ");
                // The payload is cast to String and parsed as a JSON object whose fields urlPre
                // and icon fill the two fields.
                JSONObject dataObject = JSONObject.parseObject(data);
                urlPrefix = dataObject.getString("urlPre");
                icons = dataObject.getJSONObject("icon");
            }

            @Override
            public void onFailure2(String errorCode, String msg) {
                super.onFailure2(errorCode, msg);
                MasterLog.g("bobk-", "getAnchorLevelIconConfig fail");
            }
        });
    }

    /**
     * 获得icon的url
     */
    public String getLevelIcon(String key) {
        return getIconUrl(key);
    }

    /**
     * Returns null when the prefix is missing or empty, no icon map is loaded, or the key has no
     * non-empty entry. Otherwise prefix "p/" and entry "lv1.png" give "p/lv1.png".
     */
    public String getIconUrl(String key) {
        String urlSuffix;
        String url = null;
        if (urlPrefix != null && !urlPrefix.isEmpty() && icons != null) {
            urlSuffix = icons.getString(key);
            if (urlSuffix != null && !urlSuffix.isEmpty()) {
                url = urlPrefix + urlSuffix;
            }
        }
        return url;
    }
}
