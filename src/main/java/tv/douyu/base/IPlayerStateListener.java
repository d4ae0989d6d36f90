/*
 * A callback contract through which a player reports playback start, stop, completion and retry,
 * loading and error state, fullscreen switches, and URL or title changes to a listener.
 */
package tv.douyu.base;

public interface IPlayerStateListener {

    public void onPlayStart();

    public void onPlayError(String msg);

    public void onFullScreenChanged(boolean fullScreen);

    public void onPlayStop();

    public void onPlayUrlChanged(String url);

    public void onLoadingChanged(boolean isLoading);

    public void onPlayComplete();

    public void onTitleChanged(String title);

    public void onRetry();
}
