package com.evmeto.yuba.widget;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.yuba.util.Util;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

/**
 * 帖子编辑里的图片块: one picture of a post being written, with a menu over it to sort the
 * blocks, rotate the picture or delete it. The picture is a local path (picked or captured) or,
 * in a restored draft, possibly a url.
 */
public class ImageCompile extends FrameLayout {

    public interface OnImageEditListener {
        /** The user asked to sort the blocks; returns whether dragging started. */
        boolean onSort();

        void onDelete();

        /** path: the picture's path; imageView: the view to turn. */
        void onRotate(String path, ImageView imageView);

        /** The picture is gone (the file was deleted since it was picked). */
        void onLoadPicError();
    }

    private final SimpleDraweeView ivSource;
    private final LinearLayout menu;
    private String path;
    private OnImageEditListener listener;

    public ImageCompile(Context context) {
        this(context, null);
    }

    public ImageCompile(Context context, AttributeSet attrs) {
        super(context, attrs);
        ivSource = new SimpleDraweeView(context);
        ivSource.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        addView(ivSource, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        menu = new LinearLayout(context);
        menu.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams menuParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.RIGHT);
        addView(menu, menuParams);
        addMenuItem("排序", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSort();
                }
            }
        });
        addMenuItem("旋转", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRotate(path, ivSource);
                }
            }
        });
        addMenuItem("删除", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDelete();
                }
            }
        });
    }

    private void addMenuItem(String text, OnClickListener click) {
        TextView item = new TextView(getContext());
        int pad = (int) Util.dip2px(getContext(), 8);
        item.setPadding(pad, pad / 2, pad, pad / 2);
        item.setText(text);
        item.setTextColor(Color.WHITE);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        item.setBackgroundColor(0x99000000);
        item.setOnClickListener(click);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = pad / 2;
        params.topMargin = pad / 2;
        params.rightMargin = pad / 2;
        menu.addView(item, params);
    }

    /** Shows the picture at path (a file path or a url) and reports the menu to listener. */
    public void setImageResource(String path, OnImageEditListener listener) {
        this.path = path;
        this.listener = listener;
        if (TextUtils.isEmpty(path)) {
            ivSource.setImageURI((Uri) null);
            if (listener != null) {
                listener.onLoadPicError();
            }
            return;
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            ivSource.setImageURI(Uri.parse(path));
            return;
        }
        File file = new File(path.startsWith("file://") ? path.substring("file://".length()) : path);
        if (!file.exists()) {
            ivSource.setImageURI((Uri) null);
            if (listener != null) {
                listener.onLoadPicError();
            }
            return;
        }
        ivSource.setImageURI(Uri.fromFile(file));
    }

    /** Hides the menu (true) while the blocks are being sorted, and shows it again (false). */
    public void isHideMenu(boolean hide) {
        menu.setVisibility(hide ? GONE : VISIBLE);
    }

    public ImageView getIvSource() {
        return ivSource;
    }
}
