/*
 * Gift widget variant that reports screen type 3 and shows the "giftTip" tip only after a gift has
 * been selected, hiding it again three seconds later.
 */
package tv.douyu.control.manager.gift;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import tv.douyu.misc.util.Util;
import tv.douyu.view.mediaplay.UIBaseGiftWidget;

public class GiftVerticalWidget extends UIBaseGiftWidget {

    /**
     * Set by the first selection and never cleared, so showGiftTip does nothing before any gift is
     * chosen.
     */
    boolean giftShown = false;

    public GiftVerticalWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GiftVerticalWidget(Context context) {
        super(context);
    }

    @Override
    public int getScreenType() {
        return 3;
    }

    @Override
    public void onGiftSelected(int selectedPosition, Object[] gift) {
        super.onGiftSelected(selectedPosition, gift);
        giftShown = true;
    }

    @Override
    public void showGiftTip() {
        if(giftShown){
            if (Util.shouldShowTip(context, "giftTip")) {
                setTipVisible(true);
            } else {
                // When Util.shouldShowTip declines, a tip that is still visible is hidden.
                if(firstTipLayout.getVisibility() == VISIBLE){
                    firstTipLayout.setVisibility(GONE);
                }
            }
        }
    }

    private void setTipVisible(boolean flag) {
        if (flag) {
            // The hide is posted on the main looper so it runs on the UI thread. A later call
            // posts another hide instead of replacing the pending one.
            firstTipLayout.setVisibility(VISIBLE);
            // 3秒后自动隐藏提示
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    firstTipLayout.setVisibility(GONE);
                }
            }, 3000);
        } else {
            firstTipLayout.setVisibility(GONE);
        }
    }
}
