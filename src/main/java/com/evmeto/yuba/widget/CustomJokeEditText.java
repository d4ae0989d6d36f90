/*
 * Inflates a reply bar, hides its target label and wires the send button. With a network, the
 * trimmed text and the joke id are posted as a comment. On a successful response, a toast is
 * shown, the returned comment is broadcast for the React Native page and the keyboard is closed.
 * openSystemInput shows the bar and asks for the keyboard after a short delay, while
 * closeSystemInput hides the keyboard and clears the field a little later. setJid must be called
 * before sending, or the id sent is 0.
 */
package com.evmeto.yuba.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.evmeto.yuba.R;
import com.evmeto.yuba.bean.JokeComment;
import com.evmeto.yuba.log.DYLog;
import com.evmeto.yuba.network.APIHelper;
import com.evmeto.yuba.network.retrofit.DefaultCallback;
import com.evmeto.yuba.network.retrofit.HeaderHelper;
import com.evmeto.yuba.network.retrofit.RetrofitHelper;
import com.evmeto.yuba.reactnative.module.JsNotificationModule;
import com.evmeto.yuba.util.SystemUtil;
import com.evmeto.yuba.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 段子评论输入框: the input of KeyBoardActivity. Sends a comment on the joke (jid) and hands the
 * posted comment to the React Native page through the ACTION_JOKE_COMMENT broadcast.
 */
public class CustomJokeEditText extends FrameLayout {

    protected DYLog logger = new DYLog(this.getClass().getSimpleName());

    private Context mContext;
    private View operatorView;
    private EditText mCommentEdit;
    /**
     * The joke id sent as funnies_id; it stays 0 until setJid is called.
     */
    private int mJid;

    /** Set once the keyboard was seen showing; a later hide then closes the page. */
    public boolean isExitImm;

    public CustomJokeEditText(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public CustomJokeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public void setJid(int jid) {
        mJid = jid;
    }

    private void initView() {
        operatorView = LayoutInflater.from(getContext()).inflate(R.layout.yb_view_reply_operator, this, true);
        View target = operatorView.findViewById(R.id.tv_comment_target);
        // The lookup is null-checked, so the reply-target label is hidden only when the layout has
        // one, since the joke input has no reply target.
        if (target != null) {
            target.setVisibility(GONE);
        }
        mCommentEdit = (EditText) operatorView.findViewById(R.id.tv_comment);
        mCommentEdit.setHint(getResources().getString(R.string.yuba_reply_i_also_say));
        operatorView.findViewById(R.id.bt_comment_send).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection, only a toast is shown and nothing is sent.
                if (SystemUtil.isNetworkConnected(mContext)) {
                    onSendComment();
                } else {
                    ToastUtil.showMessage(mContext, mContext.getString(R.string.yuba_no_connect_retry_after),
                            Toast.LENGTH_SHORT);
                }
            }
        });
    }

    private void onSendComment() {
        // The text is trimmed so that input of only spaces counts as empty and is refused with a
        // toast.
        String content = mCommentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showMessage(mContext, mContext.getString(R.string.yuba_comment_write_something),
                    Toast.LENGTH_SHORT);
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        // The int id is sent as a decimal string, so jid 42 becomes "42".
        params.put("funnies_id", mJid + "");
        params.put("content", content);
        logger.d("commentJoke: jid = " + mJid);
        // Headers are built from the same path, params and method as the request they go with.
        Map<String, String> headers = new HeaderHelper().getHeaderMap(mContext, "joke/comment", params, "POST");
        APIHelper apiHelper = RetrofitHelper.getRetrofit().create(APIHelper.class);
        // enqueue runs the request off the calling thread. Only onResponse is overridden here, so
        // any other outcome is left to DefaultCallback.
        apiHelper.commentJoke(headers, params).enqueue(new DefaultCallback<JokeComment>(mContext) {
            @Override
            public void onResponse(JokeComment jokeComment) {
                ToastUtil.showMessage(mContext, mContext.getString(R.string.yuba_comment_comment_success),
                        Toast.LENGTH_SHORT);
                Intent intent = new Intent(JsNotificationModule.ACTION_JOKE_COMMENT);
                intent.putExtra("joke_comment", jokeComment);
                mContext.sendBroadcast(intent);
                // Closing the keyboard ends KeyBoardActivity, as after any hide once shown.
                closeSystemInput();
            }
        });
    }

    /** 打开系统输入法 */
    public void openSystemInput() {
        // The bar is made visible before focusing, because a view that is not visible cannot take
        // focus.
        operatorView.setVisibility(View.VISIBLE);
        mCommentEdit.requestFocus();
        mCommentEdit.setFocusableInTouchMode(true);
        // Posted so the keyboard is asked for once the view is attached to the new window.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Flag 0 asks for the keyboard without forcing it.
                imm.showSoftInput(mCommentEdit, 0);
            }
        }, 100);
    }

    /** 关闭系统输入法 */
    public void closeSystemInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mCommentEdit.getWindowToken(), 0);
        // Clearing is posted 70 ms later to the main looper, so code that runs right after this
        // call still sees the entered text.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                mCommentEdit.setText("");
                mCommentEdit.clearFocus();
            }
        }, 70);
    }
}
