/*
 * Backs a RecyclerView for a post's detail screen: row 0 is a header built from a DynamicDetail,
 * then one row per comment, then a footer that shows the load-more state. Comment index i sits at
 * adapter position i + 1, and every mutator keeps commentList and its notify calls in step with
 * that mapping. Comment rows bind author, text, first image, like and reply counters, and a nested
 * reply list. A tap on a row opens an operation dialog that leads to reply, report, or a confirmed
 * network delete. Likes are applied locally before the request and reverted if it fails.
 * Hot-comment calls are forwarded to the most recently bound header holder, so they do nothing
 * until the header has been bound.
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
import com.evmeto.yuba.bean.DynamicDetail;
import com.evmeto.yuba.bean.DynamicImageBean;
import com.evmeto.yuba.bean.DynamicSubRepliesBean;
import com.evmeto.yuba.bean.LoginUser;
import com.evmeto.yuba.network.APIHelper;
import com.evmeto.yuba.network.retrofit.DefaultCallback;
import com.evmeto.yuba.network.retrofit.HeaderHelper;
import com.evmeto.yuba.network.retrofit.RetrofitHelper;
import com.evmeto.yuba.sdk.baseholders.BaseFooterViewHolder;
import com.evmeto.yuba.sdk.baseholders.OnItemClickListener;
import com.evmeto.yuba.sdk.dynamicpostchildviews.floorposts.FloorPostActivity;
import com.evmeto.yuba.sdk.personalspaces.ZoneActivity;
import com.evmeto.yuba.sdk.personalspaces.zonedynamics.ZonePageDelCommit;
import com.evmeto.yuba.ui.activity.DynamicReplyActivity;
import com.evmeto.yuba.ui.activity.DynamicReportActivity;
import com.evmeto.yuba.ui.activity.ImagePreviewActivity;
import com.evmeto.yuba.ui.adapter.viewholder.DynamicDetailHeadViewHolder;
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

public class DynamicCommentAdapter extends RecyclerView.Adapter {
    /**
     * View types for the header and footer rows. Comment rows fall through to
     * RecyclerView.Adapter's default view type, which is 0, so they never match either constant.
     */
    private static final int HEAD = 1;
    private static final int FOOTER = 3;

    /**
     * Footer mode read in onBindViewHolder: 0 ends load-more, 1 shows it, 2 shows the
     * no-connection state. Any other value leaves the footer as it was last bound.
     */
    private int footerState;
    private Context context;
    private List<DynamicCommentBean> commentList;
    private DynamicDetail dynamicDetail;
    private ToastDialog toastDialog;
    /**
     * Copied from dynamicDetail.feed and sent with reply, floor and delete requests. It keeps its
     * old value when a detail without a feed is set.
     */
    private long feedId;
    /**
     * Only one delete-confirmation dialog is kept, so deleteComment can tell whether one is
     * already on screen.
     */
    private ZonePageDelCommit mDelDialog;
    /**
     * Time of the last accepted row tap, used by isRepeatClick. It starts at 0, so the first tap
     * is always accepted.
     */
    private long mLastOnClickTime;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Set each time the header row is bound and null before that. The hot-comment methods reach
     * the header only through this reference.
     */
    private DynamicDetailHeadViewHolder dynamicDetailHeadViewHolder;


    public DynamicCommentAdapter(Context context) {
        this.context = context;
        // The field has no initializer, so at this point it is null and the empty list is created
        // here. getItemCount and every mutator dereference it without a null check.
        if (commentList == null) {
            commentList = new ArrayList<>();
        }
    }

    public void setDynamicDetail(DynamicDetail dynamicDetail) {
        this.dynamicDetail = dynamicDetail;
        if (dynamicDetail != null && dynamicDetail.feed != null) {
            this.feedId = dynamicDetail.feed.feedId;
        }
        // Rebinds only the header row. The comment rows are not touched.
        notifyItemChanged(0);
    }

    /**
     * Dereferences dynamicDetail and its feed, so setDynamicDetail must have supplied both before
     * a comment is inserted. A null bean is ignored.
     */
    public void insertionData(DynamicCommentBean bean) {
        if (bean != null) {
            if (commentList.size() == 0) {
                // On the first comment, both flags are cleared before the header is rebound, so
                // the loading and empty states stop showing.
                dynamicDetail.showLoadingComment = false;
                dynamicDetail.showNullComment = false;
            }
            // the header's count (全部评论) takes the new comment in
            dynamicDetail.feed.comments++;
            setDynamicDetail(dynamicDetail);
            commentList.add(bean);
            // After add, the new comment's index is size - 1, so its adapter position (index + 1)
            // equals size. The first comment also brings in the footer row.
            if (commentList.size() == 1) {
                // Example: with no comments the count is 1 (header only). After the add it is 3,
                // so rows 1 and 2 (the comment and the footer) are announced together.
                notifyItemRangeInserted(1, 2);
            } else {
                notifyItemInserted(commentList.size());
            }
        }
    }

    public void refreshData(List<DynamicCommentBean> list) {
        // Removal is announced before clearing, while the item count still gives the removed rows
        // (comments plus footer). Both ranges start at 1 to skip the header.
        notifyItemRangeRemoved(1, getItemCount() - 1);
        commentList.clear();
        if (list != null) {
            commentList.addAll(list);
        }
        // Example: after loading 5 comments the count is 7, so 6 rows (5 comments plus the footer)
        // are inserted from position 1. A null or empty list gives a count of 1, so nothing is
        // inserted.
        notifyItemRangeInserted(1, getItemCount() - 1);
    }

    /**
     * Requires a non-null list. Example: with 10 comments, 5 new ones land at positions 11 to 15
     * and the footer moves to 16. Only the new comment rows are announced.
     */
    public void addData(List<DynamicCommentBean> list) {
        int positionStart = commentList.size();
        commentList.addAll(list);
        notifyItemRangeInserted(positionStart + 1, list.size());
    }

    /**
     * The next four methods forward to the header holder. Without a bound header they are no-ops,
     * and getHotCommentData returns null.
     */
    public void addHotCommentReply(int position, DynamicSubRepliesBean bean) {
        if (dynamicDetailHeadViewHolder != null) {
            dynamicDetailHeadViewHolder.addHotCommentReply(position, bean);
        }
    }

    public void removeHotComment(int position) {
        if (dynamicDetailHeadViewHolder != null) {
            dynamicDetailHeadViewHolder.removeHotComment(position);
        }
    }

    public void updateItemHotComment(int position, DynamicCommentBean bean) {
        if (dynamicDetailHeadViewHolder != null) {
            dynamicDetailHeadViewHolder.updateItemHotComment(position, bean);
        }
    }

    public List<DynamicCommentBean> getHotCommentData() {
        if (dynamicDetailHeadViewHolder != null) {
            return dynamicDetailHeadViewHolder.getHotCommentData();
        }
        return null;
    }

    /**
     * position is an adapter position, so the comment sits at index position - 1. The reply
     * counter is raised and the reply appended, creating the list if it is absent, and the rebind
     * redraws the reply block.
     */
    public void addCommentReply(int position, DynamicSubRepliesBean bean) {
        DynamicCommentBean dcb = commentList.get(position - 1);
        List<DynamicSubRepliesBean> subRepliesBeanList = dcb.subReplies;
        if (subRepliesBeanList == null) {
            subRepliesBeanList = new ArrayList<>();
            dcb.subReplies = subRepliesBeanList;
        }
        dcb.commentReplies++;
        subRepliesBeanList.add(bean);
        notifyItemChanged(position);
    }

    /**
     * Returns the backing list itself. Changes made through it are not reported to the
     * RecyclerView.
     */
    public List<DynamicCommentBean> getCommentList() {
        return commentList;
    }

    public void cleanData() {
        if (commentList != null) {
            commentList.clear();
        }
        // With the list empty, the count drops to 1, so only the header remains.
        notifyDataSetChanged();
    }

    public void updateData(int position, DynamicCommentBean bean) {
        if (bean != null) {
            // position is an adapter position. The bean replaces the entry at position - 1, and a
            // null bean changes nothing.
            commentList.set(position - 1, bean);
            notifyItemChanged(position);
        }
    }

    public void removeData(int position) {
        commentList.remove(position - 1);
        // Removing the last comment also takes the footer row away.
        if (commentList.isEmpty()) {
            // Example: the only comment sits at position 1. Removing it drops the count from 3 to
            // 1, so rows 1 (comment) and 2 (footer) are removed together.
            notifyItemRangeRemoved(position, 2);
        } else {
            notifyItemRemoved(position);
        }

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type other than HEAD and FOOTER gets a comment holder.
        if (viewType == HEAD) {
            return new DynamicDetailHeadViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.yb_layout_dynamic_details_head, parent, false));
        } else if (viewType == FOOTER) {
            return new BaseFooterViewHolder(context, LayoutInflater.from(parent.getContext()).inflate(R.layout.yb_sdk_currency_view_footer, parent, false), mOnItemClickListener);
        } else {
            return new DynamicCommentViewHolder(LayoutInflater.from(context).inflate(R.layout.yb_item_dynamic_detail_comment_list, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof DynamicDetailHeadViewHolder) {
            // Caching the holder here is what lets the hot-comment methods reach the header.
            dynamicDetailHeadViewHolder = (DynamicDetailHeadViewHolder) holder;
            dynamicDetailHeadViewHolder.setData(dynamicDetail);
        } else if (holder instanceof DynamicCommentViewHolder) {
            final DynamicCommentViewHolder dynamicCommentViewHolder = (DynamicCommentViewHolder) holder;
            if (commentList.size() < 1) {
            } else {
                // Header at position 0 shifts every comment down one row. A null entry returns
                // early and leaves the row as it was last bound.
                final DynamicCommentBean dynamicCommentBean = commentList.get(position - 1);
                if (dynamicCommentBean == null) return;
                dynamicCommentViewHolder.commentUserAvatar.setImageURI(dynamicCommentBean.avatar);
                dynamicCommentViewHolder.commentUserName.setText(dynamicCommentBean.nickName);

                // The avatar and the name open the commenter's zone page with the same arguments.
                dynamicCommentViewHolder.commentUserAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ZoneActivity.start(context, String.valueOf(dynamicCommentBean.uid), 3);
                    }
                });

                dynamicCommentViewHolder.commentUserName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ZoneActivity.start(context, String.valueOf(dynamicCommentBean.uid), 3);
                    }
                });
                // The content view is hidden for null or empty text, so it takes no space in the
                // row.
                if (dynamicCommentBean.content != null && !"".equals(dynamicCommentBean.content)) {
                    dynamicCommentViewHolder.commentContent.setVisibility(View.VISIBLE);
                    dynamicCommentViewHolder.commentContent.setContent(dynamicCommentBean.content);
                } else {
                    dynamicCommentViewHolder.commentContent.setVisibility(View.GONE);
                }
                // Only the first image is shown. The row loads its thumbUrl, while a tap previews
                // its full url.
                final List<DynamicImageBean> imglist = dynamicCommentBean.imglist;
                if (imglist != null && imglist.size() > 0) {
                    dynamicCommentViewHolder.commentContentImg.setVisibility(View.VISIBLE);
                    DynamicImageBean dynamicImageBean = imglist.get(0);
                    //大的竖图缩放为174dp×231dp，大的横图缩放为231dp×174dp，其余按原尺寸显示
                    DynamicImageBean.SizeBean sizeBean = dynamicImageBean.size;
                    ViewGroup.LayoutParams params = dynamicCommentViewHolder.commentContentImg.getLayoutParams();
                    // Worked example, if dip2px turns 174 and 231 into 348 and 462: a 600×900
                    // image is portrait and large enough, so it becomes 348×462. A 300×900 image
                    // fails the width test and keeps its own 300×900. Square images never match
                    // either branch and are shown at their own size.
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
                    dynamicCommentViewHolder.commentContentImg.setLayoutParams(params);
                    dynamicCommentViewHolder.commentContentImg.setImageURI(dynamicImageBean.thumbUrl);
                    dynamicCommentViewHolder.commentContentImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ImagePreviewActivity.start(context, new String[]{imglist.get(0).url}, 0);
                        }
                    });
                } else {
                    dynamicCommentViewHolder.commentContentImg.setVisibility(View.GONE);
                }
                dynamicCommentViewHolder.commentTime.setText(dynamicCommentBean.createdAt);
                // Above 10000 the count is shown in units of ten thousand with one decimal, e.g.
                // 25300 becomes "2.5万". Exactly 10000 is shown as "10000", and 0 shows the 赞 label
                // instead of a number.
                String zanStr = dynamicCommentBean.likes > 10000 ? String.format("%.1f", dynamicCommentBean.likes / 10000.0) + "万"
                        : dynamicCommentBean.likes == 0 ? "赞" : String.valueOf(dynamicCommentBean.likes);
                dynamicCommentViewHolder.commentZanNum.setText(zanStr);
                // Same scaling for replies. Counts below 1 show the 回复 label.
                String replyStr = dynamicCommentBean.commentReplies > 10000 ? String.format("%.1f", dynamicCommentBean.commentReplies / 10000.0) + "万"
                        : dynamicCommentBean.commentReplies < 1 ? "回复" : String.valueOf(dynamicCommentBean.commentReplies);
                dynamicCommentViewHolder.commentReplyNum.setText(replyStr);
                // isLiked picks both the icon and the counter's color, so a liked row keeps both
                // in step.
                dynamicCommentViewHolder.commentZanImg.setBackgroundResource(dynamicCommentBean.isLiked ? R.mipmap.yb_zan_select : R.mipmap.yb_zan_normal);
                dynamicCommentViewHolder.commentZanNum.setTextColor(ContextCompat.getColor(context, dynamicCommentBean.isLiked ? R.color.orange_ff7700 : R.color.gray_999999));
                dynamicCommentViewHolder.zanLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A comment that is already liked ignores the tap, so there is no unlike
                        // from here. Without a connection only a toast is shown, and a logged-out
                        // user is sent to login.
                        if (LoginUser.isLogin(context)) {
                            if (!dynamicCommentBean.isLiked) {
                                if (SystemUtil.isNetworkConnected(context)) {
                                    // position is the one captured at bind time, and
                                    // requestLikeComment rebinds that row.
                                    requestLikeComment(position, dynamicCommentBean);
                                } else {
                                    Toast.makeText(context, R.string.NoConnect, Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            Yuba.requestLogin(context);
                        }
                    }
                });
                dynamicCommentViewHolder.commentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (LoginUser.isLogin(context)) {
                            // Opens the reply screen with the feed, the comment, this row's
                            // position and 102.
                            DynamicReplyActivity.start(context, String.valueOf(feedId), String.valueOf(dynamicCommentBean.commentId), position, 102);
                        } else {
                            Yuba.requestLogin(context);
                        }
                    }
                });
                List<DynamicSubRepliesBean> subReplies = dynamicCommentBean.subReplies;
                // The reply block appears only when the counter is positive and at least one reply
                // is loaded.
                if (dynamicCommentBean.commentReplies <= 0 || subReplies == null || subReplies.size() <= 0) {
                    dynamicCommentViewHolder.commentReplyLayout.setVisibility(View.GONE);
                } else {
                    dynamicCommentViewHolder.commentReplyLayout.setVisibility(View.VISIBLE);
                    if (dynamicCommentBean.commentReplies <= 3) {//回复数量不超过3条直接隐藏跳转楼层页按钮
                        dynamicCommentViewHolder.moreCommentReply.setVisibility(View.GONE);
                    } else if (dynamicCommentBean.nofold && dynamicCommentBean.commentReplies <= 10) {//回复数量大于3条不超过10条，同时用户之前已点过跳转楼层，则隐藏跳转楼层页按钮，显示全部数据
                        dynamicCommentViewHolder.moreCommentReply.setVisibility(View.GONE);
                        dynamicCommentViewHolder.dynamicCommentReplyAdapter.setShowAll(true);
                    } else if (dynamicCommentBean.nofold && dynamicCommentBean.commentReplies > 10) {//回复数量大于10条，同时用户之前已点过跳转楼层，则显示跳转楼层页按钮，显示前10条
                        dynamicCommentViewHolder.moreCommentTV.setText("更多" + (dynamicCommentBean.commentReplies - 10) + "条回复...");
                        dynamicCommentViewHolder.moreCommentReply.setVisibility(View.VISIBLE);
                        dynamicCommentViewHolder.dynamicCommentReplyAdapter.setShowAll(true);
                    } else {//回复数量大于3条，用户之前没点过跳转楼层。显示跳转楼层按钮，显示前3条
                        dynamicCommentViewHolder.moreCommentTV.setText("更多" + (dynamicCommentBean.commentReplies - 3) + "条回复...");
                        dynamicCommentViewHolder.moreCommentReply.setVisibility(View.VISIBLE);
                        dynamicCommentViewHolder.dynamicCommentReplyAdapter.setShowAll(false);
                    }

                    // Worked example with 15 replies: the bind shows "更多12条回复...". The first tap
                    // sets nofold on the bean, shows all loaded replies and changes the text to
                    // "更多5条回复...". Because nofold lives on the bean, later binds keep that state,
                    // and the next tap opens FloorPostActivity with 104 and this position.
                    dynamicCommentViewHolder.moreCommentReply.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (dynamicCommentBean.nofold) {//之前点过跳转按钮，再次点击直接调到对应评论楼层页
                                FloorPostActivity.start(context, String.valueOf(dynamicCommentBean.commentId), String.valueOf(feedId), 104, position);
                            } else {//首次点击，展开回复数据
                                if (dynamicCommentBean.commentReplies <= 10) {//回复数不超过10，显示全部回复并隐藏按钮
                                    dynamicCommentViewHolder.moreCommentReply.setVisibility(View.GONE);
                                } else {
                                    dynamicCommentViewHolder.moreCommentTV.setText("更多" + (dynamicCommentBean.commentReplies - 10) + "条回复...");
                                }
                                dynamicCommentBean.nofold = true;
                                dynamicCommentViewHolder.dynamicCommentReplyAdapter.setShowAll(true);
                            }
                        }
                    });
                    if (dynamicCommentViewHolder.dynamicCommentReplyAdapter != null) {
                        // The row position and commentId are handed to the reply adapter, which
                        // passes the position back through OnNotification.deleteReply.
                        dynamicCommentViewHolder.dynamicCommentReplyAdapter.addAllDatas(subReplies, position, dynamicCommentBean.commentId);
                    }
                }
                dynamicCommentViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Taps within one second of the last accepted one are dropped, so the
                        // dialog is not opened twice.
                        if (isRepeatClick()) {
                            return;
                        }
                        final DynamicCommentOperationDialog dynamicCommentOperationDialog = new DynamicCommentOperationDialog(context, R.style.SettingDialog);
                        dynamicCommentOperationDialog.setOnSettingDialogItemClickListener(new DynamicCommentOperationDialog.SettingDialogItemClickListener() {
                            @Override
                            public void onSettingDialogItemClick(int itemIndex) {
                                // Dialog items: 0 cancels, 1 deletes (needs login and a
                                // connection), 2 replies, 3 reports. Each branch closes the dialog
                                // afterwards.
                                switch (itemIndex) {
                                    case 0:
                                        dynamicCommentOperationDialog.cancel();
                                        break;
                                    case 1:
                                        if (LoginUser.isLogin(context)) {
                                            if (SystemUtil.isNetworkConnected(context)) {
                                                deleteComment(dynamicCommentBean.commentId, position);
                                            } else {
                                                Toast.makeText(context, R.string.NoConnect, Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Yuba.requestLogin(context);
                                        }
                                        dynamicCommentOperationDialog.cancel();
                                        break;
                                    case 2:
                                        if (LoginUser.isLogin(context)) {
                                            DynamicReplyActivity.start(context, String.valueOf(feedId), String.valueOf(dynamicCommentBean.commentId), position, 102);
                                        } else {
                                            Yuba.requestLogin(context);
                                        }
                                        dynamicCommentOperationDialog.cancel();
                                        break;
                                    case 3:
                                        // When the comment has images, the report text gets the
                                        // [图片] marker appended to the comment's content.
                                        String url = "";
                                        if (dynamicCommentBean.imglist != null && dynamicCommentBean.imglist.size() > 0) {
                                            url = "[图片]";
                                        }
                                        DynamicReportActivity.start(context, 3, dynamicCommentBean.avatar, dynamicCommentBean.nickName, dynamicCommentBean.content + url, String.valueOf(dynamicCommentBean.commentId));
                                        dynamicCommentOperationDialog.cancel();
                                        break;
                                }
                            }
                        });
                        dynamicCommentOperationDialog.setCanceledOnTouchOutside(true);
                        dynamicCommentOperationDialog.show();
                        // Example: for nickName "ab" the prefix "ab : " is 5 characters, so only
                        // characters 0 to 5 are colored and the display text after it keeps the
                        // default color.
                        SpannableString titleSpannString = new SpannableString(dynamicCommentBean.nickName + " : " + SpannableParserUtil.getInstance().toDisplayText(dynamicCommentBean.content));
                        titleSpannString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.im_black_000000)), 0, (dynamicCommentBean.nickName + " : ").length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        dynamicCommentOperationDialog.setTitle(titleSpannString);
                        LoginUser loginUser = LoginUser.getLoginUser(context);
                        // Delete stays only for the logged-in author of the comment, and that
                        // author loses Report instead. Everyone else, including a logged-out user,
                        // loses Delete.
                        if (loginUser == null || loginUser.uid != dynamicCommentBean.uid) {
                            dynamicCommentOperationDialog.hideDel();
                        } else {
                            if (loginUser.uid == dynamicCommentBean.uid) {
                                dynamicCommentOperationDialog.hideReport();
                            }
                        }
                    }
                });
            }
        } else if (holder instanceof BaseFooterViewHolder) {
            BaseFooterViewHolder footerViewHolder = (BaseFooterViewHolder) holder;
            // A footer row exists only when there are comments. In that case the count is at least
            // 3, and footerState chooses what the footer shows.
            if (getItemCount() > 1) {
                if (footerState == 0) {
                    footerViewHolder.endLoadMore();
                } else if (footerState == 1) {
                    footerViewHolder.showLoadMore();
                } else if (footerState == 2) {
                    footerViewHolder.showNoConnect();
                }
            } else {
                footerViewHolder.hideLoadMore();
            }
        }
    }

    @Override
    public int getItemCount() {
        // Example: 0 comments give 1 row (header only), and 4 comments give 6 (header, 4 comments,
        // footer).
        return (commentList.size() == 0 ? 1 : commentList.size() + 2);
    }

    @Override
    public int getItemViewType(int position) {
        // With no comments, position 0 is both first and last. Testing HEAD first makes it the
        // header.
        if (position == 0) {
            return HEAD;
        } else if (position == getItemCount() - 1) {
            return FOOTER;
        }
        return super.getItemViewType(position);
    }

    /**
     * Holds the views of one comment row plus its own nested reply adapter, which is reused across
     * binds.
     */
    class DynamicCommentViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView commentUserAvatar;
        public TextView commentUserName;
        public SpannableTextView commentContent;
        public SimpleDraweeView commentContentImg;
        public ImageView commentZanImg;
        public TextView commentZanNum;
        public TextView commentTime;
        public RecyclerView commentReplyList;
        public LinearLayout commentReplyLayout;
        public LinearLayout commentLayout;
        public DynamicCommentReplyAdapter dynamicCommentReplyAdapter;
        public LinearLayout moreCommentReply;
        public TextView moreCommentTV;
        public LinearLayout zanLayout;
        public TextView commentReplyNum;
        public ImageView commentReplyImg;

        public DynamicCommentViewHolder(View itemView) {
            super(itemView);
            commentUserAvatar = (SimpleDraweeView) itemView.findViewById(R.id.iv_dynamic_comment_user_avatar);
            commentUserName = (TextView) itemView.findViewById(R.id.tv_dynamic_comment_user_name);
            commentContent = (SpannableTextView) itemView.findViewById(R.id.tv_dynamic_comment_content);
            // createdAt is shown in the view with id tv_dynamic_comment_floor, and the separate
            // time view is hidden.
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
            // The nested reply list is not focusable and its layout manager has scrolling turned
            // off, so the outer list handles scrolling.
            commentReplyList.setFocusable(false);
            NoScrollLinearLayoutManager layoutManager = new NoScrollLinearLayoutManager(context);
            layoutManager.setScrollEnabled(false);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            commentReplyList.setLayoutManager(layoutManager);
            // Receives feedId as it stands when this holder is built.
            dynamicCommentReplyAdapter = new DynamicCommentReplyAdapter(context, feedId, false);
            dynamicCommentReplyAdapter.setOnNotification(new DynamicCommentReplyAdapter.OnNotification() {
                @Override
                public void deleteReply(int position, List<DynamicSubRepliesBean> datas) {
                    DynamicCommentBean bean = commentList.get(position - 1);
                    bean.commentReplies--;
                    List<DynamicSubRepliesBean> subRepliesBeen = bean.subReplies;
                    if (subRepliesBeen == null) {
                        subRepliesBeen = new ArrayList<>();
                    }
                    subRepliesBeen.clear();
                    subRepliesBeen.addAll(datas);
                    notifyItemChanged(position);
                }
            });
            commentReplyList.setAdapter(dynamicCommentReplyAdapter);
            moreCommentReply = (LinearLayout) itemView.findViewById(R.id.ll_more_comment_reply);
            moreCommentTV = (TextView) itemView.findViewById(R.id.tv_more_more_reply_num);
        }
    }


    /**
     * Every row is rebound so that the footer picks up the new state.
     */
    public void setLoadState(int stateLoad) {
        this.footerState = stateLoad;
        notifyDataSetChanged();
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }


    /**
     * Optimistic like: the counter and icon change and the row is rebound before the request goes
     * out. dst_type "4" is sent along with the comment id.
     */
    private void requestLikeComment(final int position, final DynamicCommentBean dynamicCommentBean) {
        dynamicCommentBean.isLiked = true;
        dynamicCommentBean.likes++;
        notifyItemChanged(position);
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("dst_id", String.valueOf(dynamicCommentBean.commentId));
        paramMap.put("dst_type", "4");
        // The header map is built from the request path, the parameters and the method, so these
        // must match the request that is actually sent.
        Map<String, String> header = new HeaderHelper().getHeaderMap(context, "wb/v3/like", paramMap, "POST");
        RetrofitHelper.getRetrofit().create(APIHelper.class).requestLikeDynamic(header, paramMap).enqueue(new DefaultCallback<String>(context) {

            @Override
            public void onResponse(String response) {

            }

            @Override
            public void onFailure() {
                dynamicCommentBean.isLiked = false;
                dynamicCommentBean.likes--;
                notifyItemChanged(position);
            }
        });
    }

    /**
     * Sends a DELETE for one comment of this feed. The loading dialog is shown first and dismissed
     * on both success and failure.
     */
    private void deleteReply(final long commentId, final int position) {
        showLoadDialog(context);
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("feed_id", String.valueOf(feedId));
        paramMap.put("comment_id", String.valueOf(commentId));
        Map<String, String> header = new HeaderHelper().getHeaderMap(context, "wb/v3/comment", paramMap, "DELETE");
        RetrofitHelper.getRetrofit().create(APIHelper.class).deleteComment(header, paramMap).enqueue(new DefaultCallback<String>(context) {
            @Override
            public void onResponse(String response) {
                dismiss(context);
                // Runs after the server confirms. The row is looked up by commentId now, since an
                // earlier change to the list can shift the position captured when the menu opened.
                int index = -1;
                for (int i = 0; i < commentList.size(); i++) {
                    DynamicCommentBean item = commentList.get(i);
                    if (item != null && item.commentId == commentId) {
                        index = i;
                        break;
                    }
                }
                if (index < 0) {
                    return;
                }
                commentList.remove(index);
                // An emptied list leaves only the header, and the footer row must go too, so the
                // whole list is refreshed instead of removing one row.
                if (commentList == null || commentList.size() < 1) {
                    notifyDataSetChanged();
                } else {
                    // index + 1 is the adapter position, because of the header row.
                    notifyItemRemoved(index + 1);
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
     * Each call builds a new dialog and overwrites the field, so dismiss only closes the most
     * recent one. The dialog cannot be closed by touching outside it.
     */
    public void showLoadDialog(Context context) {
        ToastDialog.Builder builder = new ToastDialog.Builder(context);
        builder.isLoad();
        toastDialog = builder.create();
        toastDialog.setCanceledOnTouchOutside(false);
        toastDialog.show();
    }

    public void dismiss(Context context) {
        if (toastDialog != null) {
            toastDialog.dismiss();
        }
    }

    private void deleteComment(final long mCommentId, final int position) {
        // A second request while the confirmation is showing closes it and returns, instead of
        // stacking another dialog.
        if (mDelDialog != null && mDelDialog.isShowing()) {
            mDelDialog.cancel();
            return;
        }
        mDelDialog = new ZonePageDelCommit(context, R.style.SettingDialog, "你将删除该评论，确定删除吗？");
        mDelDialog.setOnSettingDialogItemClickListener(new ZonePageDelCommit.SettingDialogItemClickListener() {
            @Override
            public void onSettingDialogItemClick(int itemIndex) {
                // Only item 1 confirms the delete. Any item closes the dialog.
                if (itemIndex == 1) {
                    deleteReply(mCommentId, position);
                }
                mDelDialog.cancel();
            }
        });
        mDelDialog.setCanceledOnTouchOutside(true);
        mDelDialog.show();
    }

    private boolean isRepeatClick() {
        long currentTime = System.currentTimeMillis();
        long elapsedTime = currentTime - mLastOnClickTime;
        // Example: last accepted at 5000 ms. A tap at 5600 (elapsed 600) is rejected without
        // updating the time, and a tap at 6100 (elapsed 1100) is accepted. A zero or negative
        // elapsed time, as when the clock moves back, is accepted.
        if (0 < elapsedTime && elapsedTime < 1000) {
            return true;
        }
        mLastOnClickTime = currentTime;
        return false;
    }
}
