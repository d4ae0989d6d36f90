/*
 * Binds a mixed list of followed live rooms and yuba posts, each wrapped in a WrapperModel. Layout
 * and binding are both chosen from the wrapper's type: type 8 gets the yuba block layout and any
 * other type gets the room row layout. For a room, the wrapped FollowRoomBean is rendered with its
 * name, author, online count, status icon and cover. For the yuba block, one child view per post
 * is inflated into a container, and the title row posts an EventBus event. Click handlers send
 * tracking dots through PointManager before acting.
 */
package tv.douyu.nf.adapter.adapter;

import air.tv.douyu.king.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;

import de.greenrobot.event.EventBus;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.DYSDKBridgeUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.FollowFishPubBean;
import tv.douyu.model.bean.FollowRoomBean;
import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.view.eventbus.IntentToSubScribeEvent;
import tv.douyu.view.view.CustomImageView;

public class FollowRecyclerAdapter extends BaseAdapter<WrapperModel> {

    public FollowRecyclerAdapter(List<WrapperModel> items) {
        super(items);
    }

    /**
     * No setup per holder; all binding happens in convertItem.
     */
    @Override
    protected void bindHolder(BaseViewHolder holder, int viewType) {

    }



    /**
     * Called from convertItem with the wrapper's type, not a list position. Type 8 maps to the
     * yuba layout and every other value maps to the room row.
     */
    @Override
    protected int getItemLayout(int position) {
        int layoutRes = R.layout.follow_recycler_item;

        switch (position){
            case 8:
                layoutRes = R.layout.view_follow_yuba_info;  //鱼吧关留数据
                break;
            default:
                break;
        }
        return layoutRes;
    }

    @Override
    protected void convertItem(int position, BaseViewHolder holder, WrapperModel wrapperModel) {
        // The layout resource mapped from the type decides which binder runs, so a new type needs
        // both a layout case here and a matching case in getItemLayout.
        switch (getItemLayout(wrapperModel.getType())){
            case R.layout.follow_recycler_item:
                bindRoomItem(holder, wrapperModel);
                break;
            case R.layout.view_follow_yuba_info:
                bindYubaItems(holder, wrapperModel);
                break;
        }
    }

