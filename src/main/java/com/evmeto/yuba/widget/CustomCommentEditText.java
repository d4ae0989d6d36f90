/*
 * Provides a comment bar for replying to a post or to one comment on it. setComment or
 * setAidAndQid fill the target fields. The send button checks the network, hides the keyboard and
 * lays a loading overlay over the activity's root view. It then POSTs the text with those fields
 * through Retrofit. On success it clears the input and the reply target, shows an experience or
 * plain toast, and passes the response, stamped with the post's aid, to the listener.
 * openSystemInput shows the quoted target comment and the keyboard; closeSystemInput drops the
 * target and clears the text after a short delay.
 */
package com.evmeto.yuba.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmeto.yuba.R;
import com.evmeto.yuba.bean.ExperienceLv;
import com.evmeto.yuba.bean.LvInfo;
import com.evmeto.yuba.log.DYLog;
import com.evmeto.yuba.network.APIHelper;
import com.evmeto.yuba.network.retrofit.DefaultCallback;
import com.evmeto.yuba.network.retrofit.HeaderHelper;
import com.evmeto.yuba.network.retrofit.RetrofitHelper;
import com.evmeto.yuba.ui.BaseFragmentActivity;
import com.evmeto.yuba.util.SystemUtil;
import com.evmeto.yuba.util.ToastUtil;
import com.evtaria.content.ContentManager;
import com.evtaria.content.model.CommentInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 评论输入框
 */
public class CustomCommentEditText extends FrameLayout {

    // 日志输出
    protected DYLog logger = new DYLog(this.getClass().getSimpleName());

    /**
     * showLoading and hideLoading cast this to BaseFragmentActivity, so the view must be created
     * with such an activity as its context, or sending throws ClassCastException.
     */
    private Context mContext;

    private View operatorView;

    private TextView mCommentTarget;

    private EditText mCommentEdit;

    /**
     * Public flag that this class only ever sets to false, when a comment is sent.
     */
    public boolean isExitImm;

    /**
     * mQid and mAid name the post and survive a successful send; mUid and mCid name the comment
     * being replied to and go out as to_uid and to_cid.
     */
    private String mQid = "";
    private int mAid;
    private int mUid;
    private String mCid = "";
    private String mNickName = "";
    private String mTopicId = "";
    /**
     * While non-null, openSystemInput shows this comment above the input as the reply target; a
     * successful send and initParam set it back to null.
     */
    private CommentInfo mComment;
    private int m2Uid;
    private String m2Cid = "";

    private OnCallbackListener mListener;
    private View mLoadingLayout;

    public interface OnCallbackListener {
        void onCallback(ExperienceLv lvInfo);
    }

