package tv.douyu.nf.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.slider.library.R;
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
        View view = LayoutInflater.from(getContext()).inflate(R.layout.render_type_text, null);
        ImageView target = (ImageView) view.findViewById(R.id.daimajia_slider_image);
        TextView description = (TextView) view.findViewById(R.id.description);
        description.setText(getDescription());
        view.findViewById(R.id.description_layout)
                .setVisibility(TextUtils.isEmpty(getDescription()) ? View.GONE : View.VISIBLE);
        bindEventAndShow(view, target);
        return view;
    }
}
