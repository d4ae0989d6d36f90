/*
 * Reports a success flag with an accompanying message, both public fields set by the constructor.
 */
package tv.douyu.view.eventbus;

/***
 * 下载游戏刷新event
 */
public class DownloadGameRefreashEvent {

    public boolean success;

    public String message;

    public DownloadGameRefreashEvent(boolean success, String message) {
        this.success = success;
        this.message = message;
    }
}
