/*
 * Lays out a second-level category list and sends its statistics. On top of the base layouts, type
 * 16 items become a horizontal anchor row, and each row's RecyclerView gets its own
 * SecondLevelHorizontalListAdapter on its first bind. Each report chooses its event name from the
 * inherited secondLevelBean: vertical tags use the yanzhi or yule names, other tags use the
 * tag_all or cate_tag names. isTagAll and firstLevelBean further choose among the room-click
 * events. onPageStart and onPageEnd report the click and the exposure of the recommended-video
 * "more" entry.
 */
package tv.douyu.nf.adapter.adapter.mz.secondLevel;

import air.tv.douyu.king.R;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.evmeto.dot.PointManager;
import com.dy.live.bean.LiveGamePromotionBean;
import com.orhanobut.logger.MasterLog;

import java.util.List;

import tv.douyu.misc.util.DotUtil;
import tv.douyu.nf.adapter.adapter.SecondLevelHorizontalListAdapter;
import tv.douyu.nf.adapter.adapter.mz.base.MZBaseAdapterWrapper;
import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.core.bean.SecondLevelHorizontalAnchorInfo;
import tv.douyu.nf.core.bean.mz.MZFirstLevelBean;
import tv.douyu.nf.core.bean.mz.MZSecondLevelBean;
import tv.douyu.nf.core.utils.TextClean;

/**
 * 二级分类界面的adapter
 */
public class MZSecondLevelAdapter extends MZBaseAdapterWrapper {

    private static final String TAG = MZSecondLevelAdapter.class.getSimpleName();

    //为true的时候，代表是“全部”标签
    protected boolean isTagAll;
    /**
     * Used only to supply cid for the cate-tag room click; when it is null that event is skipped.
     */
    protected MZFirstLevelBean firstLevelBean;
    protected SecondLevelHorizontalListAdapter horizontalAdapter;

    /**
     * Each horizontal-list row gets its own horizontal adapter. Only the second-level
     * bean is passed to it; its anchor list is set on each bind.
     */
    public MZSecondLevelAdapter(List<WrapperModel> data, MZFirstLevelBean firstLevelBean, MZSecondLevelBean secondLevelBeans, boolean isTagAll) {
        super(data);
        // secondLevelBean is the field inherited from the base adapter; every report method below
        // reads it.
        this.secondLevelBean = secondLevelBeans;
        this.firstLevelBean = firstLevelBean;
        this.isTagAll = isTagAll;
        horizontalAdapter = new SecondLevelHorizontalListAdapter(null, secondLevelBeans);
    }

    @Override
    protected int getItemLayout(int type) {
        int layout;
        switch (type) {
            // Type 16 maps to the horizontal-list layout; every other type falls through to the
            // base adapter's choice.
            case 16:
                layout = R.layout.nf_view_item_horizontal_list;
                break;
            default:
                layout = super.getItemLayout(type);
                break;
        }
        return layout;
    }

    @Override
    protected void bindItem(int position, BaseViewHolder holder, WrapperModel dataBean) {
        // Base binding runs first for every item. The layout id, not the raw type, then decides
        // the extra binding, so any type mapped to the horizontal layout gets bindCateTitle.
        super.bindItem(position, holder, dataBean);
        switch (getItemLayout(dataBean.getType())) {
            case R.layout.nf_view_item_horizontal_list:
                bindCateTitle(position, holder, dataBean);
                break;
            default:
                break;
        }
    }

