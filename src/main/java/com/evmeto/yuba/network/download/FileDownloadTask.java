/*
 * A subclass supplies the two callbacks and starts the task with AsyncTask's execute.
 * doInBackground copies the response body into the file in 8 KB chunks and publishes the running
 * byte count with the total after each chunk. AsyncTask then delivers those pairs to
 * onProgressUpdate and the returned file, or null, to onPostExecute, which forward them to the
 * abstract methods.
 */
package com.evmeto.yuba.network.download;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads url into file in the background; onProgress(current, total) and onSuccess(file) run
 * on the main thread, onSuccess(null) when the download failed.
 */
public abstract class FileDownloadTask extends AsyncTask<Void, Long, File> {

    private final String url;
    private final File file;

    public FileDownloadTask(String url, File file) {
        this.url = url;
        this.file = file;
    }

    @Override
    protected File doInBackground(Void... voids) {
        try {
            Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
            // A non-2xx status returns null before the file or its folders are touched.
            if (!response.isSuccessful()) {
                return null;
            }
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            // OkHttp gives -1 when the length is unknown; that value reaches onProgress as the
            // total unchanged.
            long total = response.body().contentLength();
            InputStream in = response.body().byteStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                long current = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    current += n;
                    publishProgress(current, total);
                }
            } finally {
                out.close();
                in.close();
            }
            return file;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onProgressUpdate(Long... values) {
        onProgress(values[0], values[1]);
    }

    @Override
    protected void onPostExecute(File result) {
        onSuccess(result);
    }

    public abstract void onProgress(long current, long total);

    public abstract void onSuccess(File file);
}
