/*
 * Plays gift broadcast effects over a player activity one at a time from a queue, and shows small
 * flying icons and bubbles for props. A GiftBroadcastEvent arrives through EventBus on the main
 * thread. onEventMainThread finds the matching GiftBean in the host activity's gift map and
 * downloads its GIF file or files into GiftEffectManager's directory; on success downloadAndPlay
 * queues the broadcast and calls playNextGift. playNextGift takes the head of broadcastQueue,
 * shows the sender note, loads the GIF into its view and starts an animation whose
 * VisibilityAnimationListener hides the view, passes the head to shareGift, removes it and
 * schedules the next one 800 ms later. The constructor looks up the views and registers on
 * EventBus, so unregisterEvents is needed to end delivery, while release empties the queue and
 * this object's pending handler posts.
 */
package tv.douyu.view.view;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;
import com.dy.live.common.GiftEffectManager;
import com.facebook.datasource.DataSource;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import de.greenrobot.event.EventBus;

import douyu.domain.extension.ImageLoader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import tv.douyu.control.manager.ShareEventManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.model.bean.GiftBean;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.eventbus.BaseEvent;
import tv.douyu.view.eventbus.GiftBroadcastEvent;
import tv.douyu.view.helper.LiveEffectAnimation;
import tv.douyu.view.view.bubbleview.BubbbleLayout;

/**
 * Holds views taken from the activity's layout; every view change is made on the UI thread, which
 * is why the worker threads below hand their work back through runOnUiThread or handler.
 */
public class RocketViewFactory {

    private Activity activity;
    /**
     * Read by showNote, playNextGift and the end listener: 1 forces the landscape note and the
     * rocket_rise_live_anim rise, 0 in portrait uses the portrait note, and any other value in
     * portrait shows no note.
     */
    private int mode;//直播模式是1
    /**
     * 40dp in pixels, set in the constructor; it sizes the flying icons and scales the landscape
     * note, which is three icons wide.
     */
    private int iconSize;
    /**
     * Bottom paddings for rocketLayout in pixels: playerPadding 230dp, landscapePadding 235dp and
     * defaultPadding 50dp, all converted once in the constructor.
     */
    private int playerPadding;
    private int landscapePadding;
    private int defaultPadding;
    /**
     * Built with no Looper argument, so its posts run on the looper of the thread that constructed
     * this factory.
     */
    private Handler handler = new Handler();
    /**
     * Index 0 is the broadcast now on screen; it is removed only when its animation ends, so the
     * list holds the playing item plus those still waiting. filterGifts assigns a new list to this
     * public field.
     */
    public List<GiftBroadcastBean> broadcastQueue = new ArrayList<>();

    private LinearLayout noteLayout;
    private LiveEffectAnimation effectAnimation;
    private RelativeLayout noteLandscapeLayout;

    /**
     * Both note animations get an 800 ms duration in the constructor, whatever their XML says.
     */
    private Animation noteInAnimation, noteOutAnimation;
    /**
     * Fades from 1 to 0 over 1000 ms and is used only to hide the landscape note.
     */
    private AlphaAnimation fadeAnimation;

    private RelativeLayout shipLayout, rocketLayout;

    private GifImageView shipBottomView, waterBottomView, rocketBottomView, planeRightView, carCenterView, kissCenterView;

    /**
     * Built once in the constructor and reused for every ship or car broadcast; each use sets a
     * new listener, which replaces the previous one.
     */
    private AnimationSet shipAnimation, carAnimation;

    private TextView nameText, contentText, nameLandscapeText, contentLandscapeText;

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Only appends; nothing plays until playNextGift is called, as downloadAndPlay does right
     * after.
     */
    public void addGift(GiftBroadcastBean bean) {
        broadcastQueue.add(bean);
    }

    /**
     * Keeps, in their order, only the broadcasts whose getSid() value UserInfoManger reports as
     * the current user, by copying them into a new list and assigning it to broadcastQueue.
     */
    public void filterGifts() {
        if (broadcastQueue != null) {
            List<GiftBroadcastBean> beans = new ArrayList<>();
            for (GiftBroadcastBean item : broadcastQueue) {
                if (UserInfoManger.getInstance().isCurrentUser(item.getSid())) {
                    beans.add(item);
                }
            }
            broadcastQueue = beans;
        }
    }

