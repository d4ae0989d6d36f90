package com.evmeto.yuba.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.evmeto.yuba.Yuba;
import com.evmeto.yuba.ui.activity.DynamicDetailsActivity;
import com.evmeto.yuba.widget.sudokuimage.NineGridOneLayout;
import com.evmeto.yuba.widget.sudokuimage.model.Image;

import java.util.ArrayList;
import java.util.List;

/**
 * The media of a feed item in the lists: its pictures as a nine-grid, or one video thumbnail that
 * opens the post or feed the video belongs to.
 */
public class CurrencyMediaArea extends NineGridOneLayout {

    private String videoTargetId;
    private boolean videoTargetIsPost;

    public CurrencyMediaArea(Context context) {
        super(context);
    }

    public CurrencyMediaArea(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** thumbs: thumbnail urls; urls: the original pictures, in the same order. */
    public void setImages(List<String> thumbs, List<String> urls) {
        List<Image> images = new ArrayList<>();
        for (int i = 0; i < thumbs.size(); i++) {
            Image image = new Image();
            image.setUrl(thumbs.get(i));
            image.originalUrl = urls != null && i < urls.size() ? urls.get(i) : thumbs.get(i);
            image.setGif(thumbs.get(i) != null && thumbs.get(i).contains(".gif?"));
            images.add(image);
        }
        setUrlList(images);
    }

    /** id: the post id when isPost, else the feed id; tapping the thumbnail opens it. */
    public void setVideo(String thumb, String id, boolean isPost) {
        videoTargetId = id;
        videoTargetIsPost = isPost;
        Image image = new Image();
        image.setUrl(thumb);
        image.isVideo = true;
        List<Image> images = new ArrayList<>();
        images.add(image);
        setUrlList(images);
    }

    @Override
    protected void onTileClick(Image image, int index) {
        if (image.isVideo && image.dynamicVideoBean == null) {
            if (videoTargetId == null) {
                return;
            }
            if (videoTargetIsPost) {
                Yuba.openPostDetail(getContext(), videoTargetId);
            } else {
                DynamicDetailsActivity.start(getContext(), videoTargetId);
            }
            return;
        }
        super.onTileClick(image, index);
    }
}
