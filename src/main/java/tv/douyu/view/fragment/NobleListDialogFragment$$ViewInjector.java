/*
 * Binds the noble list dialog's views into the fragment's fields by resource id and wires its
 * close button to the fragment's onClick. inject fills the fields and reset nulls them again.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import tv.douyu.view.view.CustomImageView;

public class NobleListDialogFragment$$ViewInjector {
    /**
     * Each lookup searches source through the finder. findRequiredView fails when an id is absent
     * from the inflated layout, and the quoted text names the field in that error. So this must
     * run after the layout holding every one of these ids is in place.
     */
    public static void inject(ButterKnife.Finder finder, final NobleListDialogFragment target, Object source) {
        target.rootView = finder.findRequiredView(source, R.id.rel_root, "field 'rootView'");
        target.rel_top = finder.findRequiredView(source, R.id.rel_top, "field 'rel_top'");
        target.bg_black = (ImageView) finder.findRequiredView(source, R.id.bg_black, "field 'bg_black'");
        target.bg_cover = (ImageView) finder.findRequiredView(source, R.id.bg_cover, "field 'bg_cover'");
        target.listView = (ListView) finder.findRequiredView(source, R.id.list_noble, "field 'listView'");
        // This title id comes from a different R class than the rest, so the dialog's layout must
        // include the view declared under that other package.
        target.tv_title = (TextView) finder.findRequiredView(source, com.evmeto.bridge.R.id.tv_title, "field 'tv_title'");
        target.rel_bottom = (RelativeLayout) finder.findRequiredView(source, R.id.rel_bottom, "field 'rel_bottom'");
        target.rel_bottom_inside = (RelativeLayout) finder.findRequiredView(source, R.id.rel_bottom_inside, "field 'rel_bottom_inside'");
        target.img_head = (CustomImageView) finder.findRequiredView(source, R.id.img_head, "field 'img_head'");
        target.tv_noble_hint = (TextView) finder.findRequiredView(source, R.id.tv_noble_hint, "field 'tv_noble_hint'");
        target.btn_open_noble = (Button) finder.findRequiredView(source, R.id.btn_open_noble, "field 'btn_open_noble'");
        target.container_empty = (ViewGroup) finder.findRequiredView(source, R.id.container_empty, "field 'container_empty'");
        // The close button is not kept in a field, only its click handler is bound.
        // DebouncingOnClickListener drops taps that arrive too soon after an accepted one, and
        // each accepted tap is passed to target.onClick with the tapped view.
        finder.<View>findRequiredView(source, R.id.close_rank_button, "method 'onClick'").setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                    View view
                ) {
                    target.onClick(view);
                }
            });
    }

    /**
     * Nulls every field inject assigned so the fragment no longer holds views once its view is
     * gone. The close button's listener stays attached to the view itself, since no field refers
     * to it.
     */
    public static void reset(NobleListDialogFragment target) {
        target.rootView = null;
        target.rel_top = null;
        target.bg_black = null;
        target.bg_cover = null;
        target.listView = null;
        target.tv_title = null;
        target.rel_bottom = null;
        target.rel_bottom_inside = null;
        target.img_head = null;
        target.tv_noble_hint = null;
        target.btn_open_noble = null;
        target.container_empty = null;
    }
}
