/*
 * Builds the rows of a discovery list: position 0 is a fixed header with a hot-video link, a
 * community entry and a hot-games grid, and each later position shows one topic from the topics
 * list, laid out by that topic's show type. Callers push data through setVideoCount, setHotGames
 * and setTopics, which replace the held state but do not notify the list themselves. getView then
 * creates or reuses a holder per view type, with the holder stored as the row view's tag, and
 * binds it. The header's grid adapter is built on the same hotGames list object, so refilling that
 * list and rebinding the header refreshes the grid. Taps on topic rows and game cells open pages
 * through bridge or activity calls and send tracking events.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.dy.live.utils.UIUtils;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DYSDKBridgeUtil;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.FishPubTopicBean;
import tv.douyu.model.bean.HotMobileGameBean;
import tv.douyu.view.activity.GameCenterActivity;
import tv.douyu.view.activity.GameCenterNativeActivity;
import tv.douyu.view.activity.HotVideoActivity;
import tv.douyu.view.helper.span.RichTextBuilder;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.MaxGridView;

/**
 * @description: 发现页的列表
 */
public class DiscoverAdapter extends BaseAdapter {

    private FragmentActivity activity;
    private ArrayList<FishPubTopicBean> topics;
    private List<HotMobileGameBean> hotGames;
    /**
     * Width in pixels of each of the three images in a multi-image row, computed once in the
     * constructor.
     */
    private int imageWidth;
    /**
     * Controls whether the header's game section is shown; it starts visible until setHotGames
     * says otherwise.
     */
    private boolean gameLayoutVisible = true;
    /**
     * Raw count text for the header; empty or "0" hides the count view.
     */
    private String videoCount = "";

    public DiscoverAdapter(FragmentActivity activity) {
        this.activity = activity;
        topics = new ArrayList<>();
        hotGames = new ArrayList<>();
        // Screen width minus 18dp, split into three; e.g. a 1080px screen where 18dp is 54px gives
        // (1080 - 54) / 3 = 342.
        imageWidth = (int) ((DisPlayUtil.getScreenWidth((Context) activity) - DisPlayUtil.dip2px((Context) activity, 18F)) / 3F);
    }

    public void setVideoCount(String videoCount) {
        this.videoCount = videoCount;
    }

    /**
     * Refills the existing list in place rather than assigning a new one, because the header's
     * DiscoverGameAdapter holds this same list; null or empty input leaves it empty.
     */
    public void setHotGames(List<HotMobileGameBean> list, boolean gameLayoutVisible) {
        this.gameLayoutVisible = gameLayoutVisible;
        hotGames.clear();
        if (list != null && list.size() > 0) {
            hotGames.addAll(list);
        }
    }

    /**
     * Replaces all topics; null or empty input leaves the list empty, so only the header row
     * remains.
     */
    public void setTopics(List<FishPubTopicBean> list) {
        topics.clear();
        if (list != null && list.size() > 0) {
            topics.addAll(list);
        }
    }

