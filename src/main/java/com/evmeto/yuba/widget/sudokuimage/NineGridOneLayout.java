package com.evmeto.yuba.widget.sudokuimage;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evmeto.yuba.ui.activity.ImagePreviewActivity;
import com.evmeto.yuba.ui.activity.WebViewActivity;
import com.evmeto.yuba.util.Util;
import com.evmeto.yuba.widget.sudokuimage.model.Image;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格图片: a post's pictures in rows of three (at most nine). A single picture is shown larger,
 * in its own proportions. Tapping a picture opens the originals in ImagePreviewActivity; tapping a
 * video tile opens the video's player page.
 */
public class NineGridOneLayout extends ViewGroup {

    private static final int MAX_COUNT = 9;
    private static final int COLUMNS = 3;

    private final List<Image> urlList = new ArrayList<>();
    private final int spacing;

    public NineGridOneLayout(Context context) {
        this(context, null);
    }

    public NineGridOneLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) Util.dip2px(context, 3);
    }

    public List<Image> getUrlList() {
        return urlList;
    }

    /** Shows the given tiles, replacing what was shown; an empty list clears the view. */
    public void setUrlList(List<Image> images) {
        urlList.clear();
        removeAllViews();
        if (images != null) {
            for (int i = 0; i < images.size() && i < MAX_COUNT; i++) {
                urlList.add(images.get(i));
            }
        }
        for (int i = 0; i < urlList.size(); i++) {
            addView(createTile(urlList.get(i), i));
        }
        requestLayout();
    }

    /** Removes every tile. */
    public void clear() {
        setUrlList(null);
    }

    private View createTile(final Image image, final int index) {
        SimpleDraweeView tile = new SimpleDraweeView(getContext());
        tile.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (!TextUtils.isEmpty(image.getUrl())) {
            tile.setImageURI(image.getUrl());
        }
        tile.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onTileClick(image, index);
            }
        });
        return tile;
    }

    /** Picture tiles open the preview at that picture; a video tile opens its player page. */
    protected void onTileClick(Image image, int index) {
        if (image.isVideo) {
            if (image.dynamicVideoBean != null && !TextUtils.isEmpty(image.dynamicVideoBean.player)) {
                WebViewActivity.start(getContext(), image.dynamicVideoBean.player);
            }
            return;
        }
        List<String> originals = new ArrayList<>();
        int position = 0;
        for (int i = 0; i < urlList.size(); i++) {
            Image each = urlList.get(i);
            if (each.isVideo) {
                continue;
            }
            if (i == index) {
                position = originals.size();
            }
            originals.add(TextUtils.isEmpty(each.originalUrl) ? each.getUrl() : each.originalUrl);
        }
        ImagePreviewActivity.start(getContext(), originals.toArray(new String[originals.size()]), position);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int count = getChildCount();
        int height = 0;
        if (count == 1) {
            int[] size = singleSize(width, urlList.get(0));
            getChildAt(0).measure(MeasureSpec.makeMeasureSpec(size[0], MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(size[1], MeasureSpec.EXACTLY));
            height = size[1];
        } else if (count > 1) {
            int cell = (width - spacing * (COLUMNS - 1)) / COLUMNS;
            for (int i = 0; i < count; i++) {
                getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY));
            }
            int rows = (count + COLUMNS - 1) / COLUMNS;
            height = rows * cell + (rows - 1) * spacing;
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height + getPaddingTop() + getPaddingBottom());
    }

    /**
     * A single tile takes two thirds of the width; its height follows the picture's proportions
     * (a video or a picture of unknown size is shown 16:9), at most as tall as it is wide.
     */
    private int[] singleSize(int width, Image image) {
        int w = width * 2 / 3;
        int h;
        if (image.isVideo || image.getWidth() <= 0 || image.getHight() <= 0) {
            h = w * 9 / 16;
        } else {
            h = Math.min(w, (int) ((long) w * image.getHight() / image.getWidth()));
        }
        return new int[]{w, h};
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            int column = i % COLUMNS;
            int row = i / COLUMNS;
            int x = left + column * (cw + spacing);
            int y = top + row * (ch + spacing);
            child.layout(x, y, x + cw, y + ch);
        }
    }
}
