/*
 * A full-width popup whose content is the sticker layout driven by a BeautyPasterView. The view is
 * kept in a field so the window can ask it to load its data each time the window is shown.
 */
package com.dy.video.widgets;

import air.tv.douyu.king.R;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dy.live.module.beauty.paster.BeautyPasterView;

/**
 * Bottom popup of the short-video recorder holding the live beauty module's sticker page; the
 * sticker list is loaded each time the window is shown.
 */
public class VODPasterWindow extends PopupWindow {
    private BeautyPasterView pasterView;

    public VODPasterWindow(Context context, BeautyPasterView.PasterViewCallback callback) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_beauty_paster_port, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(R.style.popwin_linkmic);
        pasterView = new BeautyPasterView(context, contentView, callback);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Loading runs after the window is shown and on every call; showing the window through
        // showAsDropDown does not trigger it.
        pasterView.loadData();
    }
}
