/*
 * Binds the views of an MZDefaultActivity to its fields and attaches its click handlers. inject
 * looks up each required view under source by ID and casts it to the field's type. For the hot,
 * near and back views it installs a debouncing listener that forwards to the matching activity
 * method. reset later nulls the six view fields.
 */
package tv.douyu.nf.activity.mz;

import air.tv.douyu.king.R;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class MZDefaultActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final MZDefaultActivity target, Object source) {
        View view;
        // The quoted description names the field or method that needs this view, and
        // findRequiredView uses it when reporting a view missing from the layout.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'actionLayout'");
        target.actionLayout = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.ll_hot_near_container, "field 'llHotNearContainer'");
        target.llHotNearContainer = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
        target.viewPager = (ViewPager) view;
        view = finder.findRequiredView(source, R.id.tv_hot, "field 'tvHot' and method 'hotClick'");
        target.tvHot = (TextView) view;
        // The debouncing listener drops repeat taps that arrive before the previous click is
        // handled, so a quick double tap calls hotClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.hotClick();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_near, "field 'tvNear' and method 'nearClick'");
        target.tvNear = (TextView) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.nearClick();
            }
        });
        // The title ID comes from the com.evmeto.bridge resource class, not the app's R, matching
        // the activity's annotation for tvTitle.
        view = finder.findRequiredView(source, com.evmeto.bridge.R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = (TextView) view;

        // The back image is bound only for its click, so no field holds it and reset has nothing
        // to clear for it.
        view = finder.findRequiredView(source, R.id.back_img, "method 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.back();
            }
        });
    }

    /**
     * Only the fields are nulled here; the click listeners set in inject remain on the views.
     */
    public static void reset(MZDefaultActivity target) {
        target.actionLayout = null;
        target.llHotNearContainer = null;
        target.viewPager = null;
        target.tvHot = null;
        target.tvNear = null;
        target.tvTitle = null;
    }
}
