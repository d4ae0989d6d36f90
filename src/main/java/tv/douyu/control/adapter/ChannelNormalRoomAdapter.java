/*
 * Binds a list of live rooms into rows inflated from item_channel_room_list. getView reuses a
 * recycled row when one is given, and bindView then fills that row's child views from the
 * HomeRoomBean at that position. A layoutType of "1" with the category label off gives a square
 * preview that uses the vertical image and shows the anchor city. Any other combination gives a
 * 5:3 preview. When showCategory is on, the category label is visible, and tapping it opens that
 * category's screen through GameBean. bindView reads layoutType on every bind, so setLayoutType
 * must be called before the rows are drawn.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.yuba.util.DisplayUtil;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.GameBean;
import tv.douyu.model.bean.HomeRoomBean;
import tv.douyu.view.view.CustomImageView;

public class ChannelNormalRoomAdapter extends BaseAdapter {
    private Context context;

    private List<HomeRoomBean> rooms;

    private boolean showCategory;

    /**
     * Half of what is left of the screen width after 25dp is taken off, computed once per adapter.
     * For example, on a 1080px screen where 25dp converts to 75px, the result is (1080-75)/2 =
     * 502, because integer division drops the .5.
     */
    private int itemWidth;

    /**
     * Only the exact string "1" selects the square layout. Null or any other value falls to the
     * 5:3 branch.
     */
    private String layoutType;

    /**
     * This constructor leaves showCategory false, so rows never show the category label or the
     * mobile flag.
     */
    public ChannelNormalRoomAdapter(Context context, List<HomeRoomBean> rooms) {
        this.context = context;
        SoraApplication instance = SoraApplication.getInstance();
        this.itemWidth=(DisPlayUtil.getScreenWidth(instance) - DisplayUtil.dip2px(instance, 25)) / 2;
        this.rooms = rooms;
    }

    public ChannelNormalRoomAdapter(Context context, List<HomeRoomBean> rooms, boolean show) {
        this.context = context;
        SoraApplication instance = SoraApplication.getInstance();
        this.itemWidth = (DisPlayUtil.getScreenWidth(instance) - DisplayUtil.dip2px(instance, 25)) / 2;
        this.rooms = rooms;
        this.showCategory = show;
    }

    public String getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(String layoutType) {
        this.layoutType = layoutType;
    }

    @Override
    public int getCount() {
        // A null list counts as empty. getItem and getView index rooms directly, so they rely on
        // positions being below this count.
        return (rooms == null) ? 0 : rooms.size();
    }

    @Override
    public Object getItem(int position) {
        return rooms.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids move when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Because the row is inflated with a null parent, the root's layout params from the
            // XML are not applied.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_room_list, null);
        }
        bindView(convertView, rooms.get(position), position);
        return convertView;
    }

    private void bindView(View convertView, final HomeRoomBean room, int position) {
        CustomImageView previewIv = (CustomImageView) ViewHolder.findView(convertView, R.id.preview_iv);
        TextView nicknameTv = (TextView) ViewHolder.findView(convertView, R.id.nickname_tv);
        TextView onlineTv = (TextView) ViewHolder.findView(convertView, R.id.online_tv);
        TextView roomNameTv = (TextView) ViewHolder.findView(convertView, R.id.room_name_tv);
        TextView cateNameTv = (TextView) ViewHolder.findView(convertView, R.id.cate_name_tv);
        TextView anchorCityTv = (TextView) ViewHolder.findView(convertView, R.id.anchor_city_tv);
        ImageView mobileFlag = (ImageView) ViewHolder.findView(convertView, R.id.mobile_flag);
        LinearLayout contentLayout = (LinearLayout) ViewHolder.findView(convertView, R.id.content_layout);
        // Positions 0 and 1 get no top padding, and every later item gets 16dp above it.
        if (position == 0 || position == 1) {
            contentLayout.setPadding(0, 0, 0, 0);
        } else {
            contentLayout.setPadding(0, DisplayUtil.dip2px(context, 16), 0, 0);
        }
        if (TextUtils.equals("1", layoutType) && !showCategory) {
            // Both width and height are set on every bind. A recycled row may come from the other
            // branch, which would otherwise leave the wrong size in place.
            previewIv.getLayoutParams().width = itemWidth;
            previewIv.getLayoutParams().height = itemWidth;

            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(SoraApplication.getInstance().getResources())
                    .setRoundingParams(RoundingParams.fromCornersRadius(4))
                    .setPlaceholderImage(R.drawable.image_loading_1_1, ScalingUtils.ScaleType.FIT_XY)
                    .setFailureImage(R.drawable.image_error_1_1, ScalingUtils.ScaleType.FIT_XY)
                    .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                    .build();
            previewIv.setHierarchy(hierarchy);

            previewIv.setImageURI(room.getVerticalRoomSrc());
            ImageLoader.getInstance().displayUri(previewIv, room.getVerticalRoomSrc());

            String city = room.getAnchorCity();
            if (TextUtils.isEmpty(city)) {
                anchorCityTv.setVisibility(View.GONE);
            } else {
                anchorCityTv.setVisibility(View.VISIBLE);
                anchorCityTv.setText(city);
            }
            // The mobile flag is hidden here, but its final visibility is decided at the end of
            // bindView.
            mobileFlag.setVisibility(View.GONE);
        } else {
            previewIv.getLayoutParams().width = itemWidth;
            // The height is 3/5 of the width, truncated. A width of 502 gives 301.
            previewIv.getLayoutParams().height = (int) (itemWidth * 3.0 / 5);

            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(SoraApplication.getInstance().getResources())
                    .setRoundingParams(RoundingParams.fromCornersRadius(4))
                    .setPlaceholderImage(R.drawable.image_loading_5_3, ScalingUtils.ScaleType.FIT_XY)
                    .setFailureImage(R.drawable.image_error_5_3, ScalingUtils.ScaleType.FIT_XY)
                    .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                    .build();
            previewIv.setHierarchy(hierarchy);

            previewIv.setImageURI(room.getRoomSrc());
            anchorCityTv.setVisibility(View.GONE);
            mobileFlag.setVisibility(View.GONE);
        }
        nicknameTv.setText(room.getNickName());
        // Counts of ten thousand or more are shown in units of 万
        if (NumberUtils.parseLong(room.getOnLineNum()) >=10000) {
            // parseLong decides which branch is taken, and parseNumber supplies the value that is
            // scaled. For example, "123456" becomes 12.3456, which is formatted as "12.3万".
            onlineTv.setText(String.format("%2.1f", Double.valueOf(NumberUtils.parseNumber(room.getOnLineNum()) / 10000.0)) + "万");
        } else {
            onlineTv.setText(room.getOnLineNum());
        }
        // The online count is hidden whenever getIsIho is true, whichever text was set above.
        onlineTv.setVisibility(room.getIsIho() ? View.GONE : View.VISIBLE);

        roomNameTv.setText(room.getRoomName());

        if(this.showCategory) {
            cateNameTv.setVisibility(View.VISIBLE);
            cateNameTv.setText(room.getSecondCateName());
        } else {
            cateNameTv.setVisibility(View.GONE);
        }
        // The listener is replaced on every bind, so a recycled row always captures its current
        // room. The listener is attached even when the label is hidden.
        cateNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoraApplication instance = SoraApplication.getInstance();
                if (!instance.isNetworkConnected()) {
                    ToastUtils.showToast(R.string.network_disconnect);
                    return;
                }

                if (room != null) {
                    GameBean bean = new GameBean();
                    bean.setTag_id(room.getSecondCateId());
                    bean.setTagName(room.getSecondCateName());
                    bean.setPush_nearby(room.getPushNearBy());
                    // The category screen expects the vertical flag as the string "1" or "0"
                    // rather than as a boolean.
                    bean.setPush_vertical_screen(room.getIsVertical() ? "1" : "0");
                    // With a non-Activity context, the tap does nothing after the GameBean is
                    // built.
                    if (context instanceof Activity) {
                        bean.startActivityForGameBean((Activity) context);
                    }
                }
            }
        });

        // The mobile flag shows only for vertical rooms while categories are shown. This overrides
        // the GONE set in either branch above.
        if (this.showCategory && room.getIsVertical()) {
            mobileFlag.setVisibility(View.VISIBLE);
        } else {
            mobileFlag.setVisibility(View.GONE);
        }
    }
}
