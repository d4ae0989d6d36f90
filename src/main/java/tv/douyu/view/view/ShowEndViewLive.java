/*
 * Shows the panel that appears when a live broadcast has ended: the anchor's name, avatar, fan
 * count and weight, a follow button, and two live plus two video recommendations. Child views are
 * inflated lazily. Most setters that touch them first call ensureViewInflated, which picks the
 * portrait or landscape layout from orientation and binds the views and click handlers once. Taps
 * are reported as analytics dots through PointManager and then passed to the LiveEvent listener if
 * one is set. The follow button's own text is the follow state the click handlers read back, so
 * setHasFollow decides which direction a tap reports.
 */
package tv.douyu.view.view;

import air.tv.douyu.king.R;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean;
import com.orhanobut.logger.MasterLog;

import java.util.HashMap;
import java.util.Map;

import tv.douyu.control.manager.FollowManager;
import tv.douyu.misc.util.DYSDKBridgeUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.LiveShowEndRecoListBean;
import tv.douyu.model.bean.ShowEndRecoLiveBean;
import tv.douyu.model.bean.ShowEndRecoVideoBean;
import tv.douyu.view.activity.MobilePlayerActivity;

public class ShowEndViewLive extends AbsShowEndView {
    protected TextView weightText;
    protected TextView followNumText;

    protected TextView homepageButton;
    protected TextView letterButton;
    protected TextView followButton;
    /**
     * Receives follow, exit, reload and enter taps. Every use null-checks it, so taps made before
     * setLiveEvent are not forwarded.
     */
    protected ShowEndEventListener.LiveEvent liveEvent;
    private TextView lastLiveDateText;
    private TextView lastLiveDateText2;
    /**
     * Shown instead of normalContainer when setRecoData gets unusable data; setRecoData sets both
     * visibilities in each of its branches.
     */
    private LinearLayout emptyLayout;
    private LinearLayout normalContainer;
    /**
     * Stored by updateFollowInfo and used by setHasFollow to refresh the fan count; it stays null
     * until updateFollowInfo runs.
     */
    private FollowManager followManager;

    public ShowEndViewLive(Context context) {
        super(context);
    }

