/*
 * Shows one host ranking for the host activity's game part and rank type: ranks 1 to 3 fill a
 * rebuilt list header with their own follow buttons, later ranks go through MainRankHostAdapter,
 * and a footer holds a follow-all button. Lazy load, visibility while needRefresh is set,
 * pull-to-refresh, error retry and MainRankRefreshEvent all lead to loadHostData; its callback
 * stores rankList, rebuilds header and footer, then fetches follow status. Follow, unfollow and
 * follow-all callbacks update beans in rankList and refresh buttons and rows from it. A one-second
 * Timer task shows a countdown to the ranking deadline through a Handler.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSONObject;
import com.evmeto.dot.PointManager;
import com.evmeto.message.utils.ToastUtil;
import com.dy.live.utils.UIUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.MainRankHostAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.api.RoomRemindCallBack;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DYSDKBridgeUtil;
import tv.douyu.misc.util.DateUtils;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.FollowStatusBean;
import tv.douyu.model.bean.GamePartBean;
import tv.douyu.model.bean.MainRankBean;
import tv.douyu.model.bean.RankUpdateDayBean;
import tv.douyu.model.bean.RankUpdateMonthBean;
import tv.douyu.model.bean.RankUpdateWeekBean;
import tv.douyu.model.bean.RoomInfoBean;
import tv.douyu.view.activity.MainRankActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.eventbus.FollowEvent;
import tv.douyu.view.eventbus.MainRankRefreshEvent;
import tv.douyu.view.eventbus.UpdateMyFollowEvent;
import tv.douyu.view.helper.LoadViewHelper;
import tv.douyu.view.helper.NiftyNotification;
import tv.douyu.view.view.CustomImageView;

/**
 * Implements LoadViewHelper.OnErrorClick so that a click on the error view calls onRetry, which
 * restarts loading through onChangeRequested.
 */
public class HostRankFragment extends BaseLazyFragment implements LoadViewHelper.OnErrorClick {

    static String TAG = "HostRankFragment";

    @InjectView(R.id.empty_layout)
    RelativeLayout empty_layout;

    @InjectView(R.id.empty_icon)
    ImageView empty_icon;

    @InjectView(R.id.buttonEmpty)
    TextView buttonEmpty;

    @InjectView(R.id.error_layout)
    RelativeLayout error_layout;

    @InjectView(R.id.buttonError)
    TextView buttonError;

    @InjectView(R.id.buttonMore)
    TextView buttonMore;

    @InjectView(R.id.load_layout)
    RelativeLayout load_layout;

    @InjectView(R.id.imageViewLoading)
    ImageView imageViewLoading;

    @InjectView(R.id.textViewMessage)
    TextView textViewMessage;

    /**
     * Pull-to-refresh list whose inner ListView, reached with getRefreshableView, carries the
     * header with ranks 1 to 3, the adapter rows from rank 4 on, and the footer.
     */
    @InjectView(R.id.list)
    PullToRefreshListView mListViewHost;

    /**
     * Replaced on every successful load and null before the first one, which is why the follow
     * callbacks check it before calling notifyDataSetChanged.
     */
    MainRankHostAdapter hostAdapter;

    /**
     * Created in onViewCreated; onChangeRequested and loadHostData wrap their calls on it in
     * try/catch because they can run before it exists.
     */
    private LoadViewHelper loadViewHelper;

    /**
     * Header and footer are inflated anew on each successful load; the previous instances are kept
     * here so that setupHeaderAndFooter can remove them before it adds the new ones.
     */
    View headerView;
    View footerView;
    /**
     * Set from the footer in setupHeaderAndFooter and null before the first load, so every method
     * that touches it checks for null first.
     */
    View followAllLayout;//全部关注
    /**
     * Follow buttons of ranks 1, 2 and 3, looked up again on each header rebuild;
     * updateTopFollowButtons keeps them in step with the first three beans of rankList.
     */
    TextView followButton1, followButton2, followButton3;//关注
    /**
     * Whole ranking from the last successful load, top three included; after a load it is never
     * null because the callback substitutes an empty list, and adapter rows map into it with an
     * offset of 3.
     */
    List<MainRankBean> rankList = new ArrayList<>();
    /**
     * Its short name selects the ranking, its cate id goes into tracking params and its cate name
     * into the footer text; taken from the activity on attach and replaced only by a non-null game
     * part from MainRankRefreshEvent.
     */
    GamePartBean gamePart;

    /**
     * Timer and task of the deadline countdown; startCountdown sets both, cancelCountdown clears
     * both, and setupHeaderAndFooter cancels the old pair before starting a new one.
     */
    private Timer countdownTimer;
    private SpareLoadTimerTask countdownTask;
    /**
     * Countdown title and countdown text views come from the fragment layout, not from the rebuilt
     * header, so the running task keeps writing to the same views across reloads.
     */
    @InjectView(R.id.tv_first_text)
    TextView tvFirstText;
    @InjectView(R.id.tv_last_text)
    TextView tvLastText;

    /**
     * True until a ranking request completes (onComplete clears it); onVisible reloads while it is
     * true and otherwise only rechecks follow status, and MainRankRefreshEvent sets it back to
     * true.
     */
    boolean needRefresh = true;
    /**
     * Copied from the activity on attach and changed by MainRankRefreshEvent only for a positive
     * index; sent to getRankList and to every tracking dot.
     */
    int rankType = 1;//1-日，2-周，3-月

