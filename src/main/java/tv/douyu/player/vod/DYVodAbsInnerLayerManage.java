package tv.douyu.player.vod;

import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.player.core.layer.DYAbsLayer;
import tv.douyu.player.core.manager.DYInnerLayerManage;

/**
 * An inner layer manager of the video-on-demand player; subclasses give only the layout.
 */
public abstract class DYVodAbsInnerLayerManage extends DYInnerLayerManage {

    public void onVodDetailChanged(VodDetailBean vodDetail) {
        for (DYAbsLayer layer : layers) {
            if (layer instanceof DYVodAbsLayer) {
                ((DYVodAbsLayer) layer).onVodDetailChanged(vodDetail);
            }
        }
    }
}
