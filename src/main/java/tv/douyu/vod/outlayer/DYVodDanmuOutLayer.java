/*
 * Draws scrolling viewer comments over the video-on-demand player and places a watermark image in
 * the corner. The constructor adds a translucent DanmakuSurfaceView. init reads Config and
 * prepares that view with a parser that yields an empty set, so every comment on screen arrives
 * later through VodDanmuEvent and showHistoryDanmu. danmakuOn and textSize mirror Config and are
 * refreshed on VodUpdateDanmuStateEvent, and the draw callback starts drawing only while danmakuOn
 * is set. onDestroy releases and nulls the view, and the other methods use it without a null
 * check, so onDestroy is expected to be the last call.
 */
package tv.douyu.vod.outlayer;

import air.tv.douyu.king.R;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuGlobalConfig;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.DanmakuFactory;
import master.flame.danmaku.ui.widget.DanmakuSurfaceView;

import tv.douyu.control.api.Config;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.HistoryDanmuBean;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.player.core.layer.DYAbsLayerEvent;
import tv.douyu.player.vod.DYVodAbsLayer;
import tv.douyu.vod.event.VodDanmuEvent;
import tv.douyu.vod.event.VodDanmuPositionEvent;
import tv.douyu.vod.event.VodUpdateDanmuStateEvent;

/**
 * 点播弹幕层
 */
public class DYVodDanmuOutLayer extends DYVodAbsLayer {

    /**
     * 是否打开弹幕
     */
    private boolean danmakuOn;
    /**
     * Size in dip, 16 until initDanmaku reads the configured size; showHistoryDanmu converts it to
     * pixels for each new comment.
     */
    private int textSize = 16;

    private DanmakuSurfaceView danmakuView;
    private ImageView watermark;

    private VodDetailBean vodDetail;
    private Config config;

