/*
 * Overlays the player with status screens: a blurred cover image, a loading-failure panel with a
 * reload button, an ended or not-started panel backed by ShowEndViewLive, a ticket panel and a
 * password prompt with a dialog. Child views are looked up in onFinishInflate, so the inflated
 * layout must contain them all before any public method runs. showStatus first clears the screen
 * through hideAllViews and then shows one state for the given code. The ticket and password
 * methods toggle their own panels separately. Clicks and state changes go out through one
 * PlayerStatusViewListener, some of them posted to the main looper, and each use of the listener
 * is guarded against null.
 */
package tv.douyu.view.view.player;

import air.tv.douyu.king.R;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean;
import com.facebook.datasource.DataSource;
import com.orhanobut.logger.MasterLog;

import douyu.domain.extension.ImageLoader;

import tv.douyu.control.manager.FollowManager;
import tv.douyu.misc.share.UMShareHandler;
import tv.douyu.misc.util.DateUtils;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.LiveShowEndRecoListBean;
import tv.douyu.model.bean.RoomInfoBean;
import tv.douyu.model.bean.TicketBean;
import tv.douyu.view.dialog.EditPasswordDialog;
import tv.douyu.view.view.AbsShowEndView;
import tv.douyu.view.view.FastBlurUtil;
import tv.douyu.view.view.ShowEndViewLive;

public class PlayerStatusView extends RelativeLayout implements View.OnClickListener {

    private PlayerStatusViewListener listener;
    /**
     * Status codes read by showStatus. Any other value just clears the views through hideAllViews.
     */
    public static final int STATUS_SHOW_END = 1;
    public static final int STATUS_SHOW_END_WITH_TICKET = 2;

    public static final int STATUS_TICKET_REQUIRED = 3;
    public static final int STATUS_LOADING_FAILED = 4;//拉流失败，显示失败布局
    public static final int STATUS_NOT_STARTED = 5;//未开播显示结束界面的未开播状态
    public static final int STATUS_BLANK = 6; //状态显示全部为空

    private Context context;
    public LinearLayout loadingFailedView; //直播失败ui
    private Button reloadButton;
    private EditPasswordDialog passwordDialog;//密码弹框
    private RelativeLayout ticketChargeView;//收费房间相关布局
    private ImageView playerBgView;//播放器封面页
    private ShowEndViewLive showEndView; // 结束回放UI
    private TextView startTimeView, endTimeView, endWatchView, cancelButton, buyButton;
    private LinearLayout passwordView;//密码框
    private TextView exitButton, inputButton;
    /**
     * The last non-null TicketBean given to a ticket method. onClick passes it back with
     * onTicketAction, so it is null if no ticket was ever shown.
     */
    private TicketBean ticket;

    public PlayerStatusView(Context context) {
        super(context);
        this.context = context;
    }

