/*
 * Shows the user's fan badges in a pull-to-refresh list, with a top bar counting the slots still
 * free and a header showing whether a badge is adorned. onCreate wires the views and calls
 * requestBadges. The callback from createBadgeCallback refills the shared badges list behind
 * badgeAdapter, marks which badge is adorned, and chooses between the top bar, the adorn header
 * and the empty state. Long-pressing a row opens showDeleteDialog, which hands off to deleteBadge;
 * a successful delete removes the row and raises the displayed count through updateHaveCount.
 * Pull-down, the retry prompt and reaching the last row all run requestBadges again, and its
 * response replaces the whole list.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.control.adapter.MyFansBadgeListAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.DYActivityManager;
import tv.douyu.control.manager.FansMetalManager;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.model.bean.MyFansBadgeBean;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.dialog.LoadingDialog;
import tv.douyu.view.dialog.MyAlertDialog;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;

/**
 * 我的牌子活动
 */
public class MyFansBadgeActivity extends BaseBackActivity {

    /**
     * State values for a badge; 3 is also the value deleteBadge sends to changeFansBadgeState.
     */
    public static final int STATE_ADORNED = 1;
    public static final int STATE_UNADORNED = 2;
    public static final int STATE_HIDDEN = 3;
    PullToRefreshListView refreshListView; //牌子列表
    protected MyFansBadgeListAdapter badgeAdapter = null; // 牌子列表适配器
    protected List<MyFansBadgeBean.BadgeListBean> badges = null; // 牌子列表
    protected ListViewPromptMessageWrapper promptWrapper;
    private LoadingDialog loadingDialog = null;

    private TextView learnMoreText; //查看帮助

    private FrameLayout adornLayout;

    private TextView noBadgeText; // 牌子列表为空的提示信息

    private TextView haveCountText; // 牌子拥有个数

    private TextView adornText; // 已佩带文本

    private TextView unadornText; // 未佩带文本

    private ImageView badgeImage; // 牌子图片

    private RelativeLayout emptyView; // 空的view
    private SpannableString emptyHintText; // 牌子为空时提示文字

    private String haveText; // 牌子个数文本
    /**
     * Set in onSuccess2 as the maximum count minus the number of badges returned, e.g. a maximum
     * of "10" with 3 badges gives 7.
     */
    private int haveCount; // 还可拥有的牌子个数

    private LinearLayout topBarLayout;
    /**
     * Copied from each successful response; when it equals "2" the first badge is treated as
     * adorned.
     */
    private String wearFlag; // 佩戴标示

