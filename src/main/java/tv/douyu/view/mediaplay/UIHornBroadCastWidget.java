/*
 * Turns room broadcast events into styled BroadcastInfo items and shows them one after another as
 * scrolling views. The events are emperor recommendations, category rank changes, fan level-ups,
 * category horn messages and first-recharge notices. Each handler checks the prepared and
 * suppressed flags, builds the item with a builder method, tags it with a type code and sometimes
 * a mode2 value, and passes it to enqueueInfo. enqueueInfo filters by code, queues the item and
 * posts work that makes the widget visible and starts sliding or scrolling. showNextInfo picks the
 * view class from mode2, and onScrollFinished either shows the next queued item or hides the
 * widget when the queue is empty.
 */
package tv.douyu.view.mediaplay;

import air.tv.douyu.king.R;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.evmeto.lib.xdanmuku.bean.BlabBean;
import com.evmeto.lib.xdanmuku.bean.CateRankUpBean;
import com.evmeto.lib.xdanmuku.bean.CategoryHornBean;
import com.evmeto.lib.xdanmuku.bean.EmperorPushBean;
import com.orhanobut.logger.MasterLog;

import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.BroadcastInfo;
import tv.douyu.view.eventbus.AdornFirstRecharge6Event;
import tv.douyu.view.eventbus.CateRankUpEventBean;
import tv.douyu.view.eventbus.EmperorRecommendationEvent;
import tv.douyu.view.eventbus.FansBroadcastEvent;
import tv.douyu.view.eventbus.LiveGestureEvent;
import tv.douyu.view.eventbus.SyncEvent;

public class UIHornBroadCastWidget extends UIBroadcastWidget {

    /**
     * Horn type codes compared with a fan broadcast's getBa() value; only the second and third are
     * accepted there.
     */
    public static final String hornTypeOne = "1";

    public static final String hornTypeTwo = "2";

    public static final String hornTypeThree = "3";

    /**
     * When false, every event handler and show method drops incoming broadcasts; see setPrepared
     * for what clearing it discards.
     */
    private boolean prepared = true;
    /**
     * Set by sync and gesture events; while true, new broadcasts are dropped, but items already
     * queued still play.
     */
    private boolean suppressed = false;

    /**
     * Compared with a first-recharge event's getBa(); stays empty until setChannel is called.
     */
    private String channelId = "";

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isAvailable() {
        return isPrepared();
    }

    public void setPrepared(boolean prepared) {
        this.prepared = prepared;
        // Turning preparation off discards everything on screen and in the queue and resets the
        // scrolling flag, so the first item after re-enabling starts a fresh scroll.
        if (!this.prepared) {
            removeAllViews();
            clearAnimation();
            invalidate();

            LinkedList<BroadcastInfo> queue = getBroadcastInfoList();
            if (queue != null) queue.clear();
            scrolling = false;
        }
    }

    public UIHornBroadCastWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public void onEventMainThread(EmperorRecommendationEvent event) {
        if (prepared && !suppressed) {
            // Each recommendation is built twice as separate items and queued back to back, so it
            // plays two times.
            for (int i = 0; i < 2; i++) {
                BroadcastInfo broadcastInfo = buildEmperorInfo(event);
                broadcastInfo.setMode2(5);
                broadcastInfo.setType("1102");
                enqueueInfo(broadcastInfo);
            }
        }
    }