    public void bindCateTitle(int position, BaseViewHolder holder, WrapperModel dataBean) {
        RecyclerView entranceList = (RecyclerView) holder.getView(R.id.horizontal_recycler_view);
        // The cast assumes the layout's RecyclerView already has a LinearLayoutManager. The
        // orientation is set again on every bind, which costs nothing when it is already
        // horizontal.
        LinearLayoutManager layoutManager = (LinearLayoutManager) entranceList.getLayoutManager();
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // With nested scrolling off, swiping this row does not drive nested scrolling of the outer
        // list.
        entranceList.setNestedScrollingEnabled(false);
        // The cast assumes each type-16 item wraps a SecondLevelHorizontalAnchorInfo.
        SecondLevelHorizontalAnchorInfo bean = (SecondLevelHorizontalAnchorInfo) dataBean.getObject();
        // A missing bean or an empty anchor list hides the whole row. A row with anchors is made
        // visible again, so a recycled row that was once hidden shows its anchors.
        if (bean == null) {
            holder.getConvertView().setVisibility(View.GONE);
            return;
        }
        List<SecondLevelHorizontalAnchorInfo.AnchorsBean> anchors = bean.getAnchors();
        if (anchors == null || anchors.isEmpty()) {
            holder.getConvertView().setVisibility(View.GONE);
            return;
        }
        holder.getConvertView().setVisibility(View.VISIBLE);
        // HTML is stripped from a non-empty title; a null or empty title falls back to the string
        // resource.
        holder.setText(R.id.anchor_title_tv, !TextUtils.isEmpty(bean.getTitle()) ? TextClean.stripHtml(bean.getTitle()) : context.getString(R.string.second_level_anchor_titile_txt));
        // An adapter is attached only once per RecyclerView; later binds only replace its
        // anchor list.
        SecondLevelHorizontalListAdapter rowAdapter = (SecondLevelHorizontalListAdapter) entranceList.getAdapter();
        if (rowAdapter == null) {
            rowAdapter = new SecondLevelHorizontalListAdapter(null, secondLevelBean);
            entranceList.setAdapter(rowAdapter);
        }
        // The list is set on every bind, so a recycled row shows the current item's anchors and
        // not the previous ones.
        rowAdapter.setAnchors(anchors);
    }

    /**
     * 列表房间点击上报
     */
    @Override
    public void reportListRoomClick(String pos, Room room) {
        // The event is chosen in order. A vertical tag wins whatever isTagAll is and sends no tid.
        // Next comes isTagAll. The cate-tag event is sent last and only with a firstLevelBean.
        // Example: not vertical, isTagAll false, firstLevelBean null, so nothing is sent. List
        // rooms send n_type "1", while the nearby adapter sends "2".
        if (secondLevelBean != null) {
            if (secondLevelBean.isVertical()) {
                MasterLog.g(TAG, "=============CLICK_YULE_TAG_ALL_ROOM=============");
                PointManager.getInstance().sendDotWithRid("click_yule_tag_all_room|page_yule_live", DotUtil.buildKeyValueJson(
                        "pos", pos,
                        "rid", room.getRoom_id()
                        ));
            } else if (isTagAll) {
                MasterLog.g(TAG, "=============CLICK_TAG_ALL_ROOM=============");
                PointManager.getInstance().sendDotWithRid("click_tag_all_room|page_live",
                        DotUtil.buildKeyValueJson(
                                "tid", secondLevelBean.getTagId(),
                                "pos", pos,
                                "rid", room.getRoom_id(),
                                "n_type", "1")
                );
            } else if (firstLevelBean != null){
                PointManager.getInstance().sendDotWithRid("click_cate_tag_room|page_live",
                        DotUtil.buildKeyValueJson(
                                "cid", firstLevelBean.getCateId(),
                                "tid", secondLevelBean.getTagId(),
                                "pos", pos,
                                "rid", room.getRoom_id(),
                                "n_type", "1")
                );
            }
        }
    }

    /**
     * Slider曝光
     */
    @Override
    public void reportSliderExposure(String pos) {
        // The super call lands in MZBaseAdapterWrapper's empty body, so only the event below is
        // sent.
        super.reportSliderExposure(pos);
        // Both branches send pos and tid; only the event name differs with orientation.
        if (secondLevelBean != null) {
            if (secondLevelBean.isVertical()) {
                MasterLog.g(TAG, "=============SHOW_RECOM_YANZHI_MORE_BANNER=============");
                PointManager.getInstance().sendDotWithRid("show_recom_yanzhi_more_banner|page_live", DotUtil.buildKeyValueJson("pos", pos,
                        "tid", secondLevelBean.getTagId()));
            } else {
                MasterLog.g(TAG, "=============CLICK_TAG_ALL_BANNER=============");
                PointManager.getInstance().sendDotWithRid("show_tag_all_banner|page_live", DotUtil.buildKeyValueJson("pos", pos,
                        "tid", secondLevelBean.getTagId()));
            }

        }
    }

