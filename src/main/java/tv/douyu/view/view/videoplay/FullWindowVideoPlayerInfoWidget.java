/*
 * Full-screen video overlay that shows top and bottom info bars on a tap, hides them after five
 * seconds through a Handler, and can lock them visible. Two flags drive it: infoVisible tracks
 * whether the bars are shown, and infoLocked turns toggles and hides into no-ops until unlocked.
 * Clicks from the end-of-video view, the bars and the load-failure retry button leave as numeric
 * panel events on the UIInfoListener passed to setListener. Views are looked up in
 * onFinishInflate, so the widget must be inflated from a layout holding those ids.
 */
package tv.douyu.view.view.videoplay;

import air.tv.douyu.king.R;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.orhanobut.logger.MasterLog;

import java.util.List;

import tv.douyu.model.bean.ShowEndRecoVideoBean;
import tv.douyu.model.bean.VideoDetailsBean;
import tv.douyu.view.dialog.VideoPlayerSettingDialog;
import tv.douyu.view.mediaplay.UIEventListener;
import tv.douyu.view.mediaplay.UIPlayerInfoWidget;
import tv.douyu.view.view.AbsShowEndView;
import tv.douyu.view.view.ShowEndViewVideo;

@Deprecated
public class FullWindowVideoPlayerInfoWidget extends RelativeLayout implements View.OnClickListener {

    /**
     * 播放界面加载失败布局
     */
    private View loadFailLayout;

    /**
     * MSG_HIDE_INFO hides the bars and MSG_SHOW_INFO shows them with a fresh auto-hide timer; both
     * go through toggleInfoView, so neither acts while locked.
     */
    private static final int MSG_HIDE_INFO = 1;// 隐藏信息界面

    private static final int MSG_SHOW_INFO = 2;// 显示信息界面

    /**
     * Delay in milliseconds, passed to sendEmptyMessageDelayed, before visible bars auto-hide.
     */
    private static final long HIDE_DELAY_MS = 5 * 1000;

    private boolean infoVisible = false;// 信息界面是否显示了
    private boolean infoLocked = false;// 信息界面是否不让其消失

    private UIVideoPlayerTopWidget topWidget;
    private UIVideoPlayerBottomWidget bottomWidget;
    private VideoPlayerSettingDialog settingDialog;
    private ShowEndViewVideo showEndView;
    private View contentView;

    private Context context;


    public FullWindowVideoPlayerInfoWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public FullWindowVideoPlayerInfoWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

    }

    public FullWindowVideoPlayerInfoWidget(Context context) {
        super(context);
        this.context = context;
    }

    private UIPlayerInfoWidget.UIInfoListener listener;

    public void setListener(UIPlayerInfoWidget.UIInfoListener listener) {
        this.listener = listener;
    }

    /**
     * Handles the two info messages itself; any other what value goes to the listener with its obj
     * and args unchanged.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HIDE_INFO:
                    toggleInfoView(true);
                    break;
                case MSG_SHOW_INFO:
                    toggleInfoView(false);
                    break;
                default:
                    if (listener != null) {
                        listener.onPanelEvent(msg.what, msg.obj, msg.arg1, msg.arg2);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onFinishInflate() {

        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        showEndView = (ShowEndViewVideo) findViewById(R.id.video_show_end_view);
        // Each end-view action maps to a fixed panel event code; subscribe and collect send
        // different codes for their on and off cases.
        showEndView.setVideoEvent(new AbsShowEndView.ShowEndEventListener.VideoEvent() {
            @Override
            public void onReplayClick() {
                if (listener != null) {
                    listener.onPanelEvent(16384, null, 0, 0);
                }
            }

            @Override
            public void onSubscribeClick(boolean subscribe) {
                if (subscribe) {
                    if (listener != null) {
                        listener.onPanelEvent(16389, null, 0, 0);
                    }
                } else {
                    if (listener != null) {
                        listener.onPanelEvent(16390, null, 0, 0);
                    }
                }
            }

            @Override
            public void onCollectClick(boolean collect) {
                if (collect) {
                    if (listener != null) {
                        listener.onPanelEvent(16386, null, 0, 0);
                    }
                } else {
                    if (listener != null) {
                        listener.onPanelEvent(16387, null, 0, 0);
                    }
                }
            }

            @Override
            public void onShareClick() {
                if (listener != null) {
                    listener.onPanelEvent(16385, null, 0, 0);
                }
            }

            @Override
            public void onAvatarClick() {
                if (listener != null) {
                    listener.onPanelEvent(16388, null, 0, 0);
                }
            }
        });
        topWidget = (UIVideoPlayerTopWidget) findViewById(R.id.player_top_widget);
        topWidget.setup();
        contentView = findViewById(R.id.full_window_video_player_content);
        contentView.setOnClickListener(this);
        bottomWidget = (UIVideoPlayerBottomWidget) findViewById(R.id.player_bottom_widget);
        // One listener instance serves both bars.
        MyEventListener myEventListener = new MyEventListener();
        topWidget.setListener(myEventListener);
        bottomWidget.setListener(myEventListener);

        loadFailLayout = findViewById(R.id.load_fail_layout);
        findViewById(R.id.bt_load_fail_content).setOnClickListener(this);
        // Bars start hidden; infoLocked is still false here, so the hide takes effect.
        hideInfoViews();
    }

    public class MyEventListener implements UIEventListener {

        /**
         * Events from either bar, keyed by the id of the clicked view.
         */
        @Override
        public void onEvent(int what, Object obj, int arg1, int arg2) {
            switch (what) {
                case R.id.view_player_config:
                    // The dialog is built once and reused; the bars are hidden before it shows.
                    if (settingDialog == null) {
                        settingDialog = new VideoPlayerSettingDialog(context, R.style.setting_birthday_dialog);
                        settingDialog.setUIInfoListener(listener);
                    }
                    settingDialog.getWindow().setWindowAnimations(R.style.setting_birthday_dialog_anim);
                    toggleInfoView(true);
                    settingDialog.show();
                    break;
                case R.id.back_view: {
                    listener.onPanelEvent(2102, null, 0, 0);
                }
                break;
                case R.id.share_top_btn:
                    // Cancels any pending auto-hide and hides the bars directly, then forwards the
                    // event with arg1 3 and arg2 1.
                    handler.removeCallbacksAndMessages(null);
                    hideInfoViews();
                    if (listener != null) {
                        listener.onPanelEvent(what, null, 3, 1);
                    }
                    break;
                case R.id.coll_top_btn:
                    listener.onPanelEvent(R.id.coll_top_btn, null, 0, 0);
                    break;
            }
        }
    }

    ;


    /**
     * Does nothing while locked; otherwise resets both bars, sets them GONE and closes an open
     * setting dialog. Unlike toggleInfoView it changes the bars' own visibility rather than
     * calling setInfoVisible.
     */
    public void hideInfoViews() {
        if (!infoLocked) {
            infoVisible = false;
            topWidget.resetState();
            topWidget.setVisibility(View.GONE);
            bottomWidget.resetState();
            bottomWidget.setVisibility(View.GONE);
            if (settingDialog != null && settingDialog.isShowing()) {
                settingDialog.dismiss();
            }
        }
    }

    public void lockInfo() {
        infoLocked = true;
        // Cancels the pending auto-hide so the bars stay up while locked.
        handler.removeCallbacksAndMessages(null);
        showInfoViews();
    }

    public void unlockInfo() {
        infoLocked = false;
        // Hides at once instead of starting the five-second timer.
        hideInfoViews();
    }

    /**
     * true hides the bars; false shows them and schedules MSG_HIDE_INFO. Each call first drops all
     * pending messages. For example, a tap on hidden bars shows them and queues a hide for 5 s; a
     * second tap 2 s later hides them and cancels that queued hide.
     */
    public void toggleInfoView(boolean fromHandler) {
        if (infoLocked) return;
        MasterLog.logWarnWithTag("peng", "toggleInfoView hide:" + fromHandler);
        handler.removeCallbacksAndMessages(null);
        if (fromHandler) {
            infoVisible = false;
            topWidget.resetState();
            topWidget.setInfoVisible(false);
            bottomWidget.resetState();
            bottomWidget.setInfoVisible(false);
        } else {
            showInfoViews();
            handler.sendEmptyMessageDelayed(MSG_HIDE_INFO, HIDE_DELAY_MS);
        }
    }

    /**
     * Shows the bars without scheduling a hide; toggleInfoView adds the timer, lockInfo does not.
     */
    private void showInfoViews() {
        infoVisible = true;
        topWidget.resetState();
        topWidget.setInfoVisible(true);
        bottomWidget.resetState();
        bottomWidget.setInfoVisible(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_load_fail_content:
                if (listener != null) {
                    listener.onPanelEvent(2106, null, 0, 0);
                }
                break;
            case R.id.full_window_video_player_content:
                // Passing infoVisible makes a tap flip the bars: visible ones hide, hidden ones
                // show for five seconds.
                toggleInfoView(infoVisible);
                break;
            default:
                break;
        }
    }

    /**
     * 解除锁定并按当前显示状态重新切换信息界面
     */
    public void restoreInfoView() {
        // If the bars were visible when unlocked, true is passed and they hide; if they were
        // hidden, they show with a new five-second timer.
        handler.removeCallbacksAndMessages(null);
        infoLocked = false;
        toggleInfoView(infoVisible);
    }

    public void setContentVisible(boolean isHide) {
        // true hides the content view.
        contentView.setVisibility(isHide ? GONE : VISIBLE);
    }

    public void setTitle(String title) {
        if (topWidget != null) {
            topWidget.setTitle(title);
        }
    }

    public void setLoadFailVisible(boolean isShow) {
        if (isShow) {
            loadFailLayout.setVisibility(View.VISIBLE);
            handler.removeCallbacksAndMessages(null);
            // Showing goes through the handler, so the bars appear on a later message and then
            // auto-hide; hiding the failure layout hides the bars at once.
            handler.obtainMessage(MSG_SHOW_INFO).sendToTarget();
        } else {
            loadFailLayout.setVisibility(View.GONE);
            toggleInfoView(true);
        }
    }

    public boolean isInfoVisible() {
        return infoVisible;
    }

    public void setCollected(boolean isColltected) {
        topWidget.setCollected(isColltected);
        // 设置已收藏
        showEndView.setHasCollect(isColltected);
    }

    public void showEndRecommend(VideoDetailsBean videoDetailsBean, List<ShowEndRecoVideoBean> showEndRecoVideoBean) {
        // Only exactly four recommendations are shown; any other count, or missing data, leaves
        // the end view unchanged.
        if (videoDetailsBean == null || showEndRecoVideoBean == null || showEndRecoVideoBean.size() != 4) {
            return;
        }
        showEndView.setRecoData(showEndRecoVideoBean);
        showEndView.setAvatar(videoDetailsBean.getOwnerAvatar());
        showEndView.setNickName(videoDetailsBean.getNickName());
        showEndView.setVisibility(View.VISIBLE);

    }

    public void hideShowEnd() {
        showEndView.setVisibility(GONE);
    }

    public void setShowEndViewHasSub(boolean isSub) {
        if (showEndView != null) {
            showEndView.setHasSub(isSub);
        }
    }

    public boolean isShowEndVisible() {
        // False when the end view has not been looked up yet.
        return showEndView != null && showEndView.getVisibility() == VISIBLE;
    }
}