    @Override
    public int getCount() {
        // One extra row for the header, so the count is never below 1 and topic i sits at position
        // i + 1.
        return topics.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // No item objects are exposed; rows read from topics directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Type 0 is the header and types 1 to 4 are the topic layouts handled in getView.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        // The topic's show type is used as the view type unchanged, so it has to fall within 1 to
        // 4 to match a layout; e.g. position 3 reads topics.get(2).
        return position == 0 ? 0 : topics.get(position - 1).getShowType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        PageHeadVh pageHeadVh = null;
        TopicVhText topicVhText = null;
        TopicVhSingleImg topicVhSingleImg = null;
        TopicVhMulImg topicVhMulImg = null;
        TopicVhVideo topicVhVideo = null;
        // A fresh view gets its layout inflated and a new holder, whose constructor stores itself
        // as the view's tag.
        if (convertView == null) {
            if (type == 0) {
                convertView = View.inflate(parent.getContext(), R.layout.item_home_recommend_hot_video, null);
                pageHeadVh = new PageHeadVh(convertView);
            } else if (type == 1) {
                convertView = View.inflate(parent.getContext(), R.layout.item_topic_text, null);
                topicVhText = new TopicVhText(convertView);
            } else if (type == 2) {
                // 单张图片
                convertView = View.inflate(parent.getContext(), R.layout.item_topic_single_img, null);
                topicVhSingleImg = new TopicVhSingleImg(convertView);
            } else if (type == 3) {
                // 多张图片
                convertView = View.inflate(parent.getContext(), R.layout.item_topic_mul_img, null);
                topicVhMulImg = new TopicVhMulImg(convertView);
            } else if (type == 4) {
                // 视频
                convertView = View.inflate(parent.getContext(), R.layout.item_topic_video, null);
                topicVhVideo = new TopicVhVideo(convertView);
            }
        } else {
            // A recycled view was built for the same view type, so its tag casts to the matching
            // holder.
            if (type == 0) {
                pageHeadVh = (PageHeadVh) convertView.getTag();
            } else if (type == 1) {
                topicVhText = (TopicVhText) convertView.getTag();
            } else if (type == 2) {
                // 单张图片
                topicVhSingleImg = (TopicVhSingleImg) convertView.getTag();
            } else if (type == 3) {
                // 多张图片
                topicVhMulImg = (TopicVhMulImg) convertView.getTag();
            } else if (type == 4) {
                // 视频
                topicVhVideo = (TopicVhVideo) convertView.getTag();
            }
        }


        if (type == 0) {
            bindPageHead(pageHeadVh);
        } else {
            // Shifted by one because position 0 is the header.
            FishPubTopicBean item = topics.get(position - 1);
            if (type == 1) {
                topicVhText.bindTopic(item, position);
            } else if (type == 2) {
                topicVhSingleImg.bindTopic(item, position);
            } else if (type == 3) {
                topicVhMulImg.bindTopic(item, position);
            } else if (type == 4) {
                topicVhVideo.bindTopic(item, position);
            }

        }

        return convertView;
    }