    /**
     * Slider点击
     */
    @Override
    public void reportSliderClick(String pos) {
        // As with exposure, super does nothing, and the click event name is picked by orientation.
        super.reportSliderClick(pos);
        if (secondLevelBean != null) {
            if (secondLevelBean.isVertical()) {
                MasterLog.g(TAG, "=============CLICK_RECOM_YANZHI_MORE_BANNER=============");
                PointManager.getInstance().sendDotWithRid("click_recom_yanzhi_more_banner|page_live", DotUtil.buildKeyValueJson("pos", pos,
                        "tid", secondLevelBean.getTagId()));
            } else {
                MasterLog.g(TAG, "=============CLICK_TAG_ALL_BANNER=============");
                PointManager.getInstance().sendDotWithRid("click_tag_all_banner|page_live", DotUtil.buildKeyValueJson("pos", pos,
                        "tid", secondLevelBean.getTagId()));
            }

        }
    }

    /**
     * 推荐视频“更多”的点击上报
     */
    @Override
    public void onPageStart() {
        // Reports a click on the recommended-video "more" entry with only the tag id. Nothing is
        // sent when secondLevelBean is null.
        if (secondLevelBean != null) {
            if (secondLevelBean.isVertical()) {
                MasterLog.g(TAG, "=============CLICK_RECOM_YANZHI_MORE_RVIDEO_MORE=============");
                PointManager.getInstance().sendDotWithRid("click_recom_yanzhi_more_rvideo_more|page_live", DotUtil.buildKeyValueJson("tid", secondLevelBean.getTagId()));
            } else {
                MasterLog.g(TAG, "=============CLICK_TAG_ALL_RVIDEO_MORE=============");
                PointManager.getInstance().sendDotWithRid("click_tag_all_rvideo_more|page_live", DotUtil.buildKeyValueJson("tid", secondLevelBean.getTagId()));
            }

        }
    }


    /**
     * 点击推荐视频
     */
    @Override
    public void reportRecoVideoClick(String pos, String vid, String rt, String rpos, String sub_rt) {
        // Both branches send the same six keys, and only the event name depends on isVertical. A
        // null secondLevelBean sends nothing.
        super.reportRecoVideoClick(pos, vid, rt, rpos, sub_rt);
        if (secondLevelBean != null) {
            if (secondLevelBean.isVertical()) {
                MasterLog.g(TAG, "=============CLICK_RECOMMEND_YANZHI_MORE_RVIDEO=============");
                PointManager.getInstance().sendDotWithRid("click_recommend_yanzhi_more_rvideo|page_live", DotUtil.buildKeyValueJson(
                        "pos", pos,
                        "vid", vid,
                        "rt", rt,
                        "tid", secondLevelBean.getTagId(),
                        "rpos", rpos,
                        "sub_rt", sub_rt
                ));

            } else {
                MasterLog.g(TAG, "=============CLICK_RECOMMEND_TAG_ALL_RVIDEO=============");
                PointManager.getInstance().sendDotWithRid("click_recommend_tag_all_rvideo|page_live", DotUtil.buildKeyValueJson(
                        "pos", pos,
                        "vid", vid,
                        "rt", rt,
                        "tid", secondLevelBean.getTagId(),
                        "rpos", rpos,
                        "sub_rt", sub_rt
                ));
            }
        }
    }

    /**
     * 推荐视频“更多”的曝光上报
     */
    @Override
    public void onPageEnd() {
        // Unlike onPageStart, this reads secondLevelBean without a null check, so it relies on a
        // bean being given at construction. Both branches send show events carrying only the tag
        // id.
        if (secondLevelBean.isVertical()) {
            MasterLog.g(TAG, "=============CLICK_RECOM_YANZHI_MORE_RVIDEO_MORE=============");
            PointManager.getInstance().sendDotWithRid("show_recom_yanzhi_more_rvideo_more|page_live",
                    DotUtil.buildKeyValueJson("tid", secondLevelBean.getTagId()));
        } else {
            MasterLog.g(TAG, "=============CLICK_TAG_ALL_RVIDEO_MORE=============");
            PointManager.getInstance().sendDotWithRid("show_tag_all_rvideo_more|page_live",
                    DotUtil.buildKeyValueJson("tid", secondLevelBean.getTagId()));

        }
    }

