/*
 * Shows the title, topic, category tag, publish time, an expandable description and a horizontal
 * list of recommended videos under the VOD player. Each onVodDetailChanged fills the text views
 * and starts a recommendation request, using the short-video endpoint when the detail is short.
 * Results are filtered against recent watch history on a worker thread and then posted to the UI
 * thread into recomAdapter, which is created with the first result and reused afterwards.
 * onFlagChanged empties the list, cancels the pending request and resets the description views and
 * the toast flag. A tapped recommendation or a VodNextEvent sends VodChangeVideoEvent to the
 * player, and topic and tag taps send VodActionEvent.
 */
package tv.douyu.vod.outlayer;

import air.tv.douyu.king.R;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.dy.live.utils.ThreadPoolUtils;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.List;

import tv.douyu.control.adapter.VodRecomAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.manager.VideoHistoryManager;
import tv.douyu.misc.util.DateUtils;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.VideoHistoryBean;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.model.bean.VodRecomBean;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.listener.OnItemClickListener;
import tv.douyu.player.core.layer.DYAbsLayerEvent;
import tv.douyu.player.vod.DYVodAbsLayer;
import tv.douyu.vod.event.VodActionEvent;
import tv.douyu.vod.event.VodChangeVideoEvent;
import tv.douyu.vod.event.VodNextEvent;

/**
 * 点播播放器信息布局,包括视频推荐，视频标题等
 */
public class DYVodInfoLayer extends DYVodAbsLayer implements View.OnClickListener {
    private static final String TAG = "DYVodInfoLayer";

    //视频推荐
    private VodRecomAdapter recomAdapter;
    /**
     * Holds the latest recommendation request so onFlagChanged can cancel it; replaced on every
     * detail change.
     */
    private RequestCall recomCall;

    //信息布局
    private TextView titleView;

    private TextView topicView;

    private TextView tagView;

    private TextView publishTimeView;

    private TextView introductionView;

    /**
     * Holds the same description text as introductionView; onClick swaps the two, so only one is
     * visible at a time.
     */
    private TextView introductionMoreView;

    private View descriptionView;

    private RecyclerView recommendList;

    //推荐视频分割线
    private View recommendDivider;

    private VodDetailBean vodDetail;

    /**
     * True while introductionMoreView is the visible one; set by onClick and reset by
     * bindVodDetail.
     */
    private boolean expanded;

    //避免重复提示没有更多推荐视频
    private boolean recomToastShown;

