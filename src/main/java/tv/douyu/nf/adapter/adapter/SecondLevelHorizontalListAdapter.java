/*
 * Binds a horizontal strip of anchors for one second-level category, each with a name,
 * introduction, avatar and live flag. A tap is dropped when it comes within 500 ms of the previous
 * tap. For an anchor who is not live, an accepted tap sends an SDK bridge request by anchor id.
 * For a live anchor, it opens the portrait or landscape player by room id. Every accepted tap is
 * then reported with the category given to the constructor.
 */
package tv.douyu.nf.adapter.adapter;

import air.tv.douyu.king.R;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.evmeto.dot.PointManager;
import com.evmeto.dputils.NetUtils.NetUtil;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.misc.util.DYSDKBridgeUtil;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.nf.core.bean.SecondLevelHorizontalAnchorInfo;
import tv.douyu.nf.core.bean.mz.MZSecondLevelBean;
import tv.douyu.nf.core.utils.TextClean;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.view.CustomImageView;

/**
 * Description 二级分类横向滑动列表适配器
 *
 */

public class SecondLevelHorizontalListAdapter extends BaseAdapter<SecondLevelHorizontalAnchorInfo.AnchorsBean> {
    /**
     * Category given at construction; click reports are skipped while it is null.
     */
    private MZSecondLevelBean secondLevelBean;

    /**
     * Time in ms of the last tap, accepted or rejected; 0 means the first tap is never counted as
     * a double click.
     */
    private long lastClickTime;
    private final int clickInterval = 500;

    public SecondLevelHorizontalListAdapter(List<SecondLevelHorizontalAnchorInfo.AnchorsBean> list, MZSecondLevelBean secondLevelBean) {
        super(R.layout.nf_view_item_horizontal_per_info, list);
        this.secondLevelBean = secondLevelBean;
        resetClickTime();
    }

    /** Shows the given anchors in place of the current ones. */
    public void setAnchors(List<SecondLevelHorizontalAnchorInfo.AnchorsBean> anchors) {
        setNewData(anchors);
    }

    @Override
    protected void bindTypeLayout(BaseViewHolder holder, int viewType) {

    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.nf_view_item_horizontal_per_info;
    }

    @Override
    protected void bindItem(final int position, final BaseViewHolder holder, final SecondLevelHorizontalAnchorInfo.AnchorsBean anchor) {
        holder.setText(R.id.avatar_name_tv, TextClean.stripHtml(anchor.getAnchor_name()));
        holder.setText(R.id.avatar_info_tv, TextClean.stripHtml(anchor.getAnchor_introduce()));
        // Only the first item gets the extra 10dp left margin; other positions reset it to zero.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.getConvertView().getLayoutParams();
        if (position == 0) {
            params.leftMargin = DisPlayUtil.dip2px(mContext, 10);
        } else {
            params.leftMargin = 0;
        }

        CustomImageView logoCImageView = holder.getView(R.id.avatar_head_image);
        ImageLoader.getInstance().display(logoCImageView, NetUtil.formatUrl(anchor.getAvatar()));

        // Only the exact string "1" shows the live flag; null, "0" or any other value hides it.
        if (TextUtils.equals(anchor.getShow_status(), "1")) {//1表示正在直播,0表示没有直播
            holder.setVisible(R.id.living_flag_icon, true);
        } else {
            holder.setVisible(R.id.living_flag_icon, false);
        }

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A rejected tap skips both navigation and reporting.
                if (!isDoubleClick()) {
                    if (!TextUtils.equals(anchor.getShow_status(), "1")) {//1表示正在直播,0表示没有直播
                        // Not live: a null or empty anchor id shows the wrong_room_info toast
                        // instead of sending a bridge request.
                        if (!TextUtils.isEmpty(anchor.getAnchor_id())) {
                            DYSDKBridgeUtil.sendBridgeRequest(mContext, anchor.getAnchor_id());
                        } else {
                            ToastUtils.showToast(R.string.wrong_room_info);
                        }
                    } else {
                        if (TextUtils.equals(anchor.getShow_status(), "1")) {//1表示正在直播,0表示没有直播
                            // Live: an empty room id opens nothing, yet the tap is still reported
                            // below; is_vertical "1" opens the mobile player with the vertical
                            // source.
                            if (!TextUtils.isEmpty(anchor.getRoom_id())) {
                                if (TextUtils.equals(anchor.getIs_vertical(), "1")) {
                                    MobilePlayerActivity.show(mContext, anchor.getRoom_id(), anchor.getVertical_src());
                                } else {
                                    PlayerActivity.show(mContext, anchor.getRoom_id());
                                }
                            }
                        }
                    }
                    // Runs after either branch, even when no screen was opened.
                    reportAnchorClick(secondLevelBean, position, anchor);
                }
            }
        });
    }

    /**
     * 主播直播点击统计
     *
     * @param position
     * @param bean
     */
    public void reportAnchorClick(MZSecondLevelBean secondLevelBean, int position, SecondLevelHorizontalAnchorInfo.AnchorsBean bean) {
        // pos is one-based, so the anchor at position 0 is sent as "1". is_live is "1" only when
        // the show status is "1" and "0" otherwise.
        if (secondLevelBean != null) {
            if (TextUtils.equals(bean.getShow_status(), "1")) {
                PointManager.getInstance().sendDotWithRid("click_tag_all_r_anchor|page_live",
                        DotUtil.buildKeyValueJson(
                                "class", secondLevelBean.getName(),
                                "pos", String.valueOf(position + 1),
                                "tid", secondLevelBean.getTagId(),
                                "rid", bean.getRoom_id(),
                                "is_live", "1"
                        ));
            } else {
                PointManager.getInstance().sendDotWithRid("click_tag_all_r_anchor|page_live",
                        DotUtil.buildKeyValueJson(
                                "class", secondLevelBean.getName(),
                                "pos", String.valueOf(position + 1),
                                "tid", secondLevelBean.getTagId(),
                                "rid", bean.getRoom_id(),
                                "is_live", "0"
                        ));
            }
        }

    }

    /**
     * With 0 stored, the next tap is compared against the epoch and is never treated as a double
     * click.
     */
    public void resetClickTime() {
        lastClickTime = 0;
    }

    /**
     * Every call overwrites lastClickTime, so taps 400 ms apart stay rejected after the first:
     * taps at 1000 and 1400 differ by 400, which is at most 500, and a third tap at 1800 again
     * differs by 400. The method is synchronized so the read and write happen together.
     */
    public synchronized boolean isDoubleClick() {
        long millis = System.currentTimeMillis();
        boolean doubleClick = millis - lastClickTime <= clickInterval;
        lastClickTime = millis;
        return doubleClick;
    }


}
