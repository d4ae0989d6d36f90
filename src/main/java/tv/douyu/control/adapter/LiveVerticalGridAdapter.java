/*
 * Lays out live rooms two per row, with one row also carrying a strip of category tags. getCount
 * turns the room count into a row count, and bindHolder fills the left cell from room 2·row and
 * the right cell from room 2·row+1. The tag strip goes on row 3 when there are at least seven
 * rooms, and on the last row otherwise. One expanded flag records whether that strip is open,
 * across all bindings. Tapping a tag opens ThirdLevelActivity with the tag list and the tag's
 * index, and sends a click event. The list setters do not notify the view, so callers refresh it
 * themselves.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.SwitchUtil;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.model.bean.ThreeTypeBean;
import tv.douyu.view.activity.ThirdLevelActivity;
import tv.douyu.view.helper.NiftyNotification;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.flowlayout.FlowLayout;

public class LiveVerticalGridAdapter extends BaseAdapter {

    /**
     * Holds rooms, not rows: each row shows two consecutive entries.
     */
    private List<LiveBean> liveList;
    private ArrayList<ThreeTypeBean> threeTypeList;
    private FragmentActivity activity;
    /**
     * Horizontal padding of 10dp for each tag button, converted to pixels once in initLists.
     */
    private int padding;
    /**
     * Shared by every row that binds the tag strip. The close button writes it, so a rebind
     * restores the same open or closed state.
     */
    private boolean expanded = true;
    private String parentCateId;

    /**
     * Receives the index of a room in liveList, which differs from the row index the list view
     * uses for its rows.
     */
    @Override
    public Object getItem(int position) {
        return getLiveBean(position);
    }

    public LiveVerticalGridAdapter(FragmentActivity activity) {
        this.activity = activity;
        initLists();
    }

    private void initLists() {
        liveList = new ArrayList<>();
        threeTypeList = new ArrayList<ThreeTypeBean>();
        padding = DisPlayUtil.dip2px((Context) activity, 10.0F);
    }

    /**
     * Copies the rooms one by one into the current list. The argument must not be null, because
     * the for-each loop dereferences it.
     */
    public void appendLiveList(List<LiveBean> liveList) {
        for (LiveBean liveBean : liveList) {
            this.liveList.add(liveBean);
        }
    }

    /**
     * Replaces the reference, so later edits to the caller's list show up here.
     */
    public void setLiveList(List<LiveBean> liveList) {
        this.liveList = liveList;
    }

    public void setThreeTypes(ArrayList<ThreeTypeBean> typeLists, String parentCateId) {
        this.threeTypeList = typeLists;
        this.parentCateId = parentCateId;
    }

    public void clearLiveList() {
        if (liveList != null) {
            liveList.clear();
        }
    }

    @Override
    public int getCount() {
        // Gives the row count as the room count divided by two, rounded up. For example, 5 rooms →
        // 5 % 2 = 1 → 2 + 1 = 3 rows, while 4 rooms → 2 rows.
        return liveList.size() % 2 == 0 ? liveList.size() / 2 : liveList.size() / 2 + 1;
    }

    public LiveBean getLiveBean(int position) {
        return liveList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row inflates the layout and caches every child view in a holder stored in the tag.
        // A recycled row takes that holder back.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.view_vertical_room_item, null);
            holder.closeButton = (ImageButton) convertView.findViewById(R.id.ibt_close);
            holder.flowLayout = (FlowLayout) convertView.findViewById(R.id.flowlayout_three_type);
            holder.threeTypeLayout = (RelativeLayout) convertView.findViewById(R.id.layout_three_type);
            holder.iconFlag1 = (TextView) convertView.findViewById(R.id.icon_flag_1);
            holder.iconFlag2 = (TextView) convertView.findViewById(R.id.icon_flag_2);
            holder.layoutOne = (LinearLayout) convertView.findViewById(R.id.layout_one);
            holder.layoutTwo = (LinearLayout) convertView.findViewById(R.id.layout_two);
            holder.previewOne = (CustomImageView) convertView.findViewById(R.id.preview_iv_1);
            holder.previewTwo = (CustomImageView) convertView.findViewById(R.id.preview_iv_2);
            holder.online1 = (TextView) convertView.findViewById(R.id.online_1);
            holder.author2 = (TextView) convertView.findViewById(R.id.author_2);
            holder.author1 = (TextView) convertView.findViewById(R.id.author_1);
            holder.online2 = (TextView) convertView.findViewById(R.id.online_2);
            holder.city1 = (TextView) convertView.findViewById(R.id.city_txt_1);
            holder.city2 = (TextView) convertView.findViewById(R.id.city_txt_2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindHolder(holder, position);
        return convertView;
    }

    /**
     * Chooses the tag-strip row, then fills both cells. With 10 rooms the strip lands on row 3,
     * beside rooms 6 and 7. With 5 rooms it lands on row getCount()-1 = 2. Every other row sets
     * the strip to GONE so that a recycled view does not keep tags from an earlier position.
     */
    public void bindHolder(final ViewHolder holder, int position) {
        adjustSquareSize(holder.previewOne);
        adjustSquareSize(holder.previewTwo);
        if (liveList != null && liveList.size() >= 7) {
            if (threeTypeList != null && threeTypeList.size() > 0 && position == 3) {
                bindThreeTypes(holder, threeTypeList);
            } else {
                holder.threeTypeLayout.setVisibility(View.GONE);
            }
        } else {
            if (threeTypeList != null && threeTypeList.size() > 0 && position == (getCount() - 1)) {
                bindThreeTypes(holder, threeTypeList);
            } else {
                holder.threeTypeLayout.setVisibility(View.GONE);
            }
        }
        // The index 2·position is always below the list size because the row count rounds up. The
        // right index is checked first so the last row of an odd list does not read past the end.
        LiveBean item1 = getLiveBean(position * 2);
        if (item1 != null) {
            bindLiveItem(item1, holder.layoutOne, holder.previewOne, holder.author1, holder.online1, holder.city1);
            if (position * 2 + 1 < liveList.size()) {
                LiveBean item2 = getLiveBean(position * 2 + 1);
                if (item2 != null) {
                    bindLiveItem(item2, holder.layoutTwo, holder.previewTwo, holder.author2, holder.online2, holder.city2);
                    holder.layoutTwo.setVisibility(View.VISIBLE);
                }
            } else {
                // INVISIBLE, unlike GONE, keeps the right cell's space in the layout, so the lone
                // left cell keeps its place.
                holder.layoutTwo.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Shows the nickname, the city (or "鱼塘" when it is null or empty), the online count and a
     * rounded preview. getOnline must hold a decimal integer, because Integer.valueOf throws
     * NumberFormatException otherwise. For example, 15000 is shown as "1.5万".
     */
    private void bindLiveItem(final LiveBean bean, LinearLayout layout, CustomImageView previewView, TextView authorView, TextView onlineView, TextView cityView) {
        authorView.setText(bean.getNick());
        cityView.setText(TextUtils.isEmpty(bean.getAnchor_city()) ? "鱼塘" : bean.getAnchor_city());
        if (Integer.valueOf(bean.getOnline()) > 10000) {
            onlineView.setText(String.format("%2.1f", Integer.valueOf(bean.getOnline()) / 10000.0) + "万");
        } else {
            onlineView.setText(bean.getOnline());
        }
        // Builds a new hierarchy on every bind. It rounds the corners to image_radius and draws
        // the loading, failure and actual images with FIT_XY.
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(SoraApplication.getInstance().getResources())
                .setRoundingParams(RoundingParams.fromCornersRadius(SoraApplication.getInstance().getResources().getDimension(R.dimen.image_radius)))
                .setPlaceholderImage(R.drawable.image_loading_1_1, ScalingUtils.ScaleType.FIT_XY)
                .setFailureImage(R.drawable.image_error_1_1, ScalingUtils.ScaleType.FIT_XY)
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                .build();
        previewView.setHierarchy(hierarchy);
        previewView.setImageURI(bean.getVertical_src());
        // The listener is replaced on each bind, so a recycled cell opens the room that is
        // currently bound to it.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.startPlayActivity(activity);
            }
        });
    }

    /**
     * Sizes each preview as a square covering half of the screen width left after three spacing
     * gaps. For example, w=1080 and space=30 give (int)(990)/2 = 495 pixels for both width and
     * height.
     */
    private void adjustSquareSize(ImageView imageView) {
        float space = SoraApplication.getInstance().getResources().getDimension(R.dimen.home_grid_horizontal_spacing);
        int w = DisPlayUtil.getScreenWidth(SoraApplication.getInstance());
        imageView.getLayoutParams().width = (int) ((w - space * 3)) / 2;
        imageView.getLayoutParams().height = imageView.getLayoutParams().width;
    }

    /**
     * Clears the old buttons first, because a recycled flow layout would otherwise keep them and
     * add a second set.
     */
    private void bindThreeTypes(final ViewHolder holder, List<ThreeTypeBean> typeList) {
        holder.flowLayout.removeAllViews();
        holder.threeTypeLayout.setVisibility(View.VISIBLE);
        if (expanded) {
            holder.flowLayout.setVisibility(View.VISIBLE);
        } else {
            holder.flowLayout.setVisibility(View.GONE);
        }
        for (ThreeTypeBean bean : typeList) {
            // indexOf returns the first equal element, so tags that are equal by equals get the
            // same index.
            int index = typeList.indexOf(bean);
            addThreeTypeButton(holder.flowLayout, bean, index);
        }
        // Flips on the flow layout's current visibility rather than on expanded, then stores the
        // new state in expanded.
        holder.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.flowLayout.getVisibility() == View.VISIBLE) {
                    expanded = false;
                    holder.closeButton.setImageResource(R.drawable.three_type_down_icon);
                    holder.flowLayout.setVisibility(View.GONE);
                } else {
                    expanded = true;
                    holder.closeButton.setImageResource(R.drawable.three_type_up_icon);
                    holder.flowLayout.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Adds one 30dp-high button showing the tag name and tagged with its list index.
     * tagClickListener reads that index.
     */
    private void addThreeTypeButton(FlowLayout flowLayout, ThreeTypeBean bean, int index) {
        Button button;
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DisPlayUtil.dip2px((Context) activity, 30.0F));
        button = new Button(activity);
        button.setTag(index);
        button.setPadding(padding, 0, padding, 0);
        button.setTextColor(Color.parseColor("#BFBFBF"));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        button.setText(bean.getName());
        button.setLines(1);
        button.setGravity(Gravity.CENTER);
        button.setBackgroundResource(R.drawable.three_type_bg);
        flowLayout.addView(button, layoutParams);
        button.setOnClickListener(tagClickListener);
    }

    class ViewHolder {
        FlowLayout flowLayout;
        ImageButton closeButton;
        RelativeLayout threeTypeLayout;
        LinearLayout layoutOne;
        LinearLayout layoutTwo;
        CustomImageView previewOne;
        CustomImageView previewTwo;
        TextView iconFlag1;
        TextView online1;
        TextView author1;
        TextView city1;
        TextView iconFlag2;
        TextView online2;
        TextView author2;
        TextView city2;
    }

    private View.OnClickListener tagClickListener = new View.OnClickListener() {//标签，展开收起无关点击跳分区
        @Override
        public void onClick(View v) {
            // Only Integer tags are handled. The see-more event is sent only when a button's text
            // equals the common_see_more string.
            Object tag = v.getTag();
            if (tag != null && tag instanceof Integer) {
                int position = (int) tag;
                if (v instanceof TextView && ((TextView) v).getText().equals(activity.getResources().getString(R.string.common_see_more))) {
                    openThirdLevel(position, true);
                } else {
                    openThirdLevel(position, false);
                }
            }
        }
    };

    /**
     * When offline, it shows a notice and opens nothing. With an empty tag list it does nothing.
     * Otherwise it passes the tag index, the list, the parent category id and, as the title, the
     * first room's game name, which needs a non-empty liveList. It then sends either the more
     * event or the child event with that tag's id.
     */
    private void openThirdLevel(int position, boolean seeMore) {
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            NiftyNotification.getInstance().show(activity, "网络断开", R.id.notify_live, null);
        } else {
            if (!threeTypeList.isEmpty()) {
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                bundle.putParcelableArrayList("typeLists", threeTypeList);
                bundle.putBoolean("isPortCate", true);
                bundle.putString("title", liveList.get(0).getGameName());
                bundle.putString("parentCateId", this.parentCateId);
                SwitchUtil.openActivityWithBundle(activity, ThirdLevelActivity.class, bundle);
                if (seeMore) {
                    PointManager.getInstance().sendDotWithRid("click_cate_tag_more|page_live", DotUtil.buildCateMoreDot(parentCateId));
                } else {
                    PointManager.getInstance().sendDotWithRid("click_cate_tag_child|page_live", DotUtil.buildCateChildDot(parentCateId, threeTypeList.get(position).getId(), position));
                }
            }
        }
    }
}
