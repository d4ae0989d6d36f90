/*
 * Binds a feed's list of hot comments into RecyclerView rows: avatar, nickname, text, a single
 * image, like and reply counts, and a foldable block of sub-replies. Each row has its own nested
 * DynamicCommentReplyAdapter. Row clicks lead to four actions: a like sent to the server with the
 * count raised at once and rolled back on failure; reply, floor and report screens; and a
 * confirm-then-delete flow that sends a DELETE request and then removes the row by comment id.
 * hotCommentList is the only data source. The public data methods, network callbacks and sub-reply
 * notifications all change it, and each change is followed by a notify call. Every row's listeners
 * capture the position it was bound at, and the reply and floor screens receive that position
 * along with request codes 101 and 103.
 */
package com.evmeto.yuba.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmeto.yuba.R;
import com.evmeto.yuba.Yuba;
import com.evmeto.yuba.bean.DynamicCommentBean;
import com.evmeto.yuba.bean.DynamicImageBean;
import com.evmeto.yuba.bean.DynamicSubRepliesBean;
import com.evmeto.yuba.bean.LoginUser;
import com.evmeto.yuba.network.APIHelper;
import com.evmeto.yuba.network.retrofit.DefaultCallback;
import com.evmeto.yuba.network.retrofit.HeaderHelper;
import com.evmeto.yuba.network.retrofit.RetrofitHelper;
import com.evmeto.yuba.sdk.dynamicpostchildviews.floorposts.FloorPostActivity;
import com.evmeto.yuba.sdk.personalspaces.ZoneActivity;
import com.evmeto.yuba.sdk.personalspaces.zonedynamics.ZonePageDelCommit;
import com.evmeto.yuba.ui.activity.DynamicDetailsActivity;
import com.evmeto.yuba.ui.activity.DynamicReplyActivity;
import com.evmeto.yuba.ui.activity.DynamicReportActivity;
import com.evmeto.yuba.ui.activity.ImagePreviewActivity;
import com.evmeto.yuba.util.DisplayUtil;
import com.evmeto.yuba.util.SystemUtil;
import com.evmeto.yuba.util.ToastDialog;
import com.evmeto.yuba.widget.DynamicCommentOperationDialog;
import com.evmeto.yuba.widget.NoScrollLinearLayoutManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evtaria.content.utils.SpannableParserUtil;
import com.evtaria.content.widget.SpannableTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicHotCommentAdapter extends RecyclerView.Adapter {
    /**
     * Owned by the adapter and never replaced, so the list handed out by getData is the one the
     * adapter keeps changing.
     */
    private List<DynamicCommentBean> hotCommentList;
    /**
     * Identifies the feed and is sent with every reply, floor and delete request made from these
     * rows.
     */
    private long feedId;
    private Context context;
    private DynamicDetailsActivity.OnItemClickListener mOnItemClickListener;
    private ToastDialog toastDialog;
    /**
     * A single confirm dialog shared by all rows. deleteComment reads it to decide whether to
     * cancel the one that is open or build a new one.
     */
    private ZonePageDelCommit mDelDialog;
    /**
     * Shared by all rows, so an accepted click on one row blocks item clicks on every other row
     * for the next second. It starts at 0, which makes the first click always count as new.
     */
    private long mLastOnClickTime;

    /**
     * Starts with an empty list, so getItemCount is 0 until addData is called.
     */
    public DynamicHotCommentAdapter(Context context, long feedId) {
        this.feedId = feedId;
        this.context = context;
        if (hotCommentList == null)
            hotCommentList = new ArrayList<>();
    }

    /**
     * Replaces the whole contents rather than appending and redraws every row. The argument must
     * not be null, because addAll throws on null.
     */
    public void addData(List<DynamicCommentBean> list) {
        hotCommentList.clear();
        hotCommentList.addAll(list);
        notifyDataSetChanged();
    }

    public List<DynamicCommentBean> getData() {
        return hotCommentList;
    }

    /**
     * A null bean is ignored. An index outside the list makes set throw before any notify call.
     */
    public void updateData(int index, DynamicCommentBean commentBean) {
        if (commentBean != null) {
            hotCommentList.set(index, commentBean);
            notifyItemChanged(index);
        }
    }

    /**
     * 删除评论
     *
     * @param index
     */
    public void removeData(int index) {
        hotCommentList.remove(index);
        notifyItemRemoved(index);
    }

    /**
     * 添加最热评论中的子评论
     * @param positon
     * @param subRepliesBean
     */
    public void addHotCommentReply(int positon, DynamicSubRepliesBean subRepliesBean) {
        DynamicCommentBean commentBean = hotCommentList.get(positon);
        List<DynamicSubRepliesBean> subReplies = commentBean.subReplies;
        if (subReplies == null) {
            subReplies = new ArrayList<>();
            commentBean.subReplies = subReplies;
        }
        int replayNum = commentBean.commentReplies;
        replayNum++;
        commentBean.commentReplies = replayNum;
        subReplies.add(subRepliesBean);
        notifyItemChanged(positon);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DynamicCommentViewHolder holder = new DynamicCommentViewHolder(LayoutInflater.from(context).inflate(R.layout.yb_item_dynamic_detail_comment_list, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        DynamicCommentViewHolder commentViewHolder = (DynamicCommentViewHolder) holder;
        // The bean and position captured here are the values every listener set below will use,
        // until the row is bound again.
        final DynamicCommentBean commentBean = hotCommentList.get(position);
        if (commentBean != null) {
            //头像
            commentViewHolder.commentUserAvatar.setImageURI(commentBean.avatar);
            //昵称
            commentViewHolder.commentUserName.setText(commentBean.nickName);
            // Both the avatar and the name open the commenter's personal space with the same uid
            // and the same mode argument.
            commentViewHolder.commentUserAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ZoneActivity.start(context, String.valueOf(commentBean.uid),3);
                }
            });
            commentViewHolder.commentUserName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ZoneActivity.start(context, String.valueOf(commentBean.uid),3);
                }
            });
            //评论内容
            if (commentBean.content == null || "".equals(commentBean.content)) {
                commentViewHolder.commentContent.setVisibility(View.GONE);
            } else {
                commentViewHolder.commentContent.setVisibility(View.VISIBLE);
                commentViewHolder.commentContent.setContent(commentBean.content);
            }
            //评论图片
            final List<DynamicImageBean> imglist = commentBean.imglist;
            // Only the first image is shown, and a tap previews only that one.
            if (imglist != null && imglist.size() > 0) {
                commentViewHolder.commentContentImg.setVisibility(View.VISIBLE);
                DynamicImageBean imageBean = imglist.get(0);
                DynamicImageBean.SizeBean sizeBean = imageBean.size;
                ViewGroup.LayoutParams params = commentViewHolder.commentContentImg.getLayoutParams();
                // Portrait images at least 174 by 231 (converted by DisplayUtil.dip2px) are fitted
                // to a 174-wide, 231-high box. Landscape images at least 231 by 174 get the
                // rotated box. Everything else keeps its raw pixel size: a square 500x500 image,
                // or a portrait image narrower than the 174 threshold, is shown at its own w and
                // h.
                if (sizeBean.w < sizeBean.h && sizeBean.w >= DisplayUtil.dip2px(context, 174) && sizeBean.h >= DisplayUtil.dip2px(context, 231)) {
                    params.height = DisplayUtil.dip2px(context, 231);
                    params.width = DisplayUtil.dip2px(context, 174);
                } else if (sizeBean.w > sizeBean.h && sizeBean.w >= DisplayUtil.dip2px(context, 231) && sizeBean.h >= DisplayUtil.dip2px(context, 174)) {
                    params.width = DisplayUtil.dip2px(context, 231);
                    params.height = DisplayUtil.dip2px(context, 174);
                } else {
                    params.width = sizeBean.w;
                    params.height = sizeBean.h;
                }
                commentViewHolder.commentContentImg.setLayoutParams(params);
                commentViewHolder.commentContentImg.setImageURI(imageBean.thumbUrl);
                commentViewHolder.commentContentImg.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ImagePreviewActivity.start(context, new String[]{imglist.get(0).url}, 0);
                    }
                });
            } else {
                commentViewHolder.commentContentImg.setVisibility(View.GONE);
            }
            //评论时间
            commentViewHolder.commentTime.setText(commentBean.createdAt);
            //评论点赞数
            commentViewHolder.commentZanNum.setText(commentBean.likes > 10000 ? String.format("%.1f", (double) commentBean.likes / (double) 10000) + "万" : commentBean.likes == 0 ? "赞" : String.valueOf(commentBean.likes));
            //评论回复数
            commentViewHolder.commentReplyNum.setText(commentBean.commentReplies > 10000 ? String.format("%.1f", (double) commentBean.commentReplies / (double) 10000) + "万" : commentBean.commentReplies < 1 ? "回复" : String.valueOf(commentBean.commentReplies));
            commentViewHolder.commentZanImg.setBackgroundResource(commentBean.isLiked ? R.mipmap.yb_zan_select : R.mipmap.yb_zan_normal);
            commentViewHolder.commentZanNum.setTextColor(ContextCompat.getColor(context, commentBean.isLiked ? R.color.orange_ff7700 : R.color.gray_999999));
            commentViewHolder.zanLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Liking only works in one direction: a tap on an already liked comment does
                    // nothing. Being logged out takes priority over the network check.
                    if (LoginUser.isLogin(context)) {
                        if (!commentBean.isLiked) {
                            if (SystemUtil.isNetworkConnected(context)) {
                                requestLikeComment(position, commentBean);
                            } else {
                                Toast.makeText(context, R.string.NoConnect, Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                    } else {
                        Yuba.requestLogin(context);
                    }
                }
            });

            //评论的评论(仅显示最大条数为10条的评论)
            commentViewHolder.commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (LoginUser.isLogin(context)) {
                        DynamicReplyActivity.start(context, String.valueOf(feedId), String.valueOf(commentBean.commentId), position, 101);
                    } else {
                        Yuba.requestLogin(context);
                    }
                }
            });
            List<DynamicSubRepliesBean> subReplies = commentBean.subReplies;
            // The block needs both a positive total and at least one loaded sub-reply.
            // commentReplies is the server total, while subReplies holds only the loaded entries.
            if (commentBean.commentReplies > 0 && subReplies != null && subReplies.size() > 0) {
                commentViewHolder.commentReplyLayout.setVisibility(View.VISIBLE);
                // Three or fewer replies need no "more" row. Above three, the folded state hides
                // all but three and the label counts the rest. For example, 15 replies shows "more
                // 12". When nofold is set, all loaded replies are shown, and the label appears
                // only above 10 and counts past 10. With 15 replies that is "more 5".
                if (commentBean.commentReplies <= 3) {
                    commentViewHolder.moreCommentReply.setVisibility(View.GONE);
                } else {
                    if (commentBean.nofold && commentBean.commentReplies <= 10) {
                        commentViewHolder.moreCommentReply.setVisibility(View.GONE);
                        commentViewHolder.dynamicCommentReplyAdapter.setShowAll(true);
                    } else if (commentBean.nofold && commentBean.commentReplies > 10) {
                        commentViewHolder.moreCommentTV.setText("更多" + (commentBean.commentReplies - 10) + "条回复...");
                        commentViewHolder.moreCommentReply.setVisibility(View.VISIBLE);
                        commentViewHolder.dynamicCommentReplyAdapter.setShowAll(true);
                    } else {
                        commentViewHolder.moreCommentTV.setText("更多" + (commentBean.commentReplies - 3) + "条回复...");
                        commentViewHolder.moreCommentReply.setVisibility(View.VISIBLE);
                        commentViewHolder.dynamicCommentReplyAdapter.setShowAll(false);
                    }
                }
                commentViewHolder.moreCommentReply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The first tap on a folded comment unfolds it in place. Setting nofold
                        // makes later binds keep it open. Once it is unfolded, a tap opens the
                        // floor screen with request code 103 for the replies beyond ten.
                        if (commentBean.nofold) {
                            FloorPostActivity.start(context, String.valueOf(commentBean.commentId), String.valueOf(feedId), 103, position);
                        } else {
                            if (commentBean.commentReplies <= 10) {
                                commentViewHolder.moreCommentReply.setVisibility(View.GONE);
                            } else {
                                commentViewHolder.moreCommentTV.setText("更多" + (commentBean.commentReplies - 10) + "条回复...");
                            }
                            commentBean.nofold = true;
                            commentViewHolder.dynamicCommentReplyAdapter.setShowAll(true);
                        }

                    }
                });
                if (commentViewHolder.dynamicCommentReplyAdapter != null) {
                    // Passing position and commentId lets the nested adapter report sub-reply
                    // deletions back through OnNotification with this row's index.
                    commentViewHolder.dynamicCommentReplyAdapter.addAllDatas(subReplies, position, commentBean.commentId);
                }
            } else {
                commentViewHolder.commentReplyLayout.setVisibility(View.GONE);
            }
            commentViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps within one second of the last accepted item click anywhere in the
                    // adapter are dropped, so a double tap does not open two dialogs.
                    if (!isRepeatClick()) {
                        final DynamicCommentOperationDialog dynamicCommentOperationDialog = new DynamicCommentOperationDialog(context, R.style.SettingDialog);
                        dynamicCommentOperationDialog.setOnSettingDialogItemClickListener(new DynamicCommentOperationDialog.SettingDialogItemClickListener() {
                            @Override
                            public void onSettingDialogItemClick(int id) {
                                // The operation dialog reports 0 for cancel, 1 for delete, 2 for
                                // reply and 3 for report. Every case closes the dialog after
                                // acting.
                                switch (id) {
                                    case 0://取消
                                        dynamicCommentOperationDialog.cancel();
                                        break;
                                    case 1:
                                        if (LoginUser.isLogin(context)) {
                                            if (SystemUtil.isNetworkConnected(context)) {
                                                // This opens the confirm dialog; the request itself
                                                // is sent only after the user confirms there.
                                                deleteComment(commentBean.commentId, position);
                                            } else {
                                                Toast.makeText(context, R.string.NoConnect, Toast.LENGTH_SHORT)
                                                        .show();
                                            }
                                        } else {
                                            Yuba.requestLogin(context);
                                        }
                                        dynamicCommentOperationDialog.cancel();
                                        break;
                                    case 2://回复
                                        if (LoginUser.isLogin(context)) {
                                            DynamicReplyActivity.start(context, String.valueOf(feedId), String.valueOf(commentBean.commentId), position, 101);
                                        } else {
                                            Yuba.requestLogin(context);
                                        }
                                        dynamicCommentOperationDialog.cancel();
                                        break;
                                    case 3:
                                        //举报
                                        String img = "";
                                        // The report summary is the text followed by an image
                                        // marker when the comment has images. The report type
                                        // argument 3 is passed as a fixed value.
                                        if (commentBean.imglist != null && commentBean.imglist.size() > 0) {
                                            img = "[图片]";
                                        }
                                        DynamicReportActivity.start(context, 3, commentBean.avatar, commentBean.nickName, commentBean.content + img, String.valueOf(commentBean.commentId));
                                        dynamicCommentOperationDialog.cancel();
                                        break;
                                }
                            }
                        });
                        dynamicCommentOperationDialog.setCanceledOnTouchOutside(true);
                        dynamicCommentOperationDialog.show();
                        // The title is the nickname, a " : " separator, and the display text that
                        // SpannableParserUtil produces from the content.
                        SpannableString spa = new SpannableString(commentBean.nickName + " : " + SpannableParserUtil.getInstance().toDisplayText(commentBean.content));
                        // The colour span covers only the nickname and separator. For a nickname
                        // "Ann" that is the first 6 characters.
                        spa.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.im_black_000000)), 0, (commentBean.nickName + " : ").length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        dynamicCommentOperationDialog.setTitle(spa);
                        LoginUser loginUser = LoginUser.getLoginUser(context);
                        // The author sees delete but not report. Other users, and anyone not
                        // logged in, see report but not delete.
                        if (loginUser != null && loginUser.uid == commentBean.uid) {
                            if (loginUser.uid == commentBean.uid) {
                                dynamicCommentOperationDialog.hideReport();
                            }
                        } else {
                            dynamicCommentOperationDialog.hideDel();
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return hotCommentList.size();
    }

    public void setOnItemClickListener(DynamicDetailsActivity.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * 点赞评论
     *
     * @param position
     * @param bean
     */
    private void requestLikeComment(final int position, final DynamicCommentBean bean) {
        //先设置状态
        bean.isLiked = true;
        bean.likes++;
        notifyItemChanged(position);

        Map<String, String> map = new HashMap<>();
        map.put("dst_id", String.valueOf(bean.commentId));
        // These two parameters are also passed to HeaderHelper with the path and method, so the
        // headers are built from exactly the values being sent.
        map.put("dst_type", String.valueOf(4));
        Map<String, String> headerMap = new HeaderHelper().getHeaderMap(context, "wb/v3/like", map, "POST");
        APIHelper apiHelper = RetrofitHelper.getRetrofit().create(APIHelper.class);
        apiHelper.requestLikeDynamic(headerMap, map).enqueue(new DefaultCallback<String>(context) {

            @Override
            public void onResponse(String data) {
            }

            @Override
            public void onFailure() {
                bean.isLiked = false;
                bean.likes--;
                notifyItemChanged(position);
            }
        });
    }

    /**
     * 请求删除评论
     *
     * @param commentId
     */
    private void deleteReply(final long commentId, final int position) {
        showLoadDialog(context);
        Map<String, String> map = new HashMap<>();
        map.put("feed_id", String.valueOf(feedId));
        map.put("comment_id", String.valueOf(commentId));
        Map<String, String> headerMap = new HeaderHelper().getHeaderMap(context, "wb/v3/comment", map, "DELETE");
        APIHelper apiHelper = RetrofitHelper.getRetrofit().create(APIHelper.class);
        apiHelper.deleteComment(headerMap, map).enqueue(new DefaultCallback<String>(context) {

            @Override
            public void onResponse(String data) {
                dismiss(context);
                // Removes the row whose commentId matches, looked up now rather than at bind
                // time. If the list is emptied, the whole set is refreshed instead of a
                // single removal animation.
                int index = -1;
                for (int i = 0; i < hotCommentList.size(); i++) {
                    DynamicCommentBean item = hotCommentList.get(i);
                    if (item != null && item.commentId == commentId) {
                        index = i;
                        break;
                    }
                }
                // A comment id no longer in the list, for example one already removed by another
                // path, leaves the list and views untouched.
                if (index < 0) {
                    return;
                }
                hotCommentList.remove(index);
                if (hotCommentList == null || hotCommentList.size() < 1) {
                    notifyDataSetChanged();
                } else {
                    notifyItemRemoved(index);
                }
            }

            @Override
            public void onFailure() {
                dismiss(context);
                Toast.makeText(context, "删除评论失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Each call replaces toastDialog with a new loading dialog that cannot be closed by touching
     * outside it. dismiss only ever closes the most recent one.
     */
    public void showLoadDialog(Context mContext) {
        ToastDialog.Builder builder = new ToastDialog.Builder(mContext);
        builder.isLoad();
        toastDialog = builder.create();
        toastDialog.setCanceledOnTouchOutside(false);
        toastDialog.show();
    }

    /**
     * Does nothing if no loading dialog was ever shown. The Context argument is not needed to find
     * the dialog.
     */
    public void dismiss(Context mContext) {
        if (toastDialog != null) {
            toastDialog.dismiss();
        }
    }

    /**
     * 删除评论
     *
     * @param mCommentId
     */
    private void deleteComment(final long mCommentId, final int position) {
        if (mDelDialog != null && mDelDialog.isShowing()) {
            mDelDialog.cancel();
        } else {
            mDelDialog = new ZonePageDelCommit(context, R.style.SettingDialog, "你将删除该评论，确定删除吗？");
            mDelDialog.setOnSettingDialogItemClickListener(new ZonePageDelCommit.SettingDialogItemClickListener() {
                @Override
                public void onSettingDialogItemClick(int id) {
                    //删除
                    if (id == 1) {
                        deleteReply(mCommentId, position);
                    }
                    mDelDialog.cancel();
                }
            });
            mDelDialog.setCanceledOnTouchOutside(true);
            mDelDialog.show();
        }
    }

    /**
     * A click is a repeat only when 0 < elapsed < 1000 ms, and the timestamp moves only on
     * accepted clicks. For example, clicks at t=5000, 5600 and 6100 give: accepted, rejected (600
     * ms), accepted (1100 ms since 5000). Two clicks in the same millisecond give elapsed 0, so
     * both are accepted.
     */
    private boolean isRepeatClick() {
        long currentClickTime = System.currentTimeMillis();
        long elapsedTime = currentClickTime - mLastOnClickTime;
        //默认 1s
        if (0 < elapsedTime && elapsedTime < 1000) {
            return true;
        }
        mLastOnClickTime = currentClickTime;
        return false;
    }

    /**
     * Looks up every view once and builds the nested reply list. The nested adapter stays with the
     * holder across rebinds, and onBindViewHolder refills it.
     */
    class DynamicCommentViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView commentUserAvatar;
        public TextView commentUserName;
        public SpannableTextView commentContent;
        public TextView commentTime;
        public LinearLayout commentLayout, zanLayout;
        public SimpleDraweeView commentContentImg;
        public ImageView commentZanImg;
        public TextView commentZanNum;
        public ImageView commentReplyImg;
        public TextView commentReplyNum;
        public LinearLayout commentReplyLayout;
        public RecyclerView commentReplyList;
        public DynamicCommentReplyAdapter dynamicCommentReplyAdapter;
        public LinearLayout moreCommentReply;
        public TextView moreCommentTV;

        public DynamicCommentViewHolder(View itemView) {
            super(itemView);
            commentUserAvatar = (SimpleDraweeView) itemView.findViewById(R.id.iv_dynamic_comment_user_avatar);
            commentUserName = (TextView) itemView.findViewById(R.id.tv_dynamic_comment_user_name);
            commentContent = (SpannableTextView) itemView.findViewById(R.id.tv_dynamic_comment_content);
            // The creation time is written into the view with the floor id, while the view with
            // the time id is hidden on the next line.
            commentTime = (TextView) itemView.findViewById(R.id.tv_dynamic_comment_floor);
            itemView.findViewById(R.id.tv_dynamic_comment_time).setVisibility(View.GONE);
            commentContentImg = (SimpleDraweeView) itemView.findViewById(R.id.iv_dynamic_comment_content_img);
            commentLayout = (LinearLayout) itemView.findViewById(R.id.ll_comment);
            commentZanImg = (ImageView) itemView.findViewById(R.id.iv_dynamic_comment_zan);
            commentZanNum = (TextView) itemView.findViewById(R.id.tv_dynamic_comment_zan_num);
            zanLayout = (LinearLayout) itemView.findViewById(R.id.ll_comment_zan);
            commentReplyImg = (ImageView) itemView.findViewById(R.id.iv_dynamic_comment_reply);
            commentReplyNum = (TextView) itemView.findViewById(R.id.tv_dynamic_comment_reply_num);
            commentReplyLayout = (LinearLayout) itemView.findViewById(R.id.ll_dynamic_detail_comment_reply);
            commentReplyList = (RecyclerView) itemView.findViewById(R.id.rv_dynamic_comment_reply);
            commentReplyList.setFocusable(false);
            // Scrolling is turned off on the nested list's layout manager, so the reply list
            // scrolls with the outer list rather than on its own.
            NoScrollLinearLayoutManager mLayoutManager3 = new NoScrollLinearLayoutManager(context);
            mLayoutManager3.setScrollEnabled(false);
            mLayoutManager3.setOrientation(LinearLayoutManager.VERTICAL);
            commentReplyList.setLayoutManager(mLayoutManager3);
            dynamicCommentReplyAdapter = new DynamicCommentReplyAdapter(context, feedId, true);
            dynamicCommentReplyAdapter.setOnNotification(new DynamicCommentReplyAdapter.OnNotification() {
                @Override
                public void deleteReply(int position, List<DynamicSubRepliesBean> dynamicSubRepliesBeen) {
                    DynamicCommentBean commentBean = hotCommentList.get(position);
                    commentBean.commentReplies--;
                    List<DynamicSubRepliesBean> subReplies = commentBean.subReplies;
                    if (subReplies == null) {
                        subReplies = new ArrayList<>();
                    }
                    subReplies.clear();
                    subReplies.addAll(dynamicSubRepliesBeen);
                    notifyItemChanged(position);
                }
            });
            commentReplyList.setAdapter(dynamicCommentReplyAdapter);
            moreCommentReply = (LinearLayout) itemView.findViewById(R.id.ll_more_comment_reply);
            moreCommentTV = (TextView) itemView.findViewById(R.id.tv_more_more_reply_num);
        }
    }
}
