/*
 * Binds the views of FloatDanmuView from an inflated layout into its package-visible fields, and
 * wires the expand icon's click. inject has to run after the layout has been inflated into the
 * source, because every lookup uses findRequiredView with a description that names the field.
 * reset only drops the references and leaves the listener in place.
 */
package com.dy.live.widgets.float_view;

import air.tv.douyu.king.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * 注入
 */
public class FloatDanmuView$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final FloatDanmuView target, Object source) {
        target.mTxtOneLineDanmu = (TextView) finder.findRequiredView(
                source, R.id.txtOneLine, "field 'mTxtOneLineDanmu'");
        target.mTxtLiveCount = (TextView) finder.findRequiredView(
                source, R.id.txtLiveCount, "field 'mTxtLiveCount'");
        View view;
        view = finder.findRequiredView(source, R.id.imgExpend, "field 'mImgExpend' and method 'onClick'");
        target.mImgExpend = (ImageView) view;
        // DebouncingOnClickListener forwards to doClick, which calls the target's no-argument
        // onClick, so the clicked view itself is not passed on.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View v
                    ) {
                        target.onClick();
                    }
                });
        target.mOneLineLayout = (LinearLayout) finder.findRequiredView(
                source, R.id.oneLineLayout, "field 'mOneLineLayout'");
        target.mListViewDanmu = (ListView) finder.findRequiredView(
                source, R.id.listViewDanmu, "field 'mListViewDanmu'");
        target.mClickArea = (LinearLayout) finder.findRequiredView(
                source, R.id.click_area, "field 'mClickArea'");
    }

    /**
     * Nulls the same six fields that inject assigned and nothing else.
     */
    public static void reset(FloatDanmuView target) {
        target.mTxtOneLineDanmu = null;
        target.mTxtLiveCount = null;
        target.mImgExpend = null;
        target.mOneLineLayout = null;
        target.mListViewDanmu = null;
        target.mClickArea = null;
    }
}
