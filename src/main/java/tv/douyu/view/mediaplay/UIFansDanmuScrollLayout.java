/*
 * A single-line text view that slides one broadcast message across the screen a single time. bind
 * must run before startScroll: it stores the owning item and widget, sets the spannable text and
 * records its measured width plus 12dp. startScroll uses that width for the start offset, the end
 * offset and the duration. When the animation ends, the view removes itself from its item on the
 * main looper. Outside full screen it also releases the item back to the widget and shows the next
 * one.
 */
package tv.douyu.view.mediaplay;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.evmeto.yuba.util.DisplayUtil;

import tv.douyu.control.api.Config;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.model.bean.DanmuBroadcastInfo;

public class UIFansDanmuScrollLayout extends AppCompatTextView {
    private UIDanmuBroadcastItem broadcastItem;
    private UIDanmuBroadcastWidget broadcastWidget;
    private Context context;
    private DanmuBroadcastInfo broadcastInfo;

    private int textWidth;
    /**
     * Speed in pixels per second: 150 by default and 330 in full screen.
     */
    private int scrollSpeed = 150;
    private boolean isFullScreen = false;
    private boolean isScrollLeft = true; //默认从右往左

    public final static int TEXT_SIZE_LIMIT = 22;

    public UIFansDanmuScrollLayout(Context context, boolean isFullScreen, boolean isScrollLeft) {
        super(context);
        this.isScrollLeft = isScrollLeft;
        setMaxLines(1);
        this.context = context;
        this.isFullScreen = isFullScreen;
        if (isFullScreen) {
            scrollSpeed = 330;
            int textSize = Config.getInstance(context).getDanmuTextSize();
            // In full screen the configured size is capped at 22, so 25 becomes 22 while 18 stays
            // 18.
            setTextSize(TEXT_SIZE_LIMIT >= textSize ? textSize : TEXT_SIZE_LIMIT);
        }
        // The trailing side gets 15dp and the leading side 8dp; the two are swapped when scrolling
        // right.
        setPadding(this.isScrollLeft ? DisPlayUtil.dip2px(this.context, 8f) : DisPlayUtil.dip2px(this.context, 15f),
                DisPlayUtil.dip2px(this.context, 3f),
                this.isScrollLeft ? DisPlayUtil.dip2px(this.context, 15f) : DisPlayUtil.dip2px(this.context, 8f),
                DisPlayUtil.dip2px(this.context, 4f));
    }

    public void bind(DanmuBroadcastInfo broadcastInfo, UIDanmuBroadcastItem broadcastItem, UIDanmuBroadcastWidget broadcastWidget) {
        this.broadcastInfo = broadcastInfo;
        this.broadcastItem = broadcastItem;
        this.broadcastWidget = broadcastWidget;
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        SpannableStringBuilder sb = broadcastInfo.buildSpannable();
        Paint paint = getPaint();
        // Measured with the current paint, so any text-size change in the constructor is already
        // applied when this width is taken.
        textWidth = (int) (paint.measureText(sb.toString()) + DisplayUtil.dip2px(context, 12f));
        setText(sb);
    }

    public void startScroll() {
        int screenWidth = isFullScreen ? DisPlayUtil.getFullScreenWidth(context) : DisPlayUtil.getScreenWidth(context);

        // Travels from fully off one edge to fully off the other. Duration is distance over speed
        // in integer milliseconds: a 1080px screen with 200px of text at 150 gives 1280000/150 =
        // 8533 ms.
        Animation translateAnimation = new TranslateAnimation(isScrollLeft ? screenWidth : -textWidth, isScrollLeft ? -textWidth : screenWidth, 0, 0);
        translateAnimation.setDuration((screenWidth + textWidth) * 1000 / scrollSpeed);
        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal is posted to the main looper rather than done inside the animation
                // callback.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        broadcastItem.removeView(UIFansDanmuScrollLayout.this);
                        if (!isFullScreen) {
                            broadcastWidget.releaseItem(broadcastItem);
                            broadcastWidget.showNext();
                        }
                    }
                });

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(translateAnimation);
    }
}
