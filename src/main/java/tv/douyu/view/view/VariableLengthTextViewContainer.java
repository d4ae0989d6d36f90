/*
 * Lays out a list of strings as rounded single-line chips that wrap into rows no wider than the
 * screen-based container width, and highlights one chip as selected. setItems or setItemsWithTags
 * stores the data and rebuilds every chip through buildItems, which splits them into rows; addRows
 * then wraps each chip in its own holder and stacks the rows. When a ViewPager is attached, the
 * highlight follows its current page; otherwise it follows selectedIndex. A chip click updates
 * selectedIndex, recolors the chips through refreshSelection and then notifies the listener.
 */
package tv.douyu.view.view;

import air.tv.douyu.king.R;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.misc.util.DisPlayUtil;

public class VariableLengthTextViewContainer extends LinearLayout {

    /**
     * Receives the position of the clicked chip within the texts list given to the last setItems
     * or setItemsWithTags call.
     */
    public interface OnItemClickListener{
        void OnClick(int index);
    }

    private Context context;
    private int itemPadding;
    private int itemMargin;
    private int lineHeight;
    private List<TextView> itemViews;
    private List<String> texts;
    private List<String> tags;
    private int selectedIndex;
    private OnItemClickListener itemClickListener;
    private int containerWidth;
    private ViewPager viewPager;

    public VariableLengthTextViewContainer(Context context) {
        super(context);
        init();
    }

