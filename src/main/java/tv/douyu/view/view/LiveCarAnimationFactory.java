/*
 * Loops a car entrance animation. The car layout slides in from the lower right of its parent,
 * pauses, and slides out to the upper left, while both wheel views spin without end. When the car
 * set ends, a Handler message calls startCarAnimation again, restarting all three animations. The
 * animations are built once in the constructor and reused for every loop, so the object only needs
 * to be created and startCarAnimation called once.
 */
package tv.douyu.view.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Iterator;
import java.util.List;

/**
 * Drives a looping car entrance over the car layout and its two wheels given to the constructor.
 */
public class LiveCarAnimationFactory {

    private RelativeLayout carLayout;
    private ImageView wheelLeft;
    private ImageView wheelRight;
    private RotateAnimation wheelAnimLeft;
    private RotateAnimation wheelAnimRight;
    private AnimationSet carAnimSet;
    private Activity activity;

    private static final int MSG_ANIMATION_END = 100;

    public LiveCarAnimationFactory(Activity activity, RelativeLayout carLayout, ImageView wheelLeft, ImageView wheelRight){
        this.activity = activity;
        this.carLayout = carLayout;
        this.wheelLeft = wheelLeft;
        this.wheelRight = wheelRight;
        initAnimations();
    }

    /**
     * 判断是否处于app的前台状态
     */
    public boolean isAppInForeground(){
        // Scans the running processes for one whose name equals the package name with foreground
        // importance. A null list, or a process running under a different name, gives false.
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        String currentAppPackage = activity.getPackageName();
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        if (list != null){
            Iterator<ActivityManager.RunningAppProcessInfo> iterator = list.iterator();
            while (iterator.hasNext()) {
                ActivityManager.RunningAppProcessInfo information = iterator.next();
                if (information.processName.equals(currentAppPackage) && (information.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)){
                    return true;
                }
            }
        }
        return false;
    }

    //初始化动画
    private void initAnimations(){


        wheelAnimLeft = createRotateAnimation();
        wheelAnimRight = createRotateAnimation();
        // The false argument lets each child keep its own interpolator instead of sharing the
        // set's. The set runs from 0 to 7000 ms: slide in for 3500 ms, hold for 1000 ms, then
        // slide out from 4500 ms.
        carAnimSet = new AnimationSet(false);
        carAnimSet.addAnimation(createSlideInAnimation());
        carAnimSet.addAnimation(createSlideOutAnimation());
    }

    //开始动画
    public void startCarAnimation(){
        // The wheels restart together with the car, so each loop begins from the same wheel angle.
        carLayout.startAnimation(carAnimSet);
        wheelLeft.startAnimation(wheelAnimLeft);
        wheelRight.startAnimation(wheelAnimRight);

        carAnimSet.setAnimationListener(animListener);
    }

    private Animation.AnimationListener animListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The restart runs through the handler as a later message, not inside the end callback
            // itself.
            handler.sendEmptyMessage(MSG_ANIMATION_END);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what){
                case MSG_ANIMATION_END:
                    startCarAnimation();//重新开始动画;
                    break;
            }
        }
    };

    //car slide in animation
    private TranslateAnimation createSlideInAnimation() {

        // Starts offset by a full parent width and height, so the car enters from the lower right
        // and decelerates onto its layout position. fillAfter keeps it there during the pause.
        TranslateAnimation an = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,1.0f,Animation.RELATIVE_TO_PARENT,0.f,Animation.RELATIVE_TO_PARENT,1.0f,Animation.RELATIVE_TO_PARENT,0.f);
        an.setDuration(3500);
        an.setInterpolator(new DecelerateInterpolator());
        an.setFillAfter(true);
        return an;
    }

    //car slide out animation
    private TranslateAnimation createSlideOutAnimation() {

        // Starts at 4500 ms and moves by minus one parent width and height, leaving toward the
        // upper left while accelerating.
        TranslateAnimation an = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,0.0f,Animation.RELATIVE_TO_PARENT,-1.f,Animation.RELATIVE_TO_PARENT,0.0f,Animation.RELATIVE_TO_PARENT,-1.0f);
        an.setStartOffset(4500);
        an.setDuration(2500);
        an.setInterpolator(new AccelerateInterpolator());
        an.setFillAfter(true);
        return an;
    }


    /**
     *  car wheel rotate animation
     */
    private RotateAnimation createRotateAnimation() {

        // One full turn about the view's center every 1500 ms at constant speed; a repeat count of
        // -1 means it never ends by itself.
        RotateAnimation an = new RotateAnimation(0.f, 360.f, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
        an.setDuration(1500);
        an.setRepeatCount(-1);
        an.setInterpolator(new LinearInterpolator());
        an.setFillAfter(true);
        return an;


    }
}
