/*
 * Binds a list of live rooms into a list view two per row, with an optional full-width advertise
 * banner above certain rows. Rows are inflated once and their views cached in a ViewHolder.
 * getView then calls bindViewHolder, which sizes the images from the screen width, decides on the
 * banner, and binds the left and right tiles from twice the row index and the index after it.
 * Lives and advertises are plain lists that the setters swap or extend, and none of the setters
 * refreshes the view, so changes show only once the adapter is notified. Tapping a tile opens the
 * room and sends a click point; tapping a banner hands the ad to AdvertiseManager.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.view.view.CustomImageView;

public class AllLiveAdapter extends BaseAdapter {

    /**
     * Used to open rooms and to reach the ad manager from click handlers.
     */
    private FragmentActivity activity;

    /**
     * Flat list of lives, where row r shows entries 2r and 2r+1; never null after init unless
     * setLives is given null.
     */
    private List<LiveBean> liveBeans;

    /**
     * May be null; banner slots stay hidden until ads are set.
     */
    private List<AdvertiseBean> advertises;

    private int screenWidth;

    private float density;

    public AllLiveAdapter(FragmentActivity activity) {
        this.activity = activity;
        init();
    }

    public AllLiveAdapter(FragmentActivity activity, List<LiveBean> liveBeans) {
        this.activity = activity;
        this.liveBeans = liveBeans;
        init();
    }

    /**
     * Appends in order to the current list; lives must not be null, and the view is not refreshed
     * here.
     */
    public void addLives(List<LiveBean> lives) {
        for (LiveBean liveBean : lives) {
            this.liveBeans.add(liveBean);
        }
    }

    /**
     * Keeps the given list by reference, replacing the one built in init.
     */
    public void setLives(List<LiveBean> lives) {
        this.liveBeans = lives;
    }

    public void setAdvertises(List<AdvertiseBean> advertises) {
        this.advertises = advertises;
    }

    /**
     * Empties the current list in place, so a list passed in by a caller is emptied too.
     */
    public void clear() {
        if (liveBeans != null) {
            liveBeans.clear();
        }
    }

    /**
     * Creates an empty list when none was given, then reads the default display's pixel width and
     * density through the application's window service.
     */
    private void init() {
        if (liveBeans == null) {
            liveBeans = new ArrayList<LiveBean>();
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) SoraApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        density = displayMetrics.density;
    }

    // Each row shows two lives side by side
    @Override
    public int getCount() {
        // Rounds up so an odd last live still gets a row, e.g. 5 lives give 2 + 1 = 3 rows.
        return liveBeans.size() % 2 == 0 ? liveBeans.size() / 2 : (liveBeans.size() / 2) + 1;
    }

    /**
     * Index is into the flat live list, not a row index; past the end the list throws
     * IndexOutOfBoundsException.
     */
    public LiveBean getLive(int position) {
        return liveBeans.get(position);
    }

    @Override
    public Object getItem(int position) {
        // Returns the live at this index of the flat list, the same as getLive.
        return getLive(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and caches the row's views only when no recycled view is offered; otherwise the
        // holder stored as its tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.all_live_one_type_item, null);
            holder.adImage = (CustomImageView) convertView.findViewById(R.id.preview_iv_ad);
            holder.leftMobileFlag = (TextView) convertView.findViewById(R.id.mobile_flag_txt_left);
            holder.rightMobileFlag = (TextView) convertView.findViewById(R.id.mobile_flag_txt_right);
            holder.leftItem = (FrameLayout) convertView.findViewById(R.id.item_one);
            holder.rightItem=(FrameLayout)convertView.findViewById(R.id.item_two);
            holder.leftImage = (CustomImageView) convertView.findViewById(R.id.preview_iv);
            holder.rightImage = (CustomImageView) convertView.findViewById(R.id.preview_iv_2);
            holder.leftAuthor = (TextView) convertView.findViewById(R.id.author);
            holder.rightAuthor = (TextView) convertView.findViewById(R.id.author_2);
            holder.leftOnline = (TextView) convertView.findViewById(R.id.online);
            holder.rightOnline = (TextView) convertView.findViewById(R.id.online_2);
            holder.leftRoomName = (TextView) convertView.findViewById(R.id.room_name);
            holder.rightRoomName = (TextView) convertView.findViewById(R.id.room_name_2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindViewHolder(holder, position);
        return convertView;
    }

    public void bindViewHolder(ViewHolder holder, final int position) {
        // Images are sized on every bind from the current screen width, before any content is set.
        sizeCoverImage(holder.leftImage);
        sizeCoverImage(holder.rightImage);
        sizeAdImage(holder.adImage);
        // Rows 2, 5 and 8 carry an advertise banner when enough lives and ads are loaded
        switch (position) {
            // Row 2 needs at least 6 lives and one ad, row 5 needs 12 lives and two ads, row 8
            // needs 18 lives and three ads, each row using the next ad in order.
            case 2:
                if (liveBeans.size() >= 6 && advertises != null && advertises.size() >= 1) {
                    bindAdvertise(holder, advertises.get(0));
                } else {
                    holder.adImage.setVisibility(View.GONE);
                }
                break;
            case 5:
                if (liveBeans.size() >= 12 && advertises != null && advertises.size() >= 2) {
                    bindAdvertise(holder, advertises.get(1));
                } else {
                    holder.adImage.setVisibility(View.GONE);
                }
                break;
            case 8:
                if (liveBeans.size() >= 18 && advertises != null && advertises.size() >= 3) {
                    bindAdvertise(holder, advertises.get(2));
                } else {
                    holder.adImage.setVisibility(View.GONE);
                }
                break;
            default:
                // Every other row hides the banner, so a recycled row that showed an ad does not
                // keep it.
                holder.adImage.setVisibility(View.GONE);
                break;
        }
        // Left tile takes index 2*row; e.g. row 2 binds lives 4 and 5.
        final LiveBean liveBeanLeft = getLive(position * 2);
        if (liveBeanLeft != null) {
            bindLiveItem(position * 2, liveBeanLeft, holder.leftItem, holder.leftImage, holder.leftAuthor, holder.leftOnline, holder.leftRoomName, holder.leftMobileFlag);
            // With an odd count the last row has no right live: for 5 lives, row 2 binds index 4,
            // index 5 is out of range, and the right tile goes INVISIBLE, keeping its space in the
            // layout.
            if (position * 2 + 1 < liveBeans.size()) {
                final LiveBean liveBeanRight = getLive(position * 2 + 1);
                if (liveBeanRight != null) {
                    bindLiveItem(position * 2 + 1, liveBeanRight, holder.rightItem, holder.rightImage, holder.rightAuthor, holder.rightOnline, holder.rightRoomName, holder.rightMobileFlag);
                    // Made visible again because a recycled row may have hidden it.
                    holder.rightItem.setVisibility(View.VISIBLE);
                }
            } else {
                holder.rightItem.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void sizeCoverImage(ImageView imageView) {
        float itemSpace = SoraApplication.getInstance().getResources().getDimension(R.dimen.home_grid_horizontal_spacing);
        // Two tiles share the screen width minus three gaps; height is 3/5 of width, e.g. 1080 px
        // wide with 30 px total spacing gives 525 x 315.
        int imageSize = (int) ((DisPlayUtil.getScreenWidth(SoraApplication.getInstance())) - (itemSpace * 3)) / 2;
        imageView.getLayoutParams().width = imageSize;
        imageView.getLayoutParams().height = imageSize * 3 / 5;
    }

    /**
     * Banner spans the screen less 10 dp, with a height of 200/1044 of that width; if 10 dp is 30
     * px on a 1080 px screen, the banner is 1050 x 201.
     */
    private void sizeAdImage(ImageView imageView) {
        int screenWidth = DisPlayUtil.getScreenWidth(SoraApplication.getInstance());
        imageView.getLayoutParams().width = screenWidth - DisPlayUtil.dip2px((Context)activity, 10f);
        imageView.getLayoutParams().height = (screenWidth - DisPlayUtil.dip2px((Context)activity, 10f)) * 200 / 1044;
    }

    /**
     * position is the index in the flat list and is reported 1-based in the click point.
     */
    private void bindLiveItem(final int position, final LiveBean liveBean, FrameLayout itemContainer, CustomImageView imageView, TextView author, TextView online, TextView roomTxt, TextView mobileFlag) {
        roomTxt.setText(liveBean.getName());
        author.setText(liveBean.getNick());
        online.setText(liveBean.getOnline());
        // Only the string "1" shows the mobile flag; anything else, null included, hides it.
        if ("1".equals(liveBean.getIsVertical())) {
            mobileFlag.setVisibility(View.VISIBLE);
        } else {
            mobileFlag.setVisibility(View.GONE);
        }
        // Online must be a decimal integer string, or Integer.valueOf throws. Above 10000 it is
        // shown in units of 万 with one decimal, e.g. 25300 gives 2.53 and shows "2.5万"; 10000
        // itself is shown as is.
        if (Integer.valueOf(liveBean.getOnline()) > 10000) {
            online.setText(String.format("%2.1f", (double) (Integer.valueOf(liveBean.getOnline())) / 10000.0) + "万");
        } else {
            online.setText(liveBean.getOnline());
        }
        // A fresh hierarchy with rounded corners, 5:3 loading and error images and FIT_XY scaling
        // is built on each bind.
        imageView.setHierarchy(new GenericDraweeHierarchyBuilder(SoraApplication.getInstance().getResources())
                .setRoundingParams(RoundingParams.fromCornersRadius(SoraApplication.getInstance().getResources().getDimension(R.dimen.image_radius)))
                .setPlaceholderImage(R.drawable.image_loading_5_3, ScalingUtils.ScaleType.FIT_XY)
                .setFailureImage(R.drawable.image_error_5_3, ScalingUtils.ScaleType.FIT_XY).setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY).build());
        imageView.setImageURI(liveBean.getSrc());
        // The listener is replaced on each bind so a recycled tile opens the live it now shows.
        itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                liveBean.startPlayActivity(activity);
                // Ids carry the category, the 1-based position and the room id.
                String ids = DotUtil.buildIdsJson(null, liveBean.getCate_id(), String.valueOf(position + 1), liveBean.getId());
                PointManager.getInstance().sendDotWithRid("click_all_room|page_live", ids);
            }
        });
    }

    /**
     * Loads the ad picture, shows the banner and routes its clicks to AdvertiseManager with this
     * activity.
     */
    private void bindAdvertise(final ViewHolder viewHolder, final AdvertiseBean bean) {
        ImageLoader.getInstance().display(viewHolder.adImage, bean.getUrl());
        viewHolder.adImage.setVisibility(View.VISIBLE);
        viewHolder.adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdvertiseManager.getInstance((Context) activity).handleAdClick(activity, bean);
            }
        });
    }

    /**
     * Caches one row's views: the banner, and for each side the container, cover, author, online
     * count, room name and mobile flag.
     */
    class ViewHolder {

        FrameLayout leftItem;

        FrameLayout rightItem;

        CustomImageView leftImage;

        CustomImageView rightImage;

        CustomImageView adImage;

        TextView leftAuthor;

        TextView leftOnline;

        TextView leftRoomName;

        TextView rightAuthor;

        TextView rightOnline;

        TextView rightRoomName;

        TextView leftMobileFlag;

        TextView rightMobileFlag;

    }
}
