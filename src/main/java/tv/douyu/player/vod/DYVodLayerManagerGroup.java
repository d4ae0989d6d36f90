/*
 * Gives the group its three video-on-demand managers and adds one extra broadcast, the video's
 * details, which only the video-on-demand manager types can take.
 */
package tv.douyu.player.vod;

import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.player.core.manager.DYAbsLayerManage;
import tv.douyu.player.core.manager.DYInnerLayerManage;
import tv.douyu.player.core.manager.DYLayerManageGroup;
import tv.douyu.vod.fullscreen.DYFullScreenLayerManage;
import tv.douyu.vod.halfscreen.DYHalfScreenLayerManage;
import tv.douyu.vod.landscapescreen.DYLandsScreenLayerManage;

/**
 * The three arrangements of the video-on-demand player: half screen (shown first), full screen
 * (vertical videos) and landscape.
 */
public class DYVodLayerManagerGroup extends DYLayerManageGroup {

    @Override
    protected DYInnerLayerManage[] createLayerManages() {
        // Order matters: the first entry becomes current at init, and every broadcast follows this
        // order.
        return new DYInnerLayerManage[]{new DYHalfScreenLayerManage(), new DYFullScreenLayerManage(),
                new DYLandsScreenLayerManage()};
    }

    public void propagateVodDetail(VodDetailBean vodDetail) {
        for (DYAbsLayerManage manage : getManages()) {
            // Managers of other types are skipped. The out-layer manager is checked against its
            // own type because it does not extend the inner base class.
            if (manage instanceof DYVodAbsInnerLayerManage) {
                ((DYVodAbsInnerLayerManage) manage).onVodDetailChanged(vodDetail);
            } else if (manage instanceof DYVodOutLayerManage) {
                ((DYVodOutLayerManage) manage).onVodDetailChanged(vodDetail);
            }
        }
    }
}
