/*
 * Runs game APK downloads on top of the okserver DownloadManager, keeping one GameDownloadTask
 * listener per task key in an in-memory list and mirroring task state into one shared Notification
 * object. A start request goes from startDownload to startDownloadTask, which merges the request
 * into the task, and then to doStartDownload. That method creates or reuses the library's
 * DownloadInfo, checks the network, adds or restarts the task and posts the task's callbacks to
 * the main looper. Pause, remove, resume and install events look tasks up by key or package and
 * post through the same handler. Installing keys are saved as a JSON array in shared preferences
 * and reloaded by the constructor.
 */
package tv.douyu.control.manager;

import air.tv.douyu.king.R;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.alibaba.fastjson.JSONArray;
import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.download.HttpUtils;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.OkHttpUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.Config;
import tv.douyu.control.manager.task.GameDownloadTask;
import tv.douyu.framework.broadcast.GameDownloadReceiver;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.GameDownloadBean;
import tv.douyu.view.activity.DownloadRemindDialogActivity;
import tv.douyu.view.eventbus.DownloadGameRefreashEvent;

/**
 * A process-wide singleton reached through getInstance. The task and key lists are plain
 * ArrayLists, while the notification id map is a synchronized map.
 */
public class GameDownloadManager {

    public static final  String SP_NAME_GAME_DOWNLOAD       = "sp_game_download";
    public static final  String KEY_LAST_DOWN_TIME         = "key_last_down_time";
    public static final  String KEY_INSTALLING_TASK        = "key_installing_task";
    /**
     * 259200000 = 3 × 24 × 60 × 60 × 1000, so three days; removeExpiredTasks drops tasks whose
     * last date is older than this, unless their state is 4.
     */
    public static final  long   CACHE_EXPIRE_MS            = 259200000L;
    public static final  String SPEED_UNIT_KB              = " KB/s";
    public static final  String SPEED_UNIT_MB              = " MB/s";
    public static final  String EXTRA_TASK_KEY             = "taskKey";
    public static final  String EXTRA_INSTALL_APK          = "instalApk";
    /**
     * 15000 ms = 15 s. getActiveTaskKeys counts a task in state 5 as active only when its last
     * date falls inside this window.
     */
    public static final  long   ACTIVE_WINDOW_MS           = 15000L;
    /**
     * Compared with SoraApplication.getNetworkType(); any other type on a connected device is
     * treated as mobile data by checkNetworkAllowed.
     */
    public static final  String NETWORK_WIFI                = "WIFI";
    private static       GameDownloadManager instance;
    /**
     * Cleared by showErrorToastOnce and set back by a 5-second timer, so repeated error calls show
     * at most one toast per window.
     */
    private boolean canShowErrorToast = true;
    /**
     * Every task handed out so far. obtainTaskByTag and obtainTaskByPackage append a new task when
     * nothing matches, and removeDownload takes tasks out.
     */
    private List<GameDownloadTask> tasks;
    /**
     * addInstallingTask does not check for duplicates, and List.remove in removeInstallingTask
     * drops only the first match.
     */
    private List<String> installingTaskKeys;
    /**
     * Filled by doStartDownload each time it creates a library task, without duplicates;
     * resumePendingTasks restarts every key listed here.
     */
    private List<String> waitingTaskKeys;
    private NotificationManager notificationManager;
    /**
     * Maps a notification id to its task key; ids are bound by notificationIdFor and freed by
     * removeNotificationId.
     */
    private Map<Integer, String> notificationIds = Collections.synchronizedMap(new HashMap<Integer, String>());
    /**
     * One Notification reused for every task; each show or update method rewrites its content view
     * and flags before notify. The update, installed, paused and stopped methods do nothing until
     * showNotification has created it.
     */
    private Notification notification;
    private Handler mainHandler;

    /**
     * Creates the instance lazily on the first call. The constructor reads a system service and
     * shared preferences through SoraApplication, so the application object must exist first.
     */
    public static GameDownloadManager getInstance() {
        if (null == instance) instance = new GameDownloadManager();
        return instance;
    }

    private GameDownloadManager() {

        tasks = new ArrayList<>();
        installingTaskKeys = new ArrayList<>();
        waitingTaskKeys = new ArrayList<>();
        notificationManager = ((NotificationManager) SoraApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE));

        // Must run after installingTaskKeys is created on the line above, because it appends the
        // saved keys to that list.
        loadInstallingTasks();

