/*
 * Stands in for HttpClient.execute and URL opening calls. Each execute overload first has
 * ProxySocketHelper apply the HTTP proxy to the client, then delegates with the same arguments and
 * returns the client's result. The URL methods all go through openConnection, which opens the
 * connection through the Java proxy from ProxySocketHelper when one exists. getContent and
 * openStream therefore share its proxy choice and its local-scheme exemption.
 */
package com.tm.sdk.instrumentation;

import android.net.Uri;

import com.tm.sdk.utils.ProxySocketHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;

public final class HttpInstrumentation {
    public static <T> T execute(HttpClient httpClient, HttpHost httpHost, HttpRequest httpRequest, ResponseHandler<? extends T> responseHandler) throws IOException, ClientProtocolException {
        ProxySocketHelper.applyHttpProxy(httpClient);
        return httpClient.execute(httpHost, httpRequest, responseHandler);
    }

    public static <T> T execute(HttpClient httpClient, HttpHost httpHost, HttpRequest httpRequest, ResponseHandler<? extends T> responseHandler, HttpContext httpContext) throws IOException, ClientProtocolException {
        ProxySocketHelper.applyHttpProxy(httpClient);
        return httpClient.execute(httpHost, httpRequest, responseHandler, httpContext);
    }

    public static <T> T execute(HttpClient httpClient, HttpUriRequest httpUriRequest, ResponseHandler<? extends T> responseHandler) throws IOException, ClientProtocolException {
        ProxySocketHelper.applyHttpProxy(httpClient);
        return httpClient.execute(httpUriRequest, responseHandler);
    }

    public static <T> T execute(HttpClient httpClient, HttpUriRequest httpUriRequest, ResponseHandler<? extends T> responseHandler, HttpContext httpContext) throws IOException, ClientProtocolException {
        ProxySocketHelper.applyHttpProxy(httpClient);
        return httpClient.execute(httpUriRequest, responseHandler, httpContext);
    }

    public static HttpResponse execute(HttpClient httpClient, HttpHost httpHost, HttpRequest httpRequest) throws IOException {
        ProxySocketHelper.applyHttpProxy(httpClient);
        return httpClient.execute(httpHost, httpRequest);
    }

    public static HttpResponse execute(HttpClient httpClient, HttpHost httpHost, HttpRequest httpRequest, HttpContext httpContext) throws IOException {
        ProxySocketHelper.applyHttpProxy(httpClient);
        return httpClient.execute(httpHost, httpRequest, httpContext);
    }

    public static HttpResponse execute(HttpClient httpClient, HttpUriRequest httpUriRequest) throws IOException {
        ProxySocketHelper.applyHttpProxy(httpClient);
        return httpClient.execute(httpUriRequest);
    }

    public static HttpResponse execute(HttpClient httpClient, HttpUriRequest httpUriRequest, HttpContext httpContext) throws IOException {
        ProxySocketHelper.applyHttpProxy(httpClient);
        return httpClient.execute(httpUriRequest, httpContext);
    }

    public final static Object getContent(URL url) throws IOException {
        return openConnection(url).getContent();
    }

    public final static Object getContent(URL url, Class<?>[] classArr) throws IOException {
        return openConnection(url).getContent(classArr);
    }

    public static URLConnection openConnection(URL url) throws IOException {
        URLConnection openConnection;
        // A null URL yields null here rather than an exception.
        if (url == null) {
            return null;
        }
        // With no Java proxy every URL opens the normal way.
        Proxy javaProxy = ProxySocketHelper.getJavaProxy();
        if (javaProxy != null) {
            String scheme;
            // The scheme comparisons below ignore case, so lower-casing the whole URL does not
            // change which branch is taken.
            Uri parse = Uri.parse(url.toString().toLowerCase());
            if (!(parse == null || (scheme = parse.getScheme()) == null)) {
                if (scheme.equalsIgnoreCase("file") || scheme.equalsIgnoreCase("jar") || scheme.equalsIgnoreCase("content")) {
                    return url.openConnection();
                }
            }
            openConnection = url.openConnection(javaProxy);
        } else {
            openConnection = url.openConnection();
        }
        return openConnection;
    }

    /**
     * Uses the same connection that openConnection chooses, so the stream is proxied on the same
     * terms.
     */
    public final static InputStream openStream(URL url) throws IOException {
        return openConnection(url).getInputStream();
    }
}
