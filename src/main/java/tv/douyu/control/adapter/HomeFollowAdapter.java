/*
 * Shows followed rooms as list rows that each hold two room cards. getCount halves the room count,
 * rounding up; getView binds room 2p to the first card and room 2p+1 to the second, and hides the
 * second card when the count is odd. A tap sends a tracking event, then opens the author's video
 * center for a closed room that has a video, or the play screen otherwise. Cover sizes are
 * recomputed from the screen width on every bind.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;

import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.model.bean.FollowRoomBean;
import tv.douyu.view.activity.VideoAuthorCenterActivity;
import tv.douyu.view.view.CustomImageView;

public class HomeFollowAdapter extends BaseAdapter {

    LayoutInflater inflater = null;
    private Activity activity;
    /**
     * Holds the followed rooms; getCount, getRoom and both bind methods read it directly, so it
     * must be non-null before the list asks for rows.
     */
    private List<FollowRoomBean> rooms = null;

    public HomeFollowAdapter(Activity activity, List<AdvertiseBean> ad, List<FollowRoomBean> rooms) {
        this.activity = activity;
        this.rooms = rooms;
        inflater = (LayoutInflater) SoraApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // round up
        int size = rooms.size() % 2 == 0 ? rooms.size() / 2 : rooms.size() / 2 + 1;
        return size;
    }

    @Override
    public Object getItem(int position) {
        return getRoom(position);
    }

    public FollowRoomBean getRoom(int index) {
        // Indexes the room list directly, so an index at or beyond its size throws.
        return rooms.get(index);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Every row uses one layout, so any recycled view can be rebound.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.home_follow_list_item, null);
        }

        CustomImageView imageFirst = ViewHolder.findView(convertView, R.id.preview_iv);
        CustomImageView imageSecond = ViewHolder.findView(convertView, R.id.preview_iv_two);

        resizeImage(imageFirst);
        resizeImage(imageSecond);

        // Row p shows rooms 2p and 2p+1; for example, row 2 shows rooms 4 and 5.
        bindFirstRoom(convertView, position * 2);
        bindSecondRoom(convertView, position * 2 + 1);

        return convertView;
    }

    /**
     * No bounds check is needed here: because getCount rounds up, 2p is always below the room
     * count.
     */
    private void bindFirstRoom(View view, final int index) {
        final FollowRoomBean notifyBean = getRoom(index);

        LinearLayout follow_one = ViewHolder.findView(view, R.id.ll_follow_one);
        TextView room_name = ViewHolder.findView(view, R.id.room_name);
        TextView author = ViewHolder.findView(view, R.id.author);
        TextView online = ViewHolder.findView(view, R.id.online);
        CustomImageView coverImage = ViewHolder.findView(view, R.id.preview_iv);

        room_name.setText(notifyBean.getRoomName());
        author.setText(notifyBean.getNickname());
        online.setText(notifyBean.getOnlineNum());
        // Counts above 10000 become 万 units; for example, 12345 shows as "1.2万".
        if (NumberUtils.parseNumber(notifyBean.getOnlineNum()) > 10000) {
            double hot = NumberUtils.parseNumber(notifyBean.getOnlineNum()) / 10000.0;
            online.setText(String.format("%2.1f", hot) + "万");
        } else {
            online.setText(notifyBean.getOnlineNum());
        }
        TextView mobileFlagTxt = ViewHolder.findView(view, R.id.mobile_flag_txt);
        String isVertical = notifyBean.getIsVertical();
        TextView iconFlag = ViewHolder.findView(view, R.id.icon_flag);

        // A live room shows the "living" badge; otherwise a room with a video shows the video
        // badge; any other room hides the badge.
        if (notifyBean.getShowStatus() == FollowRoomBean.SHOW_STATUS_LIVING) {
            iconFlag.setVisibility(View.VISIBLE);
            iconFlag.setBackgroundResource(R.drawable.icon_flag);
            iconFlag.setText(R.string.living);
        } else if (notifyBean.getHasVideo() == 1) {
            iconFlag.setVisibility(View.VISIBLE);
            iconFlag.setBackgroundResource(R.drawable.live_type_video);
            iconFlag.setText("");
        } else {
            iconFlag.setVisibility(View.GONE);
        }

        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(SoraApplication.getInstance().getResources())
                .setRoundingParams(RoundingParams.fromCornersRadius(SoraApplication.getInstance().getResources().getDimension(R.dimen.image_radius)))
                .setPlaceholderImage(R.drawable.image_loading_5_3, ScalingUtils.ScaleType.FIT_XY)
                .setFailureImage(R.drawable.image_error_5_3, ScalingUtils.ScaleType.FIT_XY)
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                .build();
        coverImage.setHierarchy(hierarchy);
        coverImage.setImageURI(notifyBean.getRoomSrc());

        follow_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tracking position is 1-based (index + 1), and the room is read from the list
                // at click time.
                String jsonArg = DotUtil.buildIdsJson(null, rooms.get(index).getCid2(), String.valueOf(index + 1), rooms.get(index).getId());
                PointManager.getInstance().sendDotWithRid("click_nowlive_room|page_follow", jsonArg);

                FollowRoomBean notifyBean = rooms.get(index);
                // 如果是回看
                if (notifyBean.getShowStatus() == FollowRoomBean.SHOW_STATUS_CLOSED && notifyBean.getHasVideo() == 1) {
                    VideoAuthorCenterActivity.launch(activity, notifyBean.getUpId(), notifyBean.getNickname());
                } else {
                    notifyBean.startPlayActivity(activity);
                }
            }
        });
    }

    /**
     * The second card exists only when index 2p+1 is within the list, which fails on the last row
     * of an odd count.
     */
    private void bindSecondRoom(View view, final int index) {
        LinearLayout follow_two = ViewHolder.findView(view, R.id.ll_follow_two);
        if (index < rooms.size()) {
            follow_two.setVisibility(View.VISIBLE);
            final FollowRoomBean notifyBean = getRoom(index);
            TextView room_name = ViewHolder.findView(view, R.id.room_name_two);
            TextView author = ViewHolder.findView(view, R.id.author_two);
            TextView online = ViewHolder.findView(view, R.id.online_two);
            CustomImageView coverImage = ViewHolder.findView(view, R.id.preview_iv_two);

            room_name.setText(notifyBean.getRoomName());
            author.setText(notifyBean.getNickname());
            online.setText(notifyBean.getOnlineNum());
            if (NumberUtils.parseNumber(notifyBean.getOnlineNum()) > 10000) {
                double hot = NumberUtils.parseNumber(notifyBean.getOnlineNum()) / 10000.0;
                online.setText(String.format("%2.1f", hot) + "万");
            } else {
                online.setText(notifyBean.getOnlineNum());
            }
            TextView mobileFlagTxt = ViewHolder.findView(view, R.id.mobile_flag_txt_two);
            String isVertical = notifyBean.getIsVertical();
            TextView iconFlag = ViewHolder.findView(view, R.id.icon_flag_two);


            if (notifyBean.getShowStatus() == FollowRoomBean.SHOW_STATUS_LIVING) {
                iconFlag.setVisibility(View.VISIBLE);
                iconFlag.setBackgroundResource(R.drawable.icon_flag);
                iconFlag.setText(R.string.living);
            } else if (notifyBean.getHasVideo() == 1) {
                iconFlag.setVisibility(View.VISIBLE);
                iconFlag.setBackgroundResource(R.drawable.live_type_video);
                iconFlag.setText("");
            } else {
                iconFlag.setVisibility(View.GONE);
            }

            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(SoraApplication.getInstance().getResources())
                    .setRoundingParams(RoundingParams.fromCornersRadius(SoraApplication.getInstance().getResources().getDimension(R.dimen.image_radius)))
                    .setPlaceholderImage(R.drawable.image_loading_5_3, ScalingUtils.ScaleType.FIT_XY)
                    .setFailureImage(R.drawable.image_error_5_3, ScalingUtils.ScaleType.FIT_XY)
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                    .build();
            coverImage.setHierarchy(hierarchy);
            coverImage.setImageURI(notifyBean.getRoomSrc());

            follow_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String jsonArg = DotUtil.buildIdsJson(null, rooms.get(index).getCid2(), String.valueOf(index + 1), rooms.get(index).getId());
                    PointManager.getInstance().sendDotWithRid("click_nowlive_room|page_follow", jsonArg);

                    FollowRoomBean notifyBean = rooms.get(index);
                    // 如果是回看
                    if (notifyBean.getShowStatus() == FollowRoomBean.SHOW_STATUS_CLOSED && notifyBean.getHasVideo() == 1) {
                        VideoAuthorCenterActivity.launch(activity, notifyBean.getUpId(), notifyBean.getNickname());
                    } else {
                        notifyBean.startPlayActivity(activity);
                    }
                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the empty half's space, so the first card keeps its
            // column width.
            follow_two.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Splits the screen width into two columns after subtracting three spacings (both edges and
     * the middle). The spacing dimension is already in pixels. The height follows the 5:3 cover
     * ratio.
     */
    private void resizeImage(ImageView imageView) {
        float space = SoraApplication.getInstance().getResources().getDimension(R.dimen.home_grid_horizontal_spacing);
        int screenWidth = DisPlayUtil.getScreenWidth(SoraApplication.getInstance());

        // Example: on a 1080 px screen with 20 px spacing, the width is (1080 - 60) / 2 = 510 and
        // the height is 510 * 3 / 5 = 306.
        imageView.getLayoutParams().width = (int) (screenWidth - space * 3) / 2;
        imageView.getLayoutParams().height = imageView.getLayoutParams().width * 3 / 5;
    }
}