    public VariableLengthTextViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VariableLengthTextViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        context = getContext();
        // Vertical, so each row added by addRows stacks below the previous one.
        setOrientation(VERTICAL);
        itemPadding = DisPlayUtil.b(context,5);
        itemMargin = DisPlayUtil.b(context,5);
        // Read once here, so chips wrap against this width, not the width the view is later laid
        // out at.
        containerWidth = DisPlayUtil.c(getContext());
        itemViews = new ArrayList<TextView>();
    }

    public void setData(List<String> texts, int selectedIndex) {
        setItems(texts, selectedIndex);
    }

    public void a(List<String> texts, int selectedIndex) {
        setItems(texts, selectedIndex);
    }

    /**
     * Any tags from an earlier setItemsWithTags call stay in effect here, as long as their count
     * still matches the new texts.
     */
    public void setItems(List<String> texts,int selectedIndex){
        this.texts = texts;
        this.selectedIndex = selectedIndex;
        buildItems();
    }

    public void setItemsWithTags(List<String> texts,List<String> tags,int selectedIndex){
        this.texts = texts;
        this.tags = tags;
        this.selectedIndex = selectedIndex;
        buildItems();
    }

    /**
     * Only stored; the highlight changes at the next buildItems or refreshSelection call.
     */
    public void setTempViewPager(ViewPager viewPager){
        this.viewPager = viewPager;
    }

    public void buildItems(){
        removeAllViews();
        itemViews.clear();
        // 数据结构为二维数组
        List<List<TextView>> data = new ArrayList<List<TextView>>();
        List<TextView> textView = new ArrayList<TextView>();

        int width = 0;
        // The index goes back by one when a row overflows, so a text that does not fit is retried
        // as the first chip of a fresh row.
        for(int ty = 0;ty < texts.size();ty ++){
            TextView tv = new TextView(context);
            // Tags are applied only when there is exactly one per text; a tag of "1" later adds
            // the HOT badge in addRows.
            if(tags != null && tags.size() == texts.size()){
                tv.setTag(tags.get(ty));
            }
            tv.setSingleLine();
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(itemMargin, 0, itemMargin, 0);
            tv.setGravity(Gravity.CENTER);
            tv.setLayoutParams(lp);
            tv.setText(texts.get(ty));
            tv.setPadding(itemPadding * 2, itemPadding, itemPadding * 2, itemPadding);
            // An attached ViewPager overrides selectedIndex, so clicks change the highlight only
            // when no pager is set.
            if(viewPager != null) {
                if (viewPager.getCurrentItem() == ty){
                    tv.setBackgroundResource(R.drawable.shape_cricle_orange);
                    tv.setTextColor(getResources().getColor(R.color.text_color_orange));
                }else{
                    tv.setBackgroundResource(R.drawable.shape_cricle_gray);
                    tv.setTextColor(getResources().getColor(R.color.hint_black));
                }
            }else{
                if (selectedIndex == ty){
                    tv.setBackgroundResource(R.drawable.shape_cricle_orange);
                    tv.setTextColor(getResources().getColor(R.color.text_color_orange));
                }else{
                    tv.setBackgroundResource(R.drawable.shape_cricle_gray);
                    tv.setTextColor(getResources().getColor(R.color.hint_black));
                }
            }
            // Measuring with unspecified specs gives the chip's natural width, which is needed
            // here because the chip is not attached yet.
            tv.measure(0, 0);
            lineHeight = tv.getLineHeight();
            width += tv.getMeasuredWidth() + itemMargin * 2;
            // Example: containerWidth 300 and chips 100 wide with margin 5 take 110 each; the
            // running sums are 110, 220 and then 330, so the third chip starts the second row. A
            // chip wider than the container is still accepted when its row is empty, so the loop
            // cannot retry forever.
            if(width <= containerWidth || textView.isEmpty()){
                textView.add(tv);
                // Only accepted chips are kept, so itemViews stays in text order and
                // refreshSelection can look chips up by text index.
                itemViews.add(tv);
                // The last row is flushed only here, because every earlier row is flushed by the
                // overflow branch.
                if(ty == texts.size() - 1){
                    data.add(textView);
                }
            }else {
                //参与了一次重新的循环 所以index也要回退
                int idx = ty - 1;
                List<TextView> newTextView = new ArrayList<TextView>();
                // A copy is stored because the working list is cleared and reused for the next
                // row.
                newTextView.addAll(textView);
                data.add(newTextView);
                textView.clear();
                ty = idx;
                width = 0;
                continue;
            }
            // Copied into a final local so each listener keeps its own position.
            final int index = ty;
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedIndex = index;
                    refreshSelection();
                    if(itemClickListener != null){
                        itemClickListener.OnClick(index);
                    }
                }
            });
        }

        addRows(data);
    }

    private void addRows(List<List<TextView>> data){
        for(int ty = 0;ty < data.size();ty ++){
            LinearLayout ll = new LinearLayout(context);
            ll.setGravity(Gravity.CENTER_VERTICAL);
            // The first row is this tall; rows after it use 8 * itemPadding and align to the top.
            int lineHeight = DisPlayUtil.b(context,44);
            List<TextView> list = data.get(ty);
           for(TextView itemView:list){
               LinearLayout.LayoutParams lp;
               LinearLayout container = new LinearLayout(context);
               // Each chip gets a fixed-height holder so that the optional HOT badge can sit
               // beside it.
               lp = new LayoutParams(LayoutParams.WRAP_CONTENT, itemPadding * 8);
               container.setOrientation(HORIZONTAL);
               container.setGravity(Gravity.CENTER);
               container.setLayoutParams(lp);
               // Chips in every row except the last get weight 1 inside their holder.
               if(ty == data.size() - 1 ){
                   lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
               }else{
                   lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,1);
               }
               lp.setMargins(itemMargin, 0, itemMargin, 0);
               itemView.setLayoutParams(lp);
               container.addView(itemView);
               if(itemView.getTag() != null && TextUtils.equals(itemView.getTag().toString(),"1")){
                   container.addView(getSecondTypeHotView());
               }
               ll.addView(container);
           }
            if(ty != 0){
                lineHeight = 8 * itemPadding;
                ll.setGravity(Gravity.TOP);
            }
            addView(ll, containerWidth, lineHeight);
        }
    }

    public void refreshSelection(){
        // Expects itemViews to hold one chip per text, which holds after buildItems has run on the
        // current texts.
        for (int ty = 0; ty< texts.size(); ty ++){
            TextView view = itemViews.get(ty);
            if(viewPager != null) {
                if (viewPager.getCurrentItem() == ty){
                    view.setBackgroundResource(R.drawable.shape_cricle_orange);
                    view.setTextColor(getResources().getColor(R.color.text_color_orange));
                }else{
                    view.setBackgroundResource(R.drawable.shape_cricle_gray);
                    view.setTextColor(getResources().getColor(R.color.hint_black));
                }
            }else{
                if (selectedIndex == ty){
                    view.setBackgroundResource(R.drawable.shape_cricle_orange);
                    view.setTextColor(getResources().getColor(R.color.text_color_orange));
                }else{
                    view.setBackgroundResource(R.drawable.shape_cricle_gray);
                    view.setTextColor(getResources().getColor(R.color.hint_black));
                }
            }

        }
    }

    /** Old names of refreshSelection. */
    public void refresh() {
        refreshSelection();
    }

    public void updateSelected() {
        refreshSelection();
    }

    /** Old name of setItemsWithTags. */
    public void setTags(List<String> texts, List<String> tags, int selectedIndex) {
        setItemsWithTags(texts, tags, selectedIndex);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    /**
     * Builds the small "HOT" badge; its negative left and top margins pull it back over the
     * upper-right corner of the chip before it. For example, an itemPadding of 10 gives margins of
     * -40 and -25.
     */
    private TextView getSecondTypeHotView(){
        TextView hotTextView = new TextView(context);
        hotTextView.setTextColor(Color.WHITE);
        hotTextView.setSingleLine();
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        lp.setMargins(-itemPadding * 4,-(itemPadding * 5)/2,0,0);
        hotTextView.setLayoutParams(lp);
        hotTextView.setPadding(itemPadding,itemPadding/5,itemPadding,itemPadding/5);
        hotTextView.setGravity(Gravity.CENTER);
        hotTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        hotTextView.setText("HOT");
        hotTextView.setBackgroundResource(R.drawable.second_type_shape);
        return hotTextView;
    }
}
