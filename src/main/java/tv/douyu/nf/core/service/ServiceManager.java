/*
 * Builds and caches one Retrofit proxy per adapter class and end point, taking the base URL, API
 * interface, cache directory, headers and log sink from the adapter. Each new proxy gets an OkHttp
 * client whose interceptors log bodies through the adapter, then append client_sys=android and add
 * the adapter's headers, plus string and response converters and the RxJava call adapter. Proxies
 * stay in a static map until clearCache empties it.
 */
package tv.douyu.nf.core.service;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import tv.douyu.nf.core.service.adapter.DouyuServiceAdapter;
import tv.douyu.nf.core.service.adapter.MConfServiceAdapter;
import tv.douyu.nf.core.service.adapter.MobileDouyuServiceAdapter;
import tv.douyu.nf.core.service.utils.ResponseConverterFactory;
import tv.douyu.nf.core.service.utils.StringConverterFactory;

public class ServiceManager {

    /**
     * Maps class name, '|' and end point to the proxy that Retrofit.create returned, stored as
     * Object and cast back in create.
     */
    private static HashMap<String, Object> serviceCache = new HashMap<>();

    /**
     * 获取对应{@link ServiceAdapter} 的API接口实例
     *
     * @param adapter 服务请求的初始配置信息{@link ServiceAdapter}
     * @return 对应的API接口类
     */
    public static <T> T create(final ServiceAdapter adapter) {
        // The cache key is the adapter class name and its end point, so an adapter for another
        // environment gets its own proxy and base URL.
        String key = adapter.getClass().getName() + "|" + adapter.getEndPoint();
        Object t = serviceCache.get(key);
        if (t == null) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    adapter.log(message);
                }
            });
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            // OkHttp runs application interceptors in the order they are added, so the BODY-level
            // logger sees each request before ServiceInterceptor appends client_sys and the
            // adapter headers.
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .addInterceptor(loggingInterceptor);
            // With no cache file there is no response cache; otherwise the cache is capped at 10 *
            // 1024 * 1024 = 10485760 bytes.
            File cacheFile = adapter.getCacheFile();
            if (cacheFile != null) {
                // 配置网络请求的缓存文件
                builder.cache(new Cache(cacheFile, 10 * 1024 * 1024));
            }
            // 配置公共拦截器
            builder.interceptors().add(new ServiceInterceptor(adapter));
            // resolveEndPoint throws before anything is stored, so a failed build leaves the key
            // empty and the next call tries again. Converter factories are asked in the order they
            // are added, so StringConverterFactory is offered each type first.
            t = new Retrofit.Builder()
                    .baseUrl(resolveEndPoint(adapter))
                    .addConverterFactory(StringConverterFactory.create())
                    .addConverterFactory(ResponseConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(builder.build())
                    .build().create(adapter.getApiClass());
            serviceCache.put(key, t);
        }
        return (T) t;
    }

    /**
     * Drops the cached proxies, so the next create builds them on the current end points (after the
     * debug host setting changed them).
     */
    public static void clearCache() {
        serviceCache.clear();
    }

    /**
     * The same cached proxy as create; older repositories use these names.
     */
    public static <T> T getService(ServiceAdapter adapter) {
        return create(adapter);
    }

    public static <T> T create2(ServiceAdapter adapter) {
        return create(adapter);
    }

    public static <T> T createService(ServiceAdapter adapter) {
        return create(adapter);
    }

    /**
     * 解析end point，根据传入的{@link ServiceAdapter}
     *
     * @param adapter 服务请求的初始配置信息{@link ServiceAdapter}
     * @return 返回对应的end point地址
     */
    private static String resolveEndPoint(ServiceAdapter adapter) {
        // The end point is read only for the three known adapter classes. Any other ServiceAdapter
        // keeps the empty string and is rejected below, even if its getEndPoint returns a URL.
        String url = "";
        if (adapter instanceof DouyuServiceAdapter) {
            url = adapter.getEndPoint();
        } else if (adapter instanceof MobileDouyuServiceAdapter) {
            url = adapter.getEndPoint();
        } else if (adapter instanceof MConfServiceAdapter) {
            url = adapter.getEndPoint();
        }
        if (url == null || "".equals(url)) {
            throw new IllegalArgumentException("Error: Can't get end point url. Please configure at the method " + ServiceManager.class.getSimpleName() + ".getEndPoint(T t)");
        }
        return url;
    }

    /**
     * 自定义拦截器对request请求进行拦截，实现对通用的请求头的处理逻辑
     */
    private static class ServiceInterceptor implements Interceptor {
        private final ServiceAdapter adapter;

        private ServiceInterceptor(ServiceAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            // addQueryParameter appends rather than replaces. A URL that already carries
            // client_sys from a caller argument leaves with two such pairs.
            Request request = chain.request();
            HttpUrl url = request.url().newBuilder()
                    .addQueryParameter("client_sys", "android")
                    .build();
            Request.Builder requestBuilder = request.newBuilder().url(url);
            // The adapter gets the request from before client_sys was appended, so headers derived
            // from the URL (such as the mobile auth signature) never see that pair.
            List<Header> list = adapter.getHeaders(request);
            if (list != null && list.size() > 0) {
                for (Header header : list) {
                    // addHeader keeps any existing value of the same name and adds another next to
                    // it.
                    requestBuilder.addHeader(header.name, header.value);
                }
            }
            request = requestBuilder.build();
            return chain.proceed(request);
        }
    }
}
