/*
 * Binds the header row of a dynamic's detail list: the author, the follow and like controls, the
 * text, optional media and prize, the reposted source, the community card, the like avatars, the
 * hot comments and the state of the full-comment area. setData is the entry point. It stores the
 * bound DynamicDetail and calls each manage method. Each of those inflates its ViewStub the first
 * time its data is present, looks up the inner views then, and on later binds only refreshes or
 * hides them. The follow and like clicks send Retrofit requests whose callbacks change the stored
 * feed in place and switch the controls to their done state.
 */
package com.evmeto.yuba.ui.adapter.viewholder;

import com.evmeto.yuba.bean.HttpResult;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmeto.yuba.R;
import com.evmeto.yuba.Yuba;
import com.evmeto.yuba.bean.DynamicCommentBean;
import com.evmeto.yuba.bean.DynamicDetail;
import com.evmeto.yuba.bean.DynamicDetailPrize;
import com.evmeto.yuba.bean.DynamicImageBean;
import com.evmeto.yuba.bean.DynamicSubRepliesBean;
import com.evmeto.yuba.bean.DynamicVideoBean;
import com.evmeto.yuba.bean.LoginUser;
import com.evmeto.yuba.network.APIHelper;
import com.evmeto.yuba.network.retrofit.DefaultCallback;
import com.evmeto.yuba.network.retrofit.HeaderHelper;
import com.evmeto.yuba.network.retrofit.RetrofitHelper;
import com.evmeto.yuba.sdk.dynamicpostchildviews.hotposts.DynamicDetailsActivityCopy;
import com.evmeto.yuba.sdk.personalspaces.ZoneActivity;
import com.evmeto.yuba.sdk.winnerlists.WinnersListActivity;
import com.evmeto.yuba.ui.activity.DynamicDetailsActivity;
import com.evmeto.yuba.ui.adapter.DynamicHotCommentAdapter;
import com.evmeto.yuba.ui.adapter.DynamicPrizeListAdapter;
import com.evmeto.yuba.ui.adapter.ZanAvatarListAdapter;
import com.evmeto.yuba.util.SystemUtil;
import com.evmeto.yuba.widget.NoScrollLinearLayoutManager;
import com.evmeto.yuba.widget.sudokuimage.NineGridOneLayout;
import com.evmeto.yuba.widget.sudokuimage.model.Image;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evtaria.content.utils.SpannableConvertUtil;
import com.evtaria.content.widget.SpannableTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class DynamicDetailHeadViewHolder extends RecyclerView.ViewHolder {

    /**
     * Taken from the item view; used for resources, toasts, stub-free view setup and starting
     * other screens.
     */
    private Context context;
    private SimpleDraweeView userAvatar;
    private TextView userName;
    //关注
    private LinearLayout dynamicFollow;
    private ImageView followImg;
    private TextView followText;
    /**
     * Shown in place of followImg and followText while the follow request is in flight, and hidden
     * again on either callback.
     */
    private ProgressBar followPB;
    //赞
    private TextView dynamicZanHint;
    private LinearLayout dynamicZan;
    private ImageView zanImg;
    private TextView zanText;
    /**
     * Shown in place of zanImg and zanText while the like request is in flight.
     */
    private ProgressBar zanPB;
    //动态发送时间
    private TextView dynamicTime;
    //动态文本内容
    private SpannableTextView dynamicContent;
    //除去文本的内容布局占位
    private ViewStub dynamicContentVB;
    //转发动态占位布局
    private ViewStub dynamicTransmitContent;
    //转发动态文本
    private SpannableTextView dynamicTransmitSTV;
    //转发动态的图片
    public NineGridOneLayout transpondImageList;
    //转发动态的视频来源
    private TextView transpondVideoFromTV;
    //图片或视频
    public NineGridOneLayout imageList;
    //视频来源
    private TextView videoFromTV;
    //抽奖所在布局
    private RelativeLayout rlPrize;
    /**
     * Found only when the content stub inflates with a prize present, so it stays null for
     * dynamics without a prize.
     */
    public RecyclerView prizeList;
    private TextView prizeCondition;
    private TextView prizeLotteryTime;
    private TextView seeWinners;
    public RecyclerView zanAvatarList;
    /**
     * Created once in the constructor; setData passes it likeUserList on every bind and the like
     * callback puts the current user first.
     */
    public ZanAvatarListAdapter zanAvatarListAdapter;
    //精彩评论 占位
    public ViewStub hotCommentStub;
    /**
     * This and the adapter below stay null until the hot-comment stub is first inflated, which is
     * why the public hot-comment methods check the adapter before use.
     */
    public RecyclerView hotCommentList;
    public DynamicHotCommentAdapter dynamicHotCommentAdapter;
    /**
     * Looked up only in the inflating branch of manageHotComment; the refresh branch relies on it
     * having been set there.
     */
    public LinearLayout allHotComment;
    //社区 占位
    public ViewStub groupStub;
    //评论
    public TextView dynamicCommentNum;
    //全部评论占位
    private RelativeLayout allCommentPlaceholder;
    private LinearLayout allCommentLoading;
    private RelativeLayout noCommentRL;
    private SimpleDraweeView groupIcon;
    private TextView groupName;
    private TextView groupMemberNum;
    private TextView groupPostsNum;

    public DynamicDetailHeadViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();

        // Each ViewStub starts GONE, so the manage methods read its visibility to tell whether it
        // has already been shown during this holder's life.
        groupStub = itemView.findViewById(R.id.stub_group);

        userAvatar = itemView.findViewById(R.id.iv_dynamic_user_head_portrait);
        userName = itemView.findViewById(R.id.tv_dynamic_user_name);
        dynamicFollow = itemView.findViewById(R.id.ll_dynamic_follow);
        followImg = itemView.findViewById(R.id.tv_dynamic_add);
        followText = itemView.findViewById(R.id.tv_dynamic_follow_text);
        followPB = itemView.findViewById(R.id.pb_dynamic_follow);
        dynamicZanHint = itemView.findViewById(R.id.tv_dynamic_zan_hint);
        dynamicZan = itemView.findViewById(R.id.ll_dynamic_zan);
        zanImg = itemView.findViewById(R.id.iv_dynamic_zan);
        zanText = itemView.findViewById(R.id.tv_dynamic_zan_num);
        zanPB = itemView.findViewById(R.id.pb_dynamic_zan);

        dynamicTime = itemView.findViewById(R.id.tv_dynamic_time);
        dynamicContent = itemView.findViewById(R.id.tv_dynamic_text_content);

        hotCommentStub = itemView.findViewById(R.id.stub_hot_comment);
        dynamicCommentNum = itemView.findViewById(R.id.tv_dynamic_detail_comment_num);
        allCommentPlaceholder = itemView.findViewById(R.id.rl_all_comment_placeholder);
        allCommentLoading = itemView.findViewById(R.id.ll_all_comment_loading);
        noCommentRL = itemView.findViewById(R.id.rl_no_comment);

        //点赞横滚
        zanAvatarList = itemView.findViewById(R.id.rv_dynamic_zan_avatar_list);
        // Made non-focusable so the nested list does not take focus inside the detail list.
        zanAvatarList.setFocusable(false);
        // A horizontal manager with scrolling turned off through setScrollEnabled(false), so the
        // avatar row is not scrolled by itself.
        NoScrollLinearLayoutManager mLinearLayoutManager = new NoScrollLinearLayoutManager(context);
        mLinearLayoutManager.setScrollEnabled(false);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        zanAvatarList.setLayoutManager(mLinearLayoutManager);
        zanAvatarListAdapter = new ZanAvatarListAdapter(context);
        zanAvatarList.setAdapter(zanAvatarListAdapter);


        // Only the stubs are found here; their child views do not exist until manageContent or
        // manageTransmitContent inflates them.
        dynamicContentVB = itemView.findViewById(R.id.stub_dynamic_content);
        dynamicTransmitContent = itemView.findViewById(R.id.stub_dynamic_transmit_content);
    }

    /**
     * The last data passed to setData; the follow callback writes isFollowed into it and the like
     * callback reads its likeUserList.
     */
    private DynamicDetail dynamicDetail;

    public void setData(DynamicDetail data) {
        // Null data leaves every view as it was after the previous bind.
        if (data == null) {
            return;
        }

        dynamicDetail = data;
        //社区
        manageGroup(data);
        //用户信息
        final DynamicDetail.FeedBean feed = data.feed;
        // The community card has already been refreshed by this point, so a missing feed only
        // leaves the remaining header views from the previous bind.
        if (feed == null) {
            return;
        }

        userAvatar.setImageURI(feed.avatar);
        userName.setText(feed.nickName);

        // The avatar and the name both open the author's zone with the same uid and the same
        // second argument.
        userAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZoneActivity.start(context, String.valueOf(feed.uid), 3);
            }
        });

        userName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZoneActivity.start(context, String.valueOf(feed.uid), 3);
            }
        });

        // The follow control shows only when the author is not followed and the viewer is either
        // logged out or a different user; for example, an author viewing their own dynamic never
        // sees it, even with isFollowed 0.
        if (feed.isFollowed != 1 && (LoginUser.getLoginUser(context) == null || LoginUser.getLoginUser(context).uid != feed.uid)) {
            dynamicFollow.setVisibility(View.VISIBLE);
        } else {
            dynamicFollow.setVisibility(View.GONE);
        }

        // Checks run in order: a logged-out viewer is sent to login, an offline device gets a
        // toast, and only then does followAuthor run.
        dynamicFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (LoginUser.isLogin(context)) {
                    if (SystemUtil.isNetworkConnected(context)) {
                        followAuthor(feed.uid);
                    } else {
                        Toast.makeText(context, R.string.NoConnect, Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Yuba.requestLogin(context);
                }

            }
        });

        // The hint reads as a label when there is at least one like and as a prompt to like when
        // the count is zero.
        dynamicZanHint.setText(feed.likes > 0 ? "赞：" : "喜欢，就赞一下吧！");

        // A liked feed disables the like control, so the same viewer cannot send a second like
        // from this row.
        if (feed.isLiked) {
            dynamicZan.setEnabled(false);
            zanImg.setImageResource(R.mipmap.yb_zan_select);
            zanText.setTextColor(ContextCompat.getColor(context, R.color.orange_ff7700));
        } else {
            dynamicZan.setEnabled(true);
            zanImg.setImageResource(R.mipmap.yb_zan_normal);
            zanText.setTextColor(ContextCompat.getColor(context, R.color.gray_999999));
        }
        // Counts above 10000 are shown in units of 万 with one decimal, e.g. 25600 gives 2.56 and
        // shows "2.6万"; exactly 10000 shows "10000"; zero shows the placeholder "赞" instead of a
        // number.
        zanText.setText(feed.likes > 10000 ? String.format("%.1f", feed.likes / 10000.0) + "万"
                : feed.likes == 0 ? "赞" : String.valueOf(feed.likes));

        dynamicZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (LoginUser.isLogin(context)) {
                    if (SystemUtil.isNetworkConnected(context)) {
                        requestLikeDynamic(feed);
                    } else {
                        Toast.makeText(context, R.string.NoConnect, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Yuba.requestLogin(context);
                }


            }
        });

        dynamicTime.setText(feed.createdAt);

        // Type 1 shows the nested post's title; every other type shows the feed's own content.
        dynamicContent.setContent(feed.type == 1 ? feed.post.title : feed.content);

        //除去文本的内容布局管理 包括转发内容布局
        manageContent(data);
        // Runs after manageContent; each of the two touches only its own stub.
        manageTransmitContent(data);

        zanAvatarListAdapter.addData(data.likeUserList);

        //精彩评论管理
        manageHotComment(data);
        dynamicCommentNum.setText("全部评论(共" + feed.comments + "条)");

        // The loading state wins over the empty state when both flags are set; with neither flag
        // the whole placeholder is hidden.
        if (data.showLoadingComment) {
            allCommentPlaceholder.setVisibility(View.VISIBLE);
            allCommentLoading.setVisibility(View.VISIBLE);
            noCommentRL.setVisibility(View.GONE);
        } else if (data.showNullComment) {
            allCommentPlaceholder.setVisibility(View.VISIBLE);
            allCommentLoading.setVisibility(View.GONE);
            noCommentRL.setVisibility(View.VISIBLE);
        } else {
            allCommentPlaceholder.setVisibility(View.GONE);
        }

    }

    /**
     * 社区
     */
    private void manageGroup(DynamicDetail data) {
        final DynamicDetail.GroupBean group = data.group;
        // First bind with a group: showing the stub inflates it, after which the card's views are
        // looked up and the click listener is attached once.
        if (group != null && groupStub.getVisibility() == View.GONE) {
            groupStub.setVisibility(View.VISIBLE);
            groupIcon = itemView.findViewById(R.id.iv_group_icon);
            groupName = itemView.findViewById(R.id.tv_group_name);
            groupMemberNum = itemView.findViewById(R.id.tv_group_member_num);
            groupPostsNum = itemView.findViewById(R.id.tv_group_posts_num);

            // A zero anchorId is passed as false and any other value as true.
            itemView.findViewById(R.id.ll_group_profile).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Yuba.openGroup(context, String.valueOf(group.groupId), group.anchorId == 0 ? false : true);
                }
            });
            // Must follow the findViewById calls above, because setGroupData writes into the card
            // views found there; the refresh branch below relies on those fields being set
            // already.
            setGroupData(group);
        } else if (group != null && groupStub.getVisibility() == View.VISIBLE) {
            setGroupData(group);
        } else {
            // No group hides the card but keeps its views, so a later bind with a group goes
            // through the first branch again and re-shows it.
            groupStub.setVisibility(View.GONE);
        }
    }

    /**
     * 社区数据
     */
    private void setGroupData(DynamicDetail.GroupBean group) {
        groupIcon.setImageURI(group.avatar);
        groupName.setText(group.groupName);
        // Member and post counts above 10000 use 万 units with one decimal, e.g. 15000 gives "成员
        // 1.5万"; smaller counts are appended as plain numbers.
        groupMemberNum.setText("成员 " + (group.fansNum > 10000 ? String.format("%.1f", group.fansNum / 10000.0) + "万" : group.fansNum));
        groupPostsNum.setText("帖子 " + (group.postNum > 10000 ? String.format("%.1f", group.postNum / 10000.0) + "万" : group.postNum));
    }

    /**
     * 除去文本的内容布局管理
     */
    private void manageContent(final DynamicDetail data) {
        DynamicDetail.FeedBean feed = data.feed;
        if (feed == null) {
            return;
        }

        List<DynamicImageBean> imgList = null;
        List<DynamicVideoBean> imgVideoBean = null;
        DynamicDetailPrize prize = null;
        // Types 0 and 3 take images, video and prize from the feed itself; types 1 and 2 take
        // images and video from the nested post and never have a prize; any other type leaves all
        // three null, which hides the section.
        if (feed.type == 0 || feed.type == 3) {
            imgList = feed.imglist;
            imgVideoBean = feed.video;
            prize = feed.prize;
        } else if (feed.type == 1 ||
                feed.type == 2) {

            DynamicDetail.FeedBean.PostBeanX post = feed.post;
            if (post != null) {

                imgList = post.imglist;
                imgVideoBean = post.video;
            }
        }


        // The section is filled only when the stub has not yet been shown and there is at least
        // one image, a video or a prize.
        if (((imgList != null && imgList.size() > 0) || prize != null || (imgVideoBean != null && imgVideoBean.size() > 0))
                && dynamicContentVB.getVisibility() == View.GONE) {

            dynamicContentVB.setVisibility(View.VISIBLE); //显示
            imageList = itemView.findViewById(R.id.ngol_image);
            rlPrize = itemView.findViewById(R.id.rl_prize);
            videoFromTV = itemView.findViewById(R.id.tv_video_from);

            final List<Image> images = new ArrayList<>();

            // Hidden first, then shown again only if a video is chosen below.
            videoFromTV.setVisibility(View.GONE);

            // A video takes precedence over images: only the first video is used as a single tile
            // flagged as video, and the image list is ignored.
            if (imgVideoBean != null && imgVideoBean.size() > 0) {
                DynamicVideoBean dynamicVideoBean = imgVideoBean.get(0);
                Image image = new Image();
                image.setUrl(dynamicVideoBean.thumb);
                image.isVideo = true;
                image.dynamicVideoBean = dynamicVideoBean;
                images.add(image);

                //显示视频来源
                videoFromTV.setVisibility(View.VISIBLE);
                SpannableString f = new SpannableString("视频来自：" + dynamicVideoBean.from);
                // The span starts at 5 because the fixed prefix "视频来自：" is five characters, so
                // only the source name is coloured; e.g. a source of length 4 colours characters 5
                // to 9.
                f.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.orange_ff7700)),
                        5, 5 + dynamicVideoBean.from.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                videoFromTV.setText(f);

            } else if (imgList != null && imgList.size() > 0) {
                // Each image becomes a tile using the thumbnail for display and the full url as
                // originalUrl; size is copied only when the bean carries one.
                for (DynamicImageBean imageBean : imgList) {
                    Image image = new Image();
                    image.setUrl(imageBean.thumbUrl);
                    if (imageBean.size != null) {
                        image.setHight(imageBean.size.h);
                        image.setWidth(imageBean.size.w);
                    }
                    image.originalUrl = imageBean.url;
                    // A thumbnail whose url contains ".gif?" is flagged as a GIF.
                    image.setGif(imageBean.thumbUrl.contains(".gif?"));
                    images.add(image);
                }
            }
            // The list can be empty here when only a prize is present, in which case the grid
            // receives no tiles.
            imageList.setUrlList(images);

            if (prize != null) {
                rlPrize.setVisibility(View.VISIBLE);
                prizeList = itemView.findViewById(R.id.rv_dynamic_prize);
                prizeList.setFocusable(false);
                prizeCondition = itemView.findViewById(R.id.tv_prize_condition);
                prizeLotteryTime = itemView.findViewById(R.id.tv_lottery_time);
                seeWinners = itemView.findViewById(R.id.tv_see_winners);

                StringBuilder builder = new StringBuilder();
                // Builds the entry condition from optional clauses: a level clause only when
                // levelLimit is above 1, a follow clause when followLimit is 1, a fan-group clause
                // when fansGroup is 1, then "评论" when action is 0 and "分享" for any other value,
                // e.g. levelLimit 1, followLimit 1, fansGroup 0, action 2 gives
                // "抽奖条件：关注主播、分享动态后即可参与抽奖".
                builder.append("抽奖条件：")
                        .append(prize.levelLimit > 1 ? "斗鱼等级不低于" + prize.levelLimit + "级、" : "")
                        .append(prize.followLimit == 1 ? "关注主播、" : "")
                        .append(prize.fansGroup == 1 ? "成为粉丝团成员、" : "")
                        .append(prize.action == 0 ? "评论" : "分享").append("动态后即可参与抽奖");

                prizeCondition.setText(builder.toString());

                // Needs prizeLotteryTime and seeWinners, which are found just above.
                setPrizeData(prize);

                // The prize options list gets a vertical manager with scrolling off and an adapter
                // built from prize.options on this first fill.
                NoScrollLinearLayoutManager mLinearLayoutManager = new NoScrollLinearLayoutManager(context);
                mLinearLayoutManager.setScrollEnabled(false);
                mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                prizeList.setLayoutManager(mLinearLayoutManager);
                dynamicPrizeListAdapter = new DynamicPrizeListAdapter(context, prize.options);
                prizeList.setAdapter(dynamicPrizeListAdapter);
            } else {
                rlPrize.setVisibility(View.GONE);
            }

        } else if (((imgList != null && imgList.size() > 0) || prize != null || (imgVideoBean != null && imgVideoBean.size() > 0))
                && dynamicContentVB.getVisibility() == View.VISIBLE) {
            // On later binds with the section already shown, only the lottery time and winners
            // link are refreshed; images, video, condition text and prize options keep what the
            // first fill set.
            if (prize != null) {
                setPrizeData(prize);
            }
        } else {
            // Hiding keeps the inflated views, so a later bind with media or a prize runs the
            // first branch again and re-fills them.
            dynamicContentVB.setVisibility(View.GONE);   //隐藏
        }
    }

    /**
     * Created in manageContent only when a prize is present.
     */
    private DynamicPrizeListAdapter dynamicPrizeListAdapter;

    private void setPrizeData(final DynamicDetailPrize prize) {
        // An open prize (isOpen 1) shows a closed label and the winners link; any other value
        // shows the end time and hides the link.
        prizeLotteryTime.setText(prize.isOpen == 1 ? "已截止" : "开奖时间：" + prize.endTime);
        seeWinners.setVisibility(prize.isOpen == 1 ? View.VISIBLE : View.GONE);
        // The listener is attached in both cases but can only be clicked while the link is
        // visible.
        seeWinners.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WinnersListActivity.start(context, String.valueOf(prize.prizeId));
            }
        });
    }

    /**
     * 转发内容布局管理
     */
    private void manageTransmitContent(final DynamicDetail data) {
        DynamicDetail.FeedBean feed = data.feed;
        if (null == feed) {
            return;
        }

        final DynamicDetail.FeedBean sourceFeed = feed.sourceFeed;
        // The source feed is rendered only on a bind that shows the stub; while it is already
        // visible, later binds leave the reposted content as it is.
        if (sourceFeed != null && dynamicTransmitContent.getVisibility() == View.GONE) {
            dynamicTransmitContent.setVisibility(View.VISIBLE); //显示

            itemView.findViewById(R.id.stub_inflated_dynamic_transmit_content).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A type 1 source or a voting post opens the post detail with the post id,
                    // using 0 when there is no post; anything else opens the dynamic detail with
                    // the source feedId.
                    if (sourceFeed.type == 1 || (sourceFeed.post != null && sourceFeed.post.isVote)) {
                        Yuba.openPostDetail(context, String.valueOf(sourceFeed.post == null ? 0 : sourceFeed.post.postId));
                    } else {
                        DynamicDetailsActivity.start(context, String.valueOf(sourceFeed.feedId));
                    }
                }
            });
            dynamicTransmitSTV = itemView.findViewById(R.id.tv_dynamic_transpond_content);
            // Turns on the ellipsis tag of the custom text view for the reposted text.
            dynamicTransmitSTV.setEllipsisTagEnable(true);
            transpondImageList = itemView.findViewById(R.id.ngol_transpond_image);
            transpondVideoFromTV = itemView.findViewById(R.id.tv_transpond_video_from);

            transpondVideoFromTV.setVisibility(View.GONE);

            // A voting post is tagged 【投票】 and takes precedence over a type 3 source, which is
            // tagged 【抽奖】; other sources get no tag.
            String tag = "";
            if (sourceFeed.post != null && sourceFeed.post.isVote) {
                tag = "【投票】";
            } else if (sourceFeed.type == 3) {
                tag = "【抽奖】";
            }

            // The text is the author mention, " :", the tag and then the post title for type 1 or
            // the content otherwise.
            dynamicTransmitSTV.setContent(SpannableConvertUtil.userMention(String.valueOf(sourceFeed.uid), sourceFeed.nickName) + " :" + tag +
                    (sourceFeed.type == 1 ? sourceFeed.post.title : sourceFeed.content));

            List<DynamicImageBean> imgList = null;
            List<DynamicVideoBean> imgVideoBean = null;

            // Same type mapping as manageContent, without any prize.
            if (sourceFeed.type == 0 || sourceFeed.type == 3) {

                imgList = sourceFeed.imglist;
                imgVideoBean = sourceFeed.video;
            } else if (sourceFeed.type == 1 ||
                    sourceFeed.type == 2) {
                DynamicDetail.FeedBean.PostBeanX post = sourceFeed.post;
                if (post != null) {
                    imgList = post.imglist;
                    imgVideoBean = post.video;
                }
            }

            List<Image> images = new ArrayList<>();
            // As in manageContent, the first video replaces any images and shows its coloured
            // source line below the grid.
            if (imgVideoBean != null && imgVideoBean.size() > 0) {
                DynamicVideoBean dynamicVideoBean = imgVideoBean.get(0);
                Image image = new Image();
                image.setUrl(dynamicVideoBean.thumb);
                image.isVideo = true;
                image.dynamicVideoBean = dynamicVideoBean;
                images.add(image);

                //显示视频来源
                transpondVideoFromTV.setVisibility(View.VISIBLE);
                SpannableString f = new SpannableString("视频来自：" + dynamicVideoBean.from);
                f.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.orange_ff7700)),
                        5, 5 + dynamicVideoBean.from.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                transpondVideoFromTV.setText(f);
            } else if (imgList != null && imgList.size() > 0) {

                for (DynamicImageBean imageBean : imgList) {
                    Image image = new Image();
                    image.setUrl(imageBean.thumbUrl);
                    if (imageBean.size != null) {
                        image.setHight(imageBean.size.h);
                        image.setWidth(imageBean.size.w);
                    }
                    image.originalUrl = imageBean.url;
                    image.setGif(imageBean.thumbUrl.contains(".gif?"));
                    images.add(image);
                }
            }
            // An empty list is passed when the source has neither video nor images.
            transpondImageList.setUrlList(images);

        } else if (sourceFeed != null && dynamicTransmitContent.getVisibility() == View.VISIBLE) {

        } else {
            // No source feed hides the reposted block.
            dynamicTransmitContent.setVisibility(View.GONE);
        }
    }

    private void manageHotComment(DynamicDetail dynamicDetail) {
        final DynamicDetail.HotCommentBean hotCommentBean = dynamicDetail.hotComment;
        // Hot comments are shown only when total is above zero; the first such bind inflates the
        // stub and builds the list, later ones only refresh it.
        if (hotCommentBean != null && hotCommentBean.total > 0 && hotCommentStub.getVisibility() == View.GONE) {
            hotCommentStub.setVisibility(View.VISIBLE);
            hotCommentList = itemView.findViewById(R.id.rv_dynamic_hot_comment_list);
            hotCommentList.setFocusable(false);
            NoScrollLinearLayoutManager mLinearLayoutManager = new NoScrollLinearLayoutManager(context);
            mLinearLayoutManager.setScrollEnabled(false);
            mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            hotCommentList.setLayoutManager(mLinearLayoutManager);
            //热门评论列表
            dynamicHotCommentAdapter = new DynamicHotCommentAdapter(context, dynamicDetail.feed.feedId);
            hotCommentList.setAdapter(dynamicHotCommentAdapter);
            // The "all hot comments" link below is shown only when total exceeds 5, e.g. total 6
            // shows it and total 5 hides it.
            allHotComment = itemView.findViewById(R.id.tv_all_hot_comment);
            //跳转至全部热门评论
            allHotComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the full hot-comment screen for the feed captured on this bind.
                    DynamicDetailsActivityCopy.start(context, String.valueOf(dynamicDetail.feed.feedId));
                }
            });
            //热门评论是否大于5条
            allHotComment.setVisibility(hotCommentBean.total > 5 ? View.VISIBLE : View.GONE);
            //热门评论
            dynamicHotCommentAdapter.addData(dynamicDetail.hotComment.list);
        } else if (hotCommentBean != null && hotCommentBean.total > 0 && hotCommentStub.getVisibility() == View.VISIBLE) {
            //热门评论是否大于5条
            allHotComment.setVisibility(hotCommentBean.total > 5 ? View.VISIBLE : View.GONE);
            //热门评论
            dynamicHotCommentAdapter.addData(dynamicDetail.hotComment.list);

        } else {
            // Hiding keeps the adapter and its data; a later bind with hot comments goes through
            // the first branch again.
            hotCommentStub.setVisibility(View.GONE);
        }
    }

    /**
     * 向精彩评论添加回复
     */
    public void addHotCommentReply(int position, DynamicSubRepliesBean replyBean) {
        // Before the hot-comment stub has inflated there is no adapter, and the reply is dropped.
        if (dynamicHotCommentAdapter != null) {
            dynamicHotCommentAdapter.addHotCommentReply(position, replyBean);
        }

    }

    /**
     * Removes the item at the given position through the adapter; nothing happens before the
     * hot-comment stub inflates.
     */
    public void removeHotComment(int hotCommentPosition) {
        if (dynamicHotCommentAdapter != null) {
            dynamicHotCommentAdapter.removeData(hotCommentPosition);
        }
    }

    /**
     * Replaces the item at the given position with the new bean; nothing happens before the
     * hot-comment stub inflates.
     */
    public void updateItemHotComment(int itemHotCommentPosition, DynamicCommentBean dynamicCommentBean) {
        if (dynamicHotCommentAdapter != null) {
            dynamicHotCommentAdapter.updateData(itemHotCommentPosition, dynamicCommentBean);
        }
    }

    public List<DynamicCommentBean> getHotCommentData() {
        // Returns null, not an empty list, when no hot comments have been shown yet.
        return dynamicHotCommentAdapter == null ? null : dynamicHotCommentAdapter.getData();
    }

    /**
     * Requests following the given user; the caller has already checked login and network.
     */
    public void followAuthor(final long uid) {
        // The icon and text are swapped for the progress bar until one of the callbacks restores
        // them.
        followImg.setVisibility(View.GONE);
        followText.setVisibility(View.GONE);
        followPB.setVisibility(View.VISIBLE);

        // The same map is used both to build the request headers and as the request parameters, so
        // the header values are computed from the exact values sent.
        Map<String, String> param = new HashMap<>();
        param.put("toUid", String.valueOf(uid));
        param.put("type", "1");

        Map<String, String> header = new HeaderHelper()
                .getHeaderMap(context, "follow/user", param, "POST");

        // A fresh API proxy is created from the shared Retrofit instance on each call.
        APIHelper rtfHelper = RetrofitHelper.getRetrofit().create(APIHelper.class);
        Call<HttpResult<Void>> call = rtfHelper.followAuthor(header, param);

        call.enqueue(new DefaultCallback<Void>(context) {

            @Override
            public void onResponse(Void aVoid) {
                // Writing into the stored feed means the next setData sees isFollowed 1 and hides
                // the follow control.
                dynamicDetail.feed.isFollowed = 1;
                // The control stays visible in a grey followed state but no longer reacts to
                // clicks, so the request cannot be sent twice.
                dynamicFollow.setClickable(false);
                followPB.setVisibility(View.GONE);
                followImg.setVisibility(View.VISIBLE);
                followText.setVisibility(View.VISIBLE);
                followImg.setImageResource(R.drawable.yb_sdk_find_right);
                followText.setText("已关注");
                followText.setTextColor(Color.rgb(153, 153, 153));
            }

            @Override
            public void onFailure() {
                // On failure the original icon and text come back and the control stays clickable
                // for a retry.
                followImg.setVisibility(View.VISIBLE);
                followText.setVisibility(View.VISIBLE);
                followPB.setVisibility(View.GONE);
                Toast.makeText(context, "关注失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 喜欢动态
     */
    private void requestLikeDynamic(final DynamicDetail.FeedBean feedBean) {

        // Like mirrors follow: the icon and count are swapped for a progress bar while the request
        // runs.
        zanImg.setVisibility(View.GONE);
        zanText.setVisibility(View.GONE);
        zanPB.setVisibility(View.VISIBLE);

        // The target is the feed id with destination type 0; the same map feeds both the headers
        // and the request.
        Map<String, String> param = new HashMap<>();
        param.put("dst_id", String.valueOf(feedBean.feedId));
        param.put("dst_type", "0");

        Map<String, String> header = new HeaderHelper().
                getHeaderMap(context, "wb/v3/like", param, "POST");

        APIHelper rtfHelper = RetrofitHelper.getRetrofit().create(APIHelper.class);
        Call<HttpResult<String>> call = rtfHelper.requestLikeDynamic(header, param);

        call.enqueue(new DefaultCallback<String>(context) {

            @Override
            public void onResponse(String s) {

                // Success disables the control, marks the feed liked and increments its count in
                // place, so a later rebind keeps the liked state.
                dynamicZan.setEnabled(false);
                feedBean.isLiked = true;
                feedBean.likes++;
                // Going from zero to one like switches the hint from the prompt to the label.
                if (feedBean.likes == 1) {
                    dynamicZanHint.setText("赞：");
                }
                zanImg.setVisibility(View.VISIBLE);
                zanImg.setImageResource(R.mipmap.yb_zan_select);
                zanText.setVisibility(View.VISIBLE);
                // Same formatting as in setData; after the increment the count is at least 1, so
                // the "赞" placeholder never appears here.
                zanText.setText(feedBean.likes > 10000 ? String.format("%.1f", feedBean.likes / 10000.0) + "万"
                        : feedBean.likes == 0 ? "赞" : String.valueOf(feedBean.likes));

                zanText.setTextColor(ContextCompat.getColor(context, R.color.orange_ff7700));

                zanPB.setVisibility(View.GONE);

                DynamicDetail.LikeUser likeUser = new DynamicDetail.LikeUser();
                // The click path only sends this request while logged in, and the current user's
                // avatar, nickname and uid form the new avatar entry.
                LoginUser loginUser = LoginUser.getLoginUser(context);
                likeUser.avatar = loginUser.avatarMiddle;
                likeUser.nickname = loginUser.nickname;
                likeUser.uid = loginUser.uid;

                // The new entry is put first in the stored like list when that list exists; the
                // avatar row itself is updated through addFirstData.
                List<DynamicDetail.LikeUser> tem = dynamicDetail.likeUserList;
                if (tem == null) {
                    tem = new ArrayList<>();
                }
                tem.add(0, likeUser);

                zanAvatarListAdapter.addFirstData(likeUser);
            }

            @Override
            public void onFailure() {
                // On failure the icon and count come back unchanged and the control stays enabled
                // for another try.
                zanImg.setVisibility(View.VISIBLE);
                zanText.setVisibility(View.VISIBLE);
                zanPB.setVisibility(View.GONE);
            }
        });
    }

}
