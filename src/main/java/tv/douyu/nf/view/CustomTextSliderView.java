package tv.douyu.nf.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;

/**
 * Slide of the nf carousels: the picture with its title in a band along the bottom; the band is
 * hidden when the slide has no title.
 */
public class CustomTextSliderView extends BaseSliderView {

    public CustomTextSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        // The slider's text slide, built in code: the picture over the whole slide, the band of 30 dp at least
        // with the title in white on translucent black along the bottom.
        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;
        RelativeLayout view = new RelativeLayout(context);
        ImageView target = new ImageView(context);
        view.addView(target, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        LinearLayout descriptionLayout = new LinearLayout(context);
        descriptionLayout.setGravity(Gravity.CENTER_VERTICAL);
        descriptionLayout.setMinimumHeight((int) (30 * density));
        descriptionLayout.setBackgroundColor(0x77000000);
        descriptionLayout.setPadding((int) (10 * density), 0, 0, 0);
        TextView description = new TextView(context);
        description.setTextColor(Color.WHITE);
        description.setText(getDescription());
        descriptionLayout.addView(description);
        RelativeLayout.LayoutParams bandParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bandParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        view.addView(descriptionLayout, bandParams);
        descriptionLayout.setVisibility(TextUtils.isEmpty(getDescription()) ? View.GONE : View.VISIBLE);
        bindEventAndShow(view, target);
        return view;
    }
}
