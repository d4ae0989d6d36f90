/*
 * Shows a list of feed entries in a RecyclerView, with one footer row added after the data.
 * getItemCount adds one to the data size, getItemViewType marks the last position as FOOTER, and
 * onCreateViewHolder builds either a footer holder or an item holder, giving each one the click
 * listener held at that moment. onBindViewHolder fills an item row from the entry at the same
 * index. For the footer it reads footerState, which setLoadState writes before it asks for a full
 * rebind. isMine decides whether each item row shows its pull-down control.
 */
package com.evmeto.yuba.sdk.personalspaces.zonedynamics;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.yuba.R;
import com.evmeto.yuba.bean.BasePostNews;
import com.evmeto.yuba.sdk.baseholders.BaseFooterViewHolder;
import com.evmeto.yuba.sdk.baseholders.BaseItemViewHolder;
import com.evmeto.yuba.sdk.baseholders.OnItemClickListener;
import com.evtaria.content.utils.SpannableConvertUtil;

import java.util.ArrayList;

/**
 * Each position below data.size() maps straight to data.get(position), and the last position is
 * always the footer, so the data list holds only entries.
 */
class ZoneAdapter extends RecyclerView.Adapter {
    //想要显示的数据内容
    public ArrayList<BasePostNews.BasePostNew> data;
    //上下文
    public Context context;
    //尾部的int类型
    private static final int FOOTER = 3;
    //尾部的加载状态
    private int footerState;
    //点击监听事件
    private OnItemClickListener mOnItemClickListener;
    /**
     * Read on every item bind, so a change through setMine shows only after rows are bound again.
     */
    private boolean isMine;

    ZoneAdapter(Context context, ArrayList<BasePostNews.BasePostNew> arrayList) {
        this.data = arrayList;
        this.context = context;
    }

