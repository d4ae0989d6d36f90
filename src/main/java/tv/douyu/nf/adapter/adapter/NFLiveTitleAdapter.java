/*
 * Shows second-level category titles as a list where one item can be selected. Each row takes the
 * SecondLevelCategory from its wrapper and shows its tag name with HTML stripped. The text is bold
 * and selected only when the row's position equals selectedPosition. A tap first stores the new
 * selection, which rebinds every row so the old one is cleared, and then tells the optional
 * listener.
 */
package tv.douyu.nf.adapter.adapter;

import air.tv.douyu.king.R;

import android.view.View;
import android.widget.TextView;

import java.util.List;

import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.SecondLevelCategory;
import tv.douyu.nf.core.utils.TextClean;

/**
 * 二级分类标题列表
 *
 */
public class NFLiveTitleAdapter extends BaseAdapter<WrapperModel> {

    public static final String TAG = NFLiveTitleAdapter.class.getSimpleName();

    /**
     * Callback for title taps; it gets the tapped position and its category after the selection
     * has already moved.
     */
    public interface ITitleItemClick {

        void onTitleItemClick(int position, SecondLevelCategory cate);
    }

    private ITitleItemClick itemClickListener;

    /**
     * -1 means nothing is selected; the bind check requires a non-negative value before comparing
     * positions.
     */
    private int selectedPosition = -1;

    /**
     * This constructor sets no listener, so taps only change the selection.
     */
    public NFLiveTitleAdapter(List<WrapperModel> list) {
        super(list);
    }

    public NFLiveTitleAdapter(ITitleItemClick listener, List<WrapperModel> list) {
        super(list);
        this.itemClickListener = listener;
    }

    @Override
    protected int getLayoutRes(int viewType) {
        switch (viewType) {

            default:
                return R.layout.nf_view_live_title;
        }
    }


    @Override
    protected void bindItem(final int position, BaseViewHolder holder, WrapperModel bean) {
        // getLayoutRes returns the title layout for every view type, so this case runs for each
        // item.
        switch (getLayoutRes(bean.getType())) {
            case R.layout.nf_view_live_title: {
                final SecondLevelCategory cate = (SecondLevelCategory) bean.getObject();
                final TextView textView = holder.getView(R.id.title_text);
                textView.setText(TextClean.stripHtml(cate.getTag2_name()));
                //选中时
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setSelectedPosition(position);
                        if (itemClickListener != null) {
                            itemClickListener.onTitleItemClick(position, cate);
                        }
                    }
                });
                if (selectedPosition >= 0 && selectedPosition == position) {//选中
                    textView.getPaint().setFakeBoldText(true);
                    textView.setSelected(true);
                } else {
                    textView.getPaint().setFakeBoldText(false);
                    textView.setSelected(false);
                }

            }
            break;

        }
    }

    @Override
    protected void bindTypeLayout(BaseViewHolder holder, int viewType) {

    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Calls notifyDataSetChanged so every row rebinds, which is how the previously selected row
     * loses its bold text; pass -1 to clear the selection.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
