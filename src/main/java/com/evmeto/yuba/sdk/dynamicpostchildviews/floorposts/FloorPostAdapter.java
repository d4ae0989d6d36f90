/*
 * Binds a floor of replies into a RecyclerView: one row per reply bean, then a trailing footer row
 * whose look follows a load state set from outside. Row 0 also carries the floor's header, which
 * is the main comment with its avatar, likes, image and reply count, read from the first bean's
 * header field, so the list needs a populated first bean before binding. Image views keep the last
 * loaded URL as their tag, so a rebind with the same URL skips reloading. setLoadState stores the
 * footer state and rebinds every row.
 */
package com.evmeto.yuba.sdk.dynamicpostchildviews.floorposts;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.yuba.R;
import com.evmeto.yuba.bean.DynamicSubRepliesBean;
import com.evmeto.yuba.bean.LoginUser;
import com.evmeto.yuba.sdk.baseholders.BaseFooterViewHolder;
import com.evmeto.yuba.sdk.baseholders.OnItemClickListener;
import com.evmeto.yuba.ui.activity.ImagePreviewDialog;
import com.evtaria.content.model.ReplyUser;

import java.util.ArrayList;

public class FloorPostAdapter extends RecyclerView.Adapter {
    public boolean mHeaderLoadEnd;
    /**
     * View type for the footer row; other rows get the default type from super, which is 0, so the
     * two never collide.
     */
    private static final int FOOTER = 3;
    /**
     * Reply beans, one per row before the footer; the constructor keeps the caller's list itself,
     * so changes made to it show after a notify call.
     */
    public ArrayList<DynamicSubRepliesBean> data;
    /**
     * Footer state read in onBindViewHolder: 0 end, 1 loading more, 2 no connection, 3 hidden; any
     * other value leaves the footer as it was.
     */
    private int footerState;
    private OnItemClickListener mOnItemClickListener;
    public Context context;
    /**
     * When true, a placeholder row 0 (a bean with uid 0) shows the no-connect views instead of
     * hiding them.
     */
    public boolean mCommitLoadEnd;

