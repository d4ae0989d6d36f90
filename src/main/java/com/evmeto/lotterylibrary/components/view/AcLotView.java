/*
 * A TextView styled in code as a round orange button with white, centred text. A click is passed
 * to the AclotClickListener set through setOnLotClickListener and is ignored while none is set.
 */
package com.evmeto.lotterylibrary.components.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.evmeto.lotterylibrary.util.CommonUtils;

/**
 * 抽奖入口: the round "抽奖" button on the anchor's landscape screen; a tap asks the listener to
 * open the lottery setup.
 */
public class AcLotView extends TextView {

    public interface AclotClickListener {
        void onLotClick();
    }

    private AclotClickListener listener;

    public AcLotView(Context context) {
        this(context, null);
    }

    public AcLotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("抽奖");
        setTextColor(Color.WHITE);
        setTextSize(12);
        setGravity(Gravity.CENTER);
        // 8dp of padding on every side gives the oval room around the text; the dpToPx result is
        // truncated to whole pixels.
        int padding = (int) CommonUtils.dpToPx(context, 8f);
        setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(Color.parseColor("#ff7700"));
        // The OVAL shape fills the view's bounds, so the button is a circle only when its width
        // and height match.
        setBackgroundDrawable(background);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLotClick();
                }
            }
        });
    }

    public void setOnLotClickListener(AclotClickListener listener) {
        this.listener = listener;
    }
}
