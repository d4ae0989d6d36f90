/*
 * Binds FloatMainView's views from an inflated layout and routes seven clickable views to its
 * single onClick(View), which tells them apart by id. Four of the clickables are also stored in
 * fields. The collapse, home and share views are looked up only to attach listeners. reset clears
 * the eight fields but leaves every listener attached.
 */
package com.dy.live.widgets.float_view;

import air.tv.douyu.king.R;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * 依赖注入
 */
public class FloatMainView$$ViewInjector {
    /**
     * FloatMainView calls this through ButterKnife.inject right after inflating layout_logo_float;
     * every lookup is required, so the layout must contain each id.
     */
    public static void inject(ButterKnife.Finder finder, final FloatMainView target, Object source) {
        target.mImgLogo = (ImageView) finder.findRequiredView(
                source, R.id.imgLogo, "field 'mImgLogo'");
        View view;
        // logoLayout is both stored and clickable, so the found view is kept in a local, cast for
        // the field, and then given its listener.
        view = finder.findRequiredView(source, R.id.logoLayout, "field 'mLogoLayout' and method 'onClick'");
        target.mLogoLayout = (FrameLayout) view;
        // Each listener passes the clicked view through, which lets onClick switch on its id;
        // every view gets its own listener instance.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View v
                    ) {
                        target.onClick(v);
                    }
                });
        // The imgMsg view lands in mImgDanmu and imgSoundoff lands in mImgMic; field names and ids
        // differ, so match them by id when editing the layout.
        view = finder.findRequiredView(source, R.id.imgMsg, "field 'mImgDanmu' and method 'onClick'");
        target.mImgDanmu = (ImageView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View v
                    ) {
                        target.onClick(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.imgSoundoff, "field 'mImgMic' and method 'onClick'");
        target.mImgMic = (ImageView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View v
                    ) {
                        target.onClick(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.imgPrivacy, "field 'mImgPrivacy' and method 'onClick'");
        target.mImgPrivacy = (ImageView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View v
                    ) {
                        target.onClick(v);
                    }
                });
        // These three views are stored only and get no click handling.
        target.mLayoutAction = (RelativeLayout) finder.findRequiredView(
                source, R.id.layoutAction, "field 'mLayoutAction'");
        target.mImgSpeed = (ImageView) finder.findRequiredView(
                source, R.id.imgSpeed, "field 'mImgSpeed'");
        target.mImgIllegal = (ImageView) finder.findRequiredView(
                source, R.id.imgIllegal, "field 'mImgIllegal'");
        // These three ids get only a listener; their views are not kept in any field.
        view = finder.findRequiredView(source, R.id.imgCollapse, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View v
                    ) {
                        target.onClick(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.imgHome, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View v
                    ) {
                        target.onClick(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.imgShare, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View v
                    ) {
                        target.onClick(v);
                    }
                });
    }

    /**
     * Nulls only the fields; the listeners set in inject stay on the views.
     */
    public static void reset(FloatMainView target) {
        target.mImgLogo = null;
        target.mLogoLayout = null;
        target.mImgDanmu = null;
        target.mImgMic = null;
        target.mImgPrivacy = null;
        target.mLayoutAction = null;
        target.mImgSpeed = null;
        target.mImgIllegal = null;
    }
}
