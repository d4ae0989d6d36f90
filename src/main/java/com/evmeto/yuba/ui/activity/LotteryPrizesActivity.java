/*
 * Edits one lottery prize, made of a name and a count, and returns the outcome to the caller in a
 * result Intent. initData reads the launch mode (add or modify) and the original values from the
 * intent extras, then initView pre-fills the fields. Two text watchers keep mCurPrizesName and
 * mCurPrizesCount within limits while the user types. Confirm, cancel and delete each build an
 * Intent whose PRIZES_CHANG_TYPE tells the caller what happened, and finishWithResult hands it
 * back.
 */
package com.evmeto.yuba.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.yuba.R;
import com.evmeto.yuba.ui.BaseFragmentActivity;
import com.evmeto.yuba.util.StatusBarImmerse;
import com.evmeto.yuba.util.Util;

public class LotteryPrizesActivity extends BaseFragmentActivity implements View.OnClickListener, TextView.OnEditorActionListener {

    /**
     * Used both as the largest allowed count and as the maximum name length.
     */
    private static final int MAX_SINGLE_PRIZES_COUNT = 30;//单个奖项最大设置个数

    /**
     * Intent extra keys shared by the launching intent and the result intent.
     */
    public static final String PRIZES_CHANG_TYPE = "prizes_changed";
    public static final String PRIZES_NAME = "prizes_name";
    public static final String PRIZES_COUNT = "prizes_count";
    public static final String PRIZES_ORDER = "prizes_order";

    /**
     * Used both as the launch mode read in initData and as the outcome written to the result.
     */
    public static final int CHANGE_TYPE_NORMAL = 0;
    public static final int CHANGE_TYPE_ADD = 1;
    public static final int CHANGE_TYPE_MODIFY = 2;
    public static final int CHANGE_TYPE_DELETE = 3;

    /**
     * Snapshot of the prize as passed in, used for pre-filling and the modify comparison.
     */
    private int mOriginalPrizesOrder;
    private String mOriginalPrizesName;
    private int mOriginalPrizesCount;
    private int mOriginalPrizesType;

    /**
     * Current values, updated only by the text watchers.
     */
    private String mCurPrizesName;
    private int mCurPrizesCount;

    /**
     * Last name accepted within the length limit, restored when an over-long input contains emoji.
     */
    private String mLastInput;

    private TextView mTvBack;
    private EditText mEditName;
    private EditText mEditCount;

