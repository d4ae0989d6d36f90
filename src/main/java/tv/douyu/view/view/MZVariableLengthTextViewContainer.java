/*
 * Lays out a list of strings as fixed-width, single-line tab labels that wrap into rows no wider
 * than the screen, and keeps one label marked as selected and bold. setData or setDataWithTags
 * stores the list and calls layoutItems. layoutItems builds and measures one TextView per string,
 * groups the views into rows, and passes the rows to addRows to wrap and add. The selected index
 * is the attached ViewPager's current item when a pager is set, and currentPosition otherwise. A
 * click on a label updates currentPosition, reruns refreshSelection and reports the index to the
 * OnItemClickListener.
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
import tv.douyu.nf.core.utils.TextClean;

/**
 * 自定义变长TextView容器
 */

public class MZVariableLengthTextViewContainer extends LinearLayout {

    private Context context;
    /**
     * Must be set through setData, setDataWithTags or setTitles before layoutItems or
     * refreshSelection runs, because both read its size.
     */
    private List<String> texts;
    private int maxWidth;
    private int verticalPadding;
    private int horizontalMargin;
    private int lineHeight;
    /**
     * Holds the labels in display order and is rebuilt by each layoutItems call; refreshSelection
     * reads it by the same index as texts.
     */
    private List<TextView> textViews;
    private int currentPosition;
    /**
     * Applied as view tags only when its size equals that of texts; a list from an earlier
     * setDataWithTags call is still used after setData if the sizes match.
     */
    private List<String> tags;

    public int getmCurrentPosition() {
        return currentPosition;
    }

    public void setmCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public MZVariableLengthTextViewContainer(Context context) {
        super(context);
        init();
    }

