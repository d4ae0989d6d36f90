/*
 * Edits the remark name shown for a friend, identified by the "fid" extra. The starting name is
 * cut to MAX_COUNT characters. While the user types, onTextChanged keeps the text within that
 * limit and strips spaces. save() closes the screen if nothing changed. Otherwise it sends the new
 * name through RemarkNamePresenter, which reports back through commitRemarksSuccess or
 * commitRemarksFail. On success the new name is published through UserInfoEvent and the screen
 * closes. The soft keyboard opens shortly after the view is built and is hidden whenever the
 * screen is left or paused.
 */
package com.evmeto.message.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.message.R;
import com.evmeto.message.event.UserInfoEvent;
import com.evmeto.message.presenter.RemarkNamePresenter;
import com.evmeto.message.presenter.iview.RemarkNameView;
import com.evmeto.message.utils.ToastUtil;
import com.evmeto.message.utils.Util;

public class RemarkNameActivity extends BaseActivity implements TextWatcher, RemarkNameView {
    /**
     * Longest remark allowed, in chars; the toast text at the truncation point states the same
     * limit.
     */
    private static final int MAX_COUNT = 10;
    private EditText mEditText;

    private ImageView mClear;
    private TextView mCancel, mSave;

    private String mFid;
    private String mRemarkName;
    private RemarkNamePresenter mRemarkNamePresenter;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.im_activity_remark_name);
		setStatusBarImmerse(this);
    }

    @Override
    protected void initLocalData() {
        mFid = getIntent().getStringExtra("fid");
        mRemarkName = getIntent().getStringExtra("remarkName");
        // Null or empty becomes "", and longer names are cut; for example a 12-char name keeps its
        // first 10 chars. So mRemarkName is never null afterwards, and initData and save() rely on
        // that.
        mRemarkName = TextUtils.isEmpty(mRemarkName) ? "" : mRemarkName.length() > MAX_COUNT ? mRemarkName.substring(0, MAX_COUNT) : mRemarkName;
        mRemarkNamePresenter = new RemarkNamePresenter();
        mRemarkNamePresenter.attachActivity(this);
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_head_nv_left).setVisibility(View.GONE);
        mCancel = (TextView) findViewById(R.id.tv_head_nv_left);
        mCancel.setText(getString(R.string.im_cancle));
        mCancel.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_head_nv_title)).setText(getResources().getString(R.string.im_set_remark_name));
        mSave = (TextView) findViewById(R.id.tv_head_nav_right);
        mSave.setText(getString(R.string.im_dialog_save));
        mSave.setTextColor(getResources().getColor(R.color.im_white));
        mSave.setVisibility(View.VISIBLE);
        mClear = (ImageView) findViewById(R.id.iv_clear_remark);
        mEditText = (EditText) findViewById(R.id.et_remark);
        Util.setEmojiFilter(mEditText);
        // Opens the keyboard 200 ms after initView, on the main thread.
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Util.showSoftInput(mEditText);
            }
        }, 200);

    }

    @Override
    protected void initListener() {
        mSave.setOnClickListener(this);
        mClear.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mEditText.addTextChangedListener(this);
    }

    @Override
    protected void initData() {
        try {
            mEditText.setText(mRemarkName);
            mEditText.setSelection(mRemarkName.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // setText here triggers onTextChanged again with text of at most 10 chars, so that second
        // pass strips any spaces left in the cut text. Example: "ab cd" becomes "abcd" with the
        // cursor at 4.
        if (s.toString().length() > MAX_COUNT) {
            mEditText.setText(s.toString().substring(0, MAX_COUNT));
            mEditText.setSelection(MAX_COUNT);
            ToastUtil.showLoadToast(this, 2, "最多10个字");
        } else if (s.toString().contains(" ")) {
            mEditText.setText(s.toString().replace(" ", ""));
            mEditText.setSelection(s.toString().replace(" ", "").length());
            ToastUtil.showMessage(getString(R.string.im_no_support_space));
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

        // The clear icon shows only while there is text.
        mClear.setVisibility(editable.toString().length() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void commitRemarksSuccess() {
        // Reads the field again here, so the value published is what the field holds when the
        // server confirms.
        String remarkNameNew = mEditText.getText().toString();
        remarkNameNew = TextUtils.isEmpty(remarkNameNew) ? "" : remarkNameNew;

        UserInfoEvent.getInstance().updateUserInfoRemark(mFid, remarkNameNew);

        hideOtherLoading();
        ToastUtil.showLoadToast(this, 1, "设置成功");
        onBackPressed();
    }

    @Override
    public void commitRemarksFail(int errCode) {
        hideOtherLoading();

        // -1000 is treated as a network error and 0 as "not friends"; any other code only removes
        // the loading view.
        if (errCode == -1000) {
            ToastUtil.showLoadToast(this, 2, "网络错误,请重试");
        } else if (errCode == 0) {
            ToastUtil.showMessage("你们还不是好友");
        }

    }

    public void save() {
        Util.hideSoftInput(mEditText);
        // If the text still equals the starting name, no request is sent. The screen closes 200 ms
        // after the keyboard is hidden.
        if (mEditText.getText().toString().equals(mRemarkName)) {
            new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    onBackPressed();
                }
            }, 200);
        } else {
            showOtherLoading();
            // The loading view stays up until commitRemarksSuccess or commitRemarksFail hides it.
            mRemarkNamePresenter.commitUserInfo(mFid, mEditText.getText().toString());
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (isRepeatClick()) {
            return;
        }
        if (id == R.id.tv_head_nv_left) {
            onBackPressed();
        } else if (id == R.id.tv_head_nav_right) {
            save();
        } else if (id == R.id.iv_clear_remark) {
            mEditText.getText().clear();
        }
    }

    /**
     * Launches the editor; name may be null and becomes "" in initLocalData.
     */
    public static void start(Context context, String fid, String name) {
        Intent intent = new Intent(context, RemarkNameActivity.class);
        intent.putExtra("fid", fid);
        intent.putExtra("remarkName", name);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        Util.hideSoftInput(mEditText);
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Null check covers a pause before initView has assigned the field.
        if (mEditText != null) {
            Util.hideSoftInput(mEditText);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
