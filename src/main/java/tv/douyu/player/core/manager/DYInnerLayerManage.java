package tv.douyu.player.core.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import tv.douyu.player.core.layer.DYPlayerLayerControl;

/**
 * One arrangement of layers inside the player (e.g. half screen, full screen), inflated from its
 * layout.
 */
public abstract class DYInnerLayerManage extends DYAbsLayerManage {

    private View view;

    public abstract int getLayoutId();

    public View createView(Context context, ViewGroup container, DYPlayerLayerControl control) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(getLayoutId(), container, false);
            collectLayers(view, control);
        }
        return view;
    }

    public View getView() {
        return view;
    }
}
