/*
 * Shows the panel that appears when a video finishes, with four recommended videos and subscribe,
 * collect, share, replay and back buttons. Views are inflated eagerly in readAttributes, which
 * picks the portrait or landscape layout from orientation and binds all views and click handlers,
 * so the setters touch views directly. Each button sends an analytics dot through PointManager and
 * then calls the VideoEvent listener if one is set. Subscribe and collect states are read back
 * from the buttons' own labels.
 */
package tv.douyu.view.view;

import air.tv.douyu.king.R;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.dot.PointManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.ShowEndRecoVideoBean;

public class ShowEndViewVideo extends AbsShowEndView {

    private TextView followButton;
    private TextView collectButton;
    private TextView shareButton;
    private TextView replayButton;
    private ImageView backButton;
    /**
     * Every click handler null-checks it. Taps made before setVideoEvent still send their dots,
     * and replay and back still hide the panel.
     */
    protected ShowEndEventListener.VideoEvent videoEvent;

    /**
     * A null list is ignored, but a non-null list must hold at least four items. The four binds
     * run outside the try, so a shorter list throws from here. The dots reuse one map whose keys
     * are overwritten per item; pos is one-based, tid comes from getCid2.
     */
    public void setRecoData(List<ShowEndRecoVideoBean> items) {
        if (items != null) {
            firstRecoItem.bindVideo(1, items.get(0));
            secondRecoItem.bindVideo(1, items.get(1));
            thirdRecoItem.bindVideo(1, items.get(2));
            fourthRecoItem.bindVideo(1, items.get(3));

            //打点
            try {
                Map<String, String> endVideoMap = new HashMap<>();
                int endVideoLevel = 4;
                for (int i = 0; i < endVideoLevel; i++) {
                    ShowEndRecoVideoBean videoBean = items.get(i);
                    endVideoMap.put("s_type", (orientation == Orientation.PORTRAIT ? "1" : "2"));
                    endVideoMap.put("pos", Integer.toString(i + 1));
                    endVideoMap.put("vid", videoBean.getHash_id());
                    endVideoMap.put("rt", videoBean.getRanktype());
                    endVideoMap.put("tid", videoBean.getCid2());
                    endVideoMap.put("rpos", videoBean.getRpos());
                    endVideoMap.put("sub_rt", videoBean.getRecomType());
                    PointManager.getInstance().sendDotWithRid("show_recommend_videoend_video|page_studio_v", DotUtil.mapToJson(endVideoMap));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The label doubles as state for the collect click handler, which compares it to "已收藏".
     * setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set to
     * its minimum size first.
     */
    public void setHasCollect(boolean hasCollect) {
        collectButton.setText(hasCollect ? "已收藏" : "收藏");
        Drawable drawable = context.getResources().getDrawable(hasCollect ? R.drawable.x_showend_faverite_on : R.drawable.x_showend_faverite_off);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        collectButton.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * The "已订阅" label set here is what the subscribe click handler reads to decide the direction
     * of the next tap.
     */
    public void setHasSub(boolean hasSub) {
        followButton.setBackgroundResource(hasSub ? R.drawable.bg_round_stroke_ddd : R.drawable.bg_round_stroke_dyorange);
        followButton.setText(hasSub ? "已订阅" : "+ 订阅");
        followButton.setTextColor(hasSub ? Color.parseColor("#999999") : Color.parseColor("#ff7700"));
    }

    public ShowEndViewVideo(Context context) {
        super(context);
    }

    public ShowEndViewVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShowEndViewVideo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflation and binding happen here, after super.readAttributes. setHasCollect and setHasSub
     * rely on this having run, because they use the buttons without any null check.
     */
    @Override
    protected void readAttributes(AttributeSet attrs) {
        super.readAttributes(attrs);

        if (orientation == AbsShowEndView.Orientation.PORTRAIT) {
            LayoutInflater.from(context).inflate(R.layout.view_showend_video_port, this);
        } else if (orientation == AbsShowEndView.Orientation.LANDSCAPE) {
            LayoutInflater.from(context).inflate(R.layout.view_showend_video_land, this);
        }

        // 拦截触摸事件，防止点击穿透
        findViewById(com.evmeto.yuba.R.id.rootLayout).setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // 昵称、头像
        nickNameView = (TextView) findViewById(R.id.player_name);
        avatarView = (CustomImageView) findViewById(R.id.avatar_image);

        firstRecoItem = (ShowEndRecoItemView) findViewById(R.id.item1);
        secondRecoItem = (ShowEndRecoItemView) findViewById(R.id.item2);
        thirdRecoItem = (ShowEndRecoItemView) findViewById(R.id.item3);
        fourthRecoItem = (ShowEndRecoItemView) findViewById(R.id.item4);

        // 底部按钮
        followButton = (TextView) findViewById(com.evmeto.yuba.R.id.btn_follow);
        followButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // isSub is true when the label is not "已订阅". stat reports "1" to subscribe and "2"
                // to unsubscribe, and the result is passed to onPlayStateChanged.
                boolean isSub = !TextUtils.equals("已订阅", followButton.getText().toString());
                //打点：订阅上报
                Map<String, String> videoMap = new HashMap<>();
                videoMap.put("s_type", (orientation == Orientation.PORTRAIT ? "1" : "2"));
                videoMap.put("stat", (isSub ? "1" : "2"));
                PointManager.getInstance().sendDotWithRid("click_videoend_order|page_studio_v", DotUtil.mapToJson(videoMap));
                if (videoEvent != null) {
                    videoEvent.onPlayStateChanged(isSub);
                }

            }
        });
        collectButton = (TextView) findViewById(R.id.btn_collect);
        collectButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle rule against "已收藏"; the result is passed to onMuteChanged.
                boolean isCollect = !TextUtils.equals("已收藏", collectButton.getText().toString());
                //打点：收藏上报
                Map<String, String> videoMap = new HashMap<>();
                videoMap.put("s_type", (orientation == Orientation.PORTRAIT ? "1" : "2"));
                videoMap.put("stat", (isCollect ? "1" : "2"));
                PointManager.getInstance().sendDotWithRid("click_videoend_collect|page_studio_v", DotUtil.mapToJson(videoMap));
                if (videoEvent != null) {
                    videoEvent.onMuteChanged(isCollect);
                }
            }
        });
        shareButton = (TextView) findViewById(R.id.btn_share);
        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //打点：分享上报
                Map<String, String> videoMap = new HashMap<>();
                videoMap.put("s_type", (orientation == Orientation.PORTRAIT ? "1" : "2"));
                PointManager.getInstance().sendDotWithRid("click_videoend_share|page_studio_v", DotUtil.mapToJson(videoMap));
                if (videoEvent != null) {
                    videoEvent.onPause();
                }
            }
        });
        replayButton = (TextView) findViewById(R.id.btn_replay);
        replayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //打点：重播上报
                Map<String, String> videoMap = new HashMap<>();
                videoMap.put("s_type", (orientation == Orientation.PORTRAIT ? "1" : "2"));
                PointManager.getInstance().sendDotWithRid("click_videoend_replay|page_studio_v", DotUtil.mapToJson(videoMap));
                // Hides this panel before notifying the listener; the back button below also hides
                // it before calling onPlay.
                setVisibility(GONE);
                if (videoEvent != null) {
                    videoEvent.onRetry();
                }
            }
        });

        backButton = (ImageView) findViewById(com.evmeto.bridge.R.id.btn_back);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
                if (videoEvent != null) {
                    videoEvent.onPlay();
                }
            }
        });
    }

    public void setVideoEvent(ShowEndEventListener.VideoEvent videoEvent) {
        this.videoEvent = videoEvent;
    }

}
