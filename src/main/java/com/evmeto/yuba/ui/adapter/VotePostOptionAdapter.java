/*
 * Shows an editable list of vote options in a RecyclerView, backed directly by the caller's list
 * of strings, with one text field and one remove button per row. Typed text is written back into
 * that list only when a row's field loses focus, using the row position stored in the field's tag.
 * addItem and removeItem keep the count between two and eight and rebind every row. The mIsAdd and
 * mIsRemove flags pass state from those calls to the bind and focus-change code that runs
 * afterwards.
 */
package com.evmeto.yuba.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.evmeto.yuba.R;
import com.evmeto.yuba.ui.activity.VotePostActivity;
import com.evmeto.yuba.util.Util;

import java.util.List;

/**
 * Acts as the click listener for every row's remove button and finds the row through the position
 * stored in the button's tag.
 */
public class VotePostOptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Set to true by addItem as soon as any option holds text, and never reset here.
     */
    private boolean isDisableSwipeBack = false;
    /**
     * The constructor casts the context, so the adapter must be built with a VotePostActivity,
     * otherwise it throws ClassCastException.
     */
    private VotePostActivity mActivity;
    /**
     * The same list object the caller passed in, so adds, removes and saved text all change the
     * caller's data.
     */
    private List<String> mOptions;
    /**
     * Longest option text allowed, enforced by the text watcher in onBindViewHolder.
     */
    private static final int MAX_TITLE_LEN = 15;

    public VotePostOptionAdapter(Context context, List<String> options) {
        mActivity = (VotePostActivity) context;
        mOptions = options;
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty view instead of an exception.
        return mOptions == null ? 0 : mOptions.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.yb_item_vote_post_option, parent, false);
        return new OptionsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, final int position) {
        if (vh == null) {
            return;
        }
        final OptionsViewHolder optionsViewHolder = (OptionsViewHolder) vh;
        optionsViewHolder.optionEdt.setText(mOptions.get(position));
        // The mIsAdd flag is single-use: only the first bind of the last row after addItem takes
        // focus and opens the keyboard, and clearing the flag stops later rebinds from stealing
        // focus again.
        if (position == getItemCount() - 1 && mIsAdd) {  //新增的最后一条获取焦点并弹出键盘
            optionsViewHolder.optionEdt.requestFocus();
            showSoftInputMethod(optionsViewHolder.optionEdt);
            mIsAdd = false;
        }
        // Refreshed on every bind so onClick removes the row's current index, not the index it had
        // when the holder was created.
        optionsViewHolder.optionRemove.setTag(position);
        optionsViewHolder.optionRemove.setOnClickListener(this);

        // 禁用长按和文本选择菜单
        optionsViewHolder.optionEdt.setOnLongClickListener(null);
        optionsViewHolder.optionEdt.setLongClickable(false);
        // Returning false from onCreateActionMode stops the selection action mode from starting,
        // so no copy/paste toolbar appears.
        optionsViewHolder.optionEdt.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });
        optionsViewHolder.optionEdt.addTextChangedListener(new TextWatcher() {
            // 用于限制名称长度
            String lastInput;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Snapshot of the text before each edit, so an over-long edit containing an emoji
                // can be undone in full.
                lastInput = optionsViewHolder.optionEdt.getText().toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Editable editable = optionsViewHolder.optionEdt.getText();
                int len = editable.length();
                // Example: typing a 16th character shows the toast and cuts the text to 15
                // characters. If Util.includeEmoji reports an emoji, the earlier text is restored
                // instead. setText fires this watcher again, and the second pass passes the length
                // check.
                if (len > MAX_TITLE_LEN) {
                    mActivity.showToast(mActivity.getString(R.string.yuba_post_option_at_most_Edit_length));
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    if (Util.includeEmoji(str))
                        str = lastInput;
                    else {
                        str = str.substring(0, MAX_TITLE_LEN);
                    }
                    optionsViewHolder.optionEdt.setText(str);
                    editable = optionsViewHolder.optionEdt.getText();

                    // Clamps the saved cursor to the new length. For example, a cursor at 16 after
                    // the cut to 15 becomes 15, which keeps setSelection in range.
                    int new_len = editable.length();
                    if (selEndIndex > new_len) {
                        selEndIndex = editable.length();
                    }
                    Selection.setSelection(editable, selEndIndex);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The focus listener reads this tag, not the captured position, so it writes to the index
        // from the latest bind.
        optionsViewHolder.optionEdt.setTag(position);
        optionsViewHolder.optionEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //获取位置
                int position = (int) v.getTag();
                Editable editable = optionsViewHolder.optionEdt.getText();
                if (!hasFocus) {
                    //删除过选项后，如果不是越界的位置才进行存值
                    if (mIsRemove) {
                        // After a removal, a field that was bound before the rebind may still
                        // carry a tag one past the new end. For example, removing the last of four
                        // rows leaves tag 3 with a count of 3. The write is skipped in that case
                        // to avoid an IndexOutOfBoundsException.
                        if (position != getItemCount()) {
                            //将获取的值填进数组
                            mOptions.set(position, editable.toString());
                        }
                    } else {
                        mOptions.set(position, editable.toString());
                    }
                    // While a field is focused, the activity's image-input area is hidden and its
                    // popup is closed. Both come back only in the sense that the image area is
                    // shown again on focus loss.
                    mActivity.mKeyboard.getLlInputImage().setVisibility(View.VISIBLE);
                } else {
                    mActivity.mKeyboard.getLlInputImage().setVisibility(View.GONE);
                    mActivity.mKeyboard.hidePopUpView();
                }

            }
        });
        optionsViewHolder.optionEdt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    mActivity.mKeyboard.onEdtContentTouch();
                }
                // Returning false lets the EditText handle the touch as usual, so focus and cursor
                // placement still work.
                return false;
            }
        });
    }

    private void showSoftInputMethod(final View v) {
        // Posting, even with no delay, runs the request on the view's message queue after the
        // current bind pass rather than in the middle of it.
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) mActivity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(v, 2);
            }
        }, 0);
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        if (v.getId() == R.id.iv_vote_post_option_remove) {
            removeItem(position);
        }
    }

    private void removeItem(int position) {
        // A vote needs at least two options. With exactly two, the method shows a toast and leaves
        // the list unchanged.
        if (getItemCount() == 2) {
            mActivity.showToast(mActivity.getString(R.string.yuba_post_at_least_two));
            return;
        }

        // Clearing focus first makes the focused row's focus-loss listener save its text while its
        // tag still matches the list, before the removal shifts the indices.
        mActivity.mRecyclerView.clearFocus();
        mActivity.mRecyclerView.requestFocus();
        mOptions.remove(position);
        notifyDataSetChanged();
        // Tells the focus listener to tolerate a tag equal to the new item count.
        mIsRemove = true;
    }

    /**
     * Set by addItem and consumed by the next bind of the last row.
     */
    private boolean mIsAdd;
    /**
     * Set after a removal and not cleared in this class.
     */
    private boolean mIsRemove;

    public void addItem() {
        // At most eight options. At eight, the method shows a toast and adds nothing.
        if (getItemCount() == 8) {
            mActivity.showToast(mActivity.getString(R.string.yuba_post_at_most_eight));
            return;
        }

        mOptions.add("");
        mIsAdd = true;
        mActivity.mRecyclerView.requestFocus();
        notifyDataSetChanged();

        //有已填写的选项时禁止侧滑返回
        for (int i = 0; i < mOptions.size(); i++) {
            if (mOptions.get(i).length() > 0) {
                isDisableSwipeBack = true;
                return;
            }
        }
    }

    /*==============================================================================================================
    选项输入框
    ==============================================================================================================*/
    public class OptionsViewHolder extends RecyclerView.ViewHolder {
        public EditText optionEdt;
        public ImageView optionRemove;

        public OptionsViewHolder(View itemView) {
            super(itemView);
            optionEdt = (EditText) itemView.findViewById(R.id.edt_vote_post_option);
            optionRemove = (ImageView) itemView.findViewById(R.id.iv_vote_post_option_remove);
        }
    }
}
