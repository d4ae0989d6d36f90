/*
 * Posts a reply either to a comment or to a reply under it, and returns the created reply to the
 * calling activity. The "type" extra decides the mode: "0" replies to the comment, and "1" also
 * carries the target reply's id, user and content, which are shown in a hint bar. Tapping the area
 * outside the input closes the keyboard and finishes. Sending rejects blank text, shows a loading
 * overlay and posts the reply. On success it sets result 2005 with the reply and the list
 * position, then finishes. Both start methods cast the context to Activity and use
 * startActivityForResult.
 */
package com.evmeto.yuba.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.yuba.R;
import com.evmeto.yuba.bean.DynamicSubRepliesBean;
import com.evmeto.yuba.network.APIHelper;
import com.evmeto.yuba.network.retrofit.DefaultCallback;
import com.evmeto.yuba.network.retrofit.HeaderHelper;
import com.evmeto.yuba.network.retrofit.RetrofitHelper;
import com.evmeto.yuba.ui.BaseFragmentActivity;
import com.evmeto.yuba.util.ToastDialog;
import com.evmeto.yuba.widget.CustomInputBox;
import com.evtaria.content.utils.SpannableParserUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 回复板块动态或评论
 */

public class DynamicReplyActivity extends BaseFragmentActivity {

    /**
     * Passed to the input box as its word limit.
     */
    private static final int MAX_CONTENT_LEN = 140;
    private CustomInputBox mInputBox;
    //直接回复评论
    private boolean mIsForComment;
    private String mFeedId;
    private String mCommentId;
    private String mDstReplyId;
    private String mDstReplyContent;
    private String mDstUserName;

    /**
     * 当前列表的位置
     */
    private int mOrgPos;

