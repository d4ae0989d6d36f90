/*
 * Wraps Fresco to load a Uri into a SimpleDraweeView and to round its corners. loadImage installs
 * a fresh hierarchy with a 300 ms fade and focus crop, then sets a controller through
 * setImageRequest2. setCornerRadius edits the hierarchy already on the view, so it must run after
 * loadImage, whose new hierarchy has no rounding.
 */
package com.evmeto.content.utils;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;

public class FrescoHelper {

    /**
     * 加载图片
     */
    public static void loadImage(final Context context,final SimpleDraweeView image, final Uri url) {
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(image.getResources())
                .setFadeDuration(300)
                .setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP)
                .build();
        image.setHierarchy(hierarchy);

        ImageRequest request = ImageRequest.fromUri(url);
        setImageRequest2(image, request);
    }


    /**
     * 设置请求
     */
    public static void setImageRequest2(SimpleDraweeView imageView,final ImageRequest request) {
        // Passing the view's current controller lets Fresco reuse it instead of building a new
        // one.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(imageView.getController())
                .build();
        imageView.setController(controller);
    }

    /**
     * 为图片添加圆角
     */
    public static void setCornerRadius(SimpleDraweeView draweeView, int dimensionPixelSize) {
        final GenericDraweeHierarchy hierarchy = draweeView.getHierarchy();
        // Existing rounding params are kept and only the radius changes, so other rounding
        // settings survive. The params are set back on the hierarchy so the change takes effect.
        RoundingParams roundingParams = hierarchy.getRoundingParams();
        if (roundingParams == null) {
            roundingParams = new RoundingParams();
        }
        roundingParams.setCornersRadius(dimensionPixelSize);
        hierarchy.setRoundingParams(roundingParams);
    }
}
