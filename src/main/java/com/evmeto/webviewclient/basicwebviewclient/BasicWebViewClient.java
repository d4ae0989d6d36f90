/*
 * WebView client that serves selected HTTP resources from a local file cache and fills that cache
 * in the background. On each request it lazily resolves the cache directory and the shared
 * CacheManager. It then uses UrlInfo to check whether the URL is cacheable and its host is on the
 * whitelist, and returns a stored file when one exists. Otherwise it starts an asynchronous OkHttp
 * download that saves the body and registers it with CacheManager. A miss always falls through to
 * the default WebView loading, so a resource is served from cache only on a later request. Every
 * request also runs CacheManager's periodic cleanup check.
 */
package com.evmeto.webviewclient.basicwebviewclient;

import android.content.Context;
import android.os.Environment;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class BasicWebViewClient extends WebViewClient {
    /**
     * Resolved on the first request from the WebView's context; clearCache resolves its own
     * directory separately.
     */
    private File cacheDir = null;
    /**
     * Null or empty means every host passes matchesHost.
     */
    private List<String> urlWhitelist = null;
    private CacheManager cacheManager = null;
    /**
     * During cleanup, entries at least this many whole days old are removed.
     */
    private int cacheDays = 30;
    /**
     * Minimum number of whole days between cleanup runs.
     */
    private int cleanIntervalDays = 1;
    /**
     * Shared by all downloads; connect, read and write each time out after 15 seconds, and failed
     * connections are retried.
     */
    private final OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .build();

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // Both the directory and the manager are set up lazily, because a Context is only
        // available here, through the WebView.
        if (cacheDir == null) {
            cacheDir = resolveCacheDir(view.getContext());
        }
        if (cacheManager == null) {
            //初始化缓存管理
            cacheManager = CacheManager.getInstance(cacheDir);
        }
        WebResourceResponse response;
        if (isHttpUrl(url)) {
            UrlInfo urlInfo = new UrlInfo(url);
            if (urlInfo.isNeedCache() && urlInfo.matchesHost(urlWhitelist)) {
                Cache cache = cacheManager.getCache(urlInfo.getUrl());
                if (cache != null) {
                    //如果缓存
                    response = loadCachedResponse(cache);
                    // Null means the cached file is gone or could not be opened. The entry is then
                    // downloaded again, and this request goes to the network.
                    if (response != null) return response;
                    fetchAndCache(urlInfo);
                } else {
                    fetchAndCache(urlInfo);
                }
            }
        }
        //后台异步清理过期的缓存
        cacheManager.cleanCacheTask(cacheDir, cleanIntervalDays, cacheDays);
        // Reached on a miss, for an uncacheable URL or for a non-HTTP URL; the superclass result
        // decides how the WebView loads it.
        response = super.shouldInterceptRequest(view, url);
        return response;
    }

    private boolean isHttpUrl(String url) {
        // A prefix check only, so any URL starting with "http", https included, passes the first
        // test.
        return url != null && (url.startsWith("http") || url.startsWith("https"));
    }

    /**
     * Returns null when the file is missing or cannot be opened. Otherwise the open stream becomes
     * the response body.
     */
    private WebResourceResponse loadCachedResponse(Cache cache) {
        WebResourceResponse response = null;
        try {
            File file = new File(cache.getFilePath());
            if (file.exists()) {
                FileInputStream inputStream = new FileInputStream(file);
                response = new WebResourceResponse(cache.getMimeType(), cache.getEncoding(), inputStream);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return response;
    }

    private void fetchAndCache(UrlInfo urlInfo) {
        // A new name is made on every fetch, so a re-download writes a fresh file. The file of the
        // replaced entry no longer matches any index path, and cleanCache's directory sweep
        // deletes it.
        String filename = cacheManager.getFileName(urlInfo.getUrl());
        File file = new File(cacheDir, filename);
        download(urlInfo, file);
    }

    /**
     * Runs asynchronously; the caller returns before the file exists.
     */
    private void download(final UrlInfo info, final File file) {
        Request request = new Request.Builder().url(info.getUrl()).build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                FileOutputStream outputStream = null;
                try {
                    if (response.isSuccessful()) {
                        ResponseBody body = response.body();
                        MediaType mediaType = body.contentType();
                        String mimeType;
                        // UTF-8 is used when the response has no content type or no charset.
                        String encoding = "UTF-8";
                        if (mediaType != null) {
                            Charset charset = mediaType.charset();
                            encoding = charset != null ? charset.name() : "UTF-8";
                            mimeType = mediaType.type() + "/" + mediaType.subtype();
                        } else {
                            // With no content type, mimeType stays null and is stored in the entry
                            // as null.
                            mimeType = null;
                        }
                        //text/html和json资源不缓存到本地
                        if ("text/html".equals(mimeType) || "application/json".equals(mimeType))
                            return;
                        // The whole body is read into memory before it is written.
                        byte[] bytes = body.bytes();
                        outputStream = new FileOutputStream(file);
                        outputStream.write(bytes);
                        outputStream.flush();
                        // Registration follows the write, so on success the index entry points to
                        // a complete file. writeCache then persists the updated index.
                        cacheManager.register(info, encoding, mimeType, file);
                        cacheManager.writeCache(cacheDir);
                    }
                } catch (Throwable e) {
                    // Failures are only logged; if writing fails before register, no entry is
                    // added.
                    e.printStackTrace();
                } finally {
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    public final void setUrlWhitelist(List<String> whitelist) {
        this.urlWhitelist = whitelist;
    }

    public final List<String> getUrlWhitelist() {
        return urlWhitelist;
    }

    private static File resolveCacheDir(Context context) {
        File dir;
        // Uses the app's external cache when external storage is mounted, and otherwise a
        // subdirectory of internal files.
        if ("mounted".equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
            if (dir == null) {
                // Fallback path when the platform returns no external cache directory.
                dir = new File(Environment.getExternalStorageDirectory(),
                        "Android/data/" + context.getPackageName() + "/cache/" + "dywebview");
            }
        } else {
            dir = new File(context.getFilesDir(), "dywebview");
        }
        return dir;
    }

    public final int getCacheDays() {
        return this.cacheDays;
    }

    public final void setCacheDays(int cacheDays) {
        this.cacheDays = cacheDays;
    }

    public int getCleanIntervalDays() {
        return cleanIntervalDays;
    }

    public void setCleanIntervalDays(int cleanIntervalDays) {
        this.cleanIntervalDays = cleanIntervalDays;
    }

    public static void clearWebCache(Context context) {
        clearCache(context);
    }

    public static void clearCache(Context context) {
        // Reuses the singleton if it already exists; otherwise it loads one for this directory,
        // then deletes every cached file except the index and saves an empty index.
        File file = resolveCacheDir(context);
        CacheManager cacheManager = CacheManager.getInstance(file);
        cacheManager.cleanAllCache(file);
    }
}
