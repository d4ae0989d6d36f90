/*
 * Lists the sub-replies of one comment, showing at most 3 rows collapsed or 10 expanded.
 * addAllDatas replaces the list and records which comment it belongs to. onBindViewHolder renders
 * each reply, opens the reply screen on tap (or asks for login) and shows a delete button only on
 * the user's own replies. Deleting goes through a confirmation dialog, a loading dialog and a
 * DELETE request. On success the reply leaves the list, and the OnNotification receiver gets the
 * comment position and the remaining replies.
 */
package com.evmeto.yuba.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evmeto.yuba.R;
import com.evmeto.yuba.Yuba;
import com.evmeto.yuba.bean.DynamicSubRepliesBean;
import com.evmeto.yuba.bean.LoginUser;
import com.evmeto.yuba.network.APIHelper;
import com.evmeto.yuba.network.retrofit.DefaultCallback;
import com.evmeto.yuba.network.retrofit.HeaderHelper;
import com.evmeto.yuba.network.retrofit.RetrofitHelper;
import com.evmeto.yuba.sdk.personalspaces.zonedynamics.ZonePageDelCommit;
import com.evmeto.yuba.ui.activity.DynamicReplyActivity;
import com.evmeto.yuba.util.SystemUtil;
import com.evmeto.yuba.util.ToastDialog;
import com.evtaria.content.model.ReplyUser;
import com.evtaria.content.widget.SpannableTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicCommentReplyAdapter extends RecyclerView.Adapter<DynamicCommentReplyAdapter.DynamicCommentReplyHolder> {
    private Context context;
    private List<DynamicSubRepliesBean> datas;
    /**
     * False limits the rows to 3 and true to 10; see getItemCount.
     */
    private boolean isShowAll = false;
    private long feedId;
    private boolean fromHotComment;
    /**
     * commentPosition and commentId are set by addAllDatas. They are used when starting the reply
     * screen and in the delete notification.
     */
    private int commentPosition;
    private long commentId;
    private OnNotification onNotification;

    private View mLoadingLayout;
    private ToastDialog toastDialog;
    private ZonePageDelCommit mDelDialog;

    public DynamicCommentReplyAdapter(Context context, long feedId, boolean fromHotComment) {
        this.fromHotComment = fromHotComment;
        this.feedId = feedId;
        this.context = context;
        datas = new ArrayList<>();
        mLoadingLayout = View.inflate(context, R.layout.yb_view_loading_login, null);
    }

    public void addAllDatas(List<DynamicSubRepliesBean> subRepliesBean, int commentPosition, long commentId) {
        // A null list is ignored, leaving the old data and the old comment identity in place.
        if (subRepliesBean != null) {
            this.commentPosition = commentPosition;
            this.commentId = commentId;
            datas.clear();
            datas.addAll(subRepliesBean);
            notifyDataSetChanged();
        }
    }

    public void setShowAll(boolean showAll) {
        isShowAll = showAll;
        notifyDataSetChanged();
    }

    @Override
    public DynamicCommentReplyAdapter.DynamicCommentReplyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DynamicCommentReplyHolder(LayoutInflater.from(context).inflate(R.layout.yb_item_dynamic_detail_comment_reply_list, parent, false));
    }

    @Override
    public void onBindViewHolder(DynamicCommentReplyAdapter.DynamicCommentReplyHolder holder, final int position) {
        final DynamicSubRepliesBean subRepliesBean = datas.get(position);
        if (subRepliesBean != null) {
            ReplyUser mTomCat = new ReplyUser();
            mTomCat.uid = String.valueOf(subRepliesBean.uid);
            mTomCat.nickname = subRepliesBean.nickname;
            mTomCat.color = ContextCompat.getColor(context, R.color.orange_ff7700);
            ReplyUser mSusan = null;
            // A non-zero dstRid means the reply answers someone, so a second user built from
            // dstUid and dstNickname is passed; otherwise null is passed. Both users get the same
            // orange color.
            if (subRepliesBean.dstRid != 0) {
                mSusan = new ReplyUser();
                mSusan.uid = String.valueOf(subRepliesBean.dstUid);
                mSusan.nickname = subRepliesBean.dstNickname;
                mSusan.color = ContextCompat.getColor(context, R.color.orange_ff7700);
            }
            holder.replyContent.setReplyText(mTomCat, mSusan, subRepliesBean.content);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logged-in users open the reply screen with the feed, comment and reply ids;
                    // the last argument is 101 for hot comments and 102 otherwise.
                    if (LoginUser.isLogin(context)) {
                        DynamicReplyActivity.start(context, String.valueOf(feedId),
                                String.valueOf(commentId),
                                commentPosition,
                                String.valueOf(subRepliesBean.commentReplyId),
                                subRepliesBean.nickname,
                                subRepliesBean.content,
                                fromHotComment ? 101 : 102);
                    } else {
                        Yuba.requestLogin(context);
                    }
                }
            });
            LoginUser loginUser = LoginUser.getLoginUser(context);
            // Delete is visible only when the logged-in uid equals the reply's uid; it is hidden
            // again for recycled rows that don't match.
            if (loginUser != null && loginUser.uid == subRepliesBean.uid) {
                holder.deleteReply.setVisibility(View.VISIBLE);
            } else {
                holder.deleteReply.setVisibility(View.GONE);
            }
            holder.deleteReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Offline taps only show a message; the confirmation and request start only
                    // with a connection.
                    if (SystemUtil.isNetworkConnected(context)) {
                        deleteCommentReply(position);
                    } else {
                        Toast.makeText(context, R.string.NoConnect, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        int itemCount = 0;
        if (isShowAll) {
            // For example, 15 replies show 3 rows collapsed and 10 expanded, while 2 replies show
            // 2 rows either way.
            itemCount = datas.size() > 10 ? 10 :datas.size();
        } else {
            itemCount = datas.size() > 3 ? 3 : datas.size();
        }
        return itemCount;
    }

    private void deleteItem(final int position) {
        Map<String, String> mData = new HashMap<>();
        mData.put("feed_id", String.valueOf(feedId));
        // The position captured at bind time picks the reply. mData serves both for the signed
        // header map and as the request body.
        mData.put("reply_id", String.valueOf(datas.get(position).commentReplyId));
        Map<String, String> params = new HeaderHelper().getHeaderMap(context, "wb/v3/commentreply", mData, "DELETE");
        RetrofitHelper.getRetrofit().create(APIHelper.class).deleteCommentReply(params, mData)
                .enqueue(new DefaultCallback<String>(context) {
                    @Override
                    public void onResponse(String response) {
                        // Both outcomes close the loading dialog opened by showLoadDialog.
                        dismiss();
                        // Only the list changes here and this method makes no notify call; the
                        // receiver gets the updated list together with commentPosition.
                        datas.remove(position);
                        if (onNotification != null){
                            onNotification.deleteReply(commentPosition, datas);
                        }
                    }

                    @Override
                    public void onFailure() {
                        dismiss();
                        Toast.makeText(context, "删除回复失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    class DynamicCommentReplyHolder extends RecyclerView.ViewHolder {
        SpannableTextView replyContent;
        LinearLayout deleteReply;

        public DynamicCommentReplyHolder(View itemView) {
            super(itemView);
            replyContent = (SpannableTextView) itemView.findViewById(R.id.tv_dynamic_reply_name_content);
            deleteReply = (LinearLayout) itemView.findViewById(R.id.ll_delete_reply);
        }
    }

    public void setOnNotification(OnNotification onNotification) {
        this.onNotification = onNotification;
    }

    public void showLoadDialog(Context context) {
        ToastDialog.Builder builder = new ToastDialog.Builder(context);
        builder.isLoad();
        toastDialog = builder.create();
        // Outside touches don't close it, so it stays until dismiss() runs in the request
        // callbacks.
        toastDialog.setCanceledOnTouchOutside(false);
        toastDialog.show();
    }

    public void dismiss() {
        if (toastDialog != null) {
            toastDialog.dismiss();
        }
    }

    private void deleteCommentReply(final int position) {
        // Tapping delete while the confirmation shows closes it instead of opening another one.
        if (mDelDialog != null && mDelDialog.isShowing()) {
            mDelDialog.cancel();
        } else {
            mDelDialog = new ZonePageDelCommit(context, R.style.SettingDialog, "你将删除该回复，确定删除吗？");
            mDelDialog.setOnSettingDialogItemClickListener(new ZonePageDelCommit.SettingDialogItemClickListener() {
                @Override
                public void onSettingDialogItemClick(int position1) {
                    // Only item 1 starts the deletion; any choice closes the confirmation.
                    if (position1 == 1) {
                        showLoadDialog(context);
                        deleteItem(position);
                    }
                    mDelDialog.cancel();
                }
            });
            mDelDialog.setCanceledOnTouchOutside(true);
            mDelDialog.show();
        }
    }

    public interface OnNotification{
        void deleteReply(int position, List<DynamicSubRepliesBean> subRepliesBeans);
    }
}
