/*
 * Configures Fresco drawee views. Each load method first installs a hierarchy of fade, scale type
 * and placeholder drawables, then attaches a controller that fetches the URI. setCornerRadius
 * edits the rounding of whatever hierarchy a view already has, so a later loadImage or
 * loadZoomableImage call replaces it with an unrounded one.
 */
package com.evtaria.content.utils;

import android.content.Context;
import android.net.Uri;

import com.evmeto.yuba.R;
import com.evmeto.yuba.widget.ZoomableDraweeView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;

public class FrescoHelper {
    public static void loadImage(Context context, SimpleDraweeView draweeView, Uri uri) {
        // Sets a 300 ms fade, focus-crop scaling and a spinner drawn centre-inside while loading.
        // No failure image is set here, unlike in the zoomable variant.
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(draweeView.getResources())
                .setFadeDuration(300)
                .setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP)
                .setProgressBarImage(context.getResources().getDrawable(R.drawable.yb_progress_circle),
                        ScalingUtils.ScaleType.CENTER_INSIDE)
                .build();
        draweeView.setHierarchy(hierarchy);
        ImageRequest imageRequest = ImageRequest.fromUri(uri);
        loadRequest(draweeView, imageRequest);
    }

    public static void loadRequest(SimpleDraweeView draweeView, ImageRequest imageRequest) {
        // Passing the view's current controller lets Fresco reuse it instead of building a fresh
        // one for each load.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(draweeView.getController())
                .build();
        draweeView.setController(controller);
    }

    public static void loadZoomableImage(Context context, ZoomableDraweeView draweeView, Uri uri) {
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(draweeView.getResources())
                .setFadeDuration(300)
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                .setFailureImage(context.getResources().getDrawable(R.drawable.yb_default_square_big),
                        ScalingUtils.ScaleType.FIT_CENTER)
                .setProgressBarImage(context.getResources().getDrawable(R.drawable.yb_progress_circle),
                        ScalingUtils.ScaleType.CENTER_INSIDE)
                .build();
        draweeView.setHierarchy(hierarchy);

        // Animated images start playing as soon as they load, and this path does not pass the old
        // controller.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .build();
        draweeView.setController(controller);
    }

    public static void setCornerRadius(SimpleDraweeView imageView, int radius) {
        GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
        RoundingParams roundingParams = hierarchy.getRoundingParams();
        // A hierarchy without rounding returns null, so fresh params are created.
        // setRoundingParams must still be called for the change to reach the view.
        if (roundingParams == null) {
            roundingParams = new RoundingParams();
        }
        roundingParams.setCornersRadius(radius);
        hierarchy.setRoundingParams(roundingParams);
    }
}
