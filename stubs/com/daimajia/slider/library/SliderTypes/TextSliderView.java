// Stand-in for TextSliderView of the app's fork of the image slider library AndroidImageSlider
// (com.daimajia.slider.library): the picture with the description in a dark band along the bottom, built in code.
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * getView builds a new slide on each call, a full-size ImageView under a dark band at least 30 dp
 * high that holds the description, and passes the root and image to bindEventAndShow.
 */
public class TextSliderView extends BaseSliderView {

    public TextSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;
        RelativeLayout root = new RelativeLayout(context);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView image = new ImageView(context);
        root.addView(image, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        LinearLayout band = new LinearLayout(context);
        band.setOrientation(LinearLayout.VERTICAL);
        band.setGravity(Gravity.CENTER_VERTICAL);
        band.setMinimumHeight((int) (30 * density));
        band.setBackgroundColor(0x77000000);
        band.setPadding((int) (10 * density), 0, 0, 0);
        TextView description = new TextView(context);
        description.setTextColor(Color.WHITE);
        description.setText(getDescription());
        band.addView(description, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        RelativeLayout.LayoutParams bandParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bandParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        root.addView(band, bandParams);
        bindEventAndShow(root, image);
        return root;
    }
}