    /**
     * 推荐视频的曝光
     */
    @Override
    public void reportRecoVideoExposure(String pos, String vid, String rt, String rpos, String sub_rt) {
        // Uses the same fields and branch as reportRecoVideoClick, with show_ event names in place
        // of click_.
        if (secondLevelBean != null) {
            if (secondLevelBean.isVertical()) {
                MasterLog.g(TAG, "=============CLICK_RECOMMEND_YANZHI_MORE_RVIDEO=============");
                PointManager.getInstance().sendDotWithRid("show_recommend_yanzhi_more_rvideo|page_live", DotUtil.buildKeyValueJson(
                        "pos", pos,
                        "vid", vid,
                        "rt", rt,
                        "tid", secondLevelBean.getTagId(),
                        "rpos", rpos,
                        "sub_rt", sub_rt
                ));

            } else {
                MasterLog.g(TAG, "=============CLICK_RECOMMEND_TAG_ALL_RVIDEO=============");
                PointManager.getInstance().sendDotWithRid("show_recommend_tag_all_rvideo|page_live", DotUtil.buildKeyValueJson(
                        "pos", pos,
                        "vid", vid,
                        "rt", rt,
                        "tid", secondLevelBean.getTagId(),
                        "rpos", rpos,
                        "sub_rt", sub_rt
                ));

            }
        }
    }

    @Override
    public void reportGameExposure(LiveGamePromotionBean promotionBean) {
        super.reportGameExposure(promotionBean);
        // The jump type decides which key carries getBanner_jump_url: "2" sends url, "3" sends rid
        // and "4" sends vid. "5" and "6" send only type and tid, and any other type, null
        // included, sends nothing. secondLevelBean is read without a null check.
        if (TextUtils.equals("2", promotionBean.getBanner_jump_type())) { //外链地址
            PointManager.getInstance().sendDotWithRid("show_live_mobilegame_slide|page_live", DotUtil.buildKeyValueJson(
                    "type", promotionBean.getBanner_jump_type(),
                    "url", promotionBean.getBanner_jump_url(),
                    "tid", secondLevelBean.getTagId()
            ));
        } else if (TextUtils.equals("3", promotionBean.getBanner_jump_type())) { //跳转到房间
            PointManager.getInstance().sendDotWithRid("show_live_mobilegame_slide|page_live", DotUtil.buildKeyValueJson(
                    "type", promotionBean.getBanner_jump_type(),
                    "rid", promotionBean.getBanner_jump_url(),
                    "tid", secondLevelBean.getTagId()
            ));
        } else if (TextUtils.equals("4", promotionBean.getBanner_jump_type())) { //跳转到视频
            PointManager.getInstance().sendDotWithRid("show_live_mobilegame_slide|page_live", DotUtil.buildKeyValueJson(
                    "type", promotionBean.getBanner_jump_type(),
                    "vid", promotionBean.getBanner_jump_url(),
                    "tid", secondLevelBean.getTagId()
            ));
        } else if (TextUtils.equals("5", promotionBean.getBanner_jump_type())) {
            PointManager.getInstance().sendDotWithRid("show_live_mobilegame_slide|page_live", DotUtil.buildKeyValueJson(
                    "type", promotionBean.getBanner_jump_type(),
                    "tid", secondLevelBean.getTagId()
            ));
        } else if (TextUtils.equals("6", promotionBean.getBanner_jump_type())) {
            PointManager.getInstance().sendDotWithRid("show_live_mobilegame_slide|page_live", DotUtil.buildKeyValueJson(
                    "type", promotionBean.getBanner_jump_type(),
                    "tid", secondLevelBean.getTagId()
            ));
        }

    }