    public MZVariableLengthTextViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MZVariableLengthTextViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        context = getContext();
        setOrientation(VERTICAL);
        verticalPadding = DisPlayUtil.dip2px(context, 5);
        horizontalMargin = DisPlayUtil.dip2px(context, 5);
        // The row width limit is the full screen width in pixels, not this view's measured width.
        maxWidth = DisPlayUtil.getScreenWidth(getContext());
        textViews = new ArrayList<>();
    }

    /**
     *
     * @param texts 文字列表
     * @param mCurrentPosition 当前选中位置
     */
    public void setData(List<String> texts, int mCurrentPosition) {
        this.texts = texts;
        this.currentPosition = mCurrentPosition;
        layoutItems();
    }

    public void setDataWithTags(List<String> texts, List<String> tags, int mCurrentPosition) {
        this.texts = texts;
        this.tags = tags;
        this.currentPosition = mCurrentPosition;
        layoutItems();
    }

    /**
     * When set, the highlight follows this pager's current item and currentPosition is not used
     * for it.
     */
    private ViewPager viewPager;

    public void setTempViewPager(ViewPager vp) {
        this.viewPager = vp;
    }

    /**
     * 根据绑定的文字列表进行布局
     */
    public void layoutItems() {
        // Removes the previous rows and labels so that repeated calls rebuild the layout instead
        // of appending to it.
        removeAllViews();
        textViews.clear();
        //行item
        List<List<TextView>> lines = new ArrayList<>();
        List<TextView> tempItems = new ArrayList<>();

        //一行item的总宽度
        int tempWidth = 0;

        for (int i = 0; i < texts.size(); i++) {
            TextView textView = new TextView(context);
            if (tags != null && tags.size() == texts.size()) {
                textView.setTag(tags.get(i));
            }
            textView.setSingleLine();
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(horizontalMargin, 0, horizontalMargin, 0);
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(lp);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            // setWidth fixes every label at 79dp whatever its text, and longer text ends in an
            // ellipsis, so a row always holds the same number of labels.
            textView.setWidth(DisPlayUtil.dip2px(context, 79));
            textView.setMaxLines(1);
            textView.setPadding(0, verticalPadding, 0, verticalPadding);
            textView.setBackgroundResource(R.drawable.third_title_text_bg);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setMaxEms(4);
            textView.setTextColor(getResources().getColorStateList(R.color.third_title_text_color));
            textView.setText(TextClean.stripHtml(texts.get(i)));

            if (viewPager != null) {
                if (viewPager.getCurrentItem() == i) {
                    textView.getPaint().setFakeBoldText(true);
                    textView.setSelected(true);
                } else {
                    textView.getPaint().setFakeBoldText(false);
                    textView.setSelected(false);
                }
            } else {
                if (currentPosition == i) {
                    textView.getPaint().setFakeBoldText(true);
                    textView.setSelected(true);
                } else {
                    textView.getPaint().setFakeBoldText(false);
                    textView.setSelected(false);
                }
            }

            //测量TextView的宽和高
            textView.measure(0, 0);
            lineHeight = textView.getLineHeight();

            tempWidth += textView.getMeasuredWidth() + 2 * horizontalMargin;

            // Example with a 1080 px screen and 267 px per label: four labels add up to 1068 px
            // and fit, while the fifth brings the total to 1335 px and starts a new row.
            if (tempWidth <= maxWidth) {
                tempItems.add(textView);
                textViews.add(textView);
                // The last row has no overflowing label to close it, so it is added here once the
                // last label fits.
                if (i == texts.size() - 1) {
                    //最后一个Item时
                    lines.add(tempItems);
                }
            } else {
                //换行
                i--;
                // The overflowing label is dropped and i was stepped back, so the same text is
                // built again on the next pass as the first label of a new row. The row is copied
                // because tempItems is cleared and reused.
                List<TextView> temp = new ArrayList<>();
                temp.addAll(tempItems);
                lines.add(temp);
                tempItems.clear();
                tempWidth = 0;
                continue;
            }
            // finalI holds a copy of the loop index for the listener, because i keeps changing
            // inside the loop.
            final int finalI = i;
            textView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // With a ViewPager set, refreshSelection marks the pager's current item, so
                    // storing this index alone does not move the highlight.
                    currentPosition = finalI;
                    refreshSelection();
                    if (listener != null) {
                        listener.onItemClick(finalI);
                    }
                }
            });
        }
        addRows(lines);
    }

    /**
     * Wraps each label in its own LinearLayout of height 8 * verticalPadding (40dp) and adds one
     * row per entry, each row maxWidth wide.
     */
    private void addRows(List<List<TextView>> lines) {
        for (int i = 0; i < lines.size(); i++) {
            List<TextView> tempItems = lines.get(i);
            LinearLayout line = new LinearLayout(context);
            line.setGravity(Gravity.CENTER_VERTICAL);

            // The first row is 44dp tall and vertically centred; every later row is 40dp tall and
            // top-aligned.
            int lineHeights = DisPlayUtil.dip2px(context, 44);
            for (TextView textView : tempItems) {
                LinearLayout itemLayout = new LinearLayout(context);
                LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, 8 * verticalPadding);
                itemLayout.setOrientation(LinearLayout.HORIZONTAL);
                itemLayout.setGravity(Gravity.CENTER);
                itemLayout.setLayoutParams(lp);
                // Labels in every row except the last get layout weight 1 inside their wrapper;
                // labels in the last row keep plain wrap_content.
                if (i == lines.size() - 1) {
                    lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                } else {
                    lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1f);
                }
                lp.setMargins(horizontalMargin, 0, horizontalMargin, 0);
                textView.setLayoutParams(lp);

                itemLayout.addView(textView);
                // A tag whose text is "1" adds a HOT badge after the label, inside the same
                // wrapper.
                if (textView.getTag() != null && TextUtils.equals(textView.getTag().toString(), "1")) {
                    itemLayout.addView(getSecondTypeHotView());
                }
                line.addView(itemLayout);
            }

            if (i != 0) {
                lineHeights = 8 * verticalPadding;
                line.setGravity(Gravity.TOP);
            }

            this.addView(line, this.maxWidth, lineHeights);
        }
    }

    /**
     * Reapplies the bold and selected state to the existing labels without rebuilding them, using
     * the same rule as layoutItems.
     */
    public void refreshSelection() {
        for (int i = 0; i < texts.size(); i++) {
            TextView textView = textViews.get(i);
            if (viewPager != null) {
                if (viewPager.getCurrentItem() == i) {
                    textView.getPaint().setFakeBoldText(true);
                    textView.setSelected(true);
                } else {
                    textView.getPaint().setFakeBoldText(false);
                    textView.setSelected(false);
                }
            } else {
                if (currentPosition == i) {
                    textView.getPaint().setFakeBoldText(true);
                    textView.setSelected(true);
                } else {
                    textView.getPaint().setFakeBoldText(false);
                    textView.setSelected(false);
                }
            }

        }
    }


    /**
     * May be null; a click then only updates the selection.
     */
    private OnItemClickListener listener;

    /** Old name of setData. */
    public void setTitles(List<String> texts, int currentPosition) {
        setData(texts, currentPosition);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }


    /**
     * 二级分类HOT
     */
    private TextView getSecondTypeHotView() {
        // Builds the 8sp white HOT badge on the second_type_shape background.
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setSingleLine();
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The negative margins pull the badge left and up over the label's top-right corner. For
        // example, with verticalPadding at 15 px the left margin is -60 px and the top margin is
        // -75 / 2 = -37 px after integer division.
        lp.setMargins(-verticalPadding * 4, -verticalPadding * 5 / 2, 0, 0);
        view.setLayoutParams(lp);
        view.setPadding(0, verticalPadding, 0, verticalPadding);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        view.setText("HOT");
        view.setBackgroundResource(R.drawable.second_type_shape);
        return view;
    }
}