    private Button mBtnConfirm;
    private Button mBtnDel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yb_activity_lottery_prizes);
        // initData must run first: initView reads the original values and launch type it sets.
        initData();
        initView();
        initListener();
    }

    private void initListener() {
        mTvBack.setOnClickListener(this);
        mEditName.addTextChangedListener(mNameWatcher);
        mEditName.setOnEditorActionListener(this);
        mEditCount.addTextChangedListener(mCountWatcher);
        mEditCount.setOnEditorActionListener(this);
        mBtnConfirm.setOnClickListener(this);
        mBtnDel.setOnClickListener(this);
    }

    private void initView() {
        //透明状态栏
        setupImmerse(this);

        LinearLayout rootView = (LinearLayout) findViewById(R.id.activity_lottery_prizes);
        //4.4状态栏全透明，设置view的padding值
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KITKAT and later, top padding equal to the status bar height keeps content below
            // the transparent status bar.
            rootView.setPadding(0, StatusBarImmerse.getStatusBarHeight(this), 0, 0);
        }

        mTvBack = (TextView) findViewById(R.id.tv_left);
        mTvBack.setText(getResources().getString(R.string.yb_dynamic_post_nav_back));
        mTvBack.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mTvBack.setVisibility(View.VISIBLE);

        TextView tvFrontName = (TextView) findViewById(R.id.tv_title);
        tvFrontName.setText(getResources().getString(R.string.yb_dynamic_post_prizes_setting));
        tvFrontName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        tvFrontName.setVisibility(View.VISIBLE);

        TextView tvPrizesOrder = (TextView) findViewById(R.id.tv_lottery_prizes_order);
        // Order is zero-based in the extras and shown one-based: order 0 displays as "1".
        tvPrizesOrder.setText(String.format(getString(R.string.yb_prizes_order_format), String.valueOf(mOriginalPrizesOrder + 1)));

        mEditName = (EditText) findViewById(R.id.edit_lottery_prizes_name);
        mEditCount = (EditText) findViewById(R.id.edit_lottery_prizes_count);
        // Pre-fills only when both a name and a non-zero count arrived; a missing name or count 0
        // leaves both fields and mCur* empty.
        if (!TextUtils.isEmpty(mOriginalPrizesName) && mOriginalPrizesCount != 0) {//Hint: 逻辑上原始数据必须有奖项名称和奖项个数
            mCurPrizesName = mOriginalPrizesName;
            // setText fires mNameWatcher and mCountWatcher, which set the same mCur* values again.
            mEditName.setText(mCurPrizesName);
            mEditName.setSelection(mOriginalPrizesName.length());

            mCurPrizesCount = mOriginalPrizesCount;
            mEditCount.setText(String.valueOf(mCurPrizesCount));
        }

        mBtnConfirm = (Button) findViewById(R.id.btn_lottery_prizes_confirm);
        mBtnDel = (Button) findViewById(R.id.btn_lottery_prizes_del);
        // Delete is offered only when editing an existing prize.
        mBtnDel.setVisibility(mOriginalPrizesType == CHANGE_TYPE_MODIFY ? View.VISIBLE : View.GONE);
    }

    /**
     * 初始化父Activity传递过来的数据
     */
    private void initData() {
        // With no extra the mode defaults to ADD, and in ADD mode name and count are not read at
        // all.
        mOriginalPrizesType = getIntent().getIntExtra(PRIZES_CHANG_TYPE, CHANGE_TYPE_ADD);
        mOriginalPrizesOrder = getIntent().getIntExtra(PRIZES_ORDER, 0);
        if (mOriginalPrizesType != CHANGE_TYPE_ADD) {
            mOriginalPrizesName = getIntent().getStringExtra(PRIZES_NAME);
            mOriginalPrizesCount = getIntent().getIntExtra(PRIZES_COUNT, 0);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_left) {//左上角的“取消”按钮
            processCancel();
        } else if (i == R.id.btn_lottery_prizes_confirm) {//底部的“确定”按钮
            processConfirm();
        } else if (i == R.id.btn_lottery_prizes_del) {//底部的“删除”按钮
            processDel();
        }
    }

    /*
     * 删除当前奖项
     */
    private void processDel() {
        Intent intent = new Intent();
        intent.putExtra(LotteryPrizesActivity.PRIZES_CHANG_TYPE, LotteryPrizesActivity.CHANGE_TYPE_DELETE);
        finishWithResult(intent);
    }

    /**
     * 初次创建或修改过当前奖项时，点击“确定”按钮处理函数
     */
    private void processConfirm() {
        //判断当前输入的奖项名是否为空，如果为空，提示用户不能为空
        if (TextUtils.isEmpty(mCurPrizesName) || TextUtils.isEmpty(mCurPrizesName.trim())) {
            showToast(getString(R.string.yb_post_prizes_name_null));
            return;
        }

        // mCurPrizesCount is 0 whenever the count field is empty or not a number, so this catches
        // both.
        if (mCurPrizesCount == 0) {
            showToast(getString(R.string.yb_post_prizes_count_null));
            return;
        }
        // Only ADD and MODIFY produce a result; for any other launch type, confirm does nothing.
        if (mOriginalPrizesType == CHANGE_TYPE_ADD) {//当前Activity由“添加／新增奖项”启动
            Intent intent = new Intent();
            intent.putExtra(PRIZES_CHANG_TYPE, CHANGE_TYPE_ADD);
            intent.putExtra(PRIZES_NAME, mCurPrizesName);
            intent.putExtra(PRIZES_COUNT, mCurPrizesCount);
            finishWithResult(intent);
        } else if (mOriginalPrizesType == CHANGE_TYPE_MODIFY) {//当前Activity由“修改已有奖项”启动
            boolean isChanged;
            // Original "A" with 5 and current "A" with 5 give NORMAL; changing either one reports
            // MODIFY with both current values.
            isChanged = (mOriginalPrizesCount != mCurPrizesCount || !mOriginalPrizesName.equals(mCurPrizesName));
            Intent intent = new Intent();
            if (isChanged) {
                intent.putExtra(PRIZES_CHANG_TYPE, CHANGE_TYPE_MODIFY);
                intent.putExtra(PRIZES_NAME, mCurPrizesName);
                intent.putExtra(PRIZES_COUNT, mCurPrizesCount);
            } else {
                intent.putExtra(PRIZES_CHANG_TYPE, CHANGE_TYPE_NORMAL);
            }
            finishWithResult(intent);
        }
    }

    /**
     * 点击左上角的“取消”
     */
    private void processCancel() {
        Intent intent = new Intent();
        intent.putExtra(LotteryPrizesActivity.PRIZES_CHANG_TYPE, LotteryPrizesActivity.CHANGE_TYPE_NORMAL);
        finishWithResult(intent);
    }

    /**
     * 带返回参数，结果Activity时的操作
     *
     * @param intent 返回的数据
     */
    private void finishWithResult(Intent intent) {
        // The result code is the literal 1, not RESULT_OK; the caller reads the outcome from the
        // PRIZES_CHANG_TYPE extra.
        setResult(1, intent);
        // Closes through onBackPressed once the result is set.
        onBackPressed();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean ret = false;
        // NEXT is consumed after moving focus to the count field. DONE runs confirm but returns
        // false, so the editor's default handling still happens.
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            //Focus move to 'number of prizes' when user tap down on SoftKeyboard
            mEditCount.requestFocus();
            ret = true;
        } else if (actionId == EditorInfo.IME_ACTION_DONE) {
            processConfirm();
        }

        return ret;
    }

    private TextWatcher mCountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                // Setting text inside this callback calls it again with the new text; the branches
                // below depend on that re-entry.
                int inputCount = Integer.parseInt(s.toString());
                // For "0", clearing the field re-enters with "", parsing fails, and the count
                // becomes 0.
                if (inputCount == 0) {//如果用户输入的数字无效，则置空
                    mEditCount.setText("");
                } else if (inputCount > MAX_SINGLE_PRIZES_COUNT) {
                    showToast(String.format(getString(R.string.yb_prizes_single_count_max_format), MAX_SINGLE_PRIZES_COUNT));
                    // Restores the last valid count: with 12 stored, typing 5 gives "125", which
                    // is over 30, so the field returns to "12" with the cursor at the end. If
                    // nothing valid was stored, "0" is written, and the zero branch then clears
                    // it.
                    mEditCount.setText(String.valueOf(mCurPrizesCount));
                    mEditCount.setSelection(mEditCount.getText().length());
                } else {
                    mCurPrizesCount = inputCount;
                }
            } catch (Exception e) {//过滤类型转换运行时异常，使得用户不输入数字的情况相同
                e.printStackTrace();
                // Empty or non-numeric text counts as no count, which blocks confirm.
                mCurPrizesCount = 0;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher mNameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            Editable nameEdit = mEditName.getText();
            //单个奖项最大输入长度
            if (nameEdit.length() > MAX_SINGLE_PRIZES_COUNT) {
                // Names longer than 30 characters are cut back here rather than blocked by the
                // field.
                showToast(getString(R.string.yb_prizes_single_name_max_format, MAX_SINGLE_PRIZES_COUNT));
                int selectEndIndex = Selection.getSelectionEnd(nameEdit);
                String inputStr = nameEdit.toString();
                String tempStr;
                //含有emoji时恢复上次的输入，否则截取到最大长度
                if (Util.includeEmoji(inputStr)) {
                    // Emoji may take more than one char, so cutting by index could split one; the
                    // last accepted name is restored instead.
                    tempStr = mLastInput;
                } else {
                    tempStr = inputStr.substring(0, MAX_SINGLE_PRIZES_COUNT);
                }
                // Re-enters this watcher with the shorter text, which takes the else branch and
                // updates mLastInput.
                mEditName.setText(tempStr);
                Editable newNameEdit = mEditName.getText();
                // Keeps the cursor where it was, clamped to the new length: a cursor at 32 in a
                // 30-char result moves to 30.
                Selection.setSelection(newNameEdit, selectEndIndex > newNameEdit.length() ? newNameEdit.length() : selectEndIndex);
                mCurPrizesName = newNameEdit.toString();
            } else {
                //每次正常输入的时候保存更新缓存的变量
                mLastInput = nameEdit.toString();
                mCurPrizesName = mLastInput;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
