/*
 * Stacks gift banners and queued room-welcome effects as children of one LinearLayout. A gift
 * either refreshes a matching banner, is appended while fewer than maxChildCount children exist,
 * or replaces the cheapest, lowest-type banner. addWelcomeMessage assigns each welcome message a
 * showType from 1 to 6 and queues it. showNextMessage shows the queue head one at a time, guarded
 * by displaying. The factory calls onDismiss when that view ends, which drops the head and shows
 * the next. Each child's tag is expected to hold the LiveGiftsWrapper it was built from, since the
 * gift logic reads it back.
 */
package com.dy.live.widgets.gift;

import air.tv.douyu.king.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.evmeto.lib.xdanmuku.bean.EffectBean;
import com.evmeto.lib.xdanmuku.bean.RoomWelcomeMsgBean;
import com.dy.live.bean.LiveGiftsWrapper;
import com.dy.live.common.GiftInfoManager;
import com.dy.live.utils.LiveViewFactory;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.NewStartConfigInfoManager;
import tv.douyu.control.manager.SharkKingConfigManager;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.GiftBean;
import tv.douyu.model.bean.WelcomeEffectBean;

public class GiftBannerView extends LinearLayout implements LiveViewFactory.onSixestDismissListener {
    private Context context;

    private boolean isVertical;

    /**
     * Overwritten in initAttributes: 3 when vertical and 2 otherwise.
     */
    private int maxChildCount = 3;

    private LiveViewFactory viewFactory;

    /**
     * The head entry stays in the list while it is on screen and is removed only in onDismiss.
     */
    private List<RoomWelcomeMsgBean> messageQueue;

    private boolean displaying = false;

    public GiftBannerView(Context context) {
        this(context, null);
    }