    public CustomCommentEditText(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public CustomCommentEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    /**
     * comment must be non-null, since its fields are read straight away; its qid and aid also
     * become the post that the reply is sent to.
     */
    public void setComment(CommentInfo comment, String topicId) {
        mTopicId = topicId;
        mUid = comment.uid;
        mNickName = comment.nickname;
        mCid = comment.cid;
        mComment = comment;
        m2Uid = comment.to_uid;
        m2Cid = comment.to_cid;
        setAidAndQid(comment.qid, comment.aid);
    }

    /**
     * Used alone for a top-level comment, so mUid and mCid keep their last values; after a send or
     * initParam these are 0 and "", so to_uid goes out as "0" and to_cid as empty.
     */
    public void setAidAndQid(String qid, int aId) {
        mQid = qid;
        mAid = aId;
    }

    public void setHint(String hint) {
        mCommentEdit.setHint(hint);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // With attachToRoot true, inflate returns this FrameLayout, so operatorView is this view
        // and the layout's children become its children.
        operatorView = LayoutInflater.from(getContext()).inflate(R.layout.yb_view_reply_operator, this, true);

        mCommentTarget = (TextView) operatorView.findViewById(R.id.tv_comment_target);
        mCommentEdit = (EditText) operatorView.findViewById(R.id.tv_comment);
        initEditTextState();
        View sendBtn = operatorView.findViewById(R.id.bt_comment_send);

        // Inflated without attaching so it can be added to, and removed from, the activity's root
        // view each time a request runs.
        mLoadingLayout = LayoutInflater.from(mContext).inflate(R.layout.yb_view_loading_login, this,
                false);

        sendBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                checkNetwork();
            }
        });
    }


    private void checkNetwork() {
        if (SystemUtil.isNetworkConnected(mContext)) {
            onSendComment();
        } else {
            ToastUtil.showMessage(mContext, mContext.getString(R
                    .string.yuba_no_connect_retry_after), Toast
                    .LENGTH_SHORT);
        }
    }

    private void onSendComment() {
        // Trimming first means input of only spaces or newlines gets the "write something" toast
        // and no request is made.
        String comment = mCommentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(comment.replaceAll("\n", ""))) {
            ToastUtil.showMessage(mContext, mContext.getString(R.string
                    .yuba_comment_write_something), Toast.LENGTH_SHORT);
        } else {
            isExitImm = false;
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService
                    (Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden before the overlay is shown, so the overlay covers the whole
            // screen.
            imm.hideSoftInputFromWindow(mCommentEdit.getWindowToken(), 0);
            showLoading();
            logger.d("doComment: " + " mQid = " + mQid + "  mAid = " + mAid + "  mUid = " +
                    mUid + "  mCid = " + mCid);

            // Example: after setAidAndQid("12", 5) alone, following initParam, the body is pid=12,
            // aid=5, to_uid=0, to_cid="" plus the content.
            Map<String, String> params = new HashMap<String, String>();

            params.put("pid", mQid);
            params.put("aid", mAid + "");
            params.put("content", comment);
            params.put("to_uid", mUid + "");
            params.put("to_cid", mCid);

            // The headers are built from this same params map, so every param must be put before
            // this call.
            Map<String, String> headers = new HeaderHelper().getHeaderMap(mContext,
                    "comment", params, "POST");
            APIHelper apiHelper = RetrofitHelper.getRetrofit().create(APIHelper.class);
            // The request runs asynchronously; both callbacks below remove the overlay.
            apiHelper.comment(headers, params).enqueue(new com.evmeto.yuba.network.retrofit.DefaultCallback<ExperienceLv>
                    (mContext) {
                @Override
                public void onResponse(ExperienceLv experienceLv) {
                    hideLoading();
                    mCommentEdit.setText("");
                    mCommentEdit.clearFocus();
                    mCommentTarget.setVisibility(GONE);
                    showLevelToast(experienceLv);
                    // The reply target is cleared so the next send is a plain comment on the same
                    // post; mQid and mAid are kept.
                    mComment = null;
                    mUid = 0;
                    mCid = "";

                    if (mListener != null) {
                        // The aid is set on the response before it is handed on, so the listener
                        // can tell which post the comment went to.
                        experienceLv.aid = mAid;
                        mListener.onCallback(experienceLv);
                    }
                }

                @Override
                public void onFailure() {
                    // Text and reply target are left in place, so the user can press send again.
                    hideLoading();
                }
            });
        }
    }


    /**
     * With hasExp, shows a type "4" toast built from the response's experience and level. If
     * levelUp is "1", the same info is shown again as type "1". Otherwise a plain success toast is
     * shown.
     */
    private void showLevelToast(ExperienceLv lvInfo) {
        if (lvInfo.hasExp) {
            LvInfo info = new LvInfo();
            info.setToastType("4");
            info.setCurrentEx(lvInfo.currentExp);
            info.setTotalEx(lvInfo.nextExp);
            info.setCurrentLevel(lvInfo.level + "");
            // The gain shown is always 1, whatever the response holds.
            info.setAddEx(1);
            info.setTid(mTopicId + "");
            info.setToastTitle("评论成功");
            ToastUtil.showRnToast(mContext, info);
            if ("1".equals(lvInfo.levelUp)) {
                info.setToastType("1");
                ToastUtil.showRnToast(mContext, info);
            }
        } else {
            ToastUtil.showMessage(mContext, mContext.getString(R.string
                    .yuba_comment_comment_success), Toast.LENGTH_SHORT);
        }

    }

    /**
     * Posted to the root view's queue so the add runs on the UI thread. If the overlay already has
     * a parent, as after two quick sends, addView throws and the exception is caught here.
     */
    private void showLoading() {
        ((BaseFragmentActivity) mContext).getRootView().post(new Runnable() {
            @Override
            public void run() {
                try {
                    ((BaseFragmentActivity) mContext).getRootView().addView
                            (mLoadingLayout, LayoutParams
                                    .MATCH_PARENT, LayoutParams.MATCH_PARENT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posted the same way as showLoading, so a remove queued after an add runs after it.
     */
    private void hideLoading() {
        ((BaseFragmentActivity) mContext).getRootView().post(new Runnable() {
            @Override
            public void run() {
                try {
                    ((BaseFragmentActivity) mContext).getRootView().removeView(mLoadingLayout);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 打开系统输入法
     */
    public void openSystemInput() {
        operatorView.setVisibility(View.VISIBLE);
        mCommentTarget.setVisibility(GONE);

        if (mComment != null) {
            // Example: nickname "Li" gives the hint "Li：" of length 3, so characters 0 to 3 are
            // coloured and the parsed comment text follows uncoloured.
            SpannableStringBuilder coments = ContentManager.getInstance().createParser(mContext)
                    .parse(mComment.content);

            String hint = mNickName + "：";
            SpannableString hintSpan = new SpannableString(hint + coments);
            hintSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color
                    .orange_video_link)), 0, hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mCommentTarget.setText(hintSpan);
            mCommentTarget.setVisibility(VISIBLE);
        }
        // Focus is taken before showSoftInput, because the keyboard is shown for the focused
        // mCommentEdit.
        mCommentEdit.requestFocus();
        mCommentEdit.setFocusableInTouchMode(true);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context
                .INPUT_METHOD_SERVICE);
        imm.showSoftInput(mCommentEdit, 0);
    }

    /**
     * 关闭系统输入法
     */
    public void closeSystemInput() {
        // The reply target is dropped first, so a later send without setComment is not sent as a
        // reply.
        initParam();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context
                .INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mCommentEdit.getWindowToken(), 0);

        // Text, focus and target line are cleared 70 ms after the hide request, on the main
        // looper.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCommentEdit.setText("");
                mCommentEdit.clearFocus();
                mCommentTarget.setVisibility(GONE);
            }
        }, 70);

    }

    /**
     * 初始化参数
     */
    public void initParam() {
        // The comment, its uid, cid and nickname, and the qid and aid are reset.
        mComment = null;
        mUid = 0;
        mCid = "";
        mNickName = "";
        mQid = "";
        mAid = 0;
    }

    /**
     * Resets text and hint and blocks the copy/paste menu. Long click is turned off, and
     * onCreateActionMode returns false, so no selection action mode can start.
     */
    public void initEditTextState() {
        mCommentEdit.setText("");
        mCommentEdit.setHint(getResources().getString(R.string.yuba_reply_i_also_say));
        mCommentEdit.clearFocus();
        mCommentEdit.setLongClickable(false);
        mCommentEdit.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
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
    }

    /**
     * The listener is called only after a successful send, never on failure.
     */
    public void setSendListener(OnCallbackListener listener) {
        mListener = listener;
    }

}