    /**
     * Returns null when the event is null. When content is present, the content text is shown with
     * the nickname highlighted; when content is empty or null, a fixed sentence is built around
     * the nickname. A missing or blank title falls back to an anonymous-emperor label in both
     * cases, and the rank-up icon is appended at the end either way.
     */
    public BroadcastInfo buildEmperorInfo(EmperorRecommendationEvent emperorRecommendationEvent){
        BroadcastInfo info = null;
        if (emperorRecommendationEvent == null) {
            MasterLog.f("EmperorRecommendationEvent", "emperorRecommendationEvent:空");

        } else if (emperorRecommendationEvent.getContent() != null&&!emperorRecommendationEvent.getContent().isEmpty()) {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            info = new BroadcastInfo(ssb);
            String[] content = new String[0];

            if (emperorRecommendationEvent.getTitle() != null && !emperorRecommendationEvent.getTitle().trim().isEmpty()) {
                // Puts the nickname in place of the placeholder, then splits on the nickname so it
                // can be drawn in its own color between the pieces. The title is matched as plain
                // text, so characters with regex meaning in a nickname do not change the split. For
                // "A {$nickname} B" with title "X", the pieces are "A " and " B", and the output
                // is "A  X B ".
                content = emperorRecommendationEvent.getContent().replaceAll("\\u007b\\u0024nickname\\u007d", Matcher.quoteReplacement(emperorRecommendationEvent.getTitle())).split(Pattern.quote(emperorRecommendationEvent.getTitle()));
            } else {
                // With no title the content text is not used at all: only the fixed anonymous line
                // is shown, and the loop below runs zero times over the empty array.
                info.appendColoredText("神秘皇帝",Color.parseColor("#ffff33"));
                info.appendColoredText(" 正在推荐本直播间上热门 ", Color.WHITE);
            }

            int sequence = 0;
            // Each piece is followed by a space, and the nickname is inserted between neighbouring
            // pieces but not after the last one.
            for (String cont : content) {
                info.appendColoredText(cont + " ", Color.WHITE);
                if (sequence < content.length - 1) {
                    info.appendColoredText(emperorRecommendationEvent.getTitle(),Color.parseColor("#ffff33"));
                }
                sequence++;
            }

            // The text built so far is passed along with the icon drawable, which is appended
            // after it.
            String dummyString = info.getContent().toString();
            info.appendTaggedImage(context, dummyString, " ", R.drawable.ic_rank_up, true);

        } else {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            info = new BroadcastInfo(ssb);

            if (emperorRecommendationEvent.getTitle() != null && !emperorRecommendationEvent.getTitle().trim().isEmpty()) {
                info.appendColoredText("皇帝 ", Color.WHITE);
                info.appendColoredText(emperorRecommendationEvent.getTitle(),Color.parseColor("#ffff33"));
            } else{
                info.appendColoredText("神秘皇帝",Color.parseColor("#ffff33"));
            }
            info.appendColoredText(" 正在推荐本直播间上热门 ", Color.WHITE);

            String dummyString = info.getContent().toString();
            info.appendTaggedImage(context, dummyString, " ", R.drawable.ic_rank_up, true);

        }
        return info;
    }

    /**
     * Only rank-up beans of type "cbcr" are shown; the bean's room id is stored as the item's user
     * name.
     */
    public void onEventMainThread(CateRankUpEventBean cateRankUpEventBean) {
        CateRankUpBean cateRankUpBean = cateRankUpEventBean.getRankUpBean();
        if (TextUtils.equals(cateRankUpBean.getType(), "cbcr")) {
            if (prepared && !suppressed) {
                BroadcastInfo broadcastInfo = buildCateRankInfo(cateRankUpBean);
                broadcastInfo.setType("1103");
                broadcastInfo.setMode2(6);
                broadcastInfo.setUserName(cateRankUpBean.getRid());

                enqueueInfo(broadcastInfo);
            }
        }
    }

    public void onEventMainThread(FansBroadcastEvent fansBroadcastEvent) {
        showFansBroadcast(fansBroadcastEvent.getBlabBean());
    }

    /**
     * Only fan broadcasts whose getBa() is horn type two or three produce an item; a null bean is
     * ignored.
     */
    public void showFansBroadcast(BlabBean blabBean) {
        if (prepared && !suppressed) {
            if (blabBean == null) return;
            if (TextUtils.equals(hornTypeThree, blabBean.getBa()) || TextUtils.equals(hornTypeTwo, blabBean.getBa())) {
                BroadcastInfo broadcastInfo = buildFansInfo(blabBean);
                broadcastInfo.setType("1104");
                broadcastInfo.setMode2(7);
                enqueueInfo(broadcastInfo);
            }
        }
    }


    public void onEventMainThread(CategoryHornBean categoryHornBean) {
        // 接收喇叭消息
        showCategoryHorn(categoryHornBean);
    }

    /**
     * Broadcasts are suppressed while not in sync. This and the gesture handler write the same
     * flag, so whichever of the two events came last decides.
     */
    public void onEventMainThread(SyncEvent syncEvent) {
        suppressed = !syncEvent.getSynced();
    }

    public void onEventMainThread(LiveGestureEvent liveGestureEvent) {
        suppressed = liveGestureEvent.getGesture();
    }

    /**
     * Category horn items get code 1101 and no mode2 value here, so they show in the plain horn
     * view.
     */
    public void showCategoryHorn(CategoryHornBean categoryHornBean) {
        if (prepared && !suppressed) {
            BroadcastInfo broadcastInfo = buildCategoryInfo(categoryHornBean);
            broadcastInfo.setType("1101");
            broadcastInfo.setUserName(categoryHornBean.getDrid());
            enqueueInfo(broadcastInfo);
        }
    }

    /**
     * Reuses the emperor builder by wrapping the push's nickname and content in a recommendation
     * event; unlike the event handler, this queues the item only once.
     */
    public void showEmperorPush(EmperorPushBean emperorPushBean) {
        if (prepared && !suppressed) {
            BroadcastInfo broadcastInfo = buildEmperorInfo(new EmperorRecommendationEvent(emperorPushBean.getNickName(), emperorPushBean.getContent()));
            broadcastInfo.setMode2(5);
            broadcastInfo.setType("1102");
            enqueueInfo(broadcastInfo);
        }
    }

