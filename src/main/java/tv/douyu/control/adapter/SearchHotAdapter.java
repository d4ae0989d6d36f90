/*
 * Lays out up to ten hot search keywords as a ranked two-column list. Each of at most five rows
 * shows keyword i on the left and keyword i+5 on the right. getView binds both halves, and
 * setRankBackground gives ranks one to three their own drawables and a plain one to the rest.
 * Clicks report the keyword's list index to the listener set with setOnKeywordClickListener. The
 * context must come from the two-argument constructor, because inflation and drawable lookups use
 * it.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import tv.douyu.misc.util.TextUtil;

public class SearchHotAdapter extends BaseAdapter {

    private static final int VISIBLE_COUNT = 5;
    private List<String> keywords;
    private Context context;

    public SearchHotAdapter() {
    }

    public SearchHotAdapter(Context context, List<String> keywords) {
        this.context = context;
        this.keywords = keywords;
    }

    @Override
    public int getCount() {
        if (keywords == null || keywords.size() == 0) {
            return 0;
        }
        // The row count is capped at five, the same number as VISIBLE_COUNT: 7 keywords give 5
        // rows, and 3 keywords give 3 rows.
        return keywords.size() > 5 ? 5 : keywords.size();
    }

    @Override
    public Object getItem(int position) {
        return getKeyword(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    public String getKeyword(int position) {
        // Returns null for a missing or empty list; otherwise the position goes straight to
        // List.get, so an index past the end throws.
        if (keywords == null || keywords.size() <= 0) {
            return null;
        }
        return keywords.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with a null root, so the item's root layout params from XML are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.search_hot_item, null);
        }
        bindLeftItem(convertView, position);
        bindRightItem(convertView, position);
        return convertView;
    }

    private void bindLeftItem(View convertView, final int position) {
        LinearLayout leftLl = (LinearLayout) convertView.findViewById(R.id.ll_search_hot_item_left);
        TextView leftRank = (TextView) convertView.findViewById(R.id.tv_search_hot_num_left);
        TextView leftKeyword = (TextView) convertView.findViewById(R.id.tv_search_hot_keyword_left);
        leftKeyword.setText(TextUtil.toPlainText(getKeyword(position)));
        // The left cell's rank is the row position, shown as position plus one.
        setRankBackground(position, leftRank);
        leftLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (keywordClickListener != null) {
                    // Reports the left keyword's index, which equals the row position.
                    keywordClickListener.onKeywordClick(position);
                }
            }
        });

    }

    // the right column of each row shows the keyword five places further down the list
    private void bindRightItem(View convertView, final int position) {
        LinearLayout rightLl = (LinearLayout) convertView.findViewById(R.id.ll_search_hot_item_right);
        TextView rightRank = (TextView) convertView.findViewById(R.id.tv_search_hot_num_right);
        TextView rightKeyword = (TextView) convertView.findViewById(R.id.tv_search_hot_keyword_right);
        // Right column index: row 0 pairs with keyword 5, and row 4 pairs with keyword 9.
        final int index = position + 5;
        // With 8 keywords, rows 3 and 4 (indices 8 and 9) hide the right cell. INVISIBLE rather
        // than GONE keeps the space it occupies.
        if (keywords.size() - 1 < index) {
            rightLl.setVisibility(View.INVISIBLE);
            return;
        }
        // Reset to VISIBLE on each bind, because a recycled row may have hidden it before.
        rightLl.setVisibility(View.VISIBLE);
        rightKeyword.setText(TextUtil.toPlainText(getKeyword(index)));
        setRankBackground(index, rightRank);
        rightLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (keywordClickListener != null) {
                    keywordClickListener.onKeywordClick(index);
                }
            }
        });
    }

    /**
     * Indices 0, 1 and 2 get the first, second and third place drawables. The shown number is the
     * index plus one, so index 7 shows 8 on the plain background.
     */
    private void setRankBackground(int position, TextView rankView) {
        if (position == 0) {
            rankView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_hot_first));
        } else if (position == 1) {
            rankView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_hot_second));
        } else if (position == 2) {
            rankView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_hot_third));
        } else {
            rankView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_hot_other));
        }
        rankView.setText(String.valueOf(position + 1));
    }


    /**
     * Null until set; both click handlers check it before calling.
     */
    private OnKeywordClickListener keywordClickListener;

    public interface OnKeywordClickListener {
        public void onKeywordClick(int pos);

    }

    public void setOnKeywordClickListener(OnKeywordClickListener listener) {
        this.keywordClickListener = listener;
    }
}
