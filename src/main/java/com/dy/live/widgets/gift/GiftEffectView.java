/*
 * Takes gift broadcasts whose gift definition has an effect code from "1" to "5", makes sure the
 * GIF files for that effect are on disk, and plays one full-screen GIF animation per queued
 * broadcast. addGift filters the broadcasts. queueGift either adds a broadcast to pendingGifts
 * straight away or first downloads its GIF and adds it from the download callback. playNext shows
 * the sender text and starts the animation for the head of the queue. VisibilityAnimationListener
 * updates isAnimating, hides the view, drops the head and schedules the next entry after 800 ms.
 */
package com.dy.live.widgets.gift;

import air.tv.douyu.king.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.GiftNewBroadcastBean;
import com.dy.live.common.GiftEffectManager;
import com.dy.live.common.GiftInfoManager;
import com.dy.live.widgets.LiveEffectAnimation;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.model.bean.GiftBean;

public class GiftEffectView extends RelativeLayout {

    private Context context;
    private View rootView;
    private TextView contentText;
    private TextView nameText;
    private TextView landscapeNameText;
    private TextView landscapeContentText;
    private GifImageView carCenterImage;
    private GifImageView kissCenterImage;
    private GifImageView planeRightImage;
    private GifImageView shipBottomImage;
    private GifImageView waterBottomImage;
    private RelativeLayout shipLayout;
    private GifImageView rocketBottomImage;
    private RelativeLayout rocketLayout;
    private AnimationSet carAnimation;
    private AnimationSet shipAnimation;
    private LiveEffectAnimation effectAnimation;
    private int smallSize;
    private int largeSize;
    private int smallOffset;
    private int smallMargin;
    /**
     * The head entry is the gift being shown; it stays in the list while it plays and is removed
     * only when its animation ends.
     */
    private List<GiftBroadcastBean> pendingGifts;
    /**
     * Set in onAnimationStart and cleared in onAnimationEnd; playNext returns early while it is
     * true.
     */
    private boolean isAnimating = false;
    /**
     * Created on the thread that builds the view and used only to post the 800 ms pause between
     * effects.
     */
    private Handler handler = new Handler();
    /**
     * Read from index 0 of gift_banner_view. It selects the rocket animation resource and the
     * rules for showing the sender name.
     */
    private boolean isLandscape;

    public GiftEffectView(Context context) {
        this(context, null);
    }

