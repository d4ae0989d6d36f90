package tv.douyu.misc.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.orhanobut.logger.MasterLog;
import com.pridelix.wcs.android.upload.WCSUploadTask;
import com.pridelix.wcs.android.upload.WCSUploader;

import java.util.List;

import de.greenrobot.event.EventBus;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.Config;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.view.eventbus.UploaderTasksEvent;

/**
 * Keeps the short-video uploads of WCSUploader going in the background. The screens and the
 * transcoder hand tasks in through the static methods; the uploads go to the upload url each task
 * carries (given by the app's API), one at a time. The service runs while unfinished tasks remain.
 */
public class VideoUploadService extends Service {

    private static final String TAG = "carolupload";

    /**
     * Receives the task changes while no screen has registered its own callback: it stops the
     * service once no task waits or uploads.
     */
    private static final WCSUploader.Callback globalCallback = new WCSUploader.Callback() {
        @Override
        public void onTaskChanged(WCSUploadTask task) {
            MasterLog.f(TAG, "[VideoUploadService] task changed " + task);
            if (!hasUnfinishedTasks(SoraApplication.getInstance())) {
                SoraApplication.getInstance().stopService(new Intent(SoraApplication.getInstance(), VideoUploadService.class));
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The uploader reloads the waiting and uploading tasks from its database when created.
        WCSUploader uploader = WCSUploader.getInstance(this);
        if (uploader.getCallback() == null) {
            uploader.setCallback(globalCallback);
        }
        return START_NOT_STICKY;
    }

    public static WCSUploader.Callback getGlobalCallback() {
        return globalCallback;
    }

    public static void registerCallback(Context context, WCSUploader.Callback callback) {
        WCSUploader.getInstance(context).setCallback(callback);
    }

    /**
     * Queues a task. A task handed in by the transcoder (byUser false) waits paused when the
     * network is mobile and uploading over mobile networks is off; a task the user starts runs.
     */
    public static void startUploadTask(Context context, WCSUploadTask task, boolean byUser) {
        if (task == null) {
            return;
        }
        if (!byUser && !"WIFI".equalsIgnoreCase(DeviceUtils.getNetworkTypeName(context))
                && !Config.getInstance(context).isEnableUploadMobileNetwork()) {
            task.markPaused();
        }
        try {
            WCSUploader uploader = WCSUploader.getInstance(context);
            if (uploader.getCallback() == null) {
                uploader.setCallback(globalCallback);
            }
            uploader.addTask(task);
            startService(context);
        } catch (Exception e) {
            MasterLog.f(TAG, "[startUploadTask] error = " + e);
        }
    }

    /** Stops a waiting or uploading task (it stays in the list as paused). */
    public static void deleteTask(Context context, WCSUploadTask task) {
        if (task != null) {
            WCSUploader.getInstance(context).pauseTask(task);
        }
    }

    /** Takes up a paused task again. */
    public static void continueTask(Context context, WCSUploadTask task) {
        if (task == null) {
            return;
        }
        try {
            WCSUploader.getInstance(context).resumeTask(task);
            startService(context);
        } catch (Exception e) {
            MasterLog.f(TAG, "[continueTask] error = " + e);
        }
    }

    /**
     * Takes a task out of the uploader's list: after it was published, deleted, or before it is
     * queued again with a new token.
     */
    public static void resumeTask(Context context, WCSUploadTask task) {
        if (task != null) {
            WCSUploader.getInstance(context).deleteTask(task);
        }
    }

    /** Pauses every task and tells the video list (UploaderTasksEvent 1). */
    public static void pauseAllTasks(Context context) {
        WCSUploader.getInstance(context).pauseAll();
        EventBus.getDefault().post(new UploaderTasksEvent(1));
    }

    /** Pauses every task before the camera takes over (going live). */
    public static void stopAllTasks(Context context) {
        WCSUploader.getInstance(context).pauseAll();
        context.stopService(new Intent(context, VideoUploadService.class));
    }

    /** On logout: the tasks belong to the user who left, so all of them are dropped. */
    public static void resumeUnfinishedTasks() {
        Context context = SoraApplication.getInstance();
        WCSUploader uploader = WCSUploader.getInstance(context);
        List<WCSUploadTask> tasks = uploader.pauseAll();
        for (WCSUploadTask task : tasks) {
            uploader.deleteTask(task);
        }
        context.stopService(new Intent(context, VideoUploadService.class));
    }

    private static boolean hasUnfinishedTasks(Context context) {
        for (WCSUploadTask task : WCSUploader.getInstance(context).getAllTasks()) {
            if (task.getStatus() == WCSUploadTask.STATUS_WAITING || task.getStatus() == WCSUploadTask.STATUS_UPLOADING) {
                return true;
            }
        }
        return false;
    }

    private static void startService(Context context) {
        try {
            context.startService(new Intent(context, VideoUploadService.class));
        } catch (Exception e) {
            MasterLog.f(TAG, "[startService] error = " + e);
        }
    }
}
