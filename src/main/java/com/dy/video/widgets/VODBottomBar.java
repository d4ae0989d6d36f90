package com.dy.video.widgets;

import air.tv.douyu.king.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import tv.douyu.misc.util.DisPlayUtil;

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
        uploadButton = addButton(context, "上传", R.drawable.anim_uploading);
        filterButton = addButton(context, "滤镜", R.drawable.ic_beauty_filter_n);
        stickerButton = addButton(context, "贴纸", R.drawable.ic_beauty_paster_normal);
        skinButton = addButton(context, "美颜", R.drawable.l_beauty_off_n);
    }

    private TextView addButton(Context context, String text, int iconRes) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(0xFFFFFFFF);
        button.setTextSize(12);
        button.setGravity(Gravity.CENTER);
        button.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        button.setCompoundDrawablePadding(DisPlayUtil.dip2px(context, 4f));
        button.setOnClickListener(this);
        addView(button, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return button;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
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
        skinButton.setCompoundDrawablesWithIntrinsicBounds(0, on ? R.drawable.l_beauty_on_n : R.drawable.l_beauty_off_n, 0, 0);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
