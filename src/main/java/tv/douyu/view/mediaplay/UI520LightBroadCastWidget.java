/*
 * Shows "psb" category rank-up events as pink scrolling banners, one after another, inside a
 * broadcast widget. Event-bus callbacks turn each accepted event into a BroadcastInfo, but only
 * while the player is prepared and no gesture is active. enqueueInfo queues the item and posts
 * either a slide-in or a scroll start to the handler. showNextInfo polls one item on the handler,
 * adds a scroll-text view for it and sends an analytics dot. onScrollFinished either shows the
 * next item or hides the widget, and it resets scrolling so that a later enqueue starts a new
 * scroll.
 */
package tv.douyu.view.mediaplay;

import air.tv.douyu.king.R;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.xdanmuku.bean.CateRankUpBean;

import java.util.LinkedList;

import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.BroadcastInfo;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.eventbus.CateRankUpEventBean;
import tv.douyu.view.eventbus.LiveGestureEvent;
import tv.douyu.view.eventbus.SyncEvent;

public class UI520LightBroadCastWidget extends UIBroadcastWidget {


    public UI520LightBroadCastWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //播放器是否处于初始化完成状态
    private boolean prepared = true;


    /**
     * Set by SyncEvent and LiveGestureEvent; whichever arrived last decides. While it is true,
     * incoming rank-up events are dropped rather than queued.
     */
    private boolean gestureActive = false;


    /**
     * 设置播放器准备状态
     *
     * @param prepared
     */
    public void setPrepared(boolean prepared) {
        this.prepared = prepared;
        // Removing the views, emptying the list and clearing scrolling together means that, once
        // the player is prepared again, the next enqueue starts with an empty queue and begins a
        // new scroll.
        if (!prepared) {//播放器销毁时，移除所有views
            this.removeAllViews();
            this.clearAnimation();
            this.invalidate();
            LinkedList<BroadcastInfo> list = getBroadcastInfoList();
            if (list != null) {
                list.clear();
            }
            this.scrolling = false;
        }
    }

    public boolean isPrepared() {
        return prepared;
    }


    public void onEventMainThread(CateRankUpEventBean bean) {
        CateRankUpBean rankUpBean = bean.getRankUpBean();
        // Only rank-ups of type "psb" are handled. Mode2 8 is what makes showNextInfo build a view
        // for the item, and the room id goes into the user name field for the dot.
        if (TextUtils.equals(rankUpBean.getType(), "psb")){
            //播放器未就绪或正在手势操作时不处理也不显示
            if (prepared && !gestureActive) {
                BroadcastInfo info = createInfo(rankUpBean);
                info.setType("1105");
                info.setMode2(8);
                info.setUserName(rankUpBean.getRid());
                enqueueInfo(info);
            }
        }
    }

    public void onEventMainThread(SyncEvent event) {
        // The gesture flag is the inverse of the sync state, so an unsynced event blocks new
        // banners until a synced one arrives.
        gestureActive = !event.getSynced();
    }


    public void onEventMainThread(LiveGestureEvent event) {
        gestureActive = event.getGesture();
    }


    private BroadcastInfo createInfo(CateRankUpBean rankUpBean) {
        SpannableStringBuilder sb = new SpannableStringBuilder();

        BroadcastInfo info = new BroadcastInfo(sb);

        // The nick is placed between a leading space and fixed announcement text, and the whole
        // span is drawn in a single colour.
        info.appendText(" " + rankUpBean.getNick() + " 的直播间完成520爆灯，和心爱的主播来嘉年华约会吧！",
                Color.parseColor("#FF6CCC"));

        info.setRankUpInfo(rankUpBean);
        return info;
    }

    @Override
    public boolean showNextInfo() {

        // The result reflects the queue at call time, but the poll runs later on the handler, so
        // the item shown may be a different one or none at all.
        boolean isEmpty = broadcastQueue.isEmpty();
        final boolean canShow = !isEmpty;
        if (canShow) {
            handler.post(new Runnable() {
                @Override
                public void run() {

                    BroadcastInfo broadcastInfo = broadcastQueue.poll();
                    // A polled item whose mode2 is not 8 is still removed from the queue, but no
                    // view is added for it.
                    if (broadcastInfo != null && broadcastInfo != null && broadcastInfo.getMode2() == 8) {
                        UIScrollText textView = new UIMobileScrollText(context);
                        textView.setNeedAddWidth(10 * DisPlayUtil.dip2px(context, 5.0F));
                        textView.setBackgroundResource(R.drawable.ic_520_light_bg);
                        textView.setTag(broadcastInfo);
                        // The scroll speed is 330 in landscape and 150 in portrait.
                        textView.setSpeed(DeviceUtils.isLandscape() ? 330 : 150);
                        textView.bindBroadcast(broadcastInfo, UI520LightBroadCastWidget.this);
                        addView(textView);
                        textView.startScroll();
                        if (!TextUtils.isEmpty(broadcastInfo.getUserName())){
                            // The dot's s_type is "1" for MobilePlayerActivity, and "2" or "3" for
                            // PlayerActivity in landscape or portrait. The MobilePlayerActivity
                            // branch is checked first, and any other context sends no dot.
                            if (context instanceof MobilePlayerActivity){
                                PointManager manager = PointManager.getInstance();
                                manager.sendDotWithRid("show_valentine_sysradio_room|page_studio_l",
                                        DotUtil.buildKeyValueJson(
                                                new String[]{
                                                        "s_type",
                                                        "1",
                                                        "rid",
                                                        broadcastInfo.getUserName()
                                                }));
                            }else if (context instanceof PlayerActivity){
                                PointManager manager = PointManager.getInstance();
                                manager.sendDotWithRid("show_valentine_sysradio_room|page_studio_l",
                                        DotUtil.buildKeyValueJson(
                                                new String[]{
                                                        "s_type",
                                                        DeviceUtils.isLandscape() ? "2" : "3",
                                                        "rid",
                                                        broadcastInfo.getUserName()
                                                }));
                            }
                        }
                    }
                }
            });
        }
        return canShow;
    }


    @Override
    public void enqueueInfo(BroadcastInfo broadcastInfo) {

        if (broadcastInfo != null) {
            // Only an item whose pictures field equals "1105" is queued; any other item is ignored
            // without notice.
            if (TextUtils.equals("1105", broadcastInfo.getPictures())){
                getBroadcastInfoList().offer(broadcastInfo);
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        // An unfinished slide-out is dropped and showing is cleared, so that
                        // slideIn runs again and the banner does not end up hidden while items are
                        // waiting.
                        if (animated) {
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
                            // Checking the scrolling flag keeps repeated enqueues from starting
                            // parallel scrolls; the items already queued are picked up through
                            // onScrollFinished.
                            if (!scrolling) {
                                startScroll();
                            }
                        }
                    }
                });
            }
        }

    }

    @Override
    public void onScrollFinished() {
        boolean canShow = !broadcastQueue.isEmpty();
        // Clearing scrolling here lets the next enqueueInfo restart the scroll after the widget
        // has gone.
        if (!canShow) {//没有可需要播放的了，就设置为不可见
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
        // Resetting scrolling after the parent's cleanup lets a later enqueue begin scrolling
        // again.
        scrolling = false;
    }

}
