/*
 * Shows a streamer's weekly gift ranking panel: a category rank summary on top and a list of at
 * most four gifts with their weekly rank and received count. loadData reads the category id pair
 * from the hosting recorder activity and fires two independent requests. One callback fills the
 * summary labels; the other fills the shared rankList that the inner adapter renders. applyTheme
 * switches colors and spacing between two schemes and stores the flag the adapter reads when it
 * builds rows. Tapping the activity info link opens a reused detail dialog and notifies the
 * registered callback.
 */
package tv.douyu.view.view;

import air.tv.douyu.king.R;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.dy.live.activity.AbstractCameraRecorderActivity;
import com.dy.live.activity.RecorderCameraLandActivity;
import com.dy.live.activity.RecorderCameraPortraitActivity;
import com.dy.live.common.GiftInfoManager;
import com.dy.live.widgets.dialog.ProgressHelper;
import com.dy.live.widgets.sweetdialog.ProgressWheel;
import com.orhanobut.logger.MasterLog;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.GiftRankUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.GiftBean;
import tv.douyu.model.bean.GiftCateRankBean;
import tv.douyu.model.bean.GiftWeekRankBean;
import tv.douyu.model.bean.GiftWeekRankInfoBean;
import tv.douyu.view.dialog.GiftRankActivDetailDialog;

/**
 * Liveroom week list panel
 */

public class GiftWeekRankView extends RelativeLayout implements View.OnClickListener {
    /**
     * Weekly rank hint
     */
    TextView tvWeeklyRankHint;
    /**
     * Current ranking
     */
    TextView tvCurrRankHint;
    /**
     * A classification name
     */
    TextView tvOneCateName;
    /**
     * Show details of the activities and rules
     */
    TextView tvActivInfo;
    /**
     * Combine level ranking
     */
    TextView tvRankYuleStar;
    /**
     * Contribution value
     */
    TextView tvContributeYuleStar;
    /**
     * Line
     */
    View viewLine;

    /**
     * Week list list
     */
    RecyclerView recyclerList;
    /**
     * The loading animation
     */
    ProgressWheel progressWheel;
    /**
     * Ranking list
     */
    ArrayList<GiftWeekRankInfoBean> rankList;
    /**
     * Week list adapter
     */
    GiftWeekRankAdapter rankAdapter;

    /**
     * There is no rank prompt
     */
    LinearLayout llyEmpty;

    /**
     * There is no rank prompt
     */
    TextView tvEmptyList;

    /**
     * Activity instructions shows that the dialog
     */
    GiftRankActivDetailDialog activDetailDialog;
    /**
     * The Activity context
     */
    Context context;

    /**
     * Whether night mode
     */
    boolean nightMode = false;

    /**
     * Week list interface callback
     */
    IGiftWeekRankCallback giftWeekRankCallback;

    public GiftWeekRankView(Context context) {
        this(context, null);
    }

