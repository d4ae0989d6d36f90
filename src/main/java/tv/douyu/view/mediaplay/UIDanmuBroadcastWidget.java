/*
 * Keeps five slot rows and scrolls selected live chat messages across them. While the view is
 * attached, chat events from EventBus are filtered and turned into DanmuBroadcastInfo objects by
 * buildBroadcastInfo. They wait in pendingInfos until showNextDanmu finds fewer than maxItems busy
 * slots. A started message takes a free slot from the items pool and gets a new scroll layout.
 * When the plain scroll layout finishes with useAltStart off, it calls recycleItem and then
 * showNextIfPending, which returns the slot and pulls the next queued message. activeCount and the
 * items pool together track which slots are free.
 */
package tv.douyu.view.mediaplay;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.evmeto.bridge.R;
import com.evmeto.lib.xdanmuku.bean.DanmukuBean;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicInteger;

import tv.douyu.base.AbsPlayerActivity;
import tv.douyu.control.manager.AnthorLevelManager;
import tv.douyu.control.manager.RankInfoManager;
import tv.douyu.model.bean.DanmuBroadcastInfo;
import tv.douyu.model.bean.UserInfoBean;
import tv.douyu.view.eventbus.DanmuSpeakEvent;
import tv.douyu.view.eventbus.LiveGestureEvent;

public class UIDanmuBroadcastWidget extends LinearLayout {

    /**
     * First-in, first-out queue of built messages waiting for a free slot; it is emptied on
     * detach, on hide and by clearPending.
     */
    protected LinkedList<DanmuBroadcastInfo> pendingInfos = new LinkedList<DanmuBroadcastInfo>();
    protected int maxItems = 5;  //可显示的最大item
    /**
     * Number of slots now showing a message; showNextDanmu increments it and recycleItem
     * decrements it, never below zero.
     */
    private AtomicInteger activeCount = new AtomicInteger(0);
    /**
     * Pool of free slots only. Every slot is also added as a child view once in initItems and
     * stays a child while it is busy.
     */
    protected LinkedList<UIDanmuBroadcastItem> items = new LinkedList<UIDanmuBroadcastItem>();

    /**
     * Passed to each scroll layout created here. The plain layout receives it as its useAlt flag,
     * which selects the faster speed and the window width, and stops that layout from recycling
     * its own slot.
     */
    protected boolean isNobleMode = false;

    /**
     * Set from LiveGestureEvent; while it is true, incoming chat events are dropped instead of
     * queued.
     */
    private boolean isHidden = false;

    private Context context;

