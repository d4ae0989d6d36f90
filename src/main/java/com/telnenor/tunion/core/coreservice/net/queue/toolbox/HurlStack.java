/*
 * Opens one HttpURLConnection per call, after passing the URL through the rewriter if there is
 * one. It sets the timeouts from the request, merges the headers, writes any body, then reads the
 * status, the first value of each header and the whole body into a NetworkResponse. The connection
 * is disconnected in finally whether the call returns or throws. Error statuses are returned
 * rather than thrown, so BasicNetwork can classify them.
 */
package com.telnenor.tunion.core.coreservice.net.queue.toolbox;

import com.telnenor.tunion.core.coreservice.net.http.AuthFailureError;
import com.telnenor.tunion.core.coreservice.net.http.NetworkResponse;
import com.telnenor.tunion.core.coreservice.net.queue.Request2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * HttpStack over HttpURLConnection; https connections use the given socket factory when there is
 * one.
 */
public class HurlStack implements HttpStack {

    /**
     * Changes a URL before it is requested; returning null blocks the request.
     */
    public interface UrlRewriter {
        String rewriteUrl(String originalUrl);
    }

    /**
     * The index is Request2's method code: 0 is GET, 1 POST, up to 7 for PATCH.
     */
    private static final String[] METHODS = {"GET", "POST", "PUT", "DELETE", "HEAD", "OPTIONS", "TRACE", "PATCH"};

    private final UrlRewriter urlRewriter;
    private final SSLSocketFactory sslSocketFactory;

    public HurlStack(UrlRewriter urlRewriter, SSLSocketFactory sslSocketFactory) {
        this.urlRewriter = urlRewriter;
        this.sslSocketFactory = sslSocketFactory;
    }

    @Override
    public NetworkResponse performRequest(Request2<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        String url = request.getUrl();
        if (urlRewriter != null) {
            url = urlRewriter.rewriteUrl(url);
            if (url == null) {
                // The message names the URL as it was before rewriting.
                throw new IOException("URL blocked by rewriter: " + request.getUrl());
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(request.getTimeoutMs());
            connection.setReadTimeout(request.getTimeoutMs());
            // Turns off the platform's HTTP cache; caching is left to RequestQueue.
            connection.setUseCaches(false);
            connection.setDoInput(true);
            // The custom socket factory is applied only to https connections.
            if (connection instanceof HttpsURLConnection && sslSocketFactory != null) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(sslSocketFactory);
            }
            Map<String, String> headers = new HashMap<String, String>(request.getHeaders());
            // putAll runs after the copy, so an additional header replaces a request header with
            // the same name.
            headers.putAll(additionalHeaders);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.addRequestProperty(header.getKey(), header.getValue());
            }
            int method = request.getMethod();
            // A code outside 0 to 7 is sent as GET.
            connection.setRequestMethod(method >= 0 && method < METHODS.length ? METHODS[method] : "GET");
            byte[] body = request.getBody();
            if (body != null) {
                connection.setDoOutput(true);
                // Content-Type is added only when there is a body to describe.
                connection.addRequestProperty("Content-Type", request.getBodyContentType());
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }
            int status = connection.getResponseCode();
            // getResponseCode gives -1 when the reply is not valid HTTP.
            if (status == -1) {
                throw new IOException("Could not retrieve response code from HttpUrlConnection.");
            }
            Map<String, String> responseHeaders = new HashMap<String, String>();
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                // The null key holds the status line and is skipped; only the first value of a
                // repeated header, such as Set-Cookie, is kept.
                if (header.getKey() != null && !header.getValue().isEmpty()) {
                    responseHeaders.put(header.getKey(), header.getValue().get(0));
                }
            }
            // For a status of 400 or above the body comes from the error stream, which may be
            // null; readAll then returns an empty array.
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            return new NetworkResponse(status, readAll(in), responseHeaders);
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        if (in == null) {
            return new byte[0];
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in 4 KB chunks until read returns -1, and closes the stream in finally even
            // when a read fails.
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
