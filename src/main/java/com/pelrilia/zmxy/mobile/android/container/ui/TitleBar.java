/*
 * Builds the bar entirely in code as a white, full-width RelativeLayout holding a square back
 * control at its left end and a single-line title centered over the bar. The 48 dp height is
 * converted to pixels once and reused as both sides of the back control. setTitle changes only the
 * title text, and a tap on the back control is passed to the hosting activity's back handling.
 */
package com.pelrilia.zmxy.mobile.android.container.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The SDK pages' title bar: a back button on the left (the activity's back press) and the title
 * in the middle, 48 dp high.
 */
public class TitleBar extends RelativeLayout {

    private final TextView titleView;

    public TitleBar(final Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts dp to pixels for the current screen. At density 2.0, 48 dp gives 96 px, and the
        // cast drops any fraction.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        // These params are only a default. Params the parent assigns when it inflates or adds the
        // bar take their place.
        setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
        setBackgroundColor(Color.WHITE);

        TextView backView = new TextView(context);
        backView.setText("<");
        backView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        backView.setGravity(Gravity.CENTER);
        backView.setTextColor(Color.DKGRAY);
        // Width and height both equal the bar height, so the tap area is a square filling the
        // bar's left end.
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(height, height);
        backParams.addRule(ALIGN_PARENT_LEFT);
        backView.setLayoutParams(backParams);
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an Activity can be asked to go back. With any other context, such as the
                // application context, the tap does nothing.
                if (context instanceof Activity) {
                    ((Activity) context).onBackPressed();
                }
            }
        });
        addView(backView);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(Color.BLACK);
        titleView.setSingleLine(true);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The title is centered over the whole bar width, not over the space to the right of the
        // back control.
        titleParams.addRule(CENTER_IN_PARENT);
        titleView.setLayoutParams(titleParams);
        addView(titleView);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
