/*
 * Runs a live-room message helper with a danmu list of chat lines and system notices, a scrolling
 * gift list, and a small floating list of notable gifts, all fed by the room-message callbacks
 * that DanmuActivity invokes. Each callback builds a ChatBean or LiveGiftsWrapper and hands it to
 * appendDanmu or addGiftEntry, or sends it through MSG_ADD_GIFT on the shared handler to
 * addFloatGift; list changes are posted to that handler before the adapters are notified.
 * handleMessage2 drives a once-per-second live-duration label between onStart and onStop, the
 * timed removal of floating gifts, and a delayed orientation tip. The backing lists are fields, so
 * onConfigurationChanged rebuilds layout, views and adapters over the same data.
 */
package com.dy.live.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import air.tv.douyu.king.R;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.xdanmuku.bean.AdminBean;
import com.evmeto.lib.xdanmuku.bean.AnbcBean;
import com.evmeto.lib.xdanmuku.bean.BlabBean;
import com.evmeto.lib.xdanmuku.bean.BlackResBean;
import com.evmeto.lib.xdanmuku.bean.CategoryHornBean;
import com.evmeto.lib.xdanmuku.bean.DanmukuBean;
import com.evmeto.lib.xdanmuku.bean.DayRankListChangeBean;
import com.evmeto.lib.xdanmuku.bean.DeserveBean;
import com.evmeto.lib.xdanmuku.bean.EmperorPushBean;
import com.evmeto.lib.xdanmuku.bean.EnergyTaskBean;
import com.evmeto.lib.xdanmuku.bean.EnergyTaskListBean;
import com.evmeto.lib.xdanmuku.bean.EnergyTaskStatusBean;
import com.evmeto.lib.xdanmuku.bean.FansRankBean;
import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.GiftGlobalBean;
import com.evmeto.lib.xdanmuku.bean.GiftNewBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.GiftTitleBean;
import com.evmeto.lib.xdanmuku.bean.LotteryAcInfoBean;
import com.evmeto.lib.xdanmuku.bean.LotteryCheckBean;
import com.evmeto.lib.xdanmuku.bean.LotteryEndBean;
import com.evmeto.lib.xdanmuku.bean.LotteryStartBean;
import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean;
import com.evmeto.lib.xdanmuku.bean.MuteInfoBean;
import com.evmeto.lib.xdanmuku.bean.QuestionResultBean;
import com.evmeto.lib.xdanmuku.bean.RankListBean;
import com.evmeto.lib.xdanmuku.bean.RankUpBean;
import com.evmeto.lib.xdanmuku.bean.RoomSuperMessageBean;
import com.evmeto.lib.xdanmuku.bean.RoomWelcomeMsgBean;
import com.evmeto.lib.xdanmuku.bean.ShareRoomResBean;
import com.evmeto.lib.xdanmuku.bean.ShowQuestionBean;
import com.evmeto.lib.xdanmuku.bean.SuperDanmuBean;
import com.evmeto.lib.xdanmuku.bean.SupportBean;
import com.evmeto.lib.xdanmuku.bean.UpGradeBean;
import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.dy.live.adapter.HelperDanmuAdapter;
import com.dy.live.bean.LiveGiftsWrapper;
import com.dy.live.bean.RoomBean;
import com.dy.live.common.AppConfigManager;
import com.dy.live.common.GiftInfoManager;
import com.dy.live.common.RankInfoManager;
import com.dy.live.utils.DUtils;
import com.dy.live.utils.DanmuUtils;
import com.dy.live.utils.UIUtils;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;

import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.ChatBeanUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.ChatBean;
import tv.douyu.model.bean.UserInfoBean;
import tv.douyu.view.activity.AuthorWebActivity;
import tv.douyu.view.eventbus.BoxResultsEvent;

public class DanmuHelperActivity extends DanmuActivity {

    private TextView danmuFoldToggle, giftFoldToggle, vibrateToggle,
            liveTimeText, autoScrollToggle, liveCountText, unreadCountText;


    private ListView danmuListView, giftListView, giftFloatListView;

    private FrameLayout danmuArea, giftArea, orientationTipLayout;

    /**
     * Holds the helper settings read on each danmu and gift: minimum level, deserve level, status
     * limit, spam filter, and the vibration toggle and thresholds.
     */
    private AppConfigManager appConfigManager;

    /**
     * Display text for each danmu row; index i here must match index i in danmuBeans, because a
     * row click looks up danmuBeans.get(position). Both lists are appended together, in
     * appendDanmu and in onAppNotInstalled.
     */
    private ArrayList<CharSequence> danmuTexts = new ArrayList<>();

    /**
     * Source ChatBean for each danmu row, or null for system and status lines, which makes those
     * rows ignore clicks.
     */
    private ArrayList<ChatBean> danmuBeans = new ArrayList<>();

    /**
     * Backs giftAdapter; every deserve and every new-format gift broadcast is appended here.
     */
    private ArrayList<LiveGiftsWrapper> giftWrappers = new ArrayList<>();

    /**
     * Backs giftFloatAdapter; holds recent notable gifts, capped by addFloatGift and emptied one
     * by one by MSG_REMOVE_FLOAT_GIFT.
     */
    private ArrayList<LiveGiftsWrapper> giftFloatWrappers = new ArrayList<>();

    private HelperDanmuAdapter danmuAdapter;

    private HelperGiftAdapter giftAdapter;

    private HelperGiftAdapter giftFloatAdapter;


    /**
     * Cap passed to DUtils.removeLastItems for the floating gift list, both when adding and when
     * removing.
     */
    private static final int MAX_FLOAT_GIFTS = 3;

