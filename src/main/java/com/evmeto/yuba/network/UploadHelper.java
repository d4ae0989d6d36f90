/*
 * Each upload call starts a new worker thread that sends the files in list order through
 * uploadOne. uploadOne signs the headers, posts one multipart request and turns the reply into a
 * url or null. Every result goes back through post, which queues a runnable on the main-looper
 * handler and picks onFailure, onSuccess or onProgress from its arguments. The worker thread, the
 * main thread and cancelUpload share the cancelled flag and currentCall: cancelling aborts the
 * request in flight and silences every callback not yet delivered.
 */
package com.evmeto.yuba.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evmeto.localbridge.constant.UrlConstant;
import com.evmeto.yuba.bean.HttpResult;
import com.evmeto.yuba.network.retrofit.HeaderHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads the images of a post one after another to the community service ("upload/image",
 * multipart field "file"); each reply {"status_code":200,"data":"<url>"} gives one picture URL.
 * Progress runs 0..100 over the files; callbacks arrive on the main thread.
 */
public class UploadHelper {

    /**
     * The same path builds the request url and is signed into the headers, so the two must stay
     * equal.
     */
    private static final String UPLOAD_PATH = "upload/image";

    private static UploadHelper instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by the worker thread before each request so cancelUpload can abort the one that is
     * blocking.
     */
    private Call currentCall;
    private boolean cancelled;

    public interface UploadCallBack {
        void onProgress(double progress);

        void onSuccess(List<String> list);

        void onFailure();
    }

    public static synchronized UploadHelper getInstance() {
        if (instance == null) {
            instance = new UploadHelper();
        }
        return instance;
    }

    public void upload(final Context context, final List<File> files, final UploadCallBack callBack) {
        // Cleared at each start so a cancel from an earlier upload does not silence this one.
        cancelled = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> urls = new ArrayList<>();
                for (int i = 0; i < files.size(); i++) {
                    String url = uploadOne(context, files.get(i));
                    // Checked before the null test: a cancelled call makes execute throw,
                    // uploadOne returns null, and returning here keeps that from being reported as
                    // a failure.
                    if (cancelled) {
                        return;
                    }
                    if (url == null) {
                        post(callBack, -1, null);
                        return;
                    }
                    urls.add(url);
                    // 100D makes the division floating point; with 3 files this reports 33.3, 66.7
                    // and 100, and onSuccess follows.
                    post(callBack, (i + 1) * 100D / files.size(), null);
                }
                post(callBack, 100, urls);
            }
        }).start();
    }

    public void cancelUpload() {
        cancelled = true;
        if (currentCall != null) {
            currentCall.cancel();
        }
    }

    private String uploadOne(Context context, File file) {
        String scheme = UrlConstant.IS_RELEASE ? "https://" : "http://";
        Map<String, String> headers = new HeaderHelper().getHeaderMap(context, UPLOAD_PATH, null, "POST");
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                .build();
        Request.Builder builder = new Request.Builder().url(scheme + UrlConstant.BASE_URL + "/" + UPLOAD_PATH).post(body);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if (header.getValue() != null) {
                builder.addHeader(header.getKey(), header.getValue());
            }
        }
        try {
            currentCall = client.newCall(builder.build());
            Response response = currentCall.execute();
            // A null result, a status other than 200, malformed JSON or a transport error all end
            // as null.
            HttpResult<String> result = new Gson().fromJson(response.body().string(),
                    new TypeToken<HttpResult<String>>() {
                    }.getType());
            return result != null && result.status_code == 200 ? result.data : null;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /**
     * progress < 0 reports the failure; urls != null reports the success.
     */
    private void post(final UploadCallBack callBack, final double progress, final List<String> urls) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Tested on the main thread at delivery, so runnables queued before a cancel
                // deliver nothing.
                if (cancelled) {
                    return;
                }
                if (progress < 0) {
                    callBack.onFailure();
                } else if (urls != null) {
                    callBack.onSuccess(urls);
                } else {
                    callBack.onProgress(progress);
                }
            }
        });
    }
}
