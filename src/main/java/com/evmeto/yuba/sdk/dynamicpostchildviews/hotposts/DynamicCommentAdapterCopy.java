/*
 * Shows the comments of one feed in a RecyclerView, with a load-more footer as the last row, and
 * handles liking, replying, reporting and deleting each comment. Callers fill commentList through
 * refreshData, addData, insertionData and similar methods, and each of them sends the matching
 * notify call so rows and positions stay in step. onBindViewHolder fills each row from its
 * DynamicCommentBean and wires click handlers that start other activities or send network
 * requests. Those requests change the same beans in place and notify the row again. Nested
 * sub-replies are shown by a DynamicCommentReplyAdapter in each row holder, which reports
 * deletions back through a callback that edits the parent bean.
 */
package com.evmeto.yuba.sdk.dynamicpostchildviews.hotposts;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.evmeto.yuba.sdk.baseholders.BaseFooterViewHolder;
import com.evmeto.yuba.sdk.baseholders.OnItemClickListener;
import com.evmeto.yuba.sdk.dynamicpostchildviews.floorposts.FloorPostActivity;
import com.evmeto.yuba.sdk.personalspaces.ZoneActivity;
import com.evmeto.yuba.sdk.personalspaces.zonedynamics.ZonePageDelCommit;
import com.evmeto.yuba.ui.activity.DynamicReplyActivity;
import com.evmeto.yuba.ui.activity.DynamicReportActivity;
import com.evmeto.yuba.ui.activity.ImagePreviewActivity;
import com.evmeto.yuba.ui.adapter.DynamicCommentReplyAdapter;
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

public class DynamicCommentAdapterCopy extends RecyclerView.Adapter {
    private Context context;
    /**
     * getItemViewType returns this only for the last row. Comment rows get the default type from
     * super, which is 0, so any value other than that default keeps the two kinds apart.
     */
    private static final int FOOTER = 3;//用于区分FooterView的类型
    /**
     * Read only when the footer is bound: 0 calls endLoadMore, 1 calls showLoadMore and 2 calls
     * showNoConnect. The default 0 means the footer starts in the ended state. Any other value
     * leaves the footer as it was.
     */
    private int footerState;//加载更多状态
    private OnItemClickListener mOnItemClickListener;
    /**
     * Once the constructor has run, this list is never null. Callers that hold it through
     * getCommentList see every change the adapter makes, because the adapter edits this same list
     * in place.
     */
    public ArrayList<DynamicCommentBean> commentList;//数据集合
    private ToastDialog toastDialog;

    /**
     * Kept as a field so deleteComment can tell whether a confirm dialog is already open.
     */
    private ZonePageDelCommit mDelDialog;//删除dialog

    /**
     * Time of the last item click that was let through, in milliseconds; isRepeatClick compares
     * against it.
     */
    private long mLastOnClickTime;

    /**
     * Must be text that parses as a long, because each comment row holder passes
     * Long.parseLong(feedId) to its reply adapter and would throw otherwise.
     */
    private String feedId; //动态ID

    public DynamicCommentAdapterCopy(Context context, String feedId) {
        this.context = context;
        if (commentList == null) {
            commentList = new ArrayList<>();
        }
        this.feedId = feedId;
    }

    /**
     * 局部插入数据
     */
    public void insertionData(DynamicCommentBean data) {
        if (data != null) {
            commentList.add(data);
            // The new item sits at index size-1, just before the footer row, which shifts down.
            notifyItemInserted(commentList.size() - 1);
        }
    }

    /**
     * Sends no notify call, so the caller must notify the RecyclerView itself; until then
     * getItemCount has dropped to 1 while rows for the old items may still be on screen.
     */
    public void clearData() {
        commentList.clear();
    }

    /**
     * 刷新数据
     */
    public void refreshData(List<DynamicCommentBean> mAllDatas) {
        // mAllDatas must not be null: clear runs first, so a null list leaves the list empty and
        // throws before notifyDataSetChanged.
        commentList.clear();// 先清空数据 再添加
        commentList.addAll(mAllDatas);
        notifyDataSetChanged();
    }

