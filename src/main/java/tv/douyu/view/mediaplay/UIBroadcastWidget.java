/*
 * Shows a queue of broadcast banners for a live room: gift broadcasts, gift combos, super-admin
 * danmu, system messages, noble openings, gift banners and rank notices. Each source arrives
 * either as an EventBus event or through a public enqueue call. It is turned into a BroadcastInfo
 * holding spanned text and appended to broadcastQueue. A runnable posted to the handler then
 * either slides the widget in and starts scrolling (animated mode) or starts scrolling at once.
 * Scrolling polls one info at a time into a UIScrollText or UIMobileScrollText child, and
 * onScrollFinished either shows the next info or stops and, in animated mode, slides the widget
 * out. The showing, scrolling and slideOutAnimation fields coordinate these steps, and shield and
 * clear events prune both the queue and the child views.
 */
package tv.douyu.view.mediaplay;

import air.tv.douyu.king.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.xdanmuku.bean.AnbcBean;
import com.evmeto.lib.xdanmuku.bean.DanmukuBean;
import com.evmeto.lib.xdanmuku.bean.GiftGlobalBean;
import com.evmeto.lib.xdanmuku.bean.GiftTitleBean;
import com.evmeto.lib.xdanmuku.bean.NotifyGapBean;
import com.evmeto.lib.xdanmuku.bean.RankUpBean;
import com.evmeto.lib.xdanmuku.bean.RbceSerialBean;
import com.evmeto.lib.xdanmuku.bean.RoomSuperMessageBean;
import com.evmeto.lib.xdanmuku.bean.SuperDanmuBean;
import com.dy.live.common.GiftEffectManager;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.NobleManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.ChatBeanUtil;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.MD5;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.BroadcastInfo;
import tv.douyu.model.bean.NobleSymbolBean;
import tv.douyu.model.bean.WelcomeEffectBean;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.eventbus.AnbcEvent;
import tv.douyu.view.eventbus.BaseEvent;
import tv.douyu.view.eventbus.ShieldGiftEvent;
import tv.douyu.view.view.MyImageSpan;

public class UIBroadcastWidget extends FrameLayout {
    /**
     * Type codes stored on each BroadcastInfo; showNextInfo branches on TYPE_NOBLE and
     * TYPE_SYSTEM, and hasSystemBroadcast looks for TYPE_SYSTEM.
     */
    public static final int TYPE_GIFT = 1;
    public static final int TYPE_SUPER_DANMU = 2;
    public static final int TYPE_SYSTEM = 3;
    public static final int TYPE_NOBLE = 4;

    /**
     * Values of the style XML attribute; style decides which scroll view class is created, whether
     * noble text gets icons, and whether the widget animates.
     */
    public static final int STYLE_NONE = 0;
    public static final int STYLE_DEFAULT = 1; // 默认样式，封装广播信息，由出入场动画
    public static final int STYLE_MOBILE = 2; // 移动端样式，不需要出入场动画

    /**
     * True from the start of a slide-in until the end of a slide-out; enqueueInfo only starts a
     * new slide-in while this is false.
     */
    protected boolean showing;
    /**
     * True from startScroll until onScrollFinished finds the queue empty or a clear event arrives;
     * in non-animated mode a new info only starts the scroller while this is false.
     */
    protected boolean scrolling;
    protected Animation slideInAnimation;
    protected Animation slideOutAnimation;
    /**
     * FIFO of infos waiting to scroll; removeExpired replaces the list object, so a reference
     * taken earlier from getBroadcastInfoList no longer sees later entries.
     */
    protected LinkedList<BroadcastInfo> broadcastQueue = new LinkedList<>();
    /**
     * When false, the widget never slides in or out and stays visible; only the scroller runs.
     */
    protected boolean animated = true;
    /**
     * Five dp in pixels; showNextInfo and styleNobleView use multiples of it (4x for extra width,
     * 12x for width or height).
     */
    private int unitPadding;
    private boolean pending;

    /**
     * Indexed by a digit value, so index 0 holds the drawable for digit 0 and index 9 the drawable
     * for digit 9; appendComboDigits looks up one entry per character of the combo count.
     */
    private final int[] comboDrawables = new int[]{
            R.drawable.live_combo_0,
            R.drawable.live_combo_1,
            R.drawable.live_combo_2,
            R.drawable.live_combo_3,
            R.drawable.live_combo_4,
            R.drawable.live_combo_5,
            R.drawable.live_combo_6,
            R.drawable.live_combo_7,
            R.drawable.live_combo_8,
            R.drawable.live_combo_9
    };
    /**
     * Created on the constructing thread, so it posts to that thread's looper; all queue polling
     * and view changes run through it.
     */
    protected Handler handler = new Handler();
    protected Context context;
    protected int style;

