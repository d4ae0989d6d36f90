/*
 * Shows a keyboard-style comment box over the calling screen, posts the typed text as an answer to
 * the post whose id arrives in the "qid" extra, and hands the sent text back to the caller.
 * onCreate reads the reply flag and the answer being replied to, then initView wires the text
 * field, initLocalData reads the remaining extras and initListener sets up the ways the screen is
 * dismissed. The send button and the keyboard's send or Enter action both lead to onComment, which
 * posts through Retrofit, sets result code 3 on success and closes. Every exit goes through the
 * overridden finish, so the fade-out transition always plays.
 */
package com.evmeto.yuba.sdk.dynamics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evmeto.yuba.R;
import com.evmeto.yuba.bean.AnchorNews;
import com.evmeto.yuba.bean.CommentsResponse;
import com.evmeto.yuba.network.APIHelper;
import com.evmeto.yuba.network.retrofit.DefaultCallback;
import com.evmeto.yuba.network.retrofit.HeaderHelper;
import com.evmeto.yuba.network.retrofit.RetrofitHelper;
import com.evmeto.yuba.ui.BaseFragmentActivity;
import com.evmeto.yuba.util.ToastUtil;
import com.evmeto.yuba.widget.CustomCommentEditText;
import com.evmeto.yuba.widget.FrameLayoutWithImmListener;

import java.util.HashMap;
import java.util.Map;

public class CommentActivity extends BaseFragmentActivity implements View.OnClickListener {

    private String mFrom;
    private EditText mEditText;
    private CustomCommentEditText mCustomCommentEditText;
    private TextView mComment;
    private View mLoadingLayout;
    private FrameLayoutWithImmListener immLayout;
    private View mCustomEditBg;
    /**
     * True when replying to an existing answer; mAnswerData must then be non-null, because its
     * name is read for the hint and for the text that is sent.
     */
    private boolean mIsReply;
    private AnchorNews.AnchorNew.Answer mAnswerData;
    private InputMethodManager inputMethodManager;// 系统键盘控制

