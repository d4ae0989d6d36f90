/*
 * Displayable for one inline image: it builds an image view inside a container and, on tap, opens
 * the image viewer screen on the shared URL array at this image's position. The urls array must be
 * set before createView is called, which DetailGroup.syncImageUrls does after parsing.
 */
package com.evtaria.content.display;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evmeto.yuba.R;
import com.evtaria.content.ContentConstants;
import com.evtaria.content.ContentManager;
import com.evtaria.content.utils.SystemUtil;

public class ContentPicture implements View.OnClickListener, IDisplayable {

    public String url;
    public String[] urls;
    private ImageView imageView;
    private int index;
    private Context context;

    @Override
    public View createView(Context context) {
        this.context = context;
        // Finds this image's position. The loop does not stop at the first match, so the last
        // equal URL wins, and an absent URL leaves index unchanged (zero on first use).
        for (int i=0;i<urls.length;i++) {
            if (urls[i].equals(url)) {
                index = i;
            }
        }
        LinearLayout container = new LinearLayout(this.context);
        imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Adds a 17 dp bottom gap between images, converted to pixels with the screen density; at
        // density 2 that is 34 px.
        layoutParams.setMargins(0, 0,  0, (int) (17 * SystemUtil.getDensity(context)));
        container.addView(imageView, layoutParams);
        setupImage();
        imageView.setOnClickListener(this);
        return container;
    }

    @Override
    public void onClick(View v) {
        // The context from createView must be an Activity, because the transition call after
        // startActivity casts it.
        Intent intent = new Intent();
        intent.setClass(context, ContentManager.getInstance().getClassById(ContentConstants.ACTIVITY_IMAGE_VIEWER));
        intent.putExtra(ContentConstants.EXTRA_IMAGE_URLS, urls);
        intent.putExtra(ContentConstants.EXTRA_IMAGE_INDEX,  index);
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.yb_image_into_anim, R.anim.yb_image_out_anim);
    }

    private void setupImage() {
    }

    private boolean fitsScreen(Drawable drawable) {
        int screenWidth = SystemUtil.getScreenWidth(context);
        boolean fitsScreen = drawable.getIntrinsicWidth() * SystemUtil.getDensity(context) <= screenWidth;
        return fitsScreen;
    }

    /**
     * Clears the drawable and drops the view reference so the view can be collected.
     */
    public void recycle() {
        if (imageView != null) {
            imageView.setImageDrawable(null);
            imageView = null;
        }
    }

}
