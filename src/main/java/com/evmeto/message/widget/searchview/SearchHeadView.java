/*
 * Search header widget: it inflates a layout with back, text field, clear and search controls, a
 * history list and a background view, then routes user actions to an OnSearchListener. Typing
 * toggles the clear button through mCanSearch. The search button and the keyboard search action
 * both go through doSearch, which strips spaces and reports the keyword as event 0. History rows
 * call back into onItemEvent with adapter positions that are offset by one for the title row.
 * setOnSearchListener must be called before any touch on the field, click or history event,
 * because the listener is used without a null check.
 */
package com.evmeto.message.widget.searchview;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.message.R;
import com.evmeto.message.utils.ToastUtil;
import com.evmeto.message.utils.Util;

import java.util.List;

public class SearchHeadView extends RelativeLayout implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener, SearchHistoryAdapter.OnItemEventListener {

    public View mSearchBg;
    private Context mContext;
    private ImageView mBack;
    private EditText mEditText;
    private RelativeLayout mClear;
    private TextView mSearch;
    private RecyclerView mRecyclerView;
    private OnSearchListener mOnSearchListener;
    private SearchHistoryAdapter mAdapter;
    /**
     * True while the field holds at least one character, spaces included; it is updated on every
     * text change.
     */
    private boolean mCanSearch;
    /**
     * Time in milliseconds of the last click accepted by isRepeatClick; it starts at 0, so the
     * first click always passes.
     */
    private long mLastOnClickTime;

    public SearchHeadView(Context context) {
        this(context, null);
    }