    public GiftBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initAttributes(attrs);
    }

    /**
     * Reads the first attribute of the styleable as the orientation flag, defaulting to vertical
     * when it is absent.
     */
    private void initAttributes(AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.gift_banner_view);
        isVertical = a.getBoolean(0, true);
        a.recycle();
        maxChildCount = isVertical ? 3 : 2;
        viewFactory = new LiveViewFactory(context);
        viewFactory.setDismissListener(this);
        messageQueue = new ArrayList<>();
    }

    /**
     * Later checks overwrite earlier ones. For example, a message whose el qualifies for type 1
     * but whose nl parses to 5 is reset to -1, then becomes 2 if the welcome effect for that level
     * has displayType "1". A ceid with a top-level effect ends as 3 whatever came before. Returns
     * true only when queued; display still needs showNextMessage.
     */
    public boolean addWelcomeMessage(RoomWelcomeMsgBean msg) {
        boolean show = false;
        // -1 means the message is not shown and is never queued.
        msg.setShowType(-1);
        //1.卡片欢迎词，此处根据服务器下发的el判断
        if (msg.getEl() != null && msg.getEl().size() != 0) {

            if (isSharkKingEffect(msg)) {
                msg.setShowType(4);
            }

            for (EffectBean mEffect : msg.getEl()) {
                //el中etp=2且eid=1500000006时显示卡片欢迎词
                if (TextUtils.equals(mEffect.getEtp(), "2") && TextUtils.equals(mEffect.getEid(), "1500000006")) {
                    msg.setShowType(1);
                }
            }
        }

        // Levels above 3 drop any type assigned from el. Only the configured welcome effect for
        // that level decides between 2, 5 and nothing.
        if (msg.getNl() != null && NumberUtils.parseInt(msg.getNl()) > 3) {
            //高贵贵族不显示普通进房效果
            msg.setShowType(-1);
            WelcomeEffectBean bean = SoraApplication.getInstance()
                    .findWelcomeEffect(msg.getNl());
            if (bean != null && TextUtils.equals(bean.getDisplayType(), "1")) {
                msg.setShowType(2);

                if (isSharkKingEffect(msg)) {
                    msg.setShowType(5);
                }
            }
        } else {

            // This branch reads getNobleLevel rather than nl, and only levels 1 and 2 with a
            // shark-king effect become type 6.
            if (msg.getNl() != null && msg.getNobleLevel() < 3 && msg.getNobleLevel() > 0) {
                if (isSharkKingEffect(msg)) {
                    msg.setShowType(6);
                }
            }

        }
        String ceid = msg.getCeid();
        Object topLevelEffect = null;
        if (ceid != null && !ceid.isEmpty()) {
            topLevelEffect = NewStartConfigInfoManager.getInstance().getTopLevelEffect(ceid);
        }

        // Overrides every type set above.
        if (topLevelEffect != null) {
            msg.setShowType(3);
        }


        if (msg.getShowType() != -1) {
            messageQueue.add(msg);
            show = true;
        }
        return show;
    }

    /**
     * True as soon as any eid in el has a welcome config in SharkKingConfigManager.
     */
    private boolean isSharkKingEffect(RoomWelcomeMsgBean msg) {
        if (msg.getEl() != null && msg.getEl().size() != 0) {
            for (EffectBean mEffect : msg.getEl()) {
                if (SharkKingConfigManager.getInstance().getWelcomeByEid(mEffect.getEid()) != null) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Does nothing while a message is displaying or the queue is empty. The head is only read
     * here, not removed.
     */
    public void showNextMessage() {
        if (messageQueue.size() > 0 && !displaying) {

            View v = null;
            if (messageQueue.get(0).getShowType() == 1) {
                v = createWelcomeView(messageQueue.get(0));
            } else if (messageQueue.get(0).getShowType() == 2) {
                v = createEffectView(messageQueue.get(0));
            } else if (messageQueue.get(0).getShowType() == 3) {
                v = createBadgeView(messageQueue.get(0));
            } else if (messageQueue.get(0).getShowType() == 4) {
                v = createBannerView(messageQueue.get(0));
            } else if (messageQueue.get(0).getShowType() == 5) {
                v = createEffectView(messageQueue.get(0));
            } else if (messageQueue.get(0).getShowType() == 6) {
                v = createBannerView(messageQueue.get(0));
            }
            // With no view, onDismiss drops the head and moves on to the next message, so one
            // unrenderable entry cannot stall the queue.
            if (v == null) {
                onDismiss();
            } else {
                addView(v, getChildCount());
                displaying = true;
            }
        }
    }

    /**
     * The order matters: a refresh of an existing banner is tried before the count check, so
     * repeat gifts never evict anything.
     */
    public void addGiftBanner(LiveGiftsWrapper lgb) {
        int existingCount = getChildCount();
        // 1.是否存在同名同礼物
        if (!updateExistingGift(existingCount, lgb)) {
            // 2.当前显示条目已满，替换低级礼物
            if (existingCount >= maxChildCount) {
                replaceLowestGift(existingCount, lgb);
            } else {
                // 3.还可以显示更多的礼物
                View v = createGiftView(lgb);
                if (v != null) {
                    addView(v);
                }
            }
        }
    }

    /**
     * The first child seeds the minimum. A later child replaces it only if its type is not higher
     * and its price is strictly lower. For example, (type 2, 100), (type 1, 50), (type 1, 80)
     * selects index 1. The new gift is dropped if its type or its price is below that minimum.
     * Otherwise, after removal, inserting at existingCount-1 puts it at the end; with 3 children
     * that is index 2.
     */
    private void replaceLowestGift(int existingCount, LiveGiftsWrapper lgb) {
        int currentType = GiftInfoManager.getInstance().getGiftType(lgb.getGiftId());
        int currentPriceCent = GiftInfoManager.getInstance().getGiftPrice(lgb.getGiftId());
        int lowestIndex = 0;
        int lowestPriceCent = 0;
        int lowestType = 0;
        int price = 0;
        int type = 0;
        for (int i = 0; i < existingCount; i++) {
            // 获得各类条目的礼物单价
            LiveGiftsWrapper wrapper = (LiveGiftsWrapper) getChildAt(i).getTag();
            type = GiftInfoManager.getInstance().getGiftType(wrapper.getGiftId());
            price = GiftInfoManager.getInstance().getGiftPrice(wrapper.getGiftId());

            if (i == 0) {
                lowestPriceCent = price;
                lowestType = type;
                lowestIndex = i;
            }

            // 得到最低级最便宜的礼物
            if (type <= lowestType && price < lowestPriceCent) {
                lowestIndex = i;
                lowestType = type;
                lowestPriceCent = price;
            }
        }
        // 替换最低级最便宜的礼物
        if (currentType < lowestType || currentPriceCent < lowestPriceCent) {
            return;
        }
        View view = createGiftView(lgb);
        if (view == null) {
            return;
        }
        View lowestView = getChildAt(lowestIndex);
        lowestView.clearAnimation();
        removeView(lowestView);
        addView(view, existingCount - 1);
    }

    /**
     * Only the first child with the same nickname and gift id is refreshed in place; false means
     * nothing matched.
     */
    private boolean updateExistingGift(int existingCount, LiveGiftsWrapper lgb) {
        boolean existing = false;

        for (int i = 0; i < existingCount; i++) {
            // 当前子项
            View child = getChildAt(i);
            // 取出对应的LiveGiftsWrapper
            LiveGiftsWrapper existingWrappers = (LiveGiftsWrapper) child.getTag();
            // 是否同名同礼物
            if (existingWrappers.getsNickName().equals(lgb.getsNickName()) && existingWrappers.getGiftId().equals(lgb.getGiftId())) {
                // 更新显示
                viewFactory.showGiftBannerView(child, lgb, this);
                existing = true;
                break;
            }
        }
        return existing;
    }

    /**
     * Gift types 1, 2 and 3 choose the factory method, with 0 passed for vertical and 1 otherwise.
     * Any other type yields null, and the caller then adds nothing.
     */
    private View createGiftView(LiveGiftsWrapper lgb) {

        View view = null;

        switch (lgb.getType()) {
            case 3:
                view = viewFactory.createGiftBanner(lgb, this, Boolean.valueOf(false), isVertical ? 0 : 1);
                break;
            case 2:
                view = viewFactory.createGiftBannerByFlag(lgb, this, false, isVertical ? 0 : 1);
                break;
            case 1:

                // hasImage stays true only when the local gift's type parses to 2 and its pc
                // exceeds 100. It also stays true if the lookup throws.
                boolean hasImage = true;
                try {
                    GiftBean localGift = GiftInfoManager.getInstance().getGift(lgb.getGiftId());
                    if (NumberUtils.parseInt(localGift.getType()) != 2 || NumberUtils.parseInt(localGift.getPc()) <= 100) {
                        hasImage = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                view = viewFactory.createGiftBannerWithEffects(lgb, this, Boolean.valueOf(hasImage), isVertical ? 0 : 1);
                break;
        }
        return view;
    }

    /**
     * The welcome-view factory methods take true for the horizontal layout, the inverse of
     * isVertical.
     */
    private View createWelcomeView(RoomWelcomeMsgBean msg) {
        return viewFactory.createSixesterBanner(msg, this, isVertical ? false : true);
    }

    private View createEffectView(RoomWelcomeMsgBean msg) {
        return viewFactory.createDukeWelcomeView(msg, this, isVertical ? false : true);
    }

    private View createBadgeView(RoomWelcomeMsgBean msg) {
        return viewFactory.createTopLevelEffectView(msg, this, isVertical ? false : true);
    }

    private View createBannerView(RoomWelcomeMsgBean msg) {
        return viewFactory.createSharkWelcomeView(msg, this, isVertical ? false : true);
    }

    /**
     * Called by the factory when a welcome view finishes. It clears the guard before popping the
     * head so that showNextMessage can run again.
     */
    @Override
    public void onDismiss() {
        displaying = false;
        if (messageQueue.size() > 0) {
            messageQueue.remove(0);
        }
        if (messageQueue.size() > 0) {
            showNextMessage();
        }
    }
}
