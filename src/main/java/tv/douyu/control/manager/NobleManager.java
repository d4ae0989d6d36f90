/*
 * Keeps noble level configs and noble symbol data as JSON strings in private preferences, filled
 * by two server requests, and parses them on demand. Configs are parsed into an in-memory list the
 * first time one is needed and reused while that list is non-empty; symbols are parsed one name at
 * a time and cached in a map. When the stored string is missing, lookups return null and start the
 * matching request, so a later lookup can succeed once the response is saved.
 */
package tv.douyu.control.manager;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.model.bean.NobleConfigBean;
import tv.douyu.model.bean.NobleSymbolBean;

public class NobleManager {

    private static final String PREFS_NAME = "prefs_noble";
    private static final String CONFIG_KEY = "noble_config";
    private static final String SYMBOL_LIST_KEY = "noble_symbol_list";
    /**
     * Parsed symbols by name; a name whose value parsed to null is stored as null and reparsed on
     * the next lookup.
     */
    private Map<String, NobleSymbolBean> symbolCache = new HashMap<>();
    private List<NobleConfigBean> configs;
    private static NobleManager instance;

    private NobleManager() {
    }

    public static NobleManager getInstance() {
        if (instance == null) {
            instance = new NobleManager();
        }
        return instance;
    }

    public void requestConfig() {
        APIHelper.getInstance().requestNobleConfig(new DefaultStringCallback() {
            @Override
            public void onFailure2(String code, String msg) {
                super.onFailure2(code, msg);
            }

            @Override
            public void onSuccess3(String data) {
                super.onSuccess3(data);
                // Only the preference string changes; a configs list already parsed is kept while
                // it is non-empty.
                saveConfig(data);
            }
        });
    }

    public void requestSymbolList() {
        APIHelper.getInstance().requestNobleSymbolList(new DefaultStringCallback() {
            @Override
            public void onSuccess3(String data) {
                saveSymbolList(data);
            }

            @Override
            public void onFailure2(String code, String msg) {
                super.onFailure2(code, msg);
            }
        });
    }

    public void saveSymbolList(String json) {
        SoraApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(SYMBOL_LIST_KEY, json).apply();
    }

    public void saveConfig(String json) {
        SoraApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(CONFIG_KEY, json).apply();
    }

    /**
     * Returns null when nothing is stored; unlike getConfigByLevel it does not start a request.
     */
    public List<NobleConfigBean> getConfigs() {
        if (configs == null || configs.size() <= 0) {
            String string = SoraApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(CONFIG_KEY, null);
            if (!TextUtils.isEmpty(string)) {
                configs = JSON.parseArray(string, NobleConfigBean.class);
            }
        }
        return configs;
    }

    /** Same as getConfigByLevel. */
    public NobleConfigBean getNobleConfig(int level) {
        return getConfigByLevel(level);
    }

    public NobleConfigBean getConfigByLevel(int level) {
        if (configs == null || configs.size() <= 0) {
            String string = SoraApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(CONFIG_KEY, null);
            if (!TextUtils.isEmpty(string)) {
            	configs = JSON.parseArray(string, NobleConfigBean.class);
            }
        }
        if(configs != null && configs.size() > 0){
        	for(NobleConfigBean b:configs){
        		// Levels are compared as strings, so level 3 matches a config whose level is "3"
        		// but not "03".
        		if(TextUtils.equals(b.getLevel(), String.valueOf(level))){
        			return b;
        		}
        	}
        }else{
        	// Runs only when no configs could be loaded; the caller still gets null this time.
        	requestConfig();
        }
        return null;
    }

    public NobleSymbolBean getNobleSymbol(String symbolName) {
        return getSymbolBean(symbolName);
    }

    public NobleSymbolBean getSymbolBean(String symbolName) {
        NobleSymbolBean bean = symbolCache.get(symbolName);
        if (bean == null) {
            String string = SoraApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(SYMBOL_LIST_KEY, null);
            if (!TextUtils.isEmpty(string)) {
                JSONObject jsonObject = JSON.parseObject(string);
                // A symbol name absent from the stored object gives a null bean.
                bean = JSON.parseObject(jsonObject.getString(symbolName), NobleSymbolBean.class);
                symbolCache.put(symbolName, bean);
            } else {
                // An empty store starts a request and returns null for now.
                requestSymbolList();
            }
        }
        return bean;
    }

}