    public DYVodInfoLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated in the constructor so initViews can look up its children; init
        // has nothing left to do.
        inflate(context, R.layout.dy_vod_info_layout, this);
        initViews();
    }

    @Override
    public void init() {

    }

    private void initViews() {
        recommendList = (RecyclerView) findViewById(R.id.vod_recommand);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recommendList.setLayoutManager(layoutManager);

        titleView = (TextView) findViewById(R.id.video_title);
        publishTimeView = (TextView) findViewById(R.id.publish_time);
        descriptionView = findViewById(R.id.description);
        introductionView = (TextView) findViewById(R.id.introduction);

        introductionMoreView = (TextView) findViewById(R.id.introduction_more);

        topicView = (TextView) findViewById(R.id.video_topic);
        tagView = (TextView) findViewById(R.id.video_tag);
        recommendDivider = findViewById(R.id.vod_recommand_divider);

        introductionView.setOnClickListener(this);
        introductionMoreView.setOnClickListener(this);
        topicView.setOnClickListener(this);
        tagView.setOnClickListener(this);

        recommendList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseAdapter adapter, View view, int position) {
                VodRecomBean bean = (VodRecomBean) adapter.getData().get(position);
                // The adapter index is 0-based, and the reported position is 1-based, so index 0
                // is sent as "1".
                PointManager.getInstance().sendDotWithRid("click_recom_video|page_studio_v",
                        DotUtil.buildParams("s_type", getPlayer().getSourceType(), "pos", String.valueOf(position + 1), "vid", bean.getHashId()));

                String cover;
                // The cover sent to the player matches the video's orientation.
                if (bean.getIsVertical()) {
                    cover = bean.getVideoVerticalCover();
                } else {
                    cover = bean.getVideoCover();
                }
                notifyPlayer(new VodChangeVideoEvent(
                        bean.getHashId(),
                        cover,
                        bean.getIsVertical())
                );
            }
        });
    }

    @Override
    public void onVodDetailChanged(VodDetailBean vodDetailBean) {
        super.onVodDetailChanged(vodDetailBean);
        bindVodDetail(vodDetailBean);
    }

    @Override
    public void onFlagChanged(boolean detroy) {
        super.onFlagChanged(detroy);
        if (recomAdapter != null) {
            // Passing null empties the shown list until the next result arrives.
            recomAdapter.setNewData(null);
        }

        if (recomCall != null) {
            // Stops the in-flight request for the previous video.
            recomCall.cancel();
        }

        introductionView.setVisibility(VISIBLE);
        introductionMoreView.setVisibility(GONE);
        // Lets the no-more-recommendations toast appear again for the new video.
        recomToastShown = false;
    }

    /**
     * 绑定视频详情数据
     */
    private void bindVodDetail(VodDetailBean vodDetailBean) {
        this.vodDetail = vodDetailBean;
        // The request is started first and its result arrives asynchronously, after the text
        // fields below are bound.
        loadRecommend(vodDetailBean);

        // Short videos never show a title.
        if (TextUtils.isEmpty(vodDetailBean.getVideoTitle()) || vodDetailBean.getIsShort()) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(vodDetailBean.getVideoTitle());
        }
        if (TextUtils.isEmpty(vodDetailBean.getTopicName())) {
            topicView.setVisibility(GONE);
            // Text is cleared as well as hidden so that adjustTagWidths, which measures both views
            // whatever their visibility, sees no leftover text.
            topicView.setText("");
        } else {
            topicView.setVisibility(View.VISIBLE);
            topicView.setText(vodDetailBean.getTopicName());
        }

        if (TextUtils.isEmpty(vodDetailBean.getCate2Name())) {
            tagView.setVisibility(GONE);
            tagView.setText("");
        } else {
            tagView.setVisibility(View.VISIBLE);
            tagView.setText(vodDetailBean.getCate2Name());
        }
        // The publish time is a seconds string, multiplied by 1000 into milliseconds for
        // DateUtils.formatDate.
        publishTimeView.setText(DateUtils.formatDate(NumberUtils.toLong(vodDetailBean.getPublishTime()) * 1000L));
        // With empty contents the description is hidden; otherwise it is shown.
        if (TextUtils.isEmpty(vodDetailBean.getContents())) {
            descriptionView.setVisibility(GONE);
        } else {
            descriptionView.setVisibility(VISIBLE);
            // A new description starts with the expanded flag cleared.
            expanded = false;
            introductionView.setText(vodDetailBean.getContents() + " ");
            introductionMoreView.setText(vodDetailBean.getContents() + " ");
        }
        // Runs after both tag texts are set because it measures them.
        adjustTagWidths();

    }


    private void loadRecommend(VodDetailBean vodDetail) {

        if (vodDetail.getIsShort()) {
            recomCall = APIHelper.getInstance()
                    .requestShortVodRecom(
                            vodDetail.getHashId(),
                            vodDetail.getAuthorUid(),
                            vodDetail.getTopicId(),
                            vodDetail.getCid2(),
                            new DefaultListCallback<VodRecomBean>() {
                                @Override
                                public void onSuccess(List<VodRecomBean> recommends) {
                                    // A null result is ignored and the previous list stays shown;
                                    // a non-null one goes to the superclass and then into
                                    // filtering.
                                    if (recommends != null) {
                                        super.onSuccess(recommends);
                                        showRecommend(recommends);
                                    }
                                }
                            });
        } else {
            recomCall = APIHelper.getInstance()
                    .requestVodRecom(
                            vodDetail.getHashId(),
                            vodDetail.getAuthorUid(),
                            vodDetail.getCid2(),
                            new DefaultListCallback<VodRecomBean>() {
                                @Override
                                public void onSuccess(List<VodRecomBean> recommends) {
                                    if (recommends != null) {
                                        super.onSuccess(recommends);
                                        showRecommend(recommends);
                                    }
                                }
                            }
                    );
        }
    }

    private void showRecommend(final List<VodRecomBean> recommends) {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                //去除重复的播放过的视频
                List<VideoHistoryBean> historyBeen = VideoHistoryManager.getInstance().getHistoryList();
                // Checks at most the first 20 history entries; each recommendation whose hash id
                // matches is removed, and j-- rechecks the slot the next item shifted into, so
                // with [A, B, C] and B watched, C is examined at index 1 after B goes.
                for (int i = 0, historyBeenSize = Math.min(historyBeen.size(), 20); i < historyBeenSize; i++) {
                    VideoHistoryBean videoHistoryBean = historyBeen.get(i);
                    for (int j = 0; j < recommends.size(); j++) {
                        if (videoHistoryBean.getVid().equals(recommends.get(j).getHashId())) {
                            // This edits the list received from the callback, and the same list is
                            // handed to the adapter below.
                            recommends.remove(j);
                            j--;
                        }
                    }
                }
                // Adapter and view updates are posted back to the UI thread because this loop runs
                // on a pool thread.
                post(new Runnable() {
                    @Override
                    public void run() {
                        // The first result creates the adapter and makes the list visible; later
                        // results replace its data with setNewData.
                        if (recomAdapter == null) {
                            if (recommendList != null) {
                                recommendList.setVisibility(VISIBLE);
                                recomAdapter = new VodRecomAdapter(recommends);
                                recommendList.setAdapter(recomAdapter);
                            }
                        } else {
                            recomAdapter.setNewData(recommends);
                        }

                        if (recommends == null || recommends.isEmpty()) {
                            // The divider is hidden when filtering left no recommendations.
                            recommendDivider.setVisibility(GONE);
                        } else {
                            recommendDivider.setVisibility(VISIBLE);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_topic:
                // Topic and tag taps are forwarded to the player as VodActionEvent with codes 8
                // and 9.
                notifyPlayer(new VodActionEvent(8));
                break;
            case R.id.video_tag:
                notifyPlayer(new VodActionEvent(9));
                break;
            case R.id.introduction:
                // Tapping either description view swaps it for the other and records the state in
                // expanded.
                expanded = true;
                introductionView.setVisibility(GONE);
                introductionMoreView.setVisibility(VISIBLE);
                break;
            case R.id.introduction_more:
                expanded = false;
                introductionMoreView.setVisibility(GONE);
                introductionView.setVisibility(VISIBLE);
                break;
        }
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        if (event instanceof VodNextEvent) {
            playNextRecommended();
        }
    }

    /**
     * 播放下一个推荐视频
     */
    private void playNextRecommended() {
        // The next video is always the first item of the current filtered list.
        if (recomAdapter != null && recomAdapter.getData() != null && !recomAdapter.getData().isEmpty()) {
            PointManager.getInstance().sendDotWithRid("click_video_lslide|page_studio_v", DotUtil.buildParams("s_type", getPlayer().getSourceType()));
            final VodRecomBean vodRecomBean = recomAdapter.getData().get(0);
            String coverUrl;
            if (vodRecomBean.getIsVertical()) {
                coverUrl = vodRecomBean.getVideoVerticalCover();
            } else {
                coverUrl = vodRecomBean.getVideoCover();
            }
            notifyPlayer(new VodChangeVideoEvent(
                    vodRecomBean.getHashId(),
                    coverUrl,
                    vodRecomBean.getIsVertical())
            );
        } else {
            MasterLog.g(TAG, "next video, but recom data is null !");
            // The log line is written on every miss, but the toast appears only once until
            // onFlagChanged clears the flag.
            if (!recomToastShown) {
                recomToastShown = true;
                ToastUtils.showToast(R.string.no_more_recom_video);
            }
        }
    }

    /**
     * 调整话题和标签的长度
     */
    private void adjustTagWidths() {
        // The space available to both tags is the screen width minus 30 dp.
        int maxWidth = DisPlayUtil.getScreenWidth(getContext()) - DisPlayUtil.dip2px(getContext(), 30.0F);
        // measure(0, 0) passes UNSPECIFIED specs, so the measured width is the width the view's
        // text needs with no limit.
        topicView.measure(0, 0);
        int width1 = topicView.getMeasuredWidth();
        tagView.measure(0, 0);
        int width2 = tagView.getMeasuredWidth();
        ViewGroup.LayoutParams lp1 = tagView.getLayoutParams();
        ViewGroup.LayoutParams lp2 = topicView.getLayoutParams();
        // When both fit side by side, each wraps its content.
        if (width1 + width2 <= maxWidth) {
            lp1.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp2.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            tagView.setLayoutParams(lp1);
            topicView.setLayoutParams(lp2);

        } else {
            // lp1 belongs to tagView and lp2 to topicView, so width1 is paired with lp2; with
            // maxWidth 1000, a topic of 600 and a tag of 600 each get 500, while a topic of 700
            // and a tag of 200 set the topic to 1000 - 200 = 800 and leave the tag unchanged.
            if (width1 > maxWidth / 2 && width2 > maxWidth / 2) {
                lp1.width = maxWidth / 2;
                lp2.width = maxWidth / 2;
            } else if (width1 > maxWidth / 2) {
                lp2.width = maxWidth - width2;
            } else if (width2 > maxWidth / 2) {
                lp1.width = maxWidth - width1;
            }

            // The params objects are the views' own, edited in place, and setLayoutParams applies
            // the new widths.
            tagView.setLayoutParams(lp1);
            topicView.setLayoutParams(lp2);
        }
    }

}
