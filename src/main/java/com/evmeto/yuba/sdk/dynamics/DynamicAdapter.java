/*
 * Shows a list of posts in a RecyclerView with one header row in front and one footer row after,
 * so a post's adapter position is its index in data plus one. onCreateViewHolder picks a holder
 * kind from getItemViewType. Position 0 becomes a vertical container with the optional header view
 * above an inflated tab layout, the last position becomes the load-more footer, and every other
 * position is a post row. onBindViewHolder fills post rows from the matching post and from the
 * owner name and avatar given to setInfo. It draws the footer from the state last passed to
 * setLoadState. The header view and both listeners are handed to holders only when they are
 * created.
 */
package com.evmeto.yuba.sdk.dynamics;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evmeto.yuba.R;
import com.evmeto.yuba.bean.AnchorNews;
import com.evmeto.yuba.bean.BasePostNews;
import com.evmeto.yuba.bean.DynamicCommentBean;
import com.evtaria.content.display.SingleImageSpan;
import com.evtaria.content.utils.SpannableConvertUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子下动态adapter
 */
public class DynamicAdapter extends RecyclerView.Adapter {

    public static final int EMPTY   = 1;
    /**
     * getItemViewType returns HEADER for the first position and FOOTER for the last; post rows
     * fall through to the base class's type.
     */
    public static final int HEADER  = 2;
    public static final int FOOTER  = 3;

    private OnItemClickListener mOnItemClickListener;
    private CustomComments.OnSpanClickListener onSpanClickListener;

    /**
     * The constructor replaces this list with the caller's own list reference, so the caller and
     * the adapter share one list and clearData empties it for both.
     */
    public ArrayList<BasePostNews.BasePostNew> data = new ArrayList<>();
    /** 圈主信息 */
    private String mAnchorId = "";
    private String mName = "";
    private String mAvatar = "";

    /**
     * Values 0 to 5 each select a footer mode in onBindViewHolder; any other value calls no footer
     * method.
     */
    private int footerState;
    /** header */
    private View mHeader;

    public Context context;

    public DynamicAdapter(Context ctx, ArrayList<BasePostNews.BasePostNew> data) {
        this.data = data;
        context = ctx;
    }

    public void setHeader(View header) {
        mHeader = header;
    }

    /**
     * 更换数据前调用，避免data多次数据拼接
     */
    public void clearData(Context ctx) {
        // The context is swapped because later holders and inflations use this field.
        context = ctx;
        data.clear();
    }

