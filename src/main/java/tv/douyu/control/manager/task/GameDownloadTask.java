/*
 * Holds one game download's description (tag, url, file name, game id, package, title, image) and
 * its last known okserver state. It fans each state change out to the GameDownloadListeners
 * registered under slot numbers. okserver drives it through onProgress, onFinish and onError,
 * which also update notifications through GameDownloadManager. translateStatus replays a given
 * state, and onRecovery, onGameInstalled and onGameUninstalled report removal and install changes,
 * each with the tag as the key.
 */
package tv.douyu.control.manager.task;

import android.text.TextUtils;

import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.listener.DownloadListener;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.control.manager.GameDownloadManager;

/**
 * One game download as GameDownloadManager tracks it: what to fetch (url, file, package) and who
 * shows it. It listens to the okserver download and tells its GameDownloadListeners (buttons,
 * list rows, web pages), each registered under a slot number, what state the download is in.
 */
public class GameDownloadTask extends DownloadListener {

    /** State callbacks of one game download; the key is the task's tag. */
    public interface GameDownloadListener {
        void onStartDownload(String key);

        void onConnecting(String key);

        void onDownloading(String key, float progress);

        void onPause(String key);

        void onContiue(String key);

        void onWait(String key);

        void onFinishedDownload(String key);

        void onFinishedDownUninstalled(String key);

        void onDownloadError(String key);

        void onFinishedInstalled(String key);

        void onFinishedUninstalled(String key);
    }

    /**
     * The key passed to every listener callback and to the notification calls.
     */
    private String tag;
    private String url;
    private String fileName;
    private String gameId;
    private String type;
    private String taskName;
    private String packageName;
    private String imageurl;
    /**
     * The last okserver state seen. onProgress compares against it so that state callbacks fire
     * only on a change.
     */
    private int status;

    /**
     * One listener per slot: adding under a used slot replaces the earlier listener.
     */
    private final Map<Integer, GameDownloadListener> gameDownloadListenerList = new HashMap<>();

    public void addGameDownloadListener(GameDownloadListener listener, int slot) {
        gameDownloadListenerList.put(slot, listener);
    }

    public Map<Integer, GameDownloadListener> getGameDownloadListenerList() {
        return gameDownloadListenerList;
    }

    /**
     * Callbacks iterate over this copy, so a listener that adds or removes listeners during a
     * callback does not break the loop.
     */
    private List<GameDownloadListener> listeners() {
        return new ArrayList<>(gameDownloadListenerList.values());
    }

    /** Shows the okserver state (DownloadManager.NONE ... ERROR) on every listener. */
    public void translateStatus(int state) {
        // The state is stored before notifying, so later onProgress calls with the same state send
        // no repeat state callbacks.
        status = state;
        switch (state) {
            case DownloadManager.WAITING:
                onWait();
                break;
            case DownloadManager.DOWNLOADING:
                onStart();
                break;
            case DownloadManager.PAUSE:
                onPause();
                break;
            // A finished download is reported to each listener as downloaded and then as not yet
            // installed, in that order.
            case DownloadManager.FINISH:
                for (GameDownloadListener listener : listeners()) {
                    listener.onFinishedDownload(tag);
                    listener.onFinishedDownUninstalled(tag);
                }
                break;
            // There is no okserver message here, so the log line ends with an empty message.
            case DownloadManager.ERROR:
                onError("");
                break;
            // NONE and any other state only update status.
            default:
                break;
        }
    }

    public int getStatus() {
        return status;
    }

    public void onWait() {
        for (GameDownloadListener listener : listeners()) {
            listener.onWait(tag);
        }
    }

    public void onConnecting() {
        for (GameDownloadListener listener : listeners()) {
            listener.onConnecting(tag);
        }
    }

    public void onStart() {
        for (GameDownloadListener listener : listeners()) {
            listener.onStartDownload(tag);
        }
    }

    public void onPause() {
        for (GameDownloadListener listener : listeners()) {
            listener.onPause(tag);
        }
    }

    public void onError(String message) {
        MasterLog.g("GameDownloadTask", "download error " + tag + " " + message);
        for (GameDownloadListener listener : listeners()) {
            listener.onDownloadError(tag);
        }
    }

    /** The download was removed: the buttons go back to their first state. */
    public void onRecovery() {
        // Resets to NONE so that the next onProgress with any real state counts as a change.
        status = DownloadManager.NONE;
        for (GameDownloadListener listener : listeners()) {
            listener.onFinishedUninstalled(tag);
        }
    }

    public void onGameInstalled() {
        for (GameDownloadListener listener : listeners()) {
            listener.onFinishedInstalled(tag);
        }
    }

    public void onGameUninstalled() {
        for (GameDownloadListener listener : listeners()) {
            listener.onFinishedUninstalled(tag);
        }
    }

    // okserver callbacks (main thread)

    @Override
    public void onProgress(DownloadInfo downloadInfo) {
        int state = downloadInfo.getState();
        // State callbacks fire only when the state differs from the last one. A stream of
        // DOWNLOADING updates, for example, sends onStartDownload once.
        if (state != status) {
            status = state;
            switch (state) {
                case DownloadManager.WAITING:
                    onWait();
                    break;
                case DownloadManager.DOWNLOADING:
                    onStart();
                    break;
                case DownloadManager.PAUSE:
                    onPause();
                    // Pausing here also updates the notification, unlike a pause replayed through
                    // translateStatus.
                    GameDownloadManager.getInstance().showPausedNotification(tag, getNotiFileName());
                    break;
                default:
                    break;
            }
        }
        // Progress goes out on every update while downloading, not only on a state change.
        if (state == DownloadManager.DOWNLOADING) {
            for (GameDownloadListener listener : listeners()) {
                listener.onDownloading(tag, downloadInfo.getProgress());
            }
            // The notification takes whole percent, so progress 0.425 becomes 42.
            GameDownloadManager.getInstance().updateProgressNotification(tag, (int) (downloadInfo.getProgress() * 100),
                    downloadInfo.getNetworkSpeed(), getNotiFileName());
        }
    }

    @Override
    public void onFinish(DownloadInfo downloadInfo) {
        // Finish sets status directly, so a later onProgress or translateStatus compares against
        // FINISH.
        status = DownloadManager.FINISH;
        GameDownloadManager.getInstance().showInstalledNotification(tag, getNotiFileName());
        for (GameDownloadListener listener : listeners()) {
            listener.onFinishedDownload(tag);
            listener.onFinishedDownUninstalled(tag);
        }
    }

    @Override
    public void onError(DownloadInfo downloadInfo, String errorMsg, Exception e) {
        // Marks the task failed, turns its notification into a stopped one and asks
        // GameDownloadManager for the error toast. Only then does it tell the listeners through
        // onError(String).
        status = DownloadManager.ERROR;
        GameDownloadManager.getInstance().showStoppedNotification(tag, getNotiFileName());
        GameDownloadManager.getInstance().showErrorToastOnce();
        onError(errorMsg);
    }

    /** The name the notification shows: the game's title, or the file name without one. */
    public String getNotiFileName() {
        // A null or empty title falls back to the file name.
        return TextUtils.isEmpty(taskName) ? fileName : taskName;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }
}
