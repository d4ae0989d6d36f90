/*
 * Lets the user send a friend request to the account whose fid arrives in the launch intent, with
 * an optional note of at most 20 characters. On start it asks FriendAddedPresenter for the
 * target's anti-harassment setting. Only after that answer does it reveal the input and the send
 * button, plus a prompt when the setting is 1. With the setting at 1, sending first fetches the
 * user's fin balance and shows a dialog that leads either to recharge or to the request; otherwise
 * the request goes straight to sendFriend2Server. Results come back through the FriendAddedView
 * callbacks, and codes -1000 and 6200 open a dialog that repeats the failed step.
 */
package com.evmeto.message.views;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.message.Message;
import com.evmeto.message.R;
import com.evmeto.message.bean.Fin;
import com.evmeto.message.bean.RxBus;
import com.evmeto.message.bean.SettingConfig;
import com.evmeto.message.event.ConversationEvent;
import com.evmeto.message.event.FriendshipEvent;
import com.evmeto.message.presenter.FriendAddedPresenter;
import com.evmeto.message.presenter.FriendshipManagerPresenter;
import com.evmeto.message.presenter.iview.FriendAddedView;
import com.evmeto.message.presenter.iview.FriendshipManageView;
import com.evmeto.message.utils.DialogUtil;
import com.evmeto.message.utils.RxBusUtil;
import com.evmeto.message.utils.ToastUtil;
import com.evmeto.message.utils.Util;
import com.evmeto.message.widget.FrameLayoutWithImmListener;
import com.tencent.TIMFriendStatus;

import java.util.Observable;
import java.util.Observer;

/**
 * 添加好友界面
 */
public class FriendAddedActivity extends BaseActivity implements View.OnClickListener, FriendAddedView, FriendshipManageView, Observer {

    private static final String TAG = FriendAddedActivity.class.getName();

    /**
     * Source codes sent to the server as a string with each request; a 0 from the intent is
     * replaced by FROM_MAIL in sendFriendRequest.
     */
    public static final int FROM_DOUYU = 1;
    public static final int FROM_MAIL = 2;
    public static final int FROM_YUBA = 3;
    public static final int FROM_SEARCH = 5;

    /**
     * Tags telling networkDialog which step to repeat on resubmit: FIN refetches the balance, SEND
     * resends the request.
     */
    private static final int FIN = 1;
    private static final int SEND = 3;

    /**
     * Limit enforced by EditTextWatcher, which cuts longer input back to this length.
     */
    private static final int FRIEND_ADDED_CONTENT_MAX_COUNT = 20;
    private static final int ADDED_SHARKFIN_COUNT = 2;   // 申请所需的鲨鱼翅数量

