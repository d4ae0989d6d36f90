/*
 * Shows a scrolling chat list of room messages built from EventBus events. Each onEventMainThread
 * handler turns its event into a DyChatBuilder through ChatMsgHelper and passes it to addMessage.
 * addMessage either appends the message and scrolls to the bottom, or queues it in pendingMessages
 * and shows the new-message hint while auto-scroll is off. The scroll listener turns autoScroll
 * off on a drag and back on when the list settles with its last row visible. resumeAutoScroll
 * merges the queue, trims the list to 100 items and scrolls down. Inside a PlayerActivity, every
 * scroll also collects noble or fan rows that have reached a reference line and posts them for
 * floating display.
 */
package tv.douyu.view.mediaplay;

import air.tv.douyu.king.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evmeto.lib.xdanmuku.bean.BlabBean;
import com.evmeto.lib.xdanmuku.bean.BlackResBean;
import com.evmeto.lib.xdanmuku.bean.DgbcBean;
import com.evmeto.lib.xdanmuku.bean.EffectBean;
import com.evmeto.lib.xdanmuku.bean.GiftTitleBean;
import com.evmeto.lib.xdanmuku.bean.GrabBoxBean;
import com.evmeto.lib.xdanmuku.bean.GrabBoxDanmuBean;
import com.evmeto.lib.xdanmuku.bean.MomentPrevMsg;
import com.evmeto.lib.xdanmuku.bean.NotifyGapBean;
import com.evmeto.lib.xdanmuku.bean.OnlineGiftBean;
import com.evmeto.lib.xdanmuku.bean.RankUpBean;
import com.evmeto.lib.xdanmuku.bean.ScreenShotShareBean;
import com.evmeto.lib.xdanmuku.bean.ShareRoomResBean;
import com.evmeto.lib.xdanmuku.bean.UpGradeBean;
import com.evmeto.lib.xdanmuku.bean.UpbcBean;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.adapter.ChatRecycleViewAdapter;
import tv.douyu.misc.util.ChatMsgHelper;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.ChatBean;
import tv.douyu.model.bean.DyChatBuilder;
import tv.douyu.model.bean.RoomInfoBean;
import tv.douyu.model.event.DgbcEvent;
import tv.douyu.model.event.UpbcEvent;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.eventbus.AdornFirstRecharge6Event;
import tv.douyu.view.eventbus.AnbcEvent;
import tv.douyu.view.eventbus.BaseEvent;
import tv.douyu.view.eventbus.ClearMsgEvent;
import tv.douyu.view.eventbus.DanmuConnectEvent;
import tv.douyu.view.eventbus.DanmuSpeakEvent;
import tv.douyu.view.eventbus.FansBroadcastEvent;
import tv.douyu.view.eventbus.GrabBoxEvent;
import tv.douyu.view.eventbus.LinkMicBroadcastEvent;
import tv.douyu.view.eventbus.LotteryResultEvent;
import tv.douyu.view.eventbus.MomentPrevShareEvent;
import tv.douyu.view.eventbus.NobleDanmuFloatViewEvent;
import tv.douyu.view.eventbus.ProtectDukeBlackEvent;
import tv.douyu.view.eventbus.RcvGiftEvent;
import tv.douyu.view.eventbus.RcvRoomWelcomeEvent;
import tv.douyu.view.eventbus.ReciverSupportBean;
import tv.douyu.view.view.VipInfoDialog;

public class UIDanmuWidget extends FrameLayout {
    /**
     * Layout modes, read from the first attribute of the danmuWidget styleable. TYPE_MOBILE
     * inflates the mobile layout and any other value inflates the default one; the value is also
     * handed to ChatMsgHelper and the adapter.
     */
    public final static int TYPE_NORMAL = 1;
    public final static int TYPE_MOBILE = 2;
    public final static int TYPE_EXTRA = 3;

    public RecyclerView chatList;
    private final static String TAG = "UIDanmuWidget";