    public FloorPostAdapter(Context context, ArrayList<DynamicSubRepliesBean> data) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer; with a null list the count is 0, so no position reaches
        // this check.
        return position == getItemCount() - 1 ? FOOTER : super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer, e.g. 5 replies give 6 rows; a null list gives 0 rows and
        // no footer, while an empty list gives only the footer.
        int i = data == null ? 0 : data.size() + 1;
        return i;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == FOOTER) {
            // The footer takes the listener held at creation time, so setOnItemClickListener must
            // run before rows are created for it to reach them.
            viewHolder = new BaseFooterViewHolder(context, LayoutInflater.from(parent.getContext()).inflate(R.layout.yb_sdk_currency_view_footer, parent, false), mOnItemClickListener);
        } else {
            View contentView;
            contentView = LayoutInflater.from(context).inflate(R.layout.yb_sdk_base_item_dynamic_post, null);
            viewHolder = new BaseDynamicPostItemViewHolder(contentView, context, mOnItemClickListener);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BaseDynamicPostItemViewHolder) {
            BaseDynamicPostItemViewHolder itemViewHolder = (BaseDynamicPostItemViewHolder) holder;
            // Only positions below data.size() reach here, since the footer takes the last
            // position.
            final DynamicSubRepliesBean floorCommit = data.get(position);
            // Recycled holders are reused at any position, so the header is shown on row 0 and
            // hidden everywhere else on each bind.
            itemViewHolder.headerMain.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            if (position == 0) {
                itemViewHolder.headerBarDes.setContent(floorCommit.header.feed.content);
                if (itemViewHolder.headerAvatar != null) {
                    // The tag holds the last URL loaded into this view; with no tag yet, a space
                    // is compared instead, so any real URL triggers a load.
                    String tag = " ";
                    if (itemViewHolder.headerAvatar.getTag() != null) {
                        tag = (String) itemViewHolder.headerAvatar.getTag();
                    }
                    if (!tag.equals(floorCommit.header.comment.avatar)) {
                        itemViewHolder.headerAvatar.setImageURI(Uri.parse(floorCommit.header.comment.avatar));
                        itemViewHolder.headerAvatar.setTag(floorCommit.header.comment.avatar);
                    }
                }
                itemViewHolder.headerName.setText(floorCommit.header.comment.nickName);
                itemViewHolder.headerDes.setContent(floorCommit.header.comment.content);
                itemViewHolder.headerTime.setText(floorCommit.header.comment.createdAt);
                // sex 0 hides the icon; 1 picks one drawable and any other non-zero value picks
                // the other.
                itemViewHolder.headerSex.setVisibility(floorCommit.header.comment.sex == 0 ? View.GONE : View.VISIBLE);
                itemViewHolder.headerSex.setImageResource(floorCommit.header.comment.sex == 1 ? R.drawable.yb_sdk_find_sex_y : R.drawable.yb_sdk_find_sex_x);
                itemViewHolder.headerLikeIcon.setImageResource(!floorCommit.header.comment.isLiked ? R.drawable.yb_sdk_find_like_normal : R.drawable.yb_sdk_find_like_pressed);
                itemViewHolder.headerLikeNum.setTextColor(!floorCommit.header.comment.isLiked ? Color.rgb(0x99, 0x99, 0x99) : Color.rgb(0xff, 0x77, 0x00));
                String likenum;
                // Like text: 0 shows a label instead of a number; above 10000 it is scaled to one
                // decimal with a ten-thousand suffix, e.g. 12345 / 10000.0 = 1.2345 gives "1.2万",
                // while 10000 itself stays "10000".
                if (floorCommit.header.comment.likes == 0) {
                    likenum = "点赞";
                } else if (floorCommit.header.comment.likes > 10000) {
                    likenum = String.format("%.1f", floorCommit.header.comment.likes / 10000.0) + "万";
                } else {
                    likenum = floorCommit.header.comment.likes + "";
                }
                itemViewHolder.headerLikeNum.setText(likenum);
                // Only the first image is shown and previewed; imglist must be non-null here.
                itemViewHolder.headerImage.setVisibility(floorCommit.header.comment.imglist.size() > 0 ? View.VISIBLE : View.GONE);
                if (floorCommit.header.comment.imglist.size() > 0) {
                    if (itemViewHolder.headerImage != null) {
                        String tag = " ";
                        if (itemViewHolder.headerImage.getTag() != null) {
                            tag = (String) itemViewHolder.headerImage.getTag();
                        }
                        if (!tag.equals(floorCommit.header.comment.imglist.get(0).url)) {
                            itemViewHolder.headerImage.setImageURI(Uri.parse(floorCommit.header.comment.imglist.get(0).url));
                            itemViewHolder.headerImage.setTag(floorCommit.header.comment.imglist.get(0).url);
                        }
                        // The listener is attached again on every bind, so it captures this bind's
                        // bean rather than one from an earlier use of the holder.
                        itemViewHolder.headerImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String[] url = {floorCommit.header.comment.imglist.get(0).url};
                                ImagePreviewDialog imagePreviewDialog = new ImagePreviewDialog(context, R.style.SplashScreen_Fullscreen, url, 0);
                                imagePreviewDialog.show();
                            }
                        });
                    }
                }
                itemViewHolder.headerCommitNum.setText(floorCommit.header.comment.commentReplies + "条评论");
                // A row 0 bean with uid 0 carries only the header and no reply, so the reply views
                // are hidden and the no-connect view follows mCommitLoadEnd.
                if (floorCommit.uid == 0) {
                    itemViewHolder.item.setVisibility(View.GONE);
                    itemViewHolder.line.setVisibility(View.GONE);
                    itemViewHolder.noConnect.setVisibility(mCommitLoadEnd ? View.VISIBLE : View.GONE);
                    itemViewHolder.noConnectImg.setVisibility(mCommitLoadEnd ? View.VISIBLE : View.GONE);
                } else {
                    itemViewHolder.item.setVisibility(View.VISIBLE);
                    itemViewHolder.noConnect.setVisibility(View.GONE);
                    // The more button is shown only for the logged-in user's own reply; when
                    // nobody is logged in, its visibility is not set here.
                    if (LoginUser.isLogin(context)) {
                        itemViewHolder.itemMore.setVisibility(floorCommit.uid == LoginUser.getLoginUser(context).uid ? View.VISIBLE : View.GONE);
                    }
                    if (floorCommit.avatar != null) {
                        itemViewHolder.avatar.setImageURI(Uri.parse(floorCommit.avatar));
                    }
                    itemViewHolder.name.setText(floorCommit.nickname);
                    if (floorCommit.dstRid == 0) {
                        itemViewHolder.content.setContent(floorCommit.content);
                    } else {
                        // A non-zero dstRid marks a reply to another user, so that user's uid and
                        // nickname are prefixed in a fixed highlight color.
                        itemViewHolder.content.setReplyContent(new ReplyUser(floorCommit.dstUid + "", floorCommit.dstNickname, Color.parseColor("#fb7022")), floorCommit.content);
                    }
                    itemViewHolder.time.setText(floorCommit.createdAt);
                }
            } else {
                // Rows after 0 carry a reply only, so the item is always shown and the no-connect
                // view hidden.
                if (LoginUser.isLogin(context)) {
                    itemViewHolder.itemMore.setVisibility(floorCommit.uid == LoginUser.getLoginUser(context).uid ? View.VISIBLE : View.GONE);
                }
                itemViewHolder.item.setVisibility(View.VISIBLE);
                itemViewHolder.noConnect.setVisibility(View.GONE);
                if (itemViewHolder.avatar != null && floorCommit.avatar != null) {
                    String tag = " ";
                    if (itemViewHolder.avatar.getTag() != null) {
                        tag = (String) itemViewHolder.avatar.getTag();
                    }
                    if (!tag.equals(floorCommit.avatar)) {
                        itemViewHolder.avatar.setImageURI(Uri.parse(floorCommit.avatar));
                        itemViewHolder.avatar.setTag(floorCommit.avatar);
                    }
                }
                itemViewHolder.name.setText(floorCommit.nickname);
                if (floorCommit.dstRid == 0) {
                    itemViewHolder.content.setContent(floorCommit.content);
                } else {
                    itemViewHolder.content.setReplyContent(new ReplyUser(floorCommit.dstUid + "", floorCommit.dstNickname, Color.parseColor("#fb7022")), floorCommit.content);
                }
                itemViewHolder.time.setText(floorCommit.createdAt);
            }

        } else if (holder instanceof BaseFooterViewHolder) {
            BaseFooterViewHolder viewHolder = (BaseFooterViewHolder) holder;
            // A count of 1 means only the footer exists (empty list), so it is hidden whatever the
            // state.
            if (getItemCount() > 1) {
                if (footerState == 0) {
                    viewHolder.endLoadMore();
                } else if (footerState == 1) {
                    viewHolder.showLoadMore();
                } else if (footerState == 2) {
                    viewHolder.showNoConnect();

                } else if (footerState == 3) {
                    viewHolder.hideLoadMore();
                }
            } else {
                viewHolder.hideLoadMore();
            }
        }
    }

    /**
     * Rebinds every row, not only the footer; header images still skip reloading because their
     * tags match.
     */
    public void setLoadState(int state) {
        this.footerState = state;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

}