    /**
     * Anti-harassment flag from the server; 1 routes sending through the fin balance dialog. It
     * stays 0 when the setting request fails with a code other than -1000.
     */
    private int isAntiharassment;
    private ImageView mBack;
    private TextView mSend;
    private LinearLayout mLoadFailLayout;
    private TextView mReloadBtn;
    private TextView mPrompt;
    private EditText mContent;
    private TextView mContentCount;
    private FriendAddedPresenter mFriendAddedPresenter;
    private String mFid;
    /**
     * Balance parsed from the server string and truncated to int before comparison, so 1.9 counts
     * as 1 and falls short of ADDED_SHARKFIN_COUNT of 2.
     */
    private double mSharkFinCount;
    private RelativeLayout mNavRight;
    private int mAddFriendFrom;
    public FriendshipManagerPresenter mFriendshipManagerPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setActivityIn(1) is paired with setActivityOut(1) in onBackPressed. The observer
        // registered below lets HIDE_SOFT_INPUT events reach update(), and onDestroy removes it
        // again.
        setActivityIn(1);
        // 隐藏软键盘观察者
        ConversationEvent.getInstance().addObserver(this);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.im_activity_friend_added);
        setStatusBarImmerse(this);
    }

    @Override
    protected void initView() {
        mBack = (ImageView) findViewById(R.id.iv_head_nv_left);
        ((TextView) findViewById(R.id.tv_head_nv_title)).setText(getString(R.string.im_friend_added_title));
        mNavRight = (RelativeLayout) findViewById(R.id.rl_head_nav_right);
        mSend = (TextView) findViewById(R.id.tv_head_nav_right);
        mSend.setText(getResources().getString(R.string.im_friend_added_send));
        mSend.setTextColor(getResources().getColor(R.color.im_white_fffefe));
        mSend.clearFocus();

        mLoadFailLayout = (LinearLayout) findViewById(R.id.rl_load_failed);
        mReloadBtn = (TextView) findViewById(R.id.tv_reload);

        mPrompt = (TextView) findViewById(R.id.tv_friend_prompt);
        // Prompt, input and counter stay hidden until the anti-harassment request answers;
        // showLayout reveals them.
        mPrompt.setVisibility(View.GONE);
        mContent = (EditText) findViewById(R.id.et_friend_content);
        mContent.setVisibility(View.INVISIBLE);
        Util.setEmojiFilter(mContent);
        mContentCount = (TextView) findViewById(R.id.tv_friend_content_count);
        mContentCount.setVisibility(View.INVISIBLE);
        // Counter for zero characters; here all but the last five characters are colored, while
        // afterTextChanged later leaves the last six uncolored.
        String content = String.format(getResources().getString(R.string.im_friend_added_content_count), 0);
        mContentCount.setText(setSpanText(0, content.length() - 5, content));
        mContent.addTextChangedListener(new EditTextWatcher());

        // 根据软键盘的显示隐藏 改变界面显示
        FrameLayoutWithImmListener frameLayout = ((FrameLayoutWithImmListener)findViewById(R.id.im_imm_add_friend));
        // The counter is visible only while the soft keyboard is shown.
        frameLayout.setOnImmListener(new FrameLayoutWithImmListener.ImmChangeListener() {
            @Override
            public void onShow() {
                mContentCount.setVisibility(View.VISIBLE);
            }

            @Override
            public void onHide() {
                mContentCount.setVisibility(View.INVISIBLE);
            }
        });

        // Serves the FriendshipManageView callbacks, whose two methods do nothing in this
        // activity.
        mFriendshipManagerPresenter = new FriendshipManagerPresenter(this);
    }

    @Override
    protected void initLocalData() {
        // Extras written by start(); a missing addFriendFrom reads as 0.
        mFid = getIntent().getStringExtra("fid");
        mAddFriendFrom = getIntent().getIntExtra("addFriendFrom", 0);
        mFriendAddedPresenter = new FriendAddedPresenter();
        // Attached here and detached in onDestroy.
        mFriendAddedPresenter.attachActivity(this);
    }

    @Override
    protected void initListener() {
        mBack.setOnClickListener(this);
        mNavRight.setOnClickListener(this);
        mReloadBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The loading view stays until onAntiharassSuccess or onAntiharassFail hides it.
        showLoading();
        mFriendAddedPresenter.getAntiharass(mFid);
    }

    /**
     * 设置字体颜色
     *
     * @param start                     开始截取位置
     * @param end                       结束截取位置
     * @param text                      需要设置颜色的文字
     * @return
     */
    private SpannableString setSpanText(int start, int end, String text) {
        // Colors characters from start up to, but not including, end; end beyond the text length
        // makes setSpan throw.
        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.im_orange_ff7700));
        spannableString.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public void onClick(View v) {
        // Drops clicks that isRepeatClick reports as repeats.
        if (isRepeatClick()) {
            return;
        }
        final int id = v.getId();
        if(id == R.id.iv_head_nv_left) {
            Util.hideSoftInput(mContent);
            // After hiding the keyboard, back waits 100 ms before leaving.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    onBackPressed();
                }
            }, 100);
        }

        // The back branch above does not return, but its id never matches the checks below.
        if (id == R.id.rl_head_nav_right) {
            Util.hideSoftInput(v);
            // With anti-harassment on, the balance is fetched first and onFinSuccess or onFinFail
            // opens the fin dialog; otherwise the request is sent at once.
            if (isAntiharassment == 1) {
                showRequestLoading("");
                getFin();
            } else {
                sendFriendRequest();
            }

        } else if (id == R.id.tv_reload) {
            // Retry after the -1000 failure of the setting request: hide the failure layout and
            // ask again.
            mLoadFailLayout.setVisibility(View.GONE);
            showLoading();
            mFriendAddedPresenter.getAntiharass(mFid);
        }
    }

    /**
     * 获取用户鲨鱼翅数量
     */
    private void getFin() {
        mFriendAddedPresenter.getFin(mFid);
    }


    /**
     * 开启接口请求鲨鱼翅额度dialog
     */

    private void setSharkFin() {
        View addSharkFinView = View.inflate(this, R.layout.im_view_textview_dialog, null);
        TextView contentOne = (TextView) addSharkFinView.findViewById(R.id.im_tv_dialog_content_one);
        // The first line colors only the third character of its string.
        contentOne.setText(setSpanText(2, 3, getResources().getString(R.string.im_add_friend_fin)));
        TextView contentTwo = (TextView) addSharkFinView.findViewById(R.id.im_tv_dialog_content_two);
        String content = String.format(getString(R.string.im_friend_sharkfin_text), mSharkFinCount);
        String okStr;
        // A truncated balance below 2 colors the whole balance line and makes the positive button
        // recharge. For example, 1.5 becomes 1 and offers recharge, while 3.0 offers apply.
        if ((int) mSharkFinCount < ADDED_SHARKFIN_COUNT) {
            contentTwo.setText(setSpanText(0, content.length(), content));
            okStr = getString(R.string.im_to_recharge);
        } else {
            contentTwo.setText(content);
            okStr = getString(R.string.im_apply);
        }
        DialogUtil.showViewDialog(this, addSharkFinView, okStr,
                getString(R.string.im_cancle), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The balance check is repeated at click time; only the positive button
                        // acts, and any button dismisses.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            if ((int) mSharkFinCount < ADDED_SHARKFIN_COUNT) {
                                Message.recharge();
                            } else {
                                sendFriendRequest();
                            }
                        }
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        // Both buttons are restyled once the dialog is shown.
                        Button negativeButton = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE);
                        negativeButton.setTextSize(15);
                        negativeButton.setTextColor(getResources().getColor(R.color.im_gray_999999));
                        Button positiveButton = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
                        positiveButton.setTextSize(15);
                        positiveButton.setTextColor(getResources().getColor(R.color.im_orange_ff7700));
                    }
                }, true);

    }

    /**
     * 请求发送添加好友验证信息接口
     */
    private void sendFriendRequest() {
        // Loading is shown here because this method is also reached from the fin dialog and the
        // retry dialog.
        showRequestLoading("");
        String content = mContent.getText().toString().trim();
        // A note that is empty or only whitespace is replaced by the default text.
        if (TextUtils.isEmpty(content)) {
            content = "求加好友！";
        }
        // The FROM_MAIL fallback is written back to the field, so later sends reuse it.
        if (mAddFriendFrom == 0) {
            mAddFriendFrom = FROM_MAIL;
        }
        mFriendAddedPresenter.sendFriend2Server(mFid, content, String.valueOf(mAddFriendFrom), isAntiharassment);
    }

    /**
     * 网络状况dialog
     *
     * @param type
     * @param returnCode
     * @return 是否弹出了重试dialog
     */
    private boolean networkDialog(final int type, int returnCode) {
        boolean shownDialog = true;
        // Only codes -1000 and 6200 open the resubmit dialog; any other code returns false so the
        // caller can react.
        if (returnCode != -1000 && returnCode != 6200) {
            shownDialog = false;
        } else {
            DialogUtil.showCustomDialog(FriendAddedActivity.this, getString(R.string.im_prompt), getString(R.string.im_netoff_try_again), getString(R.string.im_resubmit), getString(R.string.im_cancle), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Resubmit repeats the step named by type; cancel only dismisses.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        if (type == FIN) {
                            getFin();
                        } else if (type == SEND) {
                            sendFriendRequest();
                        }
                    }
                    dialog.dismiss();
                }
            }, true);
        }
        return shownDialog;
    }

    class EditTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Cuts the text to 20 characters; setText calls this watcher again, but the new text
            // is at most 20 long, so it stops there. A cursor past the limit moves to the end: 21
            // characters with the cursor at 21 leave the cursor at 20, while a cursor at 5 stays
            // at 5.
            if (s.length() > FRIEND_ADDED_CONTENT_MAX_COUNT) {
                int editEnd = mContent.getSelectionEnd();
                mContent.setText(s.toString().substring(0, FRIEND_ADDED_CONTENT_MAX_COUNT));
                if (editEnd > FRIEND_ADDED_CONTENT_MAX_COUNT) {
                    editEnd = mContent.getText().length();
                    mContent.setSelection(editEnd);
                } else {
                    mContent.setSelection(editEnd);
                }
                ToastUtil.showMessage("最多20个字");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Recomputed after every change, including the truncation above.
            String content = String.format(getResources().getString(R.string.im_friend_added_content_count), mContent.getText().length());
            mContentCount.setText(setSpanText(0, content.length() - 6, content));
        }
    }

    @Override
    public void onAntiharassSuccess(SettingConfig config) {
        hideLoading();
        isAntiharassment = config.anti_harassment;
        showLayout();
    }

    @Override
    public void onAntiharassFail(int returnCode) {
        hideLoading();
        // Code -1000 shows the reload layout and hides send. Any other failure shows the input
        // anyway, with isAntiharassment left at its current value.
        if (returnCode == -1000) {
            mLoadFailLayout.setVisibility(View.VISIBLE);
            mSend.setVisibility(View.GONE);
        } else {
            showLayout();
        }
    }

    @Override
    public void onFinSuccess(Fin fin) {
        hideRequestLoading();
        // An empty fin string keeps the previous balance, which is 0 before any successful fetch.
        if (!TextUtils.isEmpty(fin.getFin())) {
            mSharkFinCount = Double.parseDouble(fin.getFin());
        }
        setSharkFin();
    }

    @Override
    public void onFinFail(int returnCode) {
        hideRequestLoading();
        // When no retry dialog opens, the fin dialog still appears with the last known balance; at
        // 0 that offers recharge.
        if (!networkDialog(FIN, returnCode)) {
            setSharkFin();
        }
    }

    private void showLayout() {
        if (isAntiharassment == 1) {
            mPrompt.setVisibility(View.VISIBLE);
        }
        mSend.setVisibility(View.VISIBLE);
        mContent.setVisibility(View.VISIBLE);
        mContentCount.setVisibility(View.VISIBLE);

        // Focus comes first, then the keyboard is shown 150 ms later.
        mContent.requestFocus();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Util.showSoftInput(mContent);
            }
        },150);
    }

    /**
     * 添加好友成功
     */
    @Override
    public void onAddFriendSuccess() {
        // Notifies FriendshipEvent with a null argument before closing.
        FriendshipEvent.getInstance().OnAddFriendReqs(null);
        hideRequestLoading();
        ToastUtil.showMessage(getString(R.string.im_friend_added_success));
        onBackPressed();
    }

    /**
     * 添加失败
     *
     * @param returnCode
     */
    @Override
    public void onAddFriendFail(int returnCode) {
        hideRequestLoading();
        // Codes other than -1000 and 6200 only hide the loading view, with no message.
        networkDialog(SEND, returnCode);
    }

    /**
     * FriendshipManageView callbacks with no handling here.
     */
    @Override
    public void onDelFriend(TIMFriendStatus status) {
    }

    @Override
    public void onChangeGroup(TIMFriendStatus status, String fid) {
    }

    @Override
    public void update(Observable o, Object arg) {
        // Acts only on RxBus payloads from ConversationEvent whose type is HIDE_SOFT_INPUT;
        // everything else is ignored.
        if (o instanceof ConversationEvent) {
            if (null != arg && arg instanceof RxBus) {
                ConversationEvent.Type type = ((RxBus) arg).cType;
                if (type == ConversationEvent.Type.HIDE_SOFT_INPUT) { // 隐藏软键盘
                    Util.hideSoftInput(mContent);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Mirrors setActivityIn(1) in onCreate.
        setActivityOut(1);
    }

    public void closeHalfActivity() {
        // Posts an RxBus of type im_finish_activity for whatever subscribes to it.
        RxBus rxBus = new RxBus();
        rxBus.type = "im_finish_activity";
        RxBusUtil.getInstance().post(rxBus);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Null-checked because mContent is assigned in initView.
        if (mContent != null) {
            Util.hideSoftInput(mContent);
        }
    }

    @Override
    protected void onDestroy() {
        // The observer and the presenter are released before super.onDestroy.
        ConversationEvent.getInstance().deleteObserver(this);
        mFriendAddedPresenter.detachActivity();
        super.onDestroy();
    }

    /**
     * The keys fid and addFriendFrom must match those read in initLocalData.
     */
    public static void start(Context context, String fid, int addFriendFrom) {
        Intent intent = new Intent(context, FriendAddedActivity.class);
        intent.putExtra("fid", fid);
        intent.putExtra("addFriendFrom", addFriendFrom);
        context.startActivity(intent);
    }
}