    public void setMine(boolean mine) {
        isMine = mine;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder Viewholder, int i) {
        //判断Viewholder类型
        if (Viewholder instanceof BaseItemViewHolder) {
            //如果是baseitemview就强转
            BaseItemViewHolder itemViewHolder = (BaseItemViewHolder) Viewholder;
            // Item holders only occur at positions below data.size(), because the last position is
            // always typed as FOOTER, so this index is in range.
            BasePostNews.BasePostNew mPostNew = data.get(i);
            itemViewHolder.pullDown.setVisibility(isMine ? View.VISIBLE : View.GONE);
            // The avatar reloads only when the view's tag differs from this feedId; an untagged
            // view compares a single space instead. A recycled holder that already shows the same
            // feed skips the reload.
            if (itemViewHolder.avatar != null && !(itemViewHolder.avatar.getTag() == null ? " " : itemViewHolder.avatar.getTag()).equals(mPostNew.feedId)) {
                itemViewHolder.avatar.setImageURI(mPostNew.avatar);
                itemViewHolder.avatar.setTag(mPostNew.feedId);
            }
            // Counts above 10000 are shown in units of 万 with one decimal: 12345 views gives
            // 1.2345, formatted as "1.2万人阅读". Exactly 10000 stays "10000人阅读".
            itemViewHolder.views.setText(mPostNew.views > 10000 ? String.format("%.1f", mPostNew.views / 10000.00) + "万人阅读" : mPostNew.views + "人阅读");
            itemViewHolder.name.setText(mPostNew.nickName);
            // Zero shows the action word instead of a number. The same 万 scaling applies to likes,
            // reposts and comments, e.g. 25600 likes becomes "2.6万".
            itemViewHolder.likeNum.setText(mPostNew.likes == 0 ? "点赞" : mPostNew.likes > 10000 ? String.format("%.1f", mPostNew.likes / 10000.00) + "万" : "" + mPostNew.likes);
            itemViewHolder.shareNum.setText(mPostNew.reposts == 0 ? "转发" : mPostNew.reposts > 10000 ? String.format("%.1f", mPostNew.reposts / 10000.00) + "万" : "" + mPostNew.reposts);
            itemViewHolder.commNum.setText(mPostNew.comments == 0 ? "评论" : mPostNew.comments > 10000 ? String.format("%.1f", mPostNew.comments / 10000.00) + "万" : "" + mPostNew.comments);
            // sex 0 hides the icon; 1 picks one drawable and any other nonzero value picks the
            // other.
            itemViewHolder.sex.setVisibility(mPostNew.sex == 0 ? View.GONE : View.VISIBLE);
            itemViewHolder.sex.setImageResource(mPostNew.sex == 1 ? R.drawable.yb_sdk_find_sex_y : R.drawable.yb_sdk_find_sex_x);
            itemViewHolder.likeIcon.setImageResource(!mPostNew.isLiked ? R.drawable.yb_sdk_find_like_normal : R.drawable.yb_sdk_find_like_pressed);
            itemViewHolder.likeNum.setTextColor(!mPostNew.isLiked ? Color.rgb(0x99, 0x99, 0x99) : Color.rgb(0xff, 0x77, 0));
            itemViewHolder.time.setText(TextUtils.isEmpty(mPostNew.createdAt) ? "" : mPostNew.createdAt);
            //type==1是主贴信息，主贴返回里面的内容为post的内容
            if (mPostNew.type!= 1) {
                itemViewHolder.postTitle.setVisibility(View.GONE);
                itemViewHolder.postContent.setVisibility(View.GONE);
                itemViewHolder.dynamicContent.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.postTitle.setVisibility(View.VISIBLE);
                itemViewHolder.postContent.setVisibility(View.VISIBLE);
                itemViewHolder.dynamicContent.setVisibility(View.GONE);
            }

            // isTop 1 turns on the stick tag and type 3 turns on the lottery tag before the rich
            // content is set.
            if (mPostNew.resContent != null && itemViewHolder.dynamicContent != null) {
                //判断是否显示置顶标签,isTop === 1,置顶
                itemViewHolder.dynamicContent.setStickTagEnable(mPostNew.isTop == 1 ? true : false);
                //判断是否显示抽奖标签,type === 3,抽奖
                itemViewHolder.dynamicContent.setLuckyDrawTagEnable(mPostNew.type == 3 ? true : false);
                //添加你要给Content上显示的富文本内容
                itemViewHolder.dynamicContent.setContent(mPostNew.resContent);
            }
            // Final visibility for dynamicContent: shown only when content is non-empty and type
            // is not 1. content is dereferenced with no null check, so it is expected to be
            // non-null.
            itemViewHolder.dynamicContent.setVisibility(mPostNew.content.length() != 0 && mPostNew.type != 1 ? View.VISIBLE : View.GONE);

            // The post title takes the stick tag from the entry's isTop and the vote tag from the
            // post itself. postContent visibility then follows whether post.content is empty.
            if (mPostNew.post != null) {
                if (itemViewHolder.postContent != null ) {
                    itemViewHolder.postContent.setContent(mPostNew.post.resContent);
                    itemViewHolder.postTitle.setStickTagEnable(mPostNew.isTop == 1 ? true : false);
                    itemViewHolder.postTitle.setVoteTagEnable(mPostNew.post.isVote);
                    itemViewHolder.postTitle.setContent(mPostNew.post.resTitle);
                }
                itemViewHolder.postContent.setVisibility(mPostNew.post.content.length() == 0 ? View.GONE : View.VISIBLE);
            } else {
                itemViewHolder.postContent.setVisibility(View.GONE);
            }

            // For a repost, relayContent gets the source author's name from SpannableConvertUtil,
            // then " :" and a tag. A type 3 source gets the lottery tag, a source whose post is a
            // vote gets the vote tag, and others get none. The body is the source post's title if
            // it has a post, otherwise the source's own rich content.
            if(mPostNew.sourceFeed != null){
                String tag = "";
                if(mPostNew.sourceFeed.type == 3){
                    tag = "【抽奖】";
                }else{
                    if(mPostNew.sourceFeed.post != null){
                        tag = mPostNew.sourceFeed.post.isVote ? "【投票】" : "";
                    }
                }
                itemViewHolder.relayContent.setPrefixedContent(String.valueOf(SpannableConvertUtil.buildUserText( String.valueOf(mPostNew.sourceFeed.uid),mPostNew.sourceFeed.nickName)) + " :" + tag,
                        mPostNew.sourceFeed.post!= null ? mPostNew.sourceFeed.post.resTitle : mPostNew.sourceFeed.resContent );
                itemViewHolder.relayContent.setVisibility(View.VISIBLE);
            }else{
                itemViewHolder.relayContent.setVisibility(View.GONE);
            }

            // subTypes 2, 3 and 4 show the first video's thumbnail. The id comes from the source
            // feed for reposts and from this entry otherwise. A post id is passed with true and is
            // preferred over a feed id, which is passed with false.
            if (mPostNew.subType == 2 || mPostNew.subType == 3||mPostNew.subType == 4) {
                if (mPostNew.video != null && mPostNew.video.size() > 0) {
                    itemViewHolder.image.setVisibility(View.VISIBLE);
                    if(mPostNew.sourceFeed != null){
                        if(mPostNew.sourceFeed.post != null){
                            String postId = mPostNew.sourceFeed.post.postId;
                            itemViewHolder.image.setVideo(mPostNew.video.get(0).thumb, postId, true);
                        }else{
                            String feedId = mPostNew.sourceFeed.feedId;
                            itemViewHolder.image.setVideo(mPostNew.video.get(0).thumb, feedId, false);
                        }
                    }else{
                        if(mPostNew.post != null){
                            String postId = mPostNew.post.postId;
                            itemViewHolder.image.setVideo(mPostNew.video.get(0).thumb, postId, true);
                        }else{
                            String feedId = mPostNew.feedId;
                            itemViewHolder.image.setVideo(mPostNew.video.get(0).thumb, feedId, false);
                        }

                    }
                    itemViewHolder.image.setTag(mPostNew.feedId);
                }
            } else if (mPostNew.subType == 1) {
                // Thumbnails taller than wide get "t=vertical" added to the end of their URL
                // string. A second list keeps the full-size URLs in the same order, so index j
                // matches in both lists.
                ArrayList<String> stringList = new ArrayList<String>();
                for (int j = 0; j < mPostNew.imglist.size(); j++) {
                    String thumbUrl = mPostNew.imglist.get(j).thumbUrl;
                    if (mPostNew.imglist.get(j).size.h > mPostNew.imglist.get(j).size.w) {
                        thumbUrl += "t=vertical";
                    }
                    stringList.add(thumbUrl);
                }
                ArrayList<String> urllist = new ArrayList<String>();
                for (int j = 0; j < mPostNew.imglist.size(); j++) {
                    urllist.add(mPostNew.imglist.get(j).url);
                }

                itemViewHolder.image.setVisibility(mPostNew.imglist.size() != 0 ? View.VISIBLE : View.GONE);
                // Images are set again only when the tag differs from feedId or the view has no
                // children, so binding the same feed again keeps its existing image views.
                if (itemViewHolder.image != null &&
                        (!(itemViewHolder.image.getTag() == null ? " " : itemViewHolder.image.getTag()).equals(mPostNew.feedId) ||
                                itemViewHolder.image.getChildCount() == 0)) {
                    itemViewHolder.image.setImages(stringList, urllist);
                    itemViewHolder.image.setTag(mPostNew.feedId);
                }
            }else{
                // Any subType other than 1 to 4 clears and hides the image area.
                itemViewHolder.image.clear();
                itemViewHolder.image.setVisibility(View.GONE);
            }
            if (mPostNew.sourceFeed!= null) {
                // Reposted entries get a selector background on llReply; others get color 0, which
                // is fully transparent.
                itemViewHolder.llReply.setBackground(context.getResources().getDrawable(R.drawable.yb_btn_reply_selector));
            } else {
                itemViewHolder.llReply.setBackgroundColor(0);
            }
        } else if (Viewholder instanceof BaseFooterViewHolder) {
            //强转
            BaseFooterViewHolder footerHolder = (BaseFooterViewHolder) Viewholder;
            //有数据时按加载状态显示页脚
            if (getItemCount() > 1) {
                // footerState 0 ends load-more, 1 shows loading and 2 shows no-connection. Other
                // values leave the footer as it was. The footer is hidden when it is the only row.
                if (footerState == 0) {
                    footerHolder.endLoadMore();
                }
                else if (footerState == 1) {
                    footerHolder.showLoadMore();
                } else if (footerState == 2) {
                    footerHolder.showNoConnect();
                }
            }
            //只有页脚时隐藏加载更多
            else {
                footerHolder.hideLoadMore();
            }
        }
    }


