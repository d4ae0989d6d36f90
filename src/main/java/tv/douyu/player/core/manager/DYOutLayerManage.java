package tv.douyu.player.core.manager;

import android.view.View;

import tv.douyu.player.core.DYPlayerView;
import tv.douyu.player.core.layer.DYPlayerLayerControl;

/**
 * The layers outside the player view, found in the player's page when the player is attached.
 * The player views themselves are skipped: their layers belong to the inner managers.
 */
public class DYOutLayerManage extends DYAbsLayerManage {

    @Override
    public void collectLayers(View root, DYPlayerLayerControl control) {
        if (root instanceof DYPlayerView) {
            return;
        }
        super.collectLayers(root, control);
    }
}