    /**
     * Grid positions index hotGames directly, since the grid's adapter shows that same list; a tap
     * opens the game's page with its url and name and sends a tracking event carrying the game id.
     */
    private AdapterView.OnItemClickListener createGameItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                HotMobileGameBean bean = hotGames.get(position);
                if (bean != null) {
                    GameCenterActivity.startWithUrlAndTitle(activity, bean.url, bean.name);
                    PointManager.getInstance().sendDotWithRid("click_discovery_gamec_pic|page_discovery", DotUtil.fromPairs(new String[]{"game_id", bean.gameId}));
                }
            }
        };
    }


    /**
     * Holds the header's views; its click listeners are wired once when the view is created, while
     * bindPageHead refreshes the changing content on each bind.
     */
    private class PageHeadVh {
        TextView moreVideoText;
        LinearLayout recoLayout;
        LinearLayout topicLayout;
        LinearLayout gameLayout;
        LinearLayout gameHeadLayout;
        MaxGridView gameGrid;

        private PageHeadVh(View convertView) {
            moreVideoText = (TextView) convertView.findViewById(R.id.more_video_tv);
            recoLayout = (LinearLayout) convertView.findViewById(R.id.reco_layout);

            recoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.startActivity(new Intent(activity, HotVideoActivity.class));
                    PointManager.getInstance().sendDot("click_discovery_hotv_more|page_discovery");
                }
            });

            topicLayout = (LinearLayout) convertView.findViewById(R.id.topic_layout);
            topicLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rapid repeated taps are ignored by the fast-click check.
                    if (UIUtils.isFastClick()) {
                        return;
                    }
                    DYSDKBridgeUtil.openYubaHome(activity);
                    MasterLog.g("dis_yuba", "openYubaHomePage");
                    PointManager.getInstance().sendDot("click_discovery_yuba_more|page_discovery");
                }
            });

            convertView.setTag(this);

            gameLayout = (LinearLayout) convertView.findViewById(R.id.game_layout);
            gameHeadLayout = (LinearLayout)convertView.findViewById(R.id.game_head_layout);
            gameHeadLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.startActivity(new Intent(activity, GameCenterNativeActivity.class));
                    PointManager.getInstance().sendDot("click_discovery_gamec_enter|page_discovery");
                }
            });
            gameGrid = (MaxGridView)convertView.findViewById(R.id.game_gv);
            // The grid adapter wraps the shared hotGames list rather than a copy, so later refills
            // show up when it is notified.
            DiscoverGameAdapter gameAdapter = new DiscoverGameAdapter(hotGames);
            gameGrid.setAdapter(gameAdapter);
            gameGrid.setOnItemClickListener(createGameItemClickListener());
        }

    }

    /**
     * Applies the current topics, video count and game state to the header each time row 0 is
     * bound.
     */
    private void bindPageHead(PageHeadVh vh) {
        // 有帖子时去掉标题的底部间距
        if (topics != null && topics.size() > 0) {
            // With topics present the padding is 5, 12, 5, 0 dp; with none, the bottom also gets
            // 12dp.
            vh.topicLayout.setPadding((int) Util.dp2px(activity, 5F),
                    (int) Util.dp2px(activity, 12F),
                    (int) Util.dp2px(activity, 5F),
                    0);
        } else {
            vh.topicLayout.setPadding((int) Util.dp2px(activity, 5F),
                    (int) Util.dp2px(activity, 12F),
                    (int) Util.dp2px(activity, 5F),
                    (int) Util.dp2px(activity, 12F));
        }
        // The count shows only when it is non-empty and not "0"; e.g. "25" is formatted into the
        // discovery_video_count string.
        if (!TextUtils.isEmpty(videoCount) && !TextUtils.equals("0", videoCount)) {
            vh.moreVideoText.setVisibility(View.VISIBLE);
            vh.moreVideoText.setText(String.format(activity.getString(R.string.discovery_video_count), videoCount));
        } else {
            vh.moreVideoText.setVisibility(View.GONE);
        }
        ((DiscoverGameAdapter)vh.gameGrid.getAdapter()).notifyDataSetChanged();
        vh.gameLayout.setVisibility(gameLayoutVisible ? View.VISIBLE : View.GONE);
    }


    /**
     * Base holder for every topic row: it binds author, time, reply count, group name and title,
     * and wires the click targets; the image holders extend it.
     */
    private class TopicVhText {
        View.OnClickListener clickListener;
        CustomImageView avatarView;
        TextView authorName;
        TextView createTime;
        TextView commentCountText;
        TextView topicCateText;
        TextView contentText;
        View bottomDivider;
        LinearLayout cateLayout;
        LinearLayout replayLayout;
        RelativeLayout topicHeadLayout;
        LinearLayout topicContentLayout;

        private TopicVhText(View convertView) {
            avatarView = (CustomImageView) convertView.findViewById(R.id.author_avatar);
            authorName = (TextView) convertView.findViewById(R.id.author_name);
            createTime = (TextView) convertView.findViewById(R.id.create_time);
            commentCountText = (TextView) convertView.findViewById(R.id.comment_count_tv);
            topicCateText = (TextView) convertView.findViewById(R.id.topic_cate_tv);
            contentText = (TextView) convertView.findViewById(com.evmeto.bridge.R.id.content);
            bottomDivider = convertView.findViewById(R.id.bottom_divider);
            cateLayout = (LinearLayout) convertView.findViewById(R.id.cate_layout);
            replayLayout = (LinearLayout) convertView.findViewById(R.id.replay_layout);
            topicHeadLayout = (RelativeLayout) convertView.findViewById(R.id.topic_head_layout);
            topicContentLayout = (LinearLayout) convertView.findViewById(R.id.topic_content_layout);
            convertView.setTag(this);
        }

        /**
         * position is the list position, which for topics is the topic index plus one.
         */
        public void bindTopic(final FishPubTopicBean bean, int position) {
            avatarView.setImageURI(bean.getAuthorAvatar());
            authorName.setText(bean.getNickName());
            createTime.setText(bean.getcTime());
            commentCountText.setText(bean.getRepNum());
            topicCateText.setText(bean.getTopicName());

            RichTextBuilder rich = new RichTextBuilder(activity);
            // A type of "1", ignoring surrounding spaces, gets a note icon and a space before the
            // title.
            if (bean.getType() != null && TextUtils.equals("1", bean.getType().trim())) {
                rich.appendImage(R.drawable.icon_note, 1);
                rich.append((CharSequence) " ");
            }
            rich.append((CharSequence) bean.getTitle());

            // 最底部的帖子隐藏分割线
            if (position == topics.size()) {
                // Because the header takes position 0, the last topic's position equals
                // topics.size(); e.g. with 4 topics the last is at position 4.
                bottomDivider.setVisibility(View.GONE);
            } else {
                bottomDivider.setVisibility(View.VISIBLE);
            }

            contentText.setText(rich.getSpannable());

            // Recreated on every bind so the listener uses the bean now shown in this recycled
            // row; it opens the topic's group with its topic id and the user's room flag.
            cateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (UIUtils.isFastClick()) {
                        return;
                    }
                    DYSDKBridgeUtil.openYuba(activity, bean.getTopicId(), UserInfoManger.getInstance().hasRoom());
                    MasterLog.g("dis_yuba", "openYubaGroup");
                }
            });

            // One listener per post id is shared by the reply, head and content areas and kept in
            // a field so TopicVhMulImg can also attach it to the text.
            clickListener = new MyClickListener(bean.getqId());
            replayLayout.setOnClickListener(clickListener);
            topicHeadLayout.setOnClickListener(clickListener);
            topicContentLayout.setOnClickListener(clickListener);
        }
    }

    private class TopicVhSingleImg extends TopicVhText {
        CustomImageView image;

        private TopicVhSingleImg(View convertView) {
            super(convertView);
            image = (CustomImageView) convertView.findViewById(R.id.topic_img);
            // Replaces the tag set by the base constructor, so a recycled view's tag casts to this
            // subclass.
            convertView.setTag(this);
        }

        @Override
        public void bindTopic(FishPubTopicBean bean, int position) {
            super.bindTopic(bean, position);
            // The image fills its parent in both directions.
            image.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            image.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            // A new hierarchy on each bind: loading and error images are stretched, the real image
            // is center-cropped.
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(SoraApplication.getInstance().getResources())
                    .setPlaceholderImage(R.drawable.image_loading_5_3, ScalingUtils.ScaleType.FIT_XY)
                    .setFailureImage(R.drawable.image_error_5_3, ScalingUtils.ScaleType.FIT_XY)
                    .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP).build();
            image.setHierarchy(hierarchy);
            loadCover(bean);
        }

        /**
         * Shows the first cover URL; with no covers no image URI is set.
         */
        protected void loadCover(FishPubTopicBean bean) {
            List<String> cover = bean.getCover();
            if (cover != null && cover.size() > 0) {
                image.setImageURI(cover.get(0));
            }
        }
    }

    /**
     * Binds like the single-image row but takes its picture from the video image, so the video
     * layout must also contain topic_img.
     */
    private class TopicVhVideo extends TopicVhSingleImg {
        private TopicVhVideo(View convertView) {
            super(convertView);
        }

        @Override
        protected void loadCover(FishPubTopicBean bean) {
            image.setImageURI(bean.getVideoImg());
        }
    }

    private class TopicVhMulImg extends TopicVhText {
        private TextView imgCountText;
        private CustomImageView leftImage;
        private CustomImageView rightImage;
        private CustomImageView centerImage;

        private TopicVhMulImg(View convertView) {
            super(convertView);
            leftImage = (CustomImageView) convertView.findViewById(R.id.topic_img_left);
            centerImage = (CustomImageView) convertView.findViewById(R.id.topic_img_center);
            rightImage = (CustomImageView) convertView.findViewById(R.id.topic_img_right);
            imgCountText = (TextView) convertView.findViewById(R.id.img_count_tv);
            convertView.setTag(this);
        }

        @Override
        public void bindTopic(FishPubTopicBean bean, int position) {
            super.bindTopic(bean, position);
            // Each image is imageWidth wide and three fifths of that tall by integer division;
            // e.g. 342 gives 342 * 3 / 5 = 205.
            leftImage.getLayoutParams().width = imageWidth;
            leftImage.getLayoutParams().height = imageWidth * 3 / 5;
            centerImage.getLayoutParams().width = imageWidth;
            centerImage.getLayoutParams().height = imageWidth * 3 / 5;
            rightImage.getLayoutParams().width = imageWidth;
            rightImage.getLayoutParams().height = imageWidth * 3 / 5;

            // Three separate but identical hierarchies are built, one for each image view.
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(SoraApplication.getInstance().getResources())
                    .setPlaceholderImage(R.drawable.image_loading_5_3, ScalingUtils.ScaleType.FIT_XY)
                    .setFailureImage(R.drawable.image_error_5_3, ScalingUtils.ScaleType.FIT_XY)
                    .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP).build();
            GenericDraweeHierarchy hierarchy1 = new GenericDraweeHierarchyBuilder(SoraApplication.getInstance().getResources())
                    .setPlaceholderImage(R.drawable.image_loading_5_3, ScalingUtils.ScaleType.FIT_XY)
                    .setFailureImage(R.drawable.image_error_5_3, ScalingUtils.ScaleType.FIT_XY)
                    .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP).build();

            GenericDraweeHierarchy hierarchy2 = new GenericDraweeHierarchyBuilder(SoraApplication.getInstance().getResources())
                    .setPlaceholderImage(R.drawable.image_loading_5_3, ScalingUtils.ScaleType.FIT_XY)
                    .setFailureImage(R.drawable.image_error_5_3, ScalingUtils.ScaleType.FIT_XY)
                    .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP).build();

            leftImage.setHierarchy(hierarchy);
            centerImage.setHierarchy(hierarchy1);
            rightImage.setHierarchy(hierarchy2);

            List<String> cover = bean.getCover();
            // Images are set only when at least three covers exist; with fewer, none of the three
            // receives a URI.
            if (cover != null && cover.size() > 2) {
                leftImage.setImageURI(cover.get(0));
                centerImage.setImageURI(cover.get(1));
                rightImage.setImageURI(cover.get(2));
            }

            // 多图需要点击contentText跳转
            contentText.setOnClickListener(clickListener);

            // The image count is formatted into the topic_pic_count string.
            imgCountText.setText(String.format(activity.getString(R.string.topic_pic_count), bean.getImgCount()));
        }

    }



    /**
     * Opens the post with its id and then sends a tracking event carrying that id as p_id.
     */
    private class MyClickListener implements View.OnClickListener {
        private String postId;

        private MyClickListener(String postId) {
            this.postId = postId;
        }

        @Override
        public void onClick(View view) {
            // The tracking event below is still sent when the fast-click check inside skips the
            // jump.
            jumpToTopicDetail(postId);

            HashMap<String, String> params = new HashMap<>();
            params.put("p_id", postId);
            PointManager.getInstance().sendDotWithRid("click_discovery_yuba_post|page_discovery", DotUtil.fromMap(params));
        }
    }

    /**
     * Opens the post detail with the post id and a mode value of 1, unless the tap comes too fast
     * after the previous one.
     */
    private void jumpToTopicDetail(String postId) {
        if (UIUtils.isFastClick()) {
            return;
        }
        DYSDKBridgeUtil.openYuba(activity, postId, 1);
        MasterLog.g("dis_yuba", "jumpToTopicDetail");
    }
}
