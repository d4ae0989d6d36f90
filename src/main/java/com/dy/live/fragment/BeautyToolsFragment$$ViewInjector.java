/*
 * Binds the fragment's views from its inflated layout into its fields and routes their clicks to
 * the fragment's single onClick method; reset clears those fields again. Each view is looked up by
 * id with findRequiredView, so a missing view fails at bind time with the given field and method
 * description rather than later as a null field. inject must run before the fields are read, and
 * reset runs once the view is destroyed.
 */
package com.dy.live.fragment;

import air.tv.douyu.king.R;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import tv.douyu.view.view.NoScrollViewPager;

public class BeautyToolsFragment$$ViewInjector
{
    /**
     * Each listener captures target, so a click calls onClick on the fragment that was bound. The
     * local view is reused for every lookup that needs both a field and a listener.
     */
    public static void inject(ButterKnife.Finder finder, final BeautyToolsFragment target, Object source)
    {
        android.view.View view;
        view = finder.findRequiredView(source, R.id.txt_beauty_face, "field 'mTxtBeautyFace' and method 'onClick'");
        target.mTxtBeautyFace = (TextView)view;
        // DebouncingOnClickListener shares one enabled flag across all such listeners and
        // re-enables it on the next posted frame, so a second tap on any bound view before then is
        // ignored.
        view.setOnClickListener(new DebouncingOnClickListener() {

            public void doClick(android.view.View view1)
            {
                target.onClick(view1);
            }

        });
        view = finder.findRequiredView(source, R.id.txt_beauty_shape, "field 'mTxtBeautyShape' and method 'onClick'");
        target.mTxtBeautyShape = (TextView)view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            public void doClick(android.view.View view1)
            {
                target.onClick(view1);
            }

        });
        view = finder.findRequiredView(source, R.id.txt_paster, "field 'mTxtPaster' and method 'onClick'");
        target.mTxtPaster = (TextView)view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            public void doClick(android.view.View view1)
            {
                target.onClick(view1);
            }

        });
        // These three views are bound without listeners; the fragment only pages them or toggles
        // their visibility.
        target.mBottomLayout = (LinearLayout)finder.findRequiredView(source, R.id.bottom_layout, "field 'mBottomLayout'");
        target.mMainViewPager = (NoScrollViewPager)finder.findRequiredView(source, R.id.mainViewPager, "field 'mMainViewPager'");
        target.mPastEditLayout = (LinearLayout)finder.findRequiredView(source, R.id.layout_paster_edit, "field 'mPastEditLayout'");
        view = finder.findRequiredView(source, R.id.edit_delete, "field 'mTvDelete' and method 'onClick'");
        target.mTvDelete = (TextView)view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            public void doClick(android.view.View view1)
            {
                target.onClick(view1);
            }

        });
        view = finder.findRequiredView(source, R.id.txt_beauty_filter, "field 'mTxtFilter' and method 'onClick'");
        target.mTxtFilter = (TextView)view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            public void doClick(android.view.View view1)
            {
                target.onClick(view1);
            }

        });
        // empty_layout and exit_edit get a click route but no field, because the fragment only
        // reacts to their clicks.
        finder.<android.view.View>findRequiredView(source, R.id.empty_layout, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {

            public void doClick(android.view.View view1)
            {
                target.onClick(view1);
            }

        });
        finder.<android.view.View>findRequiredView(source, R.id.exit_edit, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {

            public void doClick(android.view.View view1)
            {
                target.onClick(view1);
            }

        });
    }

    /**
     * Nulls every field set by inject so the fragment holds no views after its view is gone; the
     * click listeners stay on the views themselves.
     */
    public static void reset(BeautyToolsFragment target)
    {
        target.mTxtBeautyFace = null;
        target.mTxtBeautyShape = null;
        target.mTxtPaster = null;
        target.mBottomLayout = null;
        target.mMainViewPager = null;
        target.mPastEditLayout = null;
        target.mTvDelete = null;
        target.mTxtFilter = null;
    }
}
