/*
 * Builds, fills and animates short-lived banner views for a live room: gift banners from
 * LiveGiftsWrapper events and welcome banners from RoomWelcomeMsgBean events, each inflated from a
 * layout chosen by orientation or style. The create methods return the new view without adding it
 * anywhere, but each one schedules a fade-out whose end removes the view from the LinearLayout
 * passed in, so the caller must place it there. Welcome banners share one FlashTextFactory and one
 * dismiss listener held on the instance, and any of them calls that listener after its removal.
 * Hit counts are drawn as rows of digit images by updateHitCountDigits, and a Rebound spring
 * scales the count row in. Handlers are created without a Looper argument, so every method must
 * run on a Looper thread, in practice the UI thread that owns the views.
 */
package com.dy.live.utils;

import air.tv.douyu.king.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.xdanmuku.bean.EffectBean;
import com.evmeto.lib.xdanmuku.bean.RoomWelcomeMsgBean;
import com.evmeto.lib.xdanmuku.bean.UserInfoBean;
import com.dy.live.bean.LiveGiftsWrapper;
import com.dy.live.common.GiftEffectManager;
import com.dy.live.common.GiftInfoManager;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.SpringUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import de.greenrobot.event.EventBus;

import douyu.domain.extension.ImageLoader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.AnthorLevelManager;
import tv.douyu.control.manager.AvatarUrlManager;
import tv.douyu.control.manager.NewStartConfigInfoManager;
import tv.douyu.control.manager.RankInfoManager;
import tv.douyu.control.manager.SharkKingConfigManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.FileUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.GiftBean;
import tv.douyu.model.bean.SharkKingWelcome;
import tv.douyu.model.bean.TopLevelEffectBean;
import tv.douyu.model.bean.WelcomeEffectBean;
import tv.douyu.view.eventbus.AllUserInfoEvent;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.flashtextview.FlashTextFactory;
import tv.douyu.view.view.flashtextview.FlashTextView;

public class LiveViewFactory {
    /**
     * Used to inflate layouts, load animations and resolve resources and colors; every created
     * view and animation is tied to it.
     */
    private Context context;
    /**
     * One factory serves every welcome banner this instance builds; each banner starts it on its
     * own content view, and each banner's dismissal calls stop() on it, so overlapping banners act
     * on the same object.
     */
    private FlashTextFactory flashTextFactory;
    /**
     * The single listener told that a welcome banner has been removed from its layout; gift
     * banners never call it, and null means no one is told.
     */
    onSixestDismissListener dismissListener;

    /**
     * Digit drawables indexed by digit value, so comboDigitRes[7] is the image for 7;
     * updateHitCountDigits depends on index and digit being equal for 0 to 9.
     */
    private final int[] comboDigitRes = {R.drawable.live_combo_0, R.drawable.live_combo_1,
            R.drawable.live_combo_2, R.drawable.live_combo_3, R.drawable.live_combo_4,
            R.drawable.live_combo_5, R.drawable.live_combo_6, R.drawable.live_combo_7,
            R.drawable.live_combo_8, R.drawable.live_combo_9};

    /**
     * Keeps the context and creates the flash-text factory that every welcome banner from this
     * instance reuses.
     */
    public LiveViewFactory(Context context) {
        this.context = context;
        flashTextFactory = new FlashTextFactory();
    }

    /**
     * 跨屏礼物横幅
     */
    public void showGiftBannerView(final View parent, final LiveGiftsWrapper topLevelEffectBean, final LinearLayout hitCountLayout) {
        // Reuses a gift banner that is already built (parent) for a repeated hit: refreshes its
        // digit row, schedules its fade-out and removes it from hitCountLayout at the end. Nothing
        // happens when the gift has no config and its id is not one of the three that
        // isCrossScreenGift accepts.
        int giftId = NumberUtils.toInt(topLevelEffectBean.getGiftId());
        boolean isShow = isCrossScreenGift(giftId);
        final GiftBean giftBean = GiftInfoManager.getInstance().getGift(giftId);
        if (giftBean != null || isShow) {
            String hitCount = topLevelEffectBean.getHitCount();

            // A null or empty hit count is shown as a single 1.
            if (TextUtils.isEmpty(hitCount))
                hitCount = "1";
            // The digit row must already hold one ImageView per digit; createGiftBanner and
            // createGiftBannerWithEffects add seven, so counts of up to seven digits fit.
            LinearLayout mLinearLayout = (LinearLayout) parent.findViewById(R.id.hit_layout);
            updateHitCountDigits(mLinearLayout, hitCount);

            // Default stay before the fade-out, kept only when none of the cases below applies.
            long stayDuration = 2000L;
            Animation bannerAnimator = null;
            // The fade-out resource depends on DeviceUtils.isMobileLayout, not on orientation.
            if (DeviceUtils.isMobileLayout()) {
                bannerAnimator = AnimationUtils.loadAnimation(context, R.anim.banner_mobile_fade_out);
            } else {
                bannerAnimator = AnimationUtils.loadAnimation(context, R.anim.banner_fade_out);
            }

            // The three cross-screen ids have fixed stays of 6000, 2500 and 2000 ms; any other id
            // uses its configured mobile stay time through parseStayDuration, which gives 3000 ms
            // when the text does not parse.
            if (giftId == 10003) {
                stayDuration = 6000;
            } else if (giftId == 10002) {
                stayDuration = 2500;
            } else if (giftId == 10001) {
                stayDuration = 2000;
            } else if (giftBean != null) {
                stayDuration = parseStayDuration(giftBean.getMobile_stay_time());
            }
            // The fade begins 500 ms after the stay, e.g. id 10003 gives 6000 + 500 = 6500 ms, and
            // id 10002 gives 3000 ms.
            bannerAnimator.setStartOffset(stayDuration + 500);
            parent.startAnimation(bannerAnimator);

            // The count row is hidden until the fade-out animation reports its start, so it pops
            // in with the spring rather than showing at once.
            final LinearLayout mLinearLayout1 = (LinearLayout) parent.findViewById(R.id.banner_hitCount_layout);
            mLinearLayout1.setVisibility(View.INVISIBLE);


            // A fresh spring system is made on every call; tension 20 with friction 3.5 is a
            // lightly damped spring, so the scale can swing past 1 before it settles.
            SpringSystem springSystem = SpringSystem.create();
            final Spring spring = springSystem.createSpring();
            spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(
                    20.0d,
                    3.5d));
            spring.addListener(new ScaleSpringListener(mLinearLayout1));
            bannerAnimator.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation1) {
                    // Shows the count row and drives the spring from 1.8 to 1. ScaleSpringListener
                    // uses the value directly as scale, so the row shrinks from 180% to full size.
                    mLinearLayout1.setVisibility(View.VISIBLE);
                    spring.setCurrentValue(1.8);
                    spring.setEndValue(1);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Removal is posted instead of done inline because this callback runs while
                    // the parent is drawing, and changing its child list during that pass can
                    // break it.
                    new Handler().post(new Runnable() {

                        @Override
                        public void run() {
                            hitCountLayout.removeView(parent);
                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

            });
        }
    }