    private BroadcastInfo buildCateRankInfo(CateRankUpBean cateRankUpBean) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        BroadcastInfo broadcastInfo = new BroadcastInfo(ssb);

        int colorNic = getResources().getColor(R.color.horn_nick_name);

        broadcastInfo.appendColoredText("恭喜主播", Color.WHITE);
        broadcastInfo.appendColoredText(" " + cateRankUpBean.getNick() + " ", colorNic);
        broadcastInfo.appendColoredText("在", Color.WHITE);
        broadcastInfo.appendColoredText(" " + cateRankUpBean.getCatename() + " ", colorNic);
        broadcastInfo.appendColoredText("分区排名上升到", Color.WHITE);
        // A missing or non-numeric rank parses to 0 and takes the plain branch, which still shows
        // the raw string.
        int idx = NumberUtils.parseInt(cateRankUpBean.getIdx(), 0);
        // Ranks 1 to 3 are drawn as one larger span at size 16, so rank "2" gives " 第2名 ". Any
        // other rank, for example "5", is drawn as three spans with only the number colored.
        if (idx > 0 && idx < 4) {
            broadcastInfo.appendSizedColoredText(" 第" + cateRankUpBean.getIdx() + "名 ", colorNic, 16);
        } else {
            broadcastInfo.appendColoredText("第", Color.WHITE);
            broadcastInfo.appendColoredText(cateRankUpBean.getIdx(), colorNic);
            broadcastInfo.appendColoredText("名", Color.WHITE);
        }
        // The source bean is attached to the item along with the text.
        broadcastInfo.setRankUpInfo(cateRankUpBean);

