/*
 * Lays a full-screen guide overlay, inflated from a layout, over a given RelativeLayout and
 * removes it when tapped. addStepView starts the icon's frame animation and arranges the icon and
 * the tip image according to whether the context is a PlayerActivity and, if it is, the screen
 * orientation. The manager is itself the click listener, so onClick removes the tapped overlay
 * from the container. Each call adds another overlay.
 */
package tv.douyu.control.manager;

import air.tv.douyu.king.R;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.IOException;

import pl.droidsonroids.gif.GifImageView;

import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.view.activity.PlayerActivity;

public class OnLongMyStepManager implements View.OnClickListener{

    private Context context;

    private RelativeLayout container;

    public OnLongMyStepManager(Context context, RelativeLayout container) {
        this.context = context;
        this.container = container;
    }

    /**
     * Three arrangements: a landscape player puts the icon and the tip side by side, vertically
     * centred, with the tip pushed down 15dp; a portrait player stacks them with 5dp under the
     * icon and the block 10dp from the top; any other context stacks them centred in the parent
     * with the tip 10dp below the icon.
     */
    public void addStepView() throws IOException {
        LinearLayout layout = null;
        // Inflated with no parent, so the root gets no layout params from the XML; match-parent
        // params are set on it explicitly below.
        View viewStep = LayoutInflater.from(context).inflate(R.layout.layout_onlong_step_view, null);
        layout = (LinearLayout) viewStep.findViewById(R.id.layout_mystep);
        viewStep.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT));
        GifImageView imageView = (GifImageView) viewStep.findViewById(R.id.giv_onlong_mystep);
        // The GifImageView's drawable is cast to AnimationDrawable, so the layout must give it a
        // frame animation; any other drawable type throws ClassCastException here.
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
        animationDrawable.start();
        ImageView tip = (ImageView) viewStep.findViewById(R.id.iv_mystep_tip);
        if (context instanceof PlayerActivity) {
            if (DeviceUtils.isLandscape()) {
                layout.setOrientation(LinearLayout.HORIZONTAL);
                layout.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, DisPlayUtil.dip2px(context, 15.0F), 0, 0);
                tip.setLayoutParams(params);
                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                params2.addRule(RelativeLayout.CENTER_VERTICAL);
                layout.setLayoutParams(params2);
            } else {
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setGravity(Gravity.CENTER_HORIZONTAL);
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params1.setMargins(0, 0, 0, DisPlayUtil.dip2px(context, 5.0F));
                imageView.setLayoutParams(params1);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 0, 0);
                tip.setLayoutParams(params);
                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                params2.setMargins(0, DisPlayUtil.dip2px(context, 10.0F), 0, 0);
                layout.setLayoutParams(params2);
            }
        } else {
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER_HORIZONTAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, DisPlayUtil.dip2px(context, 10.0F), 0, 0);
            tip.setLayoutParams(params);
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params2.addRule(RelativeLayout.CENTER_IN_PARENT);
            layout.setLayoutParams(params2);
        }
        // The listener sits on the root view, so a tap anywhere on the overlay dismisses it.
        viewStep.setOnClickListener(this);
        container.addView(viewStep);
    }

    @Override
    public void onClick(View v) {
        if (container != null) {
            container.removeView(v);
        }
    }
}
