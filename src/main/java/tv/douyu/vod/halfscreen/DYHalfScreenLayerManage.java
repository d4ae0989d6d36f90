/*
 * Supplies the half-screen layout resource id that the inherited layer manager asks for through
 * getLayoutId.
 */
package tv.douyu.vod.halfscreen;

import air.tv.douyu.king.R;

import tv.douyu.player.vod.DYVodAbsInnerLayerManage;

public class DYHalfScreenLayerManage extends DYVodAbsInnerLayerManage {
    @Override
    public int getLayoutId() {
        return R.layout.dy_vod_layermanage_half_screen;
    }
}
