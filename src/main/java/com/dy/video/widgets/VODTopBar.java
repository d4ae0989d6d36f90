/*
 * Builds in code a row of three square 44dp icons: back at the left, then a flexible gap, then the
 * flash and camera-switch buttons at the right. Clicks go to one VideoToolBarListener and are told
 * apart by identity. The owner controls the flash button through setFlashVisible and
 * setFlashChecked, and hiding it also turns its icon back to off. reset shows the bar and the
 * switch button.
 */
package com.dy.video.widgets;

import air.tv.douyu.king.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import tv.douyu.misc.util.DisPlayUtil;

/**
 * Top bar of the short-video recorder: back on the left, then the flash toggle and the camera
 * switch on the right. The flash toggle only shows for the back camera.
 */
public class VODTopBar extends LinearLayout implements View.OnClickListener {

    public interface VideoToolBarListener {
        void onBackClick();

        //切换摄像头
        void updateToolbarEnabled();

        //闪光灯开关
        void updateTopBarStatus();
    }

    private VideoToolBarListener listener;
    private ImageView backButton;
    private ImageView flashButton;
    private ImageView switchButton;
    private boolean flashChecked;

    public VODTopBar(Context context) {
        this(context, null);
    }

    public VODTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = DisPlayUtil.dip2px(context, 44f);
        int padding = DisPlayUtil.dip2px(context, 10f);

        backButton = new ImageView(context);
        backButton.setImageResource(R.drawable.video_close_white);
        backButton.setPadding(padding, padding, padding, padding);
        addView(backButton, new LayoutParams(size, size));

        View space = new View(context);
        // The weighted empty view takes the leftover width and pushes the flash and switch buttons
        // to the right edge.
        addView(space, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));

        flashButton = new ImageView(context);
        flashButton.setImageResource(R.drawable.x_flash_off_port);
        flashButton.setPadding(padding, padding, padding, padding);
        // Starts hidden until the owner calls setFlashVisible(true).
        flashButton.setVisibility(GONE);
        addView(flashButton, new LayoutParams(size, size));

        switchButton = new ImageView(context);
        switchButton.setImageResource(R.drawable.selector_alive_flashlight_off);
        switchButton.setPadding(padding, padding, padding, padding);
        addView(switchButton, new LayoutParams(size, size));

        backButton.setOnClickListener(this);
        flashButton.setOnClickListener(this);
        switchButton.setOnClickListener(this);
    }

    public void setListener(VideoToolBarListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        if (v == backButton) {
            listener.onBackClick();
        } else if (v == switchButton) {
            // The switch button reports through updateToolbarEnabled and the flash button through
            // updateTopBarStatus; the listener must handle them in that pairing.
            listener.updateToolbarEnabled();
        } else if (v == flashButton) {
            listener.updateTopBarStatus();
        }
    }

    public void setFlashVisible(boolean visible) {
        flashButton.setVisibility(visible ? VISIBLE : GONE);
        if (!visible) {
            // Hiding resets the icon to off, so showing the button again starts from off unless
            // setFlashChecked(true) follows.
            setFlashChecked(false);
        }
    }

    public void setFlashChecked(boolean checked) {
        flashChecked = checked;
        // Only the icon and the flag change here; no click is reported to the listener.
        flashButton.setImageResource(checked ? R.drawable.x_flash_on_port : R.drawable.x_flash_off_port);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Back to the state before recording: shown, with the camera switch usable again.
     */
    public void reset() {
        show();
        // The flash button is left alone, so its visibility and icon stay as they were.
        switchButton.setVisibility(VISIBLE);
    }
}
