/*
 * Binds the discovery feed list into a RecyclerView: every data element becomes a
 * BaseItemViewHolder row, and one extra footer row is appended after them whenever data is
 * non-null. Binding fills author info, counters, follow state, text content, a repost header and a
 * MediaArea for video or images, choosing what is shown from the item's type, subType, post and
 * sourceFeed fields. Several views carry the item's feedId as a tag so that rebinding a recycled
 * holder to the same item skips reloading its avatar, text or images. setLoadState changes the
 * footer mode and rebinds the whole list.
 */
package com.evmeto.yuba.sdk.findpages;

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
 * 发现页面的数据的适配器
 */
public class FindAdapter extends RecyclerView.Adapter {

    private OnItemClickListener mOnItemClickListener;

    //动态数据
    public ArrayList<BasePostNews.BasePostNew> data;

    public Context context;

    /**
     * Compared with 1 in binding: in that mode only the first row shows its hotTime view.
     */
    private int mFragmentType;//标识是否是最热页面的发现

    /**
     * View type of the last position; every other position gets the superclass default type, 0.
     */
    private static final int FOOTER = 3; //底部视图

    /**
     * Footer mode read when the footer binds: 0 end of list, 1 loading, 2 connection error; other
     * values leave the footer as it was.
     */
    private int mFooterState;

    public FindAdapter(Context context,ArrayList<BasePostNews.BasePostNew> data,int type){
        this.data = data;
        this.context = context;
        this.mFragmentType = type;
    }

    public ArrayList<BasePostNews.BasePostNew> getData(){
        return this.data;
    }