    /**
     * 加载数字图片
     */
    private void updateHitCountDigits(LinearLayout layout, String hitCount) {
        // Hiding the row and all its children first means digits left from a longer earlier count,
        // e.g. 123 followed by 45, do not stay visible.
        layout.setVisibility(View.GONE);
        int childCount = layout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            layout.getChildAt(i).setVisibility(View.GONE);
        }
        int count = hitCount.length();
        for (int i = 0; i < count; i++) {
            // Each character becomes an index into comboDigitRes, so the count must hold only
            // decimal digits, and child i shows the i-th digit from the left.
            int digit = NumberUtils.toInt(hitCount.charAt(i) + "");
            ImageView imageView = (ImageView) layout.getChildAt(i);
            imageView.setVisibility(View.VISIBLE);
            // The tag records the digit an ImageView already shows, and the drawable is set only
            // when that changes: going from 19 to 20 reloads both images, but going from 20 to 21
            // reloads only the second.
            if ((imageView.getTag() == null) || (((Integer) imageView.getTag()).intValue() != digit)) {
                imageView.setImageResource(this.comboDigitRes[digit]);
                imageView.setTag(digit);
            }
        }
        // The row is shown again only after every child has its final visibility and image.
        layout.setVisibility(View.VISIBLE);
    }

    /**
     * 入场banner
     */
    public View createSixesterBanner(RoomWelcomeMsgBean eventBean, LinearLayout ll, boolean isPortrait) {
        // Builds the entry banner with avatar, level badge, nickname and a highlight sweep, and
        // schedules its fade-out and removal after 4000 ms. Only a null event returns null; the
        // view is not added to ll here.
        if (eventBean == null) {
            return null;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        // Portrait and landscape use separate layouts; the ids looked up below must exist in both.
        final View view = inflater.inflate(isPortrait ? R.layout.layout_sixester_banner_p : R.layout.layout_sixester_banner_l, null, false);
        final CustomImageView iv_Avatar = (CustomImageView) view.findViewById(R.id.banner_Avatar);
        ImageView levelView = (ImageView) view.findViewById(R.id.banner_level);
        final TextView tv_nickname = (TextView) view.findViewById(R.id.txt_banner_nickName);
        final TextView tv_content = (TextView) view.findViewById(R.id.banner_title);
        final ImageView highlight = (ImageView) view.findViewById(R.id.hightlight);
        final LinearLayout infoLayout = (LinearLayout) view.findViewById(R.id.infoLayout);

        //绑定数据
        view.setTag(eventBean);

        // The user info must be present; the avatar URL is built from its icon with an empty
        // second argument.
        UserInfoBean userInfo = eventBean.getUserInfo();
        String avatarUrl = AvatarUrlManager.getInstance().buildAvatarUrl(userInfo.getIcon(), "");
        loadAvatar(avatarUrl, iv_Avatar, R.drawable.image_avatar_temp);

        String levelUrl;
        // When the event's nickname equals the logged-in user's nickname, the badge comes from
        // AnthorLevelManager with getOl; any other user gets RankInfoManager's full icon URL for
        // getUserLever.
        if (TextUtils.equals(UserInfoManger.getInstance().getNickname(), eventBean.getNickName())) {
            levelUrl = AnthorLevelManager.getInstance().getIconUrl(eventBean.getOl());
        } else {
            levelUrl = RankInfoManager.getInstance(context).getIconFullUrl(eventBean.getUserLever());
        }
        // The badge loads asynchronously, and a null bitmap leaves the badge view as the layout
        // set it.
        ImageLoader.getInstance().fetchBitmap(levelUrl, new ImageLoader.ResultBitmap() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onDataSource(DataSource mDataSource) {

            }

            @Override
            public void onBitmap(Bitmap bitmap) {
                if (bitmap != null) {
                    levelView.setImageBitmap(bitmap);
                }
            }
        });
        tv_nickname.setText(eventBean.getNickName());
        // Landscape shows a fixed line in white, with the characters at 6 to 9, the four digits,
        // recolored dy_orange because span end 10 is exclusive; portrait hides this line.
        if (!isPortrait) {
            SpannableStringBuilder builder = new SpannableStringBuilder("当月累计充值6666鱼翅奖励");
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(com.evmeto.bridge.R.color.white)), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.dy_orange)), 6, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_content.setText(builder);
        } else {
            tv_content.setVisibility(View.GONE);
        }

        // Entry chain: the content layer slides in; its start fades the avatar in, its end fades
        // infoLayout in, and the end of that fade plays the highlight sweep once and hides it
        // again.
        final RelativeLayout giftContentLayer = (RelativeLayout) view.findViewById(R.id.board_gift_content_layer);
        int layerId = isPortrait ? R.anim.banner_enter_left : R.anim.banner_enter_right;
        Animation enterAnimation = AnimationUtils.loadAnimation(context, layerId);

        enterAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The avatar turns visible only when its own fade starts, so it is never seen
                // before the slide has begun.
                Animation avatarAnim = AnimationUtils.loadAnimation(context, R.anim
                        .avatar_fade_in);
                avatarAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        iv_Avatar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                iv_Avatar.startAnimation(avatarAnim);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Animation animation1 = AnimationUtils.loadAnimation(context, R.anim.fadein);
                animation1.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // The info block appears at the start of its fade, after the slide-in has
                        // ended.
                        infoLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        highlight.setVisibility(View.VISIBLE);
                        // The sweep resource follows orientation, like the layout; the highlight
                        // is visible only while it runs.
                        int resourceId = isPortrait ? R.anim.highlight_p : R.anim.highlight_l;
                        Animation enterAnimation = AnimationUtils.loadAnimation(context, resourceId);
                        enterAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                highlight.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        highlight.startAnimation(enterAnimation);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                infoLayout.startAnimation(animation1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        giftContentLayer.startAnimation(enterAnimation);

        // Runs apart from the entry chain: the whole view fades after a 4000 ms offset, and the
        // end of that fade removes the view from ll and then notifies dismissListener.
        final Animation bannerAnimator = AnimationUtils.loadAnimation(context, R.anim.banner_mobile_fade_out);
        bannerAnimator.setStartOffset(4000);
        view.startAnimation(bannerAnimator);
        bannerAnimator.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posted for the same draw-pass reason as in showGiftBannerView, so the listener
                // is told only after the view has left ll.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        ll.removeView(view);

                        if (dismissListener != null) {
                            dismissListener.onDismiss();
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return view;
    }

    /**
     * Builds a welcome banner whose background comes from the first effect in the event's effect
     * list that has a SharkKingWelcome config. Returns null when no effect matches; by then the
     * view has been inflated and tagged, but no animation or image load has started. Timing:
     * slide-in, then avatar and text fade in, text fades out from 3650 ms, and the view fades from
     * 4000 ms and is then removed.
     */
    public View createSharkWelcomeView(RoomWelcomeMsgBean eventBean, LinearLayout ll, boolean isPortrait) {
        LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(isPortrait ? R.layout.view_shark_welcome : R.layout.view_shark_welcome_landscape, null);
        //绑定数据
        view.setTag(eventBean);

        // 取第一个有配置的 SharkKingWelcome
        SharkKingWelcome allInOne = null;
        // Effects are checked in list order and the loop stops at the first one with a config, so
        // later matching effects are ignored.
        List<EffectBean> effects = (List<EffectBean>) eventBean.getEl();
        for (EffectBean effectBean : effects) {
            SharkKingWelcome single = SharkKingConfigManager.getInstance().getWelcomeByEid(effectBean.getEid());
            if (single != null) {
                allInOne = single;
                break;
            }
        }
        if (allInOne == null) return null;


        CustomImageView imgBanner = (CustomImageView) view.findViewById(R.id
                .civ_duke_img_banner_bg);
        // Tapping the background posts an AllUserInfoEvent on the default EventBus, carrying a
        // card-type-1 profile marked as from a welcome, with uid, badge URL, nickname, groups,
        // level, noble level, gender and avatar URL taken from the message.
        imgBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoBean userInfo = eventBean.getUserInfo();
                tv.douyu.model.bean.UserInfoBean userInfoBean = new tv.douyu.model.bean.UserInfoBean();
                userInfoBean.setUid(userInfo.getUid());
                // The badge is chosen as in createSixesterBanner, by comparing the event's
                // nickname with the logged-in user's nickname.
                String levelUrl;
                if (TextUtils.equals(UserInfoManger.getInstance().getNickname(), eventBean.getNickName())) {
                    levelUrl = AnthorLevelManager.getInstance().getIconUrl(eventBean.getOl());
                } else {
                    levelUrl = RankInfoManager.getInstance(context).getIconFullUrl(eventBean.getUserLever());
                }
                userInfoBean.setFromWelcome(true);
                userInfoBean.setLevelUrl(levelUrl);
                userInfoBean.setNickname(eventBean.getNickName());
                userInfoBean.setRoomGroup(userInfo.getRoomGroup());
                userInfoBean.setPlatformGroup(userInfo.getPlatformGroup());
                userInfoBean.setLevel(userInfo.getLevel());
                userInfoBean.setNobleLevel(eventBean.getNl());
                userInfoBean.setGender(userInfo.getGender());
                userInfoBean.setCardType(1);
                String avatarUrl = AvatarUrlManager.getInstance().buildAvatarUrl(userInfo.getIcon(), "");

                userInfoBean.setAvatarUrl(avatarUrl);

                AllUserInfoEvent event = new AllUserInfoEvent(userInfoBean);
                EventBus.getDefault().post(event);
            }
        });
        final CustomImageView iv_Avatar = (CustomImageView) view.findViewById(R.id
                .civ_duke_banner_Avatar);
        final TextView tv_nickname = (TextView) view.findViewById(R.id.tv_duke_banner_nickName);
        final FlashTextView tv_content = (FlashTextView) view.findViewById(R.id
                .tv_duke_banner_content);

        final LinearLayout infoLayout = (LinearLayout) view.findViewById(R.id.ly_duke_infoLayout);

        // An empty nickname leaves the nickname line empty, as the layout has it.
        if (!TextUtils.isEmpty(eventBean.getNickName())) {
            tv_nickname.setText(eventBean.getNickName());
        }
        // 300 ms fade-in with FIT_XY stretching, and the same drawable as placeholder and failure
        // image; portrait and landscape use different drawables.
        imgBanner.setHierarchy(isPortrait ? new GenericDraweeHierarchyBuilder(context
                .getResources
                        ()).setFadeDuration(300).setActualImageScaleType(ScalingUtils
                .ScaleType
                .FIT_XY)
                .setPlaceholderImage(context.getResources().getDrawable(R.drawable
                        .duck_welcome_bg_temp), ScalingUtils.ScaleType.FIT_XY)
                .setFailureImage(context.getResources().getDrawable(R.drawable
                        .duck_welcome_bg_temp), ScalingUtils.ScaleType.FIT_XY)
                .build() : new GenericDraweeHierarchyBuilder(context.getResources()).setFadeDuration(300)
                .setActualImageScaleType(ScalingUtils
                        .ScaleType.FIT_XY)
                .setPlaceholderImage(context.getResources().getDrawable(R.drawable
                        .duck_mobile_welcome_bg_temp), ScalingUtils.ScaleType.FIT_XY)
                .setFailureImage(context.getResources().getDrawable(R.drawable
                        .duck_mobile_welcome_bg_temp), ScalingUtils.ScaleType.FIT_XY)
                .build());
        // Portrait shows getSharkImg, and landscape shows getSharkLeftImg.
        if (isPortrait) {
            ImageLoader.getInstance().display(imgBanner, allInOne != null ? allInOne.getSharkImg() : "");
        } else {
            ImageLoader.getInstance().display(imgBanner, allInOne != null ? allInOne.getSharkLeftImg() : "");
        }


        // The avatar loads straight through ImageLoader, from a URL built from the user icon with
        // an empty second argument.
        UserInfoBean userInfo = eventBean.getUserInfo();
        String avatarUrl = AvatarUrlManager.getInstance().buildAvatarUrl(userInfo.getIcon(), "");
        ImageLoader.getInstance().display(iv_Avatar, avatarUrl);

        final RelativeLayout giftContentLayer = (RelativeLayout) view.findViewById(R.id
                .rl_duke_board_gift_content);
        // Portrait slides in with banner_enter_left, and landscape with banner_enter_right.
        int layerId = isPortrait ? R.anim.banner_enter_left : R.anim.banner_enter_right;
        Animation enterAnimation = AnimationUtils.loadAnimation(context, layerId);

        enterAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //头像跑马灯出现
                Animation avatarAnim = AnimationUtils.loadAnimation(context, R.anim
                        .avatar_fade_in);
                // Both reveals use setAnimation, which attaches an animation without starting it
                // at once; it begins on the next draw of the view, which the change to VISIBLE
                // brings about.
                avatarAnim.setInterpolator(new LinearInterpolator());
                iv_Avatar.setVisibility(View.VISIBLE);
                iv_Avatar.setAnimation(avatarAnim);

                //昵称和内容出现
                Animation fadein = AnimationUtils.loadAnimation(context, R.anim.fadein);
                fadein.setInterpolator(new LinearInterpolator());

                infoLayout.setVisibility(View.VISIBLE);
                infoLayout.setAnimation(fadein);

                // The content's flash effect starts only once the slide-in has ended, with
                // duration 400 set on the shared factory before each start.
                if (flashTextFactory != null) {
                    flashTextFactory.setDuration(400);
                    flashTextFactory.start(tv_content);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        giftContentLayer.startAnimation(enterAnimation);

        //头像跑马灯、昵称和内容消失
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Scheduled 3650 ms after creation, this 350 ms fade to 0 ends at 3650 + 350 =
                // 4000 ms, the same moment the whole view's fade-out offset runs out. One
                // AlphaAnimation instance is started on both the avatar and the text block.
                Animation avatarAnim = new AlphaAnimation(1.0f, 0.0f);
                avatarAnim.setInterpolator(new LinearInterpolator());
                avatarAnim.setDuration(350);
                iv_Avatar.startAnimation(avatarAnim);
                infoLayout.startAnimation(avatarAnim);
                avatarAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Setting GONE keeps both hidden after the fade, because an AlphaAnimation
                        // without fill-after returns the view to full opacity when it ends.
                        infoLayout.setVisibility(View.GONE);
                        iv_Avatar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        }, 3650);

        // Portrait fades with banner_fade_out and landscape with banner_mobile_fade_out, with the
        // same 4000 ms offset as the other welcome banners.
        int resourceId = isPortrait ? R.anim.banner_fade_out : R.anim.banner_mobile_fade_out;
        final Animation bannerAnimator = AnimationUtils.loadAnimation(context, resourceId);
        bannerAnimator.setStartOffset(4000);
        view.startAnimation(bannerAnimator);
        bannerAnimator.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The removal is posted twice, so it runs one message-loop turn later than in the
                // other banners; it stops the shared flash factory, removes the view from ll and
                // then notifies dismissListener.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (flashTextFactory != null)
                                    flashTextFactory.stop();
                                ll.removeView(view);

                                if (dismissListener != null)
                                    dismissListener.onDismiss();
                            }
                        });
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return view;
    }

    /**
     * Builds a welcome banner from the TopLevelEffectBean that NewStartConfigInfoManager returns
     * for the event's getCeid, and returns null if there is none. Texts come from content1 and
     * content2 with the nickname put in; background, tap card, entry chain and the 3650/4000 ms
     * timing work as in createSharkWelcomeView.
     */
    public View createTopLevelEffectView(RoomWelcomeMsgBean eventBean, LinearLayout ll, boolean isPortrait) {
        LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(isPortrait ? R.layout.view_top_level_effect : R.layout.view_top_level_effect_landscape, null);
        //绑定数据
        view.setTag(eventBean);
        TopLevelEffectBean topLevelEffectBean = NewStartConfigInfoManager.getInstance().getTopLevelEffect(eventBean.getCeid());
        if (topLevelEffectBean == null)
            return null;

        CustomImageView imgBanner = (CustomImageView) view.findViewById(R.id
                .civ_duke_img_banner_bg);
        // The tap handler builds the same card-type-1 profile event as the shark welcome banner
        // does.
        imgBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoBean userInfo = eventBean.getUserInfo();
                tv.douyu.model.bean.UserInfoBean userInfoBean = new tv.douyu.model.bean.UserInfoBean();
                userInfoBean.setUid(userInfo.getUid());
                String levelUrl;
                if (TextUtils.equals(UserInfoManger.getInstance().getNickname(), eventBean.getNickName())) {
                    levelUrl = AnthorLevelManager.getInstance().getIconUrl(eventBean.getOl());
                } else {
                    levelUrl = RankInfoManager.getInstance(context).getIconFullUrl(eventBean.getUserLever());
                }
                userInfoBean.setFromWelcome(true);
                userInfoBean.setLevelUrl(levelUrl);
                userInfoBean.setNickname(eventBean.getNickName());
                userInfoBean.setRoomGroup(userInfo.getRoomGroup());
                userInfoBean.setPlatformGroup(userInfo.getPlatformGroup());
                userInfoBean.setLevel(userInfo.getLevel());
                userInfoBean.setNobleLevel(eventBean.getNl());
                userInfoBean.setGender(userInfo.getGender());
                userInfoBean.setCardType(1);
                String avatarUrl = AvatarUrlManager.getInstance().buildAvatarUrl(userInfo.getIcon(), "");

                userInfoBean.setAvatarUrl(avatarUrl);

                AllUserInfoEvent event = new AllUserInfoEvent(userInfoBean);
                EventBus.getDefault().post(event);
            }
        });
        final CustomImageView iv_Avatar = (CustomImageView) view.findViewById(R.id
                .civ_duke_banner_Avatar);
        final TextView tv_nickname = (TextView) view.findViewById(R.id.tv_duke_banner_nickName);
        final FlashTextView tv_content = (FlashTextView) view.findViewById(R.id
                .tv_duke_banner_content);

        final LinearLayout infoLayout = (LinearLayout) view.findViewById(R.id.ly_duke_infoLayout);

        // A null nickname counts as empty, both for the text put into the templates and for the
        // length of the nickname spans.
        int nickLength = eventBean.getNickName() == null ? 0 : eventBean.getNickName().length();

        String nickName = eventBean.getNickName() == null ? "" : eventBean.getNickName();
        if (!TextUtils.isEmpty(topLevelEffectBean.getContent1())) {
            String nick = topLevelEffectBean.getContent1().replaceAll("\\u0025username\\u0025", Matcher.quoteReplacement(nickName));
            // FontColor1 must be a string that Color.parseColor accepts, such as #RRGGBB, or it
            // throws IllegalArgumentException; the same holds for NameColor and FontColor2 below.
            tv_nickname.setTextColor(Color.parseColor(topLevelEffectBean.getFontColor1()));//非昵称字体颜色

            SpannableStringBuilder builder = new SpannableStringBuilder(nick);
            // The whole line is first colored FontColor1, and the nickname spans set below are
            // drawn over it in NameColor.
            builder.setSpan(new ForegroundColorSpan(Color.parseColor(topLevelEffectBean.getFontColor1())), 0, nick.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置非昵称字符串样式用
            // Splitting on the quoted nickname with limit -1 keeps a trailing empty piece, so text
            // that ends with the nickname still yields one piece more than it has matches. Each
            // piece but the last gives a span starting at that piece's length and nickLength long:
            // 'Hi Bob!' with nickname Bob splits into 'Hi ' and '!', and characters 3 to 6 get
            // NameColor.
            String[] contents = nick.split(Pattern.quote(nickName), -1);

            for (int i = 0; i < contents.length; i++) {
                if (i < contents.length - 1) {
                    int start = contents[i].length();
                    int end = start + nickLength;
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor(topLevelEffectBean.getNameColor())), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            tv_nickname.setText(builder);
        }

        // Content2 gets the same %username% replacement but only the single FontColor2, with no
        // nickname span.
        if (!TextUtils.isEmpty(topLevelEffectBean.getContent2())) {
            String content = topLevelEffectBean.getContent2().replaceAll("\\u0025username\\u0025", Matcher.quoteReplacement(nickName));
            tv_content.setText(content);
            tv_content.setTextColor(Color.parseColor(topLevelEffectBean.getFontColor2()));//内容字体颜色
        }
        imgBanner.setHierarchy(isPortrait ? new
                GenericDraweeHierarchyBuilder(context.getResources())
                .setFadeDuration(300)
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                .setPlaceholderImage(context
                        .getResources().getDrawable(R.drawable.duck_welcome_bg_temp), ScalingUtils.ScaleType.FIT_XY)
                .setFailureImage(context
                        .getResources().getDrawable(R.drawable.duck_welcome_bg_temp), ScalingUtils.ScaleType.FIT_XY)
                .build() : new GenericDraweeHierarchyBuilder(context.getResources()).setFadeDuration(300)
                .setActualImageScaleType(ScalingUtils
                        .ScaleType.FIT_XY)
                .setPlaceholderImage(context.getResources().getDrawable(R.drawable
                        .duck_mobile_welcome_bg_temp), ScalingUtils.ScaleType.FIT_XY)
                .setFailureImage(context.getResources().getDrawable(R.drawable
                        .duck_mobile_welcome_bg_temp), ScalingUtils.ScaleType.FIT_XY)
                .build());
        // Portrait shows bgImg1, and landscape shows bgImg2.
        if (isPortrait) {
            ImageLoader.getInstance().display(imgBanner, topLevelEffectBean != null ? topLevelEffectBean.getBgImg1() : "");
        } else {
            ImageLoader.getInstance().display(imgBanner, topLevelEffectBean != null ? topLevelEffectBean.getBgImg2() : "");
        }
        UserInfoBean userInfo = eventBean.getUserInfo();
        String avatarUrl = AvatarUrlManager.getInstance().buildAvatarUrl(userInfo.getIcon(), "");
        ImageLoader.getInstance().display(iv_Avatar, avatarUrl);

        final RelativeLayout giftContentLayer = (RelativeLayout) view.findViewById(R.id
                .rl_duke_board_gift_content);
        int layerId = isPortrait ? R.anim.banner_enter_left : R.anim.banner_enter_right;
        Animation enterAnimation = AnimationUtils.loadAnimation(context, layerId);

        enterAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //头像跑马灯出现
                Animation avatarAnim = AnimationUtils.loadAnimation(context, R.anim
                        .avatar_fade_in);
                avatarAnim.setInterpolator(new LinearInterpolator());
                iv_Avatar.setVisibility(View.VISIBLE);
                iv_Avatar.setAnimation(avatarAnim);

                //昵称和内容出现
                Animation fadein = AnimationUtils.loadAnimation(context, R.anim.fadein);
                fadein.setInterpolator(new LinearInterpolator());
                infoLayout.setVisibility(View.VISIBLE);
                infoLayout.setAnimation(fadein);

                // The flash effect on content starts after the slide-in, as in the shark banner,
                // and uses the same shared factory.
                if (flashTextFactory != null) {
                    flashTextFactory.setDuration(400);
                    flashTextFactory.start(tv_content);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        giftContentLayer.startAnimation(enterAnimation);

        //头像跑马灯、昵称和内容消失
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                // Same fade as in the shark banner: 3650 ms plus 350 ms ends as the view fade-out
                // begins at 4000 ms.
                Animation avatarAnim = new AlphaAnimation(1.0f, 0.0f);
                avatarAnim.setInterpolator(new LinearInterpolator());
                avatarAnim.setDuration(350);
                iv_Avatar.startAnimation(avatarAnim);
                infoLayout.startAnimation(avatarAnim);
                avatarAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        infoLayout.setVisibility(View.GONE);
                        iv_Avatar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        }, 3650);

        int resourceId = isPortrait ? R.anim.banner_fade_out : R.anim.banner_mobile_fade_out;
        final Animation bannerAnimator = AnimationUtils.loadAnimation(context, resourceId);
        bannerAnimator.setStartOffset(4000);
        view.startAnimation(bannerAnimator);
        bannerAnimator.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal is posted once here, then the factory is stopped, the view leaves ll and
                // dismissListener is told.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (flashTextFactory != null)
                            flashTextFactory.stop();
                        ll.removeView(view);

                        if (dismissListener != null)
                            dismissListener.onDismiss();

                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return view;
    }

    /**
     * 贵族用户入场
     */
    public View createDukeWelcomeView(RoomWelcomeMsgBean eventBean, LinearLayout lo,
                                      boolean isPortrait) {
        // Builds the noble-user welcome banner from the WelcomeEffectBean that SoraApplication
        // finds for the noble level getNl, and returns null when none exists. Show type 5 takes
        // its background from the shark-king noble JSON and uses a larger layout; every other type
        // uses the config's own backgrounds and the default size. Entry chain, text fade at 3650
        // ms and view fade at 4000 ms match the other welcome banners.
        LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(isPortrait ? R.layout.view_duke_welcome : R.layout.view_mobile_duke_welcome, null);
        //绑定数据
        view.setTag(eventBean);
        WelcomeEffectBean bean = SoraApplication.getInstance().findWelcomeEffect(eventBean.getNl());
        if (bean == null)
            return null;

        CustomImageView imgBanner = (CustomImageView) view.findViewById(R.id
                .civ_duke_img_banner_bg);
        imgBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoBean userInfo = eventBean.getUserInfo();
                // A null user info makes the tap do nothing, where the shark and top-level banners
                // read it without a check.
                if (userInfo != null) {
                    tv.douyu.model.bean.UserInfoBean userInfoBean = new tv.douyu.model.bean.UserInfoBean();
                    userInfoBean.setUid(userInfo.getUid());
                    String levelUrl;
                    if (TextUtils.equals(UserInfoManger.getInstance().getNickname(), eventBean.getNickName())) {
                        levelUrl = AnthorLevelManager.getInstance().getIconUrl(eventBean.getOl());
                    } else {
                        levelUrl = RankInfoManager.getInstance(context).getIconFullUrl(eventBean.getUserLever());
                    }
                    userInfoBean.setFromWelcome(true);
                    userInfoBean.setLevelUrl(levelUrl);
                    userInfoBean.setNickname(eventBean.getNickName());
                    userInfoBean.setRoomGroup(userInfo.getRoomGroup());
                    userInfoBean.setPlatformGroup(userInfo.getPlatformGroup());
                    userInfoBean.setLevel(userInfo.getLevel());
                    userInfoBean.setNobleLevel(eventBean.getNl());
                    userInfoBean.setGender(userInfo.getGender());
                    userInfoBean.setCardType(1);
                    String avatarUrl = AvatarUrlManager.getInstance().buildAvatarUrl(userInfo.getIcon(), "");

                    userInfoBean.setAvatarUrl(avatarUrl);

                    AllUserInfoEvent event = new AllUserInfoEvent(userInfoBean);
                    EventBus.getDefault().post(event);
                }
            }
        });
        final CustomImageView iv_Avatar = (CustomImageView) view.findViewById(R.id
                .civ_duke_banner_Avatar);
        final TextView tv_nickname = (TextView) view.findViewById(R.id.tv_duke_banner_nickName);
        final FlashTextView tv_content = (FlashTextView) view.findViewById(R.id
                .tv_duke_banner_content);

        final LinearLayout infoLayout = (LinearLayout) view.findViewById(R.id.ly_duke_infoLayout);

        if (!TextUtils.isEmpty(bean.getWlcmText1())) {
            tv_nickname.setText(bean.getWlcmText1().replaceAll("\\u0024username", Matcher.quoteReplacement(eventBean.getNickName())));
            tv_nickname.setTextColor(Color.parseColor(bean.getNickNameColor()));//昵称字体颜色
        }
        // Both texts change only when the config gives them; an empty text keeps the layout's own
        // text and color.
        if (!TextUtils.isEmpty(bean.getWlcmText2())) {
            tv_content.setText(bean.getWlcmText2().replaceAll("\\u0024username", Matcher.quoteReplacement(eventBean.getNickName())));
            tv_content.setTextColor(Color.parseColor(bean.getWlcmText2Color()));//其他字体颜色
        }
        imgBanner.setHierarchy(isPortrait ? new
                GenericDraweeHierarchyBuilder(context.getResources())
                .setFadeDuration(300)
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                .setPlaceholderImage(context
                        .getResources().getDrawable(R.drawable.duck_welcome_bg_temp), ScalingUtils.ScaleType.FIT_XY)
                .setFailureImage(context
                        .getResources().getDrawable(R.drawable.duck_welcome_bg_temp), ScalingUtils.ScaleType.FIT_XY)
                .build() : new GenericDraweeHierarchyBuilder(context.getResources()).setFadeDuration(300)
                .setActualImageScaleType(ScalingUtils
                        .ScaleType.FIT_XY)
                .setPlaceholderImage(context.getResources().getDrawable(R.drawable
                        .duck_mobile_welcome_bg_temp), ScalingUtils.ScaleType.FIT_XY)
                .setFailureImage(context.getResources().getDrawable(R.drawable
                        .duck_mobile_welcome_bg_temp), ScalingUtils.ScaleType.FIT_XY)
                .build());
        // Stays null when the show-type-5 lookup fails, and is then shown as an empty URL.
        String imageUrl = null;

        // showType 5 使用鲨鱼王配置中的贵族背景图及对应布局
        if (eventBean.getShowType() == 5) {

            try {
                SharkKingWelcome allInOne = null;
                // Picks the first effect with a shark-king config, in list order, as
                // createSharkWelcomeView does.
                List<EffectBean> effects = (List<EffectBean>) eventBean.getEl();
                for (EffectBean effectBean : effects) {
                    SharkKingWelcome single = SharkKingConfigManager.getInstance().getWelcomeByEid(effectBean.getEid());
                    if (single != null) {
                        allInOne = single;
                        break;
                    }
                }
                // This return leaves the whole method, so with no matching effect no image, layout
                // change or animation is applied.
                if (allInOne == null) return null;
                // The noble JSON is an object keyed by noble level, whose entry holds 'right' for
                // portrait and 'left' for landscape. Invalid JSON or a level with no entry throws
                // inside the try and is swallowed, which leaves imageUrl null.
                JSONObject object = JSON.parseObject(allInOne.getNobleJson()).getJSONObject(eventBean.getNl());

                if (isPortrait) {
                    imageUrl = object.getString("right");
                } else {
                    imageUrl = object.getString("left");
                }
            } catch (Exception e) {

            }

            // Type 5 sets the banner to 268 by 78 dp and the avatar to 50 by 50 dp with a 17 dp
            // inset, both sizes passed through dip2px.
            imgBanner.setLayoutParams(new RelativeLayout.LayoutParams(DisPlayUtil.dip2px(context,
                    268), DisPlayUtil.dip2px(context, 78)));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DisPlayUtil.dip2px
                    (context, 50), DisPlayUtil.dip2px(context, 50));
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            // Portrait pins the avatar to the banner's right edge with a right margin; landscape
            // leaves it at the left with a left margin.
            if (isPortrait){

                params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.civ_duke_img_banner_bg);
                params.setMargins(0, 0, DisPlayUtil.dip2px(context, 17), 0);
            }else {
                params.setMargins(DisPlayUtil.dip2px(context, 17), 0, 0, 0);
            }

            iv_Avatar.setLayoutParams(params);
            // The text block spans the banner's height through the top and bottom alignment rules.
            RelativeLayout.LayoutParams infoparams = new RelativeLayout.LayoutParams(ViewGroup
                    .LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            infoparams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.civ_duke_img_banner_bg);
            infoparams.addRule(RelativeLayout.ALIGN_TOP, R.id.civ_duke_img_banner_bg);
            // Portrait starts the text 42 dp from the left, 8 dp down; landscape places it right
            // of the avatar with a 12 dp gap, 8 dp down and a 42 dp right margin.
            if (isPortrait)
                infoparams.setMargins(DisPlayUtil.dip2px(context, 42), DisPlayUtil.dip2px(context, 8), 0, 0);
            else {
                infoparams.addRule(RelativeLayout.RIGHT_OF, R.id.civ_duke_banner_Avatar);
                infoparams.setMargins(DisPlayUtil.dip2px(context, 12), DisPlayUtil.dip2px(context, 8), DisPlayUtil
                        .dip2px(context, 42), 0);
            }
            infoLayout.setLayoutParams(infoparams);
        } else {

            // Every other show type keeps the layout's banner size and uses a 44 by 44 dp avatar
            // with a 14 dp inset on the same side as in type 5.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DisPlayUtil.dip2px
                    (context, 44), DisPlayUtil.dip2px(context, 44));
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            if (isPortrait){

                params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.civ_duke_img_banner_bg);
                params.setMargins(0, 0, DisPlayUtil.dip2px(context, 14), 0);
            }else {
                params.setMargins(DisPlayUtil.dip2px(context, 14), 0, 0, 0);
            }

            iv_Avatar.setLayoutParams(params);
            // Portrait uses bgPic1, and landscape uses bgPic2.
            if (isPortrait)
                imageUrl = bean.getBgPic1();
            else
                imageUrl = bean.getBgPic2();
        }
        // A null URL is passed as an empty string, leaving the placeholder or failure image from
        // the hierarchy above.
        ImageLoader.getInstance().display(imgBanner, imageUrl == null ? "" : imageUrl);

        UserInfoBean userInfo = eventBean.getUserInfo();
        String avatarUrl = AvatarUrlManager.getInstance().buildAvatarUrl(userInfo.getIcon(), "");
        ImageLoader.getInstance().display(iv_Avatar, avatarUrl);

        final RelativeLayout giftContentLayer = (RelativeLayout) view.findViewById(R.id
                .rl_duke_board_gift_content);
        int layerId = isPortrait ? R.anim.banner_enter_left : R.anim.banner_enter_right;
        Animation enterAnimation = AnimationUtils.loadAnimation(context, layerId);

        enterAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //头像跑马灯出现
                Animation avatarAnim = AnimationUtils.loadAnimation(context, R.anim
                        .avatar_fade_in);
                avatarAnim.setInterpolator(new LinearInterpolator());
                iv_Avatar.setVisibility(View.VISIBLE);
                iv_Avatar.setAnimation(avatarAnim);

                //昵称和内容出现
                Animation fadein = AnimationUtils.loadAnimation(context, R.anim.fadein);
                fadein.setInterpolator(new LinearInterpolator());
                infoLayout.setVisibility(View.VISIBLE);
                infoLayout.setAnimation(fadein);

                // Starts the shared flash factory on this banner's content after the slide-in, as
                // in the other welcome banners.
                if (flashTextFactory != null) {
                    flashTextFactory.setDuration(400);
                    flashTextFactory.start(tv_content);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        giftContentLayer.startAnimation(enterAnimation);

        //头像跑马灯、昵称和内容消失
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                // Fades avatar and text over 350 ms from 3650 ms, so they are gone when the whole
                // view starts fading at 4000 ms.
                Animation avatarAnim = new AlphaAnimation(1.0f, 0.0f);
                avatarAnim.setInterpolator(new LinearInterpolator());
                avatarAnim.setDuration(350);
                iv_Avatar.startAnimation(avatarAnim);
                infoLayout.startAnimation(avatarAnim);
                avatarAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        infoLayout.setVisibility(View.GONE);
                        iv_Avatar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        }, 3650);

        int resourceId = isPortrait ? R.anim.banner_fade_out : R.anim.banner_mobile_fade_out;
        final Animation bannerAnimator = AnimationUtils.loadAnimation(context, resourceId);
        bannerAnimator.setStartOffset(4000);

        view.startAnimation(bannerAnimator);
        bannerAnimator.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (flashTextFactory != null)
                            flashTextFactory.stop();
                        // The view is removed from lo, the layout passed in, before
                        // dismissListener is told.
                        lo.removeView(view);
                        if (dismissListener != null)
                            dismissListener.onDismiss();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return view;
    }

    /**
     * Replaces the one shared listener; passing null stops the notices.
     */
    public void setDismissListener(onSixestDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Called from a posted runnable on the UI thread, after a welcome banner has left its layout.
     */
    public interface onSixestDismissListener {
        public void onDismiss();
    }

    public View createGiftBanner(LiveGiftsWrapper eventBean, LinearLayout ll, Boolean avatarType, int style) {
        // Builds a plain gift banner with a fixed 3000 ms stay: layout and background by style and
        // avatar flag, digit row, slide-in, a gift icon animation followed by the spring pop of
        // the hit count, then fade-out and removal from ll. Unlike createGiftBannerWithEffects it
        // does not look up the gift config.
        int resId = -1;
        // Only styles 0 and 1 map to layouts, each with and without an avatar.
        if (style == 0) {
            resId = (avatarType ? R.layout.layout_gift_banner : R.layout.layout_gift_banner_no_avatar);
        } else if (style == 1) {
            resId = (avatarType ? R.layout.layout_gift_banner2 : R.layout.layout_gift_banner_no_avatar2);
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(resId, null);
        // Binds the gift event to the view as its tag, so whoever holds the view can tell which
        // gift it shows.
        view.setTag(eventBean);

        if (avatarType) {
            CustomImageView civ = (CustomImageView) view.findViewById(R.id.banner_Avatar);

            // The avatar URL is built from the sender's icon and uid.
            String avatarUrl = AvatarUrlManager.getInstance().buildAvatarUrl(eventBean.getsIc(), eventBean.getsUid());
            loadAvatar(avatarUrl, civ, R.drawable.image_avatar_temp);
        }
        int bgResId = -1;
        ImageView bgImage = (ImageView) view.findViewById(R.id.img_bg_banner);

        // Style 0 always uses banner_bg_low; style 1 uses the noble background for noble gifts and
        // the cross-screen one for the rest.
        if (style == 0) {
            bgResId = R.drawable.banner_bg_low;
        } else if (style == 1) {

            bgResId = eventBean.isNobleGift() ? R.drawable.live_screen_noble_bg : R.drawable.live_cross_screen_bg;
        }
        bgImage.setImageResource(bgResId);

        TextView nickname = (TextView) view.findViewById(R.id.txt_banner_nickName);
        nickname.setText(eventBean.getsNickName());

        TextView content = (TextView) view.findViewById(R.id.txt_banner_content);
        content.setText(String.format("送出 %s", new Object[]{eventBean.getGiftName()}));

        GifImageView icon = (GifImageView) view.findViewById(R.id.banner_gift_icon);
        // A noble gift with a mobile GIF URL gets an animated icon, cached in a file named by the
        // MD5 of that URL; every other gift shows the wrapper's static bitmap.
        if (eventBean.isNobleGift() && !TextUtils.isEmpty(eventBean.getMobGif())) {
            loadGifIcon(icon, eventBean.getMobGif(), new File(FileUtil.getCacheDir(), MD5Util.getMD5(eventBean.getMobGif())));
        } else {
            icon.setImageBitmap(eventBean.getGiftIcon());
        }

        String hitCount = eventBean.getHitCount();
        if (TextUtils.isEmpty(hitCount))
            hitCount = "1";
        LinearLayout mLinearLayout = (LinearLayout) view.findViewById(R.id.hit_layout);
        // Seven hidden ImageViews are appended to hit_layout, which limits the count to seven
        // digits; updateHitCountDigits then shows only as many as the count has.
        for (int i = 0; i < 7; i++) {
            ImageView mImageView = new ImageView(context);
            mImageView.setVisibility(View.GONE);
            mLinearLayout.addView(mImageView);
        }

        updateHitCountDigits(mLinearLayout, hitCount);

        RelativeLayout giftBannerLayer = (RelativeLayout) view.findViewById(R.id.board_gift_content_layer);

        // Style 0 enters from the right, and any other style from the left.
        int aniId = (style == 0 ? R.anim.banner_enter_right : R.anim.banner_enter_left);
        giftBannerLayer.startAnimation(AnimationUtils.loadAnimation(context, aniId));


        // The count row stays invisible until the icon animation ends, and then springs in from
        // 1.8 times its size.
        final LinearLayout hitCountLayout = (LinearLayout) view.findViewById(R.id.banner_hitCount_layout);
        hitCountLayout.setVisibility(View.INVISIBLE);
        final Animation giftAnim = AnimationUtils.loadAnimation(context, R.anim.anim_gift_icon_left);
        // setAnimation lets the icon animation begin on the icon's next draw rather than at once.
        icon.setAnimation(giftAnim);

        SpringSystem springSystem = SpringSystem.create();
        final Spring spring = springSystem.createSpring();
        spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(20d, 3.5d));
        spring.addListener(new ScaleSpringListener(hitCountLayout));
        giftAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                hitCountLayout.setVisibility(View.VISIBLE);
                spring.setCurrentValue(1.8);
                spring.setEndValue(1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Style 0 fades with banner_mobile_fade_out, and any other style with banner_fade_out.
        Animation bannerAnimator = null;
        if (style == 0) {
            bannerAnimator = AnimationUtils.loadAnimation(context, R.anim.banner_mobile_fade_out);
        } else {
            bannerAnimator = AnimationUtils.loadAnimation(context, R.anim.banner_fade_out);
        }
        // The fade starts 3000 ms after the banner starts, whatever the gift.
        bannerAnimator.setStartOffset(1000 + 2000);

        view.startAnimation(bannerAnimator);

        bannerAnimator.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal is posted for the same draw-pass reason as elsewhere; gift banners do
                // not notify dismissListener.
                new Handler().post(new Runnable() {


                    @Override
                    public void run() {
                        ll.removeView(view);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return view;
    }

    public View createGiftBannerWithEffects(LiveGiftsWrapper eventBean, LinearLayout ll, Boolean avatarType, int style) {
        // Same banner as createGiftBanner, but the background and the stay before fade-out depend
        // on the gift: cross-screen ids use the level from getDeserveBean, other gifts their
        // GiftBean config. Returns null when the id is neither configured nor cross-screen, before
        // anything is inflated.
        int giftId = NumberUtils.toInt(eventBean.getGiftId());
        boolean isShow = isCrossScreenGift(giftId);
        final GiftBean giftBean = GiftInfoManager.getInstance().getGift(giftId);
        if (giftBean == null && !isShow) {
            return null;
        }
        int resId = -1;
        if (style == 0) {
            resId = (avatarType ? R.layout.layout_gift_banner : R.layout.layout_gift_banner_no_avatar);
        } else if (style == 1) {
            resId = (avatarType ? R.layout.layout_gift_banner2 : R.layout.layout_gift_banner_no_avatar2);
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(resId, null);
        view.setTag(eventBean);

        if (avatarType) {
            CustomImageView civ = (CustomImageView) view.findViewById(R.id.banner_Avatar);

            String avatarUrl = AvatarUrlManager.getInstance().buildAvatarUrl(eventBean.getsIc(), eventBean.getsUid());
            loadAvatar(avatarUrl, civ, R.drawable.image_avatar_temp);
        }
        int bgResId = -1;
        ImageView bgImage = (ImageView) view.findViewById(R.id.img_bg_banner);

        // Default stay, kept for a cross-screen level other than 1, 2 or 3.
        long stayDuration = 2000;
        if (isShow) {
            // Cross-screen level '1' gives 2000 ms, '2' gives 2500 ms and '3' gives 6000 ms with
            // the rocket background in style 0; style 1 always uses live_cross_screen_bg here.
            // getDeserveBean must be non-null for these ids.
            switch (eventBean.getDeserveBean().getLev()) {
                case "1":
                    bgResId = style == 0 ? R.drawable.banner_bg_low : R.drawable.live_cross_screen_bg;
                    stayDuration = 2000;
                    break;
                case "2":
                    bgResId = style == 0 ? R.drawable.banner_bg_low : R.drawable.live_cross_screen_bg;
                    stayDuration = 2500;
                    break;
                case "3":
                    bgResId = style == 0 ? R.drawable.banner_bg_rocket : R.drawable.live_cross_screen_bg;
                    stayDuration = 6000;
                    break;
                default:
                    break;
            }
        } else {

            // For type 2 gifts, pc picks the style-0 background: 50000 or more gives the rocket,
            // 10000 to 49999 the plane, and lower values the low one, so pc 20000 gives
            // banner_bg_plane. Other types always use banner_bg_low in style 0, and style 1
            // depends only on isNobleGift.
            if (NumberUtils.toInt(giftBean.getType()) == 2) {
                if (NumberUtils.toInt(giftBean.getPc()) >= 50000) {

                    if (style == 0) {
                        bgResId = R.drawable.banner_bg_rocket;
                    } else if (style == 1) {

                        bgResId = eventBean.isNobleGift() ? R.drawable.live_screen_noble_bg : R.drawable.live_cross_screen_bg;
                    }
                } else if (NumberUtils.toInt(giftBean.getPc()) >= 10000) {
                    if (style == 0) {
                        bgResId = R.drawable.banner_bg_plane;
                    } else if (style == 1) {

                        bgResId = eventBean.isNobleGift() ? R.drawable.live_screen_noble_bg : R.drawable.live_cross_screen_bg;
                    }
                } else {
                    if (style == 0) {
                        bgResId = R.drawable.banner_bg_low;
                    } else if (style == 1) {

                        bgResId = eventBean.isNobleGift() ? R.drawable.live_screen_noble_bg : R.drawable.live_cross_screen_bg;
                    }
                }
            } else {
                if (style == 0) {
                    bgResId = R.drawable.banner_bg_low;
                } else if (style == 1) {

                    bgResId = eventBean.isNobleGift() ? R.drawable.live_screen_noble_bg : R.drawable.live_cross_screen_bg;
                }
            }
            // Configured stay: '4000' leads to a fade offset of 5000 ms below, while text that
            // does not parse gives 3000 ms and an offset of 4000 ms.
            stayDuration = parseStayDuration(giftBean.getMobile_stay_time());
        }
        bgImage.setImageResource(bgResId);

        TextView nickname = (TextView) view.findViewById(R.id.txt_banner_nickName);
        nickname.setText(eventBean.getsNickName());

        TextView content = (TextView) view.findViewById(R.id.txt_banner_content);
        content.setText("送出 " + eventBean.getGiftName());

        // GIF or static icon is chosen exactly as in createGiftBanner.
        GifImageView icon = (GifImageView) view.findViewById(R.id.banner_gift_icon);
        if (eventBean.isNobleGift() && !TextUtils.isEmpty(eventBean.getMobGif())) {
            loadGifIcon(icon, eventBean.getMobGif(), new File(FileUtil.getCacheDir(), MD5Util.getMD5(eventBean.getMobGif())));
        } else {
            icon.setImageBitmap(eventBean.getGiftIcon());
        }

        String hitCount = eventBean.getHitCount();
        if (TextUtils.isEmpty(hitCount))
            hitCount = "1";
        LinearLayout mLinearLayout = (LinearLayout) view.findViewById(R.id.hit_layout);
        // Seven hidden digit slots, as in createGiftBanner, limit the count to seven digits.
        for (int i = 0; i < 7; i++) {
            ImageView mImageView = new ImageView(context);
            mImageView.setVisibility(View.GONE);
            mLinearLayout.addView(mImageView);
        }

        updateHitCountDigits(mLinearLayout, hitCount);

        RelativeLayout giftBannerLayer = (RelativeLayout) view.findViewById(R.id.board_gift_content_layer);

        int aniId = (style == 0 ? R.anim.banner_enter_right : R.anim.banner_enter_left);
        giftBannerLayer.startAnimation(AnimationUtils.loadAnimation(context, aniId));


        // The count row springs in from 1.8 once the icon animation ends, as in createGiftBanner.
        final LinearLayout hitCountLayout = (LinearLayout) view.findViewById(R.id.banner_hitCount_layout);
        hitCountLayout.setVisibility(View.INVISIBLE);
        final Animation giftAnim = AnimationUtils.loadAnimation(context, R.anim.anim_gift_icon_left);
        icon.setAnimation(giftAnim);

        SpringSystem springSystem = SpringSystem.create();
        final Spring spring = springSystem.createSpring();
        spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(20d, 3.5d));
        spring.addListener(new ScaleSpringListener(hitCountLayout));
        giftAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                hitCountLayout.setVisibility(View.VISIBLE);
                spring.setCurrentValue(1.8);
                spring.setEndValue(1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        Animation bannerAnimator = null;
        if (style == 0) {
            bannerAnimator = AnimationUtils.loadAnimation(context, R.anim.banner_mobile_fade_out);
        } else if (style == 1) {
            bannerAnimator = AnimationUtils.loadAnimation(context, R.anim.banner_fade_out);
        }
        // The fade starts 1000 ms after the stay, e.g. level '3' gives 6000 + 1000 = 7000 ms.
        bannerAnimator.setStartOffset(stayDuration + 1000);

        view.startAnimation(bannerAnimator);

        bannerAnimator.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                new Handler().post(new Runnable() {

                    @Override
                    public void run() {
                        // Posted removal from ll, with no dismiss notice.
                        ll.removeView(view);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return view;
    }

    /**
     * Delegates unchanged to createGiftBannerWithEffects, boxing the flag for its Boolean
     * parameter.
     */
    public View createGiftBannerByFlag(LiveGiftsWrapper eventBean, final LinearLayout ll, boolean avatarType, int style) {


        return createGiftBannerWithEffects(eventBean, ll, avatarType, style);
    }

    /**
     * placeholderResId is not used. No placeholder is set here.
     */
    private void loadAvatar(String imgUrl, ImageView imageView, int placeholderResId) {

        ImageLoader.getInstance().display(imageView, imgUrl);
    }

    /**
     * True only for ids 10001, 10002 and 10003, which also get fixed stays in showGiftBannerView
     * and level-based styling in createGiftBannerWithEffects.
     */
    private boolean isCrossScreenGift(int giftId) {
        return (giftId == 10001) || (giftId == 10002) || (giftId == 10003);
    }


    /**
     * Reads the text as milliseconds, or gives 3000 when it is null or not a whole number: '2500'
     * gives 2500, while '2.5', 'abc' and null give 3000 because Long.parseLong throws
     * NumberFormatException for each of them.
     */
    private long parseStayDuration(String stayTime) {
        long duration = 3000;
        try {
            duration = Long.parseLong(stayTime);
        } catch (Exception e) {

        }
        return duration;
    }

    /**
     * Applies the spring's value as uniform X and Y scale to one row; the banner methods start it
     * at 1.8 and set the end to 1.
     */
    private class ScaleSpringListener extends SimpleSpringListener {
        private LinearLayout target;

        public ScaleSpringListener(LinearLayout target) {
            super();
            this.target = target;
        }

        @Override
        public void onSpringAtRest(Spring spring) {
            super.onSpringAtRest(spring);
        }

        @SuppressLint("NewApi")
        @Override
        public void onSpringUpdate(Spring spring) {
            // Mapping the range 2..1 onto 2..1 is the identity, so a value of 1.8 gives scale 1.8,
            // and a swing below 1 briefly shrinks the row under full size.
            float scale = (float) SpringUtil.mapValueFromRangeToRange(spring.getCurrentValue(), 2d, 1d, 2d, 1d);
            target.setScaleX(scale);
            target.setScaleY(scale);
        }
    }

    /**
     * Shows the GIF from its cache file when that file exists. Otherwise it downloads the URL with
     * OkHttp into GiftEffectManager's GIF directory under the file's name and shows the saved file
     * on success; a failed download leaves the icon as it was.
     */
    private void loadGifIcon(final GifImageView image, String url, final File file) {
        if (!file.exists()) {
            OkHttpUtils.get().url(url).build().execute(new FileCallBack(GiftEffectManager.getGifDirPath(), file.getName()) {
                @Override
                public void inProgress(float progress) {

                }

                @Override
                public void onError(Call call, Exception e) {

                }

                @Override
                public void onResponse(Object response) {
                    // FileCallBack hands over the saved file as the response object, so the cast
                    // to File holds.
                    onFileDownloaded((File) response);
                }

                public void onFileDownloaded(File file) {
                    showGifFile(image, file);
                }
            });
        } else {
            showGifFile(image, file);
        }
    }

    /**
     * Decodes the whole file into a GifDrawable through a buffered stream. On IOException the
     * drawable stays null, so the icon is cleared rather than keeping an older image.
     */
    private void showGifFile(GifImageView image, File file) {
        GifDrawable gifDrawable = null;
        try {
            FileInputStream inputStream = new FileInputStream(file);
            BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
            gifDrawable = new GifDrawable(bufferedInputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        image.setImageDrawable(gifDrawable);
    }
}