    /**
     * Cap passed to DUtils.removeLastItems for danmuTexts and danmuBeans before each append;
     * addGiftEntry passes the same number as a literal.
     */
    private static final int MAX_LIST_SIZE = 1000;

    private static final long SCROLL_IDLE_DELAY_MS = 1000;

    /**
     * Delay after which a shown floating gift's MSG_REMOVE_FLOAT_GIFT fires; a replaced gift gets
     * a fresh 15 s removal for the new wrapper.
     */
    private static final long GIFT_FLOAT_DURATION_MS = 15000;

    /**
     * Delay from onResume until the orientation tip is shown; onPause cancels a tip that has not
     * yet appeared.
     */
    private static final long ORIENTATION_TIP_DELAY_MS = 5000;

    /**
     * Message ids handled in handleMessage2 after the superclass has seen the message.
     */
    private static final int MSG_UPDATE_TIME = 257;

    private static final int MSG_ADD_GIFT = 258;

    private static final int MSG_REMOVE_FLOAT_GIFT = 259;

    private static final int MSG_HIDE_ORIENTATION_TIP = 260;

    private static final int MSG_SHOW_ORIENTATION_TIP = 273;

    /**
     * When true the danmu list uses TRANSCRIPT_MODE_ALWAYS_SCROLL and new lines are not counted as
     * unread; flipped by switchAutoScroll and kept across orientation changes.
     */
    private boolean autoScroll = true;

    /**
     * Danmu lines that arrived while autoScroll was off; reset to zero when the list reaches its
     * bottom or auto-scroll is turned back on.
     */
    private int unreadCount = 0;

    /**
     * Show time from the RoomBean, converted from seconds to milliseconds in initData; 0 makes the
     * duration label show the zero-length text.
     */
    private long showTimeMs = 0;

    private static final String TAG3 = "ZC_DanmuHelperActivity";