    public UIBroadcastWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UIBroadcastWidget);
        // Reads the first attribute of the styleable; when the attribute is absent, the widget
        // falls back to STYLE_DEFAULT.
        style = typedArray.getInt(0, STYLE_DEFAULT);
        // Turns animation off for style values 2, 3 and 4; values 3 and 4 equal TYPE_SYSTEM and
        // TYPE_NOBLE, so they are compared against the style attribute as numbers.
        if (style == STYLE_MOBILE || style == TYPE_SYSTEM || style == TYPE_NOBLE) animated = false;
        unitPadding = (int) Util.dp2px(context, 5.0F);
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Drops shielded infos from both the visible children and the waiting queue, keeping the
     * remaining queue order.
     */
    public void removeExpired() {
        removeFinishedViews();
        // Builds a fresh list instead of removing entries while iterating the current one.
        LinkedList<BroadcastInfo> newQueue = new LinkedList<>();

        for (BroadcastInfo info : broadcastQueue) {
            if (!info.isShielded()) {
                newQueue.add(info);
            }
        }
        broadcastQueue = newQueue;
    }

    protected void removeFinishedViews() {
        // Children are copied first because removeView shifts child indices, and removing inside
        // an index loop would skip views.
        List<View> finishedViews = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            finishedViews.add(getChildAt(i));
        }
        for (View v : finishedViews) {
            // Every child must carry a BroadcastInfo tag, as showNextInfo sets; a child with no
            // tag would throw here.
            BroadcastInfo info = (BroadcastInfo) v.getTag();
            if (info.isShielded()) {
                v.clearAnimation();
                removeView(v);
            }
        }
    }

    public LinkedList<BroadcastInfo> getBroadcastInfoList() {
        return broadcastQueue;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is what routes the onEventMainThread handlers below to this widget; it
        // lasts only while attached.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Waiting infos are discarded on detach, but child views are left in place.
        if (broadcastQueue != null) {
            broadcastQueue.clear();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * 屏蔽礼物
     */
    public void onEventMainThread(ShieldGiftEvent event) {
        removeExpired();
    }

    /**
     * 清空队列
     */
    public void onEventMainThread(BaseEvent baseEvent) {
        // Reacts only to this one event code; every other BaseEvent is ignored.
        if (baseEvent.getCode() == 17) {
            broadcastQueue.clear();

            // Animations are cleared before removal so no removed child keeps running its
            // animation.
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).clearAnimation();
            }

            removeAllViews();

            // Only animated mode hides the widget; in non-animated mode it stays visible and
            // empty.
            if (animated) {
                setVisibility(GONE);
                showing = false;
            }

            // Resetting this lets the next enqueue start the scroller again.
            scrolling = false;
        }
    }

    /**
     * Builds one chat line: an optional role icon, then the nickname and ": " in one color, then
     * the message content in its own color. Returns null for a null bean.
     */
    private BroadcastInfo buildDanmakuInfo(DanmukuBean receiveChatMessageBean) {
        if (receiveChatMessageBean == null) {
            return null;
        } else {
            String nickName = receiveChatMessageBean.getNickName();
            // The values are read under these local names as they stand: miscLevel comes from
            // getRoomRole and roomRole comes from getPlatformRole.
            String miscLevel = receiveChatMessageBean.getUserInfo().getRoomRole();
            String roomRole = receiveChatMessageBean.getUserInfo().getPlatformRole();

            String rankText = "";
            int rankIcon = -1;
            if ("2".equals(miscLevel) || "4".equals(miscLevel)) {// 房管
                rankText = "房管";
                rankIcon = R.drawable.icon_fg;
            } else if ("5".equals(miscLevel)) {// 主播
                rankText = "主播";
                rankIcon = R.drawable.icon_zb;
            }

            // Checked after the room-role branch, so a match here replaces any icon chosen above.
            if ("5".equals(roomRole)) {// 超管
                rankText = "超管";
                rankIcon = R.drawable.icon_cg;
            }

            int color = receiveChatMessageBean.getColor(Color.BLACK);
            SpannableStringBuilder s = new SpannableStringBuilder(rankText);

            BroadcastInfo info = new BroadcastInfo(s);
            // The role text is replaced by an image span over its own characters, then two spaces
            // separate it from the nickname.
            if (!TextUtils.isEmpty(rankText)) {
                MyImageSpan imageSpan = new MyImageSpan(context, rankIcon);
                s.setSpan(imageSpan, 0, rankText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                s.append("  ");
            }
            s.append(nickName).append(": ");
            if (UserInfoManger.getInstance().isNicknameEqual(receiveChatMessageBean.getNickName())) {
                // The span covers the nickname plus the two-character ": ". Example: "房管" plus two
                // spaces plus nick "ab" plus ": " gives length 8, so the span runs from 8-2-2=4 to
                // 8.
                s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_orange)), s.length() - nickName.length() - 2, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                s.setSpan(new ForegroundColorSpan(Color.parseColor("#2b92ff")), s.length() - nickName.length() - 2, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            s.append(receiveChatMessageBean.getContent());
            // Colors just the content, starting content-length characters before the end.
            s.setSpan(new ForegroundColorSpan(color), s.length() - receiveChatMessageBean.getContent().length(), s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            return info;
        }
    }

    /**
     * While paused, the player drops system messages instead of queueing them.
     */
    public boolean isPaused() {
        return pending;
    }

    // Names the players use for the enqueue calls below.

    public void showSuperDanmu(SuperDanmuBean bean) {
        enqueueSuperDanmu(bean);
    }

    public void showSystemMessage(RoomSuperMessageBean bean) {
        enqueueSystemMessage(bean);
    }

    public void showSuperMessage(RoomSuperMessageBean bean) {
        enqueueSystemMessage(bean);
    }

    /**
     * 队列中是否有系统公告类型
     */
    public boolean hasSystemBroadcast() {
        // Linear scan of the waiting queue only; infos already scrolling as children are not
        // counted.
        Iterator<BroadcastInfo> infoIterator = getBroadcastInfoList().iterator();
        while (infoIterator.hasNext()) {
            BroadcastInfo info = infoIterator.next();
            if (info.getType() == TYPE_SYSTEM) {
                return true;
            }
        }
        return false;
    }

    /**
     * 超管弹幕
     */
    public void enqueueSuperDanmu(SuperDanmuBean chatMessageSuperDanmu) {
        BroadcastInfo item = buildSuperDanmuInfo(chatMessageSuperDanmu);
        item.setType(TYPE_SUPER_DANMU);

        // A jmptp of "0" attaches a URL target and "1" attaches a room id from getTrid; any other
        // value leaves the info with no target.
        String jmptp = chatMessageSuperDanmu.getJmptp();

        if (TextUtils.equals(jmptp, "0")) {
            item.setUrl(chatMessageSuperDanmu.getUrl());
        } else if (TextUtils.equals(jmptp, "1")) {
            item.setRoomId(chatMessageSuperDanmu.getTrid());
        }
        enqueueInfo(item);
    }

    /**
     * 系统消息
     */
    public void enqueueSystemMessage(RoomSuperMessageBean chatMessageBroadcast) {
        // buildSystemMessageInfo returns null for unknown message types, and in that case nothing
        // is queued.
        BroadcastInfo item = buildSystemMessageInfo(chatMessageBroadcast);
        if (item != null) {
            item.setMessageId(chatMessageBroadcast.getId());
            // The width is measured at 12sp plus 20dp, and then used to estimate scroll time at
            // 150 px per second.
            int textWidth = measureTextWidth(item.getText().toString());
            textWidth += DisPlayUtil.dip2px(getContext(), 20f);
            int screenWidth = DisPlayUtil.getScreenWidth(context);
            // Example: screen 1080 px and text 360 px give threshold 270+360=630 and
            // durationInScreen (1080+360)*1000/150=9600 ms.
            int threshold = screenWidth / 4 + textWidth;
            long durationInScreen = (screenWidth + textWidth) * 1000 / 150;

            // Distm is a display time in seconds. Continuing the example, "30" becomes 30000 ms,
            // which exceeds 9600, so num=(4500+270-1080)/630=3690/630=5.
            long durationInMillis = NumberUtils.parseInt(chatMessageBroadcast.getDistm()) * 1000L;
            int num = 0;
            if (durationInMillis > durationInScreen) {
                num = (int) ((durationInMillis * 150 / 1000 + screenWidth / 4 - screenWidth) / threshold);
            }

            // num stays 0 when the display time fits in one pass, so the message is queued once.
            if (num < 1) {
                item.setType(TYPE_SYSTEM);

                String jmptp = chatMessageBroadcast.getJmptp();

                if (TextUtils.equals(jmptp, "0")) {
                    item.setUrl(chatMessageBroadcast.getUrl());
                } else if (TextUtils.equals(jmptp, "1")) {
                    // For jmptp "1", the room id is taken from getUrl here, whereas the super
                    // danmu path reads it from getTrid.
                    item.setRoomId(chatMessageBroadcast.getUrl());
                }

                enqueueInfo(item);
            } else {
                List<BroadcastInfo> itemList = new ArrayList<>();
                // Each pass appends item to itemList, so the list holds item num times, and
                // enqueueInfos adds them all in one call.
                for (int i = 0; i < num; i++) {
                    buildSystemMessageInfo(chatMessageBroadcast).setMessageId(chatMessageBroadcast.getId());
                    item.setType(TYPE_SYSTEM);

                    String jmptp = chatMessageBroadcast.getJmptp();
                    if (TextUtils.equals(jmptp, "0")) {
                        item.setUrl(chatMessageBroadcast.getUrl());
                    } else if (TextUtils.equals(jmptp, "1")) {
                        item.setRoomId(chatMessageBroadcast.getUrl());
                    }

                    itemList.add(item);
                }
                enqueueInfos(itemList);
            }
        }
    }

    /**
     * 礼物广播
     *
     * @param giftGlobal 分发礼物广播到数据队列
     */
    public void onEventMainThread(GiftGlobalBean giftGlobal) {

        // Returns null when the bean says the broadcast should not be shown, and such gifts are
        // dropped.
        BroadcastInfo info = buildGiftInfo(giftGlobal);
        if (info == null) {
            return;
        }
        info.setType(TYPE_GIFT);
        info.setEs(giftGlobal.getEs());
        info.setRoomId(giftGlobal.getDrid());
        info.setGb(giftGlobal.getGb());
        enqueueInfo(info);
    }

    /**
     * 连送
     */
    public void onEventMainThread(RbceSerialBean rbceSerialBean) {
        BroadcastInfo info = buildComboInfo(rbceSerialBean);
        enqueueInfo(info);
    }

    public void onEventMainThread(AnbcEvent event) {
        if (event.getAnbcBean() != null) {
            BroadcastInfo info = buildNobleInfo(event.getAnbcBean());
            if (info != null) {
                info.setNoble(true);
                enqueueInfo(info);
            }
        }
    }

    /**
     * 礼物广播
     */
    public BroadcastInfo buildGiftInfo(GiftGlobalBean giftGlobal) {
        // A null result tells the gift handler to skip this broadcast.
        if (!giftGlobal.shouldShowBroadcast()) return null;

        SpannableStringBuilder s = new SpannableStringBuilder();
        BroadcastInfo item = new BroadcastInfo(s);
        // The context must be a PlayerActivity or a MobilePlayerActivity; otherwise the cast
        // throws. The image is scaled by density/6.
        item.appendImage("        ",
                getContext() instanceof PlayerActivity ? ((PlayerActivity) getContext()).getGiftEffectIcon(giftGlobal.getEid()) : ((MobilePlayerActivity) getContext()).getGiftEffectUrl(giftGlobal.getEid()),
                DisPlayUtil.getDensity(context) / 6f);
        item.appendText(giftGlobal.getSn(), getResources().getColor(R.color.text_color_orange));
        s.append("送给");
        item.appendText(giftGlobal.getDn(), getResources().getColor(R.color.text_color_orange));
        s.append("1个").append(giftGlobal.getGn());
        // Only gb values "0" and "1" add a closing sentence, and any other value leaves the text
        // ending at the gift name.
        if (TextUtils.equals(giftGlobal.getGb(), "0")) {
            s.append("！");
            // The "！" is appended uncolored to s, and substring(1) drops the same leading "！" so
            // only the rest of the sentence is colored.
            item.appendText("！快来围观吧~".substring(1), getResources().getColor(R.color.text_color_orange));
        } else if (TextUtils.equals(giftGlobal.getGb(), "1")) {
            s.append("！");
            item.appendText("！点击进入房间开启鱼丸宝箱~".substring(1), getResources().getColor(R.color.text_color_orange));
        }
        item.setGiftGlobal(giftGlobal);
        return item;
    }


    /**
     * 系统消息
     */
    public BroadcastInfo buildSystemMessageInfo(RoomSuperMessageBean chatMessageSystemMessage) {
        SpannableStringBuilder s = new SpannableStringBuilder();
        BroadcastInfo item = new BroadcastInfo(s);

        // The content gets the orange color, and the message type below then picks the background.
        item.appendText(chatMessageSystemMessage.getC(), getResources().getColor(R.color.text_color_orange));

        // Only types "0" and "1" produce an info, and the chosen background also drives the dot
        // reported in showNextInfo.
        if(TextUtils.equals(chatMessageSystemMessage.getmType(), "0")){
            item.setBackgroundRes(R.drawable.ic_system_broadcast_noti);
        }else if(TextUtils.equals(chatMessageSystemMessage.getmType(), "1")){
            item.setBackgroundRes(R.drawable.ic_system_broadcast_ad);
        }else {
            return null;
        }

        return item;
    }

    /**
     * 超管弹幕
     */
    public BroadcastInfo buildSuperDanmuInfo(SuperDanmuBean chatMessageSuperDanmu) {
        SpannableStringBuilder s = new SpannableStringBuilder();
        BroadcastInfo item = new BroadcastInfo(s);
        // A horn icon is placed over two spaces, followed by the content in orange.
        item.appendIcon(getContext(), "  ", R.drawable.horn_icon);
        item.appendText(chatMessageSuperDanmu.getContent(), getResources().getColor(R.color.text_color_orange));
        return item;
    }

    /**
     * 贵族广播
     */
    public BroadcastInfo buildNobleInfo(AnbcBean ninf) {
        // Without a symbol definition for the noble level, nothing is built and the event is
        // dropped after a log entry.
        NobleSymbolBean myDukeBean = NobleManager.getInstance().getSymbolBean(ninf.getNl());
        if (myDukeBean == null) {
            MasterLog.f("BroadcastInfo", "myDukeBean:空");
            return null;
        }
        BroadcastInfo broadcastInfo;

        // A non-empty donk selects the text that names the room where the noble was opened;
        // otherwise the text only says the user opened it.
        if (ninf.getDonk() != null && !ninf.getDonk().isEmpty()) {
            SpannableStringBuilder s = new SpannableStringBuilder();
            broadcastInfo = new BroadcastInfo(s);
            broadcastInfo.setUid(ninf.getUid());
            broadcastInfo.setRoomId(ninf.getDrid());
            broadcastInfo.setTs(ninf.getTs());
            broadcastInfo.setType(TYPE_NOBLE);
            broadcastInfo.setNobleLevel(NumberUtils.parseInt(ninf.getNl()));
            // Only STYLE_DEFAULT adds the rank-up icon and the symbol image (scaled by density/3);
            // other styles render text alone.
            if (style == STYLE_DEFAULT) {
                broadcastInfo.appendIcon(context, "        ", R.drawable.icon_rank_up);
                broadcastInfo.appendText(" " + ninf.getUnk(), Color.parseColor("#ffff33"));
                broadcastInfo.appendText(" 在", Color.WHITE);//255,255,255
                broadcastInfo.appendText(" " + ninf.getDonk(), Color.parseColor("#ffff33"));
                broadcastInfo.appendText(" 的直播间开通了 ", Color.WHITE);
                broadcastInfo.appendImage("  ", myDukeBean.getSymbolPic3(), DisPlayUtil.getDensity(context) / 3.0F);
                broadcastInfo.appendText(" " + myDukeBean.getSymbolName(), Color.parseColor("#ffff33"));
                // hrp "0" and "1" add different closing phrases, and any other value adds none.
                if (TextUtils.equals("0", ninf.getHrp())) {
                    broadcastInfo.appendText("，快来围观吧~", Color.WHITE);
                } else if (TextUtils.equals("1", ninf.getHrp())) {
                    broadcastInfo.appendText("，进入房间领取宝箱~", Color.WHITE);
                }
            } else {
                broadcastInfo.appendText(" " + ninf.getUnk(), Color.parseColor("#ffff33"));
                broadcastInfo.appendText(" 在", Color.WHITE);//255,255,255
                broadcastInfo.appendText(" " + ninf.getDonk(), Color.parseColor("#ffff33"));
                broadcastInfo.appendText(" 的直播间开通了", Color.WHITE);
                broadcastInfo.appendText(" " + myDukeBean.getSymbolName(), Color.parseColor("#ffff33"));
                if (TextUtils.equals("0", ninf.getHrp())) {
                    broadcastInfo.appendText("，快来围观吧~", Color.WHITE);
                } else if (TextUtils.equals("1", ninf.getHrp())) {
                    broadcastInfo.appendText("，进入房间领取宝箱~", Color.WHITE);
                }
            }
            return broadcastInfo;
        } else {
            // 开通广播
            SpannableStringBuilder s = new SpannableStringBuilder();
            broadcastInfo = new BroadcastInfo(s);
            broadcastInfo.setUid(ninf.getUid());
            broadcastInfo.setTs(ninf.getTs());
            broadcastInfo.setNobleLevel(NumberUtils.parseInt(ninf.getNl()));
            broadcastInfo.setRoomId(ninf.getDrid());
            broadcastInfo.setType(TYPE_NOBLE);

            // Same layout rule as above: icons only for STYLE_DEFAULT.
            if (style == STYLE_DEFAULT) {
                broadcastInfo.appendIcon(context, "        ", R.drawable.icon_rank_up);
                broadcastInfo.appendText(" " + ninf.getUnk(), Color.parseColor("#ffff33"));
                broadcastInfo.appendText(" 开通了 ", Color.WHITE);
                broadcastInfo.appendImage("  ", myDukeBean.getSymbolPic3(), DisPlayUtil.getDensity(context) / 3.0F);
                broadcastInfo.appendText(" " + myDukeBean.getSymbolName(), Color.parseColor("#ffff33"));
            } else {
                broadcastInfo.appendText(" " + ninf.getUnk(), Color.parseColor("#ffff33"));
                broadcastInfo.appendText(" 开通了 ", Color.WHITE);
                broadcastInfo.appendText(" " + myDukeBean.getSymbolName(), Color.parseColor("#ffff33"));
            }
            return broadcastInfo;
        }

    }

    /**
     * 连送
     */
    public BroadcastInfo buildComboInfo(RbceSerialBean rbce) {
        SpannableStringBuilder s = new SpannableStringBuilder();
        BroadcastInfo item = new BroadcastInfo(s);
        // The gift image goes over two spaces at density/6, followed by sender, "送给", receiver and
        // gift name.
        item.appendImage("  ", rbce.getGiftUrl(), DisPlayUtil.getDensity(context) / 6f);
        item.appendText(" " + rbce.getSn(), getResources().getColor(R.color.text_color_orange));
        s.append("送给");
        item.appendText(rbce.getDn(), getResources().getColor(R.color.text_color_orange));
        s.append(rbce.getGn());

        // The text is snapshotted after the gift name so the "x" image span is placed relative to
        // the current content; the digits follow it.
        String text = item.getText().toString();
        String xIconFlag = " ";
        item.addImageSpan(context, text, xIconFlag, R.drawable.live_combo_x, true);
        appendComboDigits(item, rbce.getHc());

        return item;
    }

    private void appendComboDigits(BroadcastInfo info, String hc) {
        // An empty or null hc adds no digits.
        if (!TextUtils.isEmpty(hc)) {
            int length = hc.length();
            boolean skipIconFlag = true; // 前面已经增加了 xIconFlag, 实际上在下面的 addImageSpan 不需要重复增加了
            for (int i = 0; i < length; i++) {
                // Only the first digit passes true; every later digit passes false. Example: hc
                // "12" adds live_combo_1 with true, then live_combo_2 with false.
                if (i > 0) skipIconFlag = false;
                String temp = hc.charAt(i) + "";
                // Each character is parsed on its own and used as an index into comboDrawables.
                int resId = comboDrawables[NumberUtils.parseInt(temp)];
                info.addImageSpan(context, info.getText().toString(), " ", resId, skipIconFlag);

            }
        }
    }

    /**
     * 横幅
     */
    public void onEventMainThread(GiftTitleBean banner) {
        // The banner info comes from ChatBeanUtil and is queued as is, so a null result is skipped
        // by enqueueInfo.
        BroadcastInfo item = ChatBeanUtil.buildGiftTitleBroadcast(context, banner);
        enqueueInfo(item);
    }

    /**
     * 排名升级
     */
    public void onEventMainThread(NotifyGapBean notifyGap) {
        BroadcastInfo item = buildNotifyGapInfo(notifyGap);
        enqueueInfo(item);
    }

    /**
     * Builds "继续赠送 N点 贡献值您就可以升到周榜 第M名!" behind an up icon, coloring only the points and the rank.
     */
    private BroadcastInfo buildNotifyGapInfo(NotifyGapBean notifyGap) {
        SpannableStringBuilder s = new SpannableStringBuilder();
        BroadcastInfo item = new BroadcastInfo(s);
        item.appendIcon(getContext(), "  ", R.drawable.up_icon);
        s.append("继续赠送");
        item.appendText(notifyGap.getCg() + "点", getResources().getColor(R.color.text_color_orange));
        s.append("贡献值您就可以升到周榜");
        item.appendText("第" + notifyGap.getNl() + "名", getResources().getColor(R.color.text_color_orange));
        s.append("!");
        return item;
    }

    /**
     * 排名升级
     */
    public void onEventMainThread(RankUpBean rankup) {
        BroadcastInfo item = ChatBeanUtil.buildRankUpBroadcast(context, rankup);
        enqueueInfo(item);
    }

    /**
     * Null infos are ignored. Queuing happens at once, while starting playback is deferred to a
     * posted runnable.
     */
    public void enqueueInfo(final BroadcastInfo info) {
        if (info != null) {
            getBroadcastInfoList().offer(info);// 入列

            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (animated) {
                        // A slide-out still in progress is abandoned by dropping its reference and
                        // clearing showing, so the widget slides back in.
                        if (!isSlideOutFinished()) {
                            slideOutAnimation = null;
                            showing = false;
                        }
                        // While already showing, the new info just waits, because the running
                        // scroller picks it up in onScrollFinished.
                        if (!showing) {
                            setVisibility(VISIBLE);
                            slideIn();
                        }
                    } else {
                        if (!scrolling) {
                            // 启动滚动器
                            startScroll();
                        }
                    }
                }
            });
        }
    }

    /**
     * Same start-up logic as enqueueInfo, but for a batch added in order; a null list is ignored.
     */
    private void enqueueInfos(final List<BroadcastInfo> infos) {
        if (infos != null) {
            getBroadcastInfoList().addAll(infos);// 入列

            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (animated) {
                        if (!isSlideOutFinished()) {
                            slideOutAnimation = null;
                            showing = false;
                        }
                        if (!showing) {
                            setVisibility(VISIBLE);
                            slideIn();
                        }
                    } else {
                        if (!scrolling) {
                            // 启动滚动器
                            startScroll();
                        }
                    }
                }
            });
        }
    }

    /**
     * Setting scrolling before showing the first info stops enqueue calls from starting a second
     * scroller.
     */
    public void startScroll() {
        scrolling = true;
        showNextInfo();
    }

    public boolean showNextInfo() {
        // Reports whether the queue was non-empty at call time, but the poll itself happens later
        // in the posted runnable, so a clear in between makes the runnable find nothing.
        boolean hasNextInfo = !broadcastQueue.isEmpty();
        if (hasNextInfo) {// 还有数据
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // 出列，去播放
                    BroadcastInfo info = broadcastQueue.poll();
                    if (info != null) {
                        UIScrollText scrollText = null;
                        // STYLE_MOBILE uses the mobile scroll view and styles nobles and system
                        // messages on that view; other styles color the widget itself.
                        if (style == STYLE_MOBILE) {
                            scrollText = new UIMobileScrollText(context);
                            if (info != null && info.getType() == TYPE_NOBLE) {
                                setBackground(null);
                                // Noble entries clear the widget background, add 4 units of width,
                                // and get the banner layout through styleNobleView with style 1.
                                scrollText.setNeedAddWidth(unitPadding * 4);
                                styleNobleView(STYLE_DEFAULT, info.getNobleLevel(), scrollText);
                            } else if (info.getType() == TYPE_SYSTEM) {
                                scrollText.setNeedAddWidth(unitPadding * 12);
                                scrollText.setBackgroundResource(info.getBackgroundRes());

                                // The dot sends radio_type "1" for the notice background and "2"
                                // for any other background, along with the message id.
                                if(info.getBackgroundRes() == R.drawable.ic_system_broadcast_noti){
                                    PointManager.getInstance().sendDotWithRid("show_msg_sysradio|page_studio_p",
                                            DotUtil.buildKeyValueJson(new String[]{"radio_type", "1", "radio_id", info.getMessageId()}));
                                }else{
                                    PointManager.getInstance().sendDotWithRid("show_msg_sysradio|page_studio_p",
                                            DotUtil.buildKeyValueJson(new String[]{"radio_type", "2", "radio_id", info.getMessageId()}));
                                }
                            }
                        } else {
                            scrollText = new UIScrollText(context);
                            // The background color comes from the welcome effect for the noble
                            // level; any failure, such as a missing effect or a bad color, is
                            // swallowed and the previous background stays.
                            if (info != null && info.isNoble()) {
                                scrollText.setNeedAddWidth(unitPadding * 4);
                                try {
                                    WelcomeEffectBean effectBean = SoraApplication.getInstance().findWelcomeEffect(info.getNobleLevel() + "");
                                    setBackgroundColor(Color.parseColor(effectBean.getOpenNotifyBgColor()));
                                } catch (Exception e) {
                                }
                            } else {
                                setBackgroundColor(Color.parseColor("#fee2ae"));
                            }
                        }

                        // The tag is what removeFinishedViews reads to decide whether this child
                        // is shielded.
                        scrollText.setTag(info);
                        scrollText.bindBroadcast(info, UIBroadcastWidget.this);
                        addView(scrollText);
                        scrollText.startScroll();
                    }
                }
            });
        }
        return hasNextInfo;
    }

    /**
     * Finished children are not removed here. An empty queue ends scrolling and, in animated mode,
     * starts the slide-out; otherwise the next info is shown.
     */
    public void onScrollFinished() {
        boolean hasNextInfo = !broadcastQueue.isEmpty();
        if (!hasNextInfo) {
            scrolling = false;

            if (animated) {
                slideOut();
            }
        } else {
            showNextInfo();
        }
    }

    protected void slideIn() {
        // The background is picked from the head of the queue before sliding in, so the color
        // matches the first info to scroll.
        if (broadcastQueue.size() > 0) {
            BroadcastInfo info = broadcastQueue.get(0);
            if (info != null && info.isNoble()) {
                try {
                    WelcomeEffectBean effectBean = SoraApplication.getInstance().findWelcomeEffect(info.getNobleLevel() + "");
                    setBackgroundColor(Color.parseColor(effectBean.getOpenNotifyBgColor()));
                } catch (Exception e) {
                }
            } else {
                setBackgroundColor(Color.parseColor("#fee2ae"));
            }
        }

        // Moves the widget from one full height above its place down to its place over one second.
        slideInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
        slideInAnimation.setDuration(1000);
        slideInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // showing becomes true only when the animation actually starts, not when slideIn
                // is called.
                showing = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Scrolling begins only after the slide-in finishes.
                startScroll();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(slideInAnimation);
    }

    public boolean isSlideOutFinished() {
        // Counts as finished when no slide-out was ever started or the last one has ended.
        return slideOutAnimation != null ? slideOutAnimation.hasEnded() : true;
    }

    protected void slideOut() {
        // Moves the widget up by its own height over one second; at the end it is hidden and
        // showing is cleared.
        slideOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1);
        slideOutAnimation.setDuration(1000);
        slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showing = false;
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(slideOutAnimation);
    }

    /**
     * Uses a fresh Paint at 12sp with the default typeface, so the width is an estimate used only
     * for the system message timing.
     */
    private int measureTextWidth(String text) {
        Paint paint = new Paint();
        float textSize = DisPlayUtil.sp2px(getContext(), 12);
        paint.setTextSize(textSize);
        int text_width = (int) paint.measureText(text);
        return text_width;
    }

    /**
     * 改贵族样式
     *
     * @param style 1：横幅样式
     */
    public void styleNobleView(int style, final int nl, final TextView scrollView) {
        // Only style 1 changes the view, and any other value leaves it untouched. A placeholder
        // background and a fixed left padding of 150 px are applied first.
        if (style == 1) {
            scrollView.setBackgroundResource(R.drawable.duke_broadcast_bg_temp);
            scrollView.setPadding(150, 0, unitPadding * 2, 0);
            WelcomeEffectBean effectBean = SoraApplication.getInstance().findWelcomeEffect(nl + "");
            // The remote background is cached under the gif directory with the MD5 of its URL plus
            // ".png" as the file name, so the same URL maps to the same file.
            if (effectBean != null && effectBean.getOpenNotifyBg() != null && !effectBean.getOpenNotifyBg().isEmpty()) {
                //扩展保存目录
                File bgFile = new File(GiftEffectManager.getGifDirPath()
                        + File.separator + MD5.md5(effectBean.getOpenNotifyBg()) + ".png");
                // A cached file is applied only when it decodes and carries nine-patch chunk data;
                // otherwise the placeholder background stays.
                if (bgFile.exists()) {
                    //已获得扩展路径
                    Bitmap bitmap = BitmapFactory.decodeFile(bgFile.getAbsolutePath());
                    if (bitmap != null) {
                        byte[] chunk = bitmap.getNinePatchChunk();
                        if (chunk != null) {
                            scrollView.setBackground(new NinePatchDrawable(bitmap, chunk, new Rect(), null));
                        }
                    }
                } else {
                    //扩展未下载
                    OkHttpUtils
                            .get()
                            .url(effectBean.getOpenNotifyBg())
                            .build()
                            .execute(new FileCallBack(GiftEffectManager.getGifDirPath(),
                                    MD5.md5(effectBean.getOpenNotifyBg()) + ".png") {
                                @Override
                                public void inProgress(float progress) {
                                }

                                @Override
                                public void onError(Call call, Exception e) {
                                }

                                @Override
                                public void onResponse(Object response) {
                                    // The download is written to the same cache path, so later
                                    // calls find it on disk; download errors are ignored and leave
                                    // the placeholder.
                                    applyNinePatchFile((File) response);
                                }

                                // Repeats the cached-file check on the downloaded file and applies
                                // it to the view captured when the request was made.
                                public void applyNinePatchFile(File bgFile) {
                                    Bitmap bitmap = BitmapFactory.decodeFile(bgFile.getAbsolutePath());
                                    if (bitmap != null) {
                                        byte[] chunk = bitmap.getNinePatchChunk();
                                        if (chunk != null) {
                                            NinePatchDrawable ninePatchDrawable = new NinePatchDrawable(bitmap, chunk, new Rect(), null);
                                            scrollView.setBackground(ninePatchDrawable);
                                        }
                                    }
                                }
                            });
                }
            }
            scrollView.setGravity(Gravity.CENTER_VERTICAL);
            // Height is a fixed 147 px when density is above 2, otherwise 12 units (60dp); the
            // width wraps the content.
            LayoutParams param = DisPlayUtil.getDensity(SoraApplication.getInstance()) > 2 ?
                    new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 147) :
                    new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, unitPadding * 12);

            scrollView.setLayoutParams(param);
        }
    }
}