    /**
     * 添加多条数据
     */
    public void addData(List<DynamicCommentBean> mAllDatas) {
        int curPosition = commentList.size();
        commentList.addAll(mAllDatas);
        // The new rows start at curPosition, before the footer; the count matches
        // mAllDatas.size(). A null list throws before any notify.
        notifyItemRangeInserted(curPosition, mAllDatas.size());
    }

    /**
     * 添加评论
     */
    public void addCommentReply(int position, DynamicSubRepliesBean subRepliesBean) {
        // position must be a valid comment index, or get throws before anything changes. The
        // sub-reply list is created on first use so the add below always has a target.
        DynamicCommentBean dynamicCommentBean = commentList.get(position);
        List<DynamicSubRepliesBean> subReplies = dynamicCommentBean.subReplies;
        if (subReplies == null) {
            subReplies = new ArrayList<>();
            dynamicCommentBean.subReplies = subReplies;
        }
        // commentReplies is a total count kept apart from subReplies, so both must change. The
        // bind step only shows the reply block when this count is above 0.
        dynamicCommentBean.commentReplies++;
        subReplies.add(subRepliesBean);
        notifyItemChanged(position);
    }

    /**
     * 获取评论list
     */
    public ArrayList<DynamicCommentBean> getCommentList() {
        return commentList;
    }

    /**
     * 更新评论数据
     */
    public void updateData(int inserPosition, DynamicCommentBean data) {
        if (data != null) {
            // Replaces the bean in place; an index outside the list throws from set, and a null
            // data is ignored without any notify.
            commentList.set(inserPosition, data);
            notifyItemChanged(inserPosition);
        }
    }