    /**
     * Room passed in the launching intent under "roomBean"; forwarded to HelperSettingsActivity
     * under the same key.
     */
    RoomBean roomBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MasterLog.c(TAG3, "[onCreate]");
        // Keeps the screen on while the helper is alive; onDestroy turns it off again.
        setKeepScreenOn(true);
        // Loads rank bitmaps before any gift row asks RankInfoManager.getRankBitmap for a sender
        // level.
        RankInfoManager.getInstance().loadRankBitmaps();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_danmu_helper_portrait;
    }

    @Override
    protected void initData() {
        super.initData();
        appConfigManager = AppConfigManager.getInstance();
        // Runs again on every orientation change, so the RoomBean and show time are re-read from
        // the same intent.
        roomBean = (RoomBean) getIntent().getSerializableExtra("roomBean");
        // Without a RoomBean there is no show time to count from, so the activity toasts and
        // finishes.
        if (roomBean == null) {
            showToast2("房间信息获取失败");
            finish();
        } else {
            // showTime is parsed as seconds and scaled to milliseconds, e.g. "1500" becomes
            // 1,500,000.
            showTimeMs = NumberUtils.parseLong(roomBean.getShowTime()) * 1000;

        }
    }

    @Override
    protected void initViews() {
        vibrateToggle = (TextView) findViewById(R.id.toggle_vibrate);
        liveTimeText = (TextView) findViewById(R.id.liveTimeLong);
        danmuFoldToggle = (TextView) findViewById(R.id.fold1);
        // All click listeners here route to onClick, which dispatches on the view id.
        danmuFoldToggle.setOnClickListener(this);
        autoScrollToggle = (TextView) findViewById(R.id.danmu_autoScroll);
        liveCountText = (TextView) findViewById(R.id.helper_LiveCount);
        danmuListView = (ListView) findViewById(R.id.helper_danmu_list);
        unreadCountText = (TextView) findViewById(R.id.msg_left);
        danmuArea = (FrameLayout) findViewById(R.id.helper_danmu_area);
        giftListView = (ListView) findViewById(R.id.helper_gift_list);
        giftFloatListView = (ListView) findViewById(R.id.helper_gift_float_list);
        giftArea = (FrameLayout) findViewById(R.id.helper_gift_area);
        orientationTipLayout = (FrameLayout) findViewById(R.id.orientation_tip_layout);
        giftFoldToggle = (TextView) findViewById(R.id.fold2);
        giftFoldToggle.setOnClickListener(this);
        vibrateToggle.setOnClickListener(this);
        findViewById(R.id.btnGotoSetting).setOnClickListener(this);
        findViewById(R.id.btnGotoRankList).setOnClickListener(this);
        findViewById(R.id.danmu_autoScroll).setOnClickListener(this);
        // Starts from the zero-length text; the first MSG_UPDATE_TIME tick replaces it.
        liveTimeText.setText(R.string.text_zero_timeLength);
        unreadCountText.setText(String.valueOf(unreadCount));
        // The label mirrors the persisted vibration setting that onClick toggles.
        vibrateToggle.setText(appConfigManager.isDhVibrateToggle() ? getString(R.string.text_vibrate_on) : getString(R.string.text_vibrate_off));
    }

    @Override
    protected void initListeners() {
        // Order matters: onShareFinish builds the danmu adapter and scroll state, then
        // releaseDanmuManager builds both gift adapters; appendDanmu, addGiftEntry and
        // addFloatGift do nothing while their adapter is still null.
        onShareFinish();
        releaseDanmuManager();
    }

    /**
     * Creates the gift and floating-gift adapters over the existing field lists, shows each list
     * only if it already has items (as after an orientation change), and opens the sender's user
     * card on item click.
     */
    private void releaseDanmuManager() {
        giftAdapter = new HelperGiftAdapter(this, giftWrappers, R.layout.layout_helper_gift_item);
        giftListView.setAdapter(giftAdapter);
        if (giftListView.getAdapter().getCount() > 0) {
            giftListView.setVisibility(View.VISIBLE);
        }
        giftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes giftWrappers directly because the adapter is backed by that
                // same list.
                showGiftSender(giftWrappers.get(position));
            }
        });
        giftFloatAdapter = new HelperGiftAdapter(this, giftFloatWrappers, R.layout.layout_helper_gift_item);
        if (giftFloatWrappers.size() > 0) {
            giftFloatListView.setVisibility(View.VISIBLE);
        }
        giftFloatListView.setAdapter(giftFloatAdapter);
        giftFloatListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showGiftSender(giftFloatWrappers.get(position));
            }
        });
    }

    /**
     * Opens the user card for a gift row's sender. Type 2 wrappers carry a DeserveBean and go
     * through buildDeserveChat; other types carry a GiftBroadcastBean. Admin and room-admin
     * senders get no card, and a null wrapper or null ChatBean does nothing.
     */
    private void showGiftSender(final LiveGiftsWrapper wrapper) {
        if (wrapper == null) {
            return;
        }
        ChatBean chatBean = null;
        if (wrapper.getType() == 2) {
            chatBean = ChatBeanUtil.buildDeserveChat(wrapper.getDeserveBean(), true);
            if (chatBean != null) {
                UserInfoBean userInfoBean = chatBean.getUserInfo();
                if (!isAdminUser(userInfoBean) && !isRoomAdmin(userInfoBean)) {
                    showUserCardDialog(userInfoBean, true);
                }
            }
        } else {
            chatBean = ChatBeanUtil.buildGiftBroadcastChat(this, wrapper.getGiftBroadcastBean());
            if (chatBean != null) {
                UserInfoBean userInfoBean = chatBean.getUserInfo();
                if (!isAdminUser(userInfoBean) && !isRoomAdmin(userInfoBean)) {
                    showUserCardDialog(userInfoBean, true);
                }
            }
        }
    }

    /**
     * Binds the danmu adapter to danmuTexts, wires row clicks and bottom detection, and applies
     * the current autoScroll state to transcript mode, toggle label and icon; when auto-scrolling
     * it jumps to the newest row.
     */
    private void onShareFinish() {
        danmuAdapter = new HelperDanmuAdapter(this, R.layout.layout_helper_danmu_item, danmuTexts);
        danmuListView.setAdapter(danmuAdapter);
        if (danmuListView.getAdapter().getCount() > 0) {
            danmuListView.setVisibility(View.VISIBLE);
        }
        danmuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes danmuBeans, which stays aligned with danmuTexts; null entries
                // are system lines and are ignored.
                ChatBean chatBean = danmuBeans.get(position);
                if (chatBean != null) {
                    UserInfoBean userInfo = chatBean.getUserInfo();
                    if (!isAdminUser(userInfo) && !isRoomAdmin(userInfo)) {
                        showUserCardDialog(userInfo, true);
                    }
                }
            }
        });
        danmuListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Both scroll callbacks clear the unread badge once the last row is fully visible,
                // whether the user scrolled there or the list moved there on its own.
                if (isAtBottom(danmuListView)) {
                    unreadCount = 0;
                    unreadCountText.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                if (isAtBottom(danmuListView)) {
                    unreadCount = 0;
                    unreadCountText.setVisibility(View.GONE);
                }
            }
        });
        // ALWAYS_SCROLL keeps the newest row in view as items are appended; DISABLED leaves the
        // scroll position where the user put it.
        danmuListView.setTranscriptMode(autoScroll ? AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL
                : AbsListView.TRANSCRIPT_MODE_DISABLED);
        autoScrollToggle.setText(autoScroll ? R.string.text_autoScroll : R.string.text_autoScroll_off);
        autoScrollToggle.setCompoundDrawables(loadDrawable(autoScroll ? R.drawable.autoscroll : R.drawable.stopscroll), null, null, null);
        autoScrollToggle.setCompoundDrawablePadding(4);
        if (autoScroll) {
            unreadCount = 0;
            if (danmuListView.getAdapter().getCount() >= 1) {
                // Selecting count - 1 scrolls to the newest row; the count check avoids
                // setSelection(-1) on an empty list.
                danmuListView.setSelection(danmuListView.getAdapter().getCount() - 1);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starts the duration ticker, which re-posts itself every second until onStop removes it.
        handler.sendEmptyMessage(MSG_UPDATE_TIME);
        // Marks the danmu connection as foreground; onStop sets it back to false.
        danmukuManager.setForeground(true);
        onAppNotInstalled();

    }

    /**
     * Posts a "connecting" system line into the danmu list with a null bean, so the row is not
     * clickable, then calls pauseDanmu; onStop makes the matching resumeDanmu call. Does nothing
     * before the danmu adapter exists.
     */
    private void onAppNotInstalled() {
        if (danmuAdapter != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Same cap handling as appendDanmu, so both lists keep the same length.
                    DUtils.removeLastItems(danmuTexts, MAX_LIST_SIZE);
                    DUtils.removeLastItems(danmuBeans, MAX_LIST_SIZE);
                    if (danmuListView.getVisibility() != View.VISIBLE) {
                        danmuListView.setVisibility(View.VISIBLE);
                    }
                    String msg = getResources().getString(R.string.text_danmu_connecting);
                    ChatBean chatBean = ChatBeanUtil.buildSystemChat(msg);
                    danmuTexts.add(chatBean.getContent());
                    danmuBeans.add(null);
                    danmuAdapter.notifyDataSetChanged();
                }
            });
            pauseDanmu();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MasterLog.c(TAG3, "[onResume]");
        // The tip appears 5 s after each resume unless onPause cancels it first.
        handler.sendEmptyMessageDelayed(MSG_SHOW_ORIENTATION_TIP, ORIENTATION_TIP_DELAY_MS);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeMessages(MSG_SHOW_ORIENTATION_TIP);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the once-per-second duration ticker started in onStart.
        handler.removeMessages(MSG_UPDATE_TIME);
        danmukuManager.setForeground(false);
        resumeDanmu();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        setKeepScreenOn(false);
    }

    /**
     * Left empty: this helper shows nothing for this event, and the same holds for each other
     * override below with an empty body.
     */
    @Override
    protected void onDanmuConnected() {
    }

    @Override
    protected void showGiftEffect(GiftBroadcastBean bean) {
    }

    @Override
    protected void showGiftBroadcastList(ArrayList<GiftBroadcastBean> giftBean) {
    }

    @Override
    protected void showBoxResults(BoxResultsEvent event) {
    }

    @Override
    protected void showBlabMessage(BlabBean message) {
    }

    @Override
    protected void showAnchorInfo() {
    }

    @Override
    protected void showQuestion(ShowQuestionBean bean) {
    }

    @Override
    protected void showQuestionResult(QuestionResultBean bean) {
    }

    @Override
    protected void showLotteryCheck(LotteryCheckBean bean) {
    }

    @Override
    protected void showLotteryStart(LotteryStartBean bean) {
    }

    @Override
    protected void showLotteryEnd(LotteryEndBean bean) {
    }

    @Override
    protected void showLotteryAcInfo(LotteryAcInfoBean bean) {
    }

    /**
     * A banned room ends the helper; resumeDanmu is called first, as in onStop.
     */
    @Override
    protected void onRoomBanned() {
        resumeDanmu();
        finish();
    }


    /**
     * Bounds are set from the drawable's minimum size because setCompoundDrawables, unlike the
     * intrinsic-bounds variant, draws nothing for a drawable without bounds.
     */
    private Drawable loadDrawable(int rid) {
        Drawable drawable = getResources().getDrawable(rid);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        return drawable;
    }


    /**
     * Builds the duration label text: the zero-length string when no show time was parsed,
     * otherwise UIUtils.formatDuration of the start time against the current clock.
     */
    private String createStationCallback() {
        return showTimeMs == 0 ? getResourceString(R.string.text_zero_timeLength) : UIUtils.formatDuration(showTimeMs, System.currentTimeMillis());
    }

    /**
     * Flips autoScroll. Turning it off stops transcript scrolling, so the unread badge starts
     * counting; turning it on hides and resets the badge and jumps to the newest row. onClick also
     * reaches this for the same view id.
     */
    public void switchAutoScroll(View view) {
        PointManager.getInstance().sendDot("click_pclive_msgaide_autoscroll|page_my");
        if (autoScroll) {
            danmuListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
            autoScroll = false;
            autoScrollToggle.setText(R.string.text_autoScroll_off);
            autoScrollToggle.setCompoundDrawables(loadDrawable(R.drawable.stopscroll), null, null, null);
            autoScrollToggle.setCompoundDrawablePadding(4);
        } else {
            danmuListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            autoScroll = true;
            autoScrollToggle.setText(R.string.text_autoScroll);
            autoScrollToggle.setCompoundDrawables(loadDrawable(R.drawable.autoscroll), null, null, null);
            autoScrollToggle.setCompoundDrawablePadding(4);
            unreadCountText.setVisibility(View.GONE);
            unreadCount = 0;
            if (danmuListView.getAdapter().getCount() >= 1) {
                danmuListView.setSelection(danmuListView.getAdapter().getCount() - 1);
            }
        }
    }

    /**
     * True only when the last adapter position is visible and its child ends within the list's
     * height. Example: 10 rows with positions 5 to 9 on screen give child index 9 - 5 = 4; if that
     * child's bottom is 820 px in an 800 px list, the row is cut off and the result is false. An
     * empty list has no child at the computed index, so it returns false.
     */
    private boolean isAtBottom(ListView lv) {
        boolean isAtBottom = false;
        if (lv.getLastVisiblePosition() == (lv.getCount() - 1)) {
            View lastChildView = lv.getChildAt(lv.getLastVisiblePosition() - lv.getFirstVisiblePosition());
            if (lastChildView != null) {
                if (lv.getHeight() >= lastChildView.getBottom()) {
                    isAtBottom = true;
                }
            }
        }
        return isAtBottom;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(R.layout.activity_danmu_helper_landscape);
        } else {
            setContentView(R.layout.activity_danmu_helper_portrait);
        }
        initStatusBar();
        initCloseButton();
        initData();
        initViews();
        initListeners();
    }

    public void gotoSettings(View view) {
        // Opens HelperSettingsActivity with the same RoomBean; the settings it edits are read
        // through AppConfigManager by showDanmu and onGiftNewBroadcast.
        PointManager.getInstance().sendDot("click_pclive_msgaide_msgsetting|page_my");
        Intent intent = new Intent(this, HelperSettingsActivity.class);
        intent.putExtra("roomBean", roomBean);
        startActivity(intent);
    }

    public void gotoGiftHelperActivity(View view) {
        // Opens the contribution-ranking tab for the current user id taken from UserInfoManger.
        AuthorWebActivity.startPageWithTab(DanmuHelperActivity.this, "贡献榜", 3, UserInfoManger.getInstance().getUserId(), "2");
    }

    /**
     * Appends one danmu line on the handler: hands both lists and the 1000 cap to
     * DUtils.removeLastItems, makes the list visible, adds the text and its bean (null for system
     * notices) at matching indices, and notifies the adapter. Because of the post, callers may be
     * on any thread; nothing happens before onShareFinish has created the adapter.
     */
    private void appendDanmu(final ChatBean message, final SpannableStringBuilder ssb) {
        if (danmuAdapter != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    DUtils.removeLastItems(danmuTexts, MAX_LIST_SIZE);
                    DUtils.removeLastItems(danmuBeans, MAX_LIST_SIZE);
                    if (danmuListView.getVisibility() != View.VISIBLE) {
                        danmuListView.setVisibility(View.VISIBLE);
                    }
                    MasterLog.c(TAG3, "post [appendTextView] content:" + ssb);
                    danmuTexts.add(ssb);
                    danmuBeans.add(message);
                    danmuAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    private void addGiftEntry(final LiveGiftsWrapper wrapper) {
        if (giftAdapter != null) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    // Same cap of 1000 as MAX_LIST_SIZE, applied before the new wrapper is added.
                    DUtils.removeLastItems(giftWrappers, 1000);
                    giftWrappers.add(wrapper);
                    if (giftListView.getVisibility() != View.VISIBLE) {
                        giftListView.setVisibility(View.VISIBLE);
                    }
                    giftAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Shows a gift in the floating list. An empty list takes it directly; otherwise an entry with
     * the same sender nickname and gift name is replaced in place, and only a new pair is appended
     * and the list capped at three. Each path that shows a wrapper schedules its own
     * MSG_REMOVE_FLOAT_GIFT 15 s later. It runs from handleMessage2, so it touches the list on the
     * handler's thread.
     */
    private void addFloatGift(LiveGiftsWrapper wrapper) {
        if (giftFloatAdapter != null) {
            if (giftFloatWrappers.size() == 0) {
                /** 无就直接显示 **/
                giftFloatWrappers.add(wrapper);
                giftFloatAdapter.notifyDataSetChanged();
                if (giftFloatListView.getVisibility() != View.VISIBLE) {
                    giftFloatListView.setVisibility(View.VISIBLE);
                }
                // The removal message carries this wrapper object so removeFloatGift can find the
                // same entry later.
                handler.sendMessageDelayed(handler.obtainMessage(MSG_REMOVE_FLOAT_GIFT, wrapper), GIFT_FLOAT_DURATION_MS);
            } else {
                /** 已有赠送者的礼物就替换 **/
                boolean result = replaceFloatGift(wrapper);
                /** 没有该赠送者的礼物 添加 **/
                if (!result) {
                    giftFloatWrappers.add(wrapper);
                    // Cap applied after adding, with MAX_FLOAT_GIFTS of 3.
                    DUtils.removeLastItems(giftFloatWrappers, MAX_FLOAT_GIFTS);
                    giftFloatAdapter.notifyDataSetChanged();
                    if (giftFloatListView.getVisibility() != View.VISIBLE) {
                        giftFloatListView.setVisibility(View.VISIBLE);
                    }
                    handler.sendMessageDelayed(handler.obtainMessage(MSG_REMOVE_FLOAT_GIFT, wrapper), GIFT_FLOAT_DURATION_MS);
                }
            }
        }
    }

    /**
     * Removes the wrapper carried by a timed MSG_REMOVE_FLOAT_GIFT using ArrayList.remove(Object),
     * which matches by equals, refreshes the adapter, and hides the list with INVISIBLE, keeping
     * its space, once nothing is left.
     */
    private void removeFloatGift(LiveGiftsWrapper wrapper) {
        if (giftFloatAdapter != null) {
            DUtils.removeLastItems(giftFloatWrappers, MAX_FLOAT_GIFTS);
            giftFloatWrappers.remove(wrapper);
            if (giftFloatAdapter != null) {
                giftFloatAdapter.notifyDataSetChanged();
                if (giftFloatWrappers.size() == 0) {
                    giftFloatListView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    protected void showConnectStatus(int status, String msg) {
        showLongToast(msg);
        ChatBean chatBean = ChatBeanUtil.buildColoredChat(msg, getResources().getColor(R.color.orange_color));
        SpannableStringBuilder ssb = chatBean.getContent();
        if (ssb != null) {
            appendDanmu(null, ssb);
        }
    }

    @Override
    public void showDanmuMessage(int messageId, String msg) {
        // Appends the message as an orange system line with no clickable sender.
        ChatBean chatBean = ChatBeanUtil.buildColoredChat(msg, getResources().getColor(R.color.orange_color));
        appendDanmu(null, chatBean.getContent());
    }

    @Override
    protected void updateHeat(int heat, final String text) {
        // Posts the text to the handler so the view update runs on the handler's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                liveCountText.setText(text);
            }
        });
    }

    @Override
    protected void onRoomClosed() {
    }

    @Override
    protected void onStreamError() {
    }

    @Override
    protected void onConnectLost() {
    }

    @Override
    protected void showRoomWelcome(RoomWelcomeMsgBean bean) {
        // Welcome messages go into the danmu list as non-clickable lines; a null ChatBean or null
        // content is skipped.
        ChatBean chatBean = ChatBeanUtil.buildWelcomeChat(this, bean);
        if (chatBean != null) {
            SpannableStringBuilder ssb = chatBean.getContent();
            if (ssb != null) {
                appendDanmu(null, ssb);
            }
        }
    }

    @Override
    protected void showDeserve(DeserveBean bean) {
        LiveGiftsWrapper wrapper = new LiveGiftsWrapper(bean);
        // Every deserve goes into the scrolling gift list, whatever its gift id.
        addGiftEntry(wrapper);
        // Gift id 10003 is the only deserve gift that also goes to the float list; the message
        // carries the wrapper built from the DeserveBean.
        int id = NumberUtils.parseInt(wrapper.getGiftId());
        if (id == 10003) {
            handler.sendMessage(handler.obtainMessage(MSG_ADD_GIFT, wrapper));
        }
    }

    @Override
    protected void onGiftNewBroadcast(GiftNewBroadcastBean broadcastBean) {
        super.onGiftNewBroadcast(broadcastBean);
        // Converts the new broadcast format to a GiftBroadcastBean, which the gift type and price
        // lookups and the wrapper then use.
        GiftBroadcastBean giftBroadcastBean = MessagePack.toGiftBroadcastFromNew(broadcastBean);
        /** 监听礼物震动配置 **/
        int type = GiftInfoManager.getInstance().getGiftType(giftBroadcastBean.getGfid());
        int price = GiftInfoManager.getInstance().getGiftPrice(giftBroadcastBean.getGfid());
        // Vibration thresholds differ by type: type 1 compares the price with getDhVMinYuwan
        // directly, type 2 with getDhVMinYuchi times 100, so a setting of 5 needs a price of at
        // least 500.
        if (appConfigManager.isDhVibrateToggle()) {
            if (type == 1 && price >= appConfigManager.getDhVMinYuwan()) {
                vibrate2();
            }
            if (type == 2 && price >= (appConfigManager.getDhVMinYuchi() * 100)) {
                vibrate2();
            }
        }
        LiveGiftsWrapper wrapper = new LiveGiftsWrapper(giftBroadcastBean);
        addGiftEntry(wrapper);
        // Only type 2 gifts priced above 50 reach the floating list; a price of exactly 50 does
        // not.
        if (type == 2 && price > 50) {
            handler.sendMessage(handler.obtainMessage(MSG_ADD_GIFT, wrapper));
        }

    }

    @Override
    protected void showGiftBroadcast(final GiftBroadcastBean gbBean) {
        // Old-format gift broadcasts are only logged here; onGiftNewBroadcast feeds the gift
        // lists.
        MasterLog.c(TAG3, gbBean.toString());
    }

    @Override
    protected void showDanmu(DanmukuBean danmuBean) {
        // Filters an incoming danmu through the helper settings in order: sender level at least
        // getDhMinRank; a minimum deserve of 1, 2 or 3 requires gt at least that value; status
        // limit 201 keeps only rg 2, 4 or 5 or pg 5; the spam filter drops what onDanmu flags;
        // names in nickNames are skipped. A level-10 sender passes a minimum rank of 5, but with
        // gt 1 and a minimum deserve of 2 it is dropped.
        com.evmeto.lib.xdanmuku.bean.UserInfoBean userInfoBean = danmuBean.getUserInfo();
        if (NumberUtils.parseInt(userInfoBean.getLevel()) >= appConfigManager.getDhMinRank()) {
            if (appConfigManager.getDhMinDeserve() == 1
                    && NumberUtils.parseInt(userInfoBean.getGt()) < 1) {
                return;
            }
            if (appConfigManager.getDhMinDeserve() == 2
                    && NumberUtils.parseInt(userInfoBean.getGt()) < 2) {
                return;
            }
            if (appConfigManager.getDhMinDeserve() == 3
                    && NumberUtils.parseInt(userInfoBean.getGt()) < 3) {
                return;
            }
            if (appConfigManager.getDhStatusLimit() == 201 && (
                    !userInfoBean.getRg().equals("2") &&
                            !userInfoBean.getRg().equals("4") &&
                            !userInfoBean.getRg().equals("5") &&
                            !userInfoBean.getPg().equals("5"))) {
                return;
            }
            if (appConfigManager.isDhFilterToggle() && onDanmu(danmuBean)) {
                return;
            }
            if (!nickNames.contains(userInfoBean.getName())) {
                ChatBean chatBean = ChatBeanUtil.buildDanmakuChat(this, danmuBean, true);
                appendDanmu(chatBean, chatBean.getContent());
                // The unread badge counts only lines that arrive while auto-scroll is off; past 99
                // it shows the overflow text instead of the number, so the 100th unread line
                // switches it. This post is queued after appendDanmu's, so it runs after the line
                // is added.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!autoScroll) {
                            unreadCount++;
                            if (unreadCount > 99) {
                                unreadCountText.setText(getResources().getString(R.string.text_danmu_overflow));
                            } else {
                                unreadCountText.setText(String.valueOf(unreadCount));
                            }
                            unreadCountText.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void showAdminNotice(AdminBean message) {
        String msg = "";
        // Group "4" with rescode "0" announces an appointment and group "1" a dismissal; any other
        // combination leaves msg empty, and that line is still appended.
        if (message.getRescode().equals("0") && message.getGroup().equals("4")) {
            msg = message.getNickname() + "被任命管理员身份";
        }
        if (message.getRescode().equals("0") && message.getGroup().equals("1")) {
            msg = message.getNickname() + "被罢免管理员身份";
        }
        ChatBean chatBean = ChatBeanUtil.buildColoredChat(msg, getResources().getColor(R.color.orange_color));
        appendDanmu(null, chatBean.getContent());
    }

    @Override
    protected void showRankUp(RankUpBean bean) {

    }

    @Override
    protected void showGiftTitle(GiftTitleBean beans) {

    }

    @Override
    protected void showUpGrade(UpGradeBean bean) {

    }

    @Override
    protected void showRankList(RankListBean bean) {

    }

    @Override
    protected void showFansRank(FansRankBean bean) {

    }

    @Override
    protected void showGiftGlobal(GiftGlobalBean bean) {

    }

    @Override
    protected void showBlackResult(BlackResBean bean) {
        // Only ret "0" is announced; otype "1" adds the acting room admin's nickname in
        // parentheses, otherwise the muter is left unnamed.
        if (TextUtils.equals(bean.getRet(), "0")) {
            String msg = "";
            if (TextUtils.equals(bean.getOtype(), "1")) {
                msg = "房管(" + bean.getSnic() + ")";
            }
            ChatBean chatBean = ChatBeanUtil.buildColoredChat("系统提示：" + bean.getDnic() + "被" + msg + "禁言", getResourceColor(R.color.orange_color));
            appendDanmu(null, chatBean.getContent());
        }
    }

    @Override
    protected void showSupport(SupportBean bean) {

    }

    @Override
    protected void showMuteInfo(MuteInfoBean bean) {
        // met is parsed as a long and formatted by Util.formatTime as the end of the site-wide
        // mute.
        ChatBean chatBean = ChatBeanUtil.buildColoredChat("你已经被全站禁言到\n" + Util.formatTime(NumberUtils.parseLong(bean.getMet())), getResourceColor(R.color.orange_color));
        appendDanmu(null, chatBean.getContent());
    }

    @Override
    protected void showDayRankChange(DayRankListChangeBean bean) {

    }

    @Override
    protected void showShareRoom(ShareRoomResBean bean) {

    }

    @Override
    protected void showMemberInfo(MemberInfoResBean bean) {

    }

    @Override
    protected void showEmperorPush(EmperorPushBean bean) {
    }

    @Override
    protected void showAnbcNotice(AnbcBean bean){

    }

    @Override
    protected void showSuperDanmu(SuperDanmuBean bean){

    }

    @Override
    protected void showRoomSuperMessage(RoomSuperMessageBean bean){

    }

    @Override
    public void handleMessage2(Message msg) {
        // The superclass sees every message first; this switch then handles the helper's own ids.
        super.handleMessage2(msg);
        switch (msg.what) {
            case MSG_UPDATE_TIME:
                liveTimeText.setText(createStationCallback());
                // Re-posting itself updates the label once a second until onStop removes
                // MSG_UPDATE_TIME.
                handler.sendEmptyMessageDelayed(MSG_UPDATE_TIME, 1000);
                break;
            case MSG_ADD_GIFT:
                // The cast expects a LiveGiftsWrapper. showDeserve also posts a wrapper under
                // this same id.
                LiveGiftsWrapper wrapper = (LiveGiftsWrapper) msg.obj;
                addFloatGift(wrapper);
                break;
            case MSG_REMOVE_FLOAT_GIFT:
                // Fires 15 s after addFloatGift or replaceFloatGift showed this wrapper.
                LiveGiftsWrapper wrapper2 = (LiveGiftsWrapper) msg.obj;
                removeFloatGift(wrapper2);
                break;
            case MSG_HIDE_ORIENTATION_TIP:
                // Clears and hides the container that showOrientationTip fills.
                if (orientationTipLayout != null) {
                    orientationTipLayout.removeAllViews();
                    orientationTipLayout.setVisibility(View.GONE);
                }
                break;
            case MSG_SHOW_ORIENTATION_TIP:
                showOrientationTip();
                break;
        }
    }

    /**
     * Looks for a floating entry with the same sender nickname and gift name; the first match is
     * overwritten in place, the adapter refreshed, and a new 15 s removal scheduled for the
     * incoming wrapper. Returns false when nothing matched, leaving the caller to append.
     */
    private boolean replaceFloatGift(LiveGiftsWrapper wrapper) {
        boolean hasReplace = false;
        for (int position = 0; position < giftFloatWrappers.size(); position++) {
            if (wrapper.getsNickName().equals(giftFloatWrappers.get(position).getsNickName()) && wrapper.getGiftName().equals(giftFloatWrappers.get(position).getGiftName())) {
                giftFloatWrappers.set(position, wrapper);
                giftFloatAdapter.notifyDataSetChanged();
                hasReplace = true;
                handler.sendMessageDelayed(handler.obtainMessage(MSG_REMOVE_FLOAT_GIFT, wrapper), GIFT_FLOAT_DURATION_MS);
                break;
            }
        }
        return hasReplace;
    }

    /**
     * Inflates the orientation tip into its container and plays the falldown animation on the
     * inner layout, which becomes visible when the animation starts; tapping the tip hides the
     * container. Each call adds another tip view to the container.
     */
    private void showOrientationTip() {
        if (orientationTipLayout != null) {
            View view = LayoutInflater.from(this).inflate(R.layout.orien_tips_view, null);
            final LinearLayout excalibur = (LinearLayout) view.findViewById(R.id.excalibur);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.falldown);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    excalibur.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            excalibur.startAnimation(animation);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    orientationTipLayout.setVisibility(View.GONE);
                }
            });
            orientationTipLayout.addView(view);
        }
    }

    /**
     * List adapter shared by the gift list and the floating list; it reads the list it was given
     * directly, so the owning code changes that list and then calls notifyDataSetChanged.
     */
    private class HelperGiftAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        private ArrayList<LiveGiftsWrapper> items;

        private int layoutRes;

        private class ViewHolder {
            ImageView levelIcon;
            ImageView giftIcon;
            TextView giftText;
        }

        public HelperGiftAdapter(Context context, ArrayList<LiveGiftsWrapper> objects, int layoutIdRes) {
            this.items = objects;
            this.layoutRes = layoutIdRes;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows reuse convertView when the list offers one; a view without a tag gets a freshly
            // looked-up holder.
            LiveGiftsWrapper wrapper = items.get(position);
            if (convertView == null) {
                convertView = inflater.inflate(layoutRes, parent, false);
            }
            ViewHolder viewHolder = null;
            if (convertView.getTag() == null) {
                viewHolder = new ViewHolder();
                viewHolder.levelIcon = (ImageView) convertView.findViewById(R.id.senderLevel);
                viewHolder.giftIcon = (ImageView) convertView.findViewById(R.id.gift_item_icon);
                viewHolder.giftText = (TextView) convertView.findViewById(R.id.gift_item_txt);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            /** 级别图设置 **/
            if (wrapper.getType() == 2) {
                viewHolder.levelIcon.setImageBitmap(RankInfoManager.getRankBitmap(wrapper.getDeserveBean().getLevel()));
                viewHolder.giftText.setText(DanmuUtils.buildDeserveMessage(wrapper.getDeserveBean(), true));
            } else {
                viewHolder.levelIcon.setImageBitmap(RankInfoManager.getRankBitmap(wrapper.getGiftBroadcastBean().getLever()));
                viewHolder.giftText.setText(DanmuUtils.buildGiftMessage(wrapper, true).getContent());
            }
            // The gift icon is looked up by gift id for both row types.
            viewHolder.giftIcon.setImageBitmap(GiftInfoManager.getInstance().getGiftBitmap(wrapper.getGiftId()));
            return convertView;
        }
    }

    private void vibrate2() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // The pattern waits 100 ms, vibrates 400 ms, pauses 100 ms and vibrates 400 ms again;
        // repeat index -1 plays it once.
        vibrator.vibrate(new long[]{100, 400, 100, 400}, -1);
    }


    /**
     * 通过获取该textView内所有字符，若全部相同且超过3个，就表示为刷屏弹幕，予以过滤；内容为空时同样过滤
     */
    private boolean onDanmu(DanmukuBean danmuBean) {
        // Worked cases: "aaaa" has length 4 and all characters equal, so it returns true and is
        // dropped; "aaa" fails the length test and "abab" stops at index 1, so both return false
        // and are kept.
        String text = danmuBean.getContent();
        if (!TextUtils.isEmpty(text)) {
            if (text.length() > 3) {
                char same = text.charAt(0);
                for (int i = 1; i < text.length(); i++) {
                    if (text.charAt(i) != same) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Fold buttons switch their area between GONE and VISIBLE and swap the label; the
        // vibration toggle persists the new setting in AppConfigManager, which onGiftNewBroadcast
        // reads on the next gift.
        int i = v.getId();
        if (i == R.id.toggle_vibrate) {
            PointManager.getInstance().sendDot("click_pclive_msgaide_giftsetting|page_my");
            if (appConfigManager.isDhVibrateToggle()) {
                appConfigManager.setDhVibrateToggle(false);
                vibrateToggle.setText(R.string.text_vibrate_off);
            } else {
                appConfigManager.setDhVibrateToggle(true);
                vibrateToggle.setText(R.string.text_vibrate_on);
            }

        } else if (i == R.id.btnGotoSetting) {
            gotoSettings(v);

        } else if (i == R.id.fold1) {
            PointManager.getInstance().sendDot("click_pclive_msgaide_msgclose|page_my");
            if (danmuArea.getVisibility() != View.GONE) {
                danmuArea.setVisibility(View.GONE);
                danmuFoldToggle.setText(R.string.text_expand);
            } else {
                danmuArea.setVisibility(View.VISIBLE);
                danmuFoldToggle.setText(R.string.text_collapse);
            }

        } else if (i == R.id.fold2) {
            PointManager.getInstance().sendDot("click_pclive_msgaide_giftclose|page_my");
            if (giftArea.getVisibility() != View.GONE) {
                giftArea.setVisibility(View.GONE);
                giftFoldToggle.setText(R.string.text_expand);
            } else {
                giftArea.setVisibility(View.VISIBLE);
                giftFoldToggle.setText(R.string.text_collapse);
            }

        } else if (i == R.id.btnGotoRankList) {
            gotoGiftHelperActivity(v);

        } else if (i == R.id.danmu_autoScroll) {
            switchAutoScroll(v);

        }
    }

    @Override
    protected void showCategoryHorn(CategoryHornBean bean) {

    }


    @Override
    protected void showEnergyTaskList(EnergyTaskListBean bean) {

    }

    @Override
    protected void showEnergyTask(EnergyTaskBean bean) {

    }

    @Override
    protected void showEnergyTaskStatus(EnergyTaskStatusBean bean) {

    }

    protected boolean isAdminUser(UserInfoBean bean) {
        // An rgValue of "5" counts as admin here, and such users get no user card; a null bean is
        // false.
        return bean != null && bean.getRgValue().equals("5");
    }

    protected boolean isRoomAdmin(UserInfoBean bean) {
        // A pg of "5" counts as room admin, and such users get no user card; a null bean is false.
        return bean != null && bean.getPg().equals("5");
    }


}
