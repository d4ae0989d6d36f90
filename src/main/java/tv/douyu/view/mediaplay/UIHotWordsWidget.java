/*
 * Shows a list of hot-word suggestions for a keyword and reports a tapped word to a listener.
 * showWords or loadWords refills the list from PlayerHotWords, and a click sends event 102
 * carrying the word text.
 */
package tv.douyu.view.mediaplay;

import air.tv.douyu.king.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.hotwords.PlayerHotWords;

/**
 * 展示热词的控件类
 *
 */

public class UIHotWordsWidget extends FrameLayout {

    List<String> words = new ArrayList<>();

    ListView wordList;
    ArrayAdapter<String> wordAdapter;
    private Context context;
    private UIEventListener eventListener;
    private String keyword;

    public UIHotWordsWidget(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public UIHotWordsWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public UIHotWordsWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_shortcut_danmaku, this);
        // The adapter is built on this list object, so later changes must edit it in place rather
        // than replace it.
        words = new ArrayList<>();
        wordList = (ListView) view.findViewById(R.id.grid_hotWord);
        wordAdapter = new ArrayAdapter<String>(context, R.layout.view_hotword_item, R.id.tv_hotword, words);
        wordList.setAdapter(wordAdapter);
        wordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (eventListener != null) {

                    // Event code 102 carries the clicked word as a string; the two numeric
                    // arguments are always 0.
                    eventListener.onEvent(102, wordAdapter.getItem(position).toString(), 0, 0);
                }

            }
        });
    }

    public void showWords(String keyword){
        this.keyword = keyword;
        loadWords(keyword);
        // Words are loaded before the widget becomes visible, so the list is already filled when
        // shown.
        this.setVisibility(View.VISIBLE);
    }

    public void setOnHotWordListItemClick(UIEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void loadWords(String keyword) {
        // Clears and refills the adapter's own list, then notifies the adapter so the rows redraw;
        // no earlier words remain.
        words.clear();
        words.addAll(PlayerHotWords.getHotWords(keyword));
        wordAdapter.notifyDataSetChanged();
    }

}