    /**
     * Empties the list in place, so the reference stays the same; an effect already on screen
     * still runs its end listener, which then finds size 0 and neither shares nor schedules
     * anything.
     */
    public void clearGifts() {
        if (broadcastQueue != null) {
            broadcastQueue.clear();
        }
    }

    /**
     * Acts only while something is queued, and touches just the rocket and plane views and both
     * notes; the car, kiss and ship views are left as they are.
     */
    public void hideRocketViews() {
        if (broadcastQueue != null && broadcastQueue.size() > 0) {
            rocketBottomView.clearAnimation();
            planeRightView.clearAnimation();
            noteLandscapeLayout.setVisibility(View.GONE);
            noteLayout.setVisibility(View.GONE);
            rocketBottomView.setVisibility(View.GONE);
            planeRightView.setVisibility(View.GONE);
        }
    }

    /**
     * In landscape the layout gets no bottom padding; in portrait, playerOn picks landscapePadding
     * (235dp) over defaultPadding (50dp). refreshPadding passes whether the PlayerActivity's
     * faceEditWidget is showing.
     */
    public void applyPadding(boolean playerOn) {
        if (!DeviceUtils.isPortrait()) {
            rocketLayout.setPadding(0, 0, 0, 0);
        } else {
            if (playerOn) {
                rocketLayout.setPadding(0, 0, 0, landscapePadding);
            } else {
                rocketLayout.setPadding(0, 0, 0, defaultPadding);
            }
        }
    }

