/*
 * Provides a base screen for live listings with a collapsing header made of a status-bar spacer, a
 * title bar, an optional banner, a tab strip and a ViewPager whose adapter each subclass supplies
 * through createPagerAdapter. onAfterCreate sizes the spacer and links the pager to the tabs. It
 * also installs an AppBarLayout offset listener that locks paging mid-collapse, slides and fades
 * the title bar, and raises the bar's elevation. Subclasses may add a banner with showBanner,
 * toggle the tabs with setTabsVisible and forward header offsets to their fragments with
 * bindFragmentOffsetListeners.
 */
package tv.douyu.nf.activity;

import air.tv.douyu.king.R;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import java.util.List;

import tv.douyu.misc.util.StatusBarUtil;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.nf.adapter.adapter.BasePagerAdapter;
import tv.douyu.nf.view.slide.InterceptViewPager;
import tv.douyu.nf.view.smarttablayout.SmartTabLayout;
import tv.douyu.view.activity.webview.H5WebActivity;

/**
 * 直播Activity的基类
 */
public abstract class LiveBaseActivity extends NFDouyuBaseActivity implements SmartTabLayout.OnTabSelectedListener {

    @InjectView(R.id.status_bar)
    View statusBar;
    @InjectView(R.id.title_layout)
    View titleLayout;
    @InjectView(R.id.header_view)
    LinearLayout headerView;
    @InjectView(R.id.tab_layout)
    SmartTabLayout tabLayout;
    @InjectView(R.id.appbar)
    AppBarLayout appBar;
    @InjectView(com.evmeto.bridge.R.id.viewpager)
    InterceptViewPager viewPager;
    @InjectView(R.id.banner_view)
    FrameLayout bannerView;
    @InjectView(R.id.title_text)
    TextView titleText;
    @InjectView(R.id.back_bt)
    ImageView backBt;
    @InjectView(R.id.search_bt)
    ImageView searchBt;
    @InjectView(R.id.loading)
    View loading;
    @InjectView(R.id.load_failed)
    View loadFailed;
    @InjectView(R.id.load_empty)
    View loadEmpty;
    @InjectView(R.id.content_layout)
    View contentView;
    @InjectView(R.id.more)
    public TextView more;
    @InjectView(R.id.retry)
    public TextView retry;

    @Override
    protected int bindLayoutId() {
        return R.layout.nf_activity_live;
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);

        StatusBarUtil.setTransparent(this);

        // The spacer takes the status bar's height so that, with the bar made transparent, the
        // header content starts below the system icons.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                StatusBarUtil.getStatusBarHeight(getApplicationContext()));
        statusBar.setLayoutParams(lp);

        // createPagerAdapter is called here for the pager; bindFragmentOffsetListeners calls it
        // again and walks the fragments of that second adapter.
        viewPager.setAdapter(createPagerAdapter());

        tabLayout.setOnTabSelectedListener(this);
        tabLayout.setViewPager(viewPager);
        // 滑动时 头部部分逐渐消失
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // -verticalOffset runs from 0 when fully expanded to the app bar height minus the tab
            // height when only the tabs remain. With an app bar of 600 px and tabs of 100 px,
            // paging works at offsets 0 and -500 and is locked anywhere in between.
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // 标题高度的负值
                int maxTitleMargin = -titleLayout.getHeight();
                // 只有完全展开或tab固定到顶部时才允许滑动切换页签
                if (-verticalOffset != 0 && -verticalOffset != appBarLayout.getHeight() - tabLayout.getHeight()) {
                    if (viewPager != null) {
                        viewPager.setPagingEnabled(false);
                    }
                } else {
                    if (viewPager != null) {
                        viewPager.setPagingEnabled(true);
                    }
                }

                // Take an app bar of 600, tabs of 100 and a title of 150: offset 0 gives 350,
                // which is clamped to 0 so the title stays put. Offset -400 gives -50, and offset
                // -500 gives -150, with the title fully above its slot. The title therefore moves
                // only during the last 150 px of the collapse.
                int titleMargin = appBarLayout.getHeight() - tabLayout.getHeight() - titleLayout.getHeight() + verticalOffset;
                // 最小是显示在底部导航条上面
                titleMargin = Math.max(titleMargin, maxTitleMargin);
                // 最大显示在屏幕最上面
                titleMargin = Math.min(titleMargin, 0);
                updateTitleMargin(titleMargin);

