/*
 * Fills a MyVideoActivity's view fields from a layout and hooks its clickable views to the
 * activity's onClick; reset clears those fields again. inject looks up each view through the
 * supplied Finder and source, casts it to the field's type and stores it on the target. Three
 * required views and two optional back views get a DebouncingOnClickListener, so each click on
 * them goes into the same target.onClick, which then branches on the view id. reset is meant to
 * run after inject, once the views are no longer needed.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import tv.douyu.view.view.PagerSlidingTabStrip;
import tv.douyu.view.view.scroll.NestScrollFrameLayout;

public class MyVideoActivity$$ViewInjector {
    /**
     * The finder and source pair decides where views are searched; each findRequiredView call
     * carries a description naming the field, so a view missing from the layout fails with a
     * message that points at that field.
     */
    public static void inject(ButterKnife.Finder finder, final MyVideoActivity target, Object source) {
        target.main_layout = (NestScrollFrameLayout) finder.findRequiredView(source, R.id.main_layout, "field 'main_layout'");
        target.mViewPager = (ViewPager) finder.findRequiredView(source, R.id.pager, "field 'mViewPager'");
        target.mRlyTopBg = (RelativeLayout) finder.findRequiredView(source, R.id.top_bg_layout, "field 'mRlyTopBg'");
        target.mTvTitle = (TextView) finder.findRequiredView(source, R.id.txt_title, "field 'mTvTitle'");
        target.toolbar = (Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        // The view is kept in a local so the same instance is both stored in the field and given
        // the click listener; the other two clickable required views follow the same pattern.
        View view = finder.findRequiredView(source, R.id.tv_apply_room, "field 'mTvApplyRoom'");
        target.mTvApplyRoom = (TextView) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mImgvUserIcon = (ImageView) finder.findRequiredView(source, R.id.avatar_image, "field 'mImgvUserIcon'");
        // This id comes from a different module's R class than the other lookups, so the layout
        // must contain a view carrying that module's id.
        target.mTvUserName = (TextView) finder.findRequiredView(source, com.evmeto.yuba.R.id.tv_user_name, "field 'mTvUserName'");
        target.mTvPlayTotal = (TextView) finder.findRequiredView(source, R.id.tv_play_total, "field 'mTvPlayTotal'");
        View wantContributeView = finder.findRequiredView(source, R.id.tv_want_contribute, "field 'mTvWantContribute'");
        target.mTvWantContribute = (TextView) wantContributeView;
        wantContributeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTvSubscribeTotal = (TextView) finder.findRequiredView(source, R.id.tv_subscribe_total, "field 'mTvSubscribeTotal'");
        target.mSwipeRefreshLayout = (SwipeRefreshLayout) finder.findRequiredView(source, R.id.swipe_refresh, "field 'mSwipeRefreshLayout'");
        target.mTabStrip = (PagerSlidingTabStrip) finder.findRequiredView(source, R.id.viewpager_strip, "field 'mTabStrip'");
        target.mLlyContactQQ = (LinearLayout) finder.findRequiredView(source, R.id.lly_contact_qq, "field 'mLlyContactQQ'");
        View contactQqView = finder.findRequiredView(source, R.id.tv_contact_qq, "field 'mTvContactQQ'");
        target.mTvContactQQ = (TextView) contactQqView;
        contactQqView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Optional lookups fill no field: when the layout lacks the view it is skipped instead of
        // failing, and only a view that is present gets the listener.
        View backImageView = finder.findOptionalView(source, R.id.imgv_back);
        if (backImageView != null) {
            backImageView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }
        View backButtonView = finder.findOptionalView(source, com.evmeto.bridge.R.id.btn_back);
        if (backButtonView != null) {
            backButtonView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }
    }

    /**
     * Nulls the fifteen fields inject assigned; click listeners already set on the views are left
     * in place.
     */
    public static void reset(MyVideoActivity target) {
        target.main_layout = null;
        target.mViewPager = null;
        target.mRlyTopBg = null;
        target.mTvTitle = null;
        target.toolbar = null;
        target.mTvApplyRoom = null;
        target.mImgvUserIcon = null;
        target.mTvUserName = null;
        target.mTvPlayTotal = null;
        target.mTvWantContribute = null;
        target.mTvSubscribeTotal = null;
        target.mSwipeRefreshLayout = null;
        target.mTabStrip = null;
        target.mLlyContactQQ = null;
        target.mTvContactQQ = null;
    }
}