    /**
     * Set to true after a request is issued and cleared when that request's callback reaches
     * onStart, so it only blocks a second request made before that point.
     */
    private boolean requesting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans_badge);
        refreshListView = (PullToRefreshListView) findViewById(R.id.lv_fans_badge);
        topBarLayout = (LinearLayout) findViewById(R.id.lly_my_badge_top);
        haveCountText = (TextView) findViewById(R.id.tv_fans_badge_have);
        badgeImage = (ImageView) findViewById(R.id.iv_fans_badge);
        learnMoreText = (TextView) findViewById(R.id.learn_more_empty);
        adornText = (TextView) findViewById(R.id.tv_badge_adorn);
        adornLayout = (FrameLayout) findViewById(R.id.fl_fans_badge);
        unadornText = (TextView) findViewById(R.id.tv_badge_unadorn);

        // Inflated without a parent; showEmptyState hands it to promptWrapper as the list's empty
        // view.
        emptyView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.empty_badge_view, null);
        noBadgeText = (TextView) findViewById(R.id.tv_my_badge_top_none);


        learnMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                H5WebActivity.startWithType(getContext(), WebPageType.BADGE_DETAIL);
            }
        });

        // Retry action for the prompt: it empties the list so stale rows disappear, then requests
        // again without the loading state.
        promptWrapper = new ListViewPromptMessageWrapper(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                badges.clear();
                badgeAdapter.notifyDataSetChanged();
                requestBadges(false);
            }
        }, refreshListView.getRefreshableView());

        refreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // Loads only when auto list loading is switched on; the response clears and
                // replaces the list rather than appending to it.
                if (Config.getInstance(getActivity()).isAutoListLoading()) {
                    requestBadges(false);
                }
            }
        });
        // Pull-down stays off until the first response, success or failure, switches the mode to
        // PULL_FROM_START.
        refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        requestBadges(true);
        initListView();
    }

    /**
     * Works like the retry action: it clears the visible rows, then fetches again without the
     * loading state.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        badges.clear();
        badgeAdapter.notifyDataSetChanged();
        requestBadges(false);
    }

    private void initListView() {
        // Swipe-back is enabled only when another activity sits below this one on the stack.
        setSwipeBackEnable(DYActivityManager.getInstance().getStackSize() > 1);
        badges = new ArrayList<MyFansBadgeBean.BadgeListBean>();
        badgeAdapter = new MyFansBadgeListAdapter(this, badges);
        loadingDialog = new LoadingDialog(this);
        refreshListView.getRefreshableView().setAdapter(badgeAdapter);
        refreshListView.getRefreshableView()
                .setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                        // The list position counts header rows, so the header count is subtracted
                        // to get the index into badges; e.g. with one header, long-pressing
                        // position 3 targets badges.get(2). Returning true consumes the long
                        // press.
                        showDeleteDialog(getString(R.string.fans_badge_delete_not), position -
                                refreshListView.getRefreshableView().getHeaderViewsCount());
                        return true;
                    }
                });
        refreshListView.setOnRefreshListener(this);
    }

    /**
     * 加载指定牌子的背景
     */
    public void loadBadgeBackground(int position) {
        MyFansBadgeBean.BadgeListBean badge = badges.get(position);
        badgeImage.setBackground(FansMetalManager.getInstance().getFansMetal(getContext(), badge.getRid(), badge.getBn(), badge.getBl()));
    }

    /**
     * 显示删除弹窗
     */
    private void showDeleteDialog(String message, final int position) {
        // The title is formatted with the chosen badge's getBn value and is also given to
        // loadingDialog, so the later delete progress shows the same title.
        String title = String.format(getResources().getString(R.string.fans_badge_delete_title), badges.get(position).getBn());
        loadingDialog.setTitle(title);
        MyAlertDialog dialog = new MyAlertDialog(this);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setNegativeButtonText(getResources().getString(com.evmeto.bridge.R.string.cancel));
        dialog.showPositiveButton(getResources().getString(com.evmeto.bridge.R.string.confirm));
        dialog.setEventCallBack(new MyAlertDialog.EventCallBack() {

            @Override
            public void onPositive() {
                // A badge marked "1" is the adorned one and is not deleted; a toast is shown
                // instead. The emptiness check below runs right away, before any delete request
                // has answered.
                if ("1".equals(badges.get(position).getAdornOrNot())) {
                    ToastUtils.showToast(R.string.badge_adorn_delete);
                } else {
                    deleteBadge(position);
                }
                if (badgeAdapter.getCount() <= 0) {
                    showEmptyState();
                }
            }

            @Override
            public void onNegative() {
            }
        });
        dialog.show();
    }

    /**
     * 请求牌子列表
     */
    protected void requestBadges(boolean loading) {
        // Only onCreate passes true, which shows the wrapper's loading state and hides the top bar
        // and help link until a response arrives.
        if (loading) {
            promptWrapper.showLoadingState();
            topBarLayout.setVisibility(View.GONE);
            learnMoreText.setVisibility(View.GONE);
        }
        if (!requesting) {
            APIHelper.getInstance().requestMyFansBadges(createBadgeCallback());
            requesting = true;
        }
    }

    private DefaultCallback createBadgeCallback() {
        return new DefaultCallback<MyFansBadgeBean>() {
            @Override
            public void onStart() {
                super.onStart();
                requesting = false;
            }

            @Override
            public void onSuccess2(MyFansBadgeBean data) {
                super.onSuccess2(data);
                // A null body changes nothing: the refresh indicator is not ended and pull-down is
                // not enabled.
                if (data != null) {
                    badges.clear();
                    List<MyFansBadgeBean.BadgeListBean> badgesResult = data.getBadgeList();
                    //查看帮助
                    learnMoreText.setVisibility(View.VISIBLE);

                    String levelCoin = data.getMinGoldCnt();
                    String hint = String.format(getResources().getString(R.string.badge_empty_hint_user), levelCoin);
                    emptyHintText = new SpannableString(hint);
                    // Colors the characters from index 12 up to, but not including, 15 of the
                    // formatted hint; the hint must be at least 15 characters long or setSpan
                    // throws.
                    emptyHintText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.fc_10)), 12, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    wearFlag = data.getWearFlag();

                    if (badgesResult != null) {
                        Util.addAll(badgesResult, badges);
                        badgeAdapter.notifyDataSetChanged();
                    }

                    // An empty or missing list shows the empty state; otherwise the top bar shows
                    // how many more badges can be held.
                    if (badges.size() < 1) {
                        showEmptyState();
                    } else {
                        haveCount = NumberUtils.toInt(data.getMaxCnt()) - badges.size();
                        haveText = String.format(getResources().getString(R.string.fans_badge_have), haveCount);
                        topBarLayout.setVisibility(View.VISIBLE);

                        haveCountText.setText(haveText);
                        noBadgeText.setVisibility(View.GONE);
                        // With wearFlag "2" the first badge is marked "1" and every other badge
                        // "2", and the first badge's image fills the header; any other flag marks
                        // all badges "2" and shows the unadorned text.
                        if ("2".equals(wearFlag)) {
                            badges.get(0).setAdornOrNot("1");
                            for (int i = 1; i < badges.size(); i++) {
                                badges.get(i).setAdornOrNot("2");
                            }
                            loadBadgeBackground(0);
                            showAdornLayout();
                        } else {
                            for (int i = 0; i < badges.size(); i++) {
                                badges.get(i).setAdornOrNot("2");
                            }
                            showUnadornLayout();
                        }
                    }
                    refreshListView.onRefreshComplete();
                    refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }

            @Override
            public void onFailure2(String code, String msg) {
                // On failure the list keeps whatever rows it had, the top bar and help link are
                // hidden, and the wrapper's own empty state is shown.
                super.onFailure2(code, msg);
                refreshListView.onRefreshComplete();
                topBarLayout.setVisibility(View.GONE);
                learnMoreText.setVisibility(View.GONE);
                refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                promptWrapper.showEmptyState();
            }
        };
    }

    /**
     * 显示空牌子的状态
     */
    private void showEmptyState() {
        // Uses the hint built by the most recent successful response; the list area shows the
        // inflated emptyView.
        noBadgeText.setText(emptyHintText);
        noBadgeText.setVisibility(View.VISIBLE);
        topBarLayout.setVisibility(View.GONE);
        promptWrapper.showEmptyView(emptyView);
    }

    /**
     * 显示未佩戴状态布局
     */
    public void showUnadornLayout() {
        adornText.setVisibility(View.GONE);
        adornLayout.setVisibility(View.GONE);
        unadornText.setVisibility(View.VISIBLE);
    }

    /**
     * 显示已佩戴状态布局
     */
    public void showAdornLayout() {
        adornText.setVisibility(View.VISIBLE);
        adornLayout.setVisibility(View.VISIBLE);
        unadornText.setVisibility(View.GONE);
    }

    /**
     * 更新牌子数目文本
     */
    private void updateHaveCount() {
        // Rebuilds the count from the shown text rather than from haveCount: it takes the part
        // between 有 and 枚 and adds one. For example, a part of 3 gives text formatted with 4. The
        // text must contain 枚 after 有, or substring throws.
        String text = haveCountText.getText().toString().trim();
        text = text.substring(text.indexOf("有") + 1, text.indexOf("枚"));
        haveText = String.format(getResources().getString(R.string.fans_badge_have), NumberUtils.toInt(text) + 1);
        haveCountText.setText(haveText);
        topBarLayout.invalidate();
    }

    /**
     * Resets the row button at an adapter position to the plain adorn look, but only when that row
     * is on screen.
     */
    public void updateAdornButton(int position) {
        int firstPos = refreshListView.getRefreshableView().getFirstVisiblePosition();
        int headNum = refreshListView.getRefreshableView().getHeaderViewsCount();
        // The child index is position minus the first visible position plus the header count. For
        // example, with first visible 2, one header and position 5, the child index is 4; with
        // last visible 9 the check value is 9 - 5 - 1 = 3, so the row is updated. A negative value
        // on either side leaves every row untouched.
        int headMoniallyNum = refreshListView.getRefreshableView().getLastVisiblePosition() - position - headNum;
        int headPosition = position - firstPos + headNum;
        if (headMoniallyNum >= 0 && headPosition >= 0) {
            TextView adornText = (TextView) refreshListView.getRefreshableView().getChildAt(position - firstPos + headNum).
                    findViewById(R.id.bt_adorn_badge);
            adornText.setText(getResources().getString(R.string.adorn));
            adornText.setTextColor(getContext().getResources().getColor(com.evmeto.bridge.R.color.white));
            adornText.setBackgroundResource(R.drawable.bg_orange_radius_3);
        }
    }

    /**
     * 删除指定牌子
     */
    private void deleteBadge(final int position) {
        // Returns early when the list is missing, the index is past the end, or the entry is null.
        if (badges == null || position > badges.size() - 1 || badges.get(position) == null) {
            return;
        }
        loadingDialog.showLoadingMessage(getString(R.string.fans_badge_delete));
        // Sends state 3 for the badge's rid; position is captured and used again when the reply
        // arrives.
        APIHelper.getInstance().changeFansBadgeState(badges.get(position).getRid(), String.valueOf(3),
                new DefaultStringCallback() {

                    @Override
                    public void onSuccess3(String data) {
                        // Removes the row through the adapter; if any rows remain, the displayed
                        // count goes up by one.
                        badgeAdapter.removeBadge(position);
                        if (badgeAdapter.getCount() <= 0) {
                            showEmptyState();
                        } else {
                            updateHaveCount();
                        }
                    }

                    @Override
                    public void onStart() {
                        // The loading message is dismissed as soon as the request starts, not when
                        // it finishes.
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onFailure2(String code, String msg) {
                        // The row stays; the empty state is shown only if the list was already
                        // empty.
                        if (badgeAdapter.getCount() <= 0) {
                            showEmptyState();
                        }
                        ToastUtils.showToast(getString(R.string.fans_badge_delete_failed));
                    }
                });
    }
}