    /**
     * true gives a 230dp bottom padding and false none; refreshPadding passes false for every host
     * that is not a PlayerActivity.
     */
    public void applyPlayerPadding(boolean landscape) {
        if (landscape) {
            rocketLayout.setPadding(0, 0, 0, playerPadding);
        } else {
            rocketLayout.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Picks one of the two notes: landscape orientation or mode 1 takes the landscape note, so
     * portrait in mode 1 still gets it; portrait in mode 0 takes the portrait note, and both notes
     * are made exclusive by hiding the other.
     */
    public void showNote() {
        if (!DeviceUtils.isPortrait() || mode == 1) {
            // 横屏或直播模式，显示横屏note
            AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
            // A fresh one-second fade-in on each call; setAnimation only attaches it, so it plays
            // once the layout next draws.
            alphaAnimation.setDuration(1000);
            noteLandscapeLayout.setAnimation(alphaAnimation);
            // Width is three icons (120dp) and height -2, the value of LayoutParams.WRAP_CONTENT.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(iconSize * 3, -2);
            // With iconSize at 40dp, mode 1 places the note 10dp from the left and 160dp from the
            // top; otherwise it keeps the 10dp left margin and is centred vertically.
            if (mode == 1) {
                // 直播界面
                params.setMargins(iconSize / 4, iconSize * 4, 0, 0);
            } else {
                params.setMargins(iconSize / 4, 0, 0, 0);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
            }
            noteLandscapeLayout.setLayoutParams(params);
            noteLandscapeLayout.setVisibility(View.VISIBLE);
            noteLayout.setVisibility(View.GONE);
        } else if (DeviceUtils.isPortrait() && mode == 0) {
            // 竖屏，显示note
            noteLandscapeLayout.setVisibility(View.GONE);
            if (mode == 0) {
                // Slides in over the 800 ms set in the constructor; the end listener later slides
                // it out with noteOutAnimation.
                noteLayout.startAnimation(noteInAnimation);
                noteLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Callable from any thread: the new thread only posts the body to activity.runOnUiThread,
     * where every view and queue access happens.
     */
    public void playNextGift() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Returns without playing when any effect view or the ship layout was not
                        // found in the activity.
                        if (rocketBottomView != null && planeRightView != null && carCenterView != null && kissCenterView != null && shipLayout != null) {
                            // Starts nothing while any effect is visible, so only one plays at a
                            // time; the end listener sets its view to GONE before calling again,
                            // and that is what lets the next one through.
                            if (rocketBottomView.getVisibility() != View.VISIBLE && planeRightView.getVisibility() != View.VISIBLE && carCenterView.getVisibility() != View.VISIBLE && kissCenterView.getVisibility() != View.VISIBLE && shipLayout.getVisibility() != View.VISIBLE) {
                                if (broadcastQueue == null || broadcastQueue.size() >= 0) {
                                    GiftBroadcastBean msg;
                                    // An empty queue makes get(0) throw, and the catch turns that
                                    // into a quiet return with nothing shown.
                                    try {
                                        msg = broadcastQueue.get(0);
                                    } catch (Exception e) {
                                        return;
                                    }
                                    // A gift from the current user, shown in portrait outside mode
                                    // 1, hides both notes instead of naming the sender; every
                                    // other case writes getSrc_ncnm() into both name views and
                                    // shows a note.
                                    if (mode == 1) {
                                        // 直播界面
                                        nameLandscapeText.setText(msg.getSrc_ncnm());
                                        nameText.setText(msg.getSrc_ncnm());
                                        showNote();
                                    } else if (UserInfoManger.getInstance().isCurrentUser(msg.getSid()) && DeviceUtils.isPortrait()) {
                                        noteLayout.setVisibility(View.GONE);
                                        noteLandscapeLayout.setVisibility(View.GONE);
                                    } else {
                                        nameLandscapeText.setText(msg.getSrc_ncnm());
                                        nameText.setText(msg.getSrc_ncnm());
                                        showNote();
                                    }
                                    // The broadcast's own getEf() picks the effect: "1" rocket,
                                    // "2" plane, "4" car, "3" kiss, "5" ship with water. Any other
                                    // value starts no animation, so no listener fires and the head
                                    // stays at index 0.
                                    if (msg.getEf().equals("1")) {
                                        contentText.setText("送给主播一个" + msg.getGiftname());
                                        contentLandscapeText.setText("送出" + msg.getGiftname());
                                        // loadGif decodes only into an empty view, so the first
                                        // rocket GIF decoded stays in the view for later rockets.
                                        loadGif(rocketBottomView, GiftEffectManager.getRocketGifFile());
                                        // Only the rocket and plane effects refresh rocketLayout's
                                        // bottom padding before they start.
                                        refreshPadding();
                                        Animation rocketInAnimation;
                                        if (mode == 1) {
                                            rocketInAnimation = AnimationUtils.loadAnimation(activity, R.anim.rocket_rise_live_anim);
                                        } else {
                                            rocketInAnimation = AnimationUtils.loadAnimation(activity, R.anim.rocket_rise_anim);
                                        }
                                        // When the rise ends, the listener hides rocketBottomView
                                        // and advances the queue.
                                        rocketInAnimation.setAnimationListener(new VisibilityAnimationListener(rocketBottomView));
                                        rocketBottomView.setAnimation(rocketInAnimation);
                                        rocketBottomView.setVisibility(View.VISIBLE);
                                    } else if (msg.getEf().equals("2")) {
                                        contentText.setText("送给主播一个" + msg.getGiftname());
                                        contentLandscapeText.setText("送出" + msg.getGiftname());
                                        Animation pkRightInAnimation = AnimationUtils.loadAnimation(activity, R.anim.anim_plane_rise);
                                        pkRightInAnimation.setAnimationListener(new VisibilityAnimationListener(planeRightView));
                                        loadGif(planeRightView, GiftEffectManager.getPlaneGifFile());
                                        refreshPadding();
                                        planeRightView.setAnimation(pkRightInAnimation);
                                        planeRightView.setVisibility(View.VISIBLE);
                                    } else if (msg.getEf().equals("4")) {
                                        contentText.setText("送给主播一个" + msg.getGiftname());
                                        contentLandscapeText.setText("送出" + msg.getGiftname());
                                        // carAnimation is shared between broadcasts, so this
                                        // replaces the listener left from the last car.
                                        carAnimation.setAnimationListener(new VisibilityAnimationListener(carCenterView));
                                        loadGif(carCenterView, GiftEffectManager.getCarGifFile());
                                        carCenterView.startAnimation(carAnimation);
                                        carCenterView.setVisibility(View.VISIBLE);
                                    } else if (msg.getEf().equals("3")) {
                                        contentText.setText("送给主播一个" + msg.getGiftname());
                                        contentLandscapeText.setText("送出" + msg.getGiftname());
                                        // Alpha from 1 to 1 changes nothing on screen; the
                                        // animation only serves as a three-second timer whose end
                                        // fires the listener.
                                        AlphaAnimation kissAnimation = new AlphaAnimation(1, 1);
                                        kissAnimation.setDuration(3000);
                                        kissAnimation.setAnimationListener(new VisibilityAnimationListener(kissCenterView));
                                        // Clearing the drawable makes loadGif decode the kiss file
                                        // again on every kiss, unlike the other views, which keep
                                        // their first GIF.
                                        kissCenterView.setImageDrawable(null);
                                        loadGif(kissCenterView, GiftEffectManager.getKissGifFile());
                                        kissCenterView.startAnimation(kissAnimation);
                                        kissCenterView.setVisibility(View.VISIBLE);
                                    } else if (msg.getEf().equals("5")) {
                                        contentText.setText("送给主播一个" + msg.getGiftname());
                                        contentLandscapeText.setText("送出" + msg.getGiftname());
                                        // The listener hides shipLayout as a whole, while only
                                        // shipBottomView runs the animation that fires it.
                                        shipAnimation.setAnimationListener(new VisibilityAnimationListener(shipLayout));
                                        loadGif(shipBottomView, GiftEffectManager.getShipGifFile());
                                        loadGif(waterBottomView, GiftEffectManager.getWaterGifFile());
                                        shipBottomView.startAnimation(shipAnimation);
                                        shipLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Decodes the file only when the view has no drawable yet; on an IOException, such as a
     * missing file, null is set, so the view stays empty and a later call tries again.
     */
    private void loadGif(GifImageView view, File file) {
        if (view.getDrawable() == null) {
            GifDrawable gifFromStream = null;
            try {
                FileInputStream fileInputStream = new FileInputStream(file);
                BufferedInputStream bufferedInputStream = new BufferedInputStream(fileInputStream);
                gifFromStream = new GifDrawable(bufferedInputStream);
            } catch (IOException e) {
                e.printStackTrace();
            }
            view.setImageDrawable(gifFromStream);
        }
    }

    // 当礼物播放完后，隐藏ui，队列减1，继续播放下一个
    public class VisibilityAnimationListener implements Animation.AnimationListener {

        private View view;

        public VisibilityAnimationListener(View view) {
            this.view = view;
        }

        public void setView(View view) {
            this.view = view;
        }

        public void onAnimationStart(Animation animation) {

        }

        /**
         * The hiding and queue changes are posted to handler, so they run as a later message on
         * its looper rather than inside the animation callback.
         */
        public void onAnimationEnd(Animation animation) {
            if (view != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Portrait outside mode 1 slides the portrait note out when it is visible;
                        // landscape or mode 1 fades the landscape note instead.
                        if (DeviceUtils.isPortrait() && mode != 1) {
                            if (DeviceUtils.isPortrait() && noteLayout.getVisibility() == View.VISIBLE) {
                                noteLayout.startAnimation(noteOutAnimation);
                                noteLayout.setVisibility(View.GONE);
                            }
                        } else {
                            noteLandscapeLayout.startAnimation(fadeAnimation);
                            noteLandscapeLayout.setVisibility(View.GONE);
                        }
                        // Setting GONE here reopens the visibility gate in playNextGift for the
                        // next broadcast.
                        view.setVisibility(View.GONE);
                        // The head is the broadcast that just finished, so it is shared before it
                        // is removed.
                        if (broadcastQueue.size() != 0) {
                            GiftBroadcastBean msg = broadcastQueue.get(0);
                            shareGift(msg);
                        }
                        if (broadcastQueue != null && broadcastQueue.size() > 0) {
                            broadcastQueue.remove(0);
                        }
                        // The next broadcast starts 800 ms later, the same length as the note
                        // slide-out; these posts are what release cancels.
                        if (broadcastQueue != null && broadcastQueue.size() > 0) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    playNextGift();
                                }
                            }, 800);
                        }
                    }
                });
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    // 动画结束后将图标从布局中移除
    class LittleAnimationListener implements Animation.AnimationListener {

        private ImageView view;

        public LittleAnimationListener(ImageView view) {
            this.view = view;
        }

        public void onAnimationStart(Animation animation) {

        }

        /**
         * Posts removal of the flying icon from the host layout once its animation set ends.
         */
        public void onAnimationEnd(Animation animation) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    removeOverlayView(view);
                }
            });
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * Must be built after the activity's content view exists, since every view comes from
     * findViewById, and on a thread with a Looper because of the Handler field. EventBus
     * registration comes last, after all fields are set.
     */
    public RocketViewFactory(Activity activity) {
        this.activity = activity;
        this.playerPadding = DisPlayUtil.dip2px((Context) activity, 230);
        this.landscapePadding = DisPlayUtil.dip2px((Context) activity, 235);
        this.defaultPadding = DisPlayUtil.dip2px((Context) activity, 50);
        this.iconSize = DisPlayUtil.dip2px((Context) activity, 40);
        noteLayout = (LinearLayout) activity.findViewById(R.id.note_layout);
        nameText = (TextView) activity.findViewById(R.id.name);
        contentText = (TextView) activity.findViewById(com.evmeto.bridge.R.id.content);
        rocketLayout = (RelativeLayout) activity.findViewById(R.id.rocket_layout);
        planeRightView = (GifImageView) activity.findViewById(R.id.plane_right_iv);
        rocketBottomView = (GifImageView) activity.findViewById(R.id.rocket_bottom_iv);
        // effectAnimation is replaced by a new instance before the car set is built, so the field
        // keeps only the second one.
        effectAnimation = new LiveEffectAnimation();
        // With false, each child keeps its own interpolator; the slide-in and slide-out timings
        // come from LiveEffectAnimation.
        shipAnimation = new AnimationSet(false);
        shipAnimation.addAnimation(effectAnimation.slideInFromLeft());
        shipAnimation.addAnimation(effectAnimation.slideOutToRight());
        effectAnimation = new LiveEffectAnimation();
        carAnimation = new AnimationSet(false);
        carAnimation.addAnimation(effectAnimation.slideInFromRight());
        carAnimation.addAnimation(effectAnimation.slideOutToLeft());
        carCenterView = (GifImageView) activity.findViewById(R.id.car_center_iv);
        kissCenterView = (GifImageView) activity.findViewById(R.id.kiss_center_iv);
        shipBottomView = (GifImageView) activity.findViewById(R.id.ship_bottom_iv);
        waterBottomView = (GifImageView) activity.findViewById(R.id.water_bottom_iv);
        shipLayout = (RelativeLayout) activity.findViewById(R.id.mainlayout_ship);
        noteLandscapeLayout = (RelativeLayout) activity.findViewById(R.id.note_layout_landscape);
        ImageView dotImage = (ImageView) activity.findViewById(R.id.rocket_note_dot_landscape_image);
        // Scales the dot from 10% to full size around its centre over 600 ms, repeating forever in
        // reverse, so one grow-and-shrink cycle lasts 1.2 s.
        ScaleAnimation dotAnimation = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        dotAnimation.setDuration(600);
        dotAnimation.setRepeatCount(Animation.INFINITE);
        dotAnimation.setRepeatMode(Animation.REVERSE);
        dotImage.setAnimation(dotAnimation);
        dotAnimation.start();
        nameLandscapeText = (TextView) activity.findViewById(R.id.name_landscape);
        contentLandscapeText = (TextView) activity.findViewById(R.id.content_landscape);
        noteInAnimation = AnimationUtils.loadAnimation(activity, R.anim.anim_note_in);
        noteInAnimation.setDuration(800);
        noteOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.anim_note_out);
        noteOutAnimation.setDuration(800);
        fadeAnimation = new AlphaAnimation(1, 0);
        fadeAnimation.setDuration(1000);
        EventBus.getDefault().register(this);
    }

    /**
     * For a PlayerActivity the padding follows faceEditWidget.isShowing(), and any exception there
     * is logged with the padding left as it was; any other host gets no bottom padding through
     * applyPlayerPadding(false).
     */
    private void refreshPadding() {
        if (activity != null) {
            if (activity instanceof PlayerActivity) {
                try {
                    applyPadding(((PlayerActivity) activity).faceEditWidget.isShowing());
                } catch (Exception e) {
                    MasterLog.logException(e);
                }
            } else {
                applyPlayerPadding(false);
            }
        }
    }

    // 加载图片后在布局上播放图标向上飞出的动画
    public void flyIconFromView(final String url, final ImageView anchor, final boolean showPath) {
        // The icon and its animation are built on a worker thread, and the anchor's screen
        // position is read there once; only the bitmap callback touches the layout, through
        // handler.post.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int location[] = new int[2];
                anchor.getLocationOnScreen(location);
                final int x = location[0];
                int y = location[1];
                final ImageView view = new ImageView(activity);
                view.setLayoutParams(new RelativeLayout.LayoutParams(iconSize, iconSize));
                view.setImageResource(R.drawable.rocket_icon);
                final AnimationSet set = new AnimationSet(false);
                if (showPath) {
                    // Deltas are in pixels from the icon's own layout position: with the anchor at
                    // (300, 1200), the path variant moves from y 1200 to 700 over 1.5 s while
                    // fading, and the other goes from 1200 to -200 in 0.5 s with no fade.
                    TranslateAnimation moveAnimation = new TranslateAnimation(x, x, y, y - 500);
                    moveAnimation.setDuration(1500);
                    AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                    alphaAnimation.setDuration(1500);
                    set.addAnimation(moveAnimation);
                    set.addAnimation(alphaAnimation);
                } else {
                    TranslateAnimation moveAnimation = new TranslateAnimation(x, x, y, -200);
                    moveAnimation.setDuration(500);
                    set.addAnimation(moveAnimation);
                }
                // The listener removes the icon from the host layout when the set ends, so each
                // icon is attached only while it flies.
                set.setAnimationListener(new LittleAnimationListener(view));
                ImageLoader.getInstance().fetchBitmap(url, new ImageLoader.ResultBitmap() {
                    @Override
                    public void onBitmap(final Bitmap bitmap) {
                        // A null bitmap means the prepared icon is never attached or animated.
                        if (bitmap != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    view.setImageBitmap(bitmap);
                                    // The loaded bitmap replaces the rocket_icon image set
                                    // earlier; the icon is attached before its animation starts.
                                    addOverlayView(view);
                                    view.startAnimation(set);
                                }
                            });
                        }
                    }

                    @Override
                    public void onDataSource(DataSource dataSource) {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        }).start();
    }