                // The zero check avoids dividing by a zero title height.
                if (titleText != null && maxTitleMargin != 0) {
                    // Alpha reaches 0 halfway through the slide: with maxTitleMargin at -150,
                    // margin 0 gives 1, -50 gives about 0.33, -75 gives 0, and -150 gives -1
                    // before clamping.
                    float alpha = 1f - (titleMargin * 2.0f) / maxTitleMargin;
                    // 防止alpha过界
                    alpha = Math.max(0, alpha);
                    alpha = Math.min(1.0f, alpha);
                    titleText.setAlpha(alpha);
                    // The back and search buttons fade together with the title.
                    backBt.setAlpha(alpha);
                    searchBt.setAlpha(alpha);
                }

                int maxOffset = appBarLayout.getHeight() - tabLayout.getHeight();
                // 阴影
                if (tabLayout.getVisibility() == View.VISIBLE && maxOffset != 0) {
                    // Elevation grows linearly from 0 to 5 across the collapse and is floored at
                    // 1: with maxOffset 500, offset -250 gives 2.5 and -500 gives 5.
                    float elevation = (-verticalOffset) / (float) maxOffset * 5;
                    // 最小为1
                    elevation = Math.max(elevation, 1);
                    ViewCompat.setElevation(appBar, elevation);
                }

            }
        });
    }

    @Override
    public void onTabSelected(int position, View tab, boolean isSelect) {

    }

    /**
     * Sets the container height before adding the view, and the cast expects LinearLayout params,
     * that is, a LinearLayout parent.
     */
    protected void showBanner(int height, View bannerView) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.bannerView.getLayoutParams();
        lp.height = height;
        this.bannerView.setLayoutParams(lp);
        addBannerView(bannerView);
    }

    /**
     * Each call appends another child to the container, and nothing added earlier is removed.
     */
    protected void addBannerView(View bannerView) {
        this.bannerView.addView(bannerView);
        this.bannerView.setVisibility(View.VISIBLE);
    }

    protected void setTabsVisible(int visible) {
        // Any value other than View.VISIBLE, GONE or INVISIBLE alike, shrinks the tab strip to
        // height 0 and clears the header's minimum height. VISIBLE sets both to the
        // nf_live_custom_tab_size dimension.
        int customTabHeight = 0;
        if (visible == View.VISIBLE) {
            customTabHeight = getResources().getDimensionPixelSize(R.dimen.nf_live_custom_tab_size);
            headerView.setMinimumHeight(customTabHeight);
        } else {
            headerView.setMinimumHeight(0);
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabLayout.getLayoutParams();
        lp.height = customTabHeight;
        tabLayout.setLayoutParams(lp);
        tabLayout.setVisibility(visible);
    }

    /**
     * fragment中要处理滑动的，需要实现AppBarLayout.OnOffsetChangedListener或以下接口
     */
    public interface OnOffsetChangedListener {
        /**
         * {@link AppBarLayout.OnOffsetChangedListener}
         *
         * @param appBarLayout   {@link AppBarLayout#getHeight()}获取头部高度
         * @param verticalOffset 0或负数
         * @param maxOffset      header可视高度
         */
        void onHeaderOffsetChanged(AppBarLayout appBarLayout, int verticalOffset, int maxOffset);
    }

    /**
     * Fragments implementing this class's OnOffsetChangedListener are checked first and get a
     * wrapper that also passes maxOffset, the app bar height minus the tab height. Fragments
     * implementing only AppBarLayout's listener are added as they are, and all others are skipped.
     * Each call adds a fresh wrapper for every matching fragment.
     */
    protected void bindFragmentOffsetListeners() {
        List<Fragment> fragments = createPagerAdapter().getFragments();
        for (final Fragment fragment : fragments) {
            if (fragment instanceof OnOffsetChangedListener) {
                appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                        ((OnOffsetChangedListener) fragment).onHeaderOffsetChanged(appBarLayout, verticalOffset, appBarLayout.getHeight() - tabLayout.getHeight());
                    }
                });
            } else if (fragment instanceof AppBarLayout.OnOffsetChangedListener) {
                appBar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) fragment);
            }
        }
    }

    /**
     * The method is package-private, so a concrete subclass has to sit in tv.douyu.nf.activity.
     */
    abstract BasePagerAdapter createPagerAdapter();

    private void updateTitleMargin(int titleMargin) {
        // The cast expects titleLayout to sit in a RelativeLayout, where a negative topMargin
        // moves it up out of view.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
        lp.topMargin = titleMargin;
        titleLayout.setLayoutParams(lp);
    }

    /**
     * Opens the same DNS helper page as AllCategoryActivity.more.
     */
    @OnClick(R.id.more)
    public void errorMore() {
        H5WebActivity.startWithType(this, WebPageType.DNS_HELPER);
    }

}
