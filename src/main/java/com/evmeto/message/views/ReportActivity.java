/*
 * Reports another user. The reporter picks one or more of three reasons, may add up to MAX_COUNT
 * characters of text, and may also blacklist the user. The checks array is shared by the click
 * handler, the switch listener, canReport and getReportIds. Submitting runs doReport. When the
 * blacklist switch is on, addToBlack runs first and both of its callbacks then call report().
 * ReportPresenter answers through onReportSuccess or onReportFail. The activity also listens to
 * ConversationEvent to hide the keyboard; it registers in initLocalData and unregisters in
 * onDestroy.
 */
package com.evmeto.message.views;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.message.R;
import com.evmeto.message.bean.RxBus;
import com.evmeto.message.event.ConversationEvent;
import com.evmeto.message.event.FriendshipEvent;
import com.evmeto.message.module.MessageHelper;
import com.evmeto.message.presenter.ConversationPresenter;
import com.evmeto.message.presenter.ReportPresenter;
import com.evmeto.message.presenter.ShieldUserPresenter;
import com.evmeto.message.presenter.iview.ReportView;
import com.evmeto.message.utils.DialogUtil;
import com.evmeto.message.utils.GsonUtil;
import com.evmeto.message.utils.SystemUtil;
import com.evmeto.message.utils.ToastUtil;
import com.evmeto.message.utils.Util;
import com.evmeto.message.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class ReportActivity extends BaseActivity implements TextWatcher, View.OnClickListener, ReportView, Observer {
    private static final int MAX_COUNT = 1000;
    public TextView mCount;
    public EditText mEditText;
    private LinearLayout mLlReport;
    private RelativeLayout rlReportMessage, rlReportUnFriendly, rlReportHarass, rlDeleteLayout;// 举报垃圾信息, 举报不友好内容, 举报骚扰内容
    private ImageView ivReportMessage, ivReportUnFriendly, ivReportHarass, ivBack;
    private TextView tvReport;
    private String mFid;
    private boolean isDelete;
    /**
     * Report type sent with the report; it is 1 when the "type" extra is absent, as with the
     * two-argument start().
     */
    private int mType;
    private SwitchButton bt_delete;
    private ReportPresenter mReportPresenter;
    /**
     * Indexes 0 to 2 hold the three reason toggles in on-screen order, and index 3 holds the
     * blacklist switch.
     */
    private boolean[] checks = new boolean[4];

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // Paired with setActivityOut(1) in onBackPressed.
        setActivityIn(1);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.im_activity_report);
        setStatusBarImmerse(this);
    }

    @Override
    protected void initLocalData() {
        // java.util.Observable keeps a reference to each observer until it is removed, so the
        // matching deleteObserver in onDestroy is needed.
        ConversationEvent.getInstance().addObserver(this);
        mFid = getIntent().getStringExtra("fid");
        mType = getIntent().getIntExtra("type", 1);
        mReportPresenter = new ReportPresenter(mFid);
        mReportPresenter.attachActivity(this);
    }


    @Override
    protected void initView() {

        ((TextView) findViewById(R.id.tv_head_nv_title)).setText(getString(R.string.im_report_user));
        mLlReport = (LinearLayout) findViewById(R.id.ll_report);
        ivBack = (ImageView) findViewById(R.id.iv_head_nv_left);
        rlReportMessage = (RelativeLayout) findViewById(R.id.rl_report_message);
        rlReportUnFriendly = (RelativeLayout) findViewById(R.id.rl_report_unfriendly);
        rlReportHarass = (RelativeLayout) findViewById(R.id.rl_report_harass);

        ivReportMessage = (ImageView) findViewById(R.id.iv_report_message);
        ivReportUnFriendly = (ImageView) findViewById(R.id.iv_report_unfriendly);
        ivReportHarass = (ImageView) findViewById(R.id.iv_report_harass);
        rlDeleteLayout = (RelativeLayout) findViewById(R.id.rl_delete_friend);

        //已在黑名单中则隐藏加入黑名单布局
        List<String> blackData = ShieldUserPresenter.getInstance().getBlackData();
        // With a null fid the row always stays visible; a match hides it and ends the scan.
        for (String uid : blackData) {
            if (mFid != null && mFid.equals(uid)) {
                rlDeleteLayout.setVisibility(View.GONE);
                break;
            }
        }
        bt_delete = (SwitchButton) findViewById(R.id.switch_delete_friend);
        tvReport = (TextView) findViewById(R.id.tv_report);

        mEditText = (EditText) findViewById(R.id.et_report_content);
        // Returning false lets the EditText handle the touch as usual after its cursor is shown.
        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mEditText.setCursorVisible(true);
                }
                return false;
            }
        });
        mCount = (TextView) findViewById(R.id.tv_report_content_count);
        // Starts the counter at the field's current length, 0 on a fresh screen.
        mCount.setText(String.format(getString(R.string.im_report_count_limit), mEditText.getText().length()));
    }

    @Override
    protected void initListener() {
        rlReportMessage.setOnClickListener(this);
        rlReportUnFriendly.setOnClickListener(this);
        rlReportHarass.setOnClickListener(this);
        tvReport.setOnClickListener(this);

        ivBack.setOnClickListener(this);
        mEditText.addTextChangedListener(this);
        bt_delete.setOnSwitchStateChangeListener(new SwitchButton.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(View view, boolean check) {
                checks[3] = check;
            }
        });
        // Any touch on the outer layout hides the keyboard; returning false passes the touch on.
        mLlReport.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Util.hideSoftInput(mEditText);
                return false;
            }
        });
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        mEditText.getText();
        // When the text passes 1000, it is cut and setText runs this method again with text within
        // the limit, so the cut does not repeat.
        if (s.length() > MAX_COUNT) {
            ToastUtil.showMessage(String.format(getString(R.string.im_input_count_limit), MAX_COUNT));
            int selectionEnd = Selection.getSelectionEnd(s);
            String content = s.toString();
            // Looks at the last count chars of the whole text. If filterEmoji returns true, all of
            // them are dropped; otherwise the text is cut to MAX_COUNT. Example: pasting 5 chars
            // into 998 gives 1003. That becomes 998 when the check is true, or 1000 when it is
            // false.
            boolean isEmoji = Util.filterEmoji(content.substring(s.length() - count, s.length()));
            //去除表情符号
            String newstr = content.substring(0, isEmoji ? s.length() - count : MAX_COUNT);
            mEditText.setText(newstr);
            Editable text = mEditText.getText();
            //新字符串的长度
            int newlen = text.length();

            // The old cursor may lie past the end of the shorter text, so it is clamped to the new
            // length.
            if (selectionEnd > newlen) {
                selectionEnd = text.length();
            }
            mEditText.setSelection(selectionEnd);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        mCount.setText(String.format(getString(R.string.im_report_count_limit), mEditText.getText().length()));
    }

    private void doReport() {
        // A reason is required before anything is sent. With no network, only a toast is shown and
        // no loading view appears.
        if (!canReport()) {
            ToastUtil.showMessage(getString(R.string.im_choose_report_reason));
            return;
        } else if (!SystemUtil.isNetworkConnected(this)){
            ToastUtil.showMessage(getString(R.string.im_connect_error));
        } else {
            showRequestLoading("");
            // With the switch on, the report waits for the blacklist call. Both of its callbacks
            // then call report(), so a report is still sent if blacklisting fails.
            if (checks[3]) {
                addToBlack();
            } else {
                report();
            }
        }
    }

    private void report() {
        // Leading and trailing whitespace is dropped from the text sent.
        String content = mEditText.getText().toString().trim();
        mReportPresenter.reportUser(getReportIds(),String.valueOf(mType), content);

        MessageHelper.handleEvent("click_prmsg_chatsetting_report_report|page_prmsg");
    }

    private void addToBlack() {
        mReportPresenter.addBlackList(mFid);
    }

    private void showDialog() {
        DialogUtil.showRemoveFriendDialog(this, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    addToBlack();
                } else {
                    checks[3] = false;
                    bt_delete.setOn(checks[3]);
                    report();
                }
                dialog.dismiss();
            }
        });
    }

    //判断是否已经选择举报理由
    private boolean canReport() {
        // Stops before the last index, so turning on only the blacklist switch does not count as a
        // reason.
        for (int i = 0; i < checks.length - 1; i++) {
            if (checks[i]) {
                return true;
            }
        }
        return false;
    }

    private String getReportIds() {
        List<Integer> list = new ArrayList<>();
        // Ids are 1-based: checks {true, false, true, false} gives the JSON array [1,3].
        for (int i = 0; i < checks.length - 1; i++) {
            if (checks[i]) {
                list.add(i + 1);
            }
        }
        return GsonUtil.getINSTANCE().getGson().toJson(list);
    }

    /**
     * 举报成功
     */
    @Override
    public void onReportSuccess() {
        hideRequestLoading();
        ToastUtil.showMessage(getString(R.string.im_report_success));
        onBackPressed();
    }

    @Override
    public void onReportFail() {
        // The loading view is removed but the screen stays open so the user can try again.
        hideRequestLoading();
    }

    @Override
    public void addToBlackSuccess() {
        // Records the uid in the local black list and removes that user's conversation before
        // reporting.
        FriendshipEvent.getInstance().OnAddFriendReqs(null);
        ShieldUserPresenter.getInstance().getBlackData().add(mFid);
        ConversationPresenter.getInstance().deleteFriendConversation(mFid);
        report();
    }

    @Override
    public void addToBlackFail(int errorCode) {
        ToastUtil.showMessage("加入黑名单失败");
        report();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The reason toggles run before the repeat-click check, so every tap on them flips a box;
        // only report and back are throttled.
        if (id == R.id.rl_report_message) {
            checks[0] = !checks[0];
            setImageCheck(ivReportMessage, checks[0]);
        } else if (id == R.id.rl_report_unfriendly) {
            checks[1] = !checks[1];
            setImageCheck(ivReportUnFriendly, checks[1]);
        } else if (id == R.id.rl_report_harass) {
            checks[2] = !checks[2];
            setImageCheck(ivReportHarass, checks[2]);
        }
        if (isRepeatClick()) {
            return;
        }
        if (id == R.id.tv_report) {
            doReport();
        } else if (id == R.id.iv_head_nv_left) {
            onBackPressed();
        }
    }

    private void setImageCheck(ImageView iv, boolean isCheck) {
        iv.setBackgroundResource(isCheck ? R.drawable.im_report_checked : R.drawable.im_report_unchecked);
    }

    /**
     * 举报发不良内容
     *
     * @param context
     * @param fid
     */
    public static void start(Context context, String fid) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("fid", fid);
        context.startActivity(intent);
    }

    /**
     * 跳转举报模板
     *
     * @param context
     * @param fid
     * @param type
     * @param content
     */
    public static void start(Context context, String fid, int type, String content) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("fid", fid);
        intent.putExtra("type", type);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        Util.hideSoftInput(mEditText);
        super.onBackPressed();
        // Runs after the base back handling.
        setActivityOut(1);
    }

    @Override
    protected void onDestroy() {
        ConversationEvent.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only an RxBus payload of type HIDE_SOFT_INPUT from ConversationEvent hides the keyboard;
        // other notifications are ignored.
        if (o instanceof ConversationEvent) {
            if (arg != null && arg instanceof RxBus) {
                RxBus rxBus = (RxBus) arg;
                if (rxBus.cType == ConversationEvent.Type.HIDE_SOFT_INPUT) {
                    Util.hideSoftInput(mEditText);
                }
            }
        }
    }
}
