/*
 * Shows the comments under one feed card as a vertical list of rows and loads further pages into
 * it in place. setData fills the first rows and appends a trailing "more" row when the total count
 * is larger than the rows shown. Tapping that row fetches the next page with the current page
 * number and the id of the last comment added, inserts the new rows above it, and removes it once
 * every comment is shown. After mMaxLoadCount pages the row stops loading and reports GOTO_POST
 * instead. Row taps go out through OnSpanClickListener as one of the four state codes.
 */
package com.evmeto.yuba.sdk.dynamics;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evmeto.yuba.R;
import com.evmeto.yuba.bean.DynamicAllCommentBean;
import com.evmeto.yuba.bean.DynamicCommentBean;
import com.evmeto.yuba.bean.DynamicImageBean;
import com.evmeto.yuba.network.APIHelper;
import com.evmeto.yuba.network.retrofit.DefaultCallback;
import com.evmeto.yuba.network.retrofit.HeaderHelper;
import com.evmeto.yuba.network.retrofit.RetrofitHelper;
import com.evmeto.yuba.ui.activity.ImagePreviewDialog;
import com.evmeto.yuba.util.SPUtils;
import com.evmeto.yuba.util.SystemUtil;
import com.evmeto.yuba.util.ToastUtil;
import com.evmeto.yuba.util.Util;
import com.evtaria.content.model.ReplyUser;
import com.evtaria.content.utils.SpannableConvertUtil;
import com.evtaria.content.widget.SpannableTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Desc: 主卡片下的评论显示自定义View
 */
public class DynamicCommentView extends LinearLayout {

    /**
     * State codes passed as commentState to OnSpanClickListener: username tap gives
     * SHOW_MAIN_CARD, a tap on the whole row gives SHOW_KEY_BOARD, the full-text span gives
     * GOTO_REPLY, and the "more" row gives GOTO_POST after the page cap.
     */
    public static final int SHOW_MAIN_CARD = 1;
    public static final int SHOW_KEY_BOARD = 2;
    public static final int GOTO_REPLY = 3;
    public static final int GOTO_POST = 4;

    private OnSpanClickListener mOnSpanClickListener;
    private OnLoadListener mOnLoadListener;
    /**
     * True while a page request is in flight, so repeated taps on the "more" row send nothing.
     */
    private boolean mIsRequest;
    private Context mContext;
    private int mTotalCount;
    /**
     * Id of the most recently added row, sent as last_id so the server can continue after it.
     */
    private String mLastCommentId;
    private String mFeedId;
    /**
     * Number of pages the "more" row may load in place; once mCurPage reaches it, taps report
     * GOTO_POST.
     */
    private int mMaxLoadCount = 1;
    private int mPageLoadSize = 10;
    /**
     * Sent as the page parameter, raised by one after every response that is not a failure, and
     * compared with mMaxLoadCount.
     */
    private int mCurPage = 0; // 这个代表的是page
    /**
     * Count of comment rows currently added; it is also the child index of the trailing "more"
     * row, since comments fill indices 0 to mCurItemCount - 1.
     */
    private int mCurItemCount = 0;

    public DynamicCommentView(Context context) {
        super(context);
        init(context);
    }