    public SearchHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        initView();
        initListener();
    }

    private void initView() {
        // The inflated tree becomes this layout's child through addView at the end of this method.
        View view = LayoutInflater.from(mContext).inflate(R.layout.im_view_search_title, null);
        mSearchBg = view.findViewById(R.id.search_bg);
        mBack = view.findViewById(R.id.iv_search_back);
        mEditText = view.findViewById(R.id.et_search_text);
        mEditText.requestFocus();
        Util.setEmojiFilter(mEditText);
        mClear = view.findViewById(R.id.rl_search_clear);
        mSearch = view.findViewById(R.id.tv_search);
        mSearch.setText(mContext.getString(R.string.im_search));
        mRecyclerView = view.findViewById(R.id.rf_search_history);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new SearchHistoryAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);
        // The keyboard is requested 300 ms later on the main thread rather than at once, after the
        // field has already been given focus above.
        new Handler(getContext().getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftInput();
            }
        }, 300);
        addView(view);
    }

    private void initListener() {
        mSearch.setOnClickListener(this);
        mClear.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mAdapter.setonItemEventListener(this);
        mEditText.addTextChangedListener(this);
        mEditText.setOnEditorActionListener(this);
        // Every touch on the field is forwarded to the listener; returning false lets the field
        // still handle the touch for the cursor and focus.
        mEditText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                mOnSearchListener.onTouch();
                return false;
            }
        });

        // Touching the history list hides the keyboard; returning false keeps scrolling and row
        // clicks working.
        mRecyclerView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                Util.hideSoftInput(mEditText);
                return false;
            }
        });
        // Touching the background also hides the keyboard without consuming the touch.
        mSearchBg.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                Util.hideSoftInput(mEditText);
                return false;
            }
        });
    }

    /**
     * The adapter keeps this list by reference, so removals in onItemEvent change the caller's
     * list too. An empty list hides the history, and a null list would throw at data.size().
     */
    public void refresh(List<String> data) {
        mAdapter.refreshData(data);
        if (data.size() > 0) {
            showHistoryView();
        } else {
            hideHistoryView();
        }

    }

    /**
     * 检测输入
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * 监听输入
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Example: typing "a" sets this to true and shows the clear button; deleting back to ""
        // sets it to false and hides the button.
        mCanSearch = s.toString().length() > 0 ? true : false;
        mClear.setVisibility(mCanSearch ? VISIBLE : GONE);
    }

    /**
     * 输入后
     */
    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * @param pos     adapter position, the title occupies position 0
     * @param eventId 0 : item click ;1 : remove this history
     */
    @Override
    public void onItemEvent(int pos, int eventId) {

        // Events arriving while the adapter holds no list are ignored.
        if (mAdapter.getData() == null || mAdapter.getData().size() == 0) {
            return;
        }

        if (eventId == 0) {
            // The title row takes adapter position 0, so adapter position 3 maps to list index 2.
            String keyWord = mAdapter.getData().get(pos - 1);
            mEditText.setText(keyWord);
            // Moves the caret to the end of the inserted keyword.
            mEditText.setSelection(mEditText.getText().length());
            hideSoftInput();
            hideHistoryView();
            mOnSearchListener.onHistoryItemEvent(keyWord, 0);
        } else if (eventId == 1) {
            // The listener receives the keyword before it is removed; notifyItemRemoved takes the
            // adapter position pos, not the list index.
            mOnSearchListener.onHistoryItemEvent(mAdapter.getData().get(pos - 1), 1);
            mAdapter.getData().remove(pos - 1);
            mAdapter.notifyItemRemoved(pos);

            // After the last entry goes, the list hides, the keyboard returns and the background
            // fades in; showSearchBg's own empty check passes because the list is now empty.
            if (mAdapter.getData().size() == 0) {
                hideHistoryView();
                showSoftInput();
                showSearchBg();
            }
        }

    }

    private void doSearch() {
        // Trims the text and removes every space, e.g. " a b " becomes "ab", then writes the
        // result back into the field.
        String searchText = mEditText.getText().toString().trim().replace(" ", "");
        mEditText.setText(searchText);
        mEditText.setSelection(mEditText.getText().length());
        // setText above fires onTextChanged, so mCanSearch already matches the stripped text; an
        // all-space entry such as "   " becomes empty and takes the toast branch.
        if (mCanSearch || !TextUtils.isEmpty(searchText)) {

            hideHistoryView();
            hideSoftInput();

            // A typed search is reported with event 0, the same code as a history row click.
            mOnSearchListener.onHistoryItemEvent(searchText, 0);

        } else {
            ToastUtil.showMessage("搜索关键字不能为空");
            return;
        }
    }

    /**
     * view点击
     */
    @Override
    public void onClick(View v) {
        // Clicks within 800 ms of the last accepted click are dropped, for all three controls.
        if (isRepeatClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.rl_search_clear) {
            // Clearing fires onTextChanged, which hides the clear button again.
            mEditText.getText().clear();

        } else if (id == R.id.tv_search) {

            doSearch();

        } else if (id == R.id.iv_search_back) {
            hideSoftInput();
            mOnSearchListener.onBack();

        }
    }

    /**
     * 检测点击间隔
     */
    public boolean isRepeatClick() {
        boolean flag = false;
        long clickTime = System.currentTimeMillis();
        long timeD = clickTime - mLastOnClickTime;
        // Example: with the last click accepted at 1000, a click at 1500 gives 500 and is dropped
        // without moving mLastOnClickTime, while a click at 1900 gives 900 and is accepted. A zero
        // or negative gap is accepted.
        if (0 < timeD && timeD < 800) {
            flag = true;
        } else {
            mLastOnClickTime = clickTime;
            flag = false;
        }
        return flag;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action is consumed; other actions return false and get
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {

            doSearch();

            return true;
        }
        return false;
    }

    public boolean isHistoryVisible() {
        return mRecyclerView.getVisibility() == VISIBLE;
    }

    public void showHistoryView() {
        // Changes visibility only from GONE to VISIBLE, so an INVISIBLE list stays as it is.
        if (mRecyclerView != null && mRecyclerView.getVisibility() == GONE) {
            mRecyclerView.setVisibility(VISIBLE);
        }
    }

    public void hideHistoryView() {
        // Changes visibility only from VISIBLE to GONE.
        if (mRecyclerView != null && mRecyclerView.getVisibility() == VISIBLE) {
            mRecyclerView.setVisibility(GONE);
        }
    }

    public void showSearchBg() {
        // Shown only when it is GONE and the adapter has no history to list; it then fades in over
        // 300 ms.
        if (mSearchBg.getVisibility() == View.GONE && (mAdapter.getData() == null || mAdapter.getData().size() == 0)) {
            mSearchBg.setVisibility(VISIBLE);

            AlphaAnimation animation = new AlphaAnimation(0f, 1f);
            animation.setDuration(300);
            mSearchBg.startAnimation(animation);
        }
    }

    /**
     * Fades out over 200 ms and sets GONE only when the animation ends, so the view reports
     * VISIBLE until the fade finishes.
     */
    public synchronized void hideSearchBg() {
        if (mSearchBg.getVisibility() == View.VISIBLE) {
            AlphaAnimation animation = new AlphaAnimation(1f, 0f);
            animation.setDuration(200);
            mSearchBg.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mSearchBg.setVisibility(GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    public void showSoftInput() {
        if (mEditText != null) {
            Util.showSoftInput(mEditText);
        }
    }

    public void hideSoftInput() {
        if (mEditText != null) {
            Util.hideSoftInput(mEditText);
        }
    }

    public void setOnSearchListener(OnSearchListener onSearchListener) {
        mOnSearchListener = onSearchListener;
    }

    /**
     * eventId 0 asks for a search on searchKey, from either the search box or a history row;
     * eventId 1 reports that this history entry was deleted.
     */
    public interface OnSearchListener {
        public void onHistoryItemEvent(String searchKey, int eventId);

        public void onBack();

        public void onTouch();
    }
}