    private Context context;
    private TextView newMsgText;

    /**
     * The adapter is built on this same list, so every change to it must be followed by
     * notifyDataSetChanged before the RecyclerView lays out again.
     */
    private List<DyChatBuilder> messages = new ArrayList<>();
    //未滑到底部时，过来的消息
    private List<DyChatBuilder> pendingMessages = new ArrayList<>();
    private ChatRecycleViewAdapter chatAdapter;
    private LinearLayoutManager layoutManager;


    private ChatMsgHelper msgHelper;
    //是否自动滚动
    private boolean autoScroll = true;

    private int mode = TYPE_NORMAL;
    private View targetView;
    /**
     * Bound to the looper of the thread that built the view; used to run the noble-row check after
     * the scroll callback returns.
     */
    private Handler handler = new Handler();

    public UIDanmuWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.danmuWidget);
        // mode has to be read before initView, because initView uses it to choose the layout and
        // to configure the helper and the adapter.
        mode = typedArray.getInt(0, TYPE_NORMAL);
        typedArray.recycle();
        initView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Events reach this widget only while it is attached; anything posted before attach or
        // after detach is not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }


    //滚动到底部
    public void scrollToBottom() {
        // On an empty list this passes position -1.
        layoutManager.scrollToPosition(chatAdapter.getItemCount() - 1);
    }

    public void setOnListTouchListener(OnTouchListener listener) {
        chatList.setOnTouchListener(listener);
    }

    private void initView() {
        msgHelper = new ChatMsgHelper(context, mode);
        // The adapter wraps messages before the layout exists; the views are looked up only after
        // inflate has added them under this FrameLayout.
        chatAdapter = new ChatRecycleViewAdapter(context, messages);
        if (mode == TYPE_MOBILE) {
            LayoutInflater.from(context).inflate(R.layout.danmu_mobile_area_layout, this);
        } else {
            LayoutInflater.from(context).inflate(R.layout.danmu_area_layout, this);
        }
        chatAdapter.setViewType(mode);
        chatList = (RecyclerView) findViewById(R.id.chat_list);
        layoutManager = new LinearLayoutManager(context);
        chatList.setLayoutManager(layoutManager);
        // With no animator, the frequent full refreshes redraw rows without change animations.
        chatList.setItemAnimator(null);
        chatList.addItemDecoration(new SimpleItemDecoration());

        newMsgText = (TextView) findViewById(R.id.new_msg_txt);
        // Tapping the hint flushes the queued messages and jumps back to the newest row.
        newMsgText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resumeAutoScroll();
            }
        });
        chatList.setAdapter(chatAdapter);
        chatList.addOnScrollListener(getScrollListener());
    }

    private RecyclerView.OnScrollListener getScrollListener() {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only a PlayerActivity host gets the floating check. It is posted so that it runs
                // after this scroll callback has returned.
                if (context instanceof PlayerActivity) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            checkNobleDanmuVisible();
                        }
                    });
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                super.onScrollStateChanged(rv, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        //最后一行可见时恢复自动滚动
                        if (layoutManager.findLastVisibleItemPosition() == chatAdapter.getItemCount() - 1) {
                            resumeAutoScroll();
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        // Once the user drags, incoming messages are queued rather than shown,
                        // until the list settles at the bottom or the hint is tapped. A fling that
                        // stops above the bottom leaves auto-scroll off.
                        autoScroll = false;
                        break;
                }
            }
        };
    }

    /**
     * 设置是否有更多新消息
     */
    private void setNewMsgShow(boolean isShow) {
        // Hiding the hint also flushes the queue: pending messages are appended in arrival order,
        // the list is trimmed and the adapter refreshed. Trimming only works if autoScroll is
        // already true, as resumeAutoScroll arranges.
        if (isShow) {
            newMsgText.setVisibility(View.VISIBLE);
        } else {
            newMsgText.setVisibility(View.GONE);
            messages.addAll(pendingMessages);
            pendingMessages.clear();
            trimMessages();
            chatAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 重新开始自动滚动
     */
    public void resumeAutoScroll() {
        // autoScroll is set before the flush so that trimMessages is active, and the scroll comes
        // last so it targets the last item of the merged list.
        autoScroll = true;
        setNewMsgShow(false);
        scrollToBottom();
    }

    /**
     * 去掉顶部多余的消息
     */
    private void trimMessages() {
        // Removes from the head until 100 items remain, for example 130 after a flush become the
        // newest 100. While autoScroll is off the list is left untouched and can grow past 100.
        while (autoScroll && messages.size() > 100) {
            messages.remove(0);
        }
    }

    /**
     * 主线程添加新消息
     */
    private void addMessage(DyChatBuilder chatMsg) {
        // Builders that return null, such as the room and lottery cases, end here without any
        // effect.
        if (chatMsg == null) {
            return;
        }

        trimMessages();
        //未自动滚动时先缓存
        if (!autoScroll) {
            // The hint is shown for every message that arrives during manual scrolling. The queue
            // itself is not trimmed.
            setNewMsgShow(true);
            //过滤名单中的用户
            if (!(VipInfoDialog.blockedUserIds != null && chatMsg.getUserInfo() != null && chatMsg.getUserInfo().getUid() != null
                    && VipInfoDialog.blockedUserIds.contains(chatMsg.getUserInfo().getUid()))) {
                pendingMessages.add(chatMsg);
            }
        }
        //如果自动滚动
        else {
            //过滤名单中的用户
            if (!(VipInfoDialog.blockedUserIds != null && chatMsg.getUserInfo() != null && chatMsg.getUserInfo().getUid() != null
                    && VipInfoDialog.blockedUserIds.contains(chatMsg.getUserInfo().getUid())) && DeviceUtils.isPortrait()) {
                messages.add(chatMsg);
                chatAdapter.notifyDataSetChanged();
                scrollToBottom();
            }
        }
    }

    /**
     * 升级广播
     */
    public void onEventMainThread(UpbcEvent event) {
        UpbcBean upbcBean = event.getUpbcBean();
        addMessage(msgHelper.buildUpbcChat(upbcBean, event.getInfo()));
    }


    /**
     * 礼物广播
     */
    public void onEventMainThread(DgbcEvent event) {
        DgbcBean dgbcBean = event.getDgbcBean();
        addMessage(msgHelper.buildDgbcChat(dgbcBean, event.getInfo()));
    }


    /**
     * 开通贵族广播
     */
    public void onEventMainThread(AnbcEvent event) {
        if (event.getAnbcBean() != null) {
            MasterLog.g(TAG, "DanmuConnectEvent收到了消息：" + event.getAnbcBean().toString());
            RoomInfoBean roomInfoBean = null;
            // The room id comes from the hosting activity. With any other host roomInfoBean stays
            // null and the broadcast is dropped.
            if (context instanceof PlayerActivity) {
                roomInfoBean = ((PlayerActivity) context).roomInfo;
            } else if (context instanceof MobilePlayerActivity) {
                roomInfoBean = ((MobilePlayerActivity) context).roomInfo;
            }
            //防止消息跨房间显示
            if (roomInfoBean != null && TextUtils.equals(roomInfoBean.getRoomId(), event.getAnbcBean().getDrid())) {
                addMessage(msgHelper.buildAnbcChat(event.getAnbcBean()));
            }
        }
    }


    public void onEventMainThread(DanmuConnectEvent event) {
        MasterLog.g(TAG, "DanmuConnectEvent收到了消息：" + event.text);
        addMessage(msgHelper.buildTextChat(event.text, event.color));
    }


    /**
     * 清除屏幕上的消息
     */
    public void onEventMainThread(ClearMsgEvent event) {
        MasterLog.g(TAG, "DanmuConnectEvent收到了消息：clear");
        // Both the visible list and the queue are emptied. resumeAutoScroll then hides the hint,
        // flushes an empty queue and scrolls to position -1.
        messages.clear();
        pendingMessages.clear();

        chatAdapter.notifyDataSetChanged();
        this.resumeAutoScroll();
    }


    public void clear() {
        // Calls the handler directly instead of posting, so only this widget is cleared.
        onEventMainThread(new ClearMsgEvent());
    }

    public void onEventMainThread(FansBroadcastEvent event) {
        BlabBean blabBean = event.getBlabBean();
        // Only ba values "3" and "1" produce a chat; any other value is ignored.
        if (TextUtils.equals("3", blabBean.getBa()) || TextUtils.equals("1", blabBean.getBa())) {
            addMessage(msgHelper.buildBlabChat(blabBean));
        }
    }

    public void onEventMainThread(AdornFirstRecharge6Event event) {
        if (TextUtils.equals("3", event.broadcastBean.getBa()) || TextUtils.equals("1", event.broadcastBean.getBa())) {
            addMessage(msgHelper.buildFirstRechargeChat(event));
        }
    }

    public void onEventMainThread(GiftTitleBean event) {
        addMessage(msgHelper.buildGiftTitleChat(event));
    }

    public void onEventMainThread(UpGradeBean event) {
        addMessage(msgHelper.buildUpGradeChat(event));
    }

    public void onEventMainThread(NotifyGapBean event) {
        addMessage(msgHelper.buildNotifyGapChat(event));
    }

    public void onEventMainThread(RankUpBean event) {
        addMessage(msgHelper.buildRankUpChat(event));
    }


    public void onEventMainThread(OnlineGiftBean event) {
        addMessage(msgHelper.buildOnlineGiftChat(event));
    }


    /**
     * 增加礼物广播
     */
    public void onEventMainThread(RcvGiftEvent event) {
        MasterLog.g(TAG, "RcvGiftnEvent收到了消息：" + event.giftBroadcast);
        // Gifts with type "-1" are always shown.
        if (TextUtils.equals(event.giftBroadcast.getGiftType(), "-1")) {
            addMessage(msgHelper.buildGiftBroadcastChat(event.giftBroadcast));
        } else {

            long pgs = NumberUtils.toLong(event.giftBroadcast.getPc());
            String combo = event.giftBroadcast.getType();
            long hits = NumberUtils.toLong(event.giftBroadcast.getHits());
            // Otherwise, hits of 0 count as 1. A message is shown for the first hit, every tenth
            // hit, or a large pc: at least 100 when type is "2", at least 1000 when it is "1".
            // Other types are never shown. For example, type "2" with hits 7 and pc 50 is skipped,
            // while hits 20 is shown.
            hits = hits == 0 ? 1 : hits;


            if (TextUtils.equals(combo, "2")) {
                if (hits == 1 || hits % 10 == 0 || pgs >= 100L) {
                    addMessage(msgHelper.buildGiftBroadcastChat(event.giftBroadcast));
                }
            } else if (TextUtils.equals(combo, "1")) {
                if (hits == 1 || hits % 10 == 0 || pgs >= 1000L) {
                    addMessage(msgHelper.buildGiftBroadcastChat(event.giftBroadcast));
                }
            }

        }
    }


    /**
     * 房间欢迎语处理
     */
    public void onEventMainThread(RcvRoomWelcomeEvent event) {
        MasterLog.g(TAG, "RcvRoomWelcomeEvent收到了消息：" + event.welcomeMsg);
        if (event.welcomeMsg != null) {
            // A positive nl value always gives the user welcome.
            if (event.welcomeMsg.getNl() != null && NumberUtils.toInt(event.welcomeMsg.getNl()) > 0) {
                addMessage(msgHelper.buildUserWelcomeChat(event.welcomeMsg));
            } else {
                if (event.welcomeMsg.getEl() != null) {
                    // If any effect with etp "2" carries eid "1500000006", no welcome is shown at
                    // all.
                    for (EffectBean effectBean : event.welcomeMsg.getEl()) {
                        if (!TextUtils.equals(effectBean.getEtp(), "2"))
                            continue;
                        if (TextUtils.equals(effectBean.getEid(), "1500000006"))
                            return;
                    }

                    // The first etp "2" effect for which buildRoomWelcomeChat returns non-null
                    // wins. Each call builds from the whole message, so every attempt uses the
                    // same input. If all of them fail, the user welcome below is used instead.
                    for (EffectBean effectBean : event.welcomeMsg.getEl()) {
                        if (TextUtils.equals(effectBean.getEtp(), "2")) {
                            DyChatBuilder buildRoomWelcomeChat = msgHelper.buildRoomWelcomeChat(event.welcomeMsg);
                            if (buildRoomWelcomeChat != null) {
                                addMessage(buildRoomWelcomeChat);
                                return;
                            }
                        }
                    }
                }
                addMessage(msgHelper.buildUserWelcomeChat(event.welcomeMsg));
            }
        }
    }


    /**
     * 分享广播
     */
    public void onEventMainThread(ShareRoomResBean event) {
        addMessage(msgHelper.buildShareRoomChat(event));
    }

    /**
     * 手机抽奖
     */
    public void onEventMainThread(GrabBoxEvent event) {
        // Type 0 carries a box, type 1 a box danmu; any other type is ignored.
        if (event.getType() == 0) {
            GrabBoxBean grabBoxBean = event.getGrabBox();
            addMessage(msgHelper.buildGrabBoxChat(grabBoxBean));
        } else if (event.getType() == 1) {
            GrabBoxDanmuBean grabBoxDanmuBean = event.getDanmuBean();
            addMessage(msgHelper.buildGrabBoxDanmuChat(grabBoxDanmuBean));
        }
    }


    /**
     * 短视频分享
     */
    public void onEventMainThread(MomentPrevShareEvent event) {
        MomentPrevMsg prevMsg = event.getPrevMsg();
        if (prevMsg != null) {
            addMessage(msgHelper.buildMomentPrevChat(prevMsg));
        }
    }


    public void onEventMainThread(ReciverSupportBean event) {
        addMessage(msgHelper.buildStreamerLikeChat(event.getUserInfo()));
    }


    public void onEventMainThread(BlackResBean bean) {
        addMessage(msgHelper.buildBlackResChat(bean));
    }

    public void onEventMainThread(ProtectDukeBlackEvent event) {
        addMessage(msgHelper.buildProtectDukeBlackChat(event));
    }


    public void onEventMainThread(LinkMicBroadcastEvent event) {
        addMessage(msgHelper.buildLinkMicChat(event));
    }

    public void onEventMainThread(DanmuSpeakEvent event) {
        MasterLog.g(TAG, "DanmuSpeakEvent收到了消息：" + event.danmuBean.getContent());
        addMessage(msgHelper.buildDanmuChat(event.danmuBean));
    }


    public void onEventMainThread(final ScreenShotShareBean event) {
        MasterLog.g(TAG, "DanmuSpeakEvent收到了消息：" + event.getShare());
        addMessage(msgHelper.buildScreenShotChat(event));
    }


    public void onEventMainThread(BaseEvent event) {
        switch (event.getCode()) {
            // Only code 32 produces a chat, and the code itself is passed to the builder.
            case 32:
                DyChatBuilder lotteryChat = msgHelper.buildLotteryChat(event.getCode());
                if (lotteryChat != null)
                    addMessage(lotteryChat);
                break;
        }
    }


    //中奖
    public void onEventMainThread(LotteryResultEvent event) {
        addMessage(msgHelper.buildLotteryEndChat(event.getResultBean()));
    }

    //设置参考位置，贵族弹幕在此view之上
    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    /**
     * Maps attached child i to messages[firstVisible + i] and finds rows that straddle the
     * reference line. Each noble row, or fan row with float enabled, that has not been floated yet
     * is marked and collected. It then scans up to 9 rows above the first straddling row, so
     * earlier unfloated rows are included too, placed at the front in list order. The list is
     * posted even when empty.
     */
    private void checkNobleDanmuVisible() {
        if (messages == null || messages.size() == 0) {
            return;
        }
        int firstVisibleIndex = layoutManager.findFirstVisibleItemPosition();
        //第一条跨过参考线的行
        int firstHiddenIndex = -1;
        if (firstVisibleIndex < 0) return;

        List<ChatBean> needShowList = new ArrayList<>();
        for (int i = 0; i < chatList.getChildCount(); i++) {
            View view = chatList.getChildAt(i);
            //当前位置没有数据了
            if (firstVisibleIndex + i >= messages.size()) break;
            DyChatBuilder dyChat = messages.get(firstVisibleIndex + i);

            int[] chatBoundary = new int[2];
            int[] refBoundary = new int[2];
            //如果贵族弹幕没有参考view,则以列表顶部为参照
            if (targetView == null) {
                chatList.getLocationOnScreen(refBoundary);
            } else {
                targetView.getLocationOnScreen(refBoundary);
                // The reference line is the bottom edge of targetView in screen coordinates.
                refBoundary[1] += targetView.getMeasuredHeight();
            }

            //view在屏幕上的位置
            view.getLocationOnScreen(chatBoundary);


            //还没有测量的先测量
            if (view.getMeasuredHeight() == 0) {
                // measure(0, 0) is an unspecified spec in both directions, which gives a
                // not-yet-measured row its natural height.
                view.measure(0, 0);
            }

            // A row straddles the line when its top is at or above it and its bottom is at or
            // below it. For example, with the line at y=300, a row at 280 with height 40 straddles
            // it.
            if (chatBoundary[1] <= refBoundary[1] && (chatBoundary[1] + view.getMeasuredHeight()) >= refBoundary[1]) {
                if (-1 == firstHiddenIndex) {
                    firstHiddenIndex = firstVisibleIndex + i;
                }
                if ((dyChat.isNobleDanmu() || (dyChat.isFansDanmu() && dyChat.isFansFloatEnabled())) && !dyChat.isFloatShown()) {
                    MasterLog.g("ym_debug", "可见区域贵族弹或者粉丝幕滑动到顶部");
                    needShowList.add(dyChat.getChatBean());
                    // setFloatShown keeps the same row from being posted again on later scrolls.
                    dyChat.setFloatShown(true);
                }

            }
        }

        if (-1 != firstHiddenIndex) {
            // Walks down from firstHiddenIndex-1 to firstHiddenIndex-9, skipping indices outside
            // the list. Each hit is inserted at index 0, so the earliest row ends up first.
            for (int i = firstHiddenIndex - 1; i > firstHiddenIndex - 10; i--) {
                if (i >= 0 && i < messages.size()) {
                    DyChatBuilder dyChat = messages.get(i);
                    if (dyChat != null) {
                        if ((dyChat.isNobleDanmu() || (dyChat.isFansDanmu() && dyChat.isFansFloatEnabled())) && !dyChat.isFloatShown()) {
                            MasterLog.g("ym_debug", "不可见区域找到未显示悬浮层的贵族弹幕");
                            needShowList.add(0, dyChat.getChatBean());
                            dyChat.setFloatShown(true);
                        }
                    }
                }
            }
        }

        EventBus.getDefault().post(new NobleDanmuFloatViewEvent(needShowList));
    }

    private class SimpleItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Adds a 1dp gap below every item.
            outRect.bottom = DisPlayUtil.dip2px(context, 1.0F);
        }
    }

}