    public DynamicCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        mContext = context;
        // Both limits are read once per view at construction, so a changed stored value only
        // affects views created afterwards.
        mMaxLoadCount = SPUtils.getDynamicPageCount(mContext);
        mPageLoadSize = SPUtils.getDynamicPageSize(mContext);
    }

    //试图点击禁止外泄
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    public void setData(String feedId, List<DynamicCommentBean> data, int totalCount) {
        // Clears the rows from an earlier bind so a recycled view does not keep old comments or
        // counters.
        reset();
        mFeedId = feedId;
        mTotalCount = totalCount;
        for (DynamicCommentBean commentItem : data) {
            commentItem.content = Util.trimBlankEnterCharacter(commentItem.content);
        }

        trimBlankAndEnter(data);

        int commentIndex;
        int cmtSize = data.size();
        // An empty list hides the whole view; the "more" row below is still appended when
        // totalCount is above zero.
        if (cmtSize <= 0) {
            this.setVisibility(View.GONE);
        } else if (cmtSize > 0) {
            this.setVisibility(View.VISIBLE);
            for (commentIndex = 0; commentIndex < cmtSize; commentIndex++) {
                mCurItemCount++;
                addCommentItemView(data.get(commentIndex));
            }
        }

        // For example, totalCount 25 with 3 comments shown appends a "more" row offering 22 more.
        if (mTotalCount > mCurItemCount) {
            addMoreCommentView();
        }
    }

    /**
     * 数据重置
     */
    private void reset() {
        // Counters are cleared only when children exist; with no children they have not been
        // raised by an earlier bind, so they are already zero.
        if (this.getChildCount() > 0) {
            mCurPage = 0;
            mCurItemCount = 0;
            this.removeAllViews();
        }
    }

    /**
     * The caller must raise mCurItemCount before each call, because the row is inserted at index
     * mCurItemCount - 1.
     */
    public void addCommentItemView(final DynamicCommentBean comment) {
        mLastCommentId = String.valueOf(comment.commentId);
        View commentItem = LayoutInflater.from(this.mContext).inflate(R.layout.yb_layout_dynamic_comment, null);

        // 点击整个条目的回复
        commentItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so setOnSpanClickListener must be
                // called before rows can be tapped.
                mOnSpanClickListener.onSpanClick(comment, SHOW_KEY_BOARD);
            }
        });

        SpannableTextView cmtContentTxtVw = (SpannableTextView) commentItem.findViewById(R.id.yb_tv_dynamic_comment);

        // Username
        ReplyUser usr = new ReplyUser();
        usr.nickname = comment.nickName;
        usr.uid = String.valueOf(comment.uid);
        usr.color = ContextCompat.getColor(mContext, R.color.yb_span_highlight_default);

        // Imge Tag
        StringBuilder imgTagSb = new StringBuilder();
        // Each non-null image adds a space and an image tag after the text; null entries are
        // skipped and a null list adds nothing.
        if (comment.imglist != null) {
            int imgLstSize = comment.imglist.size();
            for (int imgI = 0; imgI < imgLstSize; imgI++) {
                DynamicImageBean myImageBean = comment.imglist.get(imgI);
                if (myImageBean != null)
                    imgTagSb.append(" ").append(SpannableConvertUtil.viewImageTag(myImageBean.url));
            }
        }

        String finalContent = comment.content + imgTagSb.toString();
        cmtContentTxtVw.setUsernameContent(usr, finalContent);
        cmtContentTxtVw.setOnSpanClickInterruptListener(new SpannableTextView.OnSpanClickInterruptListener() {

            @Override
            public void onUsernameClick() {
                mOnSpanClickListener.onSpanClick(comment, SHOW_MAIN_CARD);
            }

            @Override
            public void onFullTextClick() {
                mOnSpanClickListener.onSpanClick(comment, GOTO_REPLY);
            }

            @Override
            public void onImagePreview(String[] urls, int curIndex) {
                ImagePreviewDialog myImageDialogView = new ImagePreviewDialog(mContext,
                        R.style.SplashScreen_Fullscreen, urls, curIndex);
                myImageDialogView.show();
            }
        });

        // Inserting at mCurItemCount - 1 keeps the "more" row last: the third comment has
        // mCurItemCount 3 and goes to index 2, ahead of it.
        this.addView(commentItem, mCurItemCount - 1);
    }

    private void addMoreCommentView() {
        View moreCommentItem = LayoutInflater.from(mContext).inflate(R.layout.yb_sdk_more_comm_item, null);
        LinearLayout moreCommentView = (LinearLayout) moreCommentItem.findViewById(R.id.sdk_ll_more_comment);
        final TextView moreCommentBtn = (TextView) moreCommentItem.findViewById(R.id.sdk_tv_more_comm);
        final ProgressBar progressBarMoreCommment = (ProgressBar) moreCommentItem.findViewById(R.id.sdk_prob_loading_more);
        // The label shows how many comments remain unshown, total minus rows added.
        moreCommentBtn.setText(mContext.getString(R.string.yuba_look_more_comment, mTotalCount - mCurItemCount));

        moreCommentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With mMaxLoadCount 1, the first tap loads page 0 and raises mCurPage to 1; the
                // next tap reports GOTO_POST with a null comment.
                if (mCurPage >= mMaxLoadCount) { // 跳转到post请求的位置
                    mOnSpanClickListener.onSpanClick(null, GOTO_POST);
                } else {
                    getDynamicComment(progressBarMoreCommment, moreCommentBtn);
                }
            }
        });
        this.addView(moreCommentItem);
    }


    private void getDynamicComment(final ProgressBar loadingBar, final TextView loadingText) {
        // Taps during a running request are dropped; the loading bar and text are already showing.
        if (mIsRequest)
            return;
        loadingBar.setVisibility(View.VISIBLE);
        loadingText.setText(mContext.getString(R.string.yuba_loading));
        mIsRequest = true;
        // With no network nothing is sent and mIsRequest is cleared again, so later taps on this
        // row can retry.
        if (SystemUtil.isNetworkConnected(mContext)) {
            // The query carries the page number, page size, the id of the last shown comment and a
            // fixed sort value.
            Map<String, String> params = new HashMap<>();
            params.put("feed_id", mFeedId);
            params.put("page", String.valueOf(mCurPage));
            params.put("pagesize", String.valueOf(mPageLoadSize));
            params.put("last_id", mLastCommentId);
            params.put("sort", "-1");

            // The header map is built from the same path and params that the request sends.
            String path = "wb/v3/commentlist/{feed_id}".replace("{feed_id}", mFeedId);
            Map<String, String> headers = new HeaderHelper().getHeaderMap(getContext(), path, params, "GET");
            APIHelper myApiService = RetrofitHelper.getRetrofit().create(APIHelper.class);

            myApiService.dynamicCommentList(mFeedId, headers, params).enqueue(new DefaultCallback<DynamicAllCommentBean>(mContext) {
                @Override
                public void onResponse(DynamicAllCommentBean basePyqBean) {
                    mIsRequest = false;
                    // A null body or list adds no rows but still goes on to the end-of-list check
                    // and the page increment.
                    if ((basePyqBean != null) && (basePyqBean.list != null)) {
                        int addCmtCount = basePyqBean.list.size();

                        // The listener gets the whole page before any of its rows are added.
                        if (mOnLoadListener != null) {
                            mOnLoadListener.onLoadFinish(basePyqBean.list);
                        }
                        for (int addCmtIndex = 0; addCmtIndex < addCmtCount; addCmtIndex++) {
                            // The count is raised before each add so the new row lands just above
                            // the "more" row.
                            mCurItemCount++;

                            trimBlankAndEnter(basePyqBean.list);
                            addCommentItemView(basePyqBean.list.get(addCmtIndex));
                        }
                    }

                    // When every comment is shown, the "more" row sits at index mCurItemCount and
                    // is removed; e.g. total 12, 2 shown, 10 loaded gives 12 and removes index 12.
                    if (mCurItemCount >= mTotalCount)
                        DynamicCommentView.this.removeViewAt(mCurItemCount);
                    else {
                        loadingBar.setVisibility(View.GONE);
                        loadingText.setText(mContext.getString(R.string.yuba_look_more_comment, mTotalCount - mCurItemCount));
                    }

                    mCurPage++;
                }

                @Override
                public void onFailure() {
                    super.onFailure();
                    // Only the flag is cleared on failure, so another tap can retry.
                    mIsRequest = false;
                }


            });
        } else {
            mIsRequest = false;
            // The label and spinner go back to the remaining count so the row looks tappable
            // again, and a toast reports the missing network.
            loadingBar.setVisibility(View.GONE);
            loadingText.setText(mContext.getString(R.string.yuba_look_more_comment, mTotalCount - mCurItemCount));
            ToastUtil.showMessage(this.getContext(), mContext.getString(R.string.yuba_no_connect_retry_after), 0);
        }
    }

    /**
     * 去除评论内容中的空白和回车
     */
    private void trimBlankAndEnter(List<DynamicCommentBean> feedItemBeans) {
        for (DynamicCommentBean feedItemBean : feedItemBeans) {
            feedItemBean.content = Util.trimBlankEnterCharacter(feedItemBean.content);
        }
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.mOnLoadListener = onLoadListener;
    }

    public void setOnSpanClickListener(OnSpanClickListener onSpanClickListener) {
        this.mOnSpanClickListener = onSpanClickListener;
    }

    /**
     * 评论中查看全文和回复的span点击事件
     */
    public interface OnSpanClickListener {
        /**
         * commentState is one of the four constants above; feedItemBean is null for GOTO_POST.
         */
        void onSpanClick(DynamicCommentBean feedItemBean, int commentState);
    }

    public interface OnLoadListener {
        /**
         * Called with each loaded page, before its rows are added to the view.
         */
        void onLoadFinish(List<DynamicCommentBean> list);
    }
}
