/*
 * Lays out the share, comment, collect and praise buttons that sit with the VOD player and moves
 * them when the orientation flag changes. In landscape the layer is anchored to the bottom of the
 * player view with a transparent background and white icons; in portrait it sits below the player
 * with a white background and grey icons. Share, collect and praise taps go to the player as
 * VodActionEvent codes, while the comment button requires login and then asks DYVodInputLayer to
 * show its input. Counts, labels and selected states change only when player events arrive in
 * onEvent, not on the taps themselves.
 */
package tv.douyu.vod.outlayer;

import air.tv.douyu.king.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;

import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.player.core.layer.DYAbsLayerEvent;
import tv.douyu.player.vod.DYVodAbsLayer;
import tv.douyu.vod.event.VodActionEvent;
import tv.douyu.vod.event.VodCollectEvent;
import tv.douyu.vod.event.VodInfoUpdateEvent;
import tv.douyu.vod.event.VodPraiseEvent;
import tv.douyu.vod.event.VodShowButtonEvent;
import tv.douyu.vod.event.VodShowInputEvent;

/**
 * Describe : VOD页面播放下方的四个按钮区域。
 */

public class DYVodButtonsLayer extends DYVodAbsLayer implements View.OnClickListener {
    private TextView shareText; //分享按钮
    private TextView danmuText; //评论按钮
    private TextView collectText; //收藏按钮
    private TextView praiseText; // 赞按钮
    /**
     * Its visibility is driven by VodShowButtonEvent, separately from the layer's own visibility,
     * which setMobileModel sets.
     */
    private LinearLayout buttonsContainer; //四个按钮的容器
    private View divider; //分隔符

