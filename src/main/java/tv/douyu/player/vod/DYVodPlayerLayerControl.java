package tv.douyu.player.vod;

import android.content.pm.ActivityInfo;

import tv.douyu.player.core.layer.DYPlayerLayerControl;
import tv.douyu.vod.halfscreen.DYHalfScreenLayerManage;
import tv.douyu.vod.landscapescreen.DYLandsScreenLayerManage;

/**
 * What a video-on-demand layer may do besides the core: next video, screen switches, and the
 * screen type it reports.
 */
public class DYVodPlayerLayerControl extends DYPlayerLayerControl {

    public DYVodPlayerLayerControl(DYVodPlayerView playerView) {
        super(playerView);
    }

    private DYVodPlayerView vodPlayer() {
        return (DYVodPlayerView) playerView;
    }

    public void playNext() {
        vodPlayer().nextVideo();
    }

    /** Landscape, with the landscape layers. */
    public void switchToFullScreen() {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        playerView.switchLayerManage(DYLandsScreenLayerManage.class);
    }

    /** Back to portrait, with the half-screen layers. */
    public void switchToPortrait() {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        playerView.switchLayerManage(DYHalfScreenLayerManage.class);
    }

    /** The screen type ("1" full, "2" landscape, "3" half) the dots report as s_type. */
    public String getSourceType() {
        return vodPlayer().getScreenType();
    }

    public String getVideoSType() {
        return getSourceType();
    }
}
