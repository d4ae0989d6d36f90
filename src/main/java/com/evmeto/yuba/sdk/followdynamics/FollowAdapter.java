/*
 * A RecyclerView adapter that shows follow-feed entries, using BaseItemViewHolder for each entry
 * in data plus one BaseFooterViewHolder that always comes last. getItemCount reserves one extra
 * slot, getItemViewType marks that last slot as FOOTER, and onCreateViewHolder and
 * onBindViewHolder branch on that type or holder class. Each entry can be a plain dynamic, a post
 * (type 1), or a forward with a sourceFeed, and it can carry video (subType 2 to 4) or images
 * (subType 1). Several views remember the feedId they last showed in their tag, so a rebind of the
 * same entry skips reloading content. footerState is set through setLoadState and is only read
 * when the footer is bound.
 */
package com.evmeto.yuba.sdk.followdynamics;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.yuba.R;
import com.evmeto.yuba.bean.BasePostNews;
import com.evmeto.yuba.bean.LoginUser;
import com.evmeto.yuba.sdk.baseholders.BaseFooterViewHolder;
import com.evmeto.yuba.sdk.baseholders.BaseItemViewHolder;
import com.evmeto.yuba.sdk.baseholders.OnItemClickListener;
import com.evtaria.content.utils.SpannableConvertUtil;

import java.util.ArrayList;

public class FollowAdapter extends RecyclerView.Adapter {
    /**
     * View type returned for the last position. Every other position reports the default type from
     * super, so the two types never overlap.
     */
    private static final int FOOTER = 3;
    public ArrayList<BasePostNews.BasePostNew> data;
    public Context context;
    private OnItemClickListener mOnItemClickListener;
    /**
     * 0 ends load-more, 1 shows loading and 2 shows the no-connection footer. Any other value
     * leaves the footer as it was.
     */
    private int footerState;
    /**
     * 0 shows the floating bar with the logged-in user's avatar on the first entry. 1 turns on the
     * stick tag for entries whose isTop is 1.
     */
    private int mType;