    /**
     * Set from the "is_manager" extra, and false when the extra is absent.
     */
    public boolean isManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yb_activity_key_board_comment); // 设置主页面布局
        // The window fades in with the same animation the background uses when the keyboard
        // appears.
        overridePendingTransition(R.anim.yb_alpha_into_comment, 0);
        mIsReply = getIntent().getBooleanExtra("IS_REPLY", false);
        mAnswerData = (AnchorNews.AnchorNew.Answer) getIntent().getSerializableExtra("ANSWER_DATA");
        // initView must run before initListener, because the listeners use immLayout and
        // mCustomEditBg, which initView assigns.
        initView();
        initLocalData();
        initListener();

    }


    private void initView() {
        // The loading overlay is inflated once with no parent; showLoading adds it and hideLoading
        // removes it.
        mLoadingLayout = LayoutInflater.from(this).inflate(R.layout.yb_view_loading_login, null, false);
        mCustomEditBg = findViewById(R.id.view_edit_bg);
        mCustomEditBg.setOnClickListener(this);
        immLayout = (FrameLayoutWithImmListener) findViewById(R.id.frame_imm);
        mComment = (TextView) findViewById(R.id.bt_comment_send);
        mComment.setOnClickListener(this);
        mEditText = (EditText) findViewById(R.id.tv_comment);
        mCustomCommentEditText = (CustomCommentEditText) findViewById(R.id.edit_comment);
        if (mIsReply) {
            // The hint has the form "回复@name", while onComment sends a differently spaced prefix.
            mCustomCommentEditText.setHint("回复@" + mAnswerData.name);
        }
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // cur starts at the time the listener is created, so a send action within 800 ms of
            // view setup is swallowed, as is one within 800 ms of the previous send.
            long cur = System.currentTimeMillis();

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if ((actionId == EditorInfo.IME_ACTION_SEND) ||
                        ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                    // Example: Enter at t=1000 sends and sets cur to 1000; Enter at t=1500 gives
                    // 500 < 800 and is consumed without sending; Enter at t=1900 sends again.
                    if (System.currentTimeMillis() - cur < 800) {
                        // Returning true marks the action as handled even when it is debounced.
                        return true;
                    }
                    CommentActivity.this.onComment();
                    cur = System.currentTimeMillis();
                    return true;
                }

                // Any other action falls through to the default editor handling.
                return false;
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int len = s.length();
                logger.d("len:" + len);
                // Example: pasting until the text is 150 chars cuts it to the first 140 and puts
                // the cursor at the end. The setText call re-enters onTextChanged with length 140,
                // which fails this check, so it does not loop.
                if (len > MAX_COMMENT_LENGTH) {
                    ToastUtil.showMessage(getApplicationContext(), "吐槽内容不能超过140个字符", Toast.LENGTH_LONG);
                    mEditText.setText(s.toString().substring(0, MAX_COMMENT_LENGTH));
                    mEditText.setSelection(MAX_COMMENT_LENGTH);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void initLocalData() {
        Intent intent = getIntent();
        intent.getStringExtra("topic_id");
        intent.getStringExtra("post_id");
        mFrom = intent.getStringExtra("invoke_from");
        intent.getIntExtra("answer_id", -1);
        isManager = intent.getBooleanExtra("is_manager", false);

    }


    private void initListener() {
        ViewGroup rootView = (ViewGroup) findViewById(android.R.id.content);
        // Child 0 of the content frame is the layout's root, so a click that reaches the root,
        // outside the inner clickable views, closes the screen.
        rootView = (ViewGroup) rootView.getChildAt(0);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logger.d("getDecorView getChildAt(0) onClick, finish activity");
                CommentActivity.this.finish();
            }
        });

        immLayout.setOnImmListener(new FrameLayoutWithImmListener.ImmChangeListener() {
            @Override
            public void onShow() {
                // The guard stops repeated onShow callbacks from restarting the fade-in.
                if (mCustomEditBg.getVisibility() == View.GONE) {
                    mCustomEditBg.setVisibility(View.VISIBLE);
                    Animation alphaAnimation = AnimationUtils.loadAnimation(CommentActivity.this, R.anim.yb_alpha_into_comment);
                    mCustomEditBg.startAnimation(alphaAnimation);
                }
            }

            @Override
            public void onHide() {
                if (mCustomEditBg.getVisibility() == View.VISIBLE) {
                    Animation alphaAnimation = AnimationUtils.loadAnimation(CommentActivity.this, R.anim.yb_alpha_out_comment);
                    mCustomEditBg.startAnimation(alphaAnimation);
                    // The view is hidden right after its fade-out starts, and the screen then
                    // finishes, so closing the keyboard closes the whole comment screen.
                    mCustomEditBg.setVisibility(View.GONE);
                    finish();
                }
            }
        });
    }


    /**
     * Limit in UTF-16 chars, enforced by onTextChanged; the toast text states 140 on its own.
     */
    static final int MAX_COMMENT_LENGTH = 140;


    private void onComment() {
        // The trim check rejects whitespace-only input, which gets the "请输入评论内容" toast instead of
        // a request.
        if (!TextUtils.isEmpty(mEditText.getText())
                && mEditText.getText().toString().trim().length() != 0) {
            showLoading();
            Map<String, String> map = new HashMap<>();
            // Captured as final so the callback returns exactly the text that was sent.
            final String content = mEditText.getText().toString();
            // qid is read from the intent at send time and goes out as pid; start() puts the
            // post id it is given there.
            String qid = getIntent().getStringExtra("qid");

            if (mIsReply) {
                // Example: replying to "Ann" with "hi" sends "回复 @ Ann：hi".
                map.put("content", "回复 @ " + mAnswerData.name + "：" + content);
            } else {
                map.put("content", content);
            }
            map.put("pid", qid);

            // The headers are built from the same params map, with endpoint "answer" and method
            // POST, so the map must be complete before this call.
            Map<String, String> headerMap = new HeaderHelper().getHeaderMap(this, "answer", map, "POST");
            RetrofitHelper.getRetrofit().create(APIHelper.class)
                    .anchorNewsAnswer(headerMap, map)
                    .enqueue(new DefaultCallback<CommentsResponse>(this) {
                        @Override
                        public void onResponse(CommentsResponse response) {
                            Intent intent = new Intent();
                            if (mIsReply) {
                                intent.putExtra("content", "回复 @ " + mAnswerData.name + "：" + content);
                            } else {
                                intent.putExtra("content", content);
                            }
                            // The new answer's aid goes back together with the caller's "position"
                            // extra (−1 if absent), so the caller can place the new entry.
                            intent.putExtra("aid", response.aid);
                            intent.putExtra("position", getIntent().getIntExtra("position", -1));
                            // Result code 3 is set only on success; on failure the screen finishes
                            // without setting a result, so the caller gets the default
                            // RESULT_CANCELED.
                            setResult(3, intent);
                            Toast.makeText(getApplicationContext(), "发送成功", Toast.LENGTH_SHORT).show();
                            hideLoading();
                            // The keyboard is closed before finishing on both the success and
                            // failure paths.
                            mCustomCommentEditText.closeSystemInput();
                            finish();
                        }

                        @Override
                        public void onFailure() {
                            hideLoading();
                            mCustomCommentEditText.closeSystemInput();
                            finish();
                        }
                    });
        } else {
            ToastUtil.showMessage(getApplicationContext(), "请输入评论内容", Toast.LENGTH_LONG);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_comment_send) {
            onComment();
        } else if (id == R.id.view_edit_bg) {
            // Tapping the dimmed background hides the keyboard and then closes the screen.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
            finish();
        }
    }


    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so that the exit animation applies to this close.
        overridePendingTransition(R.anim.yb_alpha_out_comment, 0);
    }

    private void showLoading() {
        // Posted so the add runs on the UI thread after pending work; exceptions, such as adding
        // the overlay while it already has a parent, are printed instead of thrown.
        getRootView().post(new Runnable() {
            @Override
            public void run() {
                try {
                    getRootView().addView(mLoadingLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void hideLoading() {
        getRootView().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Posted the same way, so it runs after a showLoading post queued earlier.
                    getRootView().removeView(mLoadingLayout);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void start(Context context, String topicId, String postId, int answerId
            , String mInvokePoint) {
        Intent intent = new Intent(context, CommentActivity.class);
        // NEW_TASK lets a non-Activity context start the screen; IS_REPLY is not set here, so a
        // screen started through this method is never in reply mode.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("topic_id", topicId);
        intent.putExtra("post_id", postId);
        // The post id is stored under both "post_id" and "qid"; onComment reads "qid" at send
        // time.
        intent.putExtra("qid", postId);
        intent.putExtra("answer_id", answerId);
        intent.putExtra("invoke_from", mInvokePoint);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the keyboard against the decor view's window token when the input manager reports
        // it is active.
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromInputMethod(getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