    // 加载图片后在布局上播放图标向上飞出的动画
    public void flyIconFromPosition(final String url, final int[] position, final boolean showPath) {
        // Works like flyIconFromView, but x and y come from position[0] and position[1], so the
        // array needs at least two entries.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int x = position[0];
                int y = position[1];
                final ImageView view = new ImageView(activity);
                view.setLayoutParams(new RelativeLayout.LayoutParams(iconSize, iconSize));
                view.setImageResource(R.drawable.rocket_icon);
                final AnimationSet set = new AnimationSet(false);
                if (showPath) {
                    TranslateAnimation moveAnimation = new TranslateAnimation(x, x, y, y - 500);
                    moveAnimation.setDuration(1500);
                    AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                    alphaAnimation.setDuration(1500);
                    set.addAnimation(moveAnimation);
                    set.addAnimation(alphaAnimation);
                } else {
                    TranslateAnimation moveAnimation = new TranslateAnimation(x, x, y, -200);
                    moveAnimation.setDuration(500);
                    set.addAnimation(moveAnimation);
                }
                set.setAnimationListener(new LittleAnimationListener(view));
                ImageLoader.getInstance().fetchBitmap(url, new ImageLoader.ResultBitmap() {
                    @Override
                    public void onBitmap(final Bitmap bitmap) {
                        if (bitmap != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    view.setImageBitmap(bitmap);
                                    addOverlayView(view);
                                    view.startAnimation(set);
                                }
                            });
                        }
                    }