    public FollowAdapter(Context context, ArrayList<BasePostNews.BasePostNew> data, int type) {
        this.data = data;
        this.context = context;
        mType = type;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders are recycled, so every visibility is set in both directions here; otherwise a
        // view hidden for one entry would stay hidden for the next entry bound to the same holder.
        if (holder instanceof BaseItemViewHolder) {
            final BaseItemViewHolder itemHolder = (BaseItemViewHolder) holder;
            BasePostNews.BasePostNew bpn = data.get(position);

            //处理动态详情头部
            if (position == 0) {
                // On the first entry, only type 0 shows the bar. Every later position always hides
                // it.
                if (mType == 0) {
                    itemHolder.floatBar.setVisibility(View.VISIBLE);
                    itemHolder.floatAvatar.setImageURI(Uri.parse(LoginUser.getLoginUser(context).avatarMiddle));
                } else {
                    itemHolder.floatBar.setVisibility(View.GONE);
                }
            } else {
                itemHolder.floatBar.setVisibility(View.GONE);
            }
            if (itemHolder.avatar != null) {
                //图片加载优化：tag 与 feedId 相同时不重复加载
                if (!(itemHolder.avatar.getTag() == null ? " " : (String) itemHolder.avatar.getTag()).equals(bpn.feedId)) {
                    itemHolder.avatar.setImageURI(bpn.avatar);
                    itemHolder.avatar.setTag(bpn.feedId);
                }
            }
            // Counts above 10000 are divided by 10000 and shown with one decimal, so 12345 views
            // becomes "1.2" plus the unit suffix; 10000 itself is shown as the plain number.
            itemHolder.views.setText(bpn.views > 10000 ? String.format("%.1f", (double) bpn.views / 10000) + "万人阅读" : bpn.views + "人阅读");
            itemHolder.name.setText(bpn.nickName);
            // Like, share and comment counts share one rule: zero shows the action label instead
            // of a number, counts above 10000 use the one-decimal scaled form, and the rest print
            // as is.
            itemHolder.likeNum.setText(bpn.likes == 0 ? "点赞" : bpn.likes > 10000 ? String.format("%.1f", (double) bpn.likes / 10000) + "万" : bpn.likes + "");
            itemHolder.shareNum.setText(bpn.reposts == 0 ? "转发" : bpn.reposts > 10000 ? String.format("%.1f", (double) bpn.reposts / 10000) + "万" : bpn.reposts + "");
            itemHolder.commNum.setText(bpn.comments == 0 ? "评论" : bpn.comments > 10000 ? String.format("%.1f", (double) bpn.comments / 10000) + "万" : bpn.comments + "");

            // Sex 0 hides the icon. Value 1 picks one drawable and any other non-zero value picks
            // the other.
            itemHolder.sex.setVisibility(bpn.sex == 0 ? View.GONE : View.VISIBLE);
            itemHolder.sex.setImageResource(bpn.sex == 1 ? R.drawable.yb_sdk_find_sex_y : R.drawable.yb_sdk_find_sex_x);
            itemHolder.likeIcon.setImageResource(!bpn.isLiked ? R.drawable.yb_sdk_find_like_normal : R.drawable.yb_sdk_find_like_pressed);
            itemHolder.likeNum.setTextColor(!bpn.isLiked ? Color.rgb(0x99, 0x99, 0x99) : Color.rgb(0xff, 0x77, 0x00));
            itemHolder.time.setText(TextUtils.isEmpty(bpn.createdAt) ? "" : bpn.createdAt);
            // Posts (type 1) show a title and body. Every other type shows the dynamic text
            // instead.
            if (bpn.type != 1) {
                itemHolder.postTitle.setVisibility(View.GONE);
                itemHolder.postContent.setVisibility(View.GONE);
                itemHolder.dynamicContent.setVisibility(View.VISIBLE);
            } else {
                itemHolder.postTitle.setVisibility(View.VISIBLE);
                itemHolder.postContent.setVisibility(View.VISIBLE);
                itemHolder.dynamicContent.setVisibility(View.GONE);
            }
            if (bpn.resContent != null && itemHolder.dynamicContent != null) {
                // The stick and lucky-draw tags must be set before setContent, because the content
                // is only rebuilt when the tag shows a different feedId. The lucky-draw tag is on
                // for type 3.
                if (!(itemHolder.dynamicContent.getTag() == null ? " " : (String) itemHolder.dynamicContent.getTag()).equals(bpn.feedId)) {
                    if (mType == 1) {
                        itemHolder.dynamicContent.setStickTagEnable(bpn.isTop == 1);
                    }
                    itemHolder.dynamicContent.setLuckyDrawTagEnable(bpn.type == 3);
                    itemHolder.dynamicContent.setContent(bpn.resContent);
                    itemHolder.dynamicContent.setTag(bpn.feedId);
                }
            }
            // This overrides the visibility set above: the dynamic text shows only for non-post
            // entries whose content is non-empty.
            itemHolder.dynamicContent.setVisibility(bpn.content.length() != 0 && bpn.type != 1 ? View.VISIBLE : View.GONE);

            if (bpn.post != null) {
                if (itemHolder.postContent != null) {
                    // This is gated on postContent's tag alone, so the title is refreshed together
                    // with the body and is never refreshed on its own.
                    if (!(itemHolder.postContent.getTag() == null ? " " : (String) itemHolder.postContent.getTag()).equals(bpn.feedId)) {
                        itemHolder.postContent.setContent(bpn.post.resContent);
                        if (mType == 1) {
                            itemHolder.postTitle.setStickTagEnable(bpn.isTop == 1);
                        }
                        itemHolder.postTitle.setVoteTagEnable(bpn.post.isVote);
                        itemHolder.postTitle.setContent(bpn.post.resTitle);
                        itemHolder.postContent.setTag(bpn.feedId);
                    }
                }
                // The visibility runs even when the cached content was reused, so an empty post
                // body is hidden on every bind.
                itemHolder.postContent.setVisibility(bpn.post.content.length() == 0 ? View.GONE : View.VISIBLE);
            } else {
                itemHolder.postContent.setVisibility(View.GONE);
            }
            // For a forward, a marker is chosen in this order: lottery when sourceFeed.type is 3,
            // otherwise vote when the forwarded post is a vote, otherwise none.
            if (bpn.sourceFeed != null) {
                String tip = "";
                if (bpn.sourceFeed.type == 3) tip = "【抽奖】";
                else if (bpn.sourceFeed.post != null && bpn.sourceFeed.post.isVote) {
                    tip = "【投票】";
                }
                // The relay text is a mention of the original author followed by " :" and the
                // marker. The body is the forwarded post's title when there is a post, otherwise
                // the forwarded feed's content.
                itemHolder.relayContent.setRelayText(SpannableConvertUtil.userMention(String.valueOf(bpn.sourceFeed.uid),
                        bpn.sourceFeed.nickName) + " :" + tip,
                        bpn.sourceFeed.post != null ? bpn.sourceFeed.post.resTitle : bpn.sourceFeed.resContent
                );
                itemHolder.relayContent.setVisibility(View.VISIBLE);
            } else {
                itemHolder.relayContent.setVisibility(View.GONE);
            }
            // Video subtypes use only the first video's thumbnail. Image subtype 1 builds two
            // parallel lists, and any other subtype clears the image view.
            if (bpn.subType == 2 || bpn.subType == 3 || bpn.subType == 4) {
                if (bpn.video != null && bpn.video.size() > 0) {
                    itemHolder.image.setVisibility(View.VISIBLE);
                    // The id always points at the post when one exists, with true as the last
                    // argument, and otherwise at the feed, with false. A forward's own source
                    // takes priority over the entry itself.
                    if (bpn.sourceFeed != null) {
                        //处理转发帖子事件
                        if (bpn.sourceFeed.post != null) {
                            String id = bpn.sourceFeed.post.postId;
                            itemHolder.image.setVideo(bpn.video.get(0).thumb, id, true);

                        } else {
                            String id = bpn.sourceFeed.feedId;
                            itemHolder.image.setVideo(bpn.video.get(0).thumb, id, false);

                        }
                    } else {
                        //自有的帖子或动态
                        if (bpn.post != null) {
                            String id = bpn.post.postId;
                            itemHolder.image.setVideo(bpn.video.get(0).thumb, id, true);

                        } else {
                            String id = bpn.feedId;
                            itemHolder.image.setVideo(bpn.video.get(0).thumb, id, false);

                        }
                    }
                    // The feedId tag is set after a video so the image-branch check below treats a
                    // later switch to images as a change.
                    itemHolder.image.setTag(bpn.feedId);

                }
            } else if (bpn.subType == 1) {
                ArrayList<String> surls = new ArrayList<>();
                for (int i = 0; i < bpn.imglist.size(); i++) {
                    // Images taller than they are wide get "t=vertical" appended to the address
                    // shown; the bean's own thumbUrl is left as it is.
                    String thumbUrl = bpn.imglist.get(i).thumbUrl;
                    if (bpn.imglist.get(i).size.h > bpn.imglist.get(i).size.w) {
                        thumbUrl = thumbUrl + "t=vertical";
                    }
                    surls.add(thumbUrl);
                }

                // This list has the same order and length as surls, so index i in both refers to
                // the same image.
                ArrayList<String> urls = new ArrayList<>();

                //获取真实url
                for (int i = 0; i < bpn.imglist.size(); i++) {
                    urls.add(bpn.imglist.get(i).url);
                }
                // An empty image list hides the view, but setImages still runs below with two
                // empty lists.
                itemHolder.image.setVisibility(bpn.imglist.size() == 0 ? View.GONE : View.VISIBLE);

                if (itemHolder.image != null) {
                    // Images are reloaded when the feedId differs or when the view has no
                    // children, so a cleared view is refilled even for the same entry.
                    if (!(itemHolder.image.getTag() == null ? " " : (String) itemHolder.image.getTag()).equals(bpn.feedId) || itemHolder.image.getChildCount() == 0) {
                        itemHolder.image.setImages(surls, urls);
                        itemHolder.image.setTag(bpn.feedId);
                    }
                }
            } else {
                // Clearing here makes the child count 0, so returning to an image entry with the
                // same feedId still reloads its images.
                itemHolder.image.clear();
                itemHolder.image.setVisibility(View.GONE);
            }
            if (bpn.sourceFeed != null) {
                // Forwards get the reply selector background. Other entries use color 0, which is
                // fully transparent.
                itemHolder.llReply.setBackground(context.getResources().getDrawable(R.drawable.yb_btn_reply_selector));
            } else {
                // Resetting matters because a recycled holder may have shown a forward before.
                itemHolder.llReply.setBackgroundColor(0);
            }
        } else if (holder instanceof BaseFooterViewHolder) {
            BaseFooterViewHolder footerViewHolder = (BaseFooterViewHolder) holder;
            // A count of 1 means data is empty and only the footer exists, so the footer hides
            // instead of showing any load state.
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

    /**
     * 上拉加载更多状态变化
     *
     * @param state
     */
    public void setLoadState(int state) {
        // A full rebind is needed because the footer reads footerState only when it is bound.
        footerState = state;
        notifyDataSetChanged();
    }

    /**
     * 获取item类型
     *
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // The footer is the last position, equal to data.size(). With null data the count is 0 and
        // no position reaches this check.
        if (position == getItemCount() - 1) {
            return FOOTER;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // One extra slot is added for the footer, so an empty list still has count 1.
        return data == null ? 0 : data.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder re;
        if (viewType == FOOTER) {
            // The footer is inflated against the parent without attaching, so the RecyclerView
            // supplies its layout params.
            re = new BaseFooterViewHolder(context, LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.yb_sdk_currency_view_footer, parent, false)
                    , mOnItemClickListener
            );
        } else {

            // Item views are inflated with a null parent, so the root layout parameters from the
            // XML are not applied against the RecyclerView.
            View inflate = LayoutInflater.from(context).inflate(R.layout.yb_sdk_base_item, null);
            re = new BaseItemViewHolder(inflate, context, mOnItemClickListener);
        }
        return re;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }


}