        if (null == mainHandler) {
            // Callbacks posted through this handler run on the main thread whatever thread called
            // the manager.
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * Copies url, file name, key and bean fields from each DownloadInfo the library holds into the
     * task for that key. obtainTaskByTag creates tasks for keys not yet listed, so this also
     * rebuilds the task list after start-up. The file name is derived from the URL, not read from
     * the info.
     */
    public void refreshTaskInfo() {
        List<DownloadInfo> downloadInfoList = DownloadManager.getInstance().getAllTask();
        if (downloadInfoList != null && !downloadInfoList.isEmpty()) {
            for (DownloadInfo downloadInfo : downloadInfoList) {

                GameDownloadTask gameDownloadTask = obtainTaskByTag(downloadInfo.getTaskKey());
                // The data may be null; then only the url, file name and key are refreshed.
                GameDownloadBean gameDownloadBean = (GameDownloadBean) downloadInfo.getData();

                if (gameDownloadTask != null) {
                    String fileName = HttpUtils.getUrlFileName(downloadInfo.getUrl());
                    gameDownloadTask.setUrl(downloadInfo.getUrl());
                    gameDownloadTask.setFileName(fileName);
                    gameDownloadTask.setGameId(downloadInfo.getTaskKey());
                    if (gameDownloadBean != null) {
                        gameDownloadTask.setType(gameDownloadBean.getDottype());
                        gameDownloadTask.setTaskName(gameDownloadBean.getTitle());
                        gameDownloadTask.setPackageName(gameDownloadBean.getApk_package());
                        gameDownloadTask.setImageurl(gameDownloadBean.getImageUrl());
                    }
                }
            }
        }
    }

    /**
     * Restarts a task from what the library stored for the key: the url comes from the
     * DownloadInfo, and package, title, image and type come from its bean. The info is read
     * without a null check, so the key must already be known to the library. Nothing starts when
     * the bean is null.
     */
    public void startDownloadByKey(Context context, String tag, boolean canShowStartFlag, boolean isLeaveWifi) {

        DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfo(tag);
        GameDownloadBean downloadBean = (GameDownloadBean) downloadInfo.getData();
        if (downloadBean != null) {
            GameDownloadManager.getInstance().startDownloadTask(context, tag, downloadInfo.getUrl(), downloadBean.getApk_package(), downloadBean.getTitle(), downloadBean.getImageUrl(), canShowStartFlag, isLeaveWifi, downloadBean.getDottype());
        }
    }

    /**
     * Uses the mobile-network check and an empty type.
     */
    public void startDownload(Context context, String tag, String url, String packageName, String taskName, String imageUrl, boolean canShowStartFlag) {
        startDownloadTask(context, tag, url, packageName, taskName, imageUrl, canShowStartFlag, false, "");
    }

    public void startDownload(Context context, String tag, String url, String packageName, String taskName, String imageUrl, boolean canShowStartFlag, boolean isLeaveWifi) {
        startDownloadTask(context, tag, url, packageName, taskName, imageUrl, canShowStartFlag, isLeaveWifi, "");
    }

    /**
     * Keeps the mobile-network check and passes the caller's type.
     */
    public void startDownload(Context context, String tag, String url, String packageName, String taskName, String imageUrl, boolean canShowStartFlag, String type) {
        startDownloadTask(context, tag, url, packageName, taskName, imageUrl, canShowStartFlag, false, type);
    }

    /**
     * Rejects an empty key or url with an error toast and a log line before any task is created.
     * Otherwise it merges the request into the task for the key and hands that task to
     * doStartDownload.
     */
    public void startDownloadTask(Context context, final String tag, String url, String packageName, String taskName, String imageUrl, boolean canShowStartFlag, boolean isLeaveWifi, String type) {
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(url)) {
            ToastUtils.showToast("下载内容异常!");
            MasterLog.g("下载内容地址或者游戏id为空");
            return;
        }

        GameDownloadTask downloadTask = GameDownloadManager.getInstance().obtainTaskByTag(tag);

        if (downloadTask != null) {

            // A task with no game id has only just come from obtainTaskByTag, so every field is
            // filled in. For example, the first start for key "g1" sets gameId to "g1" and the
            // file name to the last part of the url.
            if (TextUtils.isEmpty(downloadTask.getGameId())) {

                String fileName = HttpUtils.getUrlFileName(url);

                downloadTask.setUrl(url);
                downloadTask.setFileName(fileName);
                downloadTask.setGameId(tag);
                downloadTask.setType(type);
            } else {
                // For a known task only a changed url is copied, and the file name is recomputed
                // from it; the stored type is kept.
                if (!downloadTask.getUrl().equals(url)) {
                    downloadTask.setUrl(url);
                    String fileName = HttpUtils.getUrlFileName(url);
                    if (!downloadTask.getFileName().equals(fileName)) {
                        downloadTask.setFileName(fileName);
                    }
                }
            }
            // Name, package and image always take the latest request's values, even for a task
            // whose url did not change.
            downloadTask.setTaskName(taskName);
            downloadTask.setPackageName(packageName);
            downloadTask.setImageurl(imageUrl);
        }
        doStartDownload(context, downloadTask, canShowStartFlag, isLeaveWifi, type);

    }

    /**
     * Runs the steps of a start in order. It stops early when there is no task or url or no
     * network. It builds or refreshes the bean, creates the library task, records the key as
     * waiting, and attaches the task as listener. It then either pauses for mobile data or adds or
     * restarts the download, posts onWait or onConnecting, and shows the toast and notification.
     */
    private void doStartDownload(final Context context, final GameDownloadTask downloadTask, boolean canShowStartFlag, boolean isLeaveWifi, String type) {
        GameDownloadBean downloadBean = null;

        if (downloadTask == null) {
            return;
        }

        String url = downloadTask.getUrl();

        if (TextUtils.isEmpty(url)) {
            return;
        }

        // When offline it returns before the library is touched, so the key is not added to the
        // waiting list.
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            ToastUtils.showToast(SoraApplication.getInstance().getString(R.string.download_error_toast));
            return;
        }

        DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfo(downloadTask.getTag());

        // With no stored info, any file already at the target path under the same name is deleted,
        // so the download starts from zero, and a new bean is built from the task. Otherwise
        // downloadBean stays null, the stored bean is updated in place, and the type flows from
        // the bean back into the task.
        if (downloadInfo == null) {
            String _path = DownloadManager.getInstance().getTargetFolder() + File.separator + downloadTask.getFileName();
            File _file = new File(_path);
            if (_file != null && _file.exists()) {
                HttpUtils.deleteFile(_file.getAbsolutePath());
            }
            downloadBean = new GameDownloadBean(downloadTask.getImageurl(), downloadTask.getPackageName(), downloadTask.getGameId(), downloadTask.getTaskName(), downloadTask.getType());
        } else {
            GameDownloadBean bean = (GameDownloadBean) downloadInfo.getData();
            if (bean != null) {
                bean.setImageurl(downloadTask.getImageurl());
                bean.setApk_package(downloadTask.getPackageName());
                bean.setTitle(downloadTask.getTaskName());
                downloadInfo.setData(bean);
                downloadTask.setType(bean.getDottype());
            }
        }

        // Called both for new keys and for keys the library already knows; the task is passed as
        // the listener.
        DownloadManager.getInstance().createTask(downloadTask.getFileName(), downloadTask.getTag(), downloadBean, OkHttpUtils.get().url(downloadTask.getUrl()).build(), downloadTask);
        addWaitingTask(downloadTask.getTag());

        // Read again after createTask so the listener and state come from the info the library now
        // holds for the key.
        final DownloadInfo info = DownloadManager.getInstance().getDownloadInfo(downloadTask.getTag());
        info.setListener(downloadTask);
        // Aligns the task's own status with the library state before any callback is posted.
        downloadTask.translateStatus(info.getState());

        int downloadProgress = 0;
        if (info != null) {
            // Progress is treated as a fraction and scaled for a bar whose maximum is 100. For
            // example, 0.437 × 100 = 43.7, and intValue gives 43.
            BigDecimal progress = (new BigDecimal(info.getProgress())).multiply(new BigDecimal(100));
            downloadProgress = progress.intValue();
        }

        // The network check only runs (and may show the remind dialog) when the caller did not allow mobile data
        if (!isLeaveWifi && !GameDownloadManager.getInstance().checkNetworkAllowed(context, downloadTask.getTag())) {
            MasterLog.g("text_ym", "移动网络下载，暂停任务" + downloadTask.getTaskName() + " || taskKey:" + downloadTask.getTag());
            showNotification(context, downloadTask.getTag(), downloadTask.getNotiFileName(), downloadProgress);
            GameDownloadManager.getInstance().pauseDownload(context, downloadTask.getTag());
            info.setState(3);
            return;
        } else {
            String _path = DownloadManager.getInstance().getTargetFolder() + File.separator + downloadTask.getFileName();
            File _file = new File(_path);
            // info is already in use above, so the choice depends on the file. An existing partial
            // file means addTask continues the download. If there is no file, for example because
            // it was deleted after the info was recorded, progress is reset to 0, type and file
            // name are synced, and restartTask begins again.
            if (info == null || _file.exists()) {
                MasterLog.g("text_ym", "开始下载" + downloadTask.getTaskName() + " || taskKey:" + downloadTask.getTag());
                DownloadManager.getInstance().addTask(downloadTask.getTag(), downloadTask);
            } else {
                MasterLog.g("text_ym", "重新下载" + downloadTask.getTaskName() + " || taskKey:" + downloadTask.getTag());
                GameDownloadBean bean = (GameDownloadBean) info.getData();
                bean.setDottype(type);
                info.setData(bean);
                info.setProgress(0f);
                downloadTask.setType(type);
                // The names can differ when startDownloadTask recomputed the file name after a url
                // change.
                if (!info.getFileName().equals(downloadTask.getFileName())) {
                    info.setFileName(downloadTask.getFileName());
                }
                DownloadManager.getInstance().restartTask(downloadTask.getTag());
            }
        }

