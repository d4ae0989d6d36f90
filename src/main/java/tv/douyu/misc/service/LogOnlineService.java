/*
 * Runs logcat as a child process on one background thread per start and passes the matching lines
 * to up to two callbacks on the main thread. The static methods reach the one live instance set in
 * onCreate. start always stops the previous reader first. The reader field is both the running
 * flag and the token that a thread checks to learn whether it is still current.
 */
package tv.douyu.misc.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.orhanobut.logger.MasterLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import tv.douyu.view.view.LogOnlineWindow;

/**
 * 在线日志: reads the app's logcat output while started and hands each line to the debug screen
 * (callback) and to the floating log window (secondary callback). Lines are filtered by tag
 * (logcat -s) or, in grep mode, by a text the line must contain.
 */
public class LogOnlineService extends Service {

    private static final String TAG = "logOnline";

    /**
     * The service created last. The static entry points go through it, and onDestroy clears it
     * only if it still points to this service.
     */
    private static LogOnlineService instance;

    public interface LogCallback {
        void onLine(String line);

        void onStopped();

        void onStarted();
    }

    public class LogBinder extends Binder {
        public LogOnlineService getService() {
            return LogOnlineService.this;
        }
    }

    private final LogBinder binder = new LogBinder();
    /**
     * Callbacks are always posted through this handler, so onLine, onStarted and onStopped run on
     * the main thread even though the lines come from the reader thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LogCallback callback;
    private LogCallback callbackSecondary;
    private LogOnlineWindow logWindow;

    private boolean useTagFilter;
    private String filterParams = "";
    /**
     * These are volatile because the reader thread and the main thread both write them. read
     * compares reader with its own thread to learn whether it was stopped or replaced.
     */
    private volatile Process process;
    private volatile Thread reader;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        stop();
        if (logWindow != null) {
            logWindow.hideWindow();
            logWindow = null;
        }
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /** Starts reading (again) with the given filter; does nothing while no screen bound the service. */
    public static void startLogging(boolean byTag, String params) {
        if (instance != null) {
            instance.start(byTag, params);
        }
    }

    public static void stopLogging() {
        if (instance != null) {
            instance.stop();
        }
    }

    /** Opens the floating log window over other apps, fed with the running reader's lines. */
    public static void showLogWindow() {
        if (instance != null) {
            if (instance.logWindow == null) {
                instance.logWindow = new LogOnlineWindow(instance);
            }
            instance.logWindow.startLogging();
        }
    }

    public void setCallback(LogCallback callback) {
        this.callback = callback;
    }

    public void setCallbackSecondary(LogCallback callback) {
        this.callbackSecondary = callback;
    }

    public boolean isReaderRunning() {
        return reader != null;
    }

    public boolean isUseTagFilter() {
        return useTagFilter;
    }

    public String getFilterParams() {
        return filterParams;
    }

    /** The logcat arguments of the current filter, as shown in the window's title. */
    public String buildFilterArgs() {
        // In tag mode with params "MyTag:V", this gives "-v time -s MyTag:V". Grep mode or empty
        // params give "-v time", so logcat runs unfiltered and read applies the grep text to each
        // line.
        if (useTagFilter && !TextUtils.isEmpty(filterParams)) {
            return "-v time -s " + filterParams;
        }
        return "-v time";
    }

    private void start(boolean byTag, String params) {
        stop();
        useTagFilter = byTag;
        filterParams = params == null ? "" : params.trim();
        final List<String> command = new ArrayList<>();
        command.add("logcat");
        // Splitting on spaces makes each word its own process argument: "-v time -s A B" becomes
        // logcat, -v, time, -s, A, B.
        for (String arg : buildFilterArgs().split(" ")) {
            command.add(arg);
        }
        // In tag mode logcat already filters the lines, so the reader gets no grep text.
        final String grep = useTagFilter ? null : filterParams;
        reader = new Thread(new Runnable() {
            @Override
            public void run() {
                read(command, grep);
            }
        }, "log-online");
        reader.start();
        notifyState(true);
    }

    private void stop() {
        // Both fields are cleared before the process is destroyed, so the old thread sees that
        // reader is no longer itself and sends no second onStopped.
        Thread running = reader;
        reader = null;
        Process p = process;
        process = null;
        if (p != null) {
            p.destroy();
        }
        // onStopped is posted only if a reader was running; stopping while idle posts nothing.
        if (running != null) {
            running.interrupt();
            notifyState(false);
        }
    }

    private void read(List<String> command, String grep) {
        Thread self = Thread.currentThread();
        try {
            // stderr is merged into the stream, so logcat's error output also arrives as lines.
            Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
            process = p;
            BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line;
            // The loop ends when the stream closes, or when stop or a new start has replaced this
            // thread.
            while (reader == self && (line = in.readLine()) != null) {
                if (TextUtils.isEmpty(grep) || line.contains(grep)) {
                    postLine(line);
                }
            }
            in.close();
        } catch (Exception e) {
            MasterLog.f(TAG, "logcat reader stopped: " + e.getMessage());
        }
        // Only a reader that is still current here clears the flag and reports the stop, that is
        // when logcat ended by itself or failed. For a stopped or replaced reader, stop has
        // already done this.
        if (reader == self) {
            reader = null;
            notifyState(false);
        }
    }

    private void postLine(final String line) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onLine(line);
                }
                if (callbackSecondary != null) {
                    callbackSecondary.onLine(line);
                }
            }
        });
    }

    private void notifyState(final boolean started) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Both callbacks get the same state change; either one may be null.
                for (LogCallback c : new LogCallback[]{callback, callbackSecondary}) {
                    if (c == null) {
                        continue;
                    }
                    if (started) {
                        c.onStarted();
                    } else {
                        c.onStopped();
                    }
                }
            }
        });
    }
}
