/*
 * A horizontal bar inflated from a layout, with four text buttons whose clicks go to one Callback.
 * The bar listens to all four itself and tells them apart by identity in onClick. setBeautyOn only
 * swaps the skin button's icon, and show and hide toggle the whole bar.
 */
package com.dy.video.widgets;

import air.tv.douyu.king.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Bottom bar of the short-video recorder: upload a local video, filters, stickers and the beauty
 * (skin) switch.
 */
public class VODBottomBar extends LinearLayout implements View.OnClickListener {

    public interface Callback {
        void onUploadClick();

        void onFilterClick();

        void onStickerClick();

        void onSkinClick();
    }

    private Callback callback;
    private TextView uploadButton;
    private TextView filterButton;
    private TextView stickerButton;
    private TextView skinButton;

    public VODBottomBar(Context context) {
        this(context, null);
    }

    public VODBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Inflates into this bar; the layout must contain all four ids, or the loop below fails on
        // a null view.
        inflate(context, R.layout.layout_vod_bottom_bar, this);
        uploadButton = (TextView) findViewById(R.id.tv_vod_bar_upload);
        filterButton = (TextView) findViewById(R.id.tv_vod_bar_filter);
        stickerButton = (TextView) findViewById(R.id.tv_vod_bar_sticker);
        skinButton = (TextView) findViewById(R.id.tv_vod_bar_skin);
        for (TextView button : new TextView[]{uploadButton, filterButton, stickerButton, skinButton}) {
            button.setOnClickListener(this);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Clicks before a callback is set are dropped.
        if (callback == null) {
            return;
        }
        if (v == uploadButton) {
            callback.onUploadClick();
        } else if (v == filterButton) {
            callback.onFilterClick();
        } else if (v == stickerButton) {
            callback.onStickerClick();
        } else if (v == skinButton) {
            callback.onSkinClick();
        }
    }

    public void setBeautyOn(boolean on) {
        // Sets only the top compound drawable, with no left, right or bottom icon; the on/off
        // state is not stored here, so callers pass it each time.
        skinButton.setCompoundDrawablesWithIntrinsicBounds(0, on ? R.drawable.l_beauty_on_n : R.drawable.l_beauty_off_n, 0, 0);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
