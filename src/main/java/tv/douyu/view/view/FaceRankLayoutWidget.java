/*
 * A slide-in panel showing a seven-row ranking of anchors, the current room's own entry and a
 * countdown to the weekly ranking deadline. slideRankPanel(true) animates it in and calls refresh,
 * which re-reads the user and room ids, restarts a one-second Timer and requests rank data;
 * slideRankPanel(false) and onDetachedFromWindow stop the timer, and slideRankPanel(false) also
 * hides the panel. The timer task runs on the Timer thread and hands the week bean to
 * updateHandler, which formats the remaining time on the thread that built the widget. The rank
 * response fills rankList and myInfo, which the adapter and fillMyInfo read, and rankPositions
 * supplies numbers for empty rows. setCurrentRank must be given a non-empty value before refresh,
 * or no rank request is sent.
 */
package tv.douyu.view.view;

import air.tv.douyu.king.R;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DateUtils;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.AnchorzRankLBean;
import tv.douyu.model.bean.AnchorzRankListLBean;
import tv.douyu.model.bean.AnchorzRankMyInfoLBean;
import tv.douyu.model.bean.RankUpdateWeekBean;

public class FaceRankLayoutWidget extends FrameLayout {

    private TextView titleView;
    private TextView timeView;
    private CustomImageView adImage;

    private RelativeLayout mainLayout;
    private FrameLayout bottomTempLayout;
    private RelativeLayout myInfoBottomLayout;
    private View fillingBottomView;
    private TextView myRankLevelView;
    private TextView myRankNameView;
    private CustomImageView headImage;

    private ListView rankListView;
    private FaceScoreRankAdapter rankAdapter;
    private Context context;
    private Timer timer;
    private SpareLoadTimerTask loadTask;

    /**
     * Starts empty, so requestRankData sends nothing until setCurrentRank supplies a value;
     * fillMyInfo shows it when the server index is "0".
     */
    private String currentRank = "";

    private String userId = "";
    private String roomId = "";
    /**
     * rankList and myInfo survive between requests: a response whose list or info is null leaves
     * the previous value in place.
     */
    private ArrayList<AnchorzRankListLBean> rankList;
    private AnchorzRankMyInfoLBean myInfo;
    /**
     * Row numbers for placeholder rows, indexed by adapter position; rebuilt by fillRankPositions
     * after each response.
     */
    private ArrayList<Integer> rankPositions;
    /**
     * Written both by the Timer thread in SpareLoadTimerTask and by updateHandler on the main
     * thread.
     */
    private RankUpdateWeekBean weekBean;

