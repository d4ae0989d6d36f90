/*
 * Shows the video author's name, play count, avatar and live badge with follow, close and more
 * controls above the VOD player, and restyles itself between a light portrait header and a dark
 * transparent full-screen overlay. The player drives it: onFlagChanged picks the style and resets
 * visibility, onVodDetailChanged binds the current video's fields, and onEvent handles follow
 * state and list scrolling. Close, follow, live-icon and popup taps become VodActionEvent codes
 * sent to the player, while the author row logs a dot event and opens an author page. The fields
 * lightStyle, isFullScreen and isSubscribed carry state between these callbacks.
 */
package tv.douyu.vod.outlayer;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.dputils.NetUtils.NetUtil;

import douyu.domain.extension.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.StatusBarUtil;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.player.core.layer.DYAbsLayerEvent;
import tv.douyu.player.vod.DYVodAbsLayer;
import tv.douyu.view.activity.MyVideoActivity;
import tv.douyu.view.activity.VideoAuthorCenterActivity;
import tv.douyu.vod.event.VodActionEvent;
import tv.douyu.vod.event.VodSubscribeEvent;
import tv.douyu.vod.event.VodViewScrollEvent;

/**
 * Describe : 主播信息layer
 */
public class DYVodActorInfoLayer extends DYVodAbsLayer implements View.OnClickListener {

    private TextView mNameTextView; //主播名称
    private TextView mNumberTextView; //视频播放量
    private Button mFollowButton; //关注按钮
    private ImageView mAvatarView; //头像
    private ImageView mCloseButton; //关闭按钮
    private ImageView mMoreButton; //更多按钮
    private View mStatusBar;  //statusbar  全屏状态栏使用
    private GifImageView mLivingIcon; //直播gif标志

    /**
     * Last detail bound by bindVodDetail; it stays null until the first onVodDetailChanged, which
     * is why setLightStyle and openAuthorPage check it.
     */
    private VodDetailBean vodDetail;
    /**
     * Created on the first tap of the more button and reused on every later tap.
     */
    private PopupWindow mMorePopup;
    private boolean isFullScreen; //是否全屏
    private View mDivider;
    private View mFollowTopLayout;
    /**
     * Scroll offset in pixels at which full-screen mode leaves the dark overlay; set in init and
     * zero before it. For example, a 72 px status bar plus 50 dp at density 3 (150 px) gives 222.
     */
    private int mScrollThreshold;
    /**
     * True after setLightStyle and false after setDarkStyle, so handleViewScrollEvent restyles
     * only when the style actually has to change.
     */
    private boolean lightStyle; //明亮模式
    /**
     * Mirrors the last VodSubscribeEvent so onFlagChanged can restore the follow button's
     * visibility.
     */
    private boolean isSubscribed; //是否已关注

