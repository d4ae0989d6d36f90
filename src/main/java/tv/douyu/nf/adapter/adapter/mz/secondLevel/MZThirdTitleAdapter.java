/*
 * Shows third-level titles as a selectable row of text items, bolding the chosen one and reporting
 * clicks through PointManager. A click stores its index through setSelectedPosition, which marks a
 * selection as pending and redraws every item. The rebind of that row then calls the hosting
 * fragment back once, if the fragment implements ITitleItemClick. Index 0 is reported as the "all"
 * click and any other index as a child click. Both reports need the second-level bean, so nothing
 * is sent when it is null, and subclasses override the two report methods to send other events.
 */
package tv.douyu.nf.adapter.adapter.mz.secondLevel;

import air.tv.douyu.king.R;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.evmeto.dot.PointManager;

import java.util.List;

import tv.douyu.misc.util.DotUtil;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.mz.MZSecondLevelBean;
import tv.douyu.nf.core.bean.mz.MZThirdLevelBean;
import tv.douyu.nf.core.utils.TextClean;

public class MZThirdTitleAdapter extends BaseAdapter<WrapperModel> {

    /**
     * Fragment told about a new selection; it is called only when it implements ITitleItemClick.
     */
    private Fragment fragment;
    /**
     * Source of the tag id in both reports; when null, clicks still change the selection but send
     * nothing.
     */
    private MZSecondLevelBean secondLevelBean;


    /**
     * Implemented by the hosting fragment to learn which title index became selected.
     */
    public interface ITitleItemClick {
        void onTitleItemClick(int position);
    }

    public MZThirdTitleAdapter(Fragment fragment, MZSecondLevelBean secondLevelBean, List<WrapperModel> data) {
        super(data);
        this.fragment = fragment;
        this.secondLevelBean = secondLevelBean;
    }

    public static final String TAG = MZThirdTitleAdapter.class.getSimpleName();

    /**
     * No fragment or second-level bean is set here, so selection fires no callback and clicks
     * are not reported.
     */
    public MZThirdTitleAdapter(List<WrapperModel> data) {
        super(data);
    }

    @Override
    protected int getLayoutId(int type) {
        // Every view type maps to the same title layout, so the switch in onBindItem always takes
        // its single case.
        int layoutId = 0;
        switch (type) {
            default:
                layoutId = R.layout.nf_view_mz_third_title;
                break;
        }
        return layoutId;
    }

    @Override
    protected void onBindItem(final int position, BaseViewHolder holder, WrapperModel wrapperModel) {
        switch (getLayoutId(wrapperModel.getType())) {
            case R.layout.nf_view_mz_third_title:
                final MZThirdLevelBean bean = (MZThirdLevelBean) wrapperModel.getObject();
                TextView textView = (TextView) holder.getView(R.id.title_text);
                textView.setText(TextClean.stripHtml(bean.getName()));
                // The listener captures the position of this bind and is set again on each bind,
                // so it follows the row's current index.
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {

                    @Override public void onClick(View v) {
                        // Selecting before the null check keeps highlighting working for adapters
                        // built without a second-level bean.
                        setSelectedPosition(position);
                        if (null == secondLevelBean) {
                            return;
                        }
                        // the first title is the "all" entry
                        if (0 == position) {
                            reportAllClick();
                        } else {
                            // Child positions are reported one higher than the adapter index; the
                            // title at index 2 is sent with pos 3.
                            reportChildClick(position + 1, bean);
                        }
                    }
                });

                // The first bind of the selected row after setSelectedPosition calls the fragment
                // back once; later redraws only restore the highlight.
                if (selectedPosition >= 0 && selectedPosition == position) {
                    if (selectionPending && null != fragment && fragment instanceof ITitleItemClick) {
                        selectionPending = false;
                        ((ITitleItemClick) fragment).onTitleItemClick(position);
                    }
                    textView.getPaint().setFakeBoldText(true);
                    textView.setSelected(true);

                } else {
                    textView.getPaint().setFakeBoldText(false);
                    textView.setSelected(false);
                }
                break;
        }
    }

    @Override
    protected void onBindHolderAt(BaseViewHolder holder, int position) {

    }

    /**
     * -1 means no title is selected, so no row is highlighted and no callback fires.
     */
    private int selectedPosition = -1;

    /**
     * Set by every setSelectedPosition call and cleared by the first bind of the selected row, so
     * the fragment hears of each selection once rather than on every redraw.
     */
    private boolean selectionPending = false;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        this.selectionPending = true;
        // The full redraw clears the old highlight and lets onBindItem deliver the pending
        // callback.
        notifyDataSetChanged();
    }

    /**
     * 点击child item 上报
     */
    protected void reportChildClick(int childpos, MZThirdLevelBean bean) {
        // The event carries the tid from the second-level bean, the child id from the clicked bean
        // and the shifted position as a string.
        PointManager.getInstance().sendDotWithRid("click_tag_child|page_live", DotUtil.buildKeyValueJson(
                "tid", secondLevelBean.getTagId(),
                "child", bean.getId(),
                "pos", String.valueOf(childpos)));
    }

    /**
     * 点击all_item 上报
     */
    protected void reportAllClick() {
        PointManager.getInstance().sendDotWithRid("click_tag_all|page_live", DotUtil.buildKeyValueJson(
                new String[]{"tid", secondLevelBean.getTagId()}));
    }
}