    public DYVodDanmuOutLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        danmakuView = new DanmakuSurfaceView(getContext());
        // A translucent surface lets the video underneath show wherever no comment is drawn.
        danmakuView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        addView(danmakuView);
    }

    @Override
    public void init() {
        // config has to be set before initDanmaku, which reads every setting from it, and before
        // any event reaches updateDanmakuState.
        config = Config.getInstance(getContext());
        initDanmaku();
    }

    @Override
    public void onVodDetailChanged(VodDetailBean vodDetailBean) {
        super.onVodDetailChanged(vodDetailBean);
        this.vodDetail = vodDetailBean;
        // Only the value "1" counts as vertical and pins the watermark bottom-right; any other
        // value, including null, leaves it top-right.
        layoutWatermark(TextUtils.equals(vodDetailBean.getIsVideoVertical(), "1"));
    }

    @Override
    public void onFlagChanged(boolean detroy) {
        super.onFlagChanged(detroy);
        // Wipes the comments currently drawn so those from the previous video do not stay on
        // screen.
        danmakuView.clearDanmakusOnScreen();
    }

    @Override
    public void onDestroy() {
        releaseDanmaku();
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        super.onEvent(event);
        if (event instanceof VodDanmuEvent) {
            VodDanmuEvent danmuEvent = (VodDanmuEvent) event;
            showHistoryDanmu(danmuEvent.getDanmuBean());
        } else if (event instanceof VodUpdateDanmuStateEvent) {
            //更新弹幕
            updateDanmakuState();
        } else if (event instanceof VodDanmuPositionEvent) {
            updatePosition((VodDanmuPositionEvent) event);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (vodDetail != null && !TextUtils.equals("1", vodDetail.getIsVideoVertical())) {
            // Only non-vertical videos are repositioned on rotation; position 1 recomputes the
            // margins from the new height and orientation.
            updatePosition(new VodDanmuPositionEvent(1));
        }
    }

    /**
     * 弹幕配置
     */
    private void initDanmaku() {
        danmakuOn = config.isVideoDanmuSwitch();
        textSize = config.getDanmakuSize();
        DanmakuGlobalConfig.DEFAULT.setDanmakuTransparency(config.getDanmakuTransparency());

        updateFrameTime();
        danmakuView.enableDanmakuDrawingCache(true);
        danmakuView.setCallback(getDrawHandlerCallback());
        danmakuView.prepare(getDanmakuJsonParser());
        // Starting hidden when switched off lets updateDanmakuState see GONE and treat the next
        // switch-on as a change.
        if (!danmakuOn) {
            danmakuView.setVisibility(View.GONE);
        }
    }

    private void layoutWatermark(boolean vertical) {
        if (watermark == null) {
            watermark = new ImageView(getContext());
            watermark.setImageResource(R.drawable.vod_watermark);
            addView(watermark);
        }

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        if (vertical) {
            // -1 is RelativeLayout.TRUE, so the rule is switched on.
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,-1);
        }

        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);
        // Margins are raw pixels, not dp, so their on-screen size depends on screen density.
        lp.setMargins(0, 30, 30, 48);
        watermark.setLayoutParams(lp);
    }

    private void releaseDanmaku(){
        if (danmakuView != null) {
            danmakuView.removeAllDanmakus();
            danmakuView.removeAllLiveDanmakus();
            danmakuView.release();
            danmakuView.setVisibility(View.GONE);
            removeView(danmakuView);
            // After this, the danmaku view is detached and no longer usable by this layer.
            danmakuView = null;
        }
    }

    /**
     * 更新弹幕配置
     */
    private void updateDanmakuState() {
        //更新弹幕配置
        textSize = config.getDanmakuSize();
        danmakuOn = config.isVideoDanmuSwitch();
        DanmakuGlobalConfig.DEFAULT.setDanmakuTransparency(config.getDanmakuTransparency());
        // Visibility stands for the current state: toasts and draw-task changes happen only when
        // the switch and the visibility disagree, so a repeat event with the same switch only
        // refreshes size and transparency.
        if (danmakuOn && danmakuView.getVisibility() == View.GONE) {
            ToastUtils.showToast("已打开弹幕");
            danmakuView.setVisibility(View.VISIBLE);
            danmakuView.removeAllDanmakus();
            // Drawing resumes at time 0, and the fresh empty parser makes prepared() start the
            // view again because danmakuOn is now true.
            danmakuView.showAndResumeDrawTask(0L);
            danmakuView.prepare(getDanmakuJsonParser());
        } else if (!danmakuOn && danmakuView.getVisibility() == View.VISIBLE) {
            ToastUtils.showToast("已关闭弹幕");
            danmakuView.setVisibility(View.GONE);
            danmakuView.hideAndPauseDrawTask();
            danmakuView.clear();
        }
    }

    /**
     * 竖屏 半屏弹幕 位置修改
     */
    private void updatePosition(VodDanmuPositionEvent position) {
        // Margins come from the layer's current height; with a height of 600, position 1 gives a
        // bottom margin of 100 in portrait or top and bottom margins of 100 in landscape, position
        // 0 gives 150 top and bottom, and any other value leaves no margins.
        int height = getHeight();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        if (position.getPosition() == 1) {
            if (DeviceUtils.isPortrait()) {
                params.setMargins(0, 0, 0, height / 6);
            } else {
                params.setMargins(0, height / 6, 0, height / 6);
            }
        } else if(position.getPosition() == 0) {
            params.setMargins(0, height / 4, 0, height / 4);
        }

        //更新弹幕显示区域
        danmakuView.setLayoutParams(params);
    }

    /**
     * 获取弹幕解析器
     */
    public static BaseDanmakuParser getDanmakuJsonParser() {
        // Each call returns a new parser whose parse() yields an empty Danmakus, so prepare
        // preloads no comments.
        return new LiveParser();
    }

    private static class LiveParser extends BaseDanmakuParser {

        @Override
        protected IDanmakus parse() {
            return new Danmakus();
        }
    }

    private DrawHandler.Callback getDrawHandlerCallback() {
        return new DrawHandler.Callback() {

            @Override
            public void updateTimer(DanmakuTimer timer) {
            }

            @Override
            public void prepared() {
                // danmakuOn is read when the callback fires, so a switch-off before preparation
                // finishes keeps the view stopped.
                if (danmakuOn) {
                    danmakuView.start();
                }
            }
        };
    }

    private void updateFrameTime() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        boolean isHighDensity = metrics.density > 2.5;
        // Frame time 0 is used when Config reports sync or density exceeds 2.5 (3.0 gives 0, 2.0
        // gives 22).
        long frameTime = (config.isSynced() || isHighDensity) ? 0 : 22;
        danmakuView.setFrameTime(frameTime);
    }

    private void showHistoryDanmu(HistoryDanmuBean danmuBean) {
        // Comments are dropped while playback is paused or when the bean or its content is empty.
        if (getPlayer().isPlaying() && danmuBean != null) {
            String content = danmuBean.getContent();
            if (!TextUtils.isEmpty(content)) {
                if (content.contains("[room=")) {
                    content = Util.removePattern(content, "\\[room=\\]");
                }

                BaseDanmaku danmaku = DanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
                if (danmaku == null) {
                    return;
                }
                // Emoticon tags are stripped, so "hi[emot:ab1]" shows as "hi".
                danmaku.text = content.replaceAll("\\[emot:\\w+\\]", "");
                // Scheduled 800 ms after the view's current time so that the comment enters
                // shortly after it is added.
                danmaku.time = danmakuView.getCurrentTime() + 800;
                danmaku.textShadowColor = 0xff000000;
                danmaku.textColor = 0xffffffff;
                // The signed-in user's own comments get a light blue border.
                if (TextUtils.equals(UserInfoManger.getInstance().getUserId(), danmuBean.getUid())) {
                    danmaku.borderColor = Color.argb(255, 152, 245, 255);
                }
                // Converted at add time, so a size change affects only comments added later.
                danmaku.textSize = DisPlayUtil.dip2px(getContext(), textSize);
                danmakuView.addDanmaku(danmaku);
            }
        }
    }
}
