/*
 * Tracks one video transcode job: the TinyVideoInfo it belongs to, source and target paths, a min
 * and a max value, a status code, progress and an error code. Status starts at STATUS_READY and
 * progress at 0. The setters let the caller move the job through the four status codes, and
 * nothing here checks their order or range.
 */
package com.dy.video.bean;

import java.io.Serializable;

public class TranscodingBean implements Serializable {
    private TinyVideoInfo mTinyVideoInfo;
    private String originPath;
    private String destPath;
    private long minValue;//最小值
    private long maxValue;//最大值
    private int status = STATUS_READY;
    private int progress = 0;

    /**
     * Four consecutive codes, 90 to 93; status is meant to hold one of them, but setStatus stores
     * any int.
     */
    public static final int STATUS_READY = 90;
    public static final int STATUS_TRANSING = 91;
    public static final int STATUS_FAIL = 92;
    public static final int STATUS_FINISH = 93;

    /**
     * Package-private and 0 by default, read and written through getErrorCode and setErrorCode.
     */
    int errorCode = 0;

    public TranscodingBean() {
    }

    /**
     * Leaves status at STATUS_READY, progress at 0 and both min and max at 0.
     */
    public TranscodingBean(TinyVideoInfo tinyVideoInfo, String originPath, String destPath) {
        this.originPath = originPath;
        this.destPath = destPath;
        mTinyVideoInfo = tinyVideoInfo;
    }

    public TinyVideoInfo getTinyVideoInfo() {
        return mTinyVideoInfo;
    }

    public void setTinyVideoInfo(TinyVideoInfo tinyVideoInfo) {
        this.mTinyVideoInfo = tinyVideoInfo;
    }

    public String getOriginPath() {
        return originPath;
    }

    public String getDestPath() {
        return destPath;
    }

    public long getMinValue() {
        return minValue;
    }

    public long getMaxValue() {
        return maxValue;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setOriginPath(String originPath) {
        this.originPath = originPath;
    }

    public void setDestPath(String destPath) {
        this.destPath = destPath;
    }

    public void setMinValue(long minValue) {
        this.minValue = minValue;
    }

    public void setMaxValue(long maxValue) {
        this.maxValue = maxValue;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    @Override
    public String toString() {
        return "TranscodingBean{" +
                ", mTinyVideoInfo=" + mTinyVideoInfo +
                ", originPath='" + originPath + '\'' +
                ", destPath='" + destPath + '\'' +
                ", minValue=" + minValue +
                ", maxValue=" + maxValue +
                ", status=" + status +
                ", progress=" + progress +
                '}';
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