    public FaceRankLayoutWidget(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public FaceRankLayoutWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public FaceRankLayoutWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public void setCurrentRank(String currentRank) {
        this.currentRank = currentRank;
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.layout_face_rank_view, this);
        rankPositions = new ArrayList<>();
        // Filled before any data arrives, so the seven placeholder rows can show 1 to 7 at once.
        fillRankPositions();
        mainLayout = (RelativeLayout) this.findViewById(R.id.rl_mainlayout);
        // The main layout is pinned to the screen width and right-aligned, so a translation of one
        // full own width moves the panel completely off screen.
        FrameLayout.LayoutParams mainParams = new FrameLayout.LayoutParams(DisPlayUtil.getScreenWidth(context), ViewGroup.LayoutParams.MATCH_PARENT);
        mainParams.gravity = Gravity.RIGHT;
        mainLayout.setLayoutParams(mainParams);
        myRankNameView = (TextView) this.findViewById(R.id.tv_my_rank_name);
        myRankLevelView = (TextView) this.findViewById(R.id.tv_my_rank_level);
        myInfoBottomLayout = (RelativeLayout) this.findViewById(R.id.rl_my_info_bottom);
        fillingBottomView = this.findViewById(R.id.view_filling_bottom);

        rankListView = (ListView) this.findViewById(R.id.lv_face_score_rank);
        rankAdapter = new FaceScoreRankAdapter();
        rankListView.setAdapter(rankAdapter);
        headImage = (CustomImageView) findViewById(R.id.iv_face_score_head);
        adImage = (CustomImageView) findViewById(R.id.iv_face_score_ad);
        // banner keeps a 23:4 width-to-height ratio
        int adDw = DisPlayUtil.getScreenWidth(context) - DisPlayUtil.dip2px(context, 15.0F) * 2;
        // Example: a 1080 px screen where 15 dp is 45 px gives adDw = 1080 - 90 = 990 and height =
        // 990 * 4 / 23 = 172 after integer division.
        int height = adDw * 4 / 23;
        LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        adImage.setLayoutParams(rlp);
        titleView = (TextView) findViewById(com.evmeto.bridge.R.id.tv_title);
        timeView = (TextView) findViewById(R.id.tv_face_score_time);
        bottomTempLayout = (FrameLayout) findViewById(R.id.fl_bottom_temp);

        bottomTempLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the bottom area closes the panel only when no animation is set or the
                // last one has ended, so repeated taps during a slide are ignored.
                if (getAnimation() == null ||
                        getAnimation().hasEnded()) {

                    slideRankPanel(false);
                }
            }
        });
    }

    public void slideRankPanel(boolean res) {

        if (res) {
            // Slides in from one own width to the right to its resting place over 300 ms, then
            // loads fresh data.
            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation
                    .RELATIVE_TO_SELF,
                    0);
            animation.setDuration(300);
            startAnimation(animation);
            setVisibility(View.VISIBLE);
            refresh();
        } else {
            // Slides out to the right, hides the panel and stops the countdown timer.
            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, android.view.animation.Animation
                    .RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
            animation.setDuration(300);
            startAnimation(animation);
            setVisibility(View.GONE);
            cancelTimers();
        }
    }

    /**
     * Created without a Looper, this Handler is bound to the thread that builds the widget, so its
     * code may touch views. It overrides dispatchMessage, so it runs for every message posted to
     * it.
     */
    private Handler updateHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            weekBean = (RankUpdateWeekBean) msg.obj;
            // The deadline is in seconds and is scaled to milliseconds before subtracting the
            // current time; a deadline 90061 s away gives 90061000 ms left.
            long int_deadline = NumberUtils.parseLong(weekBean.getDeadline()) * 1000 - System.currentTimeMillis();

            // While time remains, the text alternates white labels with orange day and hour values
            // from DateUtils.
            if (int_deadline >= 0) {
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                appendColoredText(ssb, "距周榜截止", Color.WHITE);
                appendColoredText(ssb, DateUtils.formatDays(int_deadline), Color.parseColor("#ff7700"));
                appendColoredText(ssb, "天", Color.WHITE);
                appendColoredText(ssb, DateUtils.formatHours(int_deadline), Color.parseColor("#ff7700"));
                timeView.setText(ssb);
            } else {
                timeView.setText("截止时间已到");
                // On expiry both the shared bean and the local copy are cleared and the timer
                // stops, so the next refresh makes the task fetch a new bean.
                SoraApplication.getInstance().rankUpdateBean = null;
                weekBean = null;
                cancelTimers();
            }
        }
    };

    private class SpareLoadTimerTask extends TimerTask {

        @Override
        public void run() {
            // Prefers the application-wide week bean; if none exists there, a bean cached from an
            // earlier tick is still used. Only when neither exists does it ask the application for
            // an update, and the next tick checks again.
            if (SoraApplication.getInstance().rankUpdateBean != null) {
                weekBean = SoraApplication.getInstance().rankUpdateBean.week;
            }
            if (weekBean == null) {
                SoraApplication.getInstance().requestRankUpdate();

            } else {
                Message msg = updateHandler.obtainMessage();
                msg.obj = weekBean;
                msg.sendToTarget();
            }
        }
    }

    public void appendColoredText(SpannableStringBuilder ssb, String text, int color) {

        // Null or empty text adds nothing. The span covers only the newly appended text: with 5
        // characters already present, appending "2" colours the range 5 to 6.
        if (!TextUtils.isEmpty(text)) {
            ssb.append(text);
            ssb.setSpan(new ForegroundColorSpan(color), ssb.length() - text.length(), ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public void refresh() {
        userId = UserInfoManger.getInstance().getUserId();
        roomId = UserInfoManger.getInstance().getRoomId();
        // Cancelling before starting keeps a single timer running however often refresh is called.
        cancelTimers();
        startTimers();
        requestRankData();
    }

    /**
     * A cancelled Timer cannot be scheduled again, so both references are cleared and startTimers
     * builds new ones.
     */
    private void cancelTimers() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (loadTask != null) {
            loadTask.cancel();
            loadTask = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelTimers();
    }

    private void startTimers() {
        timer = new Timer();
        loadTask = new SpareLoadTimerTask();
        // First run at once, then about every 1000 ms.
        timer.schedule(loadTask, 0, 1 * 1000);
    }

    private void requestRankData() {
        // Needs a non-empty room id and current rank; otherwise no request is sent and the list
        // keeps its old contents.
        if (roomId != null && !roomId.isEmpty() && currentRank != null && !currentRank.isEmpty()) {
            APIHelper.getInstance().requestAnchorRank(roomId, new DefaultCallback<AnchorzRankLBean>() {
                @Override
                public void onSuccess2(AnchorzRankLBean rankLBean) {
                    super.onSuccess2(rankLBean);
                    if (rankLBean.list != null) {
                        rankList = rankLBean.list;
                    }
                    if (rankLBean.info != null) {
                        myInfo = rankLBean.info;
                    }
                    // The bottom bar with the room's own entry is hidden when there is no info or
                    // when the room already appears in the list, where its row is drawn with the
                    // highlighted view type. It is shown only when info exists and the room is
                    // absent from the list.
                    if (myInfo == null) {
                        setListViewLayoutParams(true);
                    } else {
                        setListViewLayoutParams(containsRid(roomId));
                        fillMyInfo();
                    }
                    // Positions are rebuilt from the new list before the adapter redraws, since
                    // placeholder rows read them.
                    fillRankPositions();
                    rankAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure2(String msg, String code) {
                    super.onFailure2(msg, code);
                    // On failure the previous list and info are kept, the bottom bar is hidden and
                    // the adapter is not notified.
                    fillRankPositions();
                    setListViewLayoutParams(true);
                }
            });
        }
    }

    /**
     * true hides the bottom bar and its filler view together; false shows both.
     */
    private void setListViewLayoutParams(boolean res) {
        if (res) {
            myInfoBottomLayout.setVisibility(GONE);
            fillingBottomView.setVisibility(GONE);
        } else {
            myInfoBottomLayout.setVisibility(VISIBLE);
            fillingBottomView.setVisibility(VISIBLE);
        }
    }

    /**
     * Returns false when the list is null or has no row whose rid equals roomId.
     */
    private boolean containsRid(String roomId) {
        if (rankList != null) {
            for (AnchorzRankListLBean item : rankList) {
                if (TextUtils.equals(item.getRid(), roomId)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    private void fillMyInfo() {
        // A null category name gives an empty title; otherwise the name is followed by a fixed
        // suffix.
        this.titleView.setText(myInfo.getCid1Name() == null ? "" : myInfo.getCid1Name() + "周星榜");
        this.adImage.setImageURI(myInfo.getMobAnchorBanner());

        // Shows the server index unless it is "0"; then it falls back to currentRank, or to a
        // two-line "no ranking" text when currentRank is also "0". Example: index "0" with
        // currentRank "12" shows "12".
        this.myRankLevelView.setText(TextUtils.equals(myInfo.getIdx(), "0") ? (TextUtils.equals(currentRank, "0") ? "暂无\n排名" : currentRank) : myInfo.getIdx());
        this.myRankNameView.setText(myInfo.getNickName());
        String avatar = myInfo.getAvatar();
        headImage.setImageURI(avatar);
    }

    private class FaceScoreRankAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Always seven rows whatever the list size; rows past the end of the list are drawn as
            // placeholders.
            return 7;
        }

        @Override
        public Object getItem(int position) {
            return getRankItem(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types make ListView recycle a convertView only into a row of the same type,
            // so the getTag casts in getView always match.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 1 marks the row for the current room. Placeholder rows have a null item and are
            // always type 0, so the type-1 branch in getView always has an item.
            AnchorzRankListLBean item = getRankItem(position);
            if (item != null && TextUtils.equals(item.getRid(), roomId)) {
                return 1;
            }
            return 0;
        }

        public AnchorzRankListLBean getRankItem(int position) {
            // Returns null past the end of the list or when there is no list; position 3 needs a
            // size of at least 4.
            if (rankList != null && rankList.size() >= position + 1) {
                return rankList.get(position);
            }
            return null;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder1 holder1 = null;
            ViewHolder2 holder2 = null;
            AnchorzRankListLBean item;

            int itemViewType = getItemViewType(position);

            if (convertView == null) {
                switch (itemViewType) {
                    case 0:
                        holder1 = new ViewHolder1();
                        convertView = View.inflate(parent.getContext(), R.layout.item_face_score_view_l, null);
                        holder1.levelText = (TextView) convertView.findViewById(R.id.tv_my_rank_level);
                        holder1.headImage = (CustomImageView) convertView.findViewById(R.id.iv_face_score_head);
                        holder1.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                        holder1.contributeText = (TextView) convertView.findViewById(R.id.tv_contribute_value);
                        holder1.liveIcon = (ImageView) convertView.findViewById(R.id.iv_live_icon);
                        convertView.setTag(holder1);
                        break;
                    case 1:
                        holder2 = new ViewHolder2();
                        convertView = View.inflate(parent.getContext(), R.layout.item_face_score_myself_view_l, null);
                        holder2.levelText = (TextView) convertView.findViewById(R.id.tv_my_rank_level);
                        holder2.headImage = (CustomImageView) convertView.findViewById(R.id.iv_face_score_head);
                        holder2.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                        holder2.liveIcon = (ImageView) convertView.findViewById(R.id.iv_live_icon);
                        convertView.setTag(holder2);
                        break;
                }
            } else {
                switch (itemViewType) {
                    case 0:
                        holder1 = (ViewHolder1) convertView.getTag();
                        break;
                    case 1:
                        holder2 = (ViewHolder2) convertView.getTag();
                        break;
                }
            }
            item = getRankItem(position);
            switch (itemViewType) {
                case 0:
                    if (item == null) {
                        // Placeholder rows occur only when the list has fewer than seven items,
                        // and then rankPositions holds seven numbers, so this lookup stays in
                        // range.
                        holder1.levelText.setText(rankPositions.get(position) + "");
                        holder1.headImage.setImageURI("");
                        holder1.nameText.setText("虚位以待");
                        holder1.nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                        holder1.liveIcon.setVisibility(GONE);
                        holder1.contributeText.setText("");
                    } else {
                        holder1.levelText.setText(item.getIdx());
                        holder1.headImage.setImageURI(item.getAvatar());
                        holder1.nameText.setText(item.getNickName());
                        holder1.contributeText.setText(item.getScText());
                        holder1.liveIcon.setVisibility(item.isLive() ? VISIBLE : GONE);
                    }
                    break;
                case 1:
                    // item is non-null here because getItemViewType returns 1 only for an existing
                    // item.
                    holder2.levelText.setText(item.getIdx());
                    holder2.headImage.setImageURI(item.getAvatar());
                    holder2.nameText.setText(item.getNickName());
                    holder2.liveIcon.setVisibility(item.isLive() ? VISIBLE : GONE);
                    break;
            }
            return convertView;
        }

        /**
         * Holder for rows of other anchors, including the contribution text; ViewHolder2 serves
         * the current room's row, which has no contribution field.
         */
        private class ViewHolder1 {
            TextView levelText;
            CustomImageView headImage;
            TextView nameText;
            TextView contributeText;
            ImageView liveIcon;
        }

        private class ViewHolder2 {
            TextView levelText;
            CustomImageView headImage;
            TextView nameText;
            ImageView liveIcon;
        }
    }

    /**
     * An empty or missing list gives 1 to 7. A list of 1 to 6 items counts on from the first
     * item's index: 3 items starting at index "4" give 4 to 10, so placeholder rows 3 to 6 show 7,
     * 8, 9, 10. Seven or more items leave the list empty, as no placeholder rows then exist.
     */
    private void fillRankPositions() {
        rankPositions.clear();
        if (rankList == null || rankList.size() == 0) {
            for (int i = 1; i < 8; i++) {
                rankPositions.add(i);
            }
        } else if (rankList != null && rankList.size() < 7 && rankList.size() > 0) {
            int startPosition = NumberUtils.parseInt(rankList.get(0).getIdx());
            for (int i = 0; i < 7; i++) {
                rankPositions.add(startPosition + i);
            }
        }
    }
}