                    @Override
                    public void onDataSource(DataSource dataSource) {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        }).start();
    }

    /**
     * Waits 300 ms after the bitmap arrives before handing it to showBubble; x and y come straight
     * from the array in both orientations.
     */
    public void showBubbleAtPosition(String url, final int[] position) {
        ImageLoader.getInstance().fetchBitmap(url, new ImageLoader.ResultBitmap() {
            @Override
            public void onBitmap(final Bitmap bitmap) {
                if (bitmap != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int x = position[0];
                            int y = DeviceUtils.isPortrait() ? position[1] : position[1];
                            showBubble(bitmap, x, y);
                        }
                    }, 300);
                }
            }

            @Override
            public void onDataSource(DataSource dataSource) {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * The anchor is measured inside the delayed runnable, so the bubble starts from where the view
     * is 300 ms after the bitmap arrives.
     */
    public void showBubbleAtView(String url, final ImageView anchor) {
        ImageLoader.getInstance().fetchBitmap(url, new ImageLoader.ResultBitmap() {
            @Override
            public void onBitmap(final Bitmap bitmap) {
                if (bitmap != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int location[] = new int[2];
                            anchor.getLocationOnScreen(location);
                            int x = location[0];
                            int y = DeviceUtils.isPortrait() ? location[1] : location[1];
                            showBubble(bitmap, x, y);
                        }
                    }, 300);
                }
            }

            @Override
            public void onDataSource(DataSource dataSource) {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Only PlayerActivity and MobilePlayerActivity hosts have a bubble view; any other host drops
     * the bitmap.
     */
    private void showBubble(Bitmap bitmap, int x, int y) {
        if (activity instanceof PlayerActivity) {
            BubbbleLayout bubble = ((PlayerActivity) activity).main_layout;
            bubble.setOrigin(x, y);
            bubble.addBubbleFromBitmap(bitmap);
        } else if (activity instanceof MobilePlayerActivity) {
            BubbleView2 bubble = ((MobilePlayerActivity) activity).mBubbleView;
            bubble.setOrigin(x, y);
            bubble.addBubbleFromBitmap(bitmap);
        }
    }

    // 将图标加入播放器布局
    private void addOverlayView(ImageView view) {
        // Icons are attached only for these two host types, and removeOverlayView makes the same
        // choice, so each icon leaves the layout it entered.
        if (activity instanceof PlayerActivity) {
            ((PlayerActivity) activity).main_layout.addView(view);
        } else if (activity instanceof MobilePlayerActivity) {
            ((MobilePlayerActivity) activity).main_mobile_layout.addView(view);
        }
    }

    // 将图标从播放器布局删除
    private void removeOverlayView(ImageView view) {
        if (activity instanceof PlayerActivity) {
            ((PlayerActivity) activity).main_layout.removeView(view);
        } else if (activity instanceof MobilePlayerActivity) {
            ((MobilePlayerActivity) activity).main_mobile_layout.removeView(view);
        }
    }

    private void shareGift(GiftBroadcastBean msg) {
        // 当前用户送出的礼物交给分享管理
        if (UserInfoManger.getInstance().isCurrentUser(msg.getSid())) {
            // Passes getType(), getPc(), the gift name and getHits() of the finished broadcast on
            // to ShareEventManager.
            ShareEventManager.getInstance().onGiftSent(activity, msg.getType(), msg.getPc(), msg.getGiftname(), msg.getHits());
        }
    }

    /**
     * Saves the download in GiftEffectManager's GIF directory under file's name, the same path
     * loadGif later reads. Only a successful download queues the broadcast; on an error it is not
     * queued.
     */
    private void downloadAndPlay(String url, File file, final GiftBroadcastEvent event) {
        OkHttpUtils.get().url(url).build().execute(new FileCallBack(GiftEffectManager.getGifDirPath(), file.getName()) {
            @Override
            public void inProgress(float progress) {
            }

            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(File response) {
                addGift(event.getGiftBean());
                // playNextGift does nothing while another effect is visible, so the new item waits
                // for that effect's end listener.
                playNextGift();
            }
        });
    }

    /**
     * EventBus delivers each GiftBroadcastEvent here on the main thread. The gift is looked up by
     * getGfid() in the host's gift map, and an unknown gift or any other host type does nothing.
     */
    public void onEventMainThread(final GiftBroadcastEvent event) throws IOException {
        GiftBean bean = null;
        if (activity instanceof PlayerActivity) {
            Map<String, GiftBean> map = ((PlayerActivity) activity).giftManager.getGiftMap();
            bean = map.get(event.getGiftBean().getGfid());
        } else if (activity instanceof MobilePlayerActivity) {
            Map<String, GiftBean> map = ((MobilePlayerActivity) activity).giftManager.getGiftMap();
            bean = map.get(event.getGiftBean().getGfid());
        }
        if (bean != null) {
            // "5" needs two files: the getM_ef_gif_2() URL goes into the ship file, then
            // getM_ef_gif_1() into the water file, one after the other, so the broadcast is queued
            // only after both succeed.
            if (bean.getEf().equals("5")) {
                String gifUrl2 = bean.getM_ef_gif_2();
                final String gifUrl1 = bean.getM_ef_gif_1();
                final File file = GiftEffectManager.getShipGifFile();
                final File waterFile = GiftEffectManager.getWaterGifFile();
                OkHttpUtils.get().url(gifUrl2).build().execute(new FileCallBack(GiftEffectManager.getGifDirPath(), file.getName()) {
                    @Override
                    public void onResponse(File response) {
                        downloadAndPlay(gifUrl1, waterFile, event);
                    }

                    @Override
                    public void inProgress(float progress) {
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                    }
                });
            } else {
                String gifUrl1 = bean.getM_ef_gif_1();
                File file = null;
                // The file is chosen from the local GiftBean's getEf(), while playNextGift picks
                // the view from the broadcast's own getEf(); an unmatched value leaves file null
                // and the event is dropped.
                if (bean.getEf().equals("1")) {
                    file = GiftEffectManager.getRocketGifFile();
                } else if (bean.getEf().equals("2")) {
                    file = GiftEffectManager.getPlaneGifFile();
                } else if (bean.getEf().equals("4")) {
                    file = GiftEffectManager.getCarGifFile();
                } else if (bean.getEf().equals("3")) {
                    file = GiftEffectManager.getKissGifFile();
                }
                if (file != null) {
                    downloadAndPlay(gifUrl1, file, event);
                }
            }
        }
    }

    /**
     * Pairs with the registration in the constructor; release() and clear() do not unregister.
     */
    public void unregisterEvents() {
        EventBus.getDefault().unregister(this);
    }


    /**
     * Only code 11 is handled, which prepares requests over the host's gift map; any other code is
     * ignored.
     */
    public void onEventMainThread(BaseEvent event) {
        if (event.getCode() == 11) {
            if (activity instanceof PlayerActivity) {
                Map<String, GiftBean> beanMap = ((PlayerActivity) activity).giftManager.getGiftMap();
                if (beanMap != null) {
                    preloadGifs(beanMap);
                }
            } else if (activity instanceof MobilePlayerActivity) {
                Map<String, GiftBean> beanMap = ((MobilePlayerActivity) activity).giftManager.getGiftMap();
                if (beanMap != null) {
                    preloadGifs(beanMap);
                }
            }
        }
    }

    /**
     * Walks every entry in the gift map and picks the same URLs by getEf() that onEventMainThread
     * downloads for each value.
     */
    private void preloadGifs(Map<String, GiftBean> beanMap) {
        if (beanMap != null) {
            Set<String> keySet = beanMap.keySet();
            GiftBean bean;
            for (String key : keySet) {
                bean = beanMap.get(key);
                if (TextUtils.equals(bean.getEf(), "5")) {
                    // ef为5时构建两个gif的请求
                    OkHttpUtils.get().url(bean.getM_ef_gif_1()).build();
                    OkHttpUtils.get().url(bean.getM_ef_gif_2()).build();
                } else if ((TextUtils.equals(bean.getEf(), "1")) || (TextUtils.equals(bean.getEf(), "2")) || (TextUtils.equals(bean.getEf(), "3")) || (TextUtils.equals(bean.getEf(), "4"))) {
                    // 其他特效只构建第一个gif的请求
                    OkHttpUtils.get().url(bean.getM_ef_gif_1()).build();
                }
            }
        }
    }


    /** Prop bubble at a screen point (normal kind). */
    public void showNormalBubble(String url, int[] position) {
        showBubbleAtPosition(url, position);
    }

    /**
     * Anchors the bubble to a view, which is measured after the 300 ms delay.
     */
    public void showNormalBubble(String url, ImageView anchor) {
        showBubbleAtView(url, anchor);
    }

    /** Rocket kinds: the icon flies up from the prop item, with its path when showPath is set. */
    public void showBubble(String url, ImageView anchor, boolean showPath) {
        flyIconFromView(url, anchor, showPath);
    }

    /**
     * Position-array form of the icon flight; position must hold x at index 0 and y at index 1.
     */
    public void showBubble(String url, int[] position, boolean showPath) {
        flyIconFromPosition(url, position, showPath);
    }

    /**
     * Empties the queue in place without touching views or pending handler posts, which release
     * also cancels.
     */
    public void clear() {
        clearGifts();
    }

    /** Hides the rocket and plane views of a broadcast still on screen. */
    public void reset() {
        hideRocketViews();
    }

    /** Drops the queued broadcasts and every pending animation step when the room closes. */
    public void release() {
        clearGifts();
        // Passing null removes every runnable and message on this handler, including the 800 ms
        // next-gift post and the delayed bubble posts; work already sent to runOnUiThread by
        // playNextGift is not on this handler.
        handler.removeCallbacksAndMessages(null);
    }
}