    /**
     * 绑定 直播间信息
     */
    private void bindRoomItem(BaseViewHolder holder, WrapperModel wrapperModel){
        // Room wrappers must carry a FollowRoomBean, or this cast throws.
        final FollowRoomBean item = (FollowRoomBean) wrapperModel.getObject();
        CustomImageView previewView = (CustomImageView) holder.getView(R.id.iv_preview);
        holder.setText(R.id.tv_room_name, item.getRoomName());
        holder.setText(R.id.tv_author, item.getNickname());
        holder.setText(R.id.tv_online_num, item.getOnlineNum());

        // Counts above 10000 are shown in units of ten thousand with one decimal. Example: "25300"
        // parses to 25300, 25300 / 10000.0 = 2.53, and "%2.1f" gives "2.5", shown as "2.5万". A
        // count of exactly 10000 is shown as is.
        if(NumberUtils.parseNumber(item.getOnlineNum()) > 10000){
            holder.setText(R.id.tv_online_num,
                    String.format("%2.1f", (NumberUtils.parseNumber(item.getOnlineNum()) / 10000.0)) +
                            "万");
        }else {
            holder.setText(R.id.tv_online_num,item.getOnlineNum());
        }

        String isVeritcal = item.getIsVertical();
        // Live status beats having a video, and the icon is hidden only when neither applies.
        if (item.getShowStatus() == FollowRoomBean.SHOW_STATUS_LIVING){
            holder.setVisible(R.id.iv_live_type, true);
            holder.setImageResource(R.id.iv_live_type, R.drawable.follow_living_icon);
        }else if(item.getHasVideo() == 1){
            holder.setVisible(R.id.iv_live_type, true);
            holder.setImageResource(R.id.iv_live_type, R.drawable.follow_video_icon);
        }else{
            holder.setVisible(R.id.iv_live_type, false);
        }

        // Needs getIsVertical to be non-null, or equals throws. Vertical rooms use the vertical
        // cover with center-crop scaling, and others use the normal cover stretched with FIT_XY.
        if (isVeritcal.equals(FollowRoomBean.TYPE_VERTICAL)) {
            previewView.setHierarchy(new GenericDraweeHierarchyBuilder(SoraApplication.getInstance().getResources())
                    .setRoundingParams(RoundingParams.fromCornersRadius(SoraApplication.getInstance().getResources().getDimension(R.dimen.image_radius_follow)))
                    .setPlaceholderImage(R.drawable.image_loading_5_3, ScalingUtils.ScaleType.CENTER_CROP)
                    .setFailureImage(R.drawable.image_error_5_3, ScalingUtils.ScaleType.CENTER_CROP)
                    .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP).build());
            previewView.setImageURI(item.getRoomVerticalSrc());
        } else {
            previewView.setHierarchy(new GenericDraweeHierarchyBuilder(SoraApplication.getInstance().getResources())
                    .setRoundingParams(RoundingParams.fromCornersRadius(SoraApplication.getInstance().getResources().getDimension(R.dimen.image_radius_follow)))
                    .setPlaceholderImage(R.drawable.image_loading_5_3, ScalingUtils.ScaleType.FIT_XY)
                    .setFailureImage(R.drawable.image_error_5_3, ScalingUtils.ScaleType.FIT_XY)
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY).build());
            previewView.setImageURI(item.getRoomSrc());
        }
    }

    /**
     * 绑定鱼吧数据
     */
    private void bindYubaItems(BaseViewHolder holder, WrapperModel wrapperModel){
        LinearLayout containerLayout = (LinearLayout) holder.getView(R.id.container_layout);
        final RelativeLayout titleLayout = (RelativeLayout) holder.getView(R.id.title_layout);
        // A recycled holder still has the children from its last bind, so they are cleared before
        // the new posts are added.
        if (containerLayout.getChildCount() > 0) {
            containerLayout.removeAllViews();
        }
        // Yuba wrappers carry a List<FollowFishPubBean>; this cast is unchecked, so a wrong
        // element type fails only when an element is read.
        List<FollowFishPubBean> datas = (List<FollowFishPubBean>)wrapperModel.getObject();

        for (int i = 0, size = datas.size(); i < size; i++) {
            final FollowFishPubBean fishPub = datas.get(i);
            // Inflated without a parent, so the layout_ attributes on the XML root are not applied
            // and addView gives the child the container's default layout params.
            View childView = LayoutInflater.from(holder.getConvertView().getContext()).inflate(R.layout.view_item_follow_yuba, null);
            CustomImageView anchorHead = (CustomImageView) childView.findViewById(R.id.anchor_head_icon);
            TextView yubaTitle = (TextView) childView.findViewById(R.id.yuba_title_tv);
            TextView anchorName = (TextView) childView.findViewById(R.id.anchor_name_tv);
            ImageLoader.getInstance().display(anchorHead, fishPub.getAnchorImg());
            // Null names and titles are shown as empty text instead of being passed to setText.
            anchorName.setText(fishPub.getAnchorName() == null ? "" : fishPub.getAnchorName());
            yubaTitle.setText(fishPub.getTitle() == null ? "" : fishPub.getTitle());
            // Every post but the last gets a separator line. For three posts, indices 0 and 1 show
            // it and index 2 does not.
            if (i != size - 1 && size > 1) {
                childView.findViewById(R.id.separate_line_view).setVisibility(View.VISIBLE);
            }
            childView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends a tracking dot whose p_id is the post's qid, then opens that post.
                    String paramsTemp = DotUtil.buildKeyValueJson(new String[]{"p_id", fishPub.getQid()});
                    PointManager.getInstance().sendDotWithParams("click_live_trend_post|page_follow", paramsTemp);
                    DYSDKBridgeUtil.openYubaPost(context, fishPub.getQid());
                }
            });

            containerLayout.addView(childView);
        }
        // The title row listener is set again on every bind. Clicking it sends a dot and posts
        // IntentToSubScribeEvent for whoever subscribes on the default EventBus.
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PointManager.getInstance().sendDot("click_live_trend_more|page_follow");
                EventBus.getDefault().post(new IntentToSubScribeEvent());
            }
        });
    }
}