    public GiftEffectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftEffectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.gift_banner_view);
        // Index 0 is the first attribute declared in the gift_banner_view styleable; it defaults
        // to false when the attribute is absent.
        isLandscape = array.getBoolean(0, false);
        array.recycle();
        // initDimens also creates pendingGifts, so the queue exists before any view lookup or gift
        // arrives.
        initDimens();
        // Inflating with this as the root attaches the layout to this view, so rootView is this
        // view itself.
        rootView = inflate(context, R.layout.gift_effect_view, this);
        findViews();
        initAnimations();
    }

    /**
     * Each set is built once and reused for every ship or car gift: a slide in followed by a slide
     * out. Passing false lets each child keep its own interpolator.
     */
    private void initAnimations() {
        effectAnimation = new LiveEffectAnimation();
        shipAnimation = new AnimationSet(false);
        shipAnimation.addAnimation(effectAnimation.slideInFromLeft());
        shipAnimation.addAnimation(effectAnimation.slideOutToRight());

        effectAnimation = new LiveEffectAnimation();
        carAnimation = new AnimationSet(false);
        carAnimation.addAnimation(effectAnimation.slideInFromRight());
        carAnimation.addAnimation(effectAnimation.slideOutToLeft());
    }

    private void findViews() {
        nameText = (TextView) rootView.findViewById(R.id.name);
        contentText = (TextView) rootView.findViewById(com.evmeto.bridge.R.id.content);
        rocketLayout = (RelativeLayout) rootView.findViewById(R.id.rocket_layout);
        rocketBottomImage = (GifImageView) rootView.findViewById(R.id.rocket_bottom_iv);
        planeRightImage = (GifImageView) rootView.findViewById(R.id.plane_right_iv);
        carCenterImage = (GifImageView) rootView.findViewById(R.id.car_center_iv);
        kissCenterImage = (GifImageView) rootView.findViewById(R.id.kiss_center_iv);
        shipBottomImage = (GifImageView) rootView.findViewById(R.id.ship_bottom_iv);
        waterBottomImage = (GifImageView) rootView.findViewById(R.id.water_bottom_iv);
        shipLayout = (RelativeLayout) rootView.findViewById(R.id.mainlayout_ship);
        landscapeNameText = (TextView) rootView.findViewById(R.id.name_landscape);
        landscapeContentText = (TextView) rootView.findViewById(R.id.content_landscape);
    }


    private void initDimens() {
        pendingGifts = new ArrayList<>();
        smallSize = DisPlayUtil.dpToPx(context, 230f);
        largeSize = DisPlayUtil.dpToPx(context, 235f);
        smallOffset = DisPlayUtil.dpToPx(context, 50f);
        smallMargin = DisPlayUtil.dpToPx(context, 40f);
    }


    /**
     * A broadcast is dropped without notice if it is null, its gfid has no gift definition, or the
     * definition's ef is outside "1" to "5". TextUtils.equals returns false for a null ef.
     */
    public void addGift(GiftBroadcastBean broadcastBean) {
        if (broadcastBean != null) {
            String gfid = broadcastBean.getGfid();
            GiftBean giftBean = GiftInfoManager.getInstance().getGift(gfid);
            if (giftBean != null) {
                String ef = giftBean.getEf();
                if (TextUtils.equals(ef, "1") ||
                        TextUtils.equals(ef, "2") ||
                        TextUtils.equals(ef, "3") ||
                        TextUtils.equals(ef, "4") ||
                        TextUtils.equals(ef, "5")) {
                    // startAnimation switches on the broadcast's ef, not the definition's, so the
                    // value must be copied here before the broadcast is queued.
                    broadcastBean.setEf(ef);
                    queueGift(broadcastBean);
                }
            }
        }
    }

    /**
     * Copies fields one by one into the older bean type and touches no view state. The uid lands
     * in sid, which showText checks against the current user, and level lands in lever.
     */
    public static GiftBroadcastBean convert(GiftNewBroadcastBean newBean) {
        GiftBroadcastBean bean = new GiftBroadcastBean();
        bean.setGfid(newBean.getGfid());
        bean.setGfcnt(newBean.getGfcnt());
        bean.setHits(newBean.getHits());
        bean.setSid(newBean.getUid());
        bean.setSrc_ncnm(newBean.getSrc_ncnm());
        bean.setDw(newBean.getDw());
        bean.setLever(newBean.getLevel());
        bean.setRg(newBean.getRg());
        bean.setPg(newBean.getPg());
        bean.setIc(newBean.getIc());
        bean.setCm(newBean.getCm());
        return bean;
    }

    /**
     * Looks up the definition again. If the effect's GIF is already a file, the broadcast is
     * queued at once; otherwise it is queued only after the download succeeds. A broadcast waiting
     * on a download can therefore be overtaken by later broadcasts whose file already exists.
     */
    private void queueGift(GiftBroadcastBean broadcastBean) {
        try {
            GiftBean giftBean = GiftInfoManager.getInstance().getGift(broadcastBean.getGfid());
            if (giftBean != null) {
                String url = "";
                switch (giftBean.getEf()) {
                    case "1":
                        File rocketFile = GiftEffectManager.getRocketGifFile();
                        // Rocket and plane take their URL from mobile_big_effect_icon_0; kiss and
                        // car read m_ef_gif_1 instead.
                        url = giftBean.getMobile_big_effect_icon_0();
                        if (rocketFile.isFile()) {
                            pendingGifts.add(broadcastBean);
                            playNext();
                        } else {
                            downloadGift(url, rocketFile, broadcastBean);
                        }
                        break;
                    case "2":
                        File planeFile = GiftEffectManager.getPlaneGifFile();
                        url = giftBean.getMobile_big_effect_icon_0();
                        if (planeFile.isFile()) {
                            pendingGifts.add(broadcastBean);
                            playNext();
                        } else {
                            downloadGift(url, planeFile, broadcastBean);
                        }
                        break;
                    case "3":
                        File kissFile = GiftEffectManager.getKissGifFile();
                        url = giftBean.getM_ef_gif_1();
                        if (kissFile.isFile()) {
                            pendingGifts.add(broadcastBean);
                            playNext();
                        } else {
                            downloadGift(url, kissFile, broadcastBean);
                        }
                        break;
                    case "4":
                        File carFile = GiftEffectManager.getCarGifFile();
                        url = giftBean.getM_ef_gif_1();
                        if (carFile.isFile()) {
                            pendingGifts.add(broadcastBean);
                            playNext();
                        } else {
                            downloadGift(url, carFile, broadcastBean);
                        }
                        break;
                    case "5":
                        queueShipGift(broadcastBean);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The ship effect needs two files. If either one is missing, the ship GIF is downloaded first,
     * and its success callback then downloads the water GIF through downloadGift, which queues the
     * broadcast. shipBean is not null-checked here because queueGift has already checked it.
     */
    private void queueShipGift(final GiftBroadcastBean broadcastBean) {
        GiftBean shipBean = GiftInfoManager.getInstance().getGift(broadcastBean.getGfid());
        String shipUrl = shipBean.getM_ef_gif_2();
        final String waterUrl = shipBean.getM_ef_gif_1();
        File shipFile = GiftEffectManager.getShipGifFile();
        File shipWaterFile = GiftEffectManager.getWaterGifFile();
        if (shipFile.isFile() && shipWaterFile.isFile()) {
            pendingGifts.add(broadcastBean);
            playNext();
        } else {
            OkHttpUtils
                    .get()
                    .url(shipUrl)
                    .build()
                    .execute(new FileCallBack(GiftEffectManager.getGifDirPath(), GiftEffectManager.getShipGifFile().getName()) {
                        @Override
                        public void inProgress(float progress) {

                        }

                        // With an empty error callback, a failed ship download leaves the
                        // broadcast out of the queue.
                        @Override
                        public void onError(Call call, Exception e) {
                        }

                        @Override
                        public void onResponse(File response) {
                            onFileDownloaded(response);
                        }

                        // Chains the second download; the broadcast is queued only after both
                        // files have arrived.
                        public void onFileDownloaded(File response) {
                            downloadGift(waterUrl, GiftEffectManager.getWaterGifFile(), broadcastBean);
                        }
                    });
        }
    }


    /**
     * 播放动画
     */
    private void playNext() {
        // Returns while an effect is playing; the listener calls playNext again when that effect
        // ends.
        if (isAnimating || pendingGifts == null || pendingGifts.size() < 0) {
            return;
        }

        GiftBroadcastBean broadcastBean = null;
        try {
            // Peeks at the head without removing it; onAnimationEnd removes it.
            broadcastBean = pendingGifts.get(0);
        } catch (NullPointerException e) {
            return;
        }

        // The text is set before the animation starts, so the labels already show this sender when
        // the GIF appears.
        showText(broadcastBean);
        startAnimation(broadcastBean);
    }


    private void startAnimation(GiftBroadcastBean broadcastBean) {
        Animation anim;
        // Each ef value pairs a GifImageView with the GIF file that queueGift made sure exists:
        // "1" rocket, "2" plane, "3" kiss, "4" car, "5" ship plus water.
        switch (broadcastBean.getEf()) {
            case "1":
                int animId = R.anim.rocket_rise_live_anim;
                // When isLandscape is true, the rocket uses a different rise animation resource.
                if (isLandscape) {
                    animId = R.anim.rocket_rise_anim;
                }
                anim = AnimationUtils.loadAnimation(context, animId);
                playGifAnimation(rocketBottomImage, GiftEffectManager.getRocketGifFile(), anim);
                break;
            case "2":
                anim = AnimationUtils.loadAnimation(context, R.anim.anim_plane_rise);
                playGifAnimation(planeRightImage, GiftEffectManager.getPlaneGifFile(), anim);
                break;
            case "3":
                // An alpha animation from 1 to 1 leaves the kiss fully opaque. It only acts as a
                // 3000 ms timer, so the listener hides the view and moves the queue on after three
                // seconds.
                anim = new AlphaAnimation(1.0f, 1.0f);
                anim.setDuration(3000);
                // loadGif decodes only when the view has no drawable, so clearing it here forces a
                // fresh decode, and each kiss GIF starts from its first frame.
                kissCenterImage.setImageDrawable(null);
                playGifAnimation(kissCenterImage, GiftEffectManager.getKissGifFile(), anim);
                break;
            case "4":
                playGifAnimation(carCenterImage, GiftEffectManager.getCarGifFile(), carAnimation);
                break;
            case "5":
                // The listener targets shipLayout rather than the ship image. When the animation
                // ends, the whole layout, water included, is hidden, and the queue moves on.
                shipAnimation.setAnimationListener(new VisibilityAnimationListener(shipLayout));
                loadGif(shipBottomImage, GiftEffectManager.getShipGifFile());
                loadGif(waterBottomImage, GiftEffectManager.getWaterGifFile());
                shipBottomImage.startAnimation(shipAnimation);
                shipLayout.setVisibility(VISIBLE);
                break;
        }
    }


    /**
     * 播放礼物特效
     */
    private void playGifAnimation(GifImageView imageView, File gifFile, Animation animation) {
        // A new listener is attached on every call and replaces the one set for the previous gift
        // on a shared Animation instance.
        VisibilityAnimationListener visibilityAnimationListener = new VisibilityAnimationListener(imageView);
        animation.setAnimationListener(visibilityAnimationListener);
        loadGif(imageView, gifFile);
        imageView.startAnimation(animation);
        imageView.setVisibility(VISIBLE);
    }

    private void showText(GiftBroadcastBean broadcastBean) {
        if (isLandscape) {
            // With isLandscape true, the names are updated only when the sender is not the current
            // user and the device is in portrait; otherwise the previous names stay visible.
            if (!UserInfoManger.getInstance().isCurrentUser(broadcastBean.getSid()) && DeviceUtils.isPortrait()) {
                landscapeNameText.setText(broadcastBean.getSrc_ncnm());
                nameText.setText(broadcastBean.getSrc_ncnm());
            }
        } else {
            landscapeNameText.setText(broadcastBean.getSrc_ncnm());
            nameText.setText(broadcastBean.getSrc_ncnm());
        }
        // The content lines are always set, each a fixed prefix followed by the gift name from the
        // broadcast.
        landscapeContentText.setText("送给主播一个" + broadcastBean.getGiftname());
        contentText.setText("送出" + broadcastBean.getGiftname());
    }


    public class VisibilityAnimationListener implements Animation.AnimationListener {
        private View view;

        public VisibilityAnimationListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            isAnimating = true;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // isAnimating is cleared first, so the delayed playNext call below is not blocked.
            isAnimating = false;
            if (view != null) {
                view.setVisibility(GONE);
                // The head is removed only inside the view != null check; the listeners built in
                // this file always receive a non-null view.
                if (pendingGifts != null && pendingGifts.size() > 0) {
                    pendingGifts.remove(0);
                }

                if (pendingGifts != null && pendingGifts.size() > 0) {
                    // The 800 ms delay leaves a gap between effects. Nothing is posted when the
                    // queue is empty, so playback stops until the next gift is queued.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            playNext();
                        }
                    }, 800);
                }
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }


    private void loadGif(GifImageView imageView, File file) {
        // Because decoding happens only when the view has no drawable, rocket, plane, car, ship
        // and water views reuse the first GIF decoded into them for every later gift.
        if (imageView.getDrawable() == null) {
            GifDrawable gifFromFile = null;
            try {
                FileInputStream gifStream = new FileInputStream(file);
                BufferedInputStream streamBuffer = new BufferedInputStream(gifStream);
                gifFromFile = new GifDrawable(streamBuffer);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // If decoding throws an IOException, a null drawable is set, so the next call for this
            // view tries to decode again.
            imageView.setImageDrawable(gifFromFile);
        }
    }

    /**
     * A null or empty URL does nothing, and the broadcast is dropped. The file is saved in the GIF
     * directory under savePath's file name.
     */
    private void downloadGift(String url, final File savePath, final GiftBroadcastBean broadcastBean) {
        if (!TextUtils.isEmpty(url)) {
            OkHttpUtils
                    .get()
                    .url(url)
                    .build()
                    .execute(new FileCallBack(GiftEffectManager.getGifDirPath(), savePath.getName()) {
                        @Override
                        public void inProgress(float progress) {
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                        }

                        @Override
                        public void onResponse(File response) {
                            onFileDownloaded(response);
                        }

                        public void onFileDownloaded(File response) {
                            // The broadcast joins the queue only after its file has been written,
                            // then playNext starts it at once if nothing is animating.
                            pendingGifts.add(broadcastBean);
                            playNext();
                        }
                    });
        }
    }

}
