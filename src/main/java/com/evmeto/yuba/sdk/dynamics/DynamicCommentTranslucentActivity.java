/*
 * Translucent screen with an input box for commenting on a post or replying to one of its
 * comments. Each start overload puts the feed id and a type string in the intent, "0" for a
 * comment or "1" for a reply with the comment id and name, and launches for a result. onCreate
 * reads these in initData before initView uses them for the hint. On send, the text is checked and
 * posted with signed headers. Success returns the new comment with result code 2006 and closes the
 * screen; failure keeps it open. Tapping the layout root closes it.
 */
package com.evmeto.yuba.sdk.dynamics;

import com.evmeto.yuba.bean.HttpResult;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.yuba.R;
import com.evmeto.yuba.bean.DynamicCommentBean;
import com.evmeto.yuba.network.APIHelper;
import com.evmeto.yuba.network.retrofit.DefaultCallback;
import com.evmeto.yuba.network.retrofit.HeaderHelper;
import com.evmeto.yuba.network.retrofit.RetrofitHelper;
import com.evmeto.yuba.ui.BaseFragmentActivity;
import com.evmeto.yuba.widget.CustomInputBox;

import java.util.HashMap;
import java.util.Map;

/**
 * 圈子动态评论半透明页面
 */
public class DynamicCommentTranslucentActivity  extends BaseFragmentActivity {

    private String mFeedId;
    /**
     * True only when the type extra parses to 0; any other number is treated as a reply.
     */
    private boolean mIsForComment;
    private String mCommentId;
    private String mCommentName;

    /**
     * Passed to the input box as its word limit.
     */
    private static final int MAX_CONTENT_LEN = 140;

    private CustomInputBox mInputBox;

