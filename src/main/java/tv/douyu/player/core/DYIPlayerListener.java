package tv.douyu.player.core;

import android.content.Context;
import android.view.View;

import tv.douyu.player.core.layer.DYAbsLayerEvent;

/**
 * What the page gives the player: the views it shows while loading or when playing cannot go on,
 * the mobile-data question, and the events the layers send to the player.
 */
public abstract class DYIPlayerListener {

    public abstract View createLoadingView(Context context);

    public abstract View createNonNetworkView(Context context, DYPlayerView playerView);

    public abstract void showMobileDataDialog(Context context, DYPlayerView playerView, boolean isYuba);

    public abstract void showLoading(Context context, DYPlayerView playerView);

    public abstract void onPlayerReady(Context context, DYPlayerView playerView);

    /** The view shown when the player reports an error. */
    public abstract View createPlayerView(Context context);

    /** An event a layer sent to the player (DYAbsLayer.notifyPlayer). */
    public void onPlayerEvent(DYAbsLayerEvent event) {
    }
}
