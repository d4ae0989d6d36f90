/*
 * Renders a vertical list of comment rows, each a colored, clickable author name followed by
 * parsed comment text, plus a trailing row that loads more pages from the network while the total
 * exceeds what is shown. setData resets the view and fills the first batch; lookMoreComm inserts
 * each fetched page just before the trailing row until mCanLoadNum pages have loaded, after which
 * that row asks the listener to open the post. The row count, page counter, total and last added
 * answer (mAnswerData) are shared by these methods and the network callback. Clicks are reported
 * through mOnSpanClickListener using the type constants, so setSpanClickListener must be called
 * before the user can tap.
 */
package com.evmeto.yuba.sdk.dynamics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evmeto.yuba.R;
import com.evmeto.yuba.Yuba;
import com.evmeto.yuba.bean.AnchorNews;
import com.evmeto.yuba.bean.Comments;
import com.evmeto.yuba.bean.LoginUser;
import com.evmeto.yuba.network.APIHelper;
import com.evmeto.yuba.network.retrofit.DefaultCallback;
import com.evmeto.yuba.network.retrofit.HeaderHelper;
import com.evmeto.yuba.network.retrofit.RetrofitHelper;
import com.evmeto.yuba.ui.activity.ImagePreviewDialog;
import com.evmeto.yuba.util.SPUtils;
import com.evmeto.yuba.util.SystemUtil;
import com.evmeto.yuba.widget.NoLongClickTextView;
import com.evtaria.content.display.VerticalImageSpan;
import com.evtaria.content.parser.ContentParserImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomComments extends LinearLayout implements View.OnClickListener {
    private TextView mTextView;
    /**
     * Pages the more row may fetch before it switches to GOTO_POST; this default and the page size
     * are replaced from SPUtils in setData.
     */
    private int mCanLoadNum = 1;
    private int mPageSize = 10;
    /**
     * Pages loaded so far; the next request asks for page mCurrentLoadNum + 1.
     */
    private int mCurrentLoadNum = 0;
    /**
     * Number of comment rows, which is also the child index of the trailing more row, since the
     * rows occupy indices 0 to mCurrentCount−1.
     */
    private int mCurrentCount = 0;
    private Context mContext;
    private String mQid;
    private String mAnchorId;
    /**
     * Total comment count, first taken from setData and then replaced by all_count from each
     * fetched page.
     */
    private int mAllCount;
    /**
     * The answer most recently passed to addCommentItemView; the name span, the next page's aid
     * and GOTO_POST all use it.
     */
    private AnchorNews.AnchorNew.Answer mAnswerData;

    public static final int MAX_COMMENT_LENGTH = 140;
    /**
     * Type codes delivered to OnSpanClickListener; MAX_COMMENT_LENGTH is the text-length threshold
     * for the enter-post icon.
     */
    public static final int SHOW_MAIN_CARD = 1;
    public static final int SHOW_KEY_BOARD = 2;
    public static final int GOTO_REPLY = 3;
    public static final int GOTO_POST = 4;
    public static final int LOOK_BIG_IMAGE = 5;
    public static final int LOOK_VIDEO = 6;

    private OnSpanClickListener mOnSpanClickListener;
    private OnCommentLoadMoreListener mLoadMoreListener;

    public CustomComments(Context context) {
        super(context);
        init(context);
    }

    public CustomComments(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        this.mContext = context;
    }

    public void setData(ArrayList<AnchorNews.AnchorNew.Answer> data, String qid
            , String anchorId, int commentCount, OnCommentLoadMoreListener loadMoreListener) {
        // Resetting first means a reused view starts again from no rows and zero counters.
        reset();
        mCanLoadNum = SPUtils.getDynamicPageCount(mContext);
        mPageSize = SPUtils.getDynamicPageSize(mContext);
        this.mLoadMoreListener = loadMoreListener;
        // Trailing newlines are trimmed before the rows are built, so the text does not end in a
        // blank line.
        trimEnd(data);
        mAllCount = commentCount;
        this.mQid = qid;
        this.mAnchorId = anchorId;
        if (data.size() <= 0) {
            this.setVisibility(View.GONE);
        } else {
            if (data.size() > 0) {
                this.setVisibility(VISIBLE);
                for (int i = 0; i < data.size(); i++) {
                    mCurrentCount++;
                    addCommentItemView(data.get(i), mCurrentCount - 1);
                }
            }
        }
        // Example: 3 rows with commentCount 12 add a trailing row that shows 9 remaining.
        if (mAllCount > mCurrentCount) {
            addMoreComment();
        }
    }

    private void trimEnd(ArrayList<AnchorNews.AnchorNew.Answer> data) {
        for (AnchorNews.AnchorNew.Answer answer : data) {
            // Only one trailing newline is removed: "ok\n\n" becomes "ok\n"; a null comment throws
            // here.
            if (answer.comment.endsWith("\n")) {
                answer.comment = answer.comment.substring(0, answer.comment.length() - 1);
            }
        }
    }

    private void trimLineEnd(ArrayList<Comments.Comment> data) {
        for (Comments.Comment comment : data) {
            if (comment.comment.endsWith("\n")) {
                comment.comment = comment.comment.substring(0, comment.comment.length() - 1);
            }
        }
    }

    private void reset() {
        // Rows and counters are cleared only when rows exist.
        if (getChildCount() > 0) {
            mCurrentLoadNum = 0;
            mCurrentCount = 0;
            this.removeAllViews();
        }
    }

    public void addCommentItemView(final AnchorNews.AnchorNew.Answer data, int position) {
        // Updated before the spans are built, so the name span and later page requests refer to
        // this row.
        mAnswerData = data;
        String nameData = data.name;
        String contentData = data.comment;
        ContentParserImpl contentParser = new ContentParserImpl(mContext);
        SpannableStringBuilder totalText = contentParser.buildTruncatedText(getContext(), contentData, false);
        contentParser.setOnSpanClickListener(new ContentParserImpl.OnSpanClickListener() {
            @Override
            public void OnSpanClick(AnchorNews.AnchorNew.Answer answer, int type) {
                // Type 2 (SHOW_KEY_BOARD) is forwarded only for a logged-in user, and login is
                // requested otherwise; type 6 (LOOK_VIDEO) is forwarded as GOTO_POST with the last
                // added answer, not the clicked one.
                switch (type) {
                    case 2:
                        if (LoginUser.isLogin(mContext)) {
                            mOnSpanClickListener.OnSpanClick(answer, type);
                            break;
                        }
                        Yuba.requestLogin(mContext);
                        break;
                    case 6:
                        mOnSpanClickListener.OnSpanClick(mAnswerData, 4);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onLookImgClick(List<String> imgs, int position) {

                // The URLs are copied into an array for the preview dialog, which opens at the
                // tapped image's position.
                String[] imgArray = new String[imgs.size()];
                for (int i = 0; i < imgs.size(); i++) {
                    imgArray[i] = imgs.get(i);
                }

                ImagePreviewDialog imagePreviewDialog = new ImagePreviewDialog(getContext(),
                        R.style.SplashScreen_Fullscreen, imgArray, position);
                imagePreviewDialog.show();
            }
        }, data);

        View v = LayoutInflater.from(mContext).inflate(R.layout.yb_sdk_comment_item, null);

        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row tap sends this row's own captured data, whereas the spans use mAnswerData.
                if (LoginUser.isLogin(mContext)) {
                    mOnSpanClickListener.OnSpanClick(data, SHOW_KEY_BOARD);
                    return;
                }
                Yuba.requestLogin(mContext);
            }
        });
        NoLongClickTextView tvName = (NoLongClickTextView) v.findViewById(R.id.sdk_tv_name);
        // mTextView now points at this row's text view; getSpanText and addMoreCommSpan append to
        // it, so they must run after this line.
        mTextView = tvName;
        // The author name and a full-width colon are appended as one blue clickable span.
        mTextView.append(getSpanText(nameData + "：", SHOW_MAIN_CARD, getResources().getColor(R.color.sdk_blue_2b92ff)));
        mTextView.append(" ");
        mTextView.append(totalText);

        addMoreCommSpan(totalText, data);


        // Initial rows go in order at their index; during paging the index mCurrentCount−1 falls
        // just ahead of the more row, pushing it down one.
        addView(v, position);
    }

    private void addMoreCommSpan(SpannableStringBuilder mTotalText, final AnchorNews.AnchorNew.Answer answer) {
        // The icon is added when the parsed text is 140 chars or more: 139 adds nothing, 140 adds
        // it.
        if (mTotalText.length() > (MAX_COMMENT_LENGTH - 1)) {
            SpannableStringBuilder more = new SpannableStringBuilder();
            more.append("   ");
            // The four-char placeholder is covered completely by both the click span and the image
            // span, so only the icon shows and all of it is tappable.
            SpannableString spanString = new SpannableString("icon");
            NoLineClickSpan span = new NoLineClickSpan(LOOK_VIDEO, answer, mContext.getResources().getColor(R.color.sdk_blue_2b92ff));
            span.setSpanClickListener(new NoLineClickSpan.OnSpanClickListener() {
                @Override
                public void OnSpanClick(AnchorNews.AnchorNew.Answer clickedAnswer, int type) {
                    // A tap is reported as GOTO_REPLY, whatever type the span was created with.
                    mOnSpanClickListener.OnSpanClick(clickedAnswer, GOTO_REPLY);
                }
            });
            spanString.setSpan(span, 0, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            Bitmap b;

            try {
                b = ((BitmapDrawable) mContext.getResources().getDrawable(R.drawable.yb_sdk_comm_enter_post)).getBitmap();
            } catch (Exception e) {
                b = null;
                e.printStackTrace();
            }
            BitmapDrawable d = new BitmapDrawable(b);
            d.setBounds(0, 0, b.getWidth(), b.getHeight());
            VerticalImageSpan span1 = new VerticalImageSpan(d);
            // Gives start 0 and end 4, the whole placeholder.
            int start = "icon".indexOf("icon");
            int end = "icon".indexOf("icon") + "icon".length();
            spanString.setSpan(span1, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            more.append(spanString);

            // Placed after the content, followed by a space.
            mTextView.append(more);
            mTextView.append(" ");
        }
    }

    // 添加“查看更多评论item”
    private void addMoreComment() {
        View v = LayoutInflater.from(mContext).inflate(R.layout.yb_sdk_more_comm_item, null);
        LinearLayout mLlMoreComm = (LinearLayout) v
                .findViewById(R.id.sdk_ll_more_comment);
        final TextView tvMoreComment = (TextView) v.findViewById(R.id.sdk_tv_more_comm);
        final ProgressBar pbLoading = (ProgressBar) v.findViewById(R.id.sdk_prob_loading_more);
        // Example: 12 total with 3 shown gives 9 in the label.
        tvMoreComment.setText(mContext.getString(R.string.yuba_look_more_comment, mAllCount - mCurrentCount));
        mLlMoreComm.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                lookMoreComm(pbLoading, tvMoreComment);
            }

        });
        // Added last, so it sits at index mCurrentCount.
        addView(v);
    }

    // 生成带颜色、可点击的文本
    private SpannableString getSpanText(String text, final int when, final int color) {
        SpannableString sp_titel = new SpannableString(text);
        // Carries mAnswerData as it is at call time, which is the row being built.
        final NoLineClickSpan span = new NoLineClickSpan(when, mAnswerData, color);
        span.setSpanClickListener(new NoLineClickSpan.OnSpanClickListener() {
            @Override
            public void OnSpanClick(AnchorNews.AnchorNew.Answer answer, int when) {
                // Only SHOW_MAIN_CARD taps are forwarded.
                if (when == SHOW_MAIN_CARD) {
                    mOnSpanClickListener.OnSpanClick(answer, when);
                }
            }
        });
        // With SPAN_INCLUSIVE_EXCLUSIVE, text inserted at the span's start would also be covered
        // by it.
        sp_titel.setSpan(span, 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod lets the text view route taps to its click spans.
        mTextView.setMovementMethod(LinkMovementMethod.getInstance());
        return sp_titel;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }

    }

    private void lookMoreComm(final ProgressBar pbLoading,
                              final TextView tvMoreComment) {
        // Example: with mCanLoadNum 2, the first two taps fetch pages 1 and 2 and the third opens
        // the post.
        if (mCurrentLoadNum < mCanLoadNum) {
            pbLoading.setVisibility(VISIBLE);
            tvMoreComment.setText(mContext.getString(R.string.yuba_loading));
            if (SystemUtil.isNetworkConnected(mContext)) {
                Map<String, String> map = new HashMap<>();
                map.put("token", LoginUser.getToken(mContext));
                map.put("qid", mQid);
                map.put("anchor_id", mAnchorId);
                // The request aid is one below the last row's aid, so "57" becomes "56"; a
                // non-numeric aid throws NumberFormatException.
                map.put("aid", "" + (Integer.parseInt(mAnswerData.aid) - 1));
                map.put("page", "" + (mCurrentLoadNum + 1));
                map.put("page_size", "" + mPageSize);

                // The headers are built from the same params map, with path "api/postComments" and
                // method GET.
                Map<String, String> headerMap = new HeaderHelper().getHeaderMap(getContext(), "api/postComments", map, "GET");
                RetrofitHelper.getRetrofit().create(APIHelper.class)
                        .moreComment(headerMap, map)
                        .enqueue(new DefaultCallback<Comments>(getContext()) {
                            @Override
                            public void onResponse(Comments comments) {
                                if (comments != null && comments.comments != null) {
                                    for (int i = 0; i < comments.comments.size(); i++) {
                                        {
                                            mCurrentCount++;
                                            trimLineEnd(comments.comments);
                                            AnchorNews.AnchorNew.Answer answer = new AnchorNews.AnchorNew.Answer();

                                            answer.uid = comments.comments.get(i).uid;
                                            answer.name = comments.comments.get(i).name;
                                            answer.comment = comments.comments.get(i).comment;
                                            answer.aid = comments.comments.get(i).aid;
                                            // The total is refreshed from each response, so the
                                            // remaining count follows the server.
                                            mAllCount = comments.all_count;
                                            addCommentItemView(answer, mCurrentCount - 1);
                                            // The load-more listener is optional and may be null.
                                            if (mLoadMoreListener != null) {
                                                mLoadMoreListener.onCommentLoaded(answer);
                                            }
                                        }
                                    }
                                }
                                // Once every comment is shown, the more row sits at index
                                // mCurrentCount and is removed; for example, reaching 12 of 12
                                // removes it.
                                if (mCurrentCount >= mAllCount) {
                                    removeViewAt(mCurrentCount);
                                } else {
                                    pbLoading.setVisibility(GONE);
                                    tvMoreComment.setText(mContext.getString(R.string.yuba_look_more_comment, mAllCount - mCurrentCount));
                                }
                                // Counted after each response, including the one that removes the
                                // more row.
                                mCurrentLoadNum++;
                            }

                            @Override
                            public void onFailure() {

                            }
                        });

            } else {
                // When offline, the label is restored and a toast shown, and the page counter
                // stays unchanged, so the next tap retries the same page.
                pbLoading.setVisibility(GONE);
                tvMoreComment.setText(mContext.getString(R.string.yuba_look_more_comment, mAllCount - mCurrentCount));
                Toast.makeText(getContext(), mContext.getString(R.string.yuba_no_connect_retry_after),
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            // Beyond the allowed pages, the more row hands off to the post instead of loading.
            goToPost();
        }
    }

    private void goToPost() {
        // Uses the last added answer, not a specific tapped row.
        mOnSpanClickListener.OnSpanClick(mAnswerData, GOTO_POST);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming every touch keeps it from reaching the parent; child views still get the touch
        // first.
        return true;
    }


    public void setSpanClickListener(OnSpanClickListener spanClickListener) {
        this.mOnSpanClickListener = spanClickListener;
    }

    public interface OnSpanClickListener {
        void OnSpanClick(AnchorNews.AnchorNew.Answer answer, int when);
    }

    public interface OnCommentLoadMoreListener {
        void onCommentLoaded(AnchorNews.AnchorNew.Answer data);
    }


}
