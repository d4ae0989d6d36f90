/*
 * Plays a one-shot gift-box flight over a ViewGroup. showEffect adds a new ImageView to parent and
 * attaches an AnimationSet made of a fade, a shrink and a FloatAnimation that follows the curve
 * from createPath. It starts the set from a posted Runnable and removes the view when the set
 * ends. parent hosts the ImageView and is also the view FloatAnimation invalidates on every frame.
 * Each call makes its own ImageView and set, so overlapping calls run side by side.
 */
package tv.douyu.view.helper;

import air.tv.douyu.king.R;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;

import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;

public class GiftBoxEffectHelper {
    private Context context;
    private ViewGroup parent;

    public GiftBoxEffectHelper(ViewGroup parent, Context context) {
        this.parent = parent;
        this.context = context;
    }

    /**
     * 创建礼物盒的动画集
     *
     * @return 添加了渐隐、缩放和沿路径移动的动画集
     */
    private AnimationSet buildAnimationSet() {
        // Passing false lets each child keep its own interpolator, so the linear fade and shrink
        // run beside the accelerate-decelerate movement.
        AnimationSet animationSet = new AnimationSet(false);

        // The six-argument form reads the pivot as absolute pixels, so the view shrinks to half
        // size toward a point half a pixel in from its top-left corner.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0.5f, 1, 0.5f, 0.5f, 0.5f);
        scaleAnimation.setInterpolator(new LinearInterpolator());
        scaleAnimation.setDuration(1000);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setInterpolator(new LinearInterpolator());
        // The fade waits 600 ms and then lasts 400 ms, so it ends together with the 1000 ms shrink
        // and movement.
        alphaAnimation.setStartOffset(600);
        alphaAnimation.setDuration(400);

        FloatAnimation floatAnimation = new FloatAnimation(createPath(), parent);
        floatAnimation.setDuration(1000);
        floatAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(floatAnimation);

        return animationSet;
    }

    /** Same as showEffect. */
    public void play() {
        showEffect();
    }

    /**
     * 开启礼物盒的动画效果，结束后移除礼物盒视图
     */
    public void showEffect() {
        final AnimationSet animationSet = buildAnimationSet();
        final ImageView imageView = new ImageView(context);
        imageView.setAnimation(animationSet);
        parent.addView(imageView);
        // new Handler() binds to the calling thread's Looper, so showEffect must run on a thread
        // that has one. The image is set and the set started on a later pass, after addView.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                imageView.setImageResource(R.drawable.icon_gift_box);
                animationSet.start();
            }
        });

        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal is posted instead of done here, because this callback runs while parent
                // is being drawn.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        parent.removeView(imageView);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 创建动画移动的路径
     *
     * @return path
     */
    public Path createPath() {
        int screenWidth = DisPlayUtil.getScreenWidth(context);
        int screenHeight = DisPlayUtil.getScreenHeight(context);
        Path path = new Path();
        // Both curves start at (width/2, height/2 minus dip2px of 70), with the first control
        // point on the start. They end near the bottom-right and differ only in the end x offset,
        // 35 versus 85. Example: on a 1080-wide screen the portrait end x is 1080 minus dip2px of
        // 35. Any other context gets an empty path.
        if (context instanceof PlayerActivity && DeviceUtils.isPortrait()) {
            path.moveTo(screenWidth / 2, screenHeight / 2 - DisPlayUtil.dip2px(context, 70));
            path.cubicTo(screenWidth / 2, screenHeight / 2 - DisPlayUtil.dip2px(context, 70), screenWidth / 2 + DisPlayUtil.dip2px(context, 100), screenHeight / 2 - DisPlayUtil.dip2px(context, 300), screenWidth - DisPlayUtil.dip2px(context, 35), screenHeight - DisPlayUtil.dip2px(context, 60));
        } else if (context instanceof MobilePlayerActivity) {
            path.moveTo(screenWidth / 2, screenHeight / 2 - DisPlayUtil.dip2px(context, 70));
            path.cubicTo(screenWidth / 2, screenHeight / 2 - DisPlayUtil.dip2px(context, 70), screenWidth / 2 + DisPlayUtil.dip2px(context, 100), screenHeight / 2 - DisPlayUtil.dip2px(context, 300), screenWidth - DisPlayUtil.dip2px(context, 85), screenHeight - DisPlayUtil.dip2px(context, 60));
        }
        return path;
    }

    /**
     * 沿路径移动的动画
     */
    class FloatAnimation extends Animation {
        private PathMeasure pathMeasure;
        private float pathLength;

        private View targetView;

        public FloatAnimation(Path path, View targetView) {
            pathMeasure = new PathMeasure(path, false);
            pathLength = pathMeasure.getLength();
            this.targetView = targetView;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            Matrix matrix = t.getMatrix();
            // POSITION_MATRIX_FLAG fills in only the translation to the point at interpolatedTime
            // of the length, so the view moves without turning. For example, at 0.5 it sits
            // halfway along the curve.
            pathMeasure.getMatrix(pathLength * interpolatedTime, matrix, PathMeasure.POSITION_MATRIX_FLAG);
            targetView.invalidate();
        }
    }
}
