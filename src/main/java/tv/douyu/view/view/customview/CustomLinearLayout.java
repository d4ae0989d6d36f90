/*
 * Vertical list of tappable rows built from CustomItemModel objects. setAdapterDate creates one
 * child per model and tags it with that model. For LinearLayout rows it also appends a divider,
 * whose visibility depends on the next row's top margin. A click goes to the item listener if one
 * is set, or else starts the model's target activity. The other public methods find rows by
 * comparing a title with each child's tagged model, so setAdapterDate must have filled the layout
 * first. showItems and hideItems then recompute the dividers over the rows still visible.
 */
package tv.douyu.view.view.customview;

import air.tv.douyu.king.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class CustomLinearLayout extends LinearLayout implements View.OnClickListener {

    private LayoutInflater inflater;
    /**
     * Rebuilt on every click that has no listener; holds the last intent started.
     */
    private Intent intent;
    /**
     * Every divider gets this same id. Each search with findViewById(dividerId) runs inside one
     * row, so it finds that row's own divider.
     */
    private final int dividerId = 0x12345678;
    /**
     * getDividerView reads this when each divider is created, so setDividerColor only affects
     * dividers built by later setAdapterDate calls.
     */
    private int dividerColor = 0xffececec;
    /**
     * When set, it receives every row click, and no activity is started.
     */
    private OnclickItemListener onclickItemListener;

    public CustomLinearLayout(Context context) {
        super(context);
        init();
    }

    public CustomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomLinearLayout.OnclickItemListener getOnclickItemListener() {
        return onclickItemListener;
    }

    public void setOnclickItemListener(OnclickItemListener onclickItemListener) {
        this.onclickItemListener = onclickItemListener;
    }

    private void init() {
        inflater = LayoutInflater.from(getContext());
        // Vertical orientation stacks the rows top to bottom.
        setOrientation(VERTICAL);
    }

    public void setDividerColor(int color) {
        dividerColor = color;
    }

    public void setAdapterDate(List<CustomItemModel> models) {
        // A null or empty list hides the whole layout and returns early, so old rows stay attached
        // but hidden. A later non-empty call does not set visibility back to VISIBLE.
        if (models == null || models.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        if (getChildCount() != 0) {
            // Clearing first means each call rebuilds the rows from scratch rather than appending.
            removeAllViews();
        }
        int size = models.size();
        for (int i = 0; i < size; i++) {
            CustomItemModel customItemModel = models.get(i);
            View view = customItemModel.getView();
            if (view != null) {
                customItemModel.setItemPosition(i);
                view.setTag(customItemModel);
            } else {
                // Inflated without a parent. Unless a top margin sets params below, addView gives
                // the row this layout's default params.
                view = inflater.inflate(R.layout.view_item_custom_layout, null);
                customItemModel.setItemPosition(i);
                view.setTag(customItemModel);

                TextView t_title = (TextView) view.findViewById(com.evmeto.bridge.R.id.tv_title);
                TextView t_subTitle = (TextView) view.findViewById(R.id.tv_content);
                ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
                ImageView red_dot = (ImageView) view.findViewById(R.id.red_dot_first_enter);

                view.setOnClickListener(this);

                // An empty title shows a fixed prefix followed by the position, so position 2
                // shows the prefix and 2. The model title stays empty, so title lookups must still
                // pass that empty or null title.
                t_title.setText(TextUtils.isEmpty(customItemModel.getTitle()) ? "标题" + customItemModel.getItemPosition() : customItemModel.getTitle());
                t_subTitle.setText(TextUtils.isEmpty(customItemModel.getContent()) ? "" : customItemModel.getContent());
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // which stops the whole build.
                t_subTitle.setTextColor(Color.parseColor(customItemModel.getContentColor()));
                iv_icon.setImageResource(customItemModel.getImageIcon());
                // Hidden rows here use GONE, while hideRedDot later uses INVISIBLE.
                red_dot.setVisibility(customItemModel.isShowDot() ? VISIBLE : GONE);

                if (customItemModel.getMarginTop() != 0) {
                    LayoutParams lp = new LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT
                    );
                    lp.setMargins(0, customItemModel.getMarginTop(), 0, 0);
                    view.setLayoutParams(lp);
                }
            }
            // Dividers go only to LinearLayout rows; a custom view of that type also gets a white
            // background and a divider. The divider is added as the row's last child.
            if (view instanceof LinearLayout) {
                View dividerView = getDividerView();
                dividerView.setId(dividerId);
                ((LinearLayout) view).setBackgroundColor(Color.WHITE);
                ((LinearLayout) view).addView(dividerView);
                // The divider shows only when a next item exists and its top margin is 0. For
                // margins [0, 0, 20], row 0 shows its divider, row 1 hides it because the next row
                // has a gap, and row 2 hides it as the last row.
                if (size > i + 1) {
                    CustomItemModel model = models.get(i + 1);
                    int marginTop = model.getMarginTop();
                    // 添加分割线
                    if (marginTop == 0) {
                        dividerView.setVisibility(VISIBLE);
                    } else {
                        dividerView.setVisibility(GONE);
                    }
                } else {
                    dividerView.setVisibility(GONE);
                }
            }
            addView(view);
        }
    }

    /**
     * Builds a fresh divider 0.5dp tall, with 10dp margins on both sides, in the current
     * dividerColor.
     */
    public View getDividerView() {
        View view = new View(getContext());
        view.setBackgroundColor(dividerColor);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(getContext(), 0.5f));
        lp.leftMargin = dpToPx(getContext(), 10);
        lp.rightMargin = dpToPx(getContext(), 10);
        view.setLayoutParams(lp);
        return view;
    }

    private int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel. At density 2.0, 10dp gives 20.5, which becomes
        // 20, and 0.5dp gives 1.5, which becomes 1.
        return (int) (dp * scale + 0.5f);
    }

    @Override
    public void onClick(View view) {
        // The tag is the model that setAdapterDate stored on this row.
        CustomItemModel model = (CustomItemModel) view.getTag();

        if (onclickItemListener != null) {
            onclickItemListener.onItemClick(model);
        } else {
            // The name extra is the title followed by a fixed suffix.
            intent = new Intent(getContext(), model.getTargetActivity());
            intent.putExtra("name", model.getTitle() + "跳的页面");
            getContext().startActivity(intent);
        }
    }

    /**
     * Each title hides every row whose model title equals it, so duplicates are all hidden.
     * TextUtils.equals treats two nulls as equal. Dividers are then recomputed so the new last
     * visible row drops its divider.
     */
    public void hideItems(String... titles){
        for (String title : titles) {
            for (View child : getAllChildView()) {
                CustomItemModel model = (CustomItemModel) child.getTag();
                if (TextUtils.equals(title,model.getTitle())){
                    child.setVisibility(GONE);
                }
            }
        }
        refreshDividers();
    }

    /**
     * Same matching as hideItems, but sets rows back to VISIBLE and then recomputes the dividers.
     */
    public void showItems(String... titles){
        for (String title : titles) {
            for (View child : getAllChildView()) {
                CustomItemModel model = (CustomItemModel) child.getTag();
                if (TextUtils.equals(title,model.getTitle())){
                    child.setVisibility(VISIBLE);
                }
            }
        }
        refreshDividers();
    }

    /** Old name of hideRedDot. */
    public void hideRedDots(String[] titles) {
        hideRedDot(titles);
    }

    /**
     * Uses INVISIBLE, so the dot keeps its space. The model's showDot flag is not changed. Each
     * matching row is expected to contain the red dot view.
     */
    public void hideRedDot(String... titles) {
        for (String title : titles) {
            for (View child : getAllChildView()) {
                CustomItemModel model = (CustomItemModel) child.getTag();
                if (TextUtils.equals(title,model.getTitle())){
                    child.findViewById(R.id.red_dot_first_enter).setVisibility(INVISIBLE);
                }
            }
        }
    }

    /** Old name of setItemContent. */
    public void setItemLabel(String title, String newContent) {
        setItemContent(title, newContent);
    }

    /**
     * Only the TextView changes; the model's content stays as it was, so a new setAdapterDate call
     * shows the old text again. Every row with a matching title is updated.
     */
    public void setItemContent(String title, String newContent){
        for (View child : getAllChildView()) {
            CustomItemModel model = (CustomItemModel) child.getTag();
            if (TextUtils.equals(title,model.getTitle())){
                TextView content = (TextView) child.findViewById(R.id.tv_content);
                content.setText(newContent);
            }
        }
    }

    /**
     * Makes the dot VISIBLE on every row whose title matches; the model flag is not changed.
     */
    public void showRedDot(String... titles) {
        for (String title : titles) {
            for (View child : getAllChildView()) {
                CustomItemModel model = (CustomItemModel) child.getTag();
                if (TextUtils.equals(title,model.getTitle())){
                    child.findViewById(R.id.red_dot_first_enter).setVisibility(VISIBLE);
                }
            }
        }
    }

    public void showCountText(String title, String count) {
        // A null or empty count returns without touching any row, so an earlier count stays on
        // screen.
        if (TextUtils.isEmpty(count)) return;
        for (View child : getAllChildView()) {
            CustomItemModel model = (CustomItemModel) child.getTag();
            if (TextUtils.equals(title,model.getTitle())){
                TextView textView = (TextView) child.findViewById(R.id.count_txt);
                textView.setVisibility(VISIBLE);
                textView.setText(count);
            }
        }
    }

    /**
     * Shows any value as text, including 0 and negative numbers.
     */
    public void showCountNumber(String title, int count) {
        for (View child : getAllChildView()) {
            CustomItemModel model = (CustomItemModel) child.getTag();
            if (TextUtils.equals(title,model.getTitle())){
                TextView textView = (TextView) child.findViewById(R.id.count_txt);
                textView.setVisibility(VISIBLE);
                textView.setText(count + "");
            }
        }
    }

    public void showCountLimited(String title, int count, int countThred) {
        for (View child : getAllChildView()) {
            CustomItemModel model = (CustomItemModel) child.getTag();
            if (TextUtils.equals(title,model.getTitle())){
                TextView textView = (TextView) child.findViewById(R.id.count_txt);
                textView.setVisibility(VISIBLE);
                // A count above the threshold is capped with a plus sign. Count 120 with threshold
                // 99 shows 99+, while count 99 shows 99.
                textView.setText(count > countThred ? countThred + "+" : count + "");
            }
        }
    }

    public void hideCount(String title) {
        for (View child : getAllChildView()) {
            CustomItemModel model = (CustomItemModel) child.getTag();
            if (TextUtils.equals(title,model.getTitle())){
                TextView textView = (TextView) child.findViewById(R.id.count_txt);
                textView.setVisibility(GONE);
            }
        }
    }

    /**
     * Returns the first match in child order, or null when no row has this title.
     */
    public CustomItemModel getItemByTitle(String title){
        for (View view : getAllChildView()) {
            CustomItemModel tag = (CustomItemModel) view.getTag();
            if (TextUtils.equals(title,tag.getTitle())){
                return tag;
            }
        }
        return null;
    }

    /**
     * Returns the visibility of the first matching row. When none matches it returns -1, which
     * differs from the VISIBLE, INVISIBLE and GONE constants.
     */
    public int getItemVisibility(String title){
        for (View view : getAllChildView()) {
            CustomItemModel tag = (CustomItemModel) view.getTag();
            if (TextUtils.equals(title,tag.getTitle())){
                return view.getVisibility();
            }
        }
        return -1;
    }

    /**
     * 刷新分割线的可视化
     */
    private void refreshDividers(){
        // Works only on visible rows, so hidden rows are skipped. If B is hidden in A, B, C, the
        // divider of A depends on the top margin of C.
        List<View> views = getAllShowOfChildView();
        int size = views.size();

        for (int i = 0; i < size; i++) {
            View view = views.get(i);
            // Rows without a divider, such as non-LinearLayout custom views, are skipped and keep
            // no divider state.
            View divider = view.findViewById(dividerId);
            if (divider !=null){
                if (size>i+1){
                    // 不是最后一个
                    View nextView = views.get(i + 1);
                    CustomItemModel model = (CustomItemModel) nextView.getTag();
                    int marginTop = model.getMarginTop();
                    // 添加分割线
                    if (marginTop == 0) {
                        divider.setVisibility(VISIBLE);
                    } else {
                        divider.setVisibility(GONE);
                    }
                }else {
                    // 最后一个
                    divider.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Only VISIBLE children count here; INVISIBLE and GONE rows are both left out.
     */
    private List<View> getAllShowOfChildView() {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() == VISIBLE){
                views.add(getChildAt(i));
            }
        }
        return views;
    }

    /**
     * A new list of every child in order, whatever its visibility.
     */
    private List<View> getAllChildView() {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            views.add(getChildAt(i));
        }
        return views;
    }

    /**
     * Receives the tagged model of the clicked row in place of the default activity launch.
     */
    public interface OnclickItemListener {
        public void onItemClick(CustomItemModel model);
    }
}
