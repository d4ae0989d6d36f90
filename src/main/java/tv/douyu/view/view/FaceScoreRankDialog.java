/*
 * Shows the weekly face-score ranking as a bottom-anchored dialog with an ad banner, seven rank
 * rows, a footer link to the full ranking and an optional strip for the current room. Construction
 * inflates the views, works out the room and owner IDs from the hosting activity, starts a
 * one-second countdown timer, loads the ad and requests the ranking once. The ranking callback
 * stores the list and "my info", picks the layout height and redraws the adapter, which always
 * renders exactly seven rows and fills gaps with placeholder ranks from rankIndexes. The timer
 * task runs off the main thread and passes the week deadline to refreshHandler, which updates the
 * countdown text. Dismissing the dialog cancels the timer.
 */
package tv.douyu.view.view;

import air.tv.douyu.king.R;

import android.app.Activity;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DYSDKBridgeUtil;
import tv.douyu.misc.util.DateUtils;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.model.bean.AnchorzRankBean;
import tv.douyu.model.bean.AnchorzRankListBean;
import tv.douyu.model.bean.AnchorzRankMyInfoBean;
import tv.douyu.model.bean.RankUpdateWeekBean;
import tv.douyu.view.activity.MainRankActivity;
import tv.douyu.view.activity.MobilePlayerActivity;

/**
 * Description: 颜值周榜弹框
 */

public class FaceScoreRankDialog extends Dialog implements View.OnClickListener {

    /* 视图相关 */
    private Context mContext;
    /**
     * Shown only when this room has info but is not already one of the listed rows; see
     * updateListLayout.
     */
    private RelativeLayout myInfoBottomLayout;//底部固定布局
    /**
     * Toggled together with myInfoBottomLayout so that both appear or hide as a pair.
     */
    private View fillingBottomView;//隐藏自己我不固定的底部布局时填充用
    private ListView rankListView;
    private ImageButton closeButton;
    /**
     * Renders a fixed seven rows, whatever the size of rankList.
     */
    private FaceScoreRankAdapter rankAdapter;
    private TextView timeText;//到期时间
    private TextView updateTimeText;//更新时间
    private CustomImageView headImage;//自己的头像
    private CustomImageView adImage;//广告
    private TextView myRankNameText;//自己的名字
    private TextView myRankLevelText;//自己的排名
    private LinearLayout topRankLayout;

    /* 数据 */
    private RankUpdateWeekBean weekInfo;//颜值周榜截止时间信息
    /**
     * Set to null by stopTimers, so it is non-null only while a countdown is running.
     */
    private Timer refreshTimer;//定时器
    private SpareLoadTimerTask spareLoadTask;//定时器任务
    /**
     * Left as the last non-null list from the server; a response without a list does not clear it.
     */
    private ArrayList<AnchorzRankListBean> rankList;//排行榜集合
    private AnchorzRankMyInfoBean myInfo;//我自己的信息
    /**
     * Placeholder rank numbers, read by the adapter only for rows that have no bean; rebuilt by
     * fillRankIndexes.
     */
    private ArrayList<Integer> rankIndexes;//排名集合
    /**
     * Also gates requestRank: when it is null or empty, no ranking request is made at all.
     */
    private String emptyRankText = "";//我的排名为零时的显示文本
    /**
     * Empty until initData fills it from the host activity; it stays empty for any other host,
     * which disables the bottom-strip click.
     */
    private String ownerUid = "";//房主id
    /**
     * Matched against each bean's rid to find this room's own row; empty means no ranking request.
     */
    private String roomId = "";//房间id
    private AdvertiseBean advertise;//广告信息


    /**
     * The context must be the hosting activity: it is cast to Activity for ad clicks and checked
     * against the two activity types in initData.
     */
    public FaceScoreRankDialog(Context context, String emptyRankText) {
        super(context, R.style.MyRankViewStyle);
        mContext = context;
        this.emptyRankText = emptyRankText;
        initViews();
    }


