/*
 * OkHttp interceptor that adds a fixed set of headers, given at construction, to every outgoing
 * request before passing it down the chain.
 */
package com.evmeto.message.data.http;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HttpHeaderInterceptor implements Interceptor {
    private Map<String, String> mHeaderMap;

    public HttpHeaderInterceptor(final Map<String, String> headerMap) {
        this.mHeaderMap = headerMap;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(getRequest(chain));
    }

    private Request getRequest(Chain chain) {
        Request.Builder builder = chain.request().newBuilder();

        if (null != mHeaderMap && mHeaderMap.size() > 0) {
            for (String key : mHeaderMap.keySet()) {
                final String value = mHeaderMap.get(key);

                // addHeader appends, so a header with the same name already on the request is kept
                // alongside this one.
                builder.addHeader(key, value).build();
            }
        }

        return builder.build();
    }
}