    public GiftWeekRankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context is kept for the detail dialog; child views are not looked up here but in
        // onFinishInflate.
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child lookups happen only once XML inflation finishes, so the panel must be inflated
        // from a layout holding these ids. Built in code alone, its view fields stay null and
        // later calls such as applyTheme or loadData would fail.
        initViews();
    }

    public void setGiftWeekRankCallback(IGiftWeekRankCallback callback) {
        this.giftWeekRankCallback = callback;
    }

    /**
     * To initialize the view
     */
    private void initViews() {
        tvWeeklyRankHint = (TextView) findViewById(R.id.tv_weekly_rank_hint);
        tvCurrRankHint = (TextView) findViewById(R.id.tv_curr_rank_hint);
        tvOneCateName = (TextView) findViewById(R.id.tv_one_cate_name);
        tvActivInfo = (TextView) findViewById(R.id.tv_activ_info);
        tvRankYuleStar = (TextView) findViewById(R.id.tv_rank_yule_star);
        tvContributeYuleStar = (TextView) findViewById(R.id.tv_contribute_yule_star);
        viewLine = findViewById(com.evmeto.yuba.R.id.view_line);
        recyclerList = (RecyclerView) findViewById(R.id.recycler_list);
        llyEmpty = (LinearLayout) findViewById(R.id.lly_empty);
        tvEmptyList = (TextView) findViewById(R.id.tv_empty_list);
        // Underlines the activity info text so it reads as a link, with anti-aliasing for smooth
        // glyph edges.
        tvActivInfo.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvActivInfo.getPaint().setAntiAlias(true);

        progressWheel = (ProgressWheel) findViewById(R.id.progressWheel);
        new ProgressHelper(getContext()).setProgressWheel(progressWheel);

        rankList = new ArrayList<>();
        // The adapter holds the same list object as rankList, so the request callbacks change
        // rankList and only need to notify the adapter.
        rankAdapter = new GiftWeekRankAdapter(getContext(), rankList);
        recyclerList.setLayoutManager(new LinearLayoutManager(getContext()));
        // With no item animator, rows are swapped without animation each time the list is
        // refilled.
        recyclerList.setItemAnimator(null);
        recyclerList.setAdapter(rankAdapter);

        tvActivInfo.setOnClickListener(this);

        // Placeholder "--" values stay until the category rank response arrives, and are restored
        // if that request fails.
        tvRankYuleStar.setText(Html.fromHtml(getResources().getString(R.string.the_num_rank, "--")));
        tvContributeYuleStar.setText(Html.fromHtml(getResources().getString(R.string.the_num_contribution, "--")));
        tvOneCateName.setText("--");
    }

    /**
     * Switch daytime, nighttime
     */
    public void applyTheme(boolean nightMode) {
        // The stored flag is read by the adapter only when it creates a row holder, so rows built
        // after this call get the new colors and height while rows already created keep theirs;
        // calling this before loadData keeps rows in step.
        this.nightMode = nightMode;
        setBackgroundResource(nightMode ? R.drawable.shape_black_transparent_80_corner_left : R.drawable.shape_linkmic_noble_bg);
        int textColor = getResources().getColor(nightMode ? com.evmeto.bridge.R.color.white : R.color.black_text);
        tvWeeklyRankHint.setTextColor(textColor);
        tvCurrRankHint.setTextColor(textColor);
        tvOneCateName.setTextColor(textColor);
        tvRankYuleStar.setTextColor(textColor);
        tvContributeYuleStar.setTextColor(textColor);
        viewLine.setBackgroundColor(getResources().getColor(nightMode ? R.color.line_gray_565656 : R.color.line_color_grey));
        tvEmptyList.setTextColor(getResources().getColor(nightMode ? com.evmeto.bridge.R.color.white : R.color.fc_03));
        ((MarginLayoutParams) tvWeeklyRankHint.getLayoutParams()).topMargin = DisPlayUtil.dip2px(getContext(), nightMode ? 20.0F : 15.0F);
        ((MarginLayoutParams) llyEmpty.getLayoutParams()).topMargin = DisPlayUtil.dip2px(getContext(), nightMode ? 53.0F : 14.0F);
        ((MarginLayoutParams) tvEmptyList.getLayoutParams()).topMargin = DisPlayUtil.dip2px(getContext(), nightMode ? 13.0F : 8.0F);
        // The margin changes above only edit existing layout params in place; invalidate requests
        // a redraw.
        invalidate();
    }

    /**
     * Load data
     */
    public void loadData() {
        // Old rows are cleared and the adapter notified before the requests go out, so stale ranks
        // never show while new data loads; the spinner is shown and the empty prompt hidden.
        rankList.clear();
        rankAdapter.notifyDataSetChanged();
        progressWheel.setVisibility(VISIBLE);
        llyEmpty.setVisibility(GONE);
        // Index 0 is used as the first category id and index 1 as the second, so the activity must
        // return at least two entries.
        String[] cateIds = getFinalCateIds();
        MasterLog.f("giftrank", " firstcateid = " + cateIds[0] + ", secondcateid = " + cateIds[1]);
        // Category rank
        APIHelper.getInstance().getGiftCateRank(cateIds[0], getCateRankCallback());
        // Gift week rank
        String typeId = GiftRankUtil.getRankType(cateIds[0], cateIds[1]);
        // A null rank type from GiftRankUtil is sent as an empty string.
        if (typeId == null) {
            typeId = "";
        }
        // The two requests are independent and may finish in either order; each callback touches
        // only its own views.
        APIHelper.getInstance().getGiftWeekRank(cateIds, typeId, getGiftWeekRankCallback());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_activ_info: // Show activity details and rules
                // Dot report
                String streamType = "";
                // streamType is "2" for a landscape recorder, "1" for a portrait one, and stays
                // empty for any other host.
                if (getContext() instanceof RecorderCameraLandActivity) {
                    streamType = "2"; // Landscape
                } else if (getContext() instanceof RecorderCameraPortraitActivity) {
                    streamType = "1"; // Portrait
                }
                PointManager.getInstance().reportDot("click_gftl_detail|page_live_anchor", DotUtil.buildExt(new String[]{"s_type", streamType}));
                // The dialog is created on the first tap and reused; the isShowing check keeps a
                // repeated tap from showing it twice.
                if (activDetailDialog == null) {
                    activDetailDialog = new GiftRankActivDetailDialog(context);
                }
                if (!activDetailDialog.isShowing()) {
                    activDetailDialog.show();
                }
                // The callback is optional and runs after the dialog has been shown.
                if (giftWeekRankCallback != null) {
                    giftWeekRankCallback.onDetailClick();
                }
                break;
        }
    }

    /**
     * Week rank request callback
     */
    private DefaultCallback getGiftWeekRankCallback() {
        // A new callback object is built for each request.
        return new DefaultCallback<GiftWeekRankBean>() {
            @Override
            public void onStart() {
                super.onStart();
                // The spinner is hidden as soon as the request starts, not when its result
                // arrives.
                progressWheel.setVisibility(GONE);
            }

            @Override
            public void onSuccess2(GiftWeekRankBean bean) {
                super.onSuccess2(bean);
                // Each ranked gift is matched to local gift info by id to fill its image and name;
                // gifts with no local info are dropped and do not count toward the cap. The size
                // check runs after each item, so the list stops at four. Example: for items A
                // (unknown), B, C, D, E, F the list becomes B, C, D, E.
                if (bean != null) {
                    rankList.clear();
                    if (bean.getGiftRankList() != null && bean.getGiftRankList().size() != 0) {
                        for (GiftWeekRankInfoBean item : bean.getGiftRankList()) {
                            GiftBean giftBean = GiftInfoManager.getInstance().getGiftById(item.getGiftId());
                            if (giftBean != null) {
                                item.setImgUrl(giftBean.getMimg());
                                item.setName(giftBean.getName());
                                rankList.add(item);
                            }
                            if (rankList.size() >= 4) {
                                break;
                            }
                        }
                    } else {
                        // A missing or empty gift list returns early, so the list stays as cleared
                        // by loadData and the empty prompt is not shown.
                        return;
                    }
                    rankAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure2(String code, String msg) {
                super.onFailure2(code, msg);
                // Only a failed request shows the empty prompt.
                llyEmpty.setVisibility(VISIBLE);
            }
        };
    }

    /**
     * Category rank request callback
     */
    private DefaultCallback getCateRankCallback() {
        return new DefaultCallback<GiftCateRankBean>() {
            @Override
            public void onSuccess2(GiftCateRankBean bean) {
                super.onSuccess2(bean);
                if (bean != null) {
                    // A rank of 0 shows "--". A negative rank is shown as its absolute value plus
                    // "+": -100 becomes "100+" in the the_num_rank_1 string. A positive rank such
                    // as 5 is shown highlighted in the_num_rank.
                    int rankNO = NumberUtils.toInt(bean.getRank());
                    if (rankNO == 0) {
                        tvRankYuleStar.setText(Html.fromHtml(getResources().getString(R.string.the_num_rank, "--")));
                    } else if (rankNO < 0) {
                        String rankHint = Math.abs(rankNO) + "+";
                        tvRankYuleStar.setText(Html.fromHtml(getResources().getString(R.string.the_num_rank_1, highlightText(rankHint))));
                    } else {
                        tvRankYuleStar.setText(Html.fromHtml(getResources().getString(R.string.the_num_rank, highlightText(rankNO + ""))));
                    }
                    // The contribution value is parsed to an int and passed through
                    // NumberUtils.formatCount before highlighting; a null tag name shows as an
                    // empty label.
                    tvContributeYuleStar.setText(Html.fromHtml(getResources()
                            .getString(R.string.the_num_contribution, highlightText(NumberUtils.formatCount(NumberUtils.toInt(bean.getContributeNum()))))));
                    tvOneCateName.setText(bean.getTagName() == null ? "" : bean.getTagName());
                }
            }

            @Override
            public void onFailure2(String code, String msg) {
                super.onFailure2(code, msg);
                // On failure all three summary labels go back to their "--" placeholders.
                tvRankYuleStar.setText(Html.fromHtml(getResources().getString(R.string.the_num_rank, "--")));
                tvContributeYuleStar.setText(Html.fromHtml(getResources().getString(R.string.the_num_contribution, "--")));
                tvOneCateName.setText("--");
            }
        };
    }

    /**
     * Maximum rank for the current categories
     */
    private int getRankMax() {
        // Reads the category pair from the activity on each call and asks GiftRankUtil for that
        // pair's maximum rank.
        String[] cateIds = getFinalCateIds();
        return GiftRankUtil.getRankMax(cateIds[0], cateIds[1]);
    }

    /**
     * Highlight text, text orange, and Html
     */
    private String highlightText(String text) {
        // Wraps the text in an orange font tag for Html.fromHtml, treating null as empty; for
        // example "12" becomes <font color="#ff7700">12</font>.
        StringBuilder builder = new StringBuilder();
        builder.append("<font color=" + "\"#ff7700\"" + ">" + (text == null ? "" : text) + "</font>");
        return builder.toString();
    }

    /**
     * Set the rank text; a formatted rank containing "+" uses the "+" string
     */
    private void setRankText(TextView view, String rank) {
        // The rank is parsed, then formatted by NumberUtils.formatRank against the category
        // maximum; if the result contains "+", the the_num_rank_1 string is used instead of
        // the_num_rank.
        int currRank = NumberUtils.toInt(rank);
        String rankText = NumberUtils.formatRank(currRank, getRankMax());
        int stringRes = rankText.contains("+") ? R.string.the_num_rank_1 : R.string.the_num_rank;
        view.setText(Html.fromHtml(getResources().getString(stringRes, highlightText(rankText))));
    }

    /**
     * CateID array
     */
    private String[] getFinalCateIds() {
        // The cast requires the panel to sit in an AbstractCameraRecorderActivity; any other host
        // throws ClassCastException here.
        return ((AbstractCameraRecorderActivity) getContext()).getCategoryIds();
    }

    /**
     * Week list adapter
     */
    public class GiftWeekRankAdapter extends RecyclerView.Adapter {
        Context context;
        /**
         * rankItems is the outer rankList itself, so it reflects every change the request
         * callbacks make.
         */
        List<GiftWeekRankInfoBean> rankItems;

        public GiftWeekRankAdapter(Context context, List<GiftWeekRankInfoBean> giftRankItems) {
            this.context = context;
            this.rankItems = giftRankItems;
        }

        @Override
        public GiftWeekRankHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Colors and row height come from nightMode at creation time: rows are 54dp tall in
            // night mode and 44dp by day.
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_gift_week_rank, parent, false);
            GiftWeekRankHolder holder = new GiftWeekRankHolder(view);
            holder.tvGiftName.setTextColor(context.getResources().getColor(nightMode ? com.evmeto.bridge.R.color.white : R.color.black_text));
            holder.tvRankGift.setTextColor(context.getResources().getColor(nightMode ? com.evmeto.bridge.R.color.white : R.color.black_text));
            holder.tvRankReceiveCount.setTextColor(context.getResources().getColor(nightMode ? com.evmeto.bridge.R.color.white : R.color.black_text));
            holder.divider.setBackgroundColor(context.getResources().getColor(nightMode ? R.color.line_gray_565656 : R.color.line_color_grey));
            view.getLayoutParams().height = DisPlayUtil.dip2px(context, nightMode ? 54.0F : 44.0F);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            GiftWeekRankHolder weekRankHolder = (GiftWeekRankHolder) holder;
            GiftWeekRankInfoBean item = rankItems.get(position);
            if (item != null) {
                weekRankHolder.tvGiftName.setText(TextUtils.isEmpty(item.getName()) ? "" : item.getName());
                ImageLoader.getInstance().display(weekRankHolder.imgvHead, TextUtils.isEmpty(item.getImgUrl()) ? "" : item.getImgUrl());
                // A received count of zero or less shows the no-gift text and hides the count
                // label. Any other count shows the formatted rank and a highlighted count, and
                // makes the label visible again, because holders are recycled.
                int count = NumberUtils.toInt(item.getGiftSum());
                if (count <= 0) {
                    weekRankHolder.tvRankGift.setText(getResources().getString(R.string.no_receive_gift_in_week));
                    weekRankHolder.tvRankReceiveCount.setVisibility(GONE);
                } else {
                    setRankText(weekRankHolder.tvRankGift, item.getRank());
                    weekRankHolder.tvRankReceiveCount.setText(Html.fromHtml(getResources().getString(R.string.receive_count,
                            highlightText(NumberUtils.formatCount(count)))));
                    weekRankHolder.tvRankReceiveCount.setVisibility(VISIBLE);
                }
            }
        }

        @Override
        public int getItemCount() {
            // Returns zero for a null list.
            return rankItems == null ? 0 : rankItems.size();
        }

        class GiftWeekRankHolder extends RecyclerView.ViewHolder {
            CustomImageView imgvHead;
            TextView tvGiftName;
            TextView tvRankGift;
            TextView tvRankReceiveCount;
            View divider;

            public GiftWeekRankHolder(View itemView) {
                super(itemView);
                // All of the row's view references are looked up once per holder and reused on
                // every bind.
                imgvHead = (CustomImageView) itemView.findViewById(R.id.imgv_head);
                tvGiftName = (TextView) itemView.findViewById(R.id.tv_gift_name);
                tvRankGift = (TextView) itemView.findViewById(R.id.tv_rank_gift);
                tvRankReceiveCount = (TextView) itemView.findViewById(R.id.tv_rank_receive_count);
                divider = itemView.findViewById(com.evmeto.yuba.R.id.view_line);
            }
        }
    }


    /**
     * Notified after the activity detail dialog has been shown from the info link.
     */
    public interface IGiftWeekRankCallback {
        void onDetailClick();
    }
}