    /**
     * The order matters: rankIndexes must exist before the adapter is attached, because getView
     * reads it, and every view field must be bound before initData, whose callbacks write to them.
     */
    private void initViews() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_face_score_rank_view, null);
        this.setContentView(view);
        rankIndexes = new ArrayList<>();
        // rankList is still null here, so the placeholders start as 1 to 7.
        fillRankIndexes();

        //single click to dismiss
        view.findViewById(R.id.rl_main_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking anywhere on the root layout outside the child views dismisses the
                // dialog.
                if (FaceScoreRankDialog.this.isShowing()) {
                    FaceScoreRankDialog.this.dismiss();
                }
            }
        });
        closeButton = (ImageButton) view.findViewById(R.id.ib_close);
        myInfoBottomLayout = (RelativeLayout) view.findViewById(R.id.rl_my_info_bottom);
        timeText = (TextView) view.findViewById(R.id.tv_face_score_time);
        updateTimeText = (TextView) view.findViewById(R.id.tv_face_score_update_time);
        myRankLevelText = (TextView) view.findViewById(R.id.tv_my_rank_level);
        myRankNameText = (TextView) view.findViewById(R.id.tv_my_rank_name);
        adImage = (CustomImageView) view.findViewById(R.id.iv_face_score_ad);
        // Keeps the ad at a 23:4 ratio of the width inside 15dp side margins; for example, with a
        // width of 1080px and dip2px giving 45, (1080 - 90) * 4 / 23 = 171px in integer division.
        int height = (DisPlayUtil.getScreenWidth(mContext)
                - 2 * DisPlayUtil.dip2px(mContext, 15)) * 4 / 23;
        //广告图高度按屏幕宽度减去两侧边距后的比例计算
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        adImage.setLayoutParams(lp);
        headImage = (CustomImageView) view.findViewById(R.id.iv_face_score_head);
        rankListView = (ListView) view.findViewById(R.id.lv_face_score_rank);
        View bottomTenView = LayoutInflater.from(mContext).inflate(R.layout.view_bottom_ten_rank, null);
        topRankLayout = (LinearLayout) bottomTenView.findViewById(R.id.ll_ten_top_rank);
        // The footer sits below the seven adapter rows; its inner layout, not the footer row,
        // carries the click that opens the full ranking.
        rankListView.addFooterView(bottomTenView);
        rankAdapter = new FaceScoreRankAdapter();
        rankListView.setAdapter(rankAdapter);
        fillingBottomView = view.findViewById(R.id.view_filling_bottom);
        closeButton.setOnClickListener(this);
        adImage.setOnClickListener(this);
        topRankLayout.setOnClickListener(this);
        myInfoBottomLayout.setOnClickListener(this);
        // Stops the countdown on every kind of dismiss (root tap, close button, outside touch or
        // cancel) so the Timer thread does not outlive the dialog.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                stopTimers();
            }
        });
        setCanceledOnTouchOutside(true);
        //设置window属性
        Window window = this.getWindow();
        WindowManager.LayoutParams lp1 = window.getAttributes();
        // Full screen width with BOTTOM gravity makes the dialog read as a bottom sheet.
        lp1.width = DisPlayUtil.getScreenWidth(mContext); // 设置宽度
        lp1.gravity = Gravity.BOTTOM;
        window.setAttributes(lp1);

        refreshTimer = new Timer();
        //初始化数据
        initData();
        //条目点击事件
        rankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row taps only open a profile when the dialog is hosted by the player activity;
                // other hosts ignore them.
                if (mContext instanceof MobilePlayerActivity) {
                    // Positions with no bean (placeholder rows) return null and do nothing.
                    AnchorzRankListBean mAnchorzRankListBean = rankAdapter.getRankBean(position);
                    if (mAnchorzRankListBean != null) {
                        //进入个人信息页
                        DYSDKBridgeUtil.showUserInfo(getContext(), mAnchorzRankListBean.getUid());
                        PointManager.getInstance().sendDot("click_weeklist_icon_anchor|page_studio_p");
                    }
                }
            }
        });
    }

    /**
     * IDs are resolved before requestRank, which needs roomId; hosted anywhere else, both stay
     * empty and no ranking is requested.
     */
    private void initData() {
        if (mContext instanceof MobilePlayerActivity) {
            // In the player, the IDs come from the room being watched; in the camera activity,
            // from the signed-in user's own room.
            ownerUid = ((MobilePlayerActivity) mContext).roomInfo.getOwnerUid();
            roomId = ((MobilePlayerActivity) mContext).roomInfo.getRoomId();
        } else if (mContext instanceof RecorderCameraPortraitActivity) {
            ownerUid = UserInfoManger.getInstance().getUserId();
            roomId = UserInfoManger.getInstance().getLiveRoomId();
        }
        // Cancels the Timer created in initViews before creating a fresh one, so only one Timer
        // thread remains.
        stopTimers();//停止定时器
        startTimers();//启动定时器
        updateTimeText.setText("榜单数据每分钟更新一次");
        loadAd();//加载广告
        requestRank();//加载榜单
    }

    /**
     * Timer.cancel drops every task scheduled on it; the task is also cancelled and both
     * references cleared, so calling this twice is harmless.
     */
    private void stopTimers() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (spareLoadTask != null) {
            spareLoadTask.cancel();
            spareLoadTask = null;
        }
    }

    /**
     * Assumes stopTimers ran first; otherwise the previous Timer is overwritten while still
     * running.
     */
    private void startTimers() {
        refreshTimer = new Timer();
        spareLoadTask = new SpareLoadTimerTask();
        // First run is immediate (delay 0), then once per second on the Timer's own thread.
        refreshTimer.schedule(spareLoadTask, 0, 1000);
    }


    /**
     * Returns false when rankList is null or empty; TextUtils.equals also treats two null IDs as
     * equal.
     */
    private boolean containsRid(String rid) {
        if (rankList != null) {
            for (AnchorzRankListBean rankListBean : rankList) {
                if (TextUtils.equals(rankListBean.getRid(), rid)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // The root-view click is handled by its own listener, not by this switch.
        switch (v.getId()) {
            case R.id.ib_close:
                if (this.isShowing()) {
                    this.dismiss();
                }
                break;
            case R.id.iv_face_score_ad:
                if (advertise != null) {
                    // The cast needs the dialog's context to be an Activity, which the
                    // constructor's callers must ensure.
                    AdvertiseManager.getInstance(mContext).handleAdClick((Activity) mContext, advertise);
                }
                break;
            case R.id.rl_my_info_bottom:
                // Opens the room owner's profile, only from the player activity; in the camera
                // activity ownerUid is set but the tap does nothing.
                if (ownerUid != null && !ownerUid.isEmpty()) {
                    if (mContext instanceof MobilePlayerActivity) {
                        //进入个人信息页
                        DYSDKBridgeUtil.showUserInfo(mContext, ownerUid);
                        PointManager.getInstance().sendDot("click_weeklist_icon_anchor|page_studio_p");
                    }
                }
                break;
            // The inner footer layout: it opens the ranking screen from the player, but only shows
            // a toast while broadcasting from the camera activity.
            case R.id.ll_ten_top_rank:
                //进入周榜排行
                if (mContext instanceof MobilePlayerActivity) {
                    Intent intent = new Intent(mContext, MainRankActivity.class);
                    intent.putExtra("tab", "2");
                    intent.putExtra("cateId", "8");
                    mContext.startActivity(intent);
                    PointManager.getInstance().sendDot("click_weeklist_icon_more|page_studio_p");
                } else {
                    ToastUtils.showToast("安心直播，关播后查看");
                }
                break;
        }

    }

    /**
     * 加载排行榜
     */
    private void requestRank() {
        // A ranking request is made only when both roomId and emptyRankText are non-empty;
        // otherwise the rows keep their 1 to 7 placeholders.
        if (roomId != null && !roomId.isEmpty()) {
            // emptyRankText is treated here as a switch for whether to load at all, not only as
            // display text.
            if (emptyRankText != null && !emptyRankText.isEmpty()) {
                APIHelper.getInstance().requestAnchorRank(roomId, new DefaultCallback<AnchorzRankBean>() {
                    @Override
                    public void onSuccess2(AnchorzRankBean mAnchorzRankBean) {
                        super.onSuccess2(mAnchorzRankBean);
                        // Null parts of the response keep the earlier values, so a partial reply
                        // does not blank the rows.
                        if (mAnchorzRankBean.list != null) {
                            rankList = mAnchorzRankBean.list;
                        }
                        if (mAnchorzRankBean.info != null) {
                            myInfo = mAnchorzRankBean.info;
                        }
                        // With no info for this room, the bottom strip is hidden and the list
                        // grows to 350dp.
                        if (myInfo == null) {
                            updateListLayout(true);
                        } else {
                            // If this room is already a listed row, that row is drawn with the
                            // "myself" layout and the strip is hidden; otherwise the strip shows
                            // this room's rank below a 300dp list.
                            updateListLayout(containsRid(roomId));
                            bindMyInfo();
                        }
                        // Must run before notifyDataSetChanged so placeholder rows read indexes
                        // that match the new list.
                        fillRankIndexes();
                        rankAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure2(String code, String msg) {
                        super.onFailure2(code, msg);
                        // On failure the rows are not refreshed, but the strip is hidden and the
                        // list is expanded.
                        fillRankIndexes();
                        updateListLayout(true);
                    }
                });
            }
        }

    }

    /**
     * 是否改变布局
     */
    private void updateListLayout(boolean isNeedChange) {
        if (isNeedChange) {
            myInfoBottomLayout.setVisibility(View.GONE);
            fillingBottomView.setVisibility(View.GONE);
            //隐藏底部我的信息布局，列表加高
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisPlayUtil.dip2px(mContext, 350));
            // The true branch hides the strip and gives the list 350dp; the false branch shows it
            // and gives 300dp.
            rankListView.setLayoutParams(lp);
        } else {
            myInfoBottomLayout.setVisibility(View.VISIBLE);
            fillingBottomView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisPlayUtil.dip2px(mContext, 300));
            rankListView.setLayoutParams(lp);
        }
    }

    /**
     * 加载广告
     */
    private void loadAd() {
        // Requests only the FaceRank ad slot; any failure, or an empty result, hides the banner
        // instead of leaving an empty box.
        AdvertiseManager.getInstance(mContext).requestAds(mContext,
                new String[]{AdvertiseBean.Position.FaceRank.getValue()},
                "0", new AdvertiseManager.AdUICallBack() {
                    @Override
                    public void updateSuccess(List<AdvertiseBean> beans) {
                        if (beans != null && !beans.isEmpty()) {
                            //取第一个
                            advertise = beans.get(0);
                            // Only the first returned ad is shown and kept for clicks; a null URL
                            // is passed as an empty string.
                            adImage.setImageURI(advertise.getUrl() == null ? "" : advertise.getUrl());
                            adImage.setVisibility(View.VISIBLE);
                        } else {
                            //没有广告
                            adImage.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void updateFail(String code, String msg) {
                        adImage.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * 填充排名数据
     */
    private void fillRankIndexes() {
        // Cleared first, so a seven-entry list leaves it empty; that is fine, because every row
        // then has a bean and never reads it.
        rankIndexes.clear();
        // No data: the placeholders are 1 to 7.
        if (rankList == null || rankList.size() == 0) {//如果榜单为空从1到7
            for (int index = 1; index < 8; index++) {
                rankIndexes.add(index);
            }
        } else {
            // A partial page continues from the first entry's idx; for example, a first idx of "4"
            // gives 4 to 10, so with three entries rows 3 to 6 show 7 to 10.
            if (rankList != null && rankList.size() < 7 && rankList.size() >= 1) {//如果榜单不足一页
                // A non-numeric idx falls back to whatever NumberUtils.parseInt returns for it.
                int index = NumberUtils.parseInt(rankList.get(0).getIdx());
                for (int i = 0; i < 7; i++) {
                    rankIndexes.add(index + i);
                }
            }
        }
    }

    /**
     * 绑定我的信息
     */
    private void bindMyInfo() {

        // A server rank of "0" shows emptyRankText, unless that text is itself "0", in which case
        // a fixed two-line placeholder is shown; any other rank is shown as is.
        myRankLevelText.setText(TextUtils.equals(myInfo.getIdx(), "0") ? (TextUtils.equals(emptyRankText, "0")) ? "暂无\n排名" : emptyRankText : myInfo.getIdx());
        myRankNameText.setText(myInfo.getNickName());
        headImage.setImageURI(myInfo.getAvatar());
    }

    /**
     * 颜值周榜排名适配器
     */
    private class FaceScoreRankAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Fixed at seven; getRankBean returns null past the end of the list, so those rows are
            // drawn as placeholders.
            return 7;
        }

        @Override
        public Object getItem(int position) {
            return getRankBean(position);
        }

        public AnchorzRankListBean getRankBean(int position) {
            // Bounds-checked so positions 0 to 6 are safe for any list size, including null.
            if (rankList != null && rankList.size() >= position + 1) {
                return rankList.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            AnchorzRankListBean mRankListBean = getRankBean(position);
            // Type 1 is this room's own row, which implies a non-null bean; every other row,
            // including placeholders, is type 0.
            return (mRankListBean != null && TextUtils.equals(mRankListBean.getRid(), roomId))
                    ? 1 : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder1 holder1 = null;
            ViewHolder2 holder2 = null;
            int type = getItemViewType(position);
            // getViewTypeCount of 2 lets ListView recycle each type separately, so a recycled
            // view's tag always matches the type asked for.
            if (convertView == null) {
                switch (type) {
                    case 0:
                        holder1 = new ViewHolder1();
                        convertView = View.inflate(parent.getContext(), R.layout.item_face_score_view, null);
                        holder1.levelText = (TextView) convertView.findViewById(R.id.tv_my_rank_level);
                        holder1.headImage = (CustomImageView) convertView.findViewById(R.id.iv_face_score_head);
                        holder1.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                        holder1.typeText = (TextView) convertView.findViewById(R.id.tv_type);
                        holder1.contributeText = (TextView) convertView.findViewById(R.id.tv_contribute_value);
                        holder1.liveIcon = (ImageView) convertView.findViewById(R.id.iv_live_icon);
                        holder1.topRow = (TableRow) convertView.findViewById(R.id.tr_top);
                        holder1.lineView = convertView.findViewById(com.evmeto.yuba.R.id.view_line);
                        convertView.setTag(holder1);
                        break;
                    case 1:
                        holder2 = new ViewHolder2();
                        convertView = View.inflate(parent.getContext(), R.layout.item_face_score_myself_view, null);
                        holder2.levelText = (TextView) convertView.findViewById(R.id.tv_my_rank_level);
                        holder2.headImage = (CustomImageView) convertView.findViewById(R.id.iv_face_score_head);
                        holder2.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                        holder2.topLine = convertView.findViewById(R.id.view_line_top);
                        holder2.bottomLine = convertView.findViewById(R.id.view_line_bottom);
                        convertView.setTag(holder2);
                        break;
                }

            } else {
                switch (type) {
                    case 0:
                        holder1 = (ViewHolder1) convertView.getTag();
                        break;
                    case 1:
                        holder2 = (ViewHolder2) convertView.getTag();
                        break;
                }
            }
            // Null only for type 0 rows, since type 1 requires a bean.
            AnchorzRankListBean bean = getRankBean(position);
            switch (type) {
                case 0:
                    // Placeholder row: hides the top row and clears the image and score; the rank
                    // comes from rankIndexes at the same position.
                    if (bean == null) {
                        holder1.topRow.setVisibility(View.GONE);
                        holder1.levelText.setText(rankIndexes.get(position) + "");
                        holder1.headImage.setImageURI("");
                        holder1.typeText.setText("虚位以待");
                        holder1.typeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                        holder1.contributeText.setText("");
                    } else {
                        holder1.topRow.setVisibility(View.VISIBLE);
                        holder1.levelText.setText(bean.getIdx());
                        holder1.headImage.setImageURI(bean.getAvatar());
                        holder1.nameText.setText(bean.getNickName());
                        holder1.typeText.setText(bean.getCatagory());
                        holder1.typeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        holder1.contributeText.setText(bean.getScText());
                        holder1.liveIcon.setVisibility(bean.isLive() ? View.VISIBLE : View.GONE);
                    }
                    // The last of the seven rows has no divider above the footer.
                    if (position == 6) {//控制线条显示
                        holder1.lineView.setVisibility(View.GONE);
                    } else {
                        holder1.lineView.setVisibility(View.VISIBLE);
                    }
                    // Also hides the divider when the next row is the highlighted "myself" row,
                    // which draws its own top line; at position 6 this checks index 7, past the
                    // rendered rows.
                    int nextType = getItemViewType(position + 1);
                    if (nextType == 1) {
                        holder1.lineView.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    // Safe to dereference, because type 1 only happens for non-null beans.
                    holder2.levelText.setText(bean.getIdx());
                    holder2.headImage.setImageURI(bean.getAvatar());
                    holder2.nameText.setText(bean.getNickName());

                    if (position == 6) {//控制线条显示
                        holder2.bottomLine.setVisibility(View.GONE);
                    } else {
                        holder2.bottomLine.setVisibility(View.VISIBLE);
                    }
                    // The top line shows only when the row is not first, and the bottom line only
                    // when it is not last.
                    if (position == 0) {
                        holder2.topLine.setVisibility(View.GONE);
                    } else {
                        holder2.topLine.setVisibility(View.VISIBLE);
                    }
                    break;
            }

            return convertView;
        }

        private class ViewHolder1 {
            CustomImageView headImage;//头像
            TextView nameText;//名字
            TextView levelText;//排名
            TextView typeText;//分类
            TextView contributeText;//贡献值
            ImageView liveIcon;//直播图标
            TableRow topRow;
            View lineView;//线
        }

        private class ViewHolder2 {
            CustomImageView headImage;//头像
            TextView nameText;//名字
            TextView levelText;//排名
            View topLine;//顶部线
            View bottomLine;//底部线
        }
    }


    /**
     * 定时刷新任务
     */
    private class SpareLoadTimerTask extends TimerTask {

        @Override
        public void run() {
            // Reads the app-wide deadline each tick, so a load started by a previous tick is
            // picked up as soon as it lands.
            if (SoraApplication.getInstance().rankUpdateTime != null) {
                weekInfo = SoraApplication.getInstance().rankUpdateTime.week;
            }
            // Without a deadline, it asks the application to load one and posts nothing this tick.
            if (weekInfo == null) {
                SoraApplication.getInstance().loadRankUpdateTime();
            } else {
                // Runs on the Timer thread, so the text update is handed to refreshHandler instead
                // of touching views here.
                Message message = refreshHandler.obtainMessage();
                message.obj = weekInfo;
                message.sendToTarget();
            }
        }
    }

    /**
     * Created with no Looper argument, so it binds to the thread building the dialog, which must
     * have a Looper, normally the main thread.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            weekInfo = (RankUpdateWeekBean) msg.obj;
            // The deadline is parsed as epoch seconds and scaled to milliseconds; for example, a
            // deadline 90 seconds away gives about 90000 ms to format.
            long time = NumberUtils.parseLong(weekInfo.getDeadline()) * 1000L - System.currentTimeMillis();
            // Zero still counts down; only a negative value ends the countdown.
            if (time >= 0) {
                timeText.setText("距周榜截止" + DateUtils.formatCountdown(time));
            } else {
                timeText.setText("截止时间已到");
                // Clears the shared deadline so the next weekly countdown reloads it, then stops
                // ticking; the dialog stays open.
                SoraApplication.getInstance().rankUpdateTime = null;
                stopTimers();
            }
        }
    };

}
