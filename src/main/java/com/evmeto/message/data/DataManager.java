/*
 * Gives callers process-wide access to the network API interfaces and the preferences helper
 * through one lazily created DataManager. The static getters go through getInstance and then a
 * private builder, so callers never hold the instance themselves.
 */
package com.evmeto.message.data;

import com.evmeto.message.data.http.ApiHelper;
import com.evmeto.message.data.http.RetrofitHelper;

public class DataManager {
    private static final String TAG = DataManager.class.getName();
    private static DataManager mInstance;

    private DataManager() {
    }

    public static DataManager getInstance() {
        if (mInstance == null) {
            synchronized (DataManager.class) {
                if (mInstance == null) {
                    mInstance = new DataManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Asks the first Retrofit instance for a fresh ApiHelper proxy on every call; nothing is
     * cached, so each getApiHelper call builds a new one.
     */
    private ApiHelper initApiHelper() {
        ApiHelper apiHelper = RetrofitHelper.getRetrofit().create(ApiHelper.class);
        return apiHelper;
    }

    /**
     * Same as initApiHelper, but built from the second Retrofit instance.
     */
    private ApiHelper initApiHelper2() {
        ApiHelper apiHelper = RetrofitHelper.getRetrofit2().create(ApiHelper.class);
        return apiHelper;
    }

    private SharedPreferencesHelper initSharePrefreshHelper() {
        return SharedPreferencesHelper.getInstance();
    }

    public static ApiHelper getApiHelper() {
        return getInstance().initApiHelper();
    }

    public static ApiHelper getApiHelper2() {
        return getInstance().initApiHelper2();
    }

    public static SharedPreferencesHelper getSharePrefreshHelper() {
        return getInstance().initSharePrefreshHelper();
    }
}
