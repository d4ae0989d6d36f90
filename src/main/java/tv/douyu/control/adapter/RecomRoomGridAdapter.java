/*
 * Binds RoomBean2 items to recommended-room grid cells. The constructor computes one column width
 * and a 5:3 image size from the screen width once. onItemRendered then applies that size,
 * per-column padding, the mobile-stream flag and a rounded Fresco cover to each recycled cell.
 * Because views are recycled, every property that varies by position or item is set again on each
 * bind.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.content.Context;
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
import tv.douyu.model.bean.RoomBean2;
import tv.douyu.view.view.CustomImageView;

public class RecomRoomGridAdapter extends BaseGridAdapter<RoomBean2> {
    private int spacing;
    private int columnWidth;
    private int imageWidth;
    private int imageHeight;

    public RecomRoomGridAdapter(Context context,List<RoomBean2> items) {
        super(items);
        // Spacing is 2.5dp and outer padding 10dp, both in pixels; the column width removes the
        // padding and two spacings from the screen width and halves it, e.g. 1080 px with 30 px
        // padding and 8 px spacing gives (1080-30-16)/2 = 517.
        spacing = DisPlayUtil.dip2px(context, 2.5f);
        int padding = DisPlayUtil.dip2px(context, 10);
        columnWidth = (int) ((DisPlayUtil.getScreenWidth(context) - padding - spacing *2) / 2.0f) ;
        imageWidth = columnWidth;
        // Integer arithmetic keeps the 5:3 ratio rounded down, e.g. 517*3/5 = 1551/5 = 310.
        imageHeight = imageWidth * 3 / 5;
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
        RoomBean2 roomBean = getItem(position);

        if (roomBean != null) {
            TextView roomNameTxt = ViewHolder.findView(view, R.id.room_name);
            TextView authorTxt = ViewHolder.findView(view, R.id.author);
            TextView onlineTxt = ViewHolder.findView(view, R.id.online);
            CustomImageView previewIv = ViewHolder.findView(view, R.id.preview_iv);

            roomNameTxt.setText(roomBean.getRoomName());
            authorTxt.setText(roomBean.getNickname());
            // The online number is cast to int before formatting, so any fraction is dropped.
            onlineTxt.setText(NumberUtils.formatNumber((int) roomBean.getOnlineNum()));
            setImageSize(previewIv);
            // The first row gets a deeper top padding (4 spacings) than later rows (2 spacings);
            // even positions form the left column, with 2 spacings on the outer left edge and 1
            // toward the gap, and odd positions mirror that.
            if (position == 0 || position == 1) {
                if (position % 2 == 0)
                    view.setPadding(spacing * 2, spacing * 4, spacing, 0);
                else
                    view.setPadding(spacing, spacing * 4, spacing * 2, 0);
            }else {
                if (position % 2 == 0)
                    view.setPadding(spacing * 2, spacing * 2, spacing, 0);
                else
                    view.setPadding(spacing, spacing * 2, spacing * 2, 0);
            }

            TextView mobileFlagTxt = ViewHolder.findView(view,R.id.mobile_flag_txt);
            // Only the string "1" shows the mobile flag; any other value, including null, hides
            // it, which also clears a flag left over from a recycled cell.
            if ("1".equals(roomBean.getIsVertical())){
                mobileFlagTxt.setVisibility(View.VISIBLE);
            }else {
                mobileFlagTxt.setVisibility(View.GONE);
            }


            // A new hierarchy is built on every bind, giving rounded corners from the image_radius
            // dimension and stretching the placeholder, the failure image and the loaded cover to
            // fill the fixed-size view.
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(SoraApplication.getInstance().getResources())
                    .setRoundingParams(RoundingParams.fromCornersRadius(SoraApplication.getInstance().getResources().getDimension(R.dimen.image_radius)))
                    .setPlaceholderImage(R.drawable.image_loading_5_3, ScalingUtils.ScaleType.FIT_XY)
                    .setFailureImage(R.drawable.image_error_5_3, ScalingUtils.ScaleType.FIT_XY)
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                    .build();
            previewIv.setHierarchy(hierarchy);
            previewIv.setImageURI(roomBean.getRoomSrc());
        }

    }

    /**
     * 设置图片尺寸
     */
    private void setImageSize(ImageView iv) {
        // Every cell gets the same size computed once in the constructor, independent of the
        // loaded image.
        iv.getLayoutParams().width = imageWidth;
        iv.getLayoutParams().height = imageHeight;

    }

}
