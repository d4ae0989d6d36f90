/*
 * Binds RoomBean items to room grid cells, using the same cell layout as the recommended-room
 * grid. The constructor derives a fixed 5:3 image size from the screen width. onItemRendered fills
 * the name, nickname and viewer count, then applies that size, position-based padding, the
 * mobile-stream flag and a rounded Fresco cover to each recycled cell.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.content.Context;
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
import tv.douyu.model.bean.RoomBean;
import tv.douyu.view.view.CustomImageView;

public class RoomGridAdapter extends BaseGridAdapter<RoomBean> {
    private int spacing;
    private int columnWidth;
    private int imageWidth;
    private int imageHeight;

    public RoomGridAdapter(Context context,List<RoomBean> items) {
        super(items);
        // The column width is half of the screen width minus 10dp outer padding and two 2.5dp
        // spacings, e.g. 720 px with 20 px padding and 5 px spacing gives (720-20-10)/2 = 345.
        spacing = DisPlayUtil.dip2px(context,2.5f);
        int padding = DisPlayUtil.dip2px(context, 10);
        columnWidth = (int) ((DisPlayUtil.getScreenWidth(context) - padding - spacing *2) / 2.0f) ;
        imageWidth = columnWidth;
        // Integer math rounds the height down, e.g. 345*3/5 = 207.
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
        RoomBean roomBean = getItem(position);

        if (roomBean != null) {
            TextView roomNameTxt = ViewHolder.findView(view, R.id.room_name);
            TextView authorTxt = ViewHolder.findView(view, R.id.author);
            TextView onlineTxt = ViewHolder.findView(view, R.id.online);
            CustomImageView previewIv = ViewHolder.findView(view, R.id.preview_iv);

            roomNameTxt.setText(roomBean.getName());
            authorTxt.setText(roomBean.getNick());
            onlineTxt.setText(roomBean.getOnline());
            // An empty or null count shows "0"; a count above 10000 is shown in units of ten
            // thousand with one decimal, e.g. "25000" gives 2.5 and so "2.5万"; otherwise the raw
            // text is shown.
            if (TextUtils.isEmpty(roomBean.getOnline())){
                onlineTxt.setText(String.valueOf(0));
            } else if (NumberUtils.parseNumber(roomBean.getOnline()) > 10000) {
                onlineTxt.setText(String.format("%2.1f", NumberUtils.parseNumber(roomBean.getOnline()) / 10000.0) + "万");
            } else {
                onlineTxt.setText(roomBean.getOnline());
            }

            setImageSize(previewIv);
            // Top padding is 4 spacings on the first row and 2 on later ones; the even (left)
            // column has 2 spacings outside and 1 at the gap, and the odd column mirrors it.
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
            // The flag shows only for "1" and is hidden otherwise, so recycled cells don't keep
            // it.
            if ("1".equals(roomBean.getIsVertical())){
                mobileFlagTxt.setVisibility(View.VISIBLE);
            }else {
                mobileFlagTxt.setVisibility(View.GONE);
            }

            // Rounded corners use the image_radius dimension; the placeholder, the failure image
            // and the cover all stretch to the fixed cell size.
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(SoraApplication.getInstance().getResources())
                    .setRoundingParams(RoundingParams.fromCornersRadius(SoraApplication.getInstance().getResources().getDimension(R.dimen.image_radius)))
                    .setPlaceholderImage(R.drawable.image_loading_5_3, ScalingUtils.ScaleType.FIT_XY)
                    .setFailureImage(R.drawable.image_error_5_3, ScalingUtils.ScaleType.FIT_XY)
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                    .build();
            previewIv.setHierarchy(hierarchy);
            previewIv.setImageURI(roomBean.getCover());
        }

    }

    /**
     * 设置图片尺寸
     */
    private void setImageSize(ImageView iv) {
        // All cells share the size computed once in the constructor.
        iv.getLayoutParams().width = imageWidth;
        iv.getLayoutParams().height = imageHeight;

    }

}
