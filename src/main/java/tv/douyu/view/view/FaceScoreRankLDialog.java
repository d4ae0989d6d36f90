/*
 * Shows a dialog anchored to the bottom of the screen with a weekly star ranking for the current
 * room. It has seven list rows, a footer that opens the full ranking screen, a banner, and a
 * bottom bar built from the response's info object. The constructor inflates the views and takes
 * the owner uid and room id from the hosting activity. It then starts a one-second timer and
 * requests the ranking. Each timer tick reads the week deadline held on the application object and
 * posts it to the handler, which redraws the countdown on the handler's looper. The network
 * callback fills rankList and myInfo, which the adapter reads on every redraw, and dismissing the
 * dialog stops the timer.
 */
package tv.douyu.view.view;

import air.tv.douyu.king.R;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.dy.live.activity.RecorderCameraPortraitActivity;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DYSDKBridgeUtil;
import tv.douyu.misc.util.DateUtils;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.AnchorzRankLBean;
import tv.douyu.model.bean.AnchorzRankListLBean;
import tv.douyu.model.bean.AnchorzRankMyInfoLBean;
import tv.douyu.model.bean.RankUpdateWeekBean;
import tv.douyu.view.activity.MainRankActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.activity.webview.AdWebActivity;

/**
 * 周星榜的弹出view
 */
