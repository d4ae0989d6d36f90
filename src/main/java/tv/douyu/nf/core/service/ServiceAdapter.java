package tv.douyu.nf.core.service;

import java.io.File;
import java.util.List;

import okhttp3.Request;

/**
 * Supplies everything ServiceManager needs to build one Retrofit service, which is cached by the
 * adapter's class name.
 */
public interface ServiceAdapter {
    /**
     * Get the request headers.
     * @return list of headers included
     */
    List<Header> getHeaders(Request request);

    /**
     * The base URL of your API service.
     * @return String end point of API service
     */
    String getEndPoint();

    /**
     * Return an interface defining the API endpoints that are exposed by your service.
     * @return retrofit interface
     */
    <T> Class<T> getApiClass();

    /**
     * 配置缓存文件
     * @return 缓存文件
     */
    File getCacheFile();

    /**
     * 配置日志输出方式
     * @param message 日志
     */
    void log(String message);
}