    public UIDanmuBroadcastWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initItems();
    }

    /**
     * Creates maxItems slots with indices 0 to maxItems-1. recycleItem sorts on this index, so the
     * pool hands out slots in a fixed order.
     */
    protected void initItems() {
        for (int i = 0; i < maxItems; i++) {
            UIDanmuBroadcastItem item = new UIDanmuBroadcastItem(getContext());
            item.setIndex(i);
            items.add(item);
            addView(item);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow; EventBus finds the onEventMainThread
        // methods below by name and calls them on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Queued messages are dropped on detach, so nothing stale is shown if the view is attached
        // again.
        if (pendingInfos != null) {
            pendingInfos.clear();
        }
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(DanmuSpeakEvent event) {
        if (!isHidden) enqueueInfo(buildBroadcastInfo(event.danmuBean));
    }

    /**
     * A true gesture hides the whole strip and discards the queue; messages already scrolling are
     * not stopped here and simply become invisible with the view.
     */
    public void onEventMainThread(LiveGestureEvent event) {
        isHidden = event.getGesture();

        if (isHidden) {
            clearPending();
            this.setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    /**
     * A null info means buildBroadcastInfo rejected the event. Each accepted message triggers one
     * dispatch attempt; if every slot is busy, it waits until a finishing layout calls
     * showNextIfPending.
     */
    public void enqueueInfo(DanmuBroadcastInfo info) {
        if (info != null) {
            pendingInfos.offer(info);
            dispatchNext();
        }
    }

    public void dispatchNext() {
        showNextDanmu();
    }

    /**
     * Returns a slot to the pool and re-sorts the pool by ascending index, so getDanmaItem's
     * pollLast next hands out the highest free index. Example: free slots 0,1,2 and slot 4 comes
     * back; the pool becomes 0,1,2,4 and slot 4 is reused first.
     */
    public void recycleItem(UIDanmuBroadcastItem item) {
        if (activeCount.get() > 0) {
            activeCount.decrementAndGet();
        }
        items.offer(item);
        Collections.sort(items, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareByIndex((UIDanmuBroadcastItem) lhs, (UIDanmuBroadcastItem) rhs);
            }

            public int compareByIndex(UIDanmuBroadcastItem item1, UIDanmuBroadcastItem item2) {
                return item1.getIndex() - item2.getIndex();
            }
        });
    }

    public boolean showNextDanmu() {
        boolean hasPending = !pendingInfos.isEmpty();
        // Starts at most one message per call. The poll comes after the capacity check, so a
        // message stays queued while maxItems slots are busy.
        if (hasPending && activeCount.get() < maxItems) {
            activeCount.incrementAndGet();
            DanmuBroadcastInfo info = pendingInfos.poll();
            UIDanmuBroadcastItem danmaItem = getDanmaItem();

            //炫彩弹幕
            if (info.isColorful()) {
                UIColorfulDanmuScrollLayout layout = new UIColorfulDanmuScrollLayout(getContext(), isNobleMode, info.isShown());
                layout.bind(info, danmaItem, UIDanmuBroadcastWidget.this);
                layout.setGravity(Gravity.CENTER_VERTICAL);
                danmaItem.addView(layout);
                layout.startScrollAnimation(info.isShown());
            } else if (!info.isBlocked()) {
                UIDanmuScrollLayout layout = new UIDanmuScrollLayout(getContext(), info.isNoble(), isNobleMode, info.isShown());
                layout.bind(info, danmaItem, UIDanmuBroadcastWidget.this);
                layout.setGravity(Gravity.CENTER_VERTICAL);
                danmaItem.addView(layout);
                MasterLog.g("noble_danmu", "show noble danmu...");
                layout.startScroll();
            } else {
                // A blocked message is taken off the queue but never shown. Its slot and count are
                // returned at once, and this call starts no other message.
                recycleItem(danmaItem);
            }
        }
        return hasPending;
    }

    /**
     * pollLast takes the highest-index free slot from the index-sorted pool.
     */
    protected UIDanmuBroadcastItem getDanmaItem() {
        return items.pollLast();
    }

    /**
     * Called by a finished scroll layout after it has recycled its slot.
     */
    public void showNextIfPending() {
        boolean hasPending = !pendingInfos.isEmpty();
        if (hasPending) showNextDanmu();
    }

    /**
     * Returns null, which enqueueInfo ignores, for a null bean, a bean that fails shouldBroadcast,
     * or one whose text is only emoticon tags. Otherwise exactly one of the colorful, noble, fans
     * or common branches fills in the text.
     */
    protected DanmuBroadcastInfo buildBroadcastInfo(DanmukuBean bean) {
        DanmuBroadcastInfo info = null;
        if (bean != null) {
            String nickName = bean.getNickName();
            String ic = bean.getUserInfo().getIc();
            String pg = bean.getUserInfo().getPg();
            if (shouldBroadcast(bean)) {
                // Emoticon tags are stripped first, and the stripped text is written back into the
                // bean, so every later getContent call below sees the cleaned text.
                if (isBlankAfterStrip(bean)) {
                    return null;
                }
                final SpannableStringBuilder builder = new SpannableStringBuilder();
                info = new DanmuBroadcastInfo(builder);
                UserInfoBean infoBean = new UserInfoBean();
                infoBean.setContent(bean.getContent());
                // The snapshot holds the cleaned content plus the copied user fields; noble
                // messages also get uid, name, medal and role fields through copyUserInfo.
                infoBean.copyFrom(bean.getUserInfo());

                if (bean.isNobleDanma()) {
                    copyUserInfo(infoBean, bean);
                }

                info.setUserInfo(infoBean);

                //炫彩弹幕
                if (bean.isColorfulDanma()) {
                    info.setContentText(nickName + ":" + bean.getContent(), getResources().getColor(R.color.white));
                    // 炫彩弹幕颜色
                    int color = bean.getColor(0);
                    info.setColorfulColor(color);
                    //反向弹幕
                    if (context instanceof AbsPlayerActivity) {
                        boolean fansDayCompleted = ((AbsPlayerActivity) context).fansDayCompleted;
                        if (fansDayCompleted) {
                            info.setShown(!TextUtils.equals("1", bean.getRev()));
                        } else {
                            MasterLog.g("danmu-debug-", "收到反向弹幕，但是活动未开启，不显示");
                        }
                    } else {
                        info.setShown(!TextUtils.equals("1", bean.getRev()));
                    }
                } else if (bean.isNobleDanma()) {
                    //贵族弹幕
                    int color = getResources().getColor(R.color.white);
                    info.setContentText(bean.getContent(), color);
                    info.setNobleDanmu(true);
                    info.setNobleLevel(bean.getNl());
                } else if (bean.isFansDanmu()) {
                    info.setFansDanmu(true);
                    int color = bean.getColor(0);
                    info.setContentText(bean.getContent(), color);
                } else {
                    // Common messages get a header of role, title and level icons followed by the
                    // colored nickname, plus a separate message span colored by
                    // bean.getColor(0xffffffff).
                    int color = bean.getColor(getResources().getColor(air.tv.douyu.king.R.color.text_color_orange));
                    info.setCommonDanmu(true);
                    // A pg of "5" gets role icons only when the user info reports noble; any other
                    // pg always gets them.
                    if (TextUtils.equals(pg, NOBLE_CODE_5)) {
                        if (infoBean.isNoble())
                            info.addRoleIcons(getContext(), ic, pg, 0.8f);
                    } else {
                        info.addRoleIcons(getContext(), ic, pg, 0.8f);
                    }
                    info.addTitleIcon(getContext(), bean.getUserTitle(), 0.8f);

                    String levelIcon;
                    // Anchors get the anchor-level icon from their ol value; every other label,
                    // super admin included, uses the user rank icon. Example: ic "5" with pg "5"
                    // gives the super-admin label, so the rank icon is used.
                    String label = getUserRoleLabel(ic, pg);
                    if (TextUtils.equals(label, "主播")) {
                        levelIcon = AnthorLevelManager.getInstance().getIconUrl(bean.getOl());
                    } else {
                        levelIcon = RankInfoManager.getInstance(context).getIconFullUrl(bean.getUserLever());
                    }
                    infoBean.setFullLever(true);
                    infoBean.setLevel(levelIcon);
                    info.addLevelIcon("  ", levelIcon, 0.8f);
                    // 昵称
                    builder.append(nickName);
                    // The span covers only the nickname just appended, from length minus nickname
                    // length to the end.
                    builder.setSpan(new ForegroundColorSpan(color), builder.length() - nickName.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(bean.getContent());
                    // 弹幕颜色
                    int danmuColor = bean.getColor(0xffffffff);
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(danmuColor), 0, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    info.setMessage(spannableStringBuilder);
                }
            }
        }
        return info;
    }

    private boolean isBlankAfterStrip(DanmukuBean bean) {
        // Removes every [emot:word] token. Example: "[emot:dy101]hi" becomes "hi", while
        // "[emot:dy101]" becomes empty and the message is skipped.
        String strippedContent = bean.getContent().replaceAll("\\[emot:\\w+\\]", "");
        bean.setContent(strippedContent);
        return TextUtils.isEmpty(strippedContent);
    }

    /**
     * Returns early when the bean has no user info. rg is filled from the bean's ic, and extraP
     * from its noble level.
     */
    private void copyUserInfo(UserInfoBean userInfoBean, DanmukuBean danmukuBean) {
        com.evmeto.lib.xdanmuku.bean.UserInfoBean nobleContent = danmukuBean.getUserInfo();
        if (nobleContent == null) {
            return;
        }
        userInfoBean.setUid(nobleContent.getUid());
        userInfoBean.setName(nobleContent.getNickName());
        userInfoBean.setMedal(nobleContent.getGt());
        userInfoBean.setPg(nobleContent.getPg());
        userInfoBean.setRg(nobleContent.getIc());
        userInfoBean.setExtraP(danmukuBean.getNl());
        userInfoBean.setFromType(0);
    }

    /**
     * 判断一个弹幕是否应该被广播到滚动弹幕
     */
    protected boolean shouldBroadcast(DanmukuBean beans) {
        // True when ic or pg equals "5", cmt equals "3", or the bean is colorful or noble; all
        // other chat is never broadcast.
        return NOBLE_CODE_5.equals(beans.getUserInfo().getIc()) ||
                NOBLE_CODE_5.equals(beans.getUserInfo().getPg()) || beans.isColorfulDanma() ||
                NOBLE_CODE_3.equals(beans.getCmt()) || beans.isNobleDanma();
    }

    /**
     * 清除等待消息
     */
    public void clearPending() {
        if (pendingInfos != null) {
            pendingInfos.clear();
        }
    }

    // Names the scroll layouts and the player use for the calls above.

    public void releaseItem(UIDanmuBroadcastItem item) {
        recycleItem(item);
    }

    public void showNext() {
        showNextIfPending();
    }

    public void reset() {
        clearPending();
    }

    /**
     * String codes compared against ic, pg, cmt and noble levels; the scroll layout declares its
     * own copy of the same values.
     */
    protected static final String NOBLE_CODE_3 = "3";
    protected static final String NOBLE_CODE_4 = "4";
    protected static final String NOBLE_CODE_5 = "5";        //超管
    protected static final String NOBLE_CODE_6 = "6";

    /**
     * Later checks override earlier ones, so a pg of "5" wins over any ic. Example: ic "4" gives
     * 房管, ic "5" gives 主播, and any other ic with pg not "5" gives the empty label.
     */
    private String getUserRoleLabel(String ic, String pg) {
        String label = "";

        if ("2".equals(ic) || "4".equals(ic)) {
            label = "房管";
        } else if ("5".equals(ic)) {
            label = "主播";
        }

        if ("5".equals(pg)) {
            label = "超管";
        }

        return label;
    }
}
