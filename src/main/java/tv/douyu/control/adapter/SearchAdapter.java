/*
 * Fills search-result room cells in a two-column grid from SearchRoomBean items. onItemRendered
 * picks the display name, viewer popularity, a live-type icon and the cover. It chooses the image
 * source and the scaling by whether the room is vertical, and pads each cell toward the outer edge
 * of its column.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;

import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.SearchRoomBean;
import tv.douyu.view.view.CustomImageView;

/**
 * 搜索GridView的适配器
 */
public class SearchAdapter extends BaseGridAdapter<SearchRoomBean> {


    public SearchAdapter(List<SearchRoomBean> items) {
        super(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup group) {
        View v = convertView;
        if (v == null) v = View.inflate(group.getContext(), R.layout.view_reco_room_item, null);
        onItemRendered(v, position);
        return v;
    }

    @Override
    public void onItemRendered(View view, int position) {
        SearchRoomBean roomBean = getItem(position);

        TextView icon = ViewHolder.findView(view,R.id.icon_flag);
        TextView mobileFlagTxt = ViewHolder.findView(view,R.id.mobile_flag_txt);
        ImageView iv_live_type = ViewHolder.findView(view,R.id.iv_live_type);

        TextView roomNameTxt = ViewHolder.findView(view, R.id.room_name);
        TextView authorTxt = ViewHolder.findView(view, R.id.author);
        TextView onlineTxt = ViewHolder.findView(view, R.id.online);
        CustomImageView previewIv = ViewHolder.findView(view, R.id.preview_iv);

        // The preview is sized through DisPlayUtil before any image is set.
        DisPlayUtil.adjustViewSize(previewIv, 5);
        // The noRed name is used whenever it is non-empty; otherwise the plain room name is shown.
        if (!TextUtils.isEmpty(roomBean.getNoRed())){
            roomNameTxt.setText(roomBean.getNoRed());
        }else {
            roomNameTxt.setText(roomBean.getRoomName());
        }

        authorTxt.setText(roomBean.getNickName());
        onlineTxt.setText(NumberUtils.formatNumber(roomBean.getPopularity()));

        int isVertical = roomBean.getIsVertical();
        int isLive = roomBean.getIsLive();
        // The live-type icon appears only when isLive is 1, showing the mobile drawable for
        // vertical rooms and the PC drawable otherwise; rooms that are not live hide it, so
        // recycled cells lose it.
        if(1 == isLive){
            //直播状态
            iv_live_type.setVisibility(View.VISIBLE);
            if(isVertical == 1){
                //竖屏
                iv_live_type.setImageResource(R.drawable.live_type_mobile);
            }else{
                //横屏
                iv_live_type.setImageResource(R.drawable.live_type_pc);
            }
        }else{
            iv_live_type.setVisibility(View.GONE);
        }

        // Vertical rooms load verticalSrc with FIT_CENTER, which keeps the portrait cover's
        // proportions inside the cell; other rooms load roomSrc stretched with FIT_XY. Both get
        // rounded corners from image_radius.
        if(isVertical == 1){
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(SoraApplication.getInstance().getResources())
                    .setRoundingParams(RoundingParams.fromCornersRadius(SoraApplication.getInstance().getResources().getDimension(R.dimen.image_radius)))
                    .setPlaceholderImage(R.drawable.image_loading_5_3, ScalingUtils.ScaleType.FIT_CENTER)
                    .setFailureImage(R.drawable.image_error_5_3, ScalingUtils.ScaleType.FIT_CENTER)
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                    .build();
            previewIv.setHierarchy(hierarchy);
            previewIv.setImageURI(roomBean.getVerticalSrc());
        }else{

            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(SoraApplication.getInstance().getResources())
                    .setRoundingParams(RoundingParams.fromCornersRadius(SoraApplication.getInstance().getResources().getDimension(R.dimen.image_radius)))
                    .setPlaceholderImage(R.drawable.image_loading_5_3, ScalingUtils.ScaleType.FIT_XY)
                    .setFailureImage(R.drawable.image_error_5_3, ScalingUtils.ScaleType.FIT_XY)
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                    .build();
            previewIv.setHierarchy(hierarchy);
            previewIv.setImageURI(roomBean.getRoomSrc());

        }


        SoraApplication app = SoraApplication.getInstance();
        // Even positions form the left column and get 5dp on the left; odd positions get 5dp on
        // the right; top and bottom padding are reset to 0.
        if(position%2 == 0){
            view.setPadding(DisPlayUtil.dip2px(app, 5), 0, 0, 0);
        }else{
            view.setPadding(0,0,DisPlayUtil.dip2px(app, 5),0);
        }
    }
}
