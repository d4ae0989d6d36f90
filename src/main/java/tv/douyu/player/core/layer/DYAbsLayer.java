package tv.douyu.player.core.layer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A view laid over (inner layer) or beside (out layer) the player. The player calls the hooks
 * below as playback moves on; a layer talks back through its DYPlayerLayerControl.
 */
public abstract class DYAbsLayer extends RelativeLayout {

    private DYPlayerLayerControl layerControl;

    public DYAbsLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayerControl(DYPlayerLayerControl layerControl) {
        this.layerControl = layerControl;
    }

    public DYPlayerLayerControl getLayerControl() {
        return layerControl;
    }

    /** Called once when the layer is attached to a player; views are looked up here. */
    public void init() {
    }

    /** An event from the player or from another layer. */
    public void onEvent(DYAbsLayerEvent event) {
    }

    /** The video is prepared; by default this hides nothing and passes on to onHide. */
    public void onVideoPrepared() {
        onHide();
    }

    public void onHide() {
    }

    /** The player's page is shown again (activity resumed). */
    public void onShow() {
    }

    /** The player's page is left (activity paused). */
    public void onPause() {
    }

    /** Playback reached the end of the video. */
    public void onResume3() {
    }

    /** The player is destroyed. */
    public void onDestroy() {
    }

    /** A flag propagated to all layers when a new video starts (auto start). */
    public void onFlagChanged(boolean flag) {
    }

    /** Hands an event to the player itself. */
    public void notifyPlayer(DYAbsLayerEvent event) {
        if (layerControl != null) {
            layerControl.onLayerEvent(event);
        }
    }

    /** Sends an event to every layer of the given class. */
    public void sendEventToLayer(Class<? extends DYAbsLayer> layerClass, DYAbsLayerEvent event) {
        if (layerControl != null) {
            layerControl.sendEventToLayer(layerClass, event);
        }
    }

    /** Sends an event to every layer of the player. */
    public void broadcastEvent(DYAbsLayerEvent event) {
        if (layerControl != null) {
            layerControl.sendEvent(event);
        }
    }
}
