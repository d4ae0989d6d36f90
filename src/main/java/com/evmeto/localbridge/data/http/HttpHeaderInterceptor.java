/*
 * OkHttp interceptor that adds a fixed map of headers to every request before handing it on down
 * the chain.
 */
package com.evmeto.localbridge.data.http;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Description: 自定义拦截器，可以添加头部
 */
public class HttpHeaderInterceptor implements Interceptor {

    /**
     * The constructor stores this reference without copying it, so later changes to the caller's
     * map show up in later requests.
     */
    private Map<String, String> mHeaderMap;

    public HttpHeaderInterceptor(Map<String, String> mHeaderMap) {
        this.mHeaderMap = mHeaderMap;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = getRequest(chain);
        return chain.proceed(request);
    }

    private Request getRequest(Chain chain) {
        Request.Builder builder = chain.request().newBuilder();

        // A null or empty map leaves the request unchanged apart from rebuilding it.
        if (mHeaderMap != null && mHeaderMap.size() > 0) {
            for (String key : mHeaderMap.keySet()) {
                // addHeader appends a value rather than replacing one, so a name already on the
                // request ends up with both values.
                builder.addHeader(key, mHeaderMap.get(key)).build();
            }
        }
        return builder.build();
    }
}
