package com.evmeto.webviewclient.basicwebviewclient;

/**
 * One cached resource: the local file, how to serve it (mime type and encoding) and when it was
 * saved. Stored in the cache_list index through fastjson, hence the bean accessors.
 */
public class Cache {
    private String mimeType;
    private String encoding;
    private String filePath;
    /*保存时间，毫秒*/
    private long startTime;

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