    /**
     * 根据位置删除数据
     */
    public void removeData(int position) {
        // position must be a comment index below commentList.size(); the footer row cannot be
        // removed this way.
        commentList.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The footer gets the click listener that is current at creation time, so
        // setOnItemClickListener must run before the footer row is first built.
        if (viewType == FOOTER) {//加载更多
            return new BaseFooterViewHolder(context, LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.yb_sdk_currency_view_footer, viewGroup, false), mOnItemClickListener);
        } else {
            return new DynamicCommentViewHolder(LayoutInflater.from(context).inflate(R.layout.yb_item_dynamic_detail_comment_list, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // Holders are told apart by class, not by viewType, so every row not built as a footer
        // takes the comment branch.
        if (viewHolder instanceof DynamicCommentViewHolder) {
            final DynamicCommentViewHolder dynamicCommentViewHolder = (DynamicCommentViewHolder) viewHolder;
            // Guards an empty list, where the only row is the footer and there is no bean to read.
            if (commentList.size() < 1) {
                return;
            }

            // A null entry leaves the recycled row showing whatever it held before.
            final DynamicCommentBean dynamicCommentBean = commentList.get(position);
            if (dynamicCommentBean == null) {
                return;
            }

            //头像
            dynamicCommentViewHolder.commentUserAvatar.setImageURI(dynamicCommentBean.avatar);

            //昵称
            dynamicCommentViewHolder.commentUserName.setText(dynamicCommentBean.nickName);

            // Avatar and nickname open the same ZoneActivity for the comment author's uid, with
            // the argument 3.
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

            //内容
            dynamicCommentViewHolder.commentContent.setContent(dynamicCommentBean.content);

            //内容中的图片
            final List<DynamicImageBean> imglist = dynamicCommentBean.imglist;

            // Only the first image of the list is shown and previewed, even when there are more.
            if (imglist != null && imglist.size() > 0) {
                dynamicCommentViewHolder.commentContentImg.setVisibility(View.VISIBLE);
                DynamicImageBean dynamicImageBean = imglist.get(0);

                DynamicImageBean.SizeBean size = dynamicImageBean.size;

                //设置显示大小
                ViewGroup.LayoutParams params = dynamicCommentViewHolder.commentContentImg.getLayoutParams();

                // Tall images at least 174dp wide and 231dp high become a fixed 174x231dp box;
                // wide ones at least 231dp wide and 174dp high become 231x174dp. If 174dp converts
                // to 522px and 231dp to 693px, a 600x900 image becomes 522x693. A 300x400 image
                // falls to the else branch.
                if (size.w < size.h && size.w >= DisplayUtil.dip2px(context, 174) && size.h >= DisplayUtil.dip2px(context, 231)) {
                    params.height = DisplayUtil.dip2px(context, 231);
                    params.width = DisplayUtil.dip2px(context, 174);
                } else if (size.w > size.h && size.w >= DisplayUtil.dip2px(context, 231) && size.h >= DisplayUtil.dip2px(context, 174)) {
                    params.width = DisplayUtil.dip2px(context, 231);
                    params.height = DisplayUtil.dip2px(context, 174);
                } else {
                    // Smaller or square images keep their own size, taken straight as pixels with
                    // no conversion.
                    params.width = size.w;
                    params.height = size.h;
                }

                dynamicCommentViewHolder.commentContentImg.setLayoutParams(params);

                dynamicCommentViewHolder.commentContentImg.setImageURI(dynamicImageBean.thumbUrl);

                //跳转到大图预览界面
                dynamicCommentViewHolder.commentContentImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The preview gets the full url, while the row shows thumbUrl.
                        ImagePreviewActivity.start(context, new String[]{imglist.get(0).url}, 0);
                    }
                });

            } else {
                dynamicCommentViewHolder.commentContentImg.setVisibility(View.GONE);
            }

            //发表时间
            dynamicCommentViewHolder.commentTime.setText(dynamicCommentBean.createdAt);

            //点赞数量
            dynamicCommentViewHolder.commentZanNum.setText(dynamicCommentBean.likes > 10000 ?
                    String.format("%.1f", (double) dynamicCommentBean.likes / 10000) + "万" :
                    dynamicCommentBean.likes == 0 ? "赞" : String.valueOf(dynamicCommentBean.likes));

            //回复数量
            dynamicCommentViewHolder.commentReplyNum.setText(dynamicCommentBean.commentReplies > 10000 ?
                    String.format("%.1f", (double) dynamicCommentBean.commentReplies / 10000) + "万" :
                    dynamicCommentBean.commentReplies < 1 ? "评论" : String.valueOf(dynamicCommentBean.commentReplies));

            //是否已经点赞
            dynamicCommentViewHolder.commentZanImg.setBackgroundResource(dynamicCommentBean.isLiked ? R.mipmap.yb_zan_select : R.mipmap.yb_zan_normal);
            // The like and reply labels above use a short form above 10000: 12345 becomes 1.2345,
            // formatted as "1.2万" with the default locale. Exactly 10000 prints in full. Zero
            // likes show "赞" and fewer than one reply shows "评论".
            dynamicCommentViewHolder.commentZanNum.setTextColor(ContextCompat.getColor(context, dynamicCommentBean.isLiked ? R.color.orange_ff7700 : R.color.gray_999999));

            //点赞
            dynamicCommentViewHolder.commentZanImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap only ever likes: an already-liked comment ignores the tap, so there is
                    // no unlike here. Logged-out users are sent to login first.
                    if (LoginUser.isLogin(context)) {
                        if (!dynamicCommentBean.isLiked) {
                            if (SystemUtil.isNetworkConnected(context)) {
                                // position is the row index captured when this row was bound.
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

            //回复评论
            dynamicCommentViewHolder.commentReplyImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (LoginUser.isLogin(context)) {
                        // Opens the reply screen with feedId, the commentId, the bound position
                        // and the code 102.
                        DynamicReplyActivity.start(context, String.valueOf(feedId), String.valueOf(dynamicCommentBean.commentId), position, 102);
                    } else {
                        Yuba.requestLogin(context);
                    }
                }
            });

            //子评论
            List<DynamicSubRepliesBean> subReplies = dynamicCommentBean.subReplies;
            // The reply block needs both a positive count and a non-empty list. Up to 3 replies
            // need no "more" bar.
            if (dynamicCommentBean.commentReplies > 0 && subReplies != null && subReplies.size() > 0) {
                dynamicCommentViewHolder.commentReplyLayout.setVisibility(View.VISIBLE);
                if (dynamicCommentBean.commentReplies <= 3) {
                    dynamicCommentViewHolder.moreCommentReply.setVisibility(View.GONE);
                } else {
                    // nofold means the row is already unfolded: the reply adapter shows all of its
                    // items, and only totals above 10 keep a "more" bar.
                    if (dynamicCommentBean.nofold && dynamicCommentBean.commentReplies <= 10) {
                        dynamicCommentViewHolder.moreCommentReply.setVisibility(View.GONE);
                        dynamicCommentViewHolder.dynamicCommentReplyAdapter.setShowAll(true);
                    } else if (dynamicCommentBean.nofold && dynamicCommentBean.commentReplies > 10) {
                        dynamicCommentViewHolder.moreCommentTV.setText("更多" + (dynamicCommentBean.commentReplies - 10) + "条回复...");
                        dynamicCommentViewHolder.moreCommentReply.setVisibility(View.VISIBLE);
                        dynamicCommentViewHolder.dynamicCommentReplyAdapter.setShowAll(true);
                    } else {
                        // Folded case: with 15 replies the bar reads "更多12条回复...", counting
                        // everything past the first 3.
                        dynamicCommentViewHolder.moreCommentTV.setText("更多" + (dynamicCommentBean.commentReplies - 3) + "条回复...");
                        dynamicCommentViewHolder.moreCommentReply.setVisibility(View.VISIBLE);
                        dynamicCommentViewHolder.dynamicCommentReplyAdapter.setShowAll(false);
                    }
                }

                dynamicCommentViewHolder.moreCommentReply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A second tap on an unfolded row opens FloorPostActivity with the
                        // commentId, feedId, 104 and position.
                        if (dynamicCommentBean.nofold) {
                            FloorPostActivity.start(context, String.valueOf(dynamicCommentBean.commentId), String.valueOf(feedId), 104, position);
                        } else {
                            // The first tap unfolds in place: with 15 replies the bar changes to
                            // "更多5条回复..."; with 10 or fewer it is hidden.
                            if (dynamicCommentBean.commentReplies <= 10) {
                                dynamicCommentViewHolder.moreCommentReply.setVisibility(View.GONE);
                            } else {
                                dynamicCommentViewHolder.moreCommentTV.setText("更多" + (dynamicCommentBean.commentReplies - 10) + "条回复...");
                            }
                            // Stored on the bean, not the holder, so the unfolded state survives
                            // when the row is rebound or recycled.
                            dynamicCommentBean.nofold = true;

                            dynamicCommentViewHolder.dynamicCommentReplyAdapter.setShowAll(true);
                        }
                    }
                });

                if (dynamicCommentViewHolder.dynamicCommentReplyAdapter != null) {
                    // The parent position and commentId go to the reply adapter, which hands the
                    // position back through deleteReply on the holder's OnNotification.
                    dynamicCommentViewHolder.dynamicCommentReplyAdapter.addAllDatas(subReplies, position, dynamicCommentBean.commentId);
                }

            } else {
                dynamicCommentViewHolder.commentReplyLayout.setVisibility(View.GONE);
            }

            //一级评论点击事件
            dynamicCommentViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps that come within a second of the last accepted tap are dropped, so
                    // double taps do not open two dialogs.
                    if (!isRepeatClick()) {

                        final DynamicCommentOperationDialog dynamicCommentOperationDialog = new DynamicCommentOperationDialog(context, R.style.SettingDialog);
                        dynamicCommentOperationDialog.setOnSettingDialogItemClickListener(new DynamicCommentOperationDialog.SettingDialogItemClickListener() {
                            @Override
                            public void onSettingDialogItemClick(int index) {
                                // Dialog items by index: 0 closes the dialog, 1 deletes, 2 replies
                                // and 3 reports; other indices do nothing and leave it open.
                                switch (index) {
                                    case 0:
                                        dynamicCommentOperationDialog.cancel();
                                        break;
                                    case 1:
                                        if (LoginUser.isLogin(context)) {
                                            if (SystemUtil.isNetworkConnected(context)) {
                                                // This only opens the confirm dialog; the request is
                                                // sent from there.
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
                                        // The report text is the raw content with "[图片]" appended
                                        // when the comment has images.
                                        String s = "";
                                        if (dynamicCommentBean.imglist != null && dynamicCommentBean.imglist.size() > 0) {
                                            s = "[图片]";
                                        }
                                        DynamicReportActivity.start(context, 3, dynamicCommentBean.avatar, dynamicCommentBean.nickName, dynamicCommentBean.content + s, String.valueOf(dynamicCommentBean.commentId));
                                        dynamicCommentOperationDialog.cancel();
                                        break;
                                }
                            }
                        });
                        dynamicCommentOperationDialog.setCanceledOnTouchOutside(true);
                        dynamicCommentOperationDialog.show();

                        // The title is "nickname : text", where the text comes from
                        // SpannableParserUtil's display form of the content. Only the nickname and
                        // separator are colored black, since the span ends at their length.
                        SpannableString titleText = new SpannableString(dynamicCommentBean.nickName + " : " + SpannableParserUtil.getInstance().toDisplayText(dynamicCommentBean.content));
                        titleText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.im_black_000000)), 0, (dynamicCommentBean.nickName + " : ").length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        dynamicCommentOperationDialog.setTitle(titleText);

                        LoginUser loginUser = LoginUser.getLoginUser(context);
                        // Users who are not logged in, or who are viewing someone else's comment,
                        // lose the delete item. The author loses the report item instead.
                        if (loginUser == null || loginUser.uid != dynamicCommentBean.uid) {
                            dynamicCommentOperationDialog.hideDel();
                        } else {
                            if (loginUser.uid == dynamicCommentBean.uid) {
                                dynamicCommentOperationDialog.hideReport();
                            }
                        }
                    }
                }
            });


        } else if (viewHolder instanceof BaseFooterViewHolder) {
            BaseFooterViewHolder baseFooterViewHolder = (BaseFooterViewHolder) viewHolder;
            // The footer is only used when there is at least one comment; with an empty list it is
            // hidden.
            if (getItemCount() > 1) {//大于1的时候才启用
                if (footerState == 0) {
                    baseFooterViewHolder.endLoadMore();
                } else if (footerState == 1) {
                    baseFooterViewHolder.showLoadMore();
                } else if (footerState == 2) {
                    baseFooterViewHolder.showNoConnect();
                }
            } else {
                baseFooterViewHolder.hideLoadMore();
            }
        }
    }

    /**
     * 返回View的数目
     */
    @Override
    public int getItemCount() {
        // 此功能用于返回RecyclerView的个数，当有头部或尾部的时候，记的加上。
        return commentList == null ? 0 : commentList.size() + 1;
    }

    /**
     * 这里加载不同的布局，在getItemCount()的地方需要注意哪些是有头部或者尾部的
     */
    @Override
    public int getItemViewType(int position) {
        // Since getItemCount is size + 1, the footer always sits at index commentList.size().
        if (position == getItemCount() - 1) {
            return FOOTER;
        }
        return super.getItemViewType(position);
    }

    /**
     * 改变“更多”布局的状态
     */
    public void setLoadState(int status) {
        // Rebinds every row, not only the footer, so the new state shows at once.
        footerState = status;
        notifyDataSetChanged();
    }

    /**
     * 设置监听
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Inner class, not static, because it reads the adapter's context, feedId and commentList and
     * calls its notify methods.
     */
    class DynamicCommentViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView commentUserAvatar;//用户头像
        public TextView commentUserName;//用户昵称
        public SpannableTextView commentContent;//评论内容
        public TextView commentTime;//评论时间
        public SimpleDraweeView commentContentImg;//评论图片
        public ImageView commentZanImg;//点赞图标
        public TextView commentZanNum;//点赞数量
        public ImageView commentReplyImg;//回复
        public TextView commentReplyNum;//回复数目

        public LinearLayout commentReplyLayout;//子评论
        public RecyclerView commentReplyList;//子评论列表
        public LinearLayout moreCommentReply;
        public TextView moreCommentTV;//更多评论

        public DynamicCommentReplyAdapter dynamicCommentReplyAdapter;

        public DynamicCommentViewHolder(View itemView) {
            super(itemView);
            commentUserAvatar = (SimpleDraweeView) itemView.findViewById(R.id.iv_dynamic_comment_user_avatar);
            commentUserName = (TextView) itemView.findViewById(R.id.tv_dynamic_comment_user_name);
            commentContent = (SpannableTextView) itemView.findViewById(R.id.tv_dynamic_comment_content);
            commentTime = (TextView) itemView.findViewById(R.id.tv_dynamic_comment_floor);
            // The time view is hidden, and the row's time text goes into the view with the floor
            // id instead.
            View commentTimeTV = itemView.findViewById(R.id.tv_dynamic_comment_time);
            commentTimeTV.setVisibility(View.GONE);
            commentContentImg = (SimpleDraweeView) itemView.findViewById(R.id.iv_dynamic_comment_content_img);
            commentZanImg = (ImageView) itemView.findViewById(R.id.iv_dynamic_comment_zan);
            commentZanNum = (TextView) itemView.findViewById(R.id.tv_dynamic_comment_zan_num);
            commentReplyImg = (ImageView) itemView.findViewById(R.id.iv_dynamic_comment_reply);
            commentReplyNum = (TextView) itemView.findViewById(R.id.tv_dynamic_comment_reply_num);

            //回复部分list
            commentReplyLayout = (LinearLayout) itemView.findViewById(R.id.ll_dynamic_detail_comment_reply);
            commentReplyList = (RecyclerView) itemView.findViewById(R.id.rv_dynamic_comment_reply);
            // Keeps the nested list from taking focus away from the outer list.
            commentReplyList.setFocusable(false);
            NoScrollLinearLayoutManager noScrollLinearLayoutManager = new NoScrollLinearLayoutManager(context);
            // Scrolling is turned off so the nested replies lay out at full height inside the
            // outer list.
            noScrollLinearLayoutManager.setScrollEnabled(false);
            noScrollLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            commentReplyList.setLayoutManager(noScrollLinearLayoutManager);
            // Throws NumberFormatException when feedId is not a number, which would fail building
            // the comment row.
            dynamicCommentReplyAdapter = new DynamicCommentReplyAdapter(context, Long.parseLong(feedId), false);

            dynamicCommentReplyAdapter.setOnNotification(new DynamicCommentReplyAdapter.OnNotification() {
                @Override
                public void deleteReply(int position, List<DynamicSubRepliesBean> datas) {
                    // position is the parent comment index given to the reply adapter in
                    // addAllDatas; the total drops by one for the deleted reply.
                    DynamicCommentBean commentBean = commentList.get(position);
                    commentBean.commentReplies--;

                    List<DynamicSubRepliesBean> dynamicSubReplies = commentBean.subReplies;
                    if (dynamicSubReplies == null) {
                        dynamicSubReplies = new ArrayList<>();
                        commentBean.subReplies = dynamicSubReplies;
                    }
                    // The parent's list is replaced by the reply adapter's remaining items, not by
                    // removing one entry, so the two stay equal.
                    dynamicSubReplies.clear();
                    dynamicSubReplies.addAll(datas);

                    notifyItemChanged(position);
                }
            });

            commentReplyList.setAdapter(dynamicCommentReplyAdapter);

            moreCommentReply = (LinearLayout) itemView.findViewById(R.id.ll_more_comment_reply);
            moreCommentTV = (TextView) itemView.findViewById(R.id.tv_more_more_reply_num);
        }
    }

    //请求点赞评论
    private void requestLikeComment(final int position, final DynamicCommentBean dynamicCommentBean) {
        // The like is shown at once, before the server answers; onFailure reverts it.
        dynamicCommentBean.isLiked = true;
        dynamicCommentBean.likes++;
        notifyItemChanged(position);

        Map<String, String> params = new HashMap<>();
        params.put("dst_id", String.valueOf(dynamicCommentBean.commentId));
        // dst_id is the comment id, and dst_type "4" is sent with it as the target type.
        params.put("dst_type", "4");

        HeaderHelper headerHelper = new HeaderHelper();
        // HeaderHelper builds the request headers from the path, params and HTTP method, so these
        // must match the call being made.
        Map<String, String> header = headerHelper.getHeaderMap(context, "wb/v3/like", params, "POST");

        APIHelper apiHelper = RetrofitHelper.getRetrofit().create(APIHelper.class);
        apiHelper.requestLikeDynamic(header, params).enqueue(new DefaultCallback<String>(context) {
            @Override
            public void onResponse(String response) {
            }

            @Override
            public void onFailure() {
                // The like flag and count are rolled back and the row is redrawn at the position
                // captured at bind time.
                dynamicCommentBean.isLiked = false;
                dynamicCommentBean.likes--;
                notifyItemChanged(position);
            }
        });
    }

    /**
     * Sends the DELETE for a top-level comment behind a blocking loading dialog. It runs only
     * after the user confirms in deleteComment.
     */
    private void deleteReply(final long commentId, final int position) {
        showLoadDialog(context);
        Map<String, String> params = new HashMap<>();
        params.put("feed_id", String.valueOf(feedId));
        params.put("comment_id", String.valueOf(commentId));

        HeaderHelper headerHelper = new HeaderHelper();
        Map<String, String> header = headerHelper.getHeaderMap(context, "wb/v3/comment", params, "DELETE");

        APIHelper apiHelper = RetrofitHelper.getRetrofit().create(APIHelper.class);
        apiHelper.deleteComment(header, params).enqueue(new DefaultCallback<String>(context) {
            @Override
            public void onResponse(String response) {
                // Closes the loading dialog on success and on failure, before anything else.
                dismiss(context);
                // The comment is looked up by id, since rows may have moved since the dialog opened.
                int index = -1;
                for (int i = 0; i < commentList.size(); i++) {
                    if (commentList.get(i) != null && commentList.get(i).commentId == commentId) {
                        index = i;
                        break;
                    }
                }
                if (index < 0) {
                    return;
                }
                commentList.remove(index);
                // When the last comment goes, a full refresh also rebinds the footer, which then
                // sees getItemCount() of 1 and hides itself; notifyItemRemoved alone would not
                // rebind it.
                if (commentList == null || commentList.size() < 1) {
                    notifyDataSetChanged();
                } else {
                    notifyItemRemoved(index);
                }
            }

            @Override
            public void onFailure() {
                // On failure the list is left unchanged and a toast is shown.
                dismiss(context);
                Toast.makeText(context, "删除评论失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 显示加载框
     */
    public void showLoadDialog(Context context) {
        // Each call makes a new dialog and keeps only the newest in toastDialog, so dismiss closes
        // only the newest.
        ToastDialog.Builder builder = new ToastDialog.Builder(context);
        builder.isLoad();
        toastDialog = builder.create();
        toastDialog.setCanceledOnTouchOutside(false);
        toastDialog.show();
    }

    /**
     * 取消加载框
     */
    public void dismiss(Context context) {
        // Does nothing if no loading dialog was ever shown.
        if (toastDialog != null) {
            toastDialog.dismiss();
        }
    }

    private void deleteComment(final long mCommentId, final int position) {
        // If the confirm dialog is already showing, the call closes it instead of opening a second
        // one.
        if (mDelDialog != null && mDelDialog.isShowing()) {
            mDelDialog.cancel();
        } else {
            mDelDialog = new ZonePageDelCommit(context, R.style.SettingDialog, "你将删除该评论，确定删除吗？");
            mDelDialog.setOnSettingDialogItemClickListener(new ZonePageDelCommit.SettingDialogItemClickListener() {
                @Override
                public void onSettingDialogItemClick(int index) {
                    // Only index 1 sends the delete, and the dialog closes after any index.
                    switch (index) {
                        case 0:// 取消
                            break;
                        case 1:// 删除
                            deleteReply(mCommentId, position);
                            break;
                    }
                    mDelDialog.cancel();
                }

            });
            mDelDialog.setCanceledOnTouchOutside(true);
            mDelDialog.show();
        }
    }

    /*
     * 检测快速点击
     */
    private boolean isRepeatClick() {
        // Only a gap strictly between 0 and 1000 ms counts as a repeat. With the last accepted tap
        // at 5000, a tap at 5400 is dropped and the time is not updated. A tap at 6100 passes and
        // becomes the new last time. A gap of 0 or less passes too.
        long curClickTime = System.currentTimeMillis();
        if (0 < curClickTime - mLastOnClickTime && curClickTime - mLastOnClickTime < 1000) {
            return true;
        }
        mLastOnClickTime = curClickTime;
        return false;
    }
}