    @Override
    public void reportGameBannerClick(LiveGamePromotionBean promotionBean) {
        super.reportGameBannerClick(promotionBean);
        // Uses the same mapping of jump type to key as reportGameExposure, with the click_ event
        // name. Unmatched types send nothing.
        if (TextUtils.equals("2", promotionBean.getBanner_jump_type())) { //外链地址
            PointManager.getInstance().sendDotWithRid("click_live_mobilegame_slide|page_live", DotUtil.buildKeyValueJson(
                    "type", promotionBean.getBanner_jump_type(),
                    "url", promotionBean.getBanner_jump_url(),
                    "tid", secondLevelBean.getTagId()
            ));
        } else if (TextUtils.equals("3", promotionBean.getBanner_jump_type())) { //跳转到房间
            PointManager.getInstance().sendDotWithRid("click_live_mobilegame_slide|page_live", DotUtil.buildKeyValueJson(
                    "type", promotionBean.getBanner_jump_type(),
                    "rid", promotionBean.getBanner_jump_url(),
                    "tid", secondLevelBean.getTagId()
            ));
        } else if (TextUtils.equals("4", promotionBean.getBanner_jump_type())) { //跳转到视频
            PointManager.getInstance().sendDotWithRid("click_live_mobilegame_slide|page_live", DotUtil.buildKeyValueJson(
                    "type", promotionBean.getBanner_jump_type(),
                    "vid", promotionBean.getBanner_jump_url(),
                    "tid", secondLevelBean.getTagId()
            ));
        } else if (TextUtils.equals("5", promotionBean.getBanner_jump_type())) {
            PointManager.getInstance().sendDotWithRid("click_live_mobilegame_slide|page_live", DotUtil.buildKeyValueJson(
                    "type", promotionBean.getBanner_jump_type(),
                    "tid", secondLevelBean.getTagId()
            ));
        } else if (TextUtils.equals("6", promotionBean.getBanner_jump_type())) {
            PointManager.getInstance().sendDotWithRid("click_live_mobilegame_slide|page_live", DotUtil.buildKeyValueJson(
                    "type", promotionBean.getBanner_jump_type(),
                    "tid", secondLevelBean.getTagId()
            ));
        }
    }

    @Override
    public void reportGameIconClick(LiveGamePromotionBean promotionBean) {
        super.reportGameIconClick(promotionBean);
        // A null or empty game id leaves out the game_id key, so only tid is sent.
        if (TextUtils.isEmpty(promotionBean.getGame_id())) {
            PointManager.getInstance().sendDotWithRid("click_live_mobilegame_image|page_live", DotUtil.buildKeyValueJson(
                    "tid", secondLevelBean.getTagId()
            ));
        } else {
            PointManager.getInstance().sendDotWithRid("click_live_mobilegame_image|page_live", DotUtil.buildKeyValueJson(
                    "game_id", promotionBean.getGame_id(),
                    "tid", secondLevelBean.getTagId()
            ));
        }

    }

    @Override
    public void reportGameOpenClick(LiveGamePromotionBean promotionBean) {
        super.reportGameOpenClick(promotionBean);
        // Follows the same rule as reportGameIconClick: game_id is included only when non-empty.
        if (TextUtils.isEmpty(promotionBean.getGame_id())) {
            PointManager.getInstance().sendDotWithRid("click_live_mobilegame_open|page_live", DotUtil.buildKeyValueJson(
                    "tid", secondLevelBean.getTagId()
            ));
        } else {
            PointManager.getInstance().sendDotWithRid("click_live_mobilegame_open|page_live", DotUtil.buildKeyValueJson(
                    "game_id", promotionBean.getGame_id(),
                    "tid", secondLevelBean.getTagId()
            ));
        }

    }

    @Override
    public void reportGameClick(String pos, LiveGamePromotionBean promotionBean) {
        super.reportGameClick(pos, promotionBean);
        // Here pos is used as the whole event name rather than as a position field, so callers
        // pass the full event string.
        PointManager.getInstance().sendDotWithRid(pos, DotUtil.buildKeyValueJson(
                "game_id", promotionBean.getGame_id(),
                "tid", secondLevelBean.getTagId()
        ));
    }

    /**
     * 二级列表房间点击
     */
    @Override
    public void reportLiveRoomClick(int position, String rid) {
        // Always sends the yule tag-all room event, whatever isVertical or isTagAll hold, with the
        // zero-based position as given. secondLevelBean must be non-null.
        MasterLog.g(TAG, "=============CLICK_YULE_TAG_ALL_ROOM=============");
        PointManager.getInstance().sendDotWithRid("click_yule_tag_all_room|page_yule_live", DotUtil.buildKeyValueJson(
                "pos", String.valueOf(position),
                "rid", rid,
                "tid", secondLevelBean.getTagId()
        ));
    }

    @Override
    public void reportRoomClick(int position, String rid, String status) {
        MasterLog.g(TAG, "=============CLICK_YULE_NEAR_ROOM=============");
        // The third argument is sent under the key "status", and no tid is included; the position
        // is sent as given, without adding one.
        PointManager.getInstance().sendDotWithRid("click_yule_near_room|page_yule_live", DotUtil.buildKeyValueJson(
                "pos", String.valueOf(position),
                "rid", rid,
                "status", status
        ));
    }

}
