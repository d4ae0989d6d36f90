package tv.douyu.player.vod;

import android.content.Context;
import android.view.View;

import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.player.core.DYIPlayerListener;
import tv.douyu.player.core.DYPlayerView;

/**
 * The page's side of the video-on-demand player: besides the core views, the view for a failed
 * load, the view for a video that may not be played, and the details of each video.
 */
public abstract class DYVodIPlayerListener extends DYIPlayerListener {

    /** Shown when the details or the stream cannot be had; the error view by default. */
    public View createOverlayView(Context context, DYPlayerView playerView) {
        return createPlayerView(context);
    }

    /** Shown for a video under review or locked; null shows nothing. */
    public View createVideoStatusView(Context context) {
        return null;
    }

    public void onVodDetail(VodDetailBean vodDetail) {
    }

    /** The player was asked for the next video. */
    public void onPlayerReset() {
    }
}