    private View mLoadingLayout;
    private ToastDialog mToastDialog;

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_dynamic_reply);
        // Fades in on open. The matching fade-out is applied in finish.
        overridePendingTransition(R.anim.yb_alpha_into_comment, 0);

        initData();
        initView();
        initListener();
    }

    private void initListener() {
        // The first child of android.R.id.content is the root of this layout. Clicks that no child
        // view consumes close the screen.
        ViewGroup root = (ViewGroup) findViewById(android.R.id.content);
        View childAt = root.getChildAt(0);
        childAt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logger.d("getDecorView getChildAt(0) onClick, finish activity");
                mInputBox.closeSystemInput();
                finish();
            }
        });
        mInputBox.setOnSendListener(new CustomInputBox.OnSendListener() {
            @Override
            public void onSend(String content) {
                if (!isNetConnected()) {
                    showToast(getString(R.string.yuba_no_connect_retry_after));
                } else {
                    onRelease(content);
                }
            }
        });
    }

    private void initView() {
        mInputBox = (CustomInputBox) findViewById(R.id.et_dynamic_reply_send);
        mLoadingLayout = View.inflate(this, R.layout.yb_view_loading_login, null);

        // The hint bar is shown only when replying to a reply.
        if (!mIsForComment) {
            String decodedReply = SpannableParserUtil.getInstance().toDisplayText(mDstReplyContent);
            StringBuilder reply = new StringBuilder();
            reply.append(mDstUserName).append("：").append(decodedReply);

            SpannableStringBuilder ssb = new SpannableStringBuilder(reply.toString());
            // The color spans the name plus one character, the full-width colon. For the name
            // "Ann", the span covers indices 0 to 4, so "Ann：" is colored.
            ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.orange_video_link)), 0, mDstUserName.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mInputBox.setHintBarContent(ssb);
            mInputBox.setHintBarVisible(View.VISIBLE);
        }
        mInputBox.openSystemInput();
        mInputBox.setWordLimit(MAX_CONTENT_LEN);
    }

    private void initData() {
        Intent intent = getIntent();
        String type = intent.getStringExtra("type");
        // Expects "0" or "1", as set by the two start methods. The value 0 means a direct reply to
        // the comment.
        mIsForComment = Integer.parseInt(type) == 0;

        mFeedId = intent.getStringExtra("feed_id");
        mCommentId = intent.getStringExtra("comment_id");
        // A missing cur_pos defaults to position 0.
        mOrgPos = intent.getIntExtra("cur_pos", 0);

        if (!mIsForComment) {
            mDstReplyId = intent.getStringExtra("dst_reply_id");
            mDstUserName = intent.getStringExtra("dst_reply_user");
            mDstReplyContent = intent.getStringExtra("dst_reply_content");
        }
    }

    @Override
    public void finish() {
        // Every exit from this screen goes through finish, whether from an outside tap or a
        // successful send, so each one uses the fade-out animation.
        super.finish();
        overridePendingTransition(0, R.anim.yb_alpha_out_comment);
    }

    private void onRelease(String content) {
        // Newlines are stripped only for the emptiness check. The trimmed content, with its inner
        // newlines, is what gets sent. "  \n \n " counts as empty, while "a\n b" is sent
        // unchanged.
        content = content.trim();
        String replace = content.replaceAll("\n", "");
        boolean isEmptyContent = TextUtils.isEmpty(replace.trim());

        if (isEmptyContent) {
            showToast(getString(R.string.yuba_comment_write_something));
            return;
        }

        mInputBox.closeSystemInput();
        showLoading();

        Map<String, String> params = new HashMap<>();
        params.put("content", content);
        params.put("feed_id", mFeedId);
        // 主评论id
        params.put("comment_id", mCommentId);
        // The target reply id is added only when replying to a reply.
        if (!mIsForComment) {
            // 被回复评论id
            params.put("dst_rid", mDstReplyId);
        }
        Map<String, String> header = new HeaderHelper().getHeaderMap(this, "wb/v3/commentreply", params, "POST");

        // 参数和请求头一并传进去
        RetrofitHelper.getRetrofit().create(APIHelper.class).replyDynamicComment(header, params)
                .enqueue(new DefaultCallback<DynamicSubRepliesBean>(this) {
            @Override
            public void onResponse(DynamicSubRepliesBean bean) {
                hideLoading();
                showToast(getString(R.string.yuba_dynamic_publish_succeed));

                // The result must be set before finish so the caller receives it.
                setResult(bean);
                finish();
            }

            @Override
            public void onFailure(int code) {    //接口请求失败
                // A failure toast is shown only for codes 2000 through 2999, so 2100 shows one and
                // 500 does not.
                super.onFailure(code);
                hideLoading();
                if (code >= 2000 && code < 3000) {
                    showToast(getString(R.string.yuba_dynamic_publish_failed));
                }
            }
        });
    }

    private void setResult(DynamicSubRepliesBean bean) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("dynamic_reply", bean);
        bundle.putInt("dynamic_reply_pos", mOrgPos);
        intent.putExtras(bundle);
        // The caller receives result code 2005 with "dynamic_reply" and "dynamic_reply_pos" in the
        // extras.
        setResult(2005, intent);
    }

    private void showLoading() {
        // Posted to the root view's queue, and -1, -1 are MATCH_PARENT, so the overlay covers the
        // whole root. The catch swallows errors such as adding the overlay a second time while it
        // already has a parent.
        getRootView().post(new Runnable() {
            @Override
            public void run() {
                try {
                    getRootView().addView(mLoadingLayout, -1, -1);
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
                    getRootView().removeView(mLoadingLayout);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 直接回复评论
     */
    public static void start(Context context, String feedId, String commentId, int curPos, int requestCode) {//评论动态评论
        // Replies directly to a comment with type "0". The context must be an Activity.
        Intent intent = new Intent(context, DynamicReplyActivity.class);
        intent.putExtra("feed_id", feedId);
        intent.putExtra("cur_pos", curPos);
        intent.putExtra("comment_id", commentId);
        intent.putExtra("type", "0");
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 回复动态评论
     */
    public static void start(Context context, String feedId, String commentId, int curPos,
                             String dstReplyId, String dstReplyUser, String dstReplyContent, int requestCode) {//评论动态的回复
        // Replies to a reply with type "1" and passes the target reply's id, user and content.
        Intent intent = new Intent(context, DynamicReplyActivity.class);
        intent.putExtra("feed_id", feedId);
        intent.putExtra("cur_pos", curPos);
        intent.putExtra("comment_id", commentId);
        intent.putExtra("dst_reply_id", dstReplyId);
        intent.putExtra("dst_reply_user", dstReplyUser);
        intent.putExtra("dst_reply_content", dstReplyContent);
        intent.putExtra("type", "1");
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

}
