/*
 * Binds LiveBaseActivity's header, tab, pager, banner, status and error views through ButterKnife,
 * storing each on a field of the activity. Only the more button also gets a click listener, which
 * calls errorMore, and reset nulls every stored field.
 */
package tv.douyu.nf.activity;

import air.tv.douyu.king.R;

import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import tv.douyu.nf.view.slide.InterceptViewPager;
import tv.douyu.nf.view.smarttablayout.SmartTabLayout;

public class LiveBaseActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final tv.douyu.nf.activity.LiveBaseActivity target, Object source) {
        target.statusBar = finder.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
        target.titleLayout = finder.findRequiredView(source, R.id.title_layout, "field 'titleLayout'");
        target.headerView = (LinearLayout) finder.findRequiredView(source, R.id.header_view, "field 'headerView'");
        target.tabLayout = (SmartTabLayout) finder.findRequiredView(source, R.id.tab_layout, "field 'tabLayout'");
        target.appBar = (AppBarLayout) finder.findRequiredView(source, R.id.appbar, "field 'appBar'");
        // The pager id comes from com.evmeto.bridge.R rather than the app's own R, so the layout
        // has to use that library's viewpager id.
        target.viewPager = (InterceptViewPager) finder.findRequiredView(source, com.evmeto.bridge.R.id.viewpager, "field 'viewPager'");
        target.bannerView = (FrameLayout) finder.findRequiredView(source, R.id.banner_view, "field 'bannerView'");
        target.titleText = (TextView) finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
        target.backBt = (ImageView) finder.findRequiredView(source, R.id.back_bt, "field 'backBt'");
        target.searchBt = (ImageView) finder.findRequiredView(source, R.id.search_bt, "field 'searchBt'");
        target.loading = finder.findRequiredView(source, R.id.loading, "field 'loading'");
        target.loadFailed = finder.findRequiredView(source, R.id.load_failed, "field 'loadFailed'");
        target.loadEmpty = finder.findRequiredView(source, R.id.load_empty, "field 'loadEmpty'");
        target.contentView = finder.findRequiredView(source, R.id.content_layout, "field 'contentView'");
        View view;
        // more is both a field and a click target, so it is looked up once into a local that
        // serves the cast and the listener; the quoted text names both uses for the lookup error.
        view = finder.findRequiredView(source, R.id.more, "field 'more' and method 'errorMore'");
        target.more = (TextView) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.errorMore();
            }
        });
        // retry is bound only as a field, and no click handler is attached to it here, unlike the
        // retry button of AllCategoryActivity.
        target.retry = (TextView) finder.findRequiredView(source, R.id.retry, "field 'retry'");
    }

    /**
     * The listener on more stays attached to its view after these fields are nulled.
     */
    public static void reset(tv.douyu.nf.activity.LiveBaseActivity target) {
        target.statusBar = null;
        target.titleLayout = null;
        target.headerView = null;
        target.tabLayout = null;
        target.appBar = null;
        target.viewPager = null;
        target.bannerView = null;
        target.titleText = null;
        target.backBt = null;
        target.searchBt = null;
        target.loading = null;
        target.loadFailed = null;
        target.loadEmpty = null;
        target.contentView = null;
        target.more = null;
        target.retry = null;
    }
}