    /** 提交动态评论时的loading动画 */
    private View mLoadingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dynamic_comment_translucent);

        // Fades in on open; finish plays the matching fade-out.
        overridePendingTransition(R.anim.yb_alpha_into_comment, 0);

        // initData must run before initView, because the hint depends on mIsForComment and
        // mCommentName.
        initData();
        initView();
        initListener();
    }

    private void initListener() {

        // The first child of the content frame is the inflated layout root. A click that reaches
        // it hides the keyboard and closes the screen.
        ViewGroup decorView = (ViewGroup) findViewById(android.R.id.content);
        View content = decorView.getChildAt(0);
        content.setOnClickListener(new View.OnClickListener() {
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
                // Without a network connection only a toast is shown and no request is made.
                if (!isNetConnected()) {
                    showToast(getString(R.string.yuba_no_connect_retry_after));
                } else {
                    onRelease(content);
                }
            }
        });
    }

    private void initView() {
        mInputBox = (CustomInputBox) findViewById(R.id.et_dynamic_comment_send);
        // One loading view is inflated here and reused: showLoading adds it to the root view and
        // hideLoading removes it.
        mLoadingLayout = View.inflate(this, R.layout.yb_view_loading_login, null);
        if (!mIsForComment) {
            mInputBox.getEditInput().setHint(  String.format("@%s", mCommentName));
        } else {
            mInputBox.setInputHint(getString(R.string.yuba_reply_i_also_say));
        }
        mInputBox.openSystemInput();
        mInputBox.setWordLimit(MAX_CONTENT_LEN);
    }

    private void initData() {
        Intent intent = getIntent();
        mFeedId = intent.getStringExtra("feed_id");
        // Integer.parseInt throws if the type extra is missing or not a number; the start methods
        // always supply "0" or "1".
        mIsForComment = Integer.parseInt(intent.getStringExtra("type")) == 0;
        if (!mIsForComment) {
            mCommentId = intent.getStringExtra("comment_id");
            mCommentName = intent.getStringExtra("comment_name");
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is set after super.finish so it applies to this closing.
        overridePendingTransition(0, R.anim.yb_alpha_out_comment);
    }

    private void onRelease(String t) {
        // Trimming and removing newlines is used only for the empty check. For example, "\n\n" is
        // rejected, while "hi\n" passes and is sent unchanged with the newline.
        String content = t.trim();

        // 去掉换行符
        content = content.replaceAll("\n", "").trim();
        boolean empty = TextUtils.isEmpty(content);
        if (empty) {
            showToast(getString(R.string.yuba_comment_write_something));
        } else {
            mInputBox.closeSystemInput();

            // 开始提交动态评论
            showLoading();

            Map<String, String> params = new HashMap<>();
            params.put("feed_id", mFeedId);

            // 回复类型的动态评论则需要在字段content中放置特定格式的字符串（回复 @{接收评论的名字}: ）
            String replyPrefix = !mIsForComment ? String.format("回复 @%s: ", mCommentName) : "";
            // For a reply to name X, content becomes "回复 @X: " followed by the raw text; a plain
            // comment sends the raw text alone.
            params.put("content", replyPrefix + t);

            // The headers are derived from the endpoint path, the params and the method, so they
            // are built only after both params are set.
            Map<String, String> header = new HeaderHelper().getHeaderMap(DynamicCommentTranslucentActivity.this, "wb/v3/comment", params, "POST");
            retrofit2.Call<HttpResult<DynamicCommentBean>> call = RetrofitHelper.getRetrofit().create(APIHelper.class)
                    .commentDynamic( header,  params);
            // Both outcomes remove the loading view. Only success sets the result and finishes; on
            // failure the keyboard stays closed and the text remains for another send.
            call.enqueue(new DefaultCallback<DynamicCommentBean>(this) {
                @Override
                public void onResponse(DynamicCommentBean result) {
                    hideLoading();
                    showToast(getString(R.string.yuba_comment_comment_success));
                    setResult(result);
                    finish();
                }

                @Override
                public void onFailure() {
                    hideLoading();
                    showToast(getString(R.string.yuba_comment_comment_failed));
                }
            });
        }
    }

    /**
     * The caller receives the created comment as a Parcelable under "dynamic_comment_live", with
     * result code 2006.
     */
    private void setResult(DynamicCommentBean bean) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("dynamic_comment_live", bean);
        intent.putExtras(bundle);
        setResult(2006, intent);
    }

    private void showLoading() {
        // Posting to the root view runs the add later on the UI thread. The catch keeps a failed
        // add, such as the view already having a parent, from crashing the screen.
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
                    getRootView().removeView(mLoadingLayout);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The context is cast to Activity, so this overload must be called with an Activity.
     */
    public static void start(Context context, String fid, int requestCode) {
        Intent starter = new Intent(context, DynamicCommentTranslucentActivity.class);
        starter.putExtra("feed_id", fid);
        starter.putExtra("type", "0");
        ((Activity) context).startActivityForResult(starter, requestCode);
    }

    /**
     * Starting through the fragment sends the result to that fragment's onActivityResult.
     */
    public static void start(Fragment fragment, String fid, int requestCode) {
        Intent starter = new Intent(fragment.getActivity(), DynamicCommentTranslucentActivity.class);
        starter.putExtra("feed_id", fid);
        starter.putExtra("type", "0");
        fragment.startActivityForResult(starter, requestCode);
    }

    /**
     * Reply mode: the comment name feeds both the hint and the content prefix.
     */
    public static void start(Context context, String fid, String cid, String cname, int requestCode) {
        Intent starter = new Intent(context, DynamicCommentTranslucentActivity.class);
        starter.putExtra("feed_id", fid);
        starter.putExtra("comment_id", cid);
        starter.putExtra("comment_name", cname);
        starter.putExtra("type", "1");
        ((Activity) context).startActivityForResult(starter, requestCode);
    }

    public static void start(Fragment fragment, String fid, String cid, String cname, int requestCode) {
        Intent starter = new Intent(fragment.getActivity(), DynamicCommentTranslucentActivity.class);
        starter.putExtra("feed_id", fid);
        starter.putExtra("comment_id", cid);
        starter.putExtra("comment_name", cname);
        starter.putExtra("type", "1");
        fragment.startActivityForResult(starter, requestCode);
    }

}
