/*
 * Feeds the video square's grid and list sections from a list of TabRecommendVideoItemBean, with
 * the layout, cover size and item count chosen by an integer viewType (default 1). getCount trims
 * or caps the list depending on the type: types 1, 2 and 5 show an even number of items, type 1 at
 * most 12, and type 4 only when there are more than two. getView inflates a type-specific layout
 * once per recycled view and caches its children in a ViewHolder. bindItem then sizes the cover,
 * fills the text, applies a rank badge (type 4) or a tag badge (type 3), and loads the cover
 * image. setViewType should be called before the list is shown, because recycled views keep the
 * layout they were inflated with.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.DateUtils;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.TabRecommendVideoItemBean;
import tv.douyu.view.view.CustomImageView;

/**
 * 视频广场内容
 */
public class TabVideoChildAdapter extends BaseAdapter {

    private Context context;

    private List<TabRecommendVideoItemBean> beans;

    /**
     * Cover sizes are computed once from the screen width. For example, on a 1080px-wide screen at
     * density 3: the grid width is (1080-90)*2/5 = 396 with a height of 396*3/5 = 237, and the row
     * width is (1080-45)/2 = 517.
     */
    private int itemWidth;
    private int gridItemWidth;

    private final int rowItemWidth;
    private int itemHeight;

    private String tag;
    /**
     * Selects the layout, the cover size, the count rule and the badge style. Values other than 1
     * to 5 give a count of 0.
     */
    private int viewType = 1;

    /**
     * Created once and shared by every rank badge this adapter lays out.
     */
    private FrameLayout.LayoutParams hotFlagParams;

    @Override
    public Object getItem(int position) {
        return getBean(position);
    }

