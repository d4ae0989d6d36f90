/*
 * Full-screen layer manager whose only customization is returning its layout resource id.
 */
package tv.douyu.vod.fullscreen;

import air.tv.douyu.king.R;

import tv.douyu.player.vod.DYVodAbsInnerLayerManage;

public class DYFullScreenLayerManage extends DYVodAbsInnerLayerManage {

    @Override
    public int getLayoutId() {
        return R.layout.dy_vod_layermanage_full_screen;
    }
}
