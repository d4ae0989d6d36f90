/*
 * Drives the anchor's PK banner through the invite, prepare, live PK, refusal and result phases.
 * It switches between a received-invite panel with accept and refuse buttons and a local tip panel
 * with one button whose meaning changes. The host calls the public methods on each event. They set
 * pkState and the visibilities, and pass data on to the embedded LinkPKBar, which calls back here
 * when its ready countdown ends, the PK nears its end, or time runs out. pkState decides which
 * HandlePkCallBack method the local button fires. A CountDownTimer started after a refusal closes
 * the banner on its own. It is cancelled on hide, on a new invite and on detach.
 */
package com.dy.live.widgets.linkpk;

import air.tv.douyu.king.R;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.lib.xdanmuku.bean.LinkPkBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkNotifyBean;

import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.view.view.linkpk.LinkPKBar;

/**
 * desc   : 主播pk弹幕消息条
 *
 */
public class AnchorLinkPkBar extends LinearLayout implements View.OnClickListener {

    /**
     * onClick only branches on INVITING, PK_STARTED, ENDED and REFUSED, so in INVITED or CANCELLED
     * the local button fires nothing.
     */
    private final static int STATE_INVITING = 1;
    private final static int STATE_INVITED = 2;
    private final static int STATE_PK_STARTED = 3;
    private final static int STATE_REFUSED = 4;
    private final static int STATE_ENDED = 5;
    private final static int STATE_CANCELLED = 6;

    private Context context;

    private LinearLayout receiveTipContainer;

    private TextView receiveTipContent;

    private TextView refuseButton;

    private TextView acceptButton;

    private LinearLayout localTipContainer;

    private TextView localTip;

    private TextView localCancelButton;

    public LinkPKBar pkBar;

    private HandlePkCallBack handlePkCallBack;

    private CountDownTimer countDownTimer;

    /**
     * Starts at 0, which matches no state, so the local button does nothing until an event sets a
     * state.
     */
    private int pkState;

    public AnchorLinkPkBar(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public AnchorLinkPkBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }


    /**
     * Inflates with this view as root, so the layout's children attach directly here. Every view
     * field is assigned here, so the constructors must run it before any other method.
     */
    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_anchor_linkpk_bar, this);
        receiveTipContainer = (LinearLayout) findViewById(R.id.linkpk_receive_tip_container);

        receiveTipContent = (TextView) findViewById(R.id.linkpk_receive_tip_content);
        refuseButton = (TextView) findViewById(R.id.linkpk_btn_refuse);
        acceptButton = (TextView) findViewById(R.id.linkpk_btn_accept);

        localTipContainer = (LinearLayout) findViewById(R.id.linkpk_local_tip_container);
        localTip = (TextView) findViewById(R.id.linkpk_local_tip);
        localCancelButton = (TextView) findViewById(R.id.linkpk_local_cancel);

        pkBar = (LinkPKBar) findViewById(R.id.link_pk_bar);

        localCancelButton.setOnClickListener(this);
        acceptButton.setOnClickListener(this);
        refuseButton.setOnClickListener(this);
        // Ties LinkPKBar's own timeline to this view's texts and state. The end of the ready
        // countdown moves to the started display, nearing the end hides the button, and time-up
        // switches the button to close.
        pkBar.setmCallback(new LinkPKBar.LinkPkStateCallback() {
            @Override
            public void onReadyCountDown() {
                showPkStarted();
            }

            @Override
            public void onPkProgress() {

            }

            @Override
            public void onPkAlmostOver() {
                // INVISIBLE rather than GONE keeps the button's space, so the tip text does not
                // shift while the PK can no longer be cancelled.
                localCancelButton.setVisibility(View.INVISIBLE);
                localTip.setText(context.getString(R.string.linkpk_about_to_end));
            }

            @Override
            public void onPkResult(String ahi, String ai, String ac, boolean draw) {

            }

            @Override
            public void onPkReset() {

            }

            @Override
            public void onPkTimeUp() {
                // Setting ENDED makes the next tap on the local button call onClosePk instead of
                // onCancelPk.
                pkState = STATE_ENDED;
                localCancelButton.setVisibility(View.VISIBLE);
                localCancelButton.setText(context.getString(R.string.linkpk_close_pk));
                localTip.setText(context.getString(R.string.linkpk_end));
            }
        });
    }

    /**
     * 显示开始PK中
     */
    private void showPreparing() {
        // text
        receiveTipContainer.setVisibility(View.GONE);
        // pkState is left as the caller set it. The button is hidden during preparation, so no
        // cancel or close can be tapped until showPkStarted shows it again.
        localTipContainer.setVisibility(View.VISIBLE);
        localCancelButton.setVisibility(View.INVISIBLE);
        pkBar.setVisibility(View.VISIBLE);
        localTip.setText(context.getString(R.string.linkpk_about_to_start));
    }

    /**
     * 显示PK中的数据
     */
    private void showPkStarted() {
        pkState = STATE_PK_STARTED;
        receiveTipContainer.setVisibility(View.GONE);
        localTipContainer.setVisibility(View.VISIBLE);
        localTip.setText(context.getString(R.string.linkpk_anchor_tip_start));
        localCancelButton.setVisibility(View.VISIBLE);
        localCancelButton.setText(context.getString(R.string.linkpk_cancel_pk));
        pkBar.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);
        // Resets the top margin to 0, undoing the -30dp pull-up applied by showReceivedInvite.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) pkBar.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, 0, layoutParams.rightMargin, layoutParams.bottomMargin);
    }

    /**
     * 隐藏pk bar
     */
    private void hidePkBar() {
        localTipContainer.setVisibility(View.GONE);
        receiveTipContainer.setVisibility(View.GONE);
        // Restores the button that showPreparing or onPkAlmostOver may have hidden, so the next
        // state starts with it visible.
        localCancelButton.setVisibility(VISIBLE);
        pkBar.reset();
        setVisibility(View.GONE);

        // Stops a pending refusal timer so its onFinish cannot call onClosePk after the banner is
        // already hidden. pkState is not touched here; callers set it first.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public void setHandlePkCallback(HandlePkCallBack handlePkCallback) {
        this.handlePkCallBack = handlePkCallback;
    }

    /**
     * Passes both sides' names and ids straight to the embedded bar; this view keeps none of them.
     */
    public void updatePkData(String aHName, String bHName, String aPEID, String bPEID) {
        pkBar.setPkInfo(aHName, bHName, aPEID, bPEID);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linkpk_btn_accept:
                if (handlePkCallBack != null) {
                    handlePkCallBack.onAccept();
                }
                break;
            case R.id.linkpk_btn_refuse:
                if (handlePkCallBack != null) {
                    handlePkCallBack.onRefuse();
                }
                break;
            case R.id.linkpk_local_cancel:
                if (handlePkCallBack != null) {
                    // The same local button means cancel invite while inviting, cancel PK while
                    // started, and close once ended or refused.
                    if (pkState == STATE_INVITING) {
                        handlePkCallBack.onCancelInvite();
                    } else if (pkState == STATE_PK_STARTED) {
                        handlePkCallBack.onCancelPk();
                    } else if (pkState == STATE_ENDED || pkState == STATE_REFUSED) {
                        handlePkCallBack.onClosePk();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Cancels the refusal timer so it stops ticking a detached view and never fires onClosePk
     * after removal.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    // ============== 业务操作 ====================

    /**
     * 主播端发送请求，等待邀请
     */
    public void showInviteWaiting(int dealline, boolean hasDislink, String name) {
        // Inviting makes the local button cancel the invite. The tip formats the opponent's name
        // into the wait text.
        pkState = STATE_INVITING;
        localTipContainer.setVisibility(View.VISIBLE);
        receiveTipContainer.setVisibility(View.GONE);
        localCancelButton.setVisibility(View.VISIBLE);
        localTip.setText(String.format(context.getString(R.string.linkpk_invite_wait_tip), name));
        localCancelButton.setText(context.getString(R.string.linkpk_cancel_invite));
        setVisibility(View.VISIBLE);
        pkBar.showInviting(hasDislink);
        pkBar.setVisibility(View.VISIBLE);
    }

    /**
     * 收到邀请拒绝，应显示的状态
     */
    public void onPkRejected(int dealline) {
        // REFUSED is kept after hiding, so the state outlives the hidden banner until another
        // event changes it.
        pkState = STATE_REFUSED;
        hidePkBar();
    }

    /**
     * 邀请超时，应显示的状态
     */
    public void onPkTimeout(int dealline) {
        // CANCELLED matches no onClick branch, so a tap on the button fires nothing after a
        // timeout.
        pkState = STATE_CANCELLED;
        hidePkBar();
    }

    /**
     * 开始前准备
     */
    public void onPkPrepare(int dealline) {
        // The bar's prepare phase starts before the texts switch. pkState stays unchanged here.
        pkBar.startPrepare();
        showPreparing();
    }


    /**
     * pk断开，应显示的状态
     */
    public void onPkClosed(int dealline) {
        hidePkBar();
    }

    /**
     * pk结束,应显示的状态
     */
    public void onPkFinished(int dealline) {
        hidePkBar();
    }

    /**
     * 请求成功，PK开始前的状态
     */
    public void onPkStartPending(int dealline) {
        // Marks the PK as started already during preparation, while showPreparing keeps the cancel
        // button hidden.
        pkState = STATE_PK_STARTED;
        setVisibility(VISIBLE);
        showPreparing();
    }

    /**
     * 主播端收到对方邀请pk的状态
     */
    public void showReceivedInvite(LinkPkNotifyBean bean, boolean hasLink) {
        // A null bean is ignored entirely and leaves the current display and state as they were.
        if (bean != null) {
            pkState = STATE_INVITED;
            setVisibility(VISIBLE);
            pkBar.showInvited(hasLink);
            pkBar.setVisibility(View.VISIBLE);
            // text
            localTipContainer.setVisibility(View.GONE);
            receiveTipContainer.setVisibility(View.VISIBLE);
            // A missing pinfo formats an empty name instead of throwing.
            receiveTipContent.setText(String.format(context.getString(R.string.linkpk_receive_invite), bean.getPinfo() == null ? "" : bean.getPinfo().getNn()));
            // Stops an earlier refusal timer so it cannot close this new invite.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // Pulls the bar up by 30dp under the receive panel. showPkStarted later resets this
            // top margin to 0.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) pkBar.getLayoutParams();
            layoutParams.setMargins(layoutParams.leftMargin, DisPlayUtil.dip2px(context, -30), layoutParams.rightMargin, layoutParams.bottomMargin);
        }
    }

    /**
     * 对方拒绝，应该显示的状态
     */
    public void showRefusedTip(LinkPkNotifyBean bean, boolean hasLink) {
        // REFUSED lets a tap on the button call onClosePk before the timer does it.
        pkState = STATE_REFUSED;
        // tip
        localTipContainer.setVisibility(View.VISIBLE);
        receiveTipContainer.setVisibility(View.GONE);
        localTip.setText(context.getString(R.string.linkpk_refuse_tip));
        // cancel button
        localCancelButton.setText(context.getString(R.string.linkpk_close_pk));
        pkBar.showRefused(hasLink);
        // Runs about 3.2 seconds with 1 second ticks. Each tick shows the whole seconds left by
        // integer division, so 2200 ms remaining shows 2. onFinish then reports the close and
        // hides the banner.
        countDownTimer = new CountDownTimer(3200, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                pkBar.setCountDown((int) (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                if (handlePkCallBack != null) {
                    handlePkCallBack.onClosePk();
                }
                hidePkBar();
            }
        };
        // Shows 3 at once so the display does not wait for the first tick.
        pkBar.setCountDown(3);
        countDownTimer.start();
    }

    public void onInviteCancelled(LinkPkNotifyBean bean) {
        hidePkBar();
    }

    public void onPkStarting(LinkPkBroadcastBean bean) {
        showPreparing();
        pkBar.preparePk(bean);
    }

    public void onPkStartNotify(LinkPkNotifyBean bean) {
        showPreparing();
        pkBar.preparePkFromNotify(bean);
    }

    public void onPkStartedBroadcast(LinkPkBroadcastBean bean) {
        showPkStarted();
        pkBar.startPk(bean);
    }

    public void onPkProgress(LinkPkBroadcastBean bean) {
        pkBar.updateProgress(bean);
    }

    public void onPkEndBroadcast(LinkPkBroadcastBean bean) {
        // Hides and resets the bar first, then hands it the end data.
        hidePkBar();
        pkBar.endPk(bean);
    }

    /**
     * 显示主播间PK结束结果
     */
    public void showBroadcastResult(LinkPkBroadcastBean bean) {
        // ENDED makes the button close the PK. The winner is the side with the larger parsed
        // count: ac "12" and bc "8" names ai, and equal counts show the draw text.
        pkState = STATE_ENDED;
        // cancel button
        localCancelButton.setVisibility(VISIBLE);
        localCancelButton.setText(context.getString(R.string.linkpk_close_pk));
        // pk bar
        pkBar.endPk(bean);
        // pk tip
        if (NumberUtils.parseNumber(bean.getAc()) > NumberUtils.parseNumber(bean.getBc())) {
            // A missing ai or bi formats an empty name.
            String name = bean.getAi() == null ? "" : bean.getAi().getNn();
            localTip.setText(String.format(context.getString(R.string.linkpk_end_result_anchor), name));
        } else if (NumberUtils.parseNumber(bean.getAc()) < NumberUtils.parseNumber(bean.getBc())) {
            String name = bean.getBi() == null ? "" : bean.getBi().getNn();
            localTip.setText(String.format(context.getString(R.string.linkpk_end_result_anchor), name));
        } else {
            localTip.setText(context.getString(R.string.linkpk_end_result_draw_anchor));
        }
    }

    /**
     * 显示主播间PK结束结果
     */
    public void showNotifyResult(LinkPkNotifyBean bean) {
        // Same winner rule as showBroadcastResult, fed from the notify bean and ended through
        // endPkFromNotify.
        pkState = STATE_ENDED;
        // cancel button
        localCancelButton.setVisibility(VISIBLE);
        localCancelButton.setText(context.getString(R.string.linkpk_close_pk));
        // pk bar
        pkBar.endPkFromNotify(bean);
        // pk tip
        if (NumberUtils.parseNumber(bean.getAc()) > NumberUtils.parseNumber(bean.getBc())) {
            String name = bean.getAi() == null ? "" : bean.getAi().getNn();
            localTip.setText(String.format(context.getString(R.string.linkpk_end_result_anchor), name));
        } else if (NumberUtils.parseNumber(bean.getAc()) < NumberUtils.parseNumber(bean.getBc())) {
            String name = bean.getBi() == null ? "" : bean.getBi().getNn();
            localTip.setText(String.format(context.getString(R.string.linkpk_end_result_anchor), name));
        } else {
            localTip.setText(context.getString(R.string.linkpk_end_result_draw_anchor));
        }
    }

    /**
     * Implemented by the host. onAccept and onRefuse come from the receive panel. The other three
     * come from the local button according to pkState, and onClosePk also comes from the refusal
     * timer.
     */
    public interface HandlePkCallBack {
        /**
         * 取消邀请
         */
        void onCancelInvite();

        /**
         * 取消PK
         */
        void onCancelPk();

        /**
         * 拒绝PK
         */
        void onRefuse();

        /**
         * 同意PK
         */
        void onAccept();

        /**
         * 关闭PK
         */
        void onClosePk();
    }
}
