// Stand-in for OkServer (com.lzy.okserver, app fork): download.DownloadInfo, the state of one download task.
package com.lzy.okserver.download;

import com.lzy.okserver.listener.DownloadListener;

import java.io.File;

import okhttp3.Request;

public class DownloadInfo {
    private String taskKey;
    private String url;
    private String fileName;
    private String targetFolder;
    private Request request;
    private Object data;
    private volatile float progress;
    private volatile long totalLength;
    private volatile long downloadLength;
    private volatile long networkSpeed;
    private volatile int state = DownloadManager.NONE;
    private long lastdate = System.currentTimeMillis();
    private DownloadListener listener;

    public String getTaskKey() {
        return taskKey;
    }

    void setTaskKey(String taskKey) {
        this.taskKey = taskKey;
    }

    public String getUrl() {
        return url;
    }

    void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getTargetFolder() {
        return targetFolder;
    }

    void setTargetFolder(String targetFolder) {
        this.targetFolder = targetFolder;
    }

    /** The full path of the downloaded file. */
    public String getTargetPath() {
        return targetFolder + File.separator + fileName;
    }

    Request getRequest() {
        return request;
    }

    void setRequest(Request request) {
        this.request = request;
        if (request != null) {
            this.url = request.url().toString();
        }
    }

    /** Caller's own data stored with the task. */
    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    /** Fraction done, 0..1. */
    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public long getTotalLength() {
        return totalLength;
    }

    void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    public long getDownloadLength() {
        return downloadLength;
    }

    void setDownloadLength(long downloadLength) {
        this.downloadLength = downloadLength;
    }

    /** Bytes per second. */
    public long getNetworkSpeed() {
        return networkSpeed;
    }

    void setNetworkSpeed(long networkSpeed) {
        this.networkSpeed = networkSpeed;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /** When the task was last created or changed state (ms since the epoch). */
    public long getLastdate() {
        return lastdate;
    }

    void touch() {
        lastdate = System.currentTimeMillis();
    }

    public DownloadListener getListener() {
        return listener;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }
}