        return broadcastInfo;
    }

    private BroadcastInfo buildFansInfo(BlabBean blabBean) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        BroadcastInfo broadcastInfo = new BroadcastInfo(ssb);

        int colorNick = getResources().getColor(R.color.horn_nick_name);

        broadcastInfo.appendColoredText("恭喜", Color.WHITE);
        broadcastInfo.appendColoredText(blabBean.getNn() + " ", colorNick);
        broadcastInfo.appendColoredText("粉丝等级升至", Color.WHITE);
        broadcastInfo.appendColoredText(blabBean.getBl() + "级", colorNick);
        broadcastInfo.appendColoredText(",主播更爱你咯", Color.WHITE);

        return broadcastInfo;
    }

    /**
     * Lays out the sender nickname with a colon, the message and a full-width opening bracket,
     * then the other nickname and a room-info resource string; the bean is attached with
     * setHornInfo.
     */
    private BroadcastInfo buildCategoryInfo(CategoryHornBean categoryHornBean) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        BroadcastInfo broadcastInfo = new BroadcastInfo(ssb);

        int colorUNk = getResources().getColor(R.color.horn_nick_name);
        broadcastInfo.appendColoredText(categoryHornBean.getUnk() + ":", colorUNk);
        broadcastInfo.appendColoredText(categoryHornBean.getChatmsg() + "（", Color.WHITE);
        broadcastInfo.appendColoredText(categoryHornBean.getOnk(), colorUNk);
        broadcastInfo.appendColoredText(getResources().getString(R.string.horn_room_info), Color.WHITE);

        broadcastInfo.setHornInfo(categoryHornBean);

        return broadcastInfo;
    }

    @Override
    public boolean showNextInfo() {
        // The emptiness check runs on the calling thread, but the item is taken inside the posted
        // runnable; by then the queue may be empty, and the null case is handled there.
        boolean hasNext = !broadcastQueue.isEmpty();
        if (hasNext) {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    BroadcastInfo broadcastInfo = broadcastQueue.poll();
                    if (broadcastInfo != null) {
                        if (broadcastInfo != null && broadcastInfo.getMode2() == 5) {
                            // Mode 5 (emperor items) uses a scroll text with its own background
                            // and a scroll speed of 330 on devices reported as fast-scroll, 150
                            // otherwise.
                            UIScrollText upgradeText = new UIMobileScrollText(context);
                            // Extra width is ten times 5 dp, that is 50 dp converted to pixels.
                            upgradeText.setNeedAddWidth(DisPlayUtil.dip2px(context, 5.0F) * 10);
                            upgradeText.setBackgroundResource(R.drawable.ic_emperor_broadcast_bg);
                            upgradeText.setTag(broadcastInfo);
                            upgradeText.setSpeed(DeviceUtils.isFastScrollDevice() ? 330 : 150);
                            upgradeText.bindBroadcast(broadcastInfo, UIHornBroadCastWidget.this);
                            UIHornBroadCastWidget.this.addView(upgradeText);
                            upgradeText.startScroll();
                        } else if (broadcastInfo != null && (broadcastInfo.getMode2() == 6 ||
                                broadcastInfo.getMode2() == 7)) {
                            // Modes 6 and 7 (rank-up and fan items) use the horn view with a
                            // rank-up title icon; the second constructor argument is whether style
                            // equals 4.
                            UICateHornWidget cateHornWidget = new UICateHornWidget(context, style == 4);
                            cateHornWidget.setTitleIcon(R.drawable.ic_cate_rank_up);
                            cateHornWidget.setNeedAddWidth(DisPlayUtil.dip2px(context, 5.0F) * 10);
                            cateHornWidget.setTag(broadcastInfo);
                            cateHornWidget.bindHorn(broadcastInfo, UIHornBroadCastWidget.this);
                            UIHornBroadCastWidget.this.addView(cateHornWidget);
                            cateHornWidget.startScroll();
                        } else {
                            // Any other mode, including category horn and first-recharge items,
                            // uses the horn view with no title icon and no extra width.
                            UICateHornWidget cateHornWidget = new UICateHornWidget(context, style == 4);
                            cateHornWidget.setTag(broadcastInfo);
                            cateHornWidget.bindHorn(broadcastInfo, UIHornBroadCastWidget.this);
                            UIHornBroadCastWidget.this.addView(cateHornWidget);
                            cateHornWidget.startScroll();
                        }
                    }
                }
            });
        }

        return hasNext;
    }

    @Override
    public void enqueueInfo(BroadcastInfo broadcastInfo) {
        // Only items whose getPictures() value is 1101, 1102, 1103 or 1104 are queued; anything
        // else, including null, is dropped with no effect.
        if (broadcastInfo != null &&
                (TextUtils.equals("1103", broadcastInfo.getPictures()) ||
                        TextUtils.equals("1101", broadcastInfo.getPictures()) ||
                        TextUtils.equals("1104", broadcastInfo.getPictures())
                        || TextUtils.equals("1102", broadcastInfo.getPictures())
                )) {
            LinkedList<BroadcastInfo> queue = getBroadcastInfoList();
            queue.offer(broadcastInfo);

            // Display is started on the handler after the item is already in the queue, so the
            // view that is shown takes the item from there.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (animated) {
                        // If a slide-out is still in progress, it is abandoned and the widget is
                        // treated as not showing, so a new slide-in starts instead of waiting.
                        if (!isSlideOutFinished()) {
                            slideOutAnimation = null;
                            showing = false;
                        }

                        if (!showing) {
                            setVisibility(View.VISIBLE);
                            slideIn();
                        }
                    } else {
                        setVisibility(View.VISIBLE);

                        // Without animation, a new scroll starts only when none is running; a
                        // running scroll picks up the item in onScrollFinished.
                        if (!scrolling) {
                            startScroll();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onScrollFinished() {
        boolean hasNext = !broadcastQueue.isEmpty();
        // With an empty queue the scroll chain ends here and the widget hides, so the next
        // enqueueInfo has to restart it.
        if (!hasNext) {
            scrolling = false;
            setVisibility(GONE);
        } else {
            showNextInfo();
        }
    }

    public boolean isQueueEmpty() {
        return broadcastQueue.isEmpty();
    }

    @Override
    protected void removeFinishedViews() {
        super.removeFinishedViews();
        // Clearing scrolling after removal lets the next enqueued item start a new scroll.
        scrolling = false;
    }

    public void onEventMainThread(AdornFirstRecharge6Event event) {
        if (prepared && !suppressed) {
            // Accepted when getBa() is "3" or equals the channel id; while no channel is set, an
            // empty getBa() also matches.
            if (TextUtils.equals("3", event.broadcastBean.getBa()) || TextUtils.equals(channelId, event.broadcastBean.getBa())) {
                enqueueInfo(buildFirstRechargeInfo(event));
            }
        }
    }

    private BroadcastInfo buildFirstRechargeInfo(AdornFirstRecharge6Event event) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        BroadcastInfo broadcastInfo = new BroadcastInfo(ssb);

        broadcastInfo.appendColoredText("恭喜", Color.WHITE);
        broadcastInfo.appendColoredText(event.broadcastBean.getNn(), Color.YELLOW);
        broadcastInfo.appendColoredText("将第一次充值献给了本房间主播，并获得了首充奖励", Color.WHITE);
        // Tagged 1101 with no mode2, so it shares the category horn's view.
        broadcastInfo.setType("1101");
        return broadcastInfo;
    }

    /**
     * The given string becomes the channel id that the first-recharge handler compares against.
     */
    public void setChannel(String channelUrl) {
        channelId = channelUrl;
    }
}
