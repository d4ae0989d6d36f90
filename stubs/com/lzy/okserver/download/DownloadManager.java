// Stand-in for OkServer (com.lzy.okserver, app fork): download.DownloadManager. Downloads over the okhttp3
// client of okhttputils into the target folder, at most three at a time (the rest wait), resuming a partly
// downloaded file with a Range request, and tells each task's listener on the main thread.
package com.lzy.okserver.download;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okserver.listener.DownloadListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadManager {
    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int DOWNLOADING = 2;
    public static final int PAUSE = 3;
    public static final int FINISH = 4;
    public static final int ERROR = 5;

    private static DownloadManager instance;

    private final Map<String, DownloadInfo> tasks = new LinkedHashMap<String, DownloadInfo>();
    private final Map<String, Future<?>> running = new LinkedHashMap<String, Future<?>>();
    private final Map<String, Call> calls = new LinkedHashMap<String, Call>();
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String targetFolder;

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    protected DownloadManager() {
        File dir = new File(Environment.getExternalStorageDirectory(), "download");
        targetFolder = dir.getAbsolutePath();
    }

    public String getTargetFolder() {
        return targetFolder;
    }

    public void setTargetFolder(String targetFolder) {
        this.targetFolder = targetFolder;
    }

    public synchronized List<DownloadInfo> getAllTask() {
        return new ArrayList<DownloadInfo>(tasks.values());
    }

    public synchronized DownloadInfo getDownloadInfo(String taskKey) {
        return taskKey == null ? null : tasks.get(taskKey);
    }

    /** Makes the task's entry without starting it; an existing entry keeps its data and state but takes the new request and listener. */
    public synchronized DownloadInfo createTask(String fileName, String taskKey, Object data, RequestCall request, DownloadListener listener) {
        DownloadInfo info = tasks.get(taskKey);
        if (info == null) {
            info = new DownloadInfo();
            info.setTaskKey(taskKey);
            info.setFileName(fileName);
            info.setTargetFolder(targetFolder);
            info.setData(data);
            info.setState(NONE);
            tasks.put(taskKey, info);
        }
        if (request != null) {
            info.setRequest(request.getRequest());
        }
        if (listener != null) {
            info.setListener(listener);
        }
        info.touch();
        return info;
    }

    /** Creates the task and starts it. */
    public void addTask(String fileName, String taskKey, RequestCall request, DownloadListener listener) {
        DownloadInfo info = createTask(fileName, taskKey, null, request, listener);
        post(info, Event.ADD);
        start(info);
    }

    /** Starts (or goes on with) a task made by createTask. */
    public void addTask(String taskKey, DownloadListener listener) {
        DownloadInfo info = getDownloadInfo(taskKey);
        if (info == null) {
            return;
        }
        if (listener != null) {
            info.setListener(listener);
        }
        start(info);
    }

    public void pauseTask(String taskKey) {
        DownloadInfo info = getDownloadInfo(taskKey);
        if (info == null) {
            return;
        }
        cancel(taskKey);
        if (info.getState() != FINISH) {
            setState(info, PAUSE);
        }
    }

    /** Drops the file and downloads again from the start. */
    public void restartTask(String taskKey) {
        DownloadInfo info = getDownloadInfo(taskKey);
        if (info == null) {
            return;
        }
        cancel(taskKey);
        HttpUtils.deleteFile(info.getTargetPath());
        info.setDownloadLength(0);
        info.setTotalLength(0);
        info.setProgress(0f);
        start(info);
    }

    public void removeTask(String taskKey) {
        removeTask(taskKey, false);
    }

    public void removeTask(String taskKey, boolean deleteFile) {
        DownloadInfo info;
        synchronized (this) {
            info = tasks.remove(taskKey);
        }
        if (info == null) {
            return;
        }
        cancel(taskKey);
        if (deleteFile) {
            HttpUtils.deleteFile(info.getTargetPath());
        }
        post(info, Event.REMOVE);
    }

    private void cancel(String taskKey) {
        Future<?> f;
        Call call;
        synchronized (this) {
            f = running.remove(taskKey);
            call = calls.remove(taskKey);
        }
        if (call != null) {
            call.cancel();
        }
        if (f != null) {
            f.cancel(true);
        }
    }

    private void start(final DownloadInfo info) {
        if (info.getRequest() == null) {
            info.setState(ERROR);
            post(info, Event.ERROR, "no request", null);
            return;
        }
        synchronized (this) {
            if (running.containsKey(info.getTaskKey())) {
                return;
            }
            setState(info, WAITING);
            running.put(info.getTaskKey(), executor.submit(new Runnable() {
                @Override
                public void run() {
                    download(info);
                }
            }));
        }
    }

    private void download(DownloadInfo info) {
        String key = info.getTaskKey();
        File folder = new File(info.getTargetFolder());
        File file = new File(info.getTargetPath());
        long done = file.exists() ? file.length() : 0;
        Request.Builder rb = info.getRequest().newBuilder();
        if (done > 0) {
            rb.header("Range", "bytes=" + done + "-");
        }
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(rb.build());
        synchronized (this) {
            if (running.get(key) == null) {
                return;
            }
            calls.put(key, call);
        }
        setState(info, DOWNLOADING);
        post(info, Event.START);
        Response response = null;
        try {
            response = call.execute();
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            ResponseBody body = response.body();
            boolean append = done > 0 && response.code() == 206;
            if (!append) {
                done = 0;
            }
            long length = body.contentLength();
            info.setTotalLength(length < 0 ? -1 : done + length);
            if (!folder.exists() && !folder.mkdirs() && !folder.exists()) {
                throw new IOException("cannot make " + folder);
            }
            InputStream in = body.byteStream();
            FileOutputStream out = new FileOutputStream(file, append);
            try {
                byte[] buf = new byte[8192];
                // the speed of each 200 ms from the start of the body: the first report carries one too
                long lastPost = System.currentTimeMillis();
                long lastBytes = done;
                int n;
                while ((n = in.read(buf)) != -1) {
                    // a paused or resumed key is no longer this call's: not one more byte goes to its file
                    synchronized (this) {
                        if (calls.get(key) != call) {
                            return;
                        }
                        out.write(buf, 0, n);
                    }
                    done += n;
                    info.setDownloadLength(done);
                    long now = System.currentTimeMillis();
                    if (now - lastPost >= 200) {
                        info.setNetworkSpeed((done - lastBytes) * 1000 / (now - lastPost));
                        lastPost = now;
                        lastBytes = done;
                        info.setProgress(info.getTotalLength() > 0 ? (float) done / info.getTotalLength() : 0f);
                        post(info, Event.PROGRESS);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (info.getTotalLength() < 0) {
                info.setTotalLength(done);
            }
            info.setDownloadLength(done);
            info.setProgress(1f);
            info.setNetworkSpeed(0);
            if (!release(key, call)) {
                return;
            }
            setState(info, FINISH);
            post(info, Event.FINISH);
        } catch (Exception e) {
            if (!release(key, call)) {
                return;
            }
            info.setNetworkSpeed(0);
            setState(info, ERROR);
            post(info, Event.ERROR, String.valueOf(e.getMessage()), e);
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    /** Drops the key's entry if it is still this call's: a paused call's entry is gone, and a resumed key's is the new call's. */
    private synchronized boolean release(String key, Call call) {
        if (calls.get(key) != call) {
            return false;
        }
        running.remove(key);
        calls.remove(key);
        return true;
    }

    private void setState(DownloadInfo info, int state) {
        info.setState(state);
        info.touch();
        post(info, Event.PROGRESS);
    }

    private enum Event {ADD, START, PROGRESS, FINISH, ERROR, REMOVE}

    private void post(DownloadInfo info, Event event) {
        post(info, event, null, null);
    }

    private void post(final DownloadInfo info, final Event event, final String msg, final Exception e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DownloadListener l = info.getListener();
                if (l == null) {
                    return;
                }
                switch (event) {
                    case ADD:
                        l.onAdd(info);
                        break;
                    case START:
                        l.onStart(info);
                        break;
                    case PROGRESS:
                        l.onProgress(info);
                        break;
                    case FINISH:
                        l.onFinish(info);
                        break;
                    case ERROR:
                        l.onError(info, msg, e);
                        break;
                    case REMOVE:
                        l.onRemove(info);
                        break;
                }
            }
        });
    }
}
