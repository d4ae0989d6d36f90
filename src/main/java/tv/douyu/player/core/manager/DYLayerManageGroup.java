/*
 * Keeps the inner layer managers of one player by class name and puts exactly one of them, the
 * current one, into the container. Every player callback and event goes to all the managers, plus
 * an optional out-layer manager. init must be called first: it stores the context, container and
 * control that show needs, creates each manager's view once so all their layers are collected and
 * initialised whether shown or not, and makes the first manager current. After that, switchTo and
 * show only change which cached view sits in the container.
 */
package tv.douyu.player.core.manager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.player.core.layer.DYAbsLayer;
import tv.douyu.player.core.layer.DYAbsLayerEvent;
import tv.douyu.player.core.layer.DYPlayerLayerControl;

/**
 * The inner layer managers of a player, keyed by class name; one of them (the first added, until
 * switchTo) is shown. Events reach the layers of every manager.
 */
public abstract class DYLayerManageGroup {

    /**
     * LinkedHashMap keeps creation order, so broadcasts reach managers in the order
     * createLayerManages returns them. Two managers of the same class share a key, and the later
     * one replaces the earlier in the map.
     */
    private final Map<String, DYInnerLayerManage> manages = new LinkedHashMap<>();
    private String current;
    private Context context;
    private ViewGroup container;
    private DYPlayerLayerControl control;
    private DYOutLayerManage outLayerManage;

    /** The managers of this group, in order; the first is shown at start. */
    protected abstract DYInnerLayerManage[] createLayerManages();

    public void init(Context context, ViewGroup container, DYPlayerLayerControl control) {
        this.context = context;
        this.container = container;
        this.control = control;
        for (DYInnerLayerManage manage : createLayerManages()) {
            manages.put(manage.getClass().getName(), manage);
            manage.createView(context, container, control);
            // Only the first manager becomes current; with an empty array, current stays null and
            // show adds no view.
            if (current == null) {
                current = manage.getClass().getName();
            }
        }
        show();
    }

    public void switchTo(String manageName) {
        // A name that is not in the map is ignored, and the shown manager stays as it was.
        if (manages.containsKey(manageName)) {
            current = manageName;
            show();
        }
    }

    private void show() {
        // The container is cleared first so it holds only one manager's view. createView returns
        // the view already made in init, so the layers are not collected again.
        container.removeAllViews();
        DYInnerLayerManage manage = manages.get(current);
        if (manage != null) {
            View view = manage.createView(context, container, control);
            container.addView(view);
        }
    }

    public String getCurrentLayerManageName() {
        return current;
    }

    /** The layers outside the player also get what this group sends. */
    public void setOutLayerManage(DYOutLayerManage outLayerManage) {
        this.outLayerManage = outLayerManage;
    }

    /** Every manager: the inner ones and the out layers. */
    protected List<DYAbsLayerManage> getManages() {
        // Builds a fresh list on each call, with the out-layer manager last, so out layers hear
        // every broadcast after all inner layers.
        List<DYAbsLayerManage> all = new ArrayList<DYAbsLayerManage>(manages.values());
        if (outLayerManage != null) {
            all.add(outLayerManage);
        }
        return all;
    }

    public void sendEvent(DYAbsLayerEvent event) {
        for (DYAbsLayerManage manage : getManages()) {
            manage.sendEvent(event);
        }
    }

    public void sendEventToLayer(Class<? extends DYAbsLayer> layerClass, DYAbsLayerEvent event) {
        for (DYAbsLayerManage manage : getManages()) {
            manage.sendEventToLayer(layerClass, event);
        }
    }

    public void onVideoPrepared() {
        for (DYAbsLayerManage manage : getManages()) {
            manage.onVideoPrepared();
        }
    }

    public void onCompletion() {
        for (DYAbsLayerManage manage : getManages()) {
            manage.onCompletion();
        }
    }

    public void onShow() {
        for (DYAbsLayerManage manage : getManages()) {
            manage.onShow();
        }
    }

    public void onPause() {
        for (DYAbsLayerManage manage : getManages()) {
            manage.onPause();
        }
    }

    public void onDestroy() {
        for (DYAbsLayerManage manage : getManages()) {
            manage.onDestroy();
        }
    }

    public void propagateFlag(boolean flag) {
        for (DYAbsLayerManage manage : getManages()) {
            manage.onFlagChanged(flag);
        }
    }
}
