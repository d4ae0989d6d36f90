/*
 * Builds a two-part floating message area by inflating its own layout and handing out its gift and
 * welcome containers, which callers fill with message views. clearContent empties both containers
 * and redraws, first stopping any running animation on the gift container's children.
 */
package tv.douyu.view.view;

import air.tv.douyu.king.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import tv.douyu.misc.util.DisPlayUtil;

/**
 * Gift and welcome floating card message list
 */

public class GiftLiveLinearLayout extends LinearLayout {

    private LinearLayout mainLayoutGiftLive;
    private LinearLayout ly_gift_Liveview;
    private LinearLayout ly_welcome_Liveview;

    public GiftLiveLinearLayout(Context context) {
        super(context);
        initView();
    }

    public GiftLiveLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * The inflated layout is attached to this view, so the findViewById lookups below resolve only
     * after inflation. The welcome container gets a fixed 15dp top padding, converted to pixels
     * for the current screen density.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_giftlive_view, this);
        mainLayoutGiftLive = (LinearLayout) findViewById(R.id.mainlayout_giftlive);
        ly_gift_Liveview = (LinearLayout) findViewById(R.id.ly_gift_Liveview);
        ly_welcome_Liveview = (LinearLayout) findViewById(R.id.ly_welcome_Liveview);
        ly_welcome_Liveview.setPadding(0, DisPlayUtil.dip2px(getContext(), 15.0F), 0, 0);
    }

    public LinearLayout getMainlayout_giftlive() {
        return mainLayoutGiftLive;
    }

    public LinearLayout getLy_gift_Liveview() {
        return ly_gift_Liveview;
    }

    public LinearLayout getLy_welcome_Liveview() {
        return ly_welcome_Liveview;
    }

    public void clearContent() {
        if (ly_gift_Liveview != null) {
            // Any exception while stopping child animations is swallowed, so the removal and
            // redraw below still run.
            try {
                for (int i = 0; i < ly_gift_Liveview.getChildCount(); i++) {
                    View view = ly_gift_Liveview.getChildAt(i);
                    view.clearAnimation();
                }
            } catch (Exception e) {
            }
            ly_gift_Liveview.removeAllViews();
            ly_gift_Liveview.invalidate();
        }
        if (ly_welcome_Liveview != null) {
            ly_welcome_Liveview.removeAllViews();
            ly_welcome_Liveview.invalidate();
        }
        invalidate();
    }


}