    public DYVodButtonsLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.vod_buttons_layout, this);
        initViews();
    }

    @Override
    public void init() {
    }

    @Override
    public void onFlagChanged(boolean isLand) {
        setMobileModel(isLand);
    }

    @Override
    public void onVodDetailChanged(VodDetailBean vodDetail) {
        super.onVodDetailChanged(vodDetail);
        // Only the share count comes from the detail; the praise label comes from
        // VodInfoUpdateEvent or VodPraiseEvent, and the collect label from VodCollectEvent.
        shareText.setText(NumberUtils.formatCount(NumberUtils.parseNumber(vodDetail.getShareNum())));
    }

    /**
     * 横屏-竖屏切换
     */
    public void setMobileModel(boolean isLandScape) {
        // Every orientation change makes the whole layer visible again.
        setVisibility(VISIBLE);

        if (isLandScape) {
            divider.setVisibility(View.GONE);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
            // Landscape aligns the layer's bottom with the player view, and passing 0 for BELOW
            // removes that rule, so the buttons overlay the video's lower edge.
            params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.dy_vod_player_view);
            params.addRule(RelativeLayout.BELOW, 0);
            setLayoutParams(params);

            // Zero is fully transparent, letting the video show through.
            setBackgroundColor(0);
            buttonsContainer.setBackgroundColor(getResources().getColor(com.evmeto.yuba.R.color.transparent));

            setTopDrawable(collectText, R.drawable.ic_vod_collect_white);
            setTopDrawable(praiseText, R.drawable.ic_vod_priase_white);
            setTopDrawable(danmuText, R.drawable.vod_danmu_white);
            setTopDrawable(shareText, R.drawable.vod_share_white);

            collectText.setTextColor(getResources().getColor(com.evmeto.bridge.R.color.white));
            praiseText.setTextColor(getResources().getColor(com.evmeto.bridge.R.color.white));
            danmuText.setTextColor(getResources().getColor(com.evmeto.bridge.R.color.white));
            shareText.setTextColor(getResources().getColor(com.evmeto.bridge.R.color.white));
        } else {
            divider.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
            // Portrait reverses the rules: ALIGN_BOTTOM is removed and the layer is placed below
            // the player view.
            params.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
            params.addRule(RelativeLayout.BELOW, R.id.dy_vod_player_view);
            setLayoutParams(params);

            buttonsContainer.setBackgroundColor(getResources().getColor(com.evmeto.bridge.R.color.white));

            setTopDrawable(collectText, R.drawable.ic_vod_collect_grey);
            setTopDrawable(praiseText, R.drawable.ic_vod_priase_grey);
            setTopDrawable(danmuText, R.drawable.vod_danmu);
            setTopDrawable(shareText, R.drawable.vod_share);

            collectText.setTextColor(getResources().getColor(R.color.hint_black));
            praiseText.setTextColor(getResources().getColor(R.color.hint_black));
            danmuText.setTextColor(getResources().getColor(R.color.hint_black));
            shareText.setTextColor(getResources().getColor(R.color.hint_black));
        }
    }

    /**
     * 设置文字按钮上方的图标
     */
    private void setTopDrawable(TextView textView, int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        //必须设置图片大小，否则不显示
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // Only the top slot gets an icon; the left, right and bottom slots are cleared on each
        // call.
        textView.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * 初始化Views
     */
    private void initViews() {
        shareText = (TextView) findViewById(R.id.vod_share);
        danmuText = (TextView) findViewById(R.id.vod_danmu);
        collectText = (TextView) findViewById(R.id.vod_collect);
        praiseText = (TextView) findViewById(R.id.vod_prise);
        buttonsContainer = (LinearLayout) findViewById(R.id.dy_vod_button_outlayer_ll);
        divider = findViewById(com.evmeto.yuba.R.id.divider);

        shareText.setOnClickListener(this);
        danmuText.setOnClickListener(this);
        collectText.setOnClickListener(this);
        praiseText.setOnClickListener(this);
        danmuText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vod_danmu:
                // A logged-out tap records the click and opens the login dialog, passing the
                // activity's class name and the click tag; no input is shown.
                if (!UserInfoManger.getInstance().isLogin()) {
                    PointManager.getInstance().sendDot("click_video_msg|page_studio_v");
                    LoginDialogManager.getInstance().startLoginWithFac(getPlayer().getActivity(), getPlayer().getActivity().getClass()
                                    .getName(), "click_video_msg");
                } else {
                    //统计点击的视频类型
                    String videoSType = getPlayer().getVideoSType();
                    // The dot event includes the player's video type under "s_type".
                    PointManager.getInstance().sendDotWithRid("click_video_msg|page_studio_v",
                                    DotUtil.pairsToParams(new String[]{"s_type", videoSType}));

                    // This event goes straight to DYVodInputLayer instead of through the player.
                    sendEventToLayer(DYVodInputLayer.class, new VodShowInputEvent(1));
                }
                break;
            case R.id.vod_share:
                // These taps only notify the player; the button states change when the matching
                // events come back through onEvent.
                notifyPlayer(new VodActionEvent(5));
                break;
            case R.id.vod_collect:
                notifyPlayer(new VodActionEvent(1));
                break;
            case R.id.vod_prise:
                notifyPlayer(new VodActionEvent(0));
                break;
        }
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        if (event instanceof VodPraiseEvent) {
            handlePraiseEvent((VodPraiseEvent) event);
        } else if (event instanceof VodCollectEvent) {
            handleCollectEvent((VodCollectEvent) event);
        } else if (event instanceof VodShowButtonEvent) {
            VodShowButtonEvent showBtnEvent = (VodShowButtonEvent) event;
            buttonsContainer.setVisibility(showBtnEvent.visible ? VISIBLE : GONE);
        } else if (event instanceof VodInfoUpdateEvent) {
            handleInfoUpdateEvent((VodInfoUpdateEvent) event);
        }
    }

    private void handleInfoUpdateEvent(VodInfoUpdateEvent event) {
        // The praise label is replaced only by a non-empty value, so a missing value keeps the
        // current text.
        String vuc = event.getVideoInfo().getVuc();
        if (!TextUtils.isEmpty(vuc)) {
            praiseText.setText(vuc);
        }
    }

    /**
     * 处理点赞动作，按钮text及状态
     */
    private void handlePraiseEvent(VodPraiseEvent event) {
        // The selected state switches the button's selected appearance, and the label is the
        // formatted value from getCommentId.
        praiseText.setSelected(event.isPraised());
        praiseText.setText(NumberUtils.formatCount(event.getCommentId()));
    }

    /**
     * 处理收藏动作，按钮text及状态
     */
    private void handleCollectEvent(VodCollectEvent event) {
        collectText.setSelected(event.isCollected());
        // The collect label has fixed texts for the collected and uncollected states.
        if (event.isCollected()) {
            collectText.setText("已收藏");
        } else {
            collectText.setText("收藏");
        }
    }
}
