/*
 * Binds the fragment's views from a layout and later clears them. inject looks up five views by id
 * through the Finder and stores each in the matching fragment field. Clicks on four of them go to
 * the fragment's single onClick, and reset nulls the same fields. inject needs the inflated
 * layout, and reset belongs after the views are discarded.
 */
package com.dy.live.fragment;

import air.tv.douyu.king.R;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class LiveParameterSettingFragment$$ViewInjector {
    /**
     * findRequiredView fails when an id is absent, and the quoted text names the field and method
     * for that error. The results are cast to the field types, so those ids must be TextViews and
     * a GridView.
     */
    public static void inject(ButterKnife.Finder finder, final LiveParameterSettingFragment target, Object source) {
        View view1 = finder.findRequiredView(source, R.id.blank, "field 'blankArea' and method 'onClick'");
        target.blankArea = view1;
        // The debouncing listener filters rapid repeated clicks before calling doClick, which
        // forwards to the fragment.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View view2 = finder.findRequiredView(source, R.id.btnSuperDefinition, "field 'btnSuperDefinition' and method 'onClick'");
        target.btnSuperDefinition = (TextView) view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View view3 = finder.findRequiredView(source, R.id.btnHighDefinition, "field 'btnHighDefinition' and method 'onClick'");
        target.btnHighDefinition = (TextView) view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View view4 = finder.findRequiredView(source, R.id.btnNormalDefinition, "field 'btnNormalDefinition' and method 'onClick'");
        target.btnNormalDefinition = (TextView) view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The grid gets no listener here; the fragment attaches its own item click listener.
        target.gridBps = (GridView) finder.findRequiredView(source, R.id.grid_bps, "field 'gridBps'");
    }

    public static void reset(LiveParameterSettingFragment target) {
        target.blankArea = null;
        target.btnSuperDefinition = null;
        target.btnHighDefinition = null;
        target.btnNormalDefinition = null;
        target.gridBps = null;
    }
}
