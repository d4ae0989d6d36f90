/*
 * Adds to the out-layer manager a pass that hands a video's details to each collected layer of the
 * video-on-demand layer type.
 */
package tv.douyu.player.vod;

import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.player.core.layer.DYAbsLayer;
import tv.douyu.player.core.manager.DYOutLayerManage;

/**
 * The video-on-demand layers around the player (info, buttons, comments, ...).
 */
public class DYVodOutLayerManage extends DYOutLayerManage {

    public void onVodDetailChanged(VodDetailBean vodDetail) {
        for (DYAbsLayer layer : layers) {
            // Collected layers of any other type are passed over.
            if (layer instanceof DYVodAbsLayer) {
                ((DYVodAbsLayer) layer).onVodDetailChanged(vodDetail);
            }
        }
    }
}
