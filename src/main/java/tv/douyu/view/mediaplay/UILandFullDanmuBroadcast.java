/*
 * Receives danmu, keeps only those whose type passes shouldBroadcast while the widget is shown,
 * strips emot tokens, and queues them through enqueueInfo. showNextDanmu polls one queued info and
 * attaches a matching scroll layout to a lane picked by getDanmaItem. The lanes are built by
 * layoutItems from the screen height, at 38dp each. setPosition rebuilds the lanes for another
 * mode and keeps the earlier shown state. The visible flag, the items list and itemIndex are
 * shared by these paths, and setShown(false) empties both the queue and the lanes.
 */
package tv.douyu.view.mediaplay;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.evmeto.lib.xdanmuku.bean.DanmukuBean;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.model.bean.DanmuBroadcastInfo;
import tv.douyu.view.eventbus.DanmuSpeakEvent;

public class UILandFullDanmuBroadcast extends UIDanmuBroadcastWidget {
    /**
     * Mode values for setPosition: TOP and BOTTOM fit lanes into a third of the screen height, and
     * DEFAULT uses the full height.
     */
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_TOP = 1;
    public static final int MODE_BOTTOM = 2;

    /**
     * Gates shouldBroadcast, so nothing is queued while the widget is hidden.
     */
    private boolean visible = false;
    private List<UIDanmuBroadcastItem> items;
    /**
     * Starts at -1 so that the first getDanmaItem call increments it to lane 0.
     */
    private int itemIndex = -1;

    /**
     * -1 means no layout has been built yet, so the first setPosition call with any mode always
     * rebuilds.
     */
    private int position = -1;


    public UILandFullDanmuBroadcast(Context context, AttributeSet attrs) {
        super(context, attrs);
        isNobleMode = true;
    }

    public void setShown(boolean shown) {
        visible = shown;
        if (!shown) {
            // Hiding drops queued infos and detaches running scroll views, so nothing resumes when
            // the widget is shown again.
            pendingInfos.clear();
            clearItems();
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    private void clearItems(){
        if(items == null){
            return;
        }
        for(int i = 0; i < items.size();i++){
            UIDanmuBroadcastItem item = items.get(i);
            for(int j = 0; j < item.getChildCount();j++) {
                View view = item.getChildAt(j);
                view.clearAnimation();
                item.removeView(view);
            }
        }
    }

    @Override
    protected void initItems() {
        layoutItems(MODE_DEFAULT);
    }


    private void layoutItems(int position) {
        this.position = position;
        // Example with a 1080px screen height and a density of 3: itemHeight is 114, DEFAULT gives
        // 1080/114 = 9 lanes, and TOP or BOTTOM give 360/114 = 3 lanes.
        int itemHeight = DisPlayUtil.dip2px(getContext(), 38);
        int maxHeight = DisPlayUtil.getScreenHeight(getContext());
        if (position == MODE_TOP) {
            maxHeight /= 3;
            setGravity(Gravity.TOP);
        } else if (position == MODE_BOTTOM) {
            maxHeight /= 3;
            setGravity(Gravity.BOTTOM);
        } else {
            // The top padding is the leftover height (1080 % 114 = 54 in the example above), so
            // the 9 lanes of 114px exactly fill the remaining 1026px.
            this.setPadding(0, maxHeight % itemHeight, 0, 0);
        }
        maxItems = maxHeight / itemHeight;
        // Clearing the list does not detach old lane views from this layout; setPosition calls
        // removeAllViews before relayout.
        if (items == null) {
            items = new ArrayList<>();
        } else {
            items.clear();
        }
        for (int i = 0; i < maxItems; i++) {
            UIDanmuBroadcastItem item = new UIDanmuBroadcastItem(getContext());
            item.setIndex(i);
            items.add(item);
            addView(item);
        }
        // Leaves the widget visible; setPosition then restores the shown state it had before.
        setShown(true);
    }

    public void setPosition(int position) {
        if (position == this.position) {
            return;
        }
        // Captured before setShown(false) overwrites visible, so the widget returns to its
        // previous visibility after the rebuild.
        boolean wasShown = visible;
        setShown(false);
        removeAllViews();
        layoutItems(position);
        setShown(wasShown);
    }

    @Override
    protected boolean shouldBroadcast(DanmukuBean danmu) {
        // Even a noble, colorful or fans danmu is rejected while visible is false.
        return (danmu.isNobleDanma() || danmu.isColorfulDanma() || danmu.isFansDanmu()) && visible;
    }

    @Override
    public void onEventMainThread(DanmuSpeakEvent msg) {
    }

    public void addDanmu(DanmukuBean danmu) {
        String content = danmu.getContent();
        // Removes tokens such as "[emot:abc]", so "hi[emot:abc]" becomes "hi"; a message made only
        // of such tokens becomes empty and is dropped.
        content = content.replaceAll("\\[emot:\\w+\\]", "");
        danmu.setContent(content);
        if (TextUtils.isEmpty(content)) {
            return;
        }
        enqueueInfo(buildBroadcastInfo(danmu));
    }


    @Override
    protected UIDanmuBroadcastItem getDanmaItem() {
        if (items == null || items.size() == 0) {
            return null;
        }
        // Advances to the next lane, wrapping past maxItems back to 0.
        itemIndex++;
        // Wrapping is checked against maxItems, so an index left over from a layout with more
        // lanes restarts at 0.
        if (itemIndex >= maxItems) {
            itemIndex = 0;
        } else if (itemIndex < 0) {
            itemIndex = maxItems - 1;
        }
        return items.get(itemIndex);

    }

    @Override
    public boolean showNextDanmu() {
        // The result reflects the queue before polling, so true is returned even when no lane
        // existed or the info matched no type.
        boolean stillHasJob = !pendingInfos.isEmpty();
        if (stillHasJob) {
            DanmuBroadcastInfo danmuInfo = pendingInfos.poll();
            UIDanmuBroadcastItem item = getDanmaItem();
            if (item != null && danmuInfo != null) {
                // Types are tested in the order colorful, noble, fans, so an info flagged as
                // several types is shown as the first one that matches.
                if (danmuInfo.isColorful()) {
                    UIColorfulDanmuScrollLayout layout = new UIColorfulDanmuScrollLayout(getContext(), isNobleMode, danmuInfo.isShown());
                    layout.bind(danmuInfo, item, this);
                    layout.setGravity(Gravity.CENTER_VERTICAL);
                    item.addView(layout);
                    layout.startScrollAnimation(danmuInfo.isShown());
                } else if (danmuInfo.isNoble()) {
                    UIDanmuScrollLayout dsv = new UIDanmuScrollLayout(getContext(), danmuInfo.isNoble(), isNobleMode, true);
                    dsv.bind(danmuInfo, item, this);
                    dsv.setGravity(Gravity.CENTER_VERTICAL);
                    item.addView(dsv);
                    MasterLog.g("noble_danmu", "show noble danmu...");
                    dsv.startScroll();
                } else if (danmuInfo.isFans()) {
                    UIFansDanmuScrollLayout dsv = new UIFansDanmuScrollLayout(getContext(), isNobleMode, danmuInfo.isShown());
                    dsv.bind(danmuInfo, item, this);
                    dsv.setGravity(Gravity.CENTER_VERTICAL);
                    item.addView(dsv);
                    dsv.startScroll();
                }
            }
        }

        return stillHasJob;
    }


}
