/*
 * Draws one colourful danmu broadcast as single-line white text on a pill-shaped gradient and
 * scrolls it across the screen inside a UIDanmuBroadcastItem. bind measures and styles the text,
 * and startScrollAnimation translates it horizontally across the screen. When the run ends, the
 * view removes itself from the item; in portrait only, it also frees the item and asks
 * UIDanmuBroadcastWidget for the next danmu.
 */
package tv.douyu.view.mediaplay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.evmeto.yuba.util.DisplayUtil;

import tv.douyu.control.api.Config;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.model.bean.DanmuBroadcastInfo;

public class UIColorfulDanmuScrollLayout extends AppCompatTextView{
    /**
     * Upper bound for the landscape text size: a configured danmaku size of 25 becomes 22, while
     * 18 stays 18.
     */
    public static final int DEFAULT_TEXT_SIZE = 22;
    private Context context;

    private DanmuBroadcastInfo broadcastInfo;
    private UIDanmuBroadcastItem parentItem;
    private UIDanmuBroadcastWidget parentWidget;

    private int textWidth;
    /**
     * Pixels per second, raised to 330 in landscape.
     */
    private int speed = 150;
    private boolean landscape = false;
    private boolean fromLeft = true;

    public UIColorfulDanmuScrollLayout(Context context, boolean landscale, boolean fromLeft) {
        super(context);
        this.fromLeft = fromLeft;
        setMaxLines(1);
        this.context = context;
        this.landscape = landscale;

        if (this.landscape) {
            speed = 330;
            int textSize = Config.getInstance(context).getDanmakuSize();
            if (textSize <= DEFAULT_TEXT_SIZE) {
                setTextSize(textSize);
            } else {
                setTextSize(DEFAULT_TEXT_SIZE);
            }

        }

        // The side where the gradient starts gets 8 dp of padding and the fading side gets 15 dp;
        // top padding is 3 dp and bottom is 4 dp.
        setPadding(fromLeft ? DisPlayUtil.dp2px(this.context, 8) : DisPlayUtil.dp2px(this.context, 15), DisPlayUtil.dp2px(this.context,3),
                fromLeft ? DisPlayUtil.dp2px(this.context, 15) : DisPlayUtil.dp2px(this.context, 8), DisPlayUtil.dp2px(this.context,4));
    }

    public void bind(DanmuBroadcastInfo broadcastInfo, UIDanmuBroadcastItem parentItem, UIDanmuBroadcastWidget parentWidget) {
        this.broadcastInfo = broadcastInfo;
        this.parentItem = parentItem;
        this.parentWidget = parentWidget;

        this.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));


        SpannableStringBuilder spanBuilder = broadcastInfo.getContent();
        // Width of the plain text plus 12 dp, measured with the current paint before setText; the
        // padding is not included.
        this.textWidth = (int) (this.getPaint().measureText(spanBuilder.toString()) + DisplayUtil.dip2px(this.context, 12));
        this.setText(spanBuilder);

        this.setTextColor(Color.WHITE);

        // The start colour is the int returned by getMode(). The end colour 0 is fully
        // transparent, so the pill fades out toward the far side.
        int[] colors = {broadcastInfo.getMode(), 0};//分别为开始颜色，结束颜色
        GradientDrawable gradientDrawable = new GradientDrawable(fromLeft ? GradientDrawable.Orientation.LEFT_RIGHT : GradientDrawable.Orientation.RIGHT_LEFT, colors);
        gradientDrawable.setCornerRadius(DisplayUtil.dip2px(this.context, 100));
        this.setBackground(gradientDrawable);

    }

    public void startScrollAnimation(boolean flag) {
        int screenWidth = 0;
        if (landscape) {
            screenWidth = DisPlayUtil.getFullScreenWidth(context);
        } else {
            screenWidth = DisPlayUtil.getScreenWidth(context);
        }
        // flag true moves from the right edge to -textWidth (right to left), and false runs the
        // reverse. Example: screenWidth 1080 and textWidth 300 at 150 px/s give 1380000/150 = 9200
        // ms.
        final Animation animation = new TranslateAnimation(flag ? screenWidth : -this.textWidth, flag ? -this.textWidth : screenWidth, 0, 0);

        int totalDis = screenWidth + this.textWidth;
        animation.setDuration(totalDis * 1000 / speed);
        animation.setInterpolator(new LinearInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Deferred to a later main-thread message, so the removal happens after the
                // animation callback has returned.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {

                        parentItem.removeView(UIColorfulDanmuScrollLayout.this);
                        // In landscape the item is only emptied; releaseItem and showNextDanmu run
                        // only in portrait.
                        if (!landscape) {
                            parentWidget.releaseItem(parentItem);
                            parentWidget.showNextDanmu();
                        }
                    }
                });

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        this.startAnimation(animation);
    }


}
