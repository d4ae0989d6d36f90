/*
 * Base class for live-room tip cards. onFinishInflate, which runs after the view is inflated from
 * XML, adds the shared tip layout to this view, binds the title, content and confirm views, and
 * then calls onViewsBound so the subclass can fill them. A view built only in code never gets
 * those fields set. Subclasses decide in show() when to appear and report that through the
 * listener.
 */
package com.dy.live.widgets;

import air.tv.douyu.king.R;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 直播间提示基类
 */
public abstract class LiveTipView extends FrameLayout {

    protected TextView titleView;
    protected TextView contentView;
    protected TextView confirmView;
    protected OnShowListener listener;

    public LiveTipView(@NonNull Context context) {
        super(context);
    }

    public LiveTipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveTipView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater.from(getContext()).inflate(R.layout.nf_item_dy_live_tips_widget, this, true);
        titleView = (TextView) findViewById(com.evmeto.bridge.R.id.title_tv);
        contentView = (TextView) findViewById(R.id.content_tv);
        confirmView = (TextView) findViewById(R.id.ok_tv);
        // Called last, so subclasses can use all three bound views.
        onViewsBound();
    }

    protected abstract void onViewsBound();

    public abstract void show();

    public void setListener(OnShowListener listener) {
        this.listener = listener;
    }

    /**
     * Set by LiveTipWidgetManager, which forwards each change with the tip attached.
     */
    interface OnShowListener {
        void onShowChanged(boolean showing);
    }

}