    public int getSize(){
        return this.data.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BaseItemViewHolder){
            BaseItemViewHolder mViewHolder = (BaseItemViewHolder)holder;

            BasePostNews.BasePostNew mItem = data.get(position);

            if(mFragmentType == 1){
                mViewHolder.hotTime.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            }

            //设置头像
            if(mViewHolder.avatar != null){

                // A holder with no tag gets a blank placeholder so the comparison below fails and
                // the avatar loads; when the tag already equals this feedId the image request is
                // skipped.
                String mUserAvatar = mViewHolder.avatar.getTag() == null ? " " : (String) mViewHolder.avatar.getTag();

                if (!mUserAvatar.equals(mItem.feedId)){
                    mViewHolder.avatar.setImageURI(mItem.avatar);
                    mViewHolder.avatar.setTag(mItem.feedId);
                }
            }

            //设置浏览量
            String views = mItem.views > 10000 ? (String.format("%.1f",Double.valueOf(mItem.views / 10000.0))+"万人阅读") : mItem.views+"人阅读";
            // Counts above 10000 are shown in units of ten thousand with one decimal, e.g. 12345
            // views becomes "1.2万人阅读", while exactly 10000 stays "10000人阅读". The like, repost and
            // comment counts below follow the same rule but show a plain label such as "点赞" when
            // zero.
            mViewHolder.views.setText(views);


            //设置用户名
            mViewHolder.name.setText(mItem.nickName);

            //点赞数目
            String likeNum = mItem.likes == 0 ? "点赞" :(mItem.likes > 10000 ? String.format("%.1f",Double.valueOf(mItem.likes / 10000.0))+"万" : (mItem.likes + ""));
            mViewHolder.likeNum.setText(likeNum);

            //分享数目
            String shareNum = mItem.reposts == 0 ? "转发" :(mItem.reposts > 10000 ? String.format("%.1f",Double.valueOf(mItem.reposts / 10000.0))+"万" : (mItem.reposts + ""));
            mViewHolder.shareNum.setText(shareNum);


            //评论数目
            String comment = mItem.comments == 0 ? "评论" :(mItem.comments > 10000 ? String.format("%.1f",Double.valueOf(mItem.comments / 10000.0))+"万" : (mItem.comments + ""));
            mViewHolder.commNum.setText(comment);

            // sex 0 hides the icon; 1 picks one drawable and any other non-zero value the other.
            mViewHolder.sex.setVisibility(mItem.sex == 0 ? View.GONE : View.VISIBLE);
            mViewHolder.sex.setImageResource(mItem.sex == 1 ? R.drawable.yb_sdk_find_sex_y : R.drawable.yb_sdk_find_sex_x);

            mViewHolder.likeIcon.setImageResource(!mItem.isLiked ? R.drawable.yb_sdk_find_like_normal : R.drawable.yb_sdk_find_like_pressed);
            mViewHolder.likeNum.setTextColor(!mItem.isLiked ? Color.rgb(153, 153, 153) : Color.rgb(255, 119, 0));

            String time = TextUtils.isEmpty(mItem.createdAt) ? "" : mItem.createdAt;
            mViewHolder.time.setText(time);

            //关注栏
            if(mItem.isFollowed == 1 || mItem.isFollowed == 2){
                // isFollowed 1 or 2 hides the bar, 0 shows the add icon with "关注", 3 shows the
                // yb_sdk_find_right icon with "已关注", and -1 shows only the progress bar; any other
                // value changes nothing, so the bar keeps the previous bind's state.
                mViewHolder.followBar.setVisibility(View.GONE);
            }else if(mItem.isFollowed == 0){//未关注
                mViewHolder.followBar.setVisibility(View.VISIBLE);
                mViewHolder.followIcon.setImageResource(R.drawable.yb_sdk_find_add);
                mViewHolder.followIcon.setVisibility(View.VISIBLE);
                mViewHolder.followBarDes.setVisibility(View.VISIBLE);
                mViewHolder.followProgressBar.setVisibility(View.GONE);
                mViewHolder.followBarDes.setText("关注");
                mViewHolder.followBarDes.setTextColor(Color.rgb(255, 119, 0));
            }else if(mItem.isFollowed == 3){//已关注
                mViewHolder.followBar.setVisibility(View.VISIBLE);
                mViewHolder.followProgressBar.setVisibility(View.GONE);
                mViewHolder.followIcon.setVisibility(View.VISIBLE);
                mViewHolder.followBarDes.setVisibility(View.VISIBLE);
                mViewHolder.followIcon.setImageResource(R.drawable.yb_sdk_find_right);
                mViewHolder.followBarDes.setText("已关注");
                mViewHolder.followBarDes.setTextColor(Color.rgb(153, 153, 153));
            }else if(mItem.isFollowed == -1){//关注请求中

                mViewHolder.followBar.setVisibility(View.VISIBLE);
                mViewHolder.followProgressBar.setVisibility(View.VISIBLE);
                mViewHolder.followIcon.setVisibility(View.GONE);
                mViewHolder.followBarDes.setVisibility(View.GONE);
            }

            if(mItem.type != 1){//动态
                // type 1 marks a post, which shows title and content views; every other type shows
                // the dynamic content view instead.
                mViewHolder.postTitle.setVisibility(View.GONE);
                mViewHolder.postContent.setVisibility(View.GONE);
                mViewHolder.dynamicContent.setVisibility(View.VISIBLE);
            }else{//贴子
                mViewHolder.postTitle.setVisibility(View.VISIBLE);
                mViewHolder.postContent.setVisibility(View.VISIBLE);
                mViewHolder.dynamicContent.setVisibility(View.GONE);
            }

            //内容区
            if(mItem.resContent != null && mViewHolder.dynamicContent != null){
                // Same feedId tag check as the avatar: the text is re-parsed only when the holder
                // last showed a different item; type 3 turns on the lucky-draw tag.
                String dynamicId = mViewHolder.dynamicContent.getTag() == null ? " " : (String) mViewHolder.dynamicContent.getTag();

                if (!dynamicId.equals(mItem.feedId)){

                    mViewHolder.dynamicContent.setLuckyDrawTagEnable(mItem.type == 3);
                    mViewHolder.dynamicContent.setContent(mItem.resContent);
                    mViewHolder.dynamicContent.setTag(mItem.feedId);
                }
            }

            // Overrides the visibility chosen above: dynamic content is also hidden when the
            // item's plain content is empty, so content must not be null here.
            mViewHolder.dynamicContent.setVisibility(mItem.content.length() == 0 || mItem.type == 1 ? View.GONE : View.VISIBLE);

            //贴子详情
            if(mItem.post != null){
                if(mViewHolder.postContent != null){

                    // The post content view carries its own feedId tag, separate from the dynamic
                    // content tag, so both can be cached on one holder.
                    String postId = mViewHolder.postContent.getTag() == null ? " " : (String) mViewHolder.postContent.getTag();

                    if (!postId.equals(mItem.feedId)){
                        mViewHolder.postContent.setContent(mItem.post.resContent);
                        mViewHolder.postTitle.setVoteTagEnable(mItem.post.isVote);
                        mViewHolder.postTitle.setContent(mItem.post.resTitle);
                        mViewHolder.postContent.setTag(mItem.feedId);
                    }
                }
                // Visibility is recomputed on every bind, even when the tag check skipped
                // reloading, since it depends only on the post's content length.
                mViewHolder.postContent.setVisibility(mItem.post.content.length() == 0 ? View.GONE : View.VISIBLE);
            }else{
                mViewHolder.postContent.setVisibility(View.GONE);
            }


            if (mItem.sourceFeed != null){
                //添加转发的头部
                StringBuilder sb = new StringBuilder();

                // A source feed of type 3 gets the lucky-draw marker, otherwise a source post that
                // is a vote gets the vote marker, else none; the body is the source post's title
                // when it has a post, else the source's parsed content.
                if (mItem.sourceFeed.type == 3){

                    sb.append("【抽奖】");

                } else if (mItem.sourceFeed.post != null && mItem.sourceFeed.post.isVote){

                    sb.append("【投票】");
                }
                //将字符串作为头部显示出来( {nickname}:【抽奖】测试内容 转发的这种格式)
                mViewHolder.relayContent
                        .setContent(SpannableConvertUtil.userMention(mItem.sourceFeed.uid + "",mItem.sourceFeed.nickName) + " :" + sb.toString(),
                                mItem.sourceFeed.post != null ? mItem.sourceFeed.post.resTitle : mItem.sourceFeed.resContent);
                mViewHolder.relayContent.setVisibility(View.VISIBLE);
            }else{
                mViewHolder.relayContent.setVisibility(View.GONE);
            }

            // Blank default so the image tag comparison fails when the MediaArea has no tag yet.
            String imgId = " ";
            //设置局部图片显示  如果没有图片的显示消失掉
            if (mItem.subType == 2 || mItem.subType == 3 ||
                    mItem.subType == 4){

                // subTypes 2, 3 and 4 show only the first video's thumbnail; with a null or empty
                // video list the MediaArea is left as the previous bind left it.
                if (mItem.video != null && mItem.video.size() > 0){
                    mViewHolder.image.setVisibility(View.VISIBLE);

                    // A repost's video opens the source post (isPost true), else the source feed;
                    // a non-repost opens its own post, else its own feed.
                    if(mItem.sourceFeed != null ){
                        if(mItem.sourceFeed.post != null){
                            imgId = mItem.sourceFeed.post.postId;
                            mViewHolder.image.setVideo(mItem.video.get(0).thumb,imgId,true);


                        }else{
                            imgId = mItem.sourceFeed.feedId;
                            mViewHolder.image.setVideo(mItem.video.get(0).thumb,imgId,false);

                        }
                    }else{
                        if(mItem.post != null){
                            imgId = mItem.post.postId;

                            mViewHolder.image.setVideo(mItem.video.get(0).thumb,imgId,true);

                        }else{
                            imgId = mItem.feedId;

                            mViewHolder.image.setVideo(mItem.video.get(0).thumb,imgId,false);

                        }
                    }
                    mViewHolder.image.setTag(mItem.feedId);


                }

            }else if(mItem.subType == 1){

                ArrayList<String> img = new ArrayList<>();
                for(int i = 0 ; i < mItem.imglist.size() ; i++){
                    // A portrait image gets "t=vertical" appended to the thumbnail address shown;
                    // the item's own thumbUrl is left as it is.
                    String thumbUrl = mItem.imglist.get(i).thumbUrl;
                    if(mItem.imglist.get(i).size.h > mItem.imglist.get(i).size.w){
                        thumbUrl = thumbUrl + "t=vertical" ;
                    }

                    img.add(thumbUrl);
                }

                ArrayList<String> originalImg = new ArrayList<>();
                for (int i = 0 ; i < mItem.imglist.size() ; i++){
                    // Original URLs stay index-aligned with the thumbnails, so a grid tap at
                    // position i previews entry i of this list.
                    originalImg.add(mItem.imglist.get(i).url);
                }

                mViewHolder.image.setVisibility(mItem.imglist.size() == 0 ? View.GONE : View.VISIBLE);

                if(mViewHolder.image != null){
                    if (mViewHolder.image.getTag() != null){
                        imgId = (String) mViewHolder.image.getTag();
                    }

                    // Images are rebuilt when the tag names another item or the MediaArea is
                    // empty; clear() in the last branch leaves the tag in place, so the
                    // child-count check makes a later bind of the same item rebuild its images.
                    if (!imgId.equals(mItem.feedId) || mViewHolder.image.getChildCount() == 0){
                        mViewHolder.image.setImages(img,originalImg);
                        //只有是图片的帖子才走这里保存唯一的id
                        mViewHolder.image.setTag(mItem.feedId);
                    }
                }
            }else {
                // Any other subType empties and hides the media area.
                mViewHolder.image.clear();
                mViewHolder.image.setVisibility(View.GONE);
            }

            //按钮点击效果
            if (mItem.sourceFeed == null){
                ((BaseItemViewHolder) holder).llReply.setBackgroundColor(Color.TRANSPARENT);
            }else {
                ((BaseItemViewHolder) holder).llReply.setBackground(context.getResources().getDrawable(R.drawable.yb_btn_reply_selector));
            }
        }else if (holder instanceof BaseFooterViewHolder){
            BaseFooterViewHolder footerViewHolder = (BaseFooterViewHolder) holder;
            // getItemCount() above 1 means at least one data row; with an empty list the footer is
            // hidden whatever the load state.
            if (getItemCount() > 1) {
                switch (mFooterState) {
                    case 0: //end
                        footerViewHolder.endLoadMore();
                        break;
                    case 1: //load
                        footerViewHolder.showLoadMore();
                        break;
                    case 2: //error
                        footerViewHolder.showNoConnect();
                        break;
                }
            } else {
                footerViewHolder.hideLoadMore();
            }
        }
    }

    public void setLoadState(int state) {
        mFooterState = state;
        // Rebinds every row; the feedId tag checks keep unchanged rows from reloading images and
        // text.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The footer always takes the last position, e.g. with 5 items positions 0 to 4 are rows
        // and 5 is the footer.
        return position == getItemCount() - 1 ? FOOTER:super.getItemViewType(position);
    }
    @Override
    public int getItemCount() {
        // One more than the data size for the footer, or 0 when data is null, so no footer shows
        // either.
        return data == null ? 0 : data.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The click listener is passed when each holder is created, so a listener set later does
        // not reach holders that already exist.
        return viewType == FOOTER ?
                new BaseFooterViewHolder(context,LayoutInflater.from(parent.getContext()).inflate(R.layout.yb_sdk_currency_view_footer, parent, false),mOnItemClickListener) :
                new BaseItemViewHolder(LayoutInflater.from(context).inflate(R.layout.yb_sdk_base_item,parent,false),context,mOnItemClickListener);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
