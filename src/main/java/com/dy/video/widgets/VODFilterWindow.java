/*
 * A full-width popup whose content is the filter layout, handed to a BeautyFilterView together
 * with the caller's callback. Touches outside it dismiss it, and its background is transparent.
 */
package com.dy.video.widgets;

import air.tv.douyu.king.R;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dy.live.module.beauty.filter.BeautyFilterView;

/**
 * Bottom popup of the short-video recorder holding the live beauty module's filter page.
 */
public class VODFilterWindow extends PopupWindow {

    public VODFilterWindow(Context context, BeautyFilterView.Callback callback) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_beauty_filter_port, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(R.style.popwin_linkmic);
        // No reference is kept here; the filter view is only given the content view and the
        // callback.
        new BeautyFilterView(context, contentView, callback);
    }
}
