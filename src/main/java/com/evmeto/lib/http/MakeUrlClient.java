/*
 * Wraps one JniMakeUrl object behind a shared instance that is created lazily, and forwards every
 * URL-building and secure-argument request to it, returning the result as it comes back. Each
 * signed variant takes the same arguments as its unsigned counterpart and differs only in which
 * JniMakeUrl method it calls. Callers reach it only through getInstance, since the constructor is
 * private.
 */
package com.evmeto.lib.http;

import android.content.Context;

public class MakeUrlClient {
    private static final String TAG = "ZC_MakeUrlClient";
    /**
     * Created on the first getInstance call and kept afterwards; nothing here clears it.
     */
    private static MakeUrlClient instance = null;

    private JniMakeUrl jniMakeUrl;

    private MakeUrlClient() {
        // One JniMakeUrl per MakeUrlClient, so all callers of the shared instance use the same
        // object.
        jniMakeUrl = new JniMakeUrl();
    }

    public static MakeUrlClient getInstance() {
        if (instance == null) {
            instance = new MakeUrlClient();
        }
        return instance;
    }

    public String getUrl() {
        return jniMakeUrl.getUrl();
    }

    /**
     * 拼装所有基础参数
     */
    public String buildUrl(Context context) {
        return jniMakeUrl.buildUrl(context);
    }

    /**
     * 拼装所有基础参数,并生成sign
     */
    public String buildSignedUrl(Context context) {
        return jniMakeUrl.buildSignedUrl(context);
    }

    /**
     * 拼装api以及自定义参数
     */
    public String buildParamUrl(Context context, String path_prefix, String[] api_path_array, String[] params_suffix_array, String [] params_prefix_array, String [] params_suffix_array_1, int params_prefix_num, int params_suffix_num) {
        // The arrays and the two counts are passed on without any check here, so any agreement
        // between the counts and the array lengths is left to JniMakeUrl.
        return jniMakeUrl.buildParamUrl(context, path_prefix, api_path_array, params_suffix_array, params_prefix_array, params_suffix_array_1, params_prefix_num, params_suffix_num);
    }

    /**
     * 拼装api以及自定义参数,并生成sign
     */
    public String buildSignedParamUrl(Context context, String path_prefix, String[] api_path_array, String[] params_suffix_array, String [] params_prefix_array, String [] params_suffix_array_1, int params_prefix_num, int params_suffix_num) {
        return jniMakeUrl.buildSignedParamUrl(context, path_prefix, api_path_array, params_suffix_array, params_prefix_array, params_suffix_array_1, params_prefix_num, params_suffix_num);
    }

    /**
     * 替换路由地址
     */
    public String buildKeyUrl(Context context, String compleUrl, String domainAll) {
        return jniMakeUrl.buildKeyUrl(context, compleUrl, domainAll);
    }

    /**
     * 替换路由地址,并生成sign
     */
    public String buildSignedKeyUrl(Context context, String compleUrl, String domainAll) {
        return jniMakeUrl.buildSignedKeyUrl(context, compleUrl, domainAll);
    }

    public String[] getSecureArgs(Context appCtx, int signType, long time, String deviceId) {
        // signType, time and deviceId are passed through untouched; the length and order of the
        // returned array are set by JniMakeUrl.
        return jniMakeUrl.getSecureArgs(appCtx, signType, time, deviceId);
    }
}