    /**
     * Returns the live shared list, so changes made through it appear after the next notify call.
     */
    public ArrayList<BasePostNews.BasePostNew> getData() {
        return data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;

        if (viewType == HEADER) {
            // The header row is rebuilt on every creation: the optional custom header goes first
            // and the tab layout always goes below it.
            LinearLayout layout = new LinearLayout(context);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Inflating with a null root drops the layout params declared on the XML root, so the
            // outer LinearLayout's params decide the size.
            View view = LayoutInflater.from(context).inflate(R.layout.yb_sdk_tab, null);

            layout.setLayoutParams(params);
            layout.setOrientation(LinearLayout.VERTICAL);
            if (mHeader != null) {
                layout.addView(mHeader);
            }
            layout.addView(view);
            vh = new HeaderViewHolder(layout, context, mOnItemClickListener);
        } else if (viewType == FOOTER) {
            // Inflated against the parent without attaching, so the footer keeps the layout params
            // from its XML.
            vh = new FooterViewHolder(context, LayoutInflater.from(parent.getContext()).inflate(R.layout.yb_sdk_view_footer, parent, false), mOnItemClickListener);
        } else {
            // Post rows are inflated without a parent, the same way as the header's tab layout.
            View view = LayoutInflater.from(context).inflate(R.layout.yb_sdk_item_dynamic, null);
            vh = new DynamicViewHolder(view, context, mOnItemClickListener, onSpanClickListener);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof DynamicViewHolder) {
            // Subtracting one skips the header, so position 1 reads data[0]. The avatar is
            // reloaded only when the view's tag differs from mAvatar; a null tag is compared as "
            // ", which forces the first load.
            final BasePostNews.BasePostNew bpn = data.get(position - 1);

            // 动态头像,昵称
            if (((DynamicViewHolder) holder).avatar != null
                    && !(((DynamicViewHolder) holder).avatar.getTag() == null ? " " : (String) ((DynamicViewHolder) holder).avatar.getTag()).equals(mAvatar)) {
                ((DynamicViewHolder) holder).avatar.setImageURI(mAvatar);
                ((DynamicViewHolder) holder).avatar.setTag(mAvatar);
            }

            // 动态标题
            ((DynamicViewHolder) holder).title.setLuckyDrawTagEnable(bpn.type == 3);

            // When the post has a nested post, that post's title and vote flag are shown;
            // otherwise the plain content is shown with the vote tag off. The lucky-draw tag
            // depends only on type 3.
            if (bpn.post != null) {
                ((DynamicViewHolder) holder).title.setVoteTagEnable(bpn.post.isVote);
                ((DynamicViewHolder) holder).title.setContent(bpn.post.resTitle);
            } else {
                ((DynamicViewHolder) holder).title.setVoteTagEnable(false);
                ((DynamicViewHolder) holder).title.setContent(bpn.resContent);
            }

            ((DynamicViewHolder) holder).nickname.setText(mName);
            ((DynamicViewHolder) holder).time.setText(TextUtils.isEmpty(bpn.createdAt) ? "" : bpn.createdAt);

            ((DynamicViewHolder) holder).mCommentItem.setData(bpn.feedId, bpn.subComments, bpn.comments);
            ((DynamicViewHolder) holder).mCommentItem.setOnLoadListener(new DynamicCommentView.OnLoadListener() {
                @Override
                public void onLoadFinish(List<DynamicCommentBean> result) {
                    // The post is captured when the row is bound, so loaded sub-comments are
                    // appended to that post even if the list changes while a load is running.
                    bpn.subComments.addAll(result);
                }
            });

            // 转动动态
            if (bpn.sourceFeed != null) {
                // The repost prefix is the source author's mention plus " :" and a label. Type 3
                // gives the lucky-draw label, and that check wins over the vote check.
                String type = "";
                if (bpn.sourceFeed.type == 3) {
                    type = "【抽奖】";
                } else if (bpn.sourceFeed.post != null && bpn.sourceFeed.post.isVote) {
                    type = "【投票】";
                }
                ((DynamicViewHolder) holder).titleRelay.setVisibility(View.VISIBLE);
                ((DynamicViewHolder) holder).titleRelay.setRelayContent(
                                (SpannableConvertUtil.userMention(String.valueOf(bpn.sourceFeed.uid), bpn.sourceFeed.nickName)
                                        + " :" + type),
                        bpn.sourceFeed.post != null ? bpn.sourceFeed.post.resTitle : bpn.sourceFeed.resContent);
            } else {
                ((DynamicViewHolder) holder).titleRelay.setVisibility(View.GONE);
            }

            ((DynamicViewHolder) holder).itemViewRelay.setVisibility(bpn.sourceFeed != null ? View.VISIBLE : View.GONE);

            // 媒体内容
            if (bpn.sourceFeed == null) {
                // Subtypes 2, 3 and 4 are all shown as video using the first video's thumbnail.
                // With no video entries, the media view is not touched in this pass.
                if (bpn.subType == 2 || bpn.subType == 3 || bpn.subType == 4) {
                    //视频
                    if (bpn.video != null && bpn.video.size() > 0) {
                        ((DynamicViewHolder) holder).image.setVisibility(View.VISIBLE);
                        String feedId = bpn.feedId;
                        // With a nested post, the video is keyed by postId and passed true;
                        // otherwise it is keyed by feedId and passed false. The tag is set to
                        // feedId in both cases.
                        if (bpn.post != null) {
                            feedId = bpn.post.postId;
                            ((DynamicViewHolder) holder).image.setVideo(bpn.video.get(0).thumb, feedId, true);
                        } else {
                            ((DynamicViewHolder) holder).image.setVideo(bpn.video.get(0).thumb, feedId, false);
                        }
                        ((DynamicViewHolder) holder).image.setTag(bpn.feedId);
                    }
                } else if (bpn.subType == 1) { // 图片
                    // The thumbnail and full-size lists are built in the same order, so index i
                    // refers to the same image in both.
                    ArrayList<String> mImgList = new ArrayList<>();
                    for (int i = 0; i < bpn.imglist.size(); i++) {
                        mImgList.add(bpn.imglist.get(i).thumbUrl);
                    }

                    ArrayList<String> mWholeImgList = new ArrayList<>();
                    for (int i = 0; i < bpn.imglist.size(); i++) {
                        mWholeImgList.add(bpn.imglist.get(i).url);
                    }

                    ((DynamicViewHolder) holder).image.setVisibility(bpn.imglist.size() == 0 ? View.GONE : View.VISIBLE);

                    // Images are reset only when the tag holds a different feed id or the view has
                    // no children. Rebinding the same post with images already shown skips
                    // reloading them.
                    boolean isSameAsBefore = (((DynamicViewHolder) holder).image.getTag() == null ? " " :
                            (String) ((DynamicViewHolder) holder).image.getTag()).equals(bpn.feedId);

                    // 如果是与之前显示的帖子id号不一样，重置图片
                    if (((DynamicViewHolder) holder).image != null
                            && (!isSameAsBefore || ((DynamicViewHolder) holder).image.getChildCount() == 0)) {
                        ((DynamicViewHolder) holder).image.setImages(mImgList, mWholeImgList);
                        ((DynamicViewHolder) holder).image.setTag(bpn.feedId);
                    }

                } else {
                    ((DynamicViewHolder) holder).image.clear();
                    ((DynamicViewHolder) holder).image.setVisibility(View.GONE);
                }
            }

            // 转动动态媒体内容
            if (bpn.sourceFeed != null) {

                ((DynamicViewHolder) holder).image.clear();
                ((DynamicViewHolder) holder).image.setVisibility(View.GONE);

                // The repost media uses this post's own subType, video and imglist, not the
                // source's. The main image view is cleared above so a recycled row shows none of
                // its old images.
                if (bpn.subType == 2 || bpn.subType == 3 || bpn.subType == 4) {
                    //视频
                    if (bpn.video != null && bpn.video.size() > 0) {

                        ((DynamicViewHolder) holder).relayVideoView.setVisibility(View.VISIBLE);
                        ((DynamicViewHolder) holder).relayImageView.setVisibility(View.GONE);
                        ((DynamicViewHolder) holder).relayImages.setVisibility(View.GONE);

                        ((DynamicViewHolder) holder).relayVideo.setImageURI(Uri.parse(bpn.video.get(0).thumb));
                    }
                } else if (bpn.subType == 1) { // 图片
                    // Unlike the non-repost path, a null imglist is accepted here and gives empty
                    // lists.
                    ArrayList<String> images = new ArrayList<>();
                    if (bpn.imglist != null) {
                        for (int i = 0; i < bpn.imglist.size(); i++) {
                            images.add(bpn.imglist.get(i).thumbUrl);
                        }
                    }

                    ArrayList<String> images_large = new ArrayList<>();
                    if (bpn.imglist != null) {
                        for (int i = 0; i < bpn.imglist.size(); i++) {
                            images_large.add(bpn.imglist.get(i).url);
                        }
                    }

                    // Exactly one image uses the single-image view. Zero or several use the grid,
                    // which is hidden when there are none; for example, 3 images give a visible
                    // grid backed by 3 thumbnails.
                    if (images.size() == 1) {
                        ((DynamicViewHolder) holder).relayVideoView.setVisibility(View.GONE);
                        ((DynamicViewHolder) holder).relayImageView.setVisibility(View.VISIBLE);
                        ((DynamicViewHolder) holder).relayImages.setVisibility(View.GONE);

                        ((DynamicViewHolder) holder).relayImage.setImageURI(Uri.parse(images.get(0)));

                        // The gif badge is decided from the full-size URL, not the thumbnail.
                        if (images_large.get(0).contains(".gif?")) {
                            ((DynamicViewHolder) holder).gif.setVisibility(View.VISIBLE);
                        } else {
                            ((DynamicViewHolder) holder).gif.setVisibility(View.GONE);
                        }

                    } else {
                        ((DynamicViewHolder) holder).relayVideoView.setVisibility(View.GONE);
                        ((DynamicViewHolder) holder).relayImageView.setVisibility(View.GONE);
                        ((DynamicViewHolder) holder).relayImages.setVisibility(bpn.imglist == null || bpn.imglist.size() == 0 ? View.GONE : View.VISIBLE);
                        ((DynamicViewHolder) holder).relayImages.setAdapter(new ImageAdapter(context, images));
                    }
                } else {
                    ((DynamicViewHolder) holder).relayVideoView.setVisibility(View.GONE);
                    ((DynamicViewHolder) holder).relayImageView.setVisibility(View.GONE);
                    ((DynamicViewHolder) holder).relayImages.setVisibility(View.GONE);
                }
            }

        } else if (holder instanceof FooterViewHolder) {
            if (getItemCount() > 1) {
                // State 0 ends loading, 1 shows loading, 2 no content, 3 no connection, 4 the
                // first-page state, and 5 the end with data present.
                if (footerState == 0) {
                    ((FooterViewHolder) holder).endLoadMore();
                } else if (footerState == 1) {
                    ((FooterViewHolder) holder).showLoadMore();
                } else if (footerState == 2) {
                    ((FooterViewHolder) holder).showNoContent();
                } else if (footerState == 3) {
                    ((FooterViewHolder) holder).showNoConnect();
                } else if (footerState == 4) {
                    ((FooterViewHolder) holder).showFirst();
                } else if (footerState == 5) {
                    ((FooterViewHolder) holder).endLoadMoreHaveDate();
                }
            } else {
                ((FooterViewHolder) holder).hideLoadMore();
            }
        }
    }

