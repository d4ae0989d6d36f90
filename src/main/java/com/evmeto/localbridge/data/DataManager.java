/*
 * Single access point that hands out the API, content-provider and preferences helpers through
 * static getters. The API getters build a fresh Retrofit service proxy on every call rather than
 * caching one, while the other two return their own singletons.
 */
package com.evmeto.localbridge.data;

import com.evmeto.localbridge.data.http.ApiHelper;
import com.evmeto.localbridge.data.http.RetrofitHelper;

/**
 * 数据管理管理类
 */
public class DataManager {
    private static final String TAG = DataManager.class.getName();
    private static DataManager mInstance;

    private DataManager() {
    }

    public static DataManager getInstance() {
        if (mInstance == null)
            synchronized (DataManager.class) {
                if (mInstance == null)
                    mInstance = new DataManager();
            }

        return mInstance;
    }

    /**
     * Calls create on the Retrofit instance returned at that moment, so each ApiHelper stays bound
     * to the configuration that instance had when it was requested.
     */
    private ApiHelper initApiHelper() {
        return RetrofitHelper.getRetrofit().create(ApiHelper.class);
    }

    private ApiHelper initApiHelper(boolean isV1) {
        return RetrofitHelper.getRetrofit(isV1).create(ApiHelper.class);
    }

    private DataBaseHelper initDatabaseHelper() {
        return DataBaseHelper.getInstance();
    }

    private SharedPreferencesHelper initSharePrefreshHelper() {
        return SharedPreferencesHelper.getInstance();
    }

    public static ApiHelper getApiHelper() {
        return getInstance().initApiHelper();
    }

    public static ApiHelper getApiHelper(boolean isV1) {
        return getInstance().initApiHelper(isV1);
    }

    public static DataBaseHelper getDatabaseHelper() {
        return getInstance().initDatabaseHelper();
    }

    public static SharedPreferencesHelper getSharePrefreshHelper() {
        return getInstance().initSharePrefreshHelper();
    }
}