    public TabVideoChildAdapter(Context context) {
        this.context = context;
        beans = new ArrayList<>();
        int padding = DisPlayUtil.dip2px(context, 30);
        gridItemWidth = (int) ((DisPlayUtil.getScreenWidth(context) - padding) * 2 / 5.0);
        rowItemWidth = (int) ((DisPlayUtil.getScreenWidth(context) - DisPlayUtil.dip2px(context, 15)) / 2f);
        itemWidth = gridItemWidth;
        itemHeight = gridItemWidth * 3 / 5;

    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * null clears the current list. Otherwise the caller's list replaces it by reference, so
     * addBeans and clearBeans later modify the caller's list.
     */
    public void setBeans(List<TabRecommendVideoItemBean> beans) {
        if (beans == null) {
            this.beans.clear();
            notifyDataSetChanged();
        } else {
            this.beans = beans;
            notifyDataSetChanged();
        }
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Appends without calling notifyDataSetChanged, so the caller must refresh the list.
     */
    public void addBeans(List<TabRecommendVideoItemBean> beans) {
        if (beans != null) {
            for (TabRecommendVideoItemBean bean : beans) {
                this.beans.add(bean);
            }
        }
    }

    public void clearBeans() {
        // Clears without notifying, unlike setBeans(null).
        this.beans.clear();
    }

    @Override
    public int getCount() {
        // Worked counts: type 1 with 7 beans shows 6 and with 15 beans shows 12. Type 2 or 5 with
        // 9 shows 8. Type 3 shows all. Type 4 with 2 shows none and with 3 shows 3.
        int count = 12;
        if (viewType == 1)
            if (beans.size() <= 12) {
                if (beans.size() % 2 == 0) {
                    count = beans.size();
                } else {
                    count = beans.size() - 1;
                }
            } else {
                count = 12;
            }
        else if (viewType == 2) {
            if (beans.size() % 2 == 0) {
                count = beans.size();
            } else {
                count = beans.size() - 1;
            }
        } else if (viewType == 3) {
            count = beans.size();
        } else if (viewType == 4) {
            if (beans.size() > 2)
                count = beans.size();
            else
                count = 0;
        } else if (viewType == 5) {
            if (beans.size() % 2 == 0) {
                count = beans.size();
            } else {
                count = beans.size() - 1;
            }
        } else {
            count = 0;
        }
        return count;
    }

    public TabRecommendVideoItemBean getBean(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Types 1 and 5 each have their own row layout, and every other type uses the shared
            // grid layout.
            if (viewType == 1) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rec_item_video_view, null);
            } else if (viewType == 5) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_rec_item_video_view, null);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_all_grid_video_view, null);
            }
            holder.durationText = (TextView) view.findViewById(R.id.tv_video_time);
            holder.titleText = (TextView) view.findViewById(R.id.tv_video_title);
            holder.seeCountText = (TextView) view.findViewById(R.id.tv_see_count);
            holder.authorNameText = (TextView) view.findViewById(R.id.tv_author_name);
            holder.coverImage = (CustomImageView) view.findViewById(R.id.iv_video_cover);
            // The hot-flag and author views may be absent from some layouts, so they can be null
            // and are checked before use.
            holder.hotFlagText = (TextView) view.findViewById(R.id.tv_hot_flag);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        TabRecommendVideoItemBean bean = getBean(position);
        // Any padding from the layout or an earlier bind is cleared on every bind.
        view.setPadding(0, 0, 0, 0);


        bindItem(holder, bean, position);

        return view;
    }

    private void bindItem(ViewHolder holder, TabRecommendVideoItemBean bean, int position) {
        if (bean != null) {
            // Row types use a 5:3 cover at half the screen width. The other types use the
            // precomputed grid size.
            if (viewType == 1 || viewType == 5) {
                holder.coverImage.getLayoutParams().width = rowItemWidth;
                holder.coverImage.getLayoutParams().height = rowItemWidth * 3 / 5;
            } else {
                holder.coverImage.getLayoutParams().width = itemWidth;
                holder.coverImage.getLayoutParams().height = itemHeight;
            }

            String time = DateUtils.formatTime(bean.getVideoDuration());
            holder.durationText.setText(time);
            holder.titleText.setText(bean.getTitle());
            if (holder.authorNameText != null)
                holder.authorNameText.setText(bean.getAuthor());
            // Counts above 10000 are shown in units of ten thousand with one decimal: 12345
            // becomes "1.2" followed by the R.string.unit_ten_thousand text. Smaller counts show
            // the raw string.
            if (NumberUtils.parseNumber(bean.getViewNum()) > 10000) {
                String viewCount = String.format("%2.1f", NumberUtils.parseNumber(bean.getViewNum()) / 10000.0) + SoraApplication.getInstance().getString(R.string.unit_ten_thousand);
                holder.seeCountText.setText(viewCount);
            } else {
                holder.seeCountText.setText(bean.getViewNum());
            }

            // In the rank style, the badge shows the 1-based position, with distinct backgrounds
            // for the first three and a shared one after that. For types other than 3 and 4, the
            // badge is left as the layout or an earlier bind set it.
            if (viewType == 4 && holder.hotFlagText != null) {
                holder.hotFlagText.setText(String.valueOf(position + 1));
                holder.hotFlagText.setVisibility(View.VISIBLE);
                if (position == 0) {
                    holder.hotFlagText.setBackgroundResource(R.drawable.hot_live_rank_one);
                } else if (position == 1) {
                    holder.hotFlagText.setBackgroundResource(R.drawable.hot_live_rank_two);
                } else if (position == 2) {
                    holder.hotFlagText.setBackgroundResource(R.drawable.hot_live_rank_three);
                } else {
                    holder.hotFlagText.setBackgroundResource(R.drawable.hot_live_rank_other);
                }
                if (hotFlagParams == null) {
                    hotFlagParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // A -1dp left margin pulls the badge one dip to the left.
                    hotFlagParams.leftMargin = (int) Util.dip2px(context, -1);
                }
                holder.hotFlagText.setLayoutParams(hotFlagParams);
            } else if (viewType == 3 && holder.hotFlagText != null) {
                String tagName = bean.getTagName();
                // A tag made only of spaces counts as empty, so the badge is hidden instead of
                // showing blank text.
                if (!TextUtils.isEmpty(tagName) && !TextUtils.isEmpty(tagName.trim())) {
                    holder.hotFlagText.setText(tagName.trim());
                    holder.hotFlagText.setVisibility(View.VISIBLE);
                } else {
                    holder.hotFlagText.setVisibility(View.GONE);
                }
            }

            // A new rounded-corner hierarchy with 5:3 loading and error placeholders is built and
            // set on every bind, before the URI is loaded.
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(SoraApplication.getInstance().getResources())
                    .setRoundingParams(RoundingParams.fromCornersRadius(SoraApplication.getInstance().getResources().getDimension(R.dimen.image_radius)))
                    .setPlaceholderImage(R.drawable.image_loading_5_3, ScalingUtils.ScaleType.FIT_XY)
                    .setFailureImage(R.drawable.image_error_5_3, ScalingUtils.ScaleType.FIT_XY)
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                    .build();
            holder.coverImage.setHierarchy(hierarchy);
            holder.coverImage.setImageURI(bean.getVideoPic());
        }
    }

    private class ViewHolder {
        TextView durationText;
        TextView titleText;
        TextView seeCountText;
        TextView authorNameText;
        CustomImageView coverImage;
        TextView hotFlagText;
    }
}
