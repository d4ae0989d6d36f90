/*
 * A gift panel variant that restyles the base layout with light backgrounds and black labels,
 * reports screen type 1, and adds a first-time tip. Selecting a gift sets tipPending; showGiftTip
 * then shows firstTipLayout for 3 seconds if Util.isFirstTime reports the "giftTip" key as first,
 * and hides it otherwise.
 */
package tv.douyu.view.mediaplay;

import air.tv.douyu.king.R;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import tv.douyu.misc.util.Util;

public class UIPlayerGiftVerticalWidget extends UIBaseGiftWidget {

    /**
     * Set after the first gift selection and never cleared here, so showGiftTip does nothing until
     * a gift has been picked.
     */
    boolean tipPending = false;

    public UIPlayerGiftVerticalWidget(Context context) {
        super(context);
    }

    public UIPlayerGiftVerticalWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initViews() {
        // The base views must exist before they are restyled, so super runs first.
        super.initViews();
        findViewById(R.id.yuwan_info_container).setBackgroundColor(getResources().getColor(R.color.yuwan_info_bg_f5f5f5));
        findViewById(R.id.gift_info_container).setBackgroundColor(getResources().getColor(com.evmeto.bridge.R.color.white));
        TextView scoreLabel = (TextView) findViewById(R.id.yuwan_info_recharge_label);
        TextView douyuLabel = (TextView) findViewById(R.id.yuwan_info_yuwan_label);
        TextView fishishLabel = (TextView) findViewById(R.id.yuwan_info_yuchi_label);
        scoreLabel.setTextColor(getResources().getColor(R.color.text_color_black));
        douyuLabel.setTextColor(getResources().getColor(R.color.text_color_black));
        fishishLabel.setTextColor(getResources().getColor(R.color.text_color_black));

    }

    @Override
    public int getScreenType() {
        return 1;
    }


    @Override
    public void onGiftSelected(int type, Object[] args) {
        super.onGiftSelected(type, args);
        tipPending = true;
    }

    @Override
    public void showGiftTip() {
        if (tipPending) {
            if (Util.isFirstTime(context, "giftTip")) {
                setTipVisible(true);
            } else {
                if (firstTipLayout.getVisibility() == View.VISIBLE) {
                    firstTipLayout.setVisibility(View.GONE);
                }
            }
        }
    }


    private void setTipVisible(boolean visible) {
        if (visible) {
            firstTipLayout.setVisibility(View.VISIBLE);
            // The main-looper handler hides the tip 3000 ms later on the UI thread, whatever
            // happens in between.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    firstTipLayout.setVisibility(View.GONE);
                }
            }, 3000);
        } else {
            firstTipLayout.setVisibility(View.GONE);
        }
    }
}