    public ShowEndViewLive(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShowEndViewLive(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void readAttributes(AttributeSet attrs) {
        super.readAttributes(attrs);
    }

    /**
     * Requires exactly two live and two video items. Anything else, including a null bean or null
     * list, hides the recommendations and shows the empty layout. For example, a live_list of
     * three entries takes the empty branch even if video_list holds two.
     */
    public void setRecoData(LiveShowEndRecoListBean listBean) {
        ensureViewInflated();

        if (listBean == null
                || listBean.getLive_list() == null
                || listBean.getVideo_list() == null
                || listBean.getLive_list().size() != 2
                || listBean.getVideo_list().size() != 2) {
            normalContainer.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            return;
        }

        normalContainer.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);

        firstRecoItem.bindLive(0, listBean.getLive_list().get(0));
        secondRecoItem.bindLive(0, listBean.getLive_list().get(1));
        thirdRecoItem.bindVideo(0, listBean.getVideo_list().get(0));
        fourthRecoItem.bindVideo(0, listBean.getVideo_list().get(1));

        //打点
        try {
            // One map is reused across both iterations, and each put overwrites the same keys, so
            // every dot carries only the current item's values. pos is one-based, so item 0 is
            // reported as "1". s_type is "1" in portrait and "2" otherwise.
            Map<String, String> edLiveMap = new HashMap<>();
            int edLiveLevel = 2;
            for (int i = 0; i < edLiveLevel; i++) {
                ShowEndRecoLiveBean liveBean = listBean.getLive_list().get(i);
                edLiveMap.put("s_type", (orientation == Orientation.PORTRAIT ? "1" : "2"));
                edLiveMap.put("pos", Integer.toString(i + 1));
                edLiveMap.put("rid", liveBean.getRoomId());
                // Live items send rt and sub_rt as empty strings, while the video items below fill
                // them from the bean.
                edLiveMap.put("rt", "");
                edLiveMap.put("tid", liveBean.getCid2());
                edLiveMap.put("rpos", liveBean.getRpos());
                edLiveMap.put("sub_rt", "");
                PointManager.getInstance().sendDotWithRid("show_recommend_liveend_room|page_studio_l", DotUtil.mapToJson(edLiveMap));
            }
            Map<String, String> edVideoMap = new HashMap<>();
            int edVideoLevel = 2;
            for (int i = 0; i < edVideoLevel; i++) {
                ShowEndRecoVideoBean videoBean = listBean.getVideo_list().get(i);
                edVideoMap.put("s_type", (orientation == Orientation.PORTRAIT ? "1" : "2"));
                edVideoMap.put("pos", Integer.toString(i + 1));
                edVideoMap.put("vid", videoBean.getHash_id());
                edVideoMap.put("rt", videoBean.getRanktype());
                edVideoMap.put("tid", videoBean.getCid1());
                edVideoMap.put("rpos", videoBean.getRpos());
                edVideoMap.put("sub_rt", videoBean.getRecomType());
                PointManager.getInstance().sendDotWithRid("show_recommend_liveend_video|page_studio_l", DotUtil.mapToJson(edVideoMap));
            }
        } catch (Exception e) {
            // Any exception while building or sending dots is printed and swallowed; the four
            // items are already bound by this point.
            e.printStackTrace();
        }
    }

    /**
     * Landscape switches between gray and orange stroke backgrounds and text colours; portrait
     * switches only the background drawable. The label set below is the state both click handlers
     * compare against "已关注". The fan count is refreshed only after updateFollowInfo has stored a
     * manager.
     */
    public void setHasFollow(boolean hasFollow) {
        ensureViewInflated();
        if (orientation == AbsShowEndView.Orientation.LANDSCAPE) {
            followButton.setBackgroundResource(
                    hasFollow ?
                            R.drawable.bg_round_stroke_ddd :
                            R.drawable.bg_round_stroke_dyorange
            );
            followButton.setTextColor(
                    hasFollow ?
                            Color.parseColor("#999999") :
                            Color.parseColor("#ff7700")
            );
        } else {
            followButton.setBackgroundResource(
                    hasFollow ?
                            R.drawable.bg_endview_followed_btn :
                            R.drawable.selector_endview_follow_btn
            );
        }

        followButton.setText(
                hasFollow ?
                        "已关注" :
                        "+ 关注"
        );
        if (followManager != null) {
            setAnchorFollowNum(followManager.getFansCount());
        }
    }

    public void setLastLiveDate(String lastLiveDate) {
        ensureViewInflated();
        lastLiveDateText.setText(lastLiveDate);
        lastLiveDateText2.setText(lastLiveDate);
    }

    public void setLiveEvent(ShowEndEventListener.LiveEvent liveEvent) {
        this.liveEvent = liveEvent;
    }

    /**
     * Uses nickNameView as the marker that inflation already ran, so layouts and listeners are
     * added only once. setLiveEvent, updateFollowInfo and setAnchorFollowNum do not call it.
     */
    private void ensureViewInflated() {
        if (nickNameView == null) {
            inflateAndBindViews();
        }
    }

    /**
     * The layout is chosen from orientation, so orientation must already be set on the first
     * setter call. Because ensureViewInflated runs this once, a later orientation change does not
     * re-inflate.
     */
    private void inflateAndBindViews() {
        if (orientation == AbsShowEndView.Orientation.PORTRAIT) {
            LayoutInflater.from(context).inflate(R.layout.view_showend_live_port, this);
        } else if (orientation == AbsShowEndView.Orientation.LANDSCAPE) {
            LayoutInflater.from(context).inflate(R.layout.view_showend_live_land, this);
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

        // 有数据和空数据的容器
        this.normalContainer = (LinearLayout) findViewById(R.id.normal_container);
        this.emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);

        // 关注粉丝
        followNumText = (TextView) findViewById(R.id.anchor_follow_tv);
        weightText = (TextView) findViewById(R.id.anchor_weight_tv);

        // 主播按钮
        homepageButton = (TextView) findViewById(R.id.anchor_homepage_btn);
        letterButton = (TextView) findViewById(R.id.anchor_letter_btn);
        followButton = (TextView) findViewById(com.evmeto.yuba.R.id.btn_follow);

        // Landscape taps toggle in both directions. isFollow is true when the label is not "已关注",
        // stat reports "1" to follow and "2" to unfollow, and the result goes to onFollowChanged.
        if (orientation == AbsShowEndView.Orientation.LANDSCAPE) {
            followButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    final boolean isFollow = !TextUtils.equals("已关注",
                            followButton.getText().toString());
                    Map<String, String> videoMap = new HashMap<>();
                    videoMap.put("s_type", (orientation == Orientation.PORTRAIT ? "1" : "2"));
                    videoMap.put("stat", (isFollow ? "1" : "2"));
                    PointManager.getInstance().sendDotWithRid("click_liveend_follow|page_studio_l", DotUtil.mapToJson(videoMap));
                    if (liveEvent != null) {
                        liveEvent.onFollowChanged(isFollow);
                    }
                }
            });
        }

        // In portrait, a tap only acts while the label is not "已关注"; on a followed anchor it sends
        // nothing and calls nothing. The avatar, homepage and letter handlers are bound only in
        // this orientation, and each shows wrong_room_info instead of bridging when getOwnerUid is
        // empty.
        if (orientation == AbsShowEndView.Orientation.PORTRAIT) {

            //关注
            followButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    final boolean isFollow = !TextUtils.equals("已关注",
                            followButton.getText().toString());
                    if (isFollow) {//点击关注
                        Map<String, String> map = new HashMap<>();
                        map.put("stat", "1");
                        PointManager.getInstance().sendDotWithRid("click_pend_follow|page_studio_p", DotUtil.mapToJson(map));
                        if (liveEvent != null) {
                            liveEvent.onFollowChanged(isFollow);
                        }
                    }

                }
            });
            //主播头像
            avatarView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(getOwnerUid())) {
                        DYSDKBridgeUtil.sendBridgeRequest(getContext(), getOwnerUid());

                        PointManager.getInstance().sendDot("click_pend_avatar|page_studio_p");
                    } else {
                        ToastUtils.showToast(R.string.wrong_room_info);
                    }
                }
            });

            //他的主页
            homepageButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(getOwnerUid())) {
                        DYSDKBridgeUtil.sendBridgeRequest(context, getOwnerUid());

                        PointManager.getInstance().sendDot("click_pend_homepage|page_studio_p");
                    } else {
                        ToastUtils.showToast(R.string.wrong_room_info);
                    }
                }
            });

            //私信
            letterButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(getOwnerUid())) {
                        DYSDKBridgeUtil.sendNotice(context, getOwnerUid());
                        PointManager.getInstance().sendDot("click_pend_chat|page_studio_p");
                    } else {
                        ToastUtils.showToast(R.string.wrong_room_info);
                    }
                }
            });
        }

        firstRecoItem = (ShowEndRecoItemView) findViewById(R.id.item1);
        secondRecoItem = (ShowEndRecoItemView) findViewById(R.id.item2);
        thirdRecoItem = (ShowEndRecoItemView) findViewById(R.id.item3);
        fourthRecoItem = (ShowEndRecoItemView) findViewById(R.id.item4);

        // 最后直播日期
        this.lastLiveDateText = (TextView) findViewById(R.id.txt_last_live_date);
        this.lastLiveDateText2 = (TextView) findViewById(R.id.txt_last_live_date_2);

        bindExitButtons();
    }

    /**
     * Returns the room owner's uid only when the context is a MobilePlayerActivity whose roomInfo
     * is non-null. Every other case, including a null uid, yields "", so callers test it with
     * TextUtils.isEmpty and never receive null.
     */
    private String getOwnerUid() {
        String uid = "";
        if (getContext() instanceof MobilePlayerActivity) {
            MobilePlayerActivity actitity =
                    (MobilePlayerActivity) getContext();
            uid = (actitity.roomInfo != null ?
                    actitity.roomInfo.getOwnerUid() : "");
            if (uid == null) {
                uid = "";
            }
        }
        return uid;
    }

    /**
     * Landscape binds only the back button, which calls onExit. Portrait binds btn_exit to
     * onReload and two stay-in-room views to onEnter; only txt_stay_in_room sends a dot first.
     */
    private void bindExitButtons() {
        if (orientation == AbsShowEndView.Orientation.LANDSCAPE) {
            ((ImageView) findViewById(com.evmeto.bridge.R.id.btn_back)).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (liveEvent != null) {
                        liveEvent.onExit();
                    }
                }
            });
        } else {
            ((ImageView) findViewById(R.id.btn_exit)).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (liveEvent != null) {
                        liveEvent.onReload();
                    }
                }
            });
            ((TextView) findViewById(R.id.txt_stay_in_room)).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> videoMap = new HashMap<>();
                    videoMap.put("s_type", (orientation == Orientation.PORTRAIT ? "1" : "2"));
                    PointManager.getInstance().sendDotWithRid("click_liveend_stay|page_studio_l", DotUtil.mapToJson(videoMap));
                    if (liveEvent != null) {
                        liveEvent.onEnter();
                    }
                }
            });
            ((TextView) findViewById(R.id.btn_stay_in_room)).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (liveEvent != null) {
                        liveEvent.onEnter();
                    }
                }
            });
        }
    }

    /**
     * Inflates first so the views bound in inflateAndBindViews exist before the superclass setter
     * runs; setAvatar below does the same.
     */
    @Override
    public void setNickName(String nickName) {
        ensureViewInflated();
        super.setNickName(nickName);
    }

    @Override
    public void setAvatar(String url) {
        ensureViewInflated();
        super.setAvatar(url);
    }

    /**
     * Does nothing unless both arguments are non-null. Keeps the manager so a later setHasFollow
     * can refresh the count from getFansCount. Shows the fans_count string after
     * NumberUtils.parseLong.
     */
    public void updateFollowInfo(FollowManager manager, MemberInfoResBean memberInfo) {
        if (manager == null || memberInfo == null) {
            return;
        }
        followManager = manager;
        setAnchorFollowNum(NumberUtils.parseLong(memberInfo.getFans_count()));
        invalidate();
    }

    /**
     * 设置鱼翅
     */
    public void setAnchorWeight(String weight) {
        MasterLog.f("showend", "showend avatar weight = " + weight);
        ensureViewInflated();
        // A null weight leaves the previous text. Like the other setters, this calls
        // ensureViewInflated first, so weightText is bound here.
        if (weight != null) {
            // The weight is wrapped by highlight, substituted into the weight_num string and
            // rendered as HTML. For example, "120" becomes <font color="#ff7700">120</font> inside
            // that text.
            weightText.setText(Html.fromHtml(String.format(context.getString(R.string.weight_num), highlight(weight))));
        }
    }

    /**
     * 设置关注量
     */
    public void setAnchorFollowNum(long followNum) {
        // Does not inflate. Before the views exist followNumText is null and the count is dropped
        // until a later call, such as setHasFollow after updateFollowInfo.
        MasterLog.f("showend", "showend avatar follow = " + followNum);
        if (followNumText != null) {
            followNumText.setText(Html.fromHtml(String.format(context.getString(R.string.follow_num3), highlight(NumberUtils.formatNumber(followNum)))));
        }
    }

    /**
     * Wraps text in an HTML font tag with the same orange as the unfollowed landscape button; the
     * tag only takes effect when the string is passed through Html.fromHtml.
     */
    private String highlight(String origin) {
        return "<font color=\"#ff7700\">" + origin + "</font>";
    }
}