    /**
     * 设置页脚的加载状态
     */
    void setLoadState(int loadState) {
        //刷新的值
        footerState = loadState;
        //刷新
        notifyDataSetChanged();
    }
    /**
     * The last position returns FOOTER (3). Other positions fall back to RecyclerView's default
     * type, 0, so they never collide with the footer.
     */
    @Override
    public int getItemViewType(int position) {
        int itemType = -1;
        //如果是最后一行，用最后的布局
        if (position == getItemCount() - 1) {
            itemType = FOOTER;
        } else {
            itemType = super.getItemViewType(position);
        }
        return itemType;
    }

    /**
     * 返回的item个数
     */
    @Override
    public int getItemCount() {
        //数据条数加上页脚
        return data == null ? 0 : data.size() + 1;
    }

    /**
     * 判断是哪个Viewholder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        //如果是FOOTER就创建页脚
        RecyclerView.ViewHolder holder = null;
        // The footer is inflated against its parent with attachToRoot false; item rows below are
        // inflated with no parent.
        if (i == FOOTER) {
            View view;
            //获取最后一个footer布局
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.yb_sdk_currency_view_footer, viewGroup, false);
            //创建footer的viewholder
            holder = new
                    BaseFooterViewHolder(context, view, mOnItemClickListener);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.yb_sdk_base_item, null);
            //里面是其他的baseitem的布局
            holder = new BaseItemViewHolder(view, context, mOnItemClickListener);
        }
        return holder;
    }

    /**
     * 设置条目点击监听器
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        // onCreateViewHolder passes the current value into each new holder, so only holders
        // created after this call get the listener.
        this.mOnItemClickListener = mOnItemClickListener;
    }


}