    /**
     * Reads the selected game part and rank type from the host activity; the casts mean the
     * fragment works only inside MainRankActivity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        gamePart = ((MainRankActivity) getActivity()).getSelectedGame();
        rankType = ((MainRankActivity) getActivity()).rankType;
    }

    /**
     * On each return to the screen it reloads if data is stale or never finished loading;
     * otherwise it keeps the list and only refreshes follow flags, which may have changed while
     * the fragment was hidden.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        MasterLog.g(TAG, "======onUserVisible=======");
        if (needRefresh) {
            onChangeRequested();
        } else {
            checkFollowStatus(rankList);
        }
    }

    /**
     * Unregisters from EventBus, matching the registration in onCreate, and stops the countdown so
     * the timer task no longer runs for this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        cancelCountdown();
    }

    /**
     * Uses the injected views directly, so it relies on them being bound by the time onViewCreated
     * runs.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        loadViewHelper = new LoadViewHelper(getActivity(), load_layout, imageViewLoading, textViewMessage,
                empty_layout, empty_icon, buttonEmpty, error_layout, buttonError, buttonMore);
        loadViewHelper.setOnErrorClick(this);

        mListViewHost.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> pullToRefreshLayout) {
                // Pull-to-refresh calls loadHostData directly, skipping onChangeRequested; the
                // callback's onComplete hides the load views afterwards.
                loadHostData();
            }
        });

        mListViewHost.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The header-wrapping adapter of a ListView reports id -1 for header and footer
                // rows, so this test lets only adapter rows through.
                if (id > -1) {
                    // The ListView's ids exclude the header, and the adapter holds rankList from
                    // index 3 on, so id maps to rankList[id + 3] and to rank id + 4. For example,
                    // id 0 opens rankList[3] and reports position "4".
                    openRoom(rankList.get((int) id + 3), "" + (id + 4));
                }
            }
        });

    }

    /**
     * Registers only when not registered yet, so a repeated onCreate on the same instance does not
     * register it twice with EventBus.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createContentView(inflater, container, null, R.layout.fragment_rank);
    }

    /**
     * First load, triggered by the lazy base class; it goes through onChangeRequested so the
     * loading view appears before the request.
     */
    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        onChangeRequested();
    }

    /**
     * Called by LoadViewHelper when the error view is clicked.
     */
    @Override
    public void onRetry() {
        onChangeRequested();
    }

    /**
     * Checks the network and shows the loading view, then calls loadHostData, which repeats both
     * steps. Without a connection it shows a notification in the rank activity's notify area and
     * the error view, and sends no request.
     */
    protected void onChangeRequested() {
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            NiftyNotification.getInstance().show(getActivity(), "网络连接已断开", R.id.notify_rank_main, null);
            // Any exception from loadViewHelper is swallowed, including the NullPointerException
            // raised when onViewCreated has not created it yet, so the method still returns
            // without a request.
            try {
                loadViewHelper.showError();
            } catch (Exception ex) {
            }
            return;
        }

        try {
            loadViewHelper.showLoading("正在加载中");
        } catch (Exception ex) {
        }
        loadHostData();
    }

    /**
     * A user counts as logged in when the user info manager has a nickname; every follow action
     * and the follow-status query depend on this check.
     */
    private boolean isLoggedIn() {
        return UserInfoManger.getInstance().hasNickname();
    }

    /**
     * Starts login from the current activity, passing its class name and the cp tag, which is
     * "click_login" at both call sites.
     */
    private void showLoginDialog(String cp) {
        LoginDialogManager.getInstance().startLoginWithFac(getActivity(),
                getActivity().getClass().getName(), cp);
    }

    /**
     * Follows, in one request, each room in rankList whose followed flag equals STATUS_UNFOLLOWED.
     * The clicked view stays disabled until the request ends and is re-enabled at once if nothing
     * is left to follow. Room ids are joined with commas: unfollowed rooms 12 and 34 build
     * "12,34," and the trailing comma is cut to "12,34".
     */
    void followAll(final View view) {
        if (!isLoggedIn()) {
            showLoginDialog("click_login");
            return;
        }

        if (rankList == null || rankList.size() == 0) {
            return;
        }

        // Tracking dot for the follow-all click with rank type and cate id; it reads gamePart, so
        // gamePart must be non-null here.
        PointManager.getInstance().sendDotWithRid("click_rank_anchor_allfollow|page_ranklist", DotUtil
                .getRankParams(rankType + "", gamePart.getCate_id() + ""));
        view.setEnabled(false);
        String ids = "";
        for (MainRankBean rankBean : rankList) {
            ids = TextUtils.equals(rankBean.getFollowed(), MainRankBean.STATUS_UNFOLLOWED)
                    ? (ids + rankBean.getRoom_id() + ",") : ids;
        }

        if (ids.length() == 0) {
            view.setEnabled(true);
            return;
        }

        // Cuts the trailing comma; ids is non-empty here because of the check above.
        ids = ids.substring(0, ids.length() - 1);

        APIHelper.getInstance().followRooms(getActivity(), ids, new DefaultStringCallback() {
            @Override
            public void onSuccess3(String response) {
                super.onSuccess3(response);

                ToastUtil.showMessage(getString(R.string.toast_follow_many_succ));
                view.setEnabled(true);

                // The response is parsed as a map from room id to a new follow state; only beans
                // whose room id is a key change, and each value is turned into a string with + "".
                Map updateMap = JSONObject.parseObject(response, Map.class);
                if (updateMap != null) {
                    for (MainRankBean rankBean : rankList) {
                        if (updateMap.containsKey(rankBean.getRoom_id())) {
                            rankBean.setFollowed(updateMap.get(rankBean.getRoom_id()) + "");
                        }
                    }

                    if (hostAdapter != null) {
                        hostAdapter.notifyDataSetChanged();
                    }

                    updateTopFollowButtons();
                    updateFollowAllButton();

                    // If the activity's current room is among the keys, its fan count is raised
                    // and a FollowEvent with the new count and room id is posted; otherwise a bare
                    // UpdateMyFollowEvent is posted.
                    if (((MainRankActivity) getActivity()).roomInfo != null
                            && updateMap.containsKey(((MainRankActivity) getActivity()).roomInfo.getRoomId())) {
                        RoomInfoBean roomInfoBean = ((MainRankActivity) getActivity()).roomInfo;

                        if (roomInfoBean.getFans() > 0) {
                            // setFans takes a string, so the incremented long is converted with +
                            // "": 99 fans becomes "100", while a count of zero is left at zero.
                            roomInfoBean.setFans((roomInfoBean.getFans() + 1L) + "");
                        }

                        EventBus.getDefault().post(new FollowEvent(true, roomInfoBean.getFans(), 2, roomInfoBean
                                .getRoomId()));

                    } else {
                        EventBus.getDefault().post(new UpdateMyFollowEvent());
                    }
                }
            }

            @Override
            public void onFailure2(String code, String msg) {
                super.onFailure2(code, msg);
                view.setEnabled(true);
                ToastUtil.showMessage(msg);
            }
        });
    }

    /**
     * Shared entry for header and adapter follow buttons. The button's selected state, not the
     * bean, picks the action: selected means followed, so it unfollows, otherwise it follows. The
     * button is disabled before the request, and every later path in follow and unfollow
     * re-enables it.
     */
    void onFollowClick(MainRankBean rankBean, TextView followView, String position) {
        if (!isLoggedIn()) {
            showLoginDialog("click_login");
            return;
        }

        // position is the 1-based rank sent in tracking params; an empty value makes the click do
        // nothing.
        if (rankBean == null || followView == null || TextUtils.isEmpty(position)) {
            return;
        }

        followView.setEnabled(false);

        if (followView.isSelected()) {
            unfollow(rankBean, followView, position);
        } else {
            follow(rankBean, followView, position);
        }
    }

    /**
     * Refuses the user's own live room by comparing room ids. On success it marks both button and
     * bean as followed and refreshes follow-all visibility; on failure it re-enables the button
     * and shows a non-empty message.
     */
    private void follow(final MainRankBean rankBean, final TextView followView, final String position) {
        if (TextUtils.equals(rankBean.getRoom_id(), UserInfoManger.getInstance().getLiveRoomId())) {
            ToastUtils.showToast(getString(R.string.hint_can_not_follow_self));
            followView.setEnabled(true);
            return;
        }

        PointManager.getInstance().sendDotWithRid("click_rank_anchor_follow|page_ranklist", DotUtil
                .getRankAnchorParams(rankType + "", gamePart.getCate_id() + "", null, position, rankBean.getRoom_id()));

        APIHelper.getInstance().followRoom(getActivity(), rankBean.getRoom_id(), new DefaultStringCallback() {
            @Override
            public void onSuccess3(String response) {
                super.onSuccess3(response);
                followView.setEnabled(true);
                followView.setSelected(true);
                followView.setText(getString(R.string.btn_main_rank_followed));
                rankBean.setFollowed(MainRankBean.STATUS_FOLLOWED);
                updateFollowAllButton();

                // Same update of the activity's current room as in followAll, here matched against
                // a single room id.
                if (((MainRankActivity) getActivity()).roomInfo != null
                        && TextUtils.equals(rankBean.getRoom_id(), ((MainRankActivity) getActivity()).roomInfo
                        .getRoomId())) {
                    RoomInfoBean roomInfoBean = ((MainRankActivity) getActivity()).roomInfo;

                    if (roomInfoBean.getFans() > 0) {
                        roomInfoBean.setFans((roomInfoBean.getFans() + 1L) + "");
                    }

                    EventBus.getDefault().post(new FollowEvent(true, roomInfoBean.getFans(), 2, roomInfoBean
                            .getRoomId()));

                } else {
                    EventBus.getDefault().post(new UpdateMyFollowEvent());
                }
            }

            @Override
            public void onFailure2(String code, String msg) {
                super.onFailure2(code, msg);
                followView.setEnabled(true);
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showToast(msg);
                }
            }
        });

    }

    /**
     * Counterpart of follow without the own-room check: on success button and bean switch to
     * unfollowed, which can make the follow-all layout visible again.
     */
    private void unfollow(final MainRankBean rankBean, final TextView followView, final String position) {
        PointManager.getInstance().sendDotWithRid("click_rank_anchor_follow_cancel|page_ranklist", DotUtil
                .getRankAnchorParams(rankType + "", gamePart.getCate_id() + "", null, position, rankBean.getRoom_id()));
        APIHelper.getInstance().unfollowRoom(getActivity(), rankBean.getRoom_id(), new DefaultStringCallback() {
            @Override
            public void onSuccess3(String response) {
                super.onSuccess3(response);
                followView.setEnabled(true);
                followView.setSelected(false);
                followView.setText(getString(R.string.btn_main_rank_unfollowed));
                rankBean.setFollowed(MainRankBean.STATUS_UNFOLLOWED);
                updateFollowAllButton();

                if (((MainRankActivity) getActivity()).roomInfo != null
                        && TextUtils.equals(rankBean.getRoom_id(), ((MainRankActivity) getActivity()).roomInfo
                        .getRoomId())) {
                    RoomInfoBean roomInfoBean = ((MainRankActivity) getActivity()).roomInfo;

                    if (roomInfoBean.getFans() > 0) {
                        // Decrements only when the count is above zero, so it never drops below
                        // zero: 1 becomes "0".
                        roomInfoBean.setFans((roomInfoBean.getFans() - 1L) + "");
                    }

                    EventBus.getDefault().post(new FollowEvent(false, roomInfoBean.getFans(), 3, roomInfoBean
                            .getRoomId()));
                } else {
                    EventBus.getDefault().post(new UpdateMyFollowEvent());
                }
            }

            @Override
            public void onFailure2(String code, String msg) {
                super.onFailure2(code, msg);
                followView.setEnabled(true);
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showToast(msg);
                }
            }
        });

    }

    /**
     * Queries follow state for every room in the given list and copies the replies into the beans
     * by room id; rooms missing from the reply keep their old flag. A null or empty list does
     * nothing. Logged out, no request is sent and the follow-all layout is shown, so a click on it
     * leads to login. The parameter shadows the field, and both callers pass the field.
     */
    void checkFollowStatus(final List<MainRankBean> rankList) {
        if (rankList == null || rankList.size() == 0) {
            return;
        }

        if (!isLoggedIn()) {
            if (followAllLayout != null) {
                followAllLayout.setVisibility(View.VISIBLE);
            }
            return;
        }

        String roomIds = "";
        for (MainRankBean mainRankBean : rankList) {
            roomIds = roomIds + mainRankBean.getRoom_id() + ",";
        }
        // Cuts the trailing comma: rooms 5, 6 and 7 give "5,6,7". The list is non-empty here, so
        // there is always a comma to cut.
        roomIds = roomIds.substring(0, roomIds.length() - 1);

        APIHelper.getInstance().getFollowStatus(roomIds, new DefaultListCallback<FollowStatusBean>() {
            @Override
            public void onSuccess(List<FollowStatusBean> beanList) {
                super.onSuccess(beanList);
                MasterLog.g("zhangsan", beanList.toString());

                // Map from rid to fs; with duplicate rids the last entry wins.
                Map<String, String> followMap = new HashMap<>();
                for (FollowStatusBean bean : beanList) {
                    followMap.put(bean.getRid(), bean.getFs());
                }

                for (MainRankBean mainRankBean : rankList) {
                    if (followMap.containsKey(mainRankBean.getRoom_id())) {
                        mainRankBean.setFollowed(followMap.get(mainRankBean.getRoom_id()));
                    }
                }

                // Header buttons, follow-all visibility and adapter rows all read the updated
                // beans, so they are refreshed only after the loop.
                updateTopFollowButtons();
                updateFollowAllButton();

                if (hostAdapter != null) {
                    hostAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);

            }
        });
    }

    /**
     * Shows the follow-all layout only when some bean is STATUS_UNFOLLOWED and is not the user's
     * own live room; with an empty list, or once all others are followed, it becomes INVISIBLE, so
     * the footer keeps its size.
     */
    void updateFollowAllButton() {
        if (rankList == null || rankList.size() == 0) {
            if (followAllLayout != null) {
                followAllLayout.setVisibility(View.INVISIBLE);
            }
            return;
        }

        boolean follow = false;//是否还有没有关注的
        for (MainRankBean mainRankBean : rankList) {
            if (TextUtils.equals(mainRankBean.getFollowed(), MainRankBean.STATUS_UNFOLLOWED) &&
                    !TextUtils.equals(mainRankBean.getRoom_id(), UserInfoManger.getInstance().getLiveRoomId())) {
                follow = true;
                break;
            }
        }

        if (followAllLayout != null) {
            if (!follow) {
                followAllLayout.setVisibility(View.INVISIBLE);
            } else {
                followAllLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Applies each of the first three beans to its header button, guarding both the list size and
     * whether the header exists yet: with two beans only buttons 1 and 2 change.
     */
    void updateTopFollowButtons() {
        if (rankList != null) {
            if (rankList.size() > 0 && followButton1 != null) {
                updateFollowButton(followButton1, rankList.get(0));
            }
            if (rankList.size() > 1 && followButton2 != null) {
                updateFollowButton(followButton2, rankList.get(1));
            }
            if (rankList.size() > 2 && followButton3 != null) {
                updateFollowButton(followButton3, rankList.get(2));
            }
        }
    }

    /**
     * Any followed value other than STATUS_FOLLOWED, null included, shows the unfollowed text and
     * clears the selected state that onFollowClick reads.
     */
    void updateFollowButton(TextView followView, MainRankBean rankBean) {
        if (TextUtils.equals(rankBean.getFollowed(), MainRankBean.STATUS_FOLLOWED)) {
            followView.setSelected(true);
            followView.setText(getString(R.string.btn_main_rank_followed));
        } else {
            followView.setSelected(false);
            followView.setText(getString(R.string.btn_main_rank_unfollowed));
        }
    }

    @Deprecated
    private void remindRoom(String mRid) {
        APIHelper.getInstance().setRoomRemind(getActivity(), mRid, "1", new RoomRemindCallBack());
    }

    /**
     * Binds one header button to its bean and 1-based rank so a click reaches onFollowClick with
     * the same arguments the adapter passes. The bean is fixed when the header is built, and each
     * rebuild creates new listeners for the new beans.
     */
    class FollowClickListener implements View.OnClickListener {
        MainRankBean bean;
        TextView button;
        String position;

        public FollowClickListener(MainRankBean bean, TextView button, String position) {
            this.bean = bean;
            this.button = button;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            onFollowClick(bean, button, position);
        }
    }

    /**
     * Requests page 1 of the ranking for the game part's short name and rankType, with a callback
     * tied to the base class handler. It repeats the network check and loading view of
     * onChangeRequested because pull-to-refresh and refresh events call it directly. With a null
     * gamePart nothing is requested.
     */
    void loadHostData() {
        MasterLog.g(TAG, "======loadHostdata=======");
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            NiftyNotification.getInstance().show(getActivity(), "网络连接已断开", R.id.notify_rank_main, null);
            try {
                loadViewHelper.showError();
            } catch (Exception ex) {
            }
            return;
        }

        try {
            loadViewHelper.showLoading("正在加载中");
        } catch (Exception ex) {
        }

        if (gamePart != null) {
            APIHelper.getInstance().getRankList(SoraApplication.getInstance(), gamePart.getShort_name(), 1, rankType,
                    createRankCallback());
        }
    }

    /**
     * onComplete clears needRefresh and hides the load views; onSuccess replaces rankList, builds
     * a new adapter for ranks 4 and up, rebuilds header and footer and then checks follow status;
     * onFailure shows the error view and the message.
     */
    private DefaultListCallback createRankCallback() {
        return new DefaultListCallback<MainRankBean>(getHandler()) {
            @Override
            public void onComplete() {
                super.onComplete();
                needRefresh = false;
                loadViewHelper.hideAll();
                mListViewHost.h();
            }

            @Override
            public void onSuccess(List<MainRankBean> beanList) {
                super.onSuccess(beanList);
                // The reply can arrive after the fragment has left its activity; without one
                // neither the adapter nor the header can be built, so the result is dropped and
                // rankList keeps its old value.
                if (getActivity() == null) {
                    return;
                }
                // rankList takes the server list, or an empty list when the server sends null.
                rankList = beanList != null ? beanList : new ArrayList<MainRankBean>();

                // With 10 beans the adapter gets indices 3 to 9, ranks 4 to 10. subList is a view
                // of beanList, which is also rankList, so adapter and header share the same bean
                // objects and follow updates reach both.
                if (beanList != null && beanList.size() >= 3) {
                    hostAdapter = new MainRankHostAdapter(beanList.subList(3, beanList.size()), getActivity());
                    hostAdapter.setOnFollowClickListener(new MainRankHostAdapter.OnFollowClickListener() {
                        @Override
                        public void onFollowClick(MainRankBean info, TextView followView, String position) {
                            HostRankFragment.this.onFollowClick(info, followView, position);
                        }
                    });
                    mListViewHost.setAdapter(hostAdapter);
                } else {
                    // Fewer than three beans leaves no list rows; the header then fills the slots
                    // it has and shows the empty text in the rest.
                    hostAdapter = new MainRankHostAdapter(new ArrayList<MainRankBean>(), getActivity());
                    mListViewHost.setAdapter(hostAdapter);
                }

                //更新header和footer的关注状态
                setupHeaderAndFooter();
                // Runs after setupHeaderAndFooter so that the buttons and follow-all layout it
                // updates belong to the new header and footer.
                checkFollowStatus(rankList);

            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                MasterLog.g("mainRank", "msg:" + msg);
                loadViewHelper.showError();
                ToastUtil.showMessage(msg);
            }
        };
    }

    /**
     * Rebuilds header and footer from rankList and restarts the countdown. The old views are
     * removed through the saved references before new ones are inflated, so repeated loads do not
     * stack headers. It needs an attached activity, since it inflates through getActivity().
     */
    private void setupHeaderAndFooter() {
        //header
        if (mListViewHost.getRefreshableView().getHeaderViewsCount() > 0) {
            mListViewHost.getRefreshableView().removeHeaderView(headerView);
        }
        if (mListViewHost.getRefreshableView().getFooterViewsCount() > 0) {
            mListViewHost.getRefreshableView().removeFooterView(footerView);
        }

        headerView = getActivity().getLayoutInflater().inflate(R.layout.main_rank_host_list_header, null);
        // Cancelling before starting leaves only one running timer after each rebuild.
        cancelCountdown();
        startCountdown(tvFirstText,tvLastText);
        //设置View的宽高,防止测量不准
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT
                , (int) UIUtils.dpToPx(getActivity(), 200));
        // The header is inflated with a null parent and so carries no list layout params; giving
        // it AbsListView params with 200dp converted to pixels fixes its height in the list.
        headerView.setLayoutParams(layoutParams);
        // header views
        CustomImageView imgAvatar1 = ButterKnife.findById(headerView, R.id.img_avatar1);
        ImageView imgOnLive1 = ButterKnife.findById(headerView, R.id.img_on_live1);
        TextView tvName1 = ButterKnife.findById(headerView, R.id.tv_name1);
        TextView tvSort1 = ButterKnife.findById(headerView, R.id.tv_sort1);

        CustomImageView imgAvatar2 = ButterKnife.findById(headerView, R.id.img_avatar2);
        ImageView imgOnLive2 = ButterKnife.findById(headerView, R.id.img_on_live2);
        TextView tvName2 = ButterKnife.findById(headerView, R.id.tv_name2);
        TextView tvSort2 = ButterKnife.findById(headerView, R.id.tv_sort2);

        CustomImageView imgAvatar3 = ButterKnife.findById(headerView, R.id.img_avatar3);
        ImageView imgOnLive3 = ButterKnife.findById(headerView, R.id.img_on_live3);
        TextView tvName3 = ButterKnife.findById(headerView, R.id.tv_name3);
        TextView tvSort3 = ButterKnife.findById(headerView, R.id.tv_sort3);

        ImageView imgUpdown1 = ButterKnife.findById(headerView, R.id.img_updown1);
        ImageView imgUpdown2 = ButterKnife.findById(headerView, R.id.img_updown2);
        ImageView imgUpdown3 = ButterKnife.findById(headerView, R.id.img_updown3);
        // The fields are replaced on each rebuild so later follow updates reach the buttons of the
        // header now shown.
        followButton1 = ButterKnife.findById(headerView, R.id.tv_follow1);
        followButton2 = ButterKnife.findById(headerView, R.id.tv_follow2);
        followButton3 = ButterKnife.findById(headerView, R.id.tv_follow3);

        // Tap targets read rankList at click time, so they open the current bean; the size checks
        // skip slots with no bean.
        ButterKnife.findById(headerView, R.id.lin_top1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rankList.size() > 0) {
                    openRoom(rankList.get(0), "1");
                }
            }
        });

        ButterKnife.findById(headerView, R.id.lin_top2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rankList.size() > 1) {
                    openRoom(rankList.get(1), "2");
                }
            }
        });

        ButterKnife.findById(headerView, R.id.lin_top3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rankList.size() > 2) {
                    openRoom(rankList.get(2), "3");
                }
            }
        });

        // Each slot either fills avatar, live badge, name, sort text, trend icon and a follow
        // listener from its bean, or, when the list is too short, hides the follow button and
        // shows the grey empty text.
        if (rankList != null) {
            if (rankList.size() > 0) {
                MainRankBean rankBean1 = rankList.get(0);
                ImageLoader.getInstance().display(imgAvatar1, rankBean1.getAvatar());
                // Live status is a string, and only exactly "true" shows the live badge.
                if (rankBean1.getIs_live().equals("true")) {
                    imgOnLive1.setVisibility(View.VISIBLE);
                } else {
                    imgOnLive1.setVisibility(View.GONE);
                }
                tvName1.setText(rankBean1.getName());
                tvSort1.setText(rankBean1.getSort());
                imgUpdown1.setVisibility(View.VISIBLE);
                // STATUS_UP shows the up icon, STATUS_DOWN the down icon, and any other value,
                // null included, the balance icon.
                if (TextUtils.equals(MainRankBean.STATUS_UP, rankBean1.getStatu())) {
                    imgUpdown1.setImageResource(R.drawable.icon_main_rank_up);
                } else if (TextUtils.equals(MainRankBean.STATUS_DOWN, rankBean1.getStatu())) {
                    imgUpdown1.setImageResource(R.drawable.icon_main_rank_down);
                } else {
                    imgUpdown1.setImageResource(R.drawable.icon_main_rank_balance);
                }
                followButton1.setVisibility(View.VISIBLE);
                followButton1.setOnClickListener(new FollowClickListener(rankBean1, followButton1, "1"));
            } else {
                followButton1.setVisibility(View.INVISIBLE);
                tvName1.setText(getActivity().getResources().getString(R.string.rank_empty_text));
                tvName1.setTextColor(getActivity().getResources().getColor(R.color.gray));
            }

            if (rankList.size() > 1) {
                MainRankBean rankBean2 = rankList.get(1);
                ImageLoader.getInstance().display(imgAvatar2, rankBean2.getAvatar());
                if (rankBean2.getIs_live().equals("true")) {
                    imgOnLive2.setVisibility(View.VISIBLE);
                } else {
                    imgOnLive2.setVisibility(View.GONE);
                }
                tvName2.setText(rankBean2.getName());
                tvSort2.setText(rankBean2.getSort());
                imgUpdown2.setVisibility(View.VISIBLE);
                if (TextUtils.equals(MainRankBean.STATUS_UP, rankBean2.getStatu())) {
                    imgUpdown2.setImageResource(R.drawable.icon_main_rank_up);
                } else if (TextUtils.equals(MainRankBean.STATUS_DOWN, rankBean2.getStatu())) {
                    imgUpdown2.setImageResource(R.drawable.icon_main_rank_down);
                } else {
                    imgUpdown2.setImageResource(R.drawable.icon_main_rank_balance);
                }
                followButton2.setVisibility(View.VISIBLE);
                followButton2.setOnClickListener(new FollowClickListener(rankBean2, followButton2, "2"));
            } else {
                followButton2.setVisibility(View.INVISIBLE);
                tvName2.setText(getActivity().getResources().getString(R.string.rank_empty_text));
                tvName2.setTextColor(getActivity().getResources().getColor(R.color.gray));
            }

            if (rankList.size() > 2) {
                MainRankBean rankBean3 = rankList.get(2);
                ImageLoader.getInstance().display(imgAvatar3, rankBean3.getAvatar());
                if (rankBean3.getIs_live().equals("true")) {
                    imgOnLive3.setVisibility(View.VISIBLE);
                } else {
                    imgOnLive3.setVisibility(View.GONE);
                }
                tvName3.setText(rankBean3.getName());
                tvSort3.setText(rankBean3.getSort());
                imgUpdown3.setVisibility(View.VISIBLE);
                if (TextUtils.equals(MainRankBean.STATUS_UP, rankBean3.getStatu())) {
                    imgUpdown3.setImageResource(R.drawable.icon_main_rank_up);
                } else if (TextUtils.equals(MainRankBean.STATUS_DOWN, rankBean3.getStatu())) {
                    imgUpdown3.setImageResource(R.drawable.icon_main_rank_down);
                } else {
                    imgUpdown3.setImageResource(R.drawable.icon_main_rank_balance);
                }
                followButton3.setVisibility(View.VISIBLE);
                followButton3.setOnClickListener(new FollowClickListener(rankBean3, followButton3, "3"));
            } else {
                followButton3.setVisibility(View.INVISIBLE);
                tvName3.setText(getActivity().getResources().getString(R.string.rank_empty_text));
                tvName3.setTextColor(getActivity().getResources().getColor(R.color.gray));
            }
        }

        // The header goes into the inner ListView, which shifts adapter positions but not item
        // ids; onItemClick relies on the ids.
        mListViewHost.getRefreshableView().addHeaderView(headerView);

        //footer
        footerView = getActivity().getLayoutInflater().inflate(R.layout.main_rank_host_list_footer, null);
        if (rankList.size() > 0) {
        }

        // Formats rank_desc1 with the cate name; gamePart is non-null here because a request is
        // sent only when it is set and refresh events never set it to null.
        String format = String.format(getResources().getString(R.string.rank_desc1), gamePart.getCate_name());
        TextView tv_desc = ButterKnife.findById(footerView, R.id.tv_desc);
        tv_desc.setText(format);


        // Added as not selectable, so the footer itself does not react as a list item; only the
        // follow-all view inside it handles clicks.
        mListViewHost.getRefreshableView().addFooterView(footerView, null, false);
        // followAllLayout now points at the new footer, before the visibility updates below run.
        followAllLayout = ButterKnife.findById(footerView, R.id.btn_follow_all);
        followAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                followAll(view);
            }
        });

        // Syncs the new buttons with the flags already in the beans; checkFollowStatus later
        // corrects them from the server.
        updateTopFollowButtons();
        updateFollowAllButton();
    }

    /**
     * Stops the Timer and the task and clears both references; references that are already null
     * are skipped. The task also calls it from the timer thread.
     */
    private void cancelCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
    }

    /**
     * Runs the task at once and then every 1000 ms on the Timer's own thread; the task hands all
     * view updates to its Handler.
     */
    private void startCountdown(TextView titleView, TextView countdownView) {
        countdownTimer = new Timer();
        countdownTask = new SpareLoadTimerTask(titleView, countdownView);
        countdownTimer.schedule(countdownTask, 0, 1000);
    }

    /**
     * Live entries open a player: mobile value "0" opens PlayerActivity, anything else, empty
     * included, opens MobilePlayerActivity with the vertical source. Other entries go through
     * DYSDKBridgeUtil with the uid. Both paths send a tracking dot with the 1-based rank.
     */
    void openRoom(MainRankBean rankBean, String position) {
        if (rankBean.getIs_live().equals("true")) {
            if (!TextUtils.isEmpty(rankBean.getMobile()) && rankBean.getMobile().equals("0")) {
                PlayerActivity.show(getActivity(), rankBean.getRoom_id());
            } else {
                MobilePlayerActivity.show(getActivity(), rankBean.getRoom_id(), rankBean.getVertical_src());
            }

            PointManager.getInstance().sendDotWithRid("click_rank_anchor_room|page_ranklist", DotUtil
                    .getRankAnchorParams(rankType + "", gamePart.getCate_id() + "", "1", position, rankBean.getRoom_id()));
        } else {
            //打开主播个人主页
            DYSDKBridgeUtil.sendBridgeRequest(getContext(), rankBean.getUid());

            PointManager.getInstance().sendDotWithRid("click_rank_anchor_homepage|page_ranklist", DotUtil.getRankAnchorParams
                    (rankType + "", gamePart.getCate_id() + "", "1", position, rankBean.getRoom_id()));
        }
    }

    /**
     * EventBus delivers this on the main thread. It takes the rank index only when positive and
     * the game part only when non-null, marks data stale, and reloads at once only while visible
     * to the user; otherwise onVisible reloads later.
     */
    public void onEventMainThread(MainRankRefreshEvent event) {
        MasterLog.g(TAG, "======onEventMainThread=======");
        if (event.getRankIndex() > 0) {
            rankType = event.getRankIndex();
        }

        if (event.getGamePart() != null) {
            gamePart = event.getGamePart();
        }

        needRefresh = true;
        if (getUserVisibleHint()) {
            loadHostData();
        }
    }

    /**
     * Runs on the Timer thread: it picks the deadline and text for the activity's current rank
     * type from the application's shared rank update time and posts to its handler to update the
     * views. When that data is missing it asks the application to load it and skips the tick.
     */
    private class SpareLoadTimerTask extends TimerTask {
        private String deadline;
        private String countdownText;
        private TextView titleView;
        private TextView countdownView;

        private SpareLoadTimerTask(TextView titleView, TextView countdownView) {
            this.titleView = titleView;
            this.countdownView = countdownView;
        }

        @Override
        public void run() {
            if (getActivity() == null) {
                cancelCountdown();
                return;
            }

            // Reads rankType from the activity on every tick, not the fragment's own field.
            if (((MainRankActivity) getActivity()).rankType == 1) {
                RankUpdateDayBean rankUpdateDayBean = null;
                if (SoraApplication.getInstance().rankUpdateTime != null) {
                    rankUpdateDayBean = SoraApplication.getInstance().rankUpdateTime.day;
                }
                // For day and week the timer keeps running while the data loads, so the next tick
                // tries again.
                if (rankUpdateDayBean == null) {
                    //从新加载数据
                    SoraApplication.getInstance().loadRankUpdateTime();
                    return;
                }
                deadline = rankUpdateDayBean.getDeadline();
                countdownText = rankUpdateDayBean.getText();
            } else if (((MainRankActivity) getActivity()).rankType == 2) {
                RankUpdateWeekBean rankUpdateWeekBean = null;
                if (SoraApplication.getInstance().rankUpdateTime != null) {
                    rankUpdateWeekBean = SoraApplication.getInstance().rankUpdateTime.week;
                }
                if (rankUpdateWeekBean == null) {
                    //从新加载数据
                    SoraApplication.getInstance().loadRankUpdateTime();
                    return;
                }
                deadline = rankUpdateWeekBean.getDeadline();
                countdownText = rankUpdateWeekBean.getText();
            } else if (((MainRankActivity) getActivity()).rankType == 3) {
                RankUpdateMonthBean rankUpdateMonthBean = null;
                if (SoraApplication.getInstance().rankUpdateTime != null) {
                    rankUpdateMonthBean = SoraApplication.getInstance().rankUpdateTime.month;
                }
                // Unlike day and week, missing month data also stops the timer before asking for a
                // reload.
                if (rankUpdateMonthBean == null) {
                    cancelCountdown();
                    SoraApplication.getInstance().loadRankUpdateTime();
                    return;
                }
                deadline = rankUpdateMonthBean.getDeadline();
                countdownText = rankUpdateMonthBean.getText();
            }
            // The message is empty; the handler reads deadline and countdownText from the task's
            // fields written just above.
            handler.obtainMessage().sendToTarget();
        }

        /**
         * Created with the Looper of the thread that builds the task, the one running
         * setupHeaderAndFooter, so views are touched there and not on the Timer thread.
         */
        private Handler handler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);

                if (getActivity() == null) {
                    return;
                }

                titleView.setText(countdownText);
                // deadline is in seconds and is scaled to milliseconds to compare with the clock:
                // a deadline 3600 seconds ahead gives 3,600,000 ms.
                long countdownTime = NumberUtils.parseLong(deadline) * 1000L - System.currentTimeMillis();

                if (((MainRankActivity) getActivity()).rankType == 1) {
                    // The day ranking uses the short countdown format, week and month the long
                    // one. Once time runs out each shows the deadline-reached text, clears the
                    // shared rank update time and stops the timer.
                    if (countdownTime >= 0) {
                        countdownView.setText("距离日榜截止：" + DateUtils.formatShortCountdown(countdownTime));
                    } else {
                        countdownView.setText("截止时间已到");
                        SoraApplication.getInstance().rankUpdateTime = null;
                        cancelCountdown();
                    }
                } else if (((MainRankActivity) getActivity()).rankType == 2) {
                    if (countdownTime >= 0) {
                        countdownView.setText("距离周榜截止：" + DateUtils.formatLongCountdown(countdownTime));
                    } else {
                        countdownView.setText("截止时间已到");
                        SoraApplication.getInstance().rankUpdateTime = null;
                        cancelCountdown();
                    }
                } else if (((MainRankActivity) getActivity()).rankType == 3) {
                    if (countdownTime >= 0) {
                        countdownView.setText("距离月榜截止：" + DateUtils.formatLongCountdown(countdownTime));
                    } else {
                        countdownView.setText("截止时间已到");
                        SoraApplication.getInstance().rankUpdateTime = null;
                        cancelCountdown();
                    }
                }
            }
        };
    }
}
