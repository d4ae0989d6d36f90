package tv.douyu.nf.view;

import android.content.Context;

/**
 * Slide of the home page banner: a CustomTextSliderView, the banner's name along the bottom.
 */
public class HomeBannerSliderView extends CustomTextSliderView {

    public HomeBannerSliderView(Context context) {
        super(context);
    }
}