    public PlayerStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * The children exist only once inflation finishes, which is why the constructors look nothing
     * up.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        playerBgView = (ImageView) findViewById(R.id.player_status_bg);
        initLoadingViews();
        initPlaceholderView();
        initShowEndView();
        initTicketViews();
        initPasswordViews();
    }

    public EditPasswordDialog getPasswordDialog() {
        return passwordDialog;
    }

    private void initLoadingViews() {
        loadingFailedView = (LinearLayout) findViewById(R.id.loading_failed_view);
        reloadButton = (Button) findViewById(R.id.btn_reload);
        reloadButton.setOnClickListener(this);
    }

    private void initPlaceholderView() {

    }

    private void initShowEndView() {
        showEndView = (ShowEndViewLive) findViewById(R.id.live_show_endView);
        // Forwards the ended panel's events to this view's listener.
        showEndView.setLiveEvent(new AbsShowEndView.ShowEndEventListener.LiveEvent() {
            @Override
            public void onFollowChanged(boolean hasFollow) {
                if (PlayerStatusView.this.listener != null) {
                    if (hasFollow) {
                        PlayerStatusView.this.listener.onFollowChanged(true);
                    } else {
                        PlayerStatusView.this.listener.onFollowChanged(false);
                    }
                }
            }

            // hideAllViews has already reported ended as false, so the listener sees ended false,
            // then true, then onEnter.
            @Override
            public void onEnter() {
                setShowEndVisible(false);
                hideAllViews();
                if (PlayerStatusView.this.listener != null) {
                    PlayerStatusView.this.listener.onEndedChanged(true);
                    PlayerStatusView.this.listener.onEnter();
                }
            }

            @Override
            public void onExit() {
            }

            @Override
            public void onReload() {
                if (PlayerStatusView.this.listener != null) {
                    PlayerStatusView.this.listener.onExit();
                }
            }
        });
    }

    private void initTicketViews() {
        ticketChargeView = (RelativeLayout) findViewById(R.id.ticket_charge);
        startTimeView = (TextView) findViewById(R.id.start_time);
        endTimeView = (TextView) findViewById(R.id.end_time);
        endWatchView = (TextView) findViewById(R.id.end_watch);
        cancelButton = (TextView) findViewById(R.id.cancel);
        buyButton = (TextView) findViewById(R.id.buy);
        cancelButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);
    }

    private void initPasswordViews() {
        passwordView = (LinearLayout) findViewById(R.id.live_password_view);
        exitButton = (TextView) findViewById(R.id.btnExit);
        inputButton = (TextView) findViewById(R.id.btnInput);
        exitButton.setOnClickListener(this);
        inputButton.setOnClickListener(this);
        // The dialog is built once here and reused for every prompt. getPasswordDialog returns
        // this same instance.
        passwordDialog = new EditPasswordDialog(context, R.style.MyDialogPasswordStyle);
        passwordDialog.setOnClickPasswordListener(new EditPasswordDialog.OnClickPasswordListener() {
            @Override
            public void onPasswordConfirmed(String password) {
                if (listener != null) {
                    listener.onPasswordEntered(password);
                }
            }
        });
        // Clearing the field and hiding the keyboard wait 100 ms on a Handler tied to the looper
        // of the thread running the dismiss callback.
        passwordDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        passwordDialog.getPasswordEdit().setText("");
                        DeviceUtils.hideKeyboardFromActivity(context);
                    }
                }, 100);
            }
        });
    }

    public void hideTicketView() {
        ticketChargeView.setVisibility(View.GONE);
    }

    /** The trial is over: same as showTicketEnded. */
    public void updateTryViewStatus(boolean isLogin, int isEnd, TicketBean ticketBean) {
        showTicketEnded(isLogin, isEnd, ticketBean);
    }

    /** A room without trial: same as showTicketPurchase. */
    public void updateTicketStatus(boolean isLogin, int isEnd, TicketBean ticketBean) {
        showTicketPurchase(isLogin, isEnd, ticketBean);
    }

    /** Same as showTicketLoginPrompt. */
    public void updateTicketDetail(boolean login) {
        showTicketLoginPrompt(login);
    }

    /**
     * 显示收费票信息
     */
    public void showTicketPurchase(boolean isLogin, int isEnd, TicketBean ticketBean) {
        // A null ticketBean leaves the view and the stored ticket unchanged. Ticket show start and
        // end must be decimal strings, or Long.parseLong throws NumberFormatException.
        if (ticketBean != null) {
            ticket = ticketBean;
            if (isLogin) {
                ticketChargeView.setVisibility(View.VISIBLE);
                // onClick compares against this exact label to pick action 2 rather than 3.
                cancelButton.setText("退出");
                endWatchView.setVisibility(View.VISIBLE);
                String startTime = Util.formatTime(Long.parseLong(ticket.getShowStart()));
                startTimeView.setText(startTime);
                String endTime = Util.formatTime(Long.parseLong(ticket.getShowEnd()));
                endTimeView.setText(endTime);
            } else {
                ticketChargeView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 试看票ui
     */
    public void showFreeTrialTicket(int isEnd, TicketBean ticketBean) {
        if (ticketBean != null) {
            ticket = ticketBean;
            ticketChargeView.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
            // Integer division by 60 truncates, so an expire time of 150 shows 2 in the label.
            // This label is not the exit text, so a click on it reports action 3.
            int time = NumberUtils.toInt(ticket.getExpire_time()) / 60;
            cancelButton.setText("免费试看" + time + "分钟");
            String startTime = Util.formatTime(Long.parseLong(ticket.getShowStart()));
            startTimeView.setText(startTime);
            String endTime = Util.formatTime(Long.parseLong(ticket.getShowEnd()));
            endTimeView.setText(endTime);
        }
    }

    /**
     * Clears the other states before filling the panel. When logged in, it hides the cancel and
     * end-watch views and shows both times with their labels.
     */
    public void showTicketEnded(boolean isLogin, int isEnd, TicketBean ticketBean) {
        if (ticketBean != null) {
            MasterLog.g("showend", "[hideAllView] 11111");
            hideAllViews();
            ticket = ticketBean;
            if (isLogin) {
                ticketChargeView.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.GONE);
                startTimeView.setVisibility(View.VISIBLE);
                endTimeView.setVisibility(View.VISIBLE);
                findViewById(R.id.start_time_label).setVisibility(View.VISIBLE);
                findViewById(R.id.end_time_label).setVisibility(View.VISIBLE);
                String startTime = Util.formatTime(Long.parseLong(ticket.getShowStart()));
                startTimeView.setText(startTime);
                String endTime = Util.formatTime(Long.parseLong(ticket.getShowEnd()));
                endTimeView.setText(endTime);
                endWatchView.setVisibility(View.GONE);
            } else {
                ticketChargeView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示登录提示
     */
    public void showTicketLoginPrompt(boolean login) {
        // Logged in shows the panel with times, time labels, cancel and end-watch hidden. Logged
        // out hides the whole panel.
        MasterLog.c("Ticket", "竖屏到购票时间未登录" + login);
        if (login) {
            ticketChargeView.setVisibility(View.VISIBLE);
            startTimeView.setVisibility(View.GONE);
            endTimeView.setVisibility(View.GONE);
            findViewById(R.id.start_time_label).setVisibility(View.GONE);
            findViewById(R.id.end_time_label).setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            endWatchView.setVisibility(View.GONE);
        } else {
            ticketChargeView.setVisibility(View.GONE);
        }
    }

    public void showStatus(int playerStatus, RoomInfoBean roomInfo, LiveShowEndRecoListBean recoListBean) {
        MasterLog.g("showend", "[hideAllView] 22222");
        hideAllViews();
        switch (playerStatus) {
            // Codes 1 and 2 differ only in the ended flag sent. Both report playing as true
            // afterwards.
            case STATUS_SHOW_END:
                dispatchShowEndStatus(true);
                break;
            case STATUS_SHOW_END_WITH_TICKET:
                dispatchShowEndStatus(false);
                break;
            case STATUS_TICKET_REQUIRED:
                dispatchHideEnd();
                break;
            case STATUS_LOADING_FAILED:
                showLoadingFailed();
                break;
            case STATUS_NOT_STARTED:
                showNotStartView(roomInfo, recoListBean);
                break;
            case STATUS_BLANK:
                showBlankStatus();
                break;
            default:
                break;
        }
    }

    /**
     * Passes null room and recommendation data, so STATUS_NOT_STARTED skips the anchor fields and
     * hands null to setRecoData.
     */
    public void setPlayerStatus(int status) {
        showStatus(status, null, null);
    }

    /**
     * 设置封面背景
     */
    public void setPlayerBg(String imgUrl) {
        // Only a non-null bitmap whose blur (radius 30) succeeds replaces the cover. The result is
        // posted to the main looper so the ImageView is touched on the UI thread, whichever thread
        // delivers the callback.
        ImageLoader.getInstance().fetchBitmap(imgUrl, new ImageLoader.ResultBitmap() {
            @Override
            public void onBitmap(final Bitmap bitmap) {
                if (bitmap != null) {
                    final Bitmap temp = FastBlurUtil.blur(bitmap, 30, false);
                    if (temp == null) {
                        MasterLog.c("cici", "mBitmap: " + temp);
                        return;
                    }
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            playerBgView.setImageBitmap(temp);
                            playerBgView.setVisibility(View.VISIBLE);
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

    /** Same as showLiveEndView. */
    public void showAnchorEnd(String imgUrl, String userName, String userAvatar, MemberInfoResBean memberInfoDoing,
                              boolean hasFollow, RoomInfoBean roomInfo, LiveShowEndRecoListBean recoListBean) {
        showLiveEndView(imgUrl, userName, userAvatar, memberInfoDoing, hasFollow, roomInfo, recoListBean);
    }

    /**
     * 显示结束直播详情页
     */
    public void showLiveEndView(String imgUrl, String userName, String userAvatar,
                                MemberInfoResBean memberInfoDoing, boolean hasFollow,
                                RoomInfoBean roomInfo,
                                LiveShowEndRecoListBean recoListBean) {
        // roomInfo is dereferenced for the show time, so it must be non-null. memberInfoDoing may
        // be null, which skips the weight and follow info.
        MasterLog.g("showend", "[hideAllView] 33333");
        hideAllViews();
        setPlayerBg(imgUrl);
        setShowEndVisible(true);
        showEndView.setNickName(userName);
        showEndView.setAvatar(userAvatar);
        String lastDate = "上次直播时间：" + DateUtils.formatDate(roomInfo.getShowTime());
        showEndView.setLastLiveDate(lastDate);
        showEndView.setRecoData(recoListBean);
        if (memberInfoDoing != null) {
            updateAnchorInfo(memberInfoDoing, roomInfo);
        }
        setFollowStatus(hasFollow);
    }

    public void setFollowStatus(boolean hasFollow) {
        showEndView.setHasFollow(hasFollow);
    }

    /**
     * The callbacks are posted, so in showStatus they arrive after the synchronous false and false
     * sent by hideAllViews. The order is ended first, then playing true.
     */
    private void dispatchShowEndStatus(final boolean showEnd) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onEndedChanged(showEnd);
                    listener.onPlayStateChanged(true);
                }
            }
        });
    }

    /**
     * Reports playing false and then ended false, the reverse order of dispatchShowEndStatus.
     */
    private void dispatchHideEnd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPlayStateChanged(false);
                    listener.onEndedChanged(false);
                }
            }
        });
    }

    private void showBlankStatus() {

    }

    /**
     * Unlike the show-end paths, ended is reported synchronously.
     */
    private void showLoadingFailed() {
        loadingFailedView.setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.onEndedChanged(true);
        }
    }

    /**
     * The name, avatar and last-live date are set only with room info. Otherwise the ended panel
     * keeps whatever text it last showed.
     */
    private void showNotStartView(RoomInfoBean roomInfoBean, LiveShowEndRecoListBean recoListBean) {
        MasterLog.g("showend", "[showNotStartView] start");
        if (listener != null) {
            listener.onEndedChanged(true);
        }
        if (roomInfoBean != null) {
            MasterLog.f("showend", "[showNotStartView] ----anchor" + roomInfoBean.getNickname());
            showEndView.setNickName(roomInfoBean.getNickname());
            showEndView.setAvatar(roomInfoBean.getOwnerAvatar());
            String lastDate = "上次直播时间：" + DateUtils.formatDate(roomInfoBean.getShowTime());
            showEndView.setLastLiveDate(lastDate);
        }
        showEndView.setRecoData(recoListBean);
        setShowEndVisible(true);
    }

    /**
     * True only when the panel was found and is VISIBLE. INVISIBLE counts as false.
     */
    public boolean getPasswordState() {
        return passwordView != null && passwordView.getVisibility() == View.VISIBLE;
    }

    /**
     * 展示密码框
     */
    public void showPasswordInput() {
        // The ended panel takes priority: the password panel appears only while that panel is
        // GONE, and INVISIBLE does not count.
        if (showEndView.getVisibility() == View.GONE) {
            passwordView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏密码框
     */
    public void hidePasswordInput() {
        // Also hides the cover image, which hideAllViews keeps while the password panel is
        // showing.
        passwordView.setVisibility(View.GONE);
        passwordDialog.dismiss();
        playerBgView.setVisibility(View.GONE);
    }

    /**
     * 展示输入密码模态框
     */
    public void showPasswordDialog() {
        if (passwordDialog != null) {
            passwordDialog.show();
        }
    }

    /**
     * Posted to the main looper, so callers on any thread reach the listener on the UI thread.
     */
    public void setLeavingView(final boolean isLeaving) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLeavingChanged(isLeaving);
                }
            }
        });
    }

    /**
     * The cover stays while the password panel is visible, so the prompt keeps its blurred
     * background. The ticket and password panels are not touched here. The listener gets ended
     * false and playing false synchronously.
     */
    public void hideAllViews() {
        if (passwordView.getVisibility() == GONE)
            playerBgView.setVisibility(View.GONE);
        loadingFailedView.setVisibility(View.GONE);
        if (listener != null) {
            listener.onEndedChanged(false);
            listener.onPlayStateChanged(false);
        }
        setShowEndVisible(false);
    }

    public void setOnPlayerStatusViewListener(PlayerStatusViewListener l) {
        this.listener = l;
    }

    /**
     * Ticket actions: 1 buy, 2 cancel while the button reads the exit label set by
     * showTicketPurchase, 3 cancel with any other label, such as the trial text.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                if (listener != null) {
                    if ("退出".equals(cancelButton.getText())) {
                        listener.onTicketAction(2, ticket);
                    } else {
                        listener.onTicketAction(3, ticket);
                    }
                }
                break;
            case R.id.buy:
                if (listener != null) {
                    listener.onTicketAction(1, ticket);
                }
                break;
            // Views are cleared only when a listener is set, since the whole branch is guarded.
            case R.id.btn_reload:
                if (listener != null) {
                    hideAllViews();
                    MasterLog.g("showend", "[hideAllView] 44444");
                    listener.onReload();
                }
                break;
            case R.id.btnExit:
                if (listener != null) {
                    listener.onExit();
                }
                break;
            case R.id.btnInput:
                if (listener != null) {
                    listener.onInputPassword();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Weight is shown whenever member info is given. Follow info also needs room info to obtain
     * the FollowManager.
     */
    public void updateAnchorInfo(MemberInfoResBean memberInfoResBean, RoomInfoBean roomInfoBean) {
        if (memberInfoResBean != null) {
            showEndView.setAnchorWeight(NumberUtils.formatWeight(memberInfoResBean.getWeight()));
            if (roomInfoBean != null) {
                FollowManager followManager = FollowManager.getInstance(getContext(), memberInfoResBean, roomInfoBean);
                showEndView.updateFollowInfo(followManager, memberInfoResBean);
            }
        }
    }

    /**
     * onTicketAction receives the codes 1 to 3 chosen in onClick.
     */
    public interface PlayerStatusViewListener {
        void onTicketAction(int watchType, TicketBean ticket);

        void onReload();

        void onExit();

        void onShare(UMShareHandler.Type type);

        void onInputPassword();

        void onPasswordEntered(String password);

        void onPlayStateChanged(boolean isLoading);

        void onEndedChanged(boolean isEnded);

        void onFollowChanged(boolean isFollowed);

        void onEnter();

        void onLeavingChanged(boolean isLeaving);
    }

    private void setShowEndVisible(boolean show) {
        MasterLog.g("showend", "[showNotStartView] show = " + show);
        showEndView.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * resetStatus and the four methods after it forward unchanged to hideAllViews,
     * showPasswordInput, hidePasswordInput, updateAnchorInfo and showStatus.
     */
    public void resetStatus() {
        hideAllViews();
    }

    public void showPasswordView() {
        showPasswordInput();
    }

    public void hidePasswordView() {
        hidePasswordInput();
    }

    public void updateMemberInfo(MemberInfoResBean memberInfoResBean, RoomInfoBean roomInfoBean) {
        updateAnchorInfo(memberInfoResBean, roomInfoBean);
    }

    public void showEndRecommend(int playerStatus, RoomInfoBean roomInfo, LiveShowEndRecoListBean recoListBean) {
        showStatus(playerStatus, roomInfo, recoListBean);
    }
}