        DownloadInfo downloadInfo1 = DownloadManager.getInstance().getDownloadInfo(downloadTask.getTag());
        // State is read after the add or restart. State 1 posts onWait, the same state
        // showNotification shows as waiting; every other state posts onConnecting.
        if (downloadInfo1 != null && downloadInfo1.getState() == 1) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    downloadTask.onWait();
                }
            });
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    downloadTask.onConnecting();
                }
            });
        }

        // The start toast appears only when the caller asks for it.
        if (canShowStartFlag) {
                ToastUtils.showToast(context.getString(R.string.download_start_toast));
        }

        // Uses the progress read near the top of this method, before any reset in the restart
        // branch.
        showNotification(context, downloadTask.getTag(), downloadTask.getNotiFileName(), downloadProgress);


    }


    /**
     * For each task the library knows, reruns doStartDownload with the start toast and mobile
     * check on. It then posts a callback by the resulting state: 1 gives onWait, 2 gives onStart,
     * 5 gives onError(""), and other states get nothing. These posts go after the ones
     * doStartDownload made, and one handler runs them in order.
     */
    public void resumeAllTasks(final Context context) {
        for (final GameDownloadTask downloadTask : tasks) {
            if (DownloadManager.getInstance().getDownloadInfo(downloadTask.getTag()) != null) {
                doStartDownload(context, downloadTask, true, false, downloadTask.getType());
                DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfo(downloadTask.getTag());
                if (downloadInfo != null) {
                    switch (downloadInfo.getState()) {
                        case 1:
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    downloadTask.onWait();
                                }
                            });
                            break;
                        case 2:
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    downloadTask.onStart();
                                }
                            });
                            break;
                        case 5:
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    downloadTask.onError("");
                                }
                            });
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Restarts every waiting key. addWaitingTask inside doStartDownload finds each key already
     * present, so the list being iterated is not changed.
     */
    public void resumePendingTasks(final Context context) {
        for (String tag : waitingTaskKeys) {
            // For a non-empty key this never returns null, because an unknown key gets a new task.
            GameDownloadTask downloadTask = obtainTaskByTag(tag);
            if (tag != null) {
                doStartDownload(context, downloadTask, true, false, downloadTask.getType());
            }
        }
    }

    /**
     * For each task, onPause is posted before the library is asked to pause it; the waiting list
     * is left as it is.
     */
    public void pauseAllTasks() {
        for (final GameDownloadTask downloadTask : tasks) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    downloadTask.onPause();
                }
            });
            DownloadManager.getInstance().pauseTask(downloadTask.getTag());
        }
    }

    /**
     * Keys that match no listed task are ignored; matching tasks get onPause posted and are paused
     * in the library.
     */
    public void pauseTasks(List<String> tags) {

        for (final GameDownloadTask downloadTask : tasks) {
            if (tags.contains(downloadTask.getTag())) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        downloadTask.onPause();
                    }
                });
                DownloadManager.getInstance().pauseTask(downloadTask.getTag());
            }
        }

    }

    /**
     * Pauses the library task, posts onPause, and shows a pause toast naming the task, or its file
     * name when the name is empty. The key stays in the waiting list, unlike with pauseTask.
     */
    public void pauseDownload(Context context, final String tag) {
        DownloadManager.getInstance().pauseTask(tag);

        final GameDownloadTask downloadTask = GameDownloadManager.getInstance().obtainTaskByTag(tag);
        if (downloadTask != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    downloadTask.onPause();
                }
            });
        }
        ToastUtils.showToast(String.format(context.getString(R.string.download_pause_toast), TextUtils.isEmpty(downloadTask.getTaskName()) ? downloadTask.getFileName() : downloadTask.getTaskName()));
    }

    /**
     * Drops the key from the waiting list, then removes the library task with its flag set to
     * true. The remaining cleanup runs on the main thread. cancelNotification runs before
     * removeNotificationId, so the id still resolves to this key; in the other order a fresh id
     * would be bound and the shown entry would stay. Nothing more happens when the library has no
     * info or no task matches.
     */
    public void removeDownload(final String tag) {
        removeWaitingTask(tag);
        DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfo(tag);
        if (downloadInfo != null) {
            final GameDownloadBean gameDownloadBean = (GameDownloadBean) downloadInfo.getData();
            DownloadManager.getInstance().removeTask(tag, true);
            final GameDownloadTask task = GameDownloadManager.getInstance().findTaskByTag(tag);
            if (task != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        task.onRecovery();
                        GameDownloadManager.getInstance().cancelNotification(tag);
                        ToastUtils.showToast(String.format("删除下载任务%1$s成功", TextUtils.isEmpty(gameDownloadBean.getTitle()) ? "" : gameDownloadBean.getTitle()));
                        tasks.remove(task);
                        removeNotificationId(tag);
                        EventBus.getDefault().post(new DownloadGameRefreashEvent(true, tag));
                    }
                });
            }
        }
    }

    /**
     * Gets or creates a task; an empty or null key gives null. A new task has only its tag set,
     * and startDownloadTask relies on its empty game id to treat it as fresh.
     */
    public GameDownloadTask obtainTaskByTag(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            for (GameDownloadTask downloadTask : tasks) {
                if (tag.equals(downloadTask.getTag())) {
                    return downloadTask;
                }
            }

            GameDownloadTask downloadTask = new GameDownloadTask();
            downloadTask.setTag(tag);
            tasks.add(downloadTask);
            return downloadTask;
        }

        return null;
    }

    /**
     * Lookup only: unlike obtainTaskByTag, it never adds to the task list.
     */
    public GameDownloadTask findTaskByTag(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            for (GameDownloadTask downloadTask : tasks) {
                if (tag.equals(downloadTask.getTag())) {
                    return downloadTask;
                }
            }

            return null;
        }

        return null;
    }


    /**
     * Matches by package, and on a miss adds a task that has only a package and no tag, so install
     * events for unknown packages also grow the list.
     */
    public GameDownloadTask obtainTaskByPackage(String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            for (GameDownloadTask downloadTask : tasks) {
                if (packageName.equals(downloadTask.getPackageName())) {
                    return downloadTask;
                }
            }

            GameDownloadTask downloadTask = new GameDownloadTask();
            downloadTask.setPackageName(packageName);
            tasks.add(downloadTask);
            return downloadTask;
        }

        return null;
    }

    /**
     * Posts onGameInstalled on the main thread for the task matched or created by package.
     */
    public void notifyGameInstalled(String packageName) {

        final GameDownloadTask task = obtainTaskByPackage(packageName);
        if (task != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    task.onGameInstalled();
                }
            });
        }
    }

    /**
     * Posts onGameUninstalled the same way as notifyGameInstalled.
     */
    public void notifyGameUninstalled(String packageName) {

        final GameDownloadTask task = obtainTaskByPackage(packageName);
        if (task != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    task.onGameUninstalled();
                }
            });
        }
    }

    /**
     * Creates the shared notification once, choosing the icon by SDK level, then rebuilds its
     * content view on each call. It shows a progress bar out of 100 at result, the name, the
     * downloading text and a speed of "0 " + " KB/s". A tap broadcasts to GameDownloadReceiver
     * with the task key. In state 1 the text reads waiting and the bar and speed are hidden.
     */
    private void showNotification(Context context, String tag, String dfileName, int result) {
        if (notification == null) {
            notification = new Notification();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                notification.icon = R.drawable.umeng_push_notification_default_small_icon;
            } else {
                notification.icon = R.drawable.icon_launcher;
            }

            notification.defaults = Notification.DEFAULT_LIGHTS;
        }

        notification.tickerText = context.getString(R.string.download_notify_state_dowloading);
        RemoteViews remoteView = new RemoteViews(SoraApplication.getInstance().getPackageName(), R.layout.view_remoteview_game_download);
        notification.contentView = remoteView;
        // ORed into the shared flags, while the installed, paused and stopped methods assign flags
        // outright and clear ongoing.
        notification.flags |= Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
        notification.contentView.setProgressBar(R.id.noti_pd, 100, result, false);
        Intent intent = new Intent(SoraApplication.getInstance(), GameDownloadReceiver.class);
        intent.putExtra(EXTRA_TASK_KEY, tag);
        // The task's notification id is the request code, so each task has its own PendingIntent
        // and FLAG_UPDATE_CURRENT only refreshes that task's extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationIdFor(tag), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = pendingIntent;

        notification.contentView.setTextViewText(R.id.noti_tv, dfileName);
        notification.when = System.currentTimeMillis();
        notification.contentView.setTextViewText(R.id.noti_state, context.getString(R.string.download_notify_state_dowloading));
        notification.contentView.setTextViewText(R.id.noti_speed, "0 " + SPEED_UNIT_KB);
        notification.contentView.setViewVisibility(R.id.noti_pd, View.VISIBLE);
        notification.contentView.setViewVisibility(R.id.noti_speed, View.VISIBLE);
        DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfo(tag);
        if (downloadInfo != null && downloadInfo.getState() == 1) {
            notification.contentView.setTextViewText(R.id.noti_state, context.getString(R.string.download_notify_state_waiting));
            notification.contentView.setViewVisibility(R.id.noti_pd, View.GONE);
            notification.contentView.setViewVisibility(R.id.noti_speed, View.GONE);
        }

        // The same id for a key means a later notify replaces that task's entry instead of adding
        // one.
        notificationManager.notify(notificationIdFor(tag), notification);
    }

    /**
     * Redraws the downloading entry with progress and formatted speed. flags is first reset to
     * NO_CLEAR, which drops the auto-cancel left by the other methods, then ongoing is added. The
     * previous contentIntent is kept.
     */
    public void updateProgressNotification(String tag, int progress, long bytesPerSecond, String dfileName) {
        if (notification != null) {
            final RemoteViews remoteView = new RemoteViews(SoraApplication.getInstance().getPackageName(), R.layout.view_remoteview_game_download);
            notification.contentView = remoteView;
            notification.flags = Notification.FLAG_NO_CLEAR;
            notification.tickerText = SoraApplication.getInstance().getString(R.string.download_notify_state_dowloading);
            notification.contentView.setTextViewText(R.id.noti_tv, dfileName);
            notification.flags |= Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
            notification.contentView.setTextViewText(R.id.noti_state, SoraApplication.getInstance().getString(R.string.download_notify_state_dowloading));
            notification.contentView.setTextViewText(R.id.noti_speed, formatSpeed(bytesPerSecond));
            notification.contentView.setProgressBar(R.id.noti_pd, 100, progress, false);
            notification.contentView.setViewVisibility(R.id.noti_pd, View.VISIBLE);
            notification.contentView.setViewVisibility(R.id.noti_speed, View.VISIBLE);
            notificationManager.notify(notificationIdFor(tag), notification);

        }
    }

    /**
     * The tap intent adds EXTRA_INSTALL_APK = true. It uses the same request code as
     * showNotification, so FLAG_UPDATE_CURRENT updates the extras of that task's PendingIntent.
     * FLAG_AUTO_CANCEL replaces ongoing, so the entry can be dismissed.
     */
    public void showInstalledNotification(String tag, String dfileName) {
        if (notification != null) {
            Intent intent = new Intent(SoraApplication.getInstance(), GameDownloadReceiver.class);
            intent.putExtra(EXTRA_TASK_KEY, tag);
            intent.putExtra(EXTRA_INSTALL_APK, true);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(SoraApplication.getInstance(), notificationIdFor(tag), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            final RemoteViews remoteView = new RemoteViews(SoraApplication.getInstance().getPackageName(), R.layout.view_remoteview_game_download);
            notification.contentView = remoteView;
            notification.contentIntent = pendingIntent;
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notification.contentView.setTextViewText(R.id.noti_tv, dfileName);
            notification.tickerText = SoraApplication.getInstance().getString(R.string.download_notify_state_dowloaded);
            notification.contentView.setTextViewText(R.id.noti_state, SoraApplication.getInstance().getString(R.string.download_notify_state_dowloaded));
            notification.contentView.setViewVisibility(R.id.noti_pd, View.GONE);
            notification.contentView.setViewVisibility(R.id.noti_speed, View.GONE);
            notificationManager.notify(notificationIdFor(tag), notification);
        }
    }

    /**
     * Shows the pause text with bar and speed hidden, and keeps the previous contentIntent.
     */
    public void showPausedNotification(String tag, String dfileName) {
        if (notification != null) {
            final RemoteViews remoteView = new RemoteViews(SoraApplication.getInstance().getPackageName(), R.layout.view_remoteview_game_download);
            notification.contentView = remoteView;
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notification.tickerText = SoraApplication.getInstance().getString(R.string.download_notify_state_pause);
            notification.contentView.setTextViewText(R.id.noti_tv, dfileName);
            notification.contentView.setTextViewText(R.id.noti_state, SoraApplication.getInstance().getString(R.string.download_notify_state_pause));
            notification.contentView.setViewVisibility(R.id.noti_pd, View.GONE);
            notification.contentView.setViewVisibility(R.id.noti_speed, View.GONE);
            notificationManager.notify(notificationIdFor(tag), notification);

        }
    }

    /**
     * Shows the same strings and layout as showPausedNotification.
     */
    public void showStoppedNotification(String tag, String dfileName) {

        if (notification != null) {
            final RemoteViews remoteView = new RemoteViews(SoraApplication.getInstance().getPackageName(), R.layout.view_remoteview_game_download);
            notification.contentView = remoteView;
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notification.tickerText = SoraApplication.getInstance().getString(R.string.download_notify_state_pause);
            notification.contentView.setTextViewText(R.id.noti_tv, dfileName);
            notification.contentView.setTextViewText(R.id.noti_state, SoraApplication.getInstance().getString(R.string.download_notify_state_pause));
            notification.contentView.setViewVisibility(R.id.noti_pd, View.GONE);
            notification.contentView.setViewVisibility(R.id.noti_speed, View.GONE);
            notificationManager.notify(notificationIdFor(tag), notification);
        }
    }

    /**
     * Resolves the id through notificationIdFor, which binds a new id if the key has none, and
     * cancels the entry under that id.
     */
    public void cancelNotification(String tag) {
        if (notificationManager != null) {
            notificationManager.cancel(notificationIdFor(tag));
        }
    }

    // Returns the notification id bound to the task key, binding the next free id when there is none yet
    private synchronized int notificationIdFor(String taskKey) {
        // With an empty map the first id is 0.
        int maxId = -1;
        for (Integer id : notificationIds.keySet()) {
            maxId = maxId < id ? id : maxId;
            String tag = notificationIds.get(id);
            // An empty or null key never matches, so each call with one binds a fresh id. For the
            // map {0:"a", 1:"b"}, key "b" returns 1.
            if (!TextUtils.isEmpty(taskKey) && taskKey.equals(notificationIds.get(id))) {
                return id;
            }
        }
        // The new id is one above the largest, so freed ids below it are not reused. For {0:"a",
        // 2:"c"}, a new key "d" gets 3.
        maxId += 1;
        notificationIds.put(maxId, taskKey);
        return maxId;
    }

    /**
     * Walks the entries with an iterator so that matching entries can be removed during the walk.
     */
    private void removeNotificationId(String tag) {

        Iterator iterator = notificationIds.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            if (entry.getValue() == tag) {
                iterator.remove();
            }
        }
    }


    /**
     * Converts bytes per second to KB/s, or MB/s once the KB value passes 999, with two decimals
     * and rounding mode 4 (ROUND_HALF_UP). For example, 2,500,000 gives 2441.4 KB, so it divides
     * by 1,048,576 and returns "2.38 MB/s". 512,000 gives "500.0 KB/s".
     */
    private String formatSpeed(long bytesPerSecond) {
        BigDecimal speed = new BigDecimal(bytesPerSecond);
        BigDecimal temp = speed.divide(new BigDecimal(1024));
        if (temp.floatValue() > 999) {
            return speed.divide((new BigDecimal(1024).multiply(new BigDecimal(1024))), 2, 4).floatValue() + SPEED_UNIT_MB;
        } else {
            return speed.divide(new BigDecimal(1024), 2, 4).floatValue() + SPEED_UNIT_KB;
        }
    }

    /**
     * Compares the text between the last "_" and the first ".apk" of the stored file name. For
     * "game_1.2.3.apk" that is "1.2.3". Returns false when the key has no info or either marker is
     * missing.
     */
    public boolean isSameVersion(String tag, String version) {
        boolean res = false;
        DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfo(tag);
        if (downloadInfo != null) {
            int nameStart = downloadInfo.getFileName().lastIndexOf("_");
            int nameEnd = downloadInfo.getFileName().indexOf(".apk");
            if (nameStart != -1 && nameEnd != -1) {
                MasterLog.g("GameDownloadManager.CheckVersion : curVersion", downloadInfo.getFileName().substring(nameStart + 1, nameEnd));
                MasterLog.g("GameDownloadManager.CheckVersion : newVersion", version);
                res = TextUtils.equals(downloadInfo.getFileName().substring(nameStart + 1, nameEnd), version);
            }
        }
        return res;
    }

    /**
     * Wraps the single key in a list for showRemindDialog.
     */
    public void showRemindDialogForTask(Context context, String tag) {
        ArrayList<String> list = new ArrayList<>();
        list.add(tag);
        showRemindDialog(context, list);
    }

    /**
     * Pauses the listed tasks before opening the dialog, which receives the keys under
     * "arg_task_tag". FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the activity.
     */
    public void showRemindDialog(Context context, ArrayList<String> tagList) {
        pauseTasks(tagList);
        Intent intent = new Intent(context, DownloadRemindDialogActivity.class);
        intent.putStringArrayListExtra("arg_task_tag", tagList);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * commit writes synchronously on the calling thread.
     */
    public void saveLastDownTime(Context context, long time) {
        context.getSharedPreferences(SP_NAME_GAME_DOWNLOAD,
                Context.MODE_PRIVATE).edit().putLong(KEY_LAST_DOWN_TIME, time).commit();
    }

    /**
     * Returns -1 when no time has been saved.
     */
    public long getLastDownTime(Context context) {
        return context.getSharedPreferences(SP_NAME_GAME_DOWNLOAD,
                Context.MODE_PRIVATE).getLong(KEY_LAST_DOWN_TIME, -1L);
    }

    /**
     * Returns false only when the device is connected, the type is not WIFI and Config disables
     * downloads on mobile data. In that case it also opens the remind dialog, which pauses the
     * task. A disconnected device returns true.
     */
    public boolean checkNetworkAllowed(Context context, String tag) {
        if (!NETWORK_WIFI.equals(SoraApplication.getInstance().getNetworkType())
                && SoraApplication.getInstance().isNetworkConnected()
                && !Config.getInstance(SoraApplication.getInstance()).isEnableDownloadMobileNetwork()) {
            showRemindDialogForTask(context, tag);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Pauses the tasks getActiveTaskKeys selects, without showing a dialog.
     */
    public void pauseActiveTasks() {
        pauseTasks(getActiveTaskKeys());
    }

    /**
     * Shows the dialog only when at least one task counts as active.
     */
    public void remindActiveTasks(Context context) {
        ArrayList<String> activeTaskKeys = getActiveTaskKeys();
        if (activeTaskKeys.size() > 0) {
            showRemindDialog(context, activeTaskKeys);
        }
    }

    /**
     * Selects tasks in state 1 or 2, and tasks in state 5 whose last date is within
     * ACTIVE_WINDOW_MS. For example, state 5 with a last date 10 s ago is included, and one 20 s
     * ago is not.
     */
    public ArrayList<String> getActiveTaskKeys() {
        List<DownloadInfo> allDowngameList = DownloadManager.getInstance().getAllTask();
        ArrayList<String> keys = new ArrayList<>();
        for (DownloadInfo downloadInfo : allDowngameList) {
            if ((System.currentTimeMillis() - downloadInfo.getLastdate() <= ACTIVE_WINDOW_MS
                    && downloadInfo.getState() == 5)
                    || downloadInfo.getState() == 2
                    || downloadInfo.getState() == 1) {
                keys.add(downloadInfo.getTaskKey());
            }
        }
        return keys;
    }

    /**
     * Collects infos in state 3, the same state doStartDownload forces after a mobile-network
     * pause.
     */
    public ArrayList<DownloadInfo> getFinishedTasks() {
        List<DownloadInfo> allDowngameList = DownloadManager.getInstance().getAllTask();
        ArrayList<DownloadInfo> downloadInfos = new ArrayList<>();
        for (DownloadInfo downloadInfo : allDowngameList) {
            if (downloadInfo.getState() == 3) {
                downloadInfos.add(downloadInfo);
            }
        }
        return downloadInfos;
    }

    /**
     * Keeps state-4 infos that have a bean, whose file still exists in the target folder, and for
     * whose package DeviceUtils returns -999.
     */
    public ArrayList<DownloadInfo> getInstalledReadyTasks(Context context) {
        List<DownloadInfo> allDowngameList = DownloadManager.getInstance().getAllTask();
        ArrayList<DownloadInfo> downloadInfos = new ArrayList<>();
        for (DownloadInfo downloadInfo : allDowngameList) {
            if (downloadInfo.getState() == 4) {
                GameDownloadBean gameDownloadBean = (GameDownloadBean) downloadInfo.getData();
                String filePath = DownloadManager.getInstance().getTargetFolder() + File.separator + downloadInfo.getFileName();
                File file = new File(filePath);
                if (gameDownloadBean != null) {
                    int versionCode = DeviceUtils.getVersionCodeByPackage(context, gameDownloadBean.getApk_package());
                    if (versionCode == -999 && file.exists()) {
                        downloadInfos.add(downloadInfo);
                    }
                }
            }
        }
        return downloadInfos;
    }

    /**
     * Collects the keys first and removes them in a second loop, so the library's list is not
     * changed while it is being read. The logged age uses integer division, so 4.5 days prints as
     * 4.
     */
    public void removeExpiredTasks() {
        List<DownloadInfo> allDowngameList = DownloadManager.getInstance().getAllTask();
        List<String> expiredKeys = new ArrayList<>();
        for (DownloadInfo downloadInfo : allDowngameList) {
            if ((System.currentTimeMillis() - downloadInfo.getLastdate() > CACHE_EXPIRE_MS)
                && downloadInfo.getState() != 4) {
                MasterLog.g("游戏下载缓存时间：" + (System.currentTimeMillis() - downloadInfo.getLastdate()) / (24 * 60 * 60 * 1000) + "天");
                expiredKeys.add(downloadInfo.getTaskKey());
            }
        }
        for (String taskKey : expiredKeys) {
            DownloadManager.getInstance().removeTask(taskKey, true);
        }
    }

    /**
     * The first call shows the toast and starts a 5 s timer. Calls before the timer's onFinish
     * show nothing, and the first call after it shows the toast again.
     */
    public void showErrorToastOnce() {
        if (canShowErrorToast) {
            ToastUtils.showToast(SoraApplication.getInstance().getString(R.string.download_error_toast), 0);
            canShowErrorToast = false;
            new CountDownTimer(5000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    canShowErrorToast = true;
                }
            }.start();
        }
    }

    /**
     * The key is only held in memory until saveInstallingTasks writes it out.
     */
    public void addInstallingTask(String taskKey) {
        if (installingTaskKeys != null) {
            installingTaskKeys.add(taskKey);
        }
    }

    public void removeInstallingTask(String taskKey) {
        if (installingTaskKeys != null) {
            installingTaskKeys.remove(taskKey);
        }
    }

    public boolean isInstalling(String taskKey) {
        return installingTaskKeys != null && installingTaskKeys.contains(taskKey);
    }

    /**
     * Cancels by each task's id; tasks without one are bound a new id on the way.
     */
    public void cancelAllNotifications() {
        for (GameDownloadTask task : tasks) {
            notificationManager.cancel(notificationIdFor(task.getTag()));
        }
    }

    /**
     * Duplicate keys are skipped, which resumePendingTasks relies on while iterating.
     */
    public void addWaitingTask(String taskKey) {
        if (waitingTaskKeys != null && !waitingTaskKeys.contains(taskKey)) {
            waitingTaskKeys.add(taskKey);
        }
    }

    public void removeWaitingTask(String taskKey) {
        waitingTaskKeys.remove(taskKey);
    }

    /**
     * Replaces the saved value with the full current list as one JSON array string, committed
     * synchronously.
     */
    public void saveInstallingTasks() {
        JSONArray jsonArray = new JSONArray();
        for (String taskKey : installingTaskKeys) {
            MasterLog.g("GameDownloadManager.saveInstallingTask", "taskKey : " + taskKey);
            jsonArray.add(taskKey);
        }
        SoraApplication.getInstance()
                .getSharedPreferences(SP_NAME_GAME_DOWNLOAD, Context.MODE_PRIVATE).edit()
                .putString(KEY_INSTALLING_TASK, jsonArray.toJSONString()).commit();
    }

    /**
     * The empty default means nothing is loaded; saved keys are appended to what is already in the
     * list.
     */
    public void loadInstallingTasks() {
        String savedTasks = SoraApplication.getInstance()
                .getSharedPreferences(SP_NAME_GAME_DOWNLOAD, Context.MODE_PRIVATE)
                .getString(KEY_INSTALLING_TASK, "");
        if (!TextUtils.isEmpty(savedTasks)) {
            JSONArray jsonArray = JSONArray.parseArray(savedTasks);
            for (int i = 0; i < jsonArray.size(); i++) {
                installingTaskKeys.add((String) jsonArray.get(i));
            }
        }
    }

    // The names the download lists and game pages call, beside the methods above.
    public GameDownloadTask getTask(String tag) {
        return obtainTaskByTag(tag);
    }

    /**
     * Same as getTask: creates the task when the key is new.
     */
    public GameDownloadTask getOrCreateTask(String tag) {
        return obtainTaskByTag(tag);
    }

    /**
     * Unlike the two above, it returns null for an unknown key instead of creating a task.
     */
    public GameDownloadTask getOrNullTask(String tag) {
        return findTaskByTag(tag);
    }

    /** After a user pause: the key leaves the waiting list, so resumePendingTasks skips it. */
    public void pauseTask(String tag) {
        removeWaitingTask(tag);
    }

    /**
     * Same as pauseTask: only the waiting list changes, and neither method pauses the library task
     * or posts callbacks.
     */
    public void stopDownload(String tag) {
        removeWaitingTask(tag);
    }
}