    public DYVodActorInfoLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The layout must be inflated into this view before initViews looks up its children.
        inflate(context, R.layout.vod_actor_info_layout, this);
        initViews();
    }

    private void initViews() {
        mStatusBar = findViewById(R.id.status_bar);
        ViewGroup.LayoutParams layoutParams = mStatusBar.getLayoutParams();
        // Sizes the placeholder to the real status bar height so the header content below it is
        // not covered by the system bar.
        layoutParams.height = StatusBarUtil.getStatusBarHeight(getContext());
        mStatusBar.setLayoutParams(layoutParams);

        mFollowTopLayout = findViewById(R.id.follow_top_layout);
        mNameTextView = (TextView) findViewById(R.id.name_textview);
        mNumberTextView = (TextView) findViewById(R.id.number_textview);
        mFollowButton = (Button) findViewById(R.id.follow_button);
        mAvatarView = (ImageView) findViewById(R.id.avatar_iv);
        mCloseButton = (ImageView) findViewById(R.id.close);
        mMoreButton = (ImageView) findViewById(R.id.more);
        mLivingIcon = (GifImageView) findViewById(R.id.living_icon);
        mDivider = findViewById(R.id.actor_info_divider);

        mFollowTopLayout.setOnClickListener(this);
        mFollowButton.setOnClickListener(this);
        mCloseButton.setOnClickListener(this);
        mMoreButton.setOnClickListener(this);
        mLivingIcon.setOnClickListener(this);
        // Starts in the light style; vodDetail is still null here, so the live icon is hidden.
        setLightStyle();
    }

    @Override
    public void init() {
        //滑动超过状态栏 + 标题的高度后显示非透明背景
        mScrollThreshold = StatusBarUtil.getStatusBarHeight(getContext()) + (int) Util.dpToPx(getContext(), 50.0F);
    }

    @Override
    public void onFlagChanged(boolean isLandScape) {
        super.onFlagChanged(isLandScape);
        // Recorded for handleViewScrollEvent, which changes style only while in full screen.
        isFullScreen = isLandScape;
        if (isLandScape) {
            setDarkStyle();
        } else {
            setLightStyle();
        }
        // The flag comes before the new video's details (vodDetail is still the last video's), so
        // the live icon waits hidden for bindVodDetail; the follow button follows the last
        // subscribe event.
        mLivingIcon.setVisibility(GONE);
        mFollowButton.setVisibility(isSubscribed ? GONE : VISIBLE);
    }

    @Override
    public void onVodDetailChanged(VodDetailBean vodDetail) {
        super.onVodDetailChanged(vodDetail);
        bindVodDetail(vodDetail);
    }

    /**
     * 视频数据刷新
     */
    private void bindVodDetail(VodDetailBean vodDetail) {
        this.vodDetail = vodDetail;
        mNameTextView.setText(vodDetail.getNickName());
        // The view count arrives as a string, is parsed to a number, formatted compactly by
        // NumberUtils and inserted into the video_play_time text.
        mNumberTextView.setText(getContext().getString(R.string.video_play_time, NumberUtils.formatCount(
                        NumberUtils.parseNumber(vodDetail.getViewNum()))));
        // The avatar address goes through NetUtil.formatUrl before loading.
        ImageLoader.getInstance().loadImage(mAvatarView, NetUtil.formatUrl(vodDetail.getOwnerAvatar()));
        //处于直播状态且不是竖屏视频时 直播icon显示，否则不显示
        if (TextUtils.equals(this.vodDetail.getIsLiving(), "1") &&
                !TextUtils.equals(this.vodDetail.getIsVideoVertical(), "1")) {
            mLivingIcon.setVisibility(VISIBLE);
        } else {
            mLivingIcon.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Close, follow and the live icon each send a different VodActionEvent code to the player
        // and change nothing here; only the author row is handled locally.
        switch (v.getId()) {
            case R.id.more:
                showMorePopup();
                break;
            case R.id.close:
                notifyPlayer(new VodActionEvent(3));
                break;
            case R.id.follow_top_layout:
                openAuthorPage();
                break;
            case R.id.follow_button:
                notifyPlayer(new VodActionEvent(2));
                break;
            case R.id.living_icon:
                notifyPlayer(new VodActionEvent(7));
                break;
        }
    }

    /**
     * 更多按钮弹窗
     */
    private void showMorePopup() {
        if (mMorePopup == null) {
            // Inflated with the player's activity and no parent, so the popup window supplies the
            // layout params for the content view.
            View moreView = LayoutInflater.from(getPlayer().getActivity()).inflate(
                            R.layout.dy_vod_player_popu_more,
                            null, false);
            mMorePopup = new PopupWindow(moreView, ViewGroup.LayoutParams
                            .WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            // Focusable plus outside-touchable with a non-null background lets a tap outside the
            // popup or the back key dismiss it.
            mMorePopup.setFocusable(true);
            mMorePopup.setOutsideTouchable(true);
            mMorePopup.setBackgroundDrawable(
                            new ColorDrawable(getResources().getColor(android.R.color.transparent)));
            moreView.findViewById(R.id.dy_vod_player_popu_more_danmuSetting).setOnClickListener
                            (new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The popup is dismissed before the player receives the event,
                                    // so it is gone when the player reacts.
                                    mMorePopup.dismiss();
                                    notifyPlayer(new VodActionEvent(4));
                                }
                            });

        }
        // Anchored below the more button and shifted 48 pixels left of the button's left edge.
        mMorePopup.showAsDropDown(mMoreButton, -48, 0);
    }

    /**
     * 竖屏模式
     */
    public void setLightStyle() {
        lightStyle = true;
        //全屏状态栏状态
        if (StatusBarUtil.supportsLightStatusBar()) {
            // Casts the context to Activity, so this layer must be created with an Activity
            // context.
            StatusBarUtil.setLightStatusBar(((Activity) getContext()).getWindow(), true);
        } else {
            mStatusBar.setBackgroundColor(getResources().getColor(R.color.gray));
        }

        //如果已开播，直播icon会显示（否则隐藏）
        if (vodDetail != null && TextUtils.equals("1", vodDetail.getIsLiving())) {
            mLivingIcon.setVisibility(VISIBLE);
        } else {
            mLivingIcon.setVisibility(GONE);
        }

        //关注按钮
        mFollowButton.setBackground(getResources().getDrawable(R.drawable
                        .button_follow_light_bg));
        mFollowTopLayout.setBackgroundColor(getResources().getColor(com.evmeto.yuba.R.color.transparent));

        //播放次数字体颜色
        mNumberTextView.setTextColor(getResources().getColor(R.color.hint_black));
        //主播名字体颜色
        mNameTextView.setTextColor(getResources().getColor(R.color.text_color_black));
        //更多按钮
        mMoreButton.setImageResource(R.drawable.video_more_black);
        //关闭按钮
        mCloseButton.setImageResource(R.drawable.video_close_black);

        //当前layer背景色
        setBackgroundColor(getResources().getColor(com.evmeto.bridge.R.color.white));
        //分隔符
        mDivider.setVisibility(View.VISIBLE);
        // Restores full opacity, since handleViewScrollEvent may have faded the layer.
        setAlpha(1);
    }

    /**
     * 全屏模式
     */
    public void setDarkStyle() {
        lightStyle = false;
        //直播icon全屏时隐藏
        mLivingIcon.setVisibility(GONE);
        //全屏状态栏状态
        StatusBarUtil.setLightStatusBar(((Activity) getContext()).getWindow(), false);
        // Transparent so the video shows through behind the status bar area.
        mStatusBar.setBackgroundColor(getResources().getColor(com.evmeto.yuba.R.color.transparent));

        //关注按钮
        mFollowButton.setBackground(getResources().getDrawable(R.drawable.button_follow_bg));
        mFollowTopLayout.setBackground(getResources().getDrawable(R.drawable.video_follow_bg));

        //播放次数字体颜色
        mNumberTextView.setTextColor(getResources().getColor(com.evmeto.bridge.R.color.white));
        //主播名字体颜色
        mNameTextView.setTextColor(getResources().getColor(com.evmeto.bridge.R.color.white));
        //更多按钮
        mMoreButton.setImageResource(R.drawable.video_more_white);
        //关闭按钮
        mCloseButton.setImageResource(R.drawable.video_close_white);

        //当前layer背景色
        setBackgroundColor(getResources().getColor(com.evmeto.yuba.R.color.transparent));
        //分隔符
        mDivider.setVisibility(View.GONE);
        // Restores full opacity in case a scroll had faded the layer.
        setAlpha(1);
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        // Any other event type is ignored by this layer.
        if (event instanceof VodSubscribeEvent) {
            handleSubscribeEvent((VodSubscribeEvent) event);
        } else if (event instanceof VodViewScrollEvent) {
            handleViewScrollEvent((VodViewScrollEvent) event);
        }
    }

    private void handleSubscribeEvent(VodSubscribeEvent event) {
        // Stored first so a later onFlagChanged can reapply the same visibility.
        isSubscribed = event.isSubscribed();
        if (event.isSubscribed()) {
            mFollowButton.setVisibility(GONE);
        } else {
            mFollowButton.setVisibility(VISIBLE);
        }
    }

    /**
     * 处理列表滑动事件
     */
    private void handleViewScrollEvent(VodViewScrollEvent event) {
        // Only full-screen mode reacts; in portrait scroll events leave style and opacity
        // untouched.
        if (isFullScreen) {
            int offset = event.getOffset();
            // Below the threshold the large video is still in view, so the dark overlay is kept.
            if (offset < mScrollThreshold) {
                //大图显示状态
                if (lightStyle) {
                    setDarkStyle();
                }
            } else {
                //正常模式时
                if (!lightStyle) {
                    setLightStyle();
                }
                // Alpha ramps from 0 to 1 over a second threshold-sized span past the threshold,
                // overriding the 1 that setLightStyle just set; with a threshold of 222, offset
                // 222 gives 0, 333 gives 0.5, and 444 or more gives 1.
                float percent = Math.min(1f, Math.max(0, ((float) offset - mScrollThreshold) /
                                mScrollThreshold));
                setAlpha(percent);
            }
        }
    }

    /**
     * 点击跳转作者页面
     */
    private void openAuthorPage() {
        //点作者按钮事件
        if (vodDetail != null) {
            // The dot event carries the author uid under the key "aid".
            Map<String, String> paramsFollow = new HashMap<>();
            paramsFollow.put("aid", vodDetail
                            .getAuthorUid());
            PointManager.getInstance().sendDotWithRid("click_title_author|page_studio_v",
                            DotUtil.mapToParams(paramsFollow));
            //如果是自己的视频，跳转到我的视频
            if (UserInfoManger.getInstance().isLogin() && TextUtils.equals(vodDetail.getUid(), UserInfoManger
                            .getInstance().getUid())) {
                Intent i = new Intent(getContext(), MyVideoActivity.class);
                getContext().startActivity(i);
            } else {
                VideoAuthorCenterActivity.launch(getContext(), vodDetail.getAuthorUid(), vodDetail
                                .getNickName());
            }
        }
    }
}