    /**
     * For tag 1, the first two spaces are covered by a vote icon span and one more space separates
     * it from the text. For example, title "abc" becomes the icon, then " abc".
     */
    private SpannableStringBuilder buildTitle(AnchorNews.AnchorNew an) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (an.tag == 1) {
            ssb.append("  ");
            ssb.setSpan(new SingleImageSpan(context, R.drawable.yb_sdk_vote), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(" ");
        }
        ssb.append(an.title);
        return ssb;
    }

    /**
     * Every row is rebound, not only the footer, because the whole data set is reported as
     * changed.
     */
    public void setLoadState(int loadState) {
        this.footerState = loadState;
        notifyDataSetChanged();
    }

    public int getLoadEnd() {
        return footerState;
    }

    @Override
    public int getItemViewType(int position) {

        // With 3 posts there are 5 rows: 0 is the header, 1 to 3 are posts and 4 is the footer.
        // With no posts, position 1 is the footer.
        if (position == 0) {//如果是头部
            return HEADER;
        } else if (position == getItemCount() - 1) { //下拉加载
            return FOOTER;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // The two extra rows are the header and the footer.
        return data == null ? 2 : data.size() + 2; //添加头部和尾部
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Each holder gets these callbacks at creation time.
     */
    public interface OnItemClickListener {
        /**
         * 某项点击事件
         */
        void onItemClick(int i, int circleId);

        /**
         * 某一图片点击事件
         */
        void onImageClick(int i, int position);

        /**
         * 评论item点击事件
         */
        void onCommentClick(int i, int position, DynamicCommentBean newsComment);

        /**
         * Span点击事件
         */
        void onCommentSpanClick(int i, int position, AnchorNews.AnchorNew.Answer answer);
    }

    /**
     * @param anchorId 圈主
     * @param nickName 昵称
     * @param avatar 头像
     */
    public void setInfo(String anchorId, String nickName, String avatar) {
        // These values are read on each post bind for the nickname and avatar; no notify is sent,
        // so shown rows change on their next bind.
        mAnchorId = anchorId;
        mName = nickName;
        mAvatar = avatar;
    }
}
