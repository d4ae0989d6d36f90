/*
 * Binds a list of wrapped rows of three kinds to three layouts: plain text rows whose tap action
 * depends on the bean's flag, title rows that get no binding, and a carrier-choice row with a
 * radio group and a confirm button. bindItem turns each row's type into a layout id with
 * getLayoutId and then dispatches on that id. The radioChecked field persists across bind calls,
 * so the confirm button's checked background is applied only on the first radio selection.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import java.util.List;

import tv.douyu.misc.util.WebPageType;
import tv.douyu.model.bean.FreeFlowCommonBean;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.view.activity.UnicomFlowActivity;
import tv.douyu.view.activity.webview.H5WebActivity;

public class FreeFlowAdapter extends BaseAdapter<WrapperModel> {

    public static final int TYPE_COMMON_DATA = 0;//普通的文本+箭头cell
    public static final int TYPE_TITLE = 1;//标题
    public static final int TYPE_SELECTED_DATA = 2;//状态选择运营商

    /**
     * Starts false and is set true on the first radio choice; nothing here resets it, so the
     * background change runs at most once per adapter instance.
     */
    private boolean radioChecked;

    public FreeFlowAdapter(List<WrapperModel> items) {
        super(items);
    }

    @Override
    protected int getLayoutId(int type) {
        switch (type) {
            case TYPE_COMMON_DATA:
                return R.layout.view_item_free_flow_common_data;
            case TYPE_TITLE:
                return R.layout.view_item_free_flow_title;
            case TYPE_SELECTED_DATA:
            // Any type other than 0 or 1 also lands here, so an unexpected type is shown and bound
            // as a carrier-choice row.
            default:
                return R.layout.view_item_free_flow_selected_data;
        }
    }

    @Override
    protected void bindHolder(BaseViewHolder v, int type) {

    }

    @Override
    protected void bindItem(int pos, BaseViewHolder holder, WrapperModel item) {
        // Dispatching on the layout id rather than the raw type keeps both switches in step; for
        // example, type 7 maps to the selected-data layout and goes to bindSelectedItem.
        switch (getLayoutId(item.getType())) {
            case R.layout.view_item_free_flow_common_data:
                bindCommonItem(pos, holder, item);
                break;
            case R.layout.view_item_free_flow_selected_data:
                bindSelectedItem(holder);
                break;
            case R.layout.view_item_free_flow_title:
            default:
                break;
        }
    }

    private void bindCommonItem(int pos, BaseViewHolder holder, WrapperModel item) {
        // Common rows must carry a FreeFlowCommonBean; an object of another class throws
        // ClassCastException here.
        final FreeFlowCommonBean bean = (FreeFlowCommonBean) item.getObject();

        if (bean != null) {
            holder.setText(R.id.main_title_tv, bean.getMainTitle());
            holder.setText(R.id.sub_title_tv, bean.getSubTitle());
            holder.setText(R.id.status_tv, TextUtils.isEmpty(bean.getStatus()) ? "" : bean.getStatus());

            // Only the first row hides its divider, so no line is drawn above the list's top cell.
            if (pos == 0) {
                holder.setVisible(R.id.divider_line_view, false);
            } else {
                holder.setVisible(R.id.divider_line_view, true);
            }

            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flag 1 opens the Unicom flow page, and flag 3 opens a web page whose title
                    // and URL come from string resources. Any other flag makes the tap do nothing.
                    switch (bean.getFlag()) {
                        case 1:
                            UnicomFlowActivity.start(context); //开通联通免流
                            break;
                        case 3:
                            H5WebActivity.openUrl(context, context.getString(R.string.wangka_handle_title), context.getString(R.string.wangka_handle_url));
                            break;
                        default:
                    }
                }
            });
        } else {
            // A row with no bean is collapsed rather than shown empty.
            holder.getConvertView().setVisibility(View.GONE);
        }
    }

    private void bindSelectedItem(final BaseViewHolder holder) {
        final RadioGroup group = (RadioGroup) holder.getView(R.id.radio_group);
        Button button = (Button) holder.getView(R.id.confirm_btn);

        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Either radio button counts as a selection; the radioChecked test stops the
                // background from being set again on later changes.
                if ((checkedId == R.id.radio_btn_1 || checkedId == R.id.radio_btn_2) && !radioChecked) {
                    holder.setBackgroundRes(R.id.confirm_btn, R.drawable.bg_free_flow_btn_checked);  //radio选中之后更改button选中的状态
                    radioChecked = true;
                }
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing checked the group returns -1, which matches no case, so the tap is
                // ignored.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.radio_btn_1:
                        UnicomFlowActivity.start(context); //开通联通免流
                        break;
                    case R.id.radio_btn_2:
                        H5WebActivity.openPage(context, WebPageType.WANGKA_ACTIVATE);//WEB开通网咖
                        break;
                }
            }
        });
    }
}
