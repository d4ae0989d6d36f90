/*
 * Uploads a gzip hook log as a multipart POST to ProxyConfig.collectFileUrlBackup. getEntity adds
 * fixed type and codec text parts plus the URL-encoded client info, then attaches the bytes read
 * from the FileCache given at construction as the file elfHook.gzip. An optional HookLogListener
 * hears onEntityReady once the body is built, and onSuccess or onFailure from the matching result
 * callback.
 */
package com.tm.sdk.job;

import com.tm.sdk.config.FileCache;
import com.tm.sdk.proxy.Proxy;
import com.tm.sdk.utils.ProxyConfig;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpEntity;

/**
 * Hook库日志上报
 */
public class LogUploadTask extends BaseJob {
    private static final String TAG = "hookLogReportJob";

    public interface HookLogListener {
        void onSuccess();

        void onFailure();

        void onEntityReady();
    }

    // monitor progress
    private HookLogListener listener;
    private FileCache hookSource = null;

    public LogUploadTask(FileCache file) {
        super(LogUploadTask.class.getSimpleName());
        this.hookSource = file;
    }

    @Override
    public final String getUrl() {
        return ProxyConfig.collectFileUrlBackup;
    }

    @Override
    protected final void onError(int error, String msg) {

        if (listener != null) {
            listener.onFailure();
        }
    }

    public final void setListener(HookLogListener listener) {
        this.listener = listener;
    }

    @Override
    protected final void onSuccess(String result) {
        if (listener != null) {
            listener.onSuccess();
        }
    }

    @Override
    public final String getMethod() {
        return "POST";
    }

    @Override
    public final HttpEntity getEntity() {

        MultipartBody entity = null;

        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("type", "tm-debug");
            params.put("codec", "gzip");
            // The client info is percent-encoded before it goes into a multipart text part, so the
            // server receives the encoded form.
            params.put("clientInfo", URLEncoder.encode(Proxy.getWspxClientInfo(), "UTF-8"));

            entity = new MultipartBody();

            // HashMap iteration order is unspecified, so the text parts have no fixed order; the
            // file part is always added after them.
            Iterator<Map.Entry<String, String>> itr = params.entrySet().iterator();
            Map.Entry<String, String> entry = null;

            while (itr.hasNext()) {
                entry = itr.next();

                entity.addText(
                        entry.getKey(),
                        entry.getValue()
                );
            }
            entity.addFile("filename", "elfHook.gzip", hookSource.loadBytes(true), true);

            if (listener != null) {
                // Reached only when every step above succeeded; a failure reading the file or
                // encoding skips this notification and returns a null entity.
                listener.onEntityReady();
            }
        } catch (Exception e) {
            entity = null;
        }

        return entity;
    }
}
