/*
 * Gathers DYAbsLayer views by walking a view tree depth-first into one ordered list, then passes
 * each player callback and event to those layers in that order. collectLayers has to run before
 * any broadcast, because the list starts empty and only collectLayers adds to it. Subclasses read
 * the same protected list for their own broadcasts.
 */
package tv.douyu.player.core.manager;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.player.core.layer.DYAbsLayer;
import tv.douyu.player.core.layer.DYAbsLayerEvent;
import tv.douyu.player.core.layer.DYPlayerLayerControl;

/**
 * A set of layers and the calls that reach all of them.
 */
public abstract class DYAbsLayerManage {

    /**
     * Order is discovery order, so a parent layer comes before the layers nested inside it; no
     * method here removes an entry.
     */
    protected final List<DYAbsLayer> layers = new ArrayList<>();

    /** Adds every DYAbsLayer found under root, gives it the control and lets it init. */
    public void collectLayers(View root, DYPlayerLayerControl control) {
        // A view that is both a layer and a ViewGroup is added and then still searched, so nested
        // layers are found too. The contains check keeps a layer that was already collected from
        // getting its control set and init called a second time when the same tree is walked
        // again.
        if (root instanceof DYAbsLayer) {
            DYAbsLayer layer = (DYAbsLayer) root;
            if (!layers.contains(layer)) {
                layer.setLayerControl(control);
                layers.add(layer);
                layer.init();
            }
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectLayers(group.getChildAt(i), control);
            }
        }
    }

    public List<DYAbsLayer> getLayers() {
        return layers;
    }

    public void sendEvent(DYAbsLayerEvent event) {
        // Iterates over a copy, so a layer that adds to the list while handling the event does not
        // break the loop. The lifecycle loops below iterate the live list instead.
        for (DYAbsLayer layer : new ArrayList<>(layers)) {
            layer.onEvent(event);
        }
    }

    public void sendEventToLayer(Class<? extends DYAbsLayer> layerClass, DYAbsLayerEvent event) {
        for (DYAbsLayer layer : new ArrayList<>(layers)) {
            if (layerClass.isInstance(layer)) {
                layer.onEvent(event);
            }
        }
    }

    public void onVideoPrepared() {
        for (DYAbsLayer layer : layers) {
            layer.onVideoPrepared();
        }
    }

    public void onCompletion() {
        for (DYAbsLayer layer : layers) {
            layer.onResume3();
        }
    }

    public void onShow() {
        for (DYAbsLayer layer : layers) {
            layer.onShow();
        }
    }

    public void onPause() {
        for (DYAbsLayer layer : layers) {
            layer.onPause();
        }
    }

    public void onDestroy() {
        for (DYAbsLayer layer : layers) {
            layer.onDestroy();
        }
    }

    public void onFlagChanged(boolean flag) {
        for (DYAbsLayer layer : layers) {
            layer.onFlagChanged(flag);
        }
    }
}
