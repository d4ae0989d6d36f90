/*
 * Binds the category popup list: type 22 entries show a first-level category with its name and
 * icon, type 20 entries a second-level "all" title, and any other type a second-level title.
 * Second-level titles are clickable. A click records the position as selected and rebinds the
 * whole list, so the selected title is drawn bold and selected. It then reports the position and
 * category to the listener.
 */
package tv.douyu.nf.adapter.adapter;

import air.tv.douyu.king.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.dputils.NetUtils.NetUtil;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.FirstLevelCategory;
import tv.douyu.nf.core.bean.SecondLevelCategory;

/**
 * 分类弹窗标题列表适配器
 *
 */
public class NFLivePopTitleAdapter extends BaseAdapter<WrapperModel> {
    public static final String TAG = NFLivePopTitleAdapter.class.getSimpleName();

    /**
     * -1 means nothing is selected; the value is compared against bind positions, so it refers to
     * adapter positions.
     */
    private int selectedPosition = -1;
    /**
     * May be null, in which case clicks only change the selection.
     */
    private IPopTitleItemClick itemClickListener;

    public NFLivePopTitleAdapter(IPopTitleItemClick listener, List<WrapperModel> list) {
        super(list);
        itemClickListener = listener;
    }

    @Override
    protected void bindPlaceholder(BaseViewHolder holder, int position) {
    }

    @Override
    protected int getLayoutIdForType(int viewType) {
        int layoutId;
        // bindItem switches on the returned layout id, so the fallback layout covers every type
        // other than 20 and 22, and its object is cast to SecondLevelCategory.
        switch (viewType) {
            case 22:
                layoutId = R.layout.nf_pop_category_title;
                break;
            case 20:
                layoutId = R.layout.nf_view_second_pop_all_title;
                break;
            default:
                layoutId = R.layout.nf_view_second_pop_title;
                break;
        }
        return layoutId;
    }

    @Override
    protected void bindItem(final int position, BaseViewHolder holder, WrapperModel data) {
        final SecondLevelCategory category;
        final FirstLevelCategory firstLevelCategory;
        int layoutId = getLayoutIdForType(data.getType());
        switch (layoutId) {
            case R.layout.nf_view_second_pop_title:
                category = (SecondLevelCategory) data.getObject();
                holder.setText(R.id.title_text, category.getTag2_name());
                TextView textTv = (TextView) holder.getView(R.id.title_text);
                textTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Selection is set before the listener runs, so the listener sees the
                        // updated getSelectedPosition; the captured position is the one from this
                        // binding.
                        setSelectedPosition(position);
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(position, category);
                        }
                    }
                });
                // Both states are set explicitly because holders are recycled; a view that was
                // bold before would otherwise keep its bold paint.
                if (selectedPosition >= 0 && selectedPosition == position) {
                    textTv.getPaint().setFakeBoldText(true);
                    textTv.setSelected(true);
                } else {
                    textTv.getPaint().setFakeBoldText(false);
                    textTv.setSelected(false);
                }
                break;
            // First-level headers have no click handler and no selected state.
            case R.layout.nf_pop_category_title:
                firstLevelCategory = (FirstLevelCategory) data.getObject();
                TextView textView = (TextView) holder.getView(R.id.first_level_category_name);
                textView.setText(firstLevelCategory.getTag1_name());
                ImageLoader.getInstance().display((ImageView) holder.getView(R.id.first_level_category_icon), NetUtil.formatUrl(firstLevelCategory.getTag1_icon()));
                break;
            // Bound exactly like an ordinary second-level title, only with its own layout.
            case R.layout.nf_view_second_pop_all_title:
                category = (SecondLevelCategory) data.getObject();
                holder.setText(R.id.title_text, category.getTag2_name());
                TextView textTvd = (TextView) holder.getView(R.id.title_text);
                textTvd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setSelectedPosition(position);
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(position, category);
                        }
                    }
                });
                if (selectedPosition >= 0 && selectedPosition == position) {
                    textTvd.getPaint().setFakeBoldText(true);
                    textTvd.setSelected(true);
                } else {
                    textTvd.getPaint().setFakeBoldText(false);
                    textTvd.setSelected(false);
                }
                break;
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // The whole list is refreshed because the previously selected row must also be rebound to
        // lose its highlight.
        notifyDataSetChanged();
    }

    public interface IPopTitleItemClick {
        void onItemClick(int position, SecondLevelCategory item);
    }
}
