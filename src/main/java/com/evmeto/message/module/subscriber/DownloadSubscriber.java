/*
 * Download subscriber that writes a response body to a fixed target file and reports progress on
 * the main thread. writeFile copies the stream in 8 KB chunks, adds each chunk to a running byte
 * count and posts onProgress after every chunk. It returns false on any exception. onCompleted
 * also hands the target file to the subclass.
 */
package com.evmeto.message.module.subscriber;

import android.os.Handler;
import android.os.Looper;

import com.evmeto.message.log.DYLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.ResponseBody;

/**
 * @描述： 下载文件监听。可以监听下载进度
 */
public abstract class DownloadSubscriber<T> extends DefaultDownLoadSubscriber<T> {

    private static final String TAG = DownloadSubscriber.class.getName();

    private File mFile;

    private Handler mHandler;

    /**
     * Taken from contentLength, which OkHttp reports as -1 when the length is unknown.
     */
    private long mFileSize;

    /**
     * Running total for this instance across writeFile calls. Each posted Runnable reads the field
     * when it runs, so the value can already include later chunks.
     */
    private long mFileSizeDownloaded;

    public DownloadSubscriber(File file) {
        this.mFile = file;
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onCompleted() {
        super.onCompleted();
        onCompleted(mFile);
    }

    public abstract void onCompleted(File file);

    public abstract void onProgress(long downloaded, long total);

    /**
     * @param body retrofit返回的对象
     * @return 是否下载成功
     * @方法功能：写文件
     */
    public boolean writeFile(ResponseBody body) {
        InputStream is = body.byteStream();
        // Parent directories are created only when the target file does not exist yet.
        if (!mFile.exists()) {
            File dir = mFile.getParentFile();
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        try {
            FileOutputStream fos = new FileOutputStream(mFile);
            int len;
            mFileSize = body.contentLength();
            byte[] buf = new byte[8192];
            while ((len = is.read(buf, 0, buf.length)) != -1) {
                fos.write(buf, 0, len);
                mFileSizeDownloaded += len;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onProgress(mFileSizeDownloaded, mFileSize);
                    }
                });
            }
            fos.close();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
            DYLog.d(TAG, "download finish,inputStream saved failed!");
            return false;

        }
        DYLog.d(TAG, "download finish,inputStream saved success!");
        return true;

    }
}
