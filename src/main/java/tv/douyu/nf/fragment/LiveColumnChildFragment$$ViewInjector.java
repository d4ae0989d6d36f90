/*
 * Binds LiveColumnChildFragment's app bar and tab frame after the TablayoutFragment bindings.
 * reset clears the superclass fields before it nulls these two.
 */
package tv.douyu.nf.fragment;

import air.tv.douyu.king.R;

import android.support.design.widget.AppBarLayout;

import butterknife.ButterKnife;

public class LiveColumnChildFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final LiveColumnChildFragment target, Object source) {
        TablayoutFragment$$ViewInjector.inject(finder, target, source);
        target.appbar = (AppBarLayout) finder.findRequiredView(source, R.id.appbar, "field 'appbar'");
        target.tabFrame = finder.findRequiredView(source, R.id.tabframe, "field 'tabFrame'");
    }

    public static void reset(LiveColumnChildFragment target) {
        TablayoutFragment$$ViewInjector.reset(target);
        target.appbar = null;
        target.tabFrame = null;
    }
}