public class FaceScoreRankLDialog extends Dialog implements View.OnClickListener {
    private TextView deadlineText;
    private TextView updateTimeText;
    private TextView myRankLevelText;
    private TextView myRankNameText;
    private TextView titleText;
    private LinearLayout topTenRankLayout;
    private CustomImageView adImage;
    private CustomImageView myHeadImage;
    private ListView rankListView;
    private View fillingBottomView;
    private ImageButton closeButton;
    private RelativeLayout myInfoLayout;
    private FaceScoreRankAdapter adapter;
    /**
     * The task and timer are replaced together in startTimer and cleared together in stopTimer, so
     * at most one schedule ticks at a time.
     */
    private SpareLoadTimerTask timerTask;
    private Timer timer;
    private RankUpdateWeekBean weekUpdateBean;
    /**
     * Must be non-empty for loadRankData to send its request; it is also shown as the rank text
     * when the server rank is "0".
     */
    private String rankErr = "";
    private String ownerUid = "";
    private String roomId = "";
    // 每秒刷新周榜截止倒计时
    private Handler handler = new Handler() {
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // Every message is treated as carrying a RankUpdateWeekBean. The deadline is read as
            // seconds and converted to milliseconds, so a deadline 90 seconds ahead gives a
            // distanceTime of about 90000 ms.
            weekUpdateBean = (RankUpdateWeekBean) msg.obj;
            long distanceTime = NumberUtils.parseLong(weekUpdateBean.getDeadline()) * 1000L - System.currentTimeMillis();
            if (distanceTime >= 0) {
                deadlineText.setText("距周榜截止" + DateUtils.formatDuration(distanceTime));
            } else {
                deadlineText.setText("截止时间已到");
                // Clearing the shared value makes the next timer task, in any dialog whose own
                // bean is still null, call loadRankUpdateTime instead of reusing the expired
                // deadline.
                SoraApplication.getInstance().rankUpdateTime = null;
                stopTimer();
            }
        }
    };
    /**
     * Replaced only by a non-null list from a successful response, so a later response without a
     * list keeps the earlier rows.
     */
    private ArrayList<AnchorzRankListLBean> rankList;
    /**
     * Rank numbers shown on placeholder rows, indexed by row position; filled by initRankIndexes.
     */
    private ArrayList<Integer> rankIndexes;
    private AnchorzRankMyInfoLBean myInfo;
    private Context context;

    /**
     * All setup, including the timer start and the network request, runs here, before show() is
     * called.
     */
    public FaceScoreRankLDialog(Context context, String rankErr) {
        super(context, R.style.MyRankViewStyle);
        this.context = context;
        this.rankErr = rankErr;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_face_score_rank_view, null);
        setContentView(view);
        rankIndexes = new ArrayList<>();
        // rankList is still null at this point, so the indexes start as 1 to 7 and empty rows are
        // numbered before any data arrives.
        initRankIndexes();
        // Tapping the root view (the area around the card content) dismisses the dialog.
        view.findViewById(R.id.rl_main_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing())
                    dismiss();
            }
        });

        closeButton = (ImageButton) view.findViewById(R.id.ib_close);
        myInfoLayout = (RelativeLayout) view.findViewById(R.id.rl_my_info_bottom);
        // The title view id comes from another module's resource class; the text is later replaced
        // by showMyInfo.
        titleText = (TextView) view.findViewById(com.evmeto.bridge.R.id.tv_title);
        titleText.setText("周星榜");

        deadlineText = (TextView) view.findViewById(R.id.tv_face_score_time);
        updateTimeText = (TextView) view.findViewById(R.id.tv_face_score_update_time);
        myRankLevelText = (TextView) view.findViewById(R.id.tv_my_rank_level);
        myRankNameText = (TextView) view.findViewById(R.id.tv_my_rank_name);
        adImage = (CustomImageView) view.findViewById(R.id.iv_face_score_ad);
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                .setFadeDuration(300)
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                .setPlaceholderImage(context.getResources().getDrawable(R.drawable.ic_rankview_temp), ScalingUtils.ScaleType.FIT_XY)
                .setFailureImage(context.getResources().getDrawable(R.drawable.ic_rankview_temp), ScalingUtils.ScaleType.FIT_XY)
                .build();
        adImage.setHierarchy(hierarchy);
        // The banner keeps a 23:4 ratio of the screen width minus 15 dp margins on each side. For
        // example, on a 1080 px screen at 3x density: (1080 - 90) * 4 / 23 = 172 px, after integer
        // division.
        int adHeight = (DisPlayUtil.getScreenWidth(context) - DisPlayUtil.dip2px(context, 15) * 2) * 4 / 23;
        LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, adHeight);
        adImage.setLayoutParams(adParams);

        myHeadImage = (CustomImageView) view.findViewById(R.id.iv_face_score_head);
        rankListView = (ListView) view.findViewById(R.id.lv_face_score_rank);
        // The footer is inflated without a parent and is scrolled with the list; its inner layout
        // gets the click that opens the full ranking.
        View footView = LayoutInflater.from(context).inflate(R.layout.view_bottom_ten_rank, null);
        topTenRankLayout = (LinearLayout) footView.findViewById(R.id.ll_ten_top_rank);
        rankListView.addFooterView(footView);
        adapter = new FaceScoreRankAdapter();
        rankListView.setAdapter(adapter);
        fillingBottomView = view.findViewById(R.id.view_filling_bottom);

        closeButton.setOnClickListener(this);
        adImage.setOnClickListener(this);
        topTenRankLayout.setOnClickListener(this);
        myInfoLayout.setOnClickListener(this);

        // Stopping the timer on dismiss ends the one-second ticks, so the handler gets no more
        // countdown messages after the dialog closes.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                stopTimer();
            }
        });
        setCanceledOnTouchOutside(true);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window is stretched to the full screen width and pinned to the bottom.
        lp.width = DisPlayUtil.getScreenWidth(context);
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        // This Timer is cancelled and replaced at once by initData's stopTimer/startTimer pair.
        timer = new Timer();
        initData();
        rankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row clicks act only inside the two player activities. Rows past the end of
                // rankList return null from getRankItem, so placeholder rows do nothing.
                if (context instanceof MobilePlayerActivity
                        || context instanceof PlayerActivity) {
                    AnchorzRankListLBean anchorzRankListLBean = adapter.getRankItem(position);
                    if (anchorzRankListLBean != null) {
                        DYSDKBridgeUtil.showUserInfo(context, anchorzRankListLBean.getUid());
                        PointManager.getInstance().sendDot("click_weeklist_icon_anchor|page_studio_p");
                    }
                }
            }
        });
    }

    private void initData() {
        // Player screens read the ids from their roomInfo, and the camera recorder reads them from
        // the logged-in user. Any other context leaves both ids empty, so loadRankData sends no
        // request.
        if (context instanceof PlayerActivity) {
            ownerUid = ((PlayerActivity) context).roomInfo.getOwnerUid();
            roomId = ((PlayerActivity) context).roomInfo.getRoomId();
        } else if (context instanceof MobilePlayerActivity) {
            ownerUid = ((MobilePlayerActivity) context).roomInfo.getOwnerUid();
            roomId = ((MobilePlayerActivity) context).roomInfo.getRoomId();
        } else if (context instanceof RecorderCameraPortraitActivity) {
            ownerUid = UserInfoManger.getInstance().getUserId();
            roomId = UserInfoManger.getInstance().getLiveRoomId();
        }
        // Cancels the Timer created in initView before scheduling, so two timer threads never tick
        // together.
        stopTimer();
        startTimer();
        updateTimeText.setText("榜单数据每分钟更新一次");

        loadRankData();
    }

    /**
     * 停止任务
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * 重新执行刷新任务
     */
    private void startTimer() {
        timer = new Timer();
        timerTask = new SpareLoadTimerTask();
        // The first run has no delay, then the task repeats every 1000 ms on the Timer's own
        // background thread.
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * 榜单中是否存在该房间号
     */
    private boolean isInRankList(String rid) {
        if (rankList != null) {
            for (AnchorzRankListLBean anchorzRankListLBen : rankList) {
                if (TextUtils.equals(anchorzRankListLBen.getRid(), rid)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_close:
                if (isShowing())
                    dismiss();
                break;
            case R.id.iv_face_score_ad:
                // The banner link is ignored in the camera recorder; elsewhere it opens only when
                // a response has supplied a non-empty activity URL.
                if (!(context instanceof RecorderCameraPortraitActivity)) {
                    if (myInfo != null) {
                        String actUrl = myInfo.getMobActUrl();
                        if (actUrl != null && !actUrl.isEmpty()) {
                            AdWebActivity.start(context, actUrl);
                        }
                    }
                }
                break;
            case R.id.rl_my_info_bottom:
                // Opens the profile of the room owner resolved in initData, not the uid of the
                // info object, and only inside a player activity.
                if (ownerUid != null && !ownerUid.isEmpty() && (context instanceof MobilePlayerActivity
                        || context instanceof PlayerActivity)) {
                    DYSDKBridgeUtil.showUserInfo(context, ownerUid);
                    PointManager.getInstance().sendDot("click_weeklist_icon_anchor|page_studio_p");
                }
                break;
            case R.id.ll_ten_top_rank:
                if (context != null) {
                    String cid1 = "";
                    if (context instanceof MobilePlayerActivity) {
                        cid1 = ((MobilePlayerActivity) context).roomInfo.getCid1();
                    } else if (context instanceof PlayerActivity) {
                        cid1 = ((PlayerActivity) context).roomInfo.getCid1();
                    } else {
                        ToastUtils.showToast("安心直播，关播后查看");
                        break;
                    }
                    if (cid1 != null) {
                        Intent intent = new Intent(context, MainRankActivity.class);
                        // Opens the ranking screen on tab "2", filtered by the room's first-level
                        // category id.
                        intent.putExtra("tab", "2");
                        intent.putExtra("cateId", cid1);
                        context.startActivity(intent);
                        PointManager.getInstance().sendDot("click_weeklist_icon_more|page_studio_p");
                    }
                }
                break;
        }
    }

    /**
     * Each tick prefers the value on the application object, so a deadline loaded after the dialog
     * opened is picked up. When none is available, the tick asks the application to load it and
     * posts nothing, so the countdown text waits for a later tick.
     */
    private class SpareLoadTimerTask extends TimerTask {

        @Override
        public void run() {
            if (SoraApplication.getInstance().rankUpdateTime != null) {
                weekUpdateBean = SoraApplication.getInstance().rankUpdateTime.week;
            }
            if (weekUpdateBean == null) {
                SoraApplication.getInstance().loadRankUpdateTime();
            } else {
                Message msg = handler.obtainMessage();
                msg.obj = weekUpdateBean;
                msg.sendToTarget();
            }
        }
    }

    /**
     * Always reports seven rows, whatever the list length. Rows with no entry are drawn as
     * numbered placeholders, and the row whose room id equals roomId uses a separate highlighted
     * layout.
     */
    private class FaceScoreRankAdapter extends BaseAdapter {
        @Override
        public Object getItem(int position) {
            return getRankItem(position);
        }

        @Override
        public int getCount() {
            return 7;
        }

        public AnchorzRankListLBean getRankItem(int position) {
            // Returns null past the end of the list. For example, with three entries, position 3
            // gives 3 >= 4, which is false, so the result is null.
            return rankList != null && rankList.size() >= position + 1 ? rankList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        /**
         * Type 1 needs a real entry whose room id matches the current room, so placeholder rows
         * are always type 0.
         */
        @Override
        public int getItemViewType(int position) {
            AnchorzRankListLBean anchorzRankListLBen = getRankItem(position);
            if (anchorzRankListLBen != null && TextUtils.equals(anchorzRankListLBen.getRid(), roomId))
                return 1;
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder1 viewHolder1 = null;
            ViewHolder2 viewHolder2 = null;
            // Because two view types are declared, the ListView recycles a convertView only into a
            // row of the same type, so the tag cast below matches the layout.
            int viewType = getItemViewType(position);
            if (convertView == null) {
                switch (viewType) {
                    case 0:
                        viewHolder1 = new ViewHolder1();
                        convertView = View.inflate(parent.getContext(), R.layout.item_face_score_view, null);
                        viewHolder1.levelText = (TextView) convertView.findViewById(R.id.tv_my_rank_level);
                        viewHolder1.headImage = (CustomImageView) convertView.findViewById(R.id.iv_face_score_head);
                        viewHolder1.anchorNameText = (TextView) convertView.findViewById(R.id.tv_name);
                        viewHolder1.categoryText = (TextView) convertView.findViewById(R.id.tv_type);
                        viewHolder1.contributeText = (TextView) convertView.findViewById(R.id.tv_contribute_value);
                        viewHolder1.liveIcon = (ImageView) convertView.findViewById(R.id.iv_live_icon);
                        viewHolder1.topRow = (TableRow) convertView.findViewById(R.id.tr_top);
                        viewHolder1.lineView = convertView.findViewById(com.evmeto.yuba.R.id.view_line);
                        convertView.setTag(viewHolder1);
                        break;
                    case 1:
                        viewHolder2 = new ViewHolder2();
                        convertView = View.inflate(parent.getContext(), R.layout.item_face_score_myself_view, null);
                        viewHolder2.rankLevelText = (TextView) convertView.findViewById(R.id.tv_my_rank_level);
                        viewHolder2.headImage = (CustomImageView) convertView.findViewById(R.id.iv_face_score_head);
                        viewHolder2.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                        viewHolder2.topLine = convertView.findViewById(R.id.view_line_top);
                        viewHolder2.bottomLine = convertView.findViewById(R.id.view_line_bottom);
                        convertView.setTag(viewHolder2);
                        break;
                }
            } else {
                switch (viewType) {
                    case 0:
                        viewHolder1 = (ViewHolder1) convertView.getTag();
                        break;
                    case 1:
                        viewHolder2 = (ViewHolder2) convertView.getTag();
                        break;
                }
            }
            AnchorzRankListLBean anchorzRankListLBen = getRankItem(position);
            switch (viewType) {
                case 0:
                    if (anchorzRankListLBen == null) {
                        viewHolder1.topRow.setVisibility(View.GONE);
                        // Placeholder numbers come from rankIndexes. For example, a three-entry
                        // list starting at idx "4" gives indexes 4 to 10, so row 3 shows 7.
                        viewHolder1.levelText.setText("" + rankIndexes.get(position));
                        // An empty URI clears any avatar left over from a recycled row.
                        viewHolder1.headImage.setImageURI("");
                        viewHolder1.categoryText.setText("虚位以待");
                        viewHolder1.categoryText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                        viewHolder1.contributeText.setText("");
                    } else {
                        viewHolder1.topRow.setVisibility(View.VISIBLE);
                        viewHolder1.levelText.setText(anchorzRankListLBen.getIdx());
                        viewHolder1.headImage.setImageURI(anchorzRankListLBen.getAvatar());
                        viewHolder1.anchorNameText.setText(anchorzRankListLBen.getNickName());
                        viewHolder1.categoryText.setText(anchorzRankListLBen.getCatagory());
                        viewHolder1.categoryText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        viewHolder1.contributeText.setText(anchorzRankListLBen.getScText());
                        viewHolder1.liveIcon.setVisibility(anchorzRankListLBen.isLive() ? View.VISIBLE : View.GONE);
                    }
                    // The divider is hidden on the last row and on the row just above the
                    // highlighted row, since the highlighted layout draws its own lines.
                    if (position == 6)
                        viewHolder1.lineView.setVisibility(View.GONE);
                    else {
                        viewHolder1.lineView.setVisibility(View.VISIBLE);
                    }
                    if (getItemViewType(position + 1) == 1)
                        viewHolder1.lineView.setVisibility(View.GONE);
                    break;
                case 1:
                    // Type 1 is chosen only for a non-null entry, so the getters here always have
                    // an item.
                    viewHolder2.rankLevelText.setText(anchorzRankListLBen.getIdx());
                    viewHolder2.headImage.setImageURI(anchorzRankListLBen.getAvatar());
                    viewHolder2.nameText.setText(anchorzRankListLBen.getNickName());
                    // The highlighted row hides its bottom line when it is the last row and its
                    // top line when it is the first.
                    if (position == 6)
                        viewHolder2.bottomLine.setVisibility(View.GONE);
                    else
                        viewHolder2.bottomLine.setVisibility(View.VISIBLE);

                    if (position == 0)
                        viewHolder2.topLine.setVisibility(View.GONE);
                    else
                        viewHolder2.topLine.setVisibility(View.VISIBLE);
                    break;
            }
            return convertView;
        }

        private class ViewHolder1 {
            TableRow topRow;
            TextView levelText;
            CustomImageView headImage;
            TextView anchorNameText;
            TextView categoryText;
            TextView contributeText;
            ImageView liveIcon;
            View lineView;
        }

        private class ViewHolder2 {
            TextView rankLevelText;
            CustomImageView headImage;
            TextView nameText;
            View topLine;
            View bottomLine;
        }
    }

    /**
     * The request is sent only when both the room id and rankErr are non-empty. On success, null
     * fields keep their earlier values. With no info the bottom bar is hidden. Otherwise it is
     * hidden when the room already appears in the list, where it is highlighted, and shown when it
     * does not. Indexes are rebuilt before notifyDataSetChanged, so placeholder numbers match the
     * new list.
     */
    private void loadRankData() {
        if (roomId != null && !roomId.isEmpty() && rankErr != null && !rankErr.isEmpty()) {
            APIHelper.getInstance().getWeekStarRank(roomId, new DefaultCallback<AnchorzRankLBean>() {
                @Override
                public void onSuccess2(AnchorzRankLBean data) {
                    super.onSuccess2(data);
                    if (data.list != null)
                        rankList = data.list;
                    if (data.info != null)
                        myInfo = data.info;
                    if (myInfo == null) {
                        setNoDataMode(true);
                    } else {
                        setNoDataMode(isInRankList(roomId));
                        showMyInfo();
                    }
                    initRankIndexes();
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure2(String errString, String code) {
                    super.onFailure2(errString, code);
                    // On failure the bottom bar is hidden and the indexes are rebuilt, but the
                    // adapter is not notified.
                    initRankIndexes();
                    setNoDataMode(true);
                }
            });
        }
    }

    /**
     * Hiding the bottom bar and its filler gives the list 350 dp instead of 300 dp, so the
     * dialog's overall height stays close to the same.
     */
    private void setNoDataMode(boolean noInfo) {
        if (noInfo) {
            myInfoLayout.setVisibility(View.GONE);
            fillingBottomView.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisPlayUtil.dip2px(context, 350));
            rankListView.setLayoutParams(params);
        } else {
            myInfoLayout.setVisibility(View.VISIBLE);
            fillingBottomView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisPlayUtil.dip2px(context, 300));
            rankListView.setLayoutParams(params);
        }

    }

    /**
     * Three cases apply. An empty list gives 1 to 7. One to six entries give seven consecutive
     * numbers starting from the first entry's idx, so a five-entry list starting at "1" gives 1 to
     * 7. Seven or more entries leave the list empty, which works because no placeholder row is
     * then drawn.
     */
    private void initRankIndexes() {
        rankIndexes.clear();
        if (rankList == null || rankList.size() == 0) {
            for (int i = 1; i < 8; i++) {
                rankIndexes.add(i);
            }
        } else if (rankList != null && rankList.size() < 7 && rankList.size() > 0) {
            int min = NumberUtils.parseInt(rankList.get(0).getIdx());
            for (int i = 0; i < 7; i++) {
                rankIndexes.add(min + i);
            }
        }
    }

    private void showMyInfo() {
        // If the category name is null the title becomes empty; otherwise the name is followed by
        // the ranking suffix.
        titleText.setText(null == myInfo.getCid1Name() ? "" : myInfo.getCid1Name() + "周星榜");
        // Viewers in a player activity see the user banner; the recorder sees the anchor banner.
        if (context instanceof PlayerActivity || context instanceof MobilePlayerActivity) {
            adImage.setImageURI(myInfo.getMobUserBanner());
        } else {
            adImage.setImageURI(myInfo.getMobAnchorBanner());
        }
        // A server rank of "0" shows rankErr instead, unless rankErr is also "0", which shows a
        // two-line no-rank label. For example, idx "0" with rankErr "5" displays "5", while idx
        // "12" displays "12".
        myRankLevelText.setText(TextUtils.equals(myInfo.getIdx(), "0") ? TextUtils.equals(rankErr, "0") ? "暂无\n排名" : rankErr : myInfo.getIdx());
        myRankNameText.setText(myInfo.getNickName());
        myHeadImage.setImageURI(myInfo.getAvatar());
    }
}
