/*
 * Live-room tip asking the user to set a fan badge. Once the inherited views are bound, it fills
 * in the texts and makes the confirm button open the fan badge web page. show() does not display
 * the tip directly: it asks FansBadgeTipViewHelper first, and only when the badge is reported
 * unset does it notify the listener and make the view visible.
 */
package com.dy.live.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import tv.douyu.misc.util.WebPageType;
import tv.douyu.view.activity.webview.H5WebActivity;

/**
 * 粉丝勋章未设置提示
 */
public class FansBadgeTipView extends LiveTipView {

    public FansBadgeTipView(Context context) {
        super(context);
    }

    public FansBadgeTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FansBadgeTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override protected void onViewsBound() {
        titleView.setText("设置粉丝徽章，粉丝收益全都有");
        contentView.setText("设置粉丝昵称，当用户送您达到6鱼翅，可获得您的粉丝徽章~");
        confirmView.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                H5WebActivity.startWithType(getContext(), WebPageType.FANS_SYMBOL);
            }
        });
    }

    @Override public void show() {
        new FansBadgeTipViewHelper().checkFansBadgeSetting(new FansBadgeTipViewHelper.Callback() {
            // Runs from the API callback, and the listener hears of the change before the view
            // becomes visible.
            @Override public void onFansBadgeUnset() {
                if (listener != null) {
                    listener.onShowChanged(true);
                }
                setVisibility(VISIBLE);
            }
        });
    }

}
