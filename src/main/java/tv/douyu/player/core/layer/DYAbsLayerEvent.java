package tv.douyu.player.core.layer;

/**
 * An event passed between the player and its layers: the player sends it to every layer
 * (DYPlayerView.sendEvent) or to one layer class (sendEventToLayer), and a layer hands one back to
 * the player with notifyPlayer. Subclasses carry the data.
 */
public abstract class DYAbsLayerEvent {
}
