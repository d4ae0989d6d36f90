/*
 * Shows the live rooms of one third-level tag in a two-column pull-to-refresh grid, with a hot tab
 * and a near tab selected by the shared static OldMZBaseAdapterActivity.currentState (0 hot, 1
 * near). onAttach binds one presenter per tab to its repository and to this view. Lazy visibility,
 * EventBus tab clicks, pull-to-refresh, retry and scrolling to the bottom then request pages with
 * loadType 1 (first page) or 2 (next page). Results arrive in onReceiveRoomList or
 * onReceiveNearRoomList, which drop results for the tab that is not current and cache each tab's
 * rows in roomList or nearRoomList. loadOffset and isCanLoadData carry paging state between
 * requests and results; near requests need permission request code 15, and a first near page waits
 * for an ad request before it is shown.
 */
package tv.douyu.nf.fragment.old;

import air.tv.douyu.king.R;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;
import com.evmeto.dputils.NetUtils.NetUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.PermissionUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.nf.Contract.old.OldMZSecondLevelContract;
import tv.douyu.nf.Contract.old.OldMZSecondNearContract;
import tv.douyu.nf.activity.old.OldMZBaseAdapterActivity;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.adapter.old.OldMZSecondLevelAdapter;
import tv.douyu.nf.adapter.listener.OnItemClickListener;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.EventClick;
import tv.douyu.nf.core.bean.Game;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.core.bean.TagIdsBean;
import tv.douyu.nf.core.repository.old.MZSecondLevelLiveRepository;
import tv.douyu.nf.core.repository.old.MZSecondLevelNearRepository;
import tv.douyu.nf.fragment.LiveAllFragment;
import tv.douyu.nf.fragment.PullRefreshFragment;
import tv.douyu.nf.presenter.old.OldMZSecondLevelPresenter;
import tv.douyu.nf.presenter.old.OldMZSecondNearPresenter;
import tv.douyu.nf.utils.DataConvert;
import tv.douyu.view.eventbus.ResultHotEvent;

public class OldMZSecondLevelFragment extends PullRefreshFragment
        implements OldMZSecondLevelContract.View, OldMZSecondNearContract.View {
    /****************     视图加载状态    ******************/
    public static final int SHOW_LOADING = 0;
    /**
     * These values are the arguments showLoadOrFailView accepts: 0 shows the loading view, 1 the
     * failure view, 2 the empty view with its hot or near variant.
     */
    public static final int SHOW_FAIL = 1;
    public static final int SHOW_EMPTY = 2;
    /**
     * setRecyclerView casts this view's layout manager to GridLayoutManager, so the layout must
     * give it one.
     */
    @InjectView(R.id.live_third_level_recycler_view)
    RecyclerView recyclerView;
    /**
     * showLoadOrFailView(SHOW_EMPTY) shows exactly one of hotEmpty and nearEmpty inside loadEmpty,
     * chosen by the current tab.
     */
    @InjectView(R.id.hot)
    LinearLayout hotEmpty;
    @InjectView(R.id.near)
    LinearLayout nearEmpty;
    @InjectView(R.id.retry)
    TextView retry;
    @InjectView(R.id.empty_icon)
    SimpleDraweeView empty_icon;
    /**
     * Shown when a near load finds the permission missing or showFailCode receives -1; hidden once
     * permission code 15 is granted.
     */
    @InjectView(R.id.np_permission)
    View npPermission;
    @InjectView(R.id.empty_message)
    TextView empty_message;
    @InjectView(R.id.hot_reco_btn)
    TextView hot_reco_btn;
    private static final String TAG = OldMZSecondLevelFragment.class.getSimpleName();
    private static final String SECOND_GAME = "secondGame";
    private static final String THIRD_GAME = "thirdGame";
    /**
     * The span lookup widens this index, and the near ad callback inserts its ad at the same
     * literal index 6, so the two must change together.
     */
    private static final int AD_POSITION = 6;
    /**
     * Read from dimensions in onPostCreateView, before setRecyclerView adds the decoration that
     * uses them.
     */
    private int verticalSpace;
    private int horizontalSpace;

    private OldMZSecondLevelAdapter adapter;
    private OldMZSecondLevelPresenter presenter = new OldMZSecondLevelPresenter();
    private OldMZSecondNearPresenter nearPresenter = new OldMZSecondNearPresenter();
    /**
     * Gates load-more: it is set false when a next-page request goes out and set back to true when
     * a result arrives, or by refresh, retry and tab switches, so the many onScrolled calls at the
     * bottom send one request.
     */
    private boolean isCanLoadData;
    /**
     * Offset for the next page request. A first page of 20 sets it to 20 and a following page of
     * 20 raises it to 40. An inserted ad row is not counted, so 20 near rooms plus one ad give an
     * offset of 20.
     */
    private int loadOffset = 0;
    /**
     * Page size for every request, and also the load-more threshold: a list holding fewer than 20
     * rows never asks for another page.
     */
    private static final int LOAD_DATA_NUM = 20;
    /**
     * Filled from the arguments in onAttach; every request reads its tag ids from here, and
     * onLazyVisible loads nothing while the third tag id is null.
     */
    private TagIdsBean idsBean = new TagIdsBean();//当前页的三级分类
    /**
     * Set by the near ad callback and read by the span lookup, so it must match whether index 6 of
     * the near list holds an ad.
     */
    private boolean hasAd;//是否存在广告

    private MZSecondLevelLiveRepository repository;//热门
    private MZSecondLevelNearRepository nearRepository;//附近


    /**
     * Passed to the hot repository and to the adapter; it stays null when the arguments lack a
     * third game.
     */
    private Game thirdGame = null;
    /**
     * After each non-empty hot result this field is reassigned to the adapter's data list;
     * onLazyVisible and the offline tab switch put it back into the adapter.
     */
    private List<WrapperModel> roomList = new ArrayList<>();//保存热门
    private List<WrapperModel> nearRoomList = new ArrayList<>();//保存附近

    /**
     * Stores both games as parcelables under fixed keys; onAttach reads them back from the
     * arguments.
     */
    public static OldMZSecondLevelFragment newInstance(Game secondGame, Game thirdGame) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(SECOND_GAME, secondGame);
        bundle.putParcelable(THIRD_GAME, thirdGame);
        OldMZSecondLevelFragment fragment = new OldMZSecondLevelFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int bindFragmentLayoutId() {
        return R.layout.nf_fragment_live_third_level;
    }

    /**
     * Copies the tag ids into idsBean and wires the presenters before any view callback can
     * request data. Without a third game the grid is hidden and the empty state is requested at
     * once. The hot presenter is bound only when arguments exist, while the near presenter is
     * bound in either case.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            Game secondGame = getArguments().getParcelable(SECOND_GAME);
            thirdGame = getArguments().getParcelable(THIRD_GAME);

            if (secondGame != null) {
                MasterLog.g(TAG, "secondGame=" + secondGame.getTag_name() + " , secondId=" + secondGame.getTag_id());
                idsBean.setSecondTagId(secondGame.getTag_id());
                idsBean.setSecondTagName(secondGame.getTag_name());
            } else {
                MasterLog.g(TAG, "secondGame is null");
            }

            if (thirdGame != null) {
                MasterLog.g(TAG, "thirdGame=" + thirdGame.getTag_name() + " , thirdGameId=" + thirdGame.getTag_id());
                idsBean.setThirdTagId(thirdGame.getTag_id());
                idsBean.setThirdTagName(thirdGame.getTag_name());
            } else {
                setPtrGone();
                showLoadOrFailView(SHOW_EMPTY);
                MasterLog.g(TAG, "thirdGame is null");
            }
            MasterLog.g(TAG, "onAttach idsBean=" + idsBean.toString());

            /****************     热门    ******************/
            if (repository == null) {
                repository = new MZSecondLevelLiveRepository(getActivity(), thirdGame);
            }
            presenter.bindRepository(repository);
            presenter.bindView(this);

        } else {
            MasterLog.g(TAG, "game=null");
        }

        /****************     附近    ******************/
        if (nearRepository == null) {
            nearRepository = new MZSecondLevelNearRepository(getContext());
            nearPresenter.bindRepository(nearRepository);
            nearPresenter.bindView(this);
        }
    }

    /**
     * Releases both presenters once the fragment leaves its activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (presenter != null) {
            presenter.onDestroy();
        }

        if (nearPresenter != null) {
            nearPresenter.onDestroy();
        }
    }

    /**
     * Registers with EventBus so onEventMainThread receives tab clicks; onDestroyView unregisters.
     * The spacing must be read before setRecyclerView, which adds the decoration that uses it.
     */
    @Override
    protected void onPostCreateView() {
        super.onPostCreateView();
        verticalSpace = (int) getResources().getDimension(R.dimen.nf_dp_8);
        horizontalSpace = (int) getResources().getDimension(R.dimen.nf_dp_5);
        EventBus.getDefault().register(this);
        setRecyclerView();
        hot_reco_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button only posts ResultHotEvent; the subscriber that handles it lies
                // outside this class.
                EventBus.getDefault().post(new ResultHotEvent());
            }
        });

    }

    /**
     * Dropping the adapter makes setRecyclerView build a new one for the next view, and the result
     * callbacks skip their work while it is null.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (adapter != null) {
            adapter = null;
        }

    }

    /**
     * When the page becomes visible with nothing cached for the current tab and a known third tag,
     * it hides the grid and requests page one of that tab. The near tab first checks permission
     * code 15 and shows the permission view instead if it is missing. In every other case,
     * including becoming invisible, it shows the grid again and puts the cached list of the
     * current tab back into the adapter.
     */
    @Override
    protected void onLazyVisible(boolean isVisibleToUser) {
        super.onLazyVisible(isVisibleToUser);
        MasterLog.g(TAG, "onLazyVisible~~~");
        MasterLog.g(TAG, "isVisible=" + isVisibleToUser + " hasData=" + hasData() + " , idsBean.getThirdTagId()=" + idsBean.getThirdTagId());
        if (isVisibleToUser && !hasData() && idsBean.getThirdTagId() != null) {
            setPtrGone();

            if (OldMZBaseAdapterActivity.currentState == 1) {
                MasterLog.g(TAG, "onLazyVisible get nearEmpty data");
                if (PermissionUtils.checkAndRequestFragmentPermission(OldMZSecondLevelFragment.this, 15) == false) { //如果没开启权限
                    if (npPermission != null) {
                        npPermission.setVisibility(View.VISIBLE);//显示权限界面
                    }

                } else {
                    if (npPermission != null) {
                        npPermission.setVisibility(View.GONE);//隐藏权限界面
                    }
                    nearPresenter.getNearRoomList(1, "", idsBean.getSecondTagId(), idsBean.getThirdTagId(), 0, LOAD_DATA_NUM);
                }

            } else {
                MasterLog.g(TAG, "onLazyVisible get hotEmpty data");
                presenter.getRoomList(1, idsBean.getThirdTagId(), 0, LOAD_DATA_NUM);
            }

        } else {  //已有数据或不可见，展示保存的房间
            hideLoadOrFailView();
            setPtrVisible();

            if (OldMZBaseAdapterActivity.currentState == 0) {//热门
                if (adapter != null) {
                    adapter.setNewData(roomList);

                } else {
                    MasterLog.g(TAG, "STATE_HOT  adapter is null");
                }

            } else if (OldMZBaseAdapterActivity.currentState == 1) {//附近
                if (adapter != null) {
                    adapter.setNewData(nearRoomList);

                } else {
                    MasterLog.g(TAG, "STATE_NEAR  adapter is null");
                }
            }
        }
    }

    /**
     * Shows the pull-to-refresh frame and the grid together, null-checking each view first.
     */
    private void setPtrVisible() {
        if (ptrframe != null) {
            ptrframe.setVisibility(View.VISIBLE);
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the frame and the grid together, null-checking each view first.
     */
    private void setPtrGone() {
        if (ptrframe != null) {
            ptrframe.setVisibility(View.GONE);
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Answers for the current tab from its cached list, so switching tabs changes the answer
     * without any reload. Any state other than 0 or 1 falls back to what the adapter holds.
     */
    @Override
    public boolean hasData() {
        boolean haveData = true;
        if (OldMZBaseAdapterActivity.currentState == 0) {
            MasterLog.g(TAG, "hasData roomList=" + roomList.size());
            if (roomList == null || roomList.isEmpty()) {
                haveData = false;
            } else {
                haveData = true;
            }

        } else if (OldMZBaseAdapterActivity.currentState == 1) {
            MasterLog.g(TAG, "hasData nearRoomList=" + nearRoomList.size());
            if (nearRoomList == null || nearRoomList.isEmpty()) {
                haveData = false;
            } else {
                haveData = true;
            }

        } else {
            MasterLog.g(TAG, "hasData error");
            if (adapter == null || adapter.getData().isEmpty()) {
                haveData = false;
            } else {
                haveData = true;
            }
        }

        return haveData;
    }

    /**
     * EventBus calls this on the main thread because of the onEventMainThread name. A tab click
     * cancels the other tab's presenter, sets currentState and shows loading. Offline, it restores
     * the cached rows or shows the failure view. Online, it resets paging, clears the tab's cache
     * and requests page one only if this page is visible. A hidden page is left with an empty
     * cache, so hasData is false and its onLazyVisible loads later.
     */
    public void onEventMainThread(EventClick click) {
        if (click != null && click.getType() == EventClick.TYPE_HOT_CLICK) {//点击了热门
            if (nearPresenter != null) {
                nearPresenter.onDestroy();
            }
            MasterLog.g(TAG, "onEventMainThread=热门");
            OldMZBaseAdapterActivity.currentState = 0;
            setPtrGone();
            showLoadOrFailView(SHOW_LOADING);
            if (!NetUtil.isNetworkAvailable(getContext())) {
                MasterLog.g(TAG, "onEventMainThread= TYPE_HOT_CLICK---网络断开了 返回");
                if (hasData()) {
                    hideLoadOrFailView();
                    ptrframe.setVisibility(View.VISIBLE);
                    adapter.setNewData(roomList);
                } else {
                    ptrframe.setVisibility(View.GONE);
                    showLoadOrFailView(SHOW_FAIL);
                }

            } else {
                loadOffset = 0;
                isCanLoadData = true;
                MasterLog.g(TAG, "getRoomList-----");
                roomList.clear();
                if (getUserVisibleHint()) {
                    presenter.getRoomList(1, idsBean.getThirdTagId(), 0, LOAD_DATA_NUM);
                }
            }

        } else if (click != null && click.getType() == EventClick.TYPE_NEAR_CLICK) {//点击了附近
            MasterLog.g(TAG, "onEventMainThread=附近");
            if (presenter != null) {
                presenter.onDestroy();
            }
            OldMZBaseAdapterActivity.currentState = 1;
            setPtrGone();
            showLoadOrFailView(SHOW_LOADING);
            if (!NetUtil.isNetworkAvailable(getContext())) {
                MasterLog.g(TAG, "onEventMainThread= TYPE_NEAR_CLICK---网络断开了 返回");
                if (hasData()) {
                    hideLoadOrFailView();
                    ptrframe.setVisibility(View.VISIBLE);
                    adapter.setNewData(nearRoomList);
                } else {
                    ptrframe.setVisibility(View.GONE);
                    showLoadOrFailView(SHOW_FAIL);
                }

            } else {
                MasterLog.f("dp", "second 权限检查");
                // When this returns false nothing is sent here and the loading view stays.
                // onRequestPermissionsResult with code 15 loads the tab if the user grants the
                // permission.
                if (PermissionUtils.checkAndRequestFragmentPermission(OldMZSecondLevelFragment.this, 15)) { //如果开启权限权限
                    loadOffset = 0;
                    isCanLoadData = true;
                    nearRoomList.clear();
                    MasterLog.f("dp", "second 发送请求");
                    if (getUserVisibleHint()) {
                        nearPresenter.getNearRoomList(1, "", idsBean.getSecondTagId(), idsBean.getThirdTagId(), 0, LOAD_DATA_NUM);
                    }
                }
            }


        } else if (click != null && click.getType() == EventClick.TYPE_NEAR_LESS_TIME) {
            MasterLog.g(TAG, "onEventMainThread=30s之内点击");

        }
    }

    /**
     * Hot results are dropped unless the hot tab is current and the adapter exists. loadType 1
     * replaces the rows and 2 appends them. An empty first page shows the empty view, while an
     * empty next page leaves the list as it is. Either way load-more is re-enabled.
     */
    @Override
    public void onReceiveRoomList(int loadType, List<WrapperModel> list) {
        MasterLog.g(TAG, "onReceiveRoomList -----");
        if (OldMZBaseAdapterActivity.currentState != 0) {//联网了，视图切换
            MasterLog.g(TAG, "return currentState=" + OldMZBaseAdapterActivity.currentState + " , STATE_HOT=0");

        } else if (adapter != null) { //联网了，视图不切换

            setPtrVisible();
            MasterLog.g(TAG, "onReceiveRoomList currentState=" + OldMZBaseAdapterActivity.currentState + " , STATE_NEAR=1");
            if (list != null && list.size() > 0) {
                if (loadType == 1) {
                    adapter.setNewData(list);
                    loadOffset = list.size();
                } else if (loadType == 2) {
                    adapter.addData(list);
                    loadOffset += list.size();
                }

                roomList = adapter.getData();

            } else {
                if (loadType == 1) { //第一次网络请求无数据
                    setPtrGone();
                    showLoadOrFailView(SHOW_EMPTY);
                }
            }
            isCanLoadData = true;
        }
    }


    /**
     * Near results are dropped unless the near tab is current and the adapter exists. A next page
     * is appended at once. A first page is handed to the ad request, whose callback inserts the
     * ad, sets loadOffset and hasAd, and replaces the adapter's rows.
     */
    @Override
    public void onReceiveNearRoomList(int loadType, final List<WrapperModel> modelList) {//附近
        MasterLog.g(TAG, "onReceiveNearRoomList -----");
        if (OldMZBaseAdapterActivity.currentState != 1) {
            MasterLog.g(TAG, "return currentState=" + OldMZBaseAdapterActivity.currentState + " , STATE_HOT=0");

        } else if (adapter != null) {

            if (modelList == null || modelList.isEmpty()) {
                if (loadType == 1) {
                    setPtrGone();
                    showLoadOrFailView(SHOW_EMPTY);
                }

            } else {
                setPtrVisible();
                MasterLog.g(TAG, "onReceiveNearRoomList currentState=" + OldMZBaseAdapterActivity.currentState + " , STATE_HOT=0");
                if (loadType == 1) {
                    MasterLog.g(TAG, "onReceiveNearRoomList : LOAD_FIRST");
                    loadNewFrameAdvertise(new LiveAllFragment.Advertiseinterface() {
                        @Override
                        public void result(List<AdvertiseBean> list) {
                            // The ad request finishes later, so the user may have switched to hot
                            // in the meantime; the near rows are then discarded.
                            if (OldMZBaseAdapterActivity.currentState != 1) {
                                return;
                            }
                            // The ad goes in only with at least 6 rooms. 20 rooms become 21 rows
                            // with the ad at index 6, loadOffset 20 and hasAd true. 5 rooms get no
                            // ad, loadOffset 5 and hasAd false.
                            if (list != null && list.size() > 0 && modelList.size() >= 6) {
                                modelList.add(6, new WrapperModel(2, list.get(0)));
                                loadOffset = modelList.size() - 1;
                                hasAd = true;
                            } else {
                                loadOffset = modelList.size();
                                hasAd = false;
                            }

                            if (adapter != null) {
                                adapter.setNewData(modelList);
                            }
                        }
                    });
                } else if (loadType == 2) {
                    MasterLog.g(TAG, "onReceiveNearRoomList : LOAD_MORE");
                    adapter.addData(modelList);
                    loadOffset += modelList.size();
                }

                // This runs before the ad callback, which arrives later, so on a first load the
                // adapter still holds the previous list and nearRoomList takes modelList instead.
                nearRoomList = loadType == 1 ? modelList : adapter.getData();
            }

            isCanLoadData = true;
        }
    }

    /**
     * Requests a game-category ad for the current third tag. On success it passes the list on and
     * then reports the show; on failure it passes null, which sends the callback down the no-ad
     * path.
     */
    public void loadNewFrameAdvertise(final LiveAllFragment.Advertiseinterface advertiseinterface) {
        AdvertiseManager.getInstance(SoraApplication.getInstance()).requestAdvertise(SoraApplication.getInstance(), new String[]{AdvertiseBean.Position.GameCate.getValue()},
                idsBean.getThirdTagId(), "0", new AdvertiseManager.AdUICallBack() {
                    @Override
                    public void updateSuccess(List<AdvertiseBean> list) {
                        advertiseinterface.result(list);
                        AdvertiseManager.getInstance(SoraApplication.getInstance()).reportAdvertiseShow(SoraApplication.getInstance(), list, "0");

                    }

                    @Override
                    public void updateFail(String errorCode, String errorMsg) {
                        advertiseinterface.result(null);
                    }
                });
    }

    /**
     * For codes 0 and 2 it shows the empty view when the current tab has nothing cached, and
     * otherwise keeps the cached grid visible. Code -1 shows the permission view; any other code
     * changes nothing.
     */
    @Override
    public void showFailCode(int failCode) {
        MasterLog.g(TAG, "showFailCode=" + failCode);
        if (failCode == 2 || failCode == 0) {
            if (recyclerView != null) {
                if (!hasData()) {
                    setPtrGone();
                    showLoadOrFailView(SHOW_EMPTY);
                } else {
                    setPtrVisible();
                    hideLoadOrFailView();
                    empty_message.setVisibility(View.GONE);
                }
            }
        } else if (failCode == -1) {
            hideLoadOrFailView();
            setPtrGone();
            npPermission.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Code 15 is the request code that every near-tab permission check in this class passes. If
     * granted, page one of the current tab loads; if not, the permission view stays and the grid
     * is hidden.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 15:
                if (PermissionUtils.allGranted(grantResults)) {
                    npPermission.setVisibility(View.GONE);
                    ptrframe.setVisibility(View.VISIBLE);
                    if (OldMZBaseAdapterActivity.currentState == 1) {//如果是附近直播
                        MasterLog.g(TAG, "onRequestPermissionsResult get nearEmpty data");
                        nearPresenter.getNearRoomList(1, "", idsBean.getSecondTagId(), idsBean.getThirdTagId(), 0, LOAD_DATA_NUM);
                    } else {
                        MasterLog.g(TAG, "onRequestPermissionsResult get hotEmpty data");
                        presenter.getRoomList(1, idsBean.getThirdTagId(), 0, LOAD_DATA_NUM);

                    }

                } else {
                    npPermission.setVisibility(View.VISIBLE);
                    setPtrGone();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The adapter starts with no data and is filled only by the result callbacks and cached-list
     * restores. Besides the adapter, this method installs spacing, the ad-aware span sizes,
     * load-more on scroll and item clicks.
     */
    public void setRecyclerView() {
        isCanLoadData = true;
        if (adapter == null) {
            adapter = new OldMZSecondLevelAdapter(null, thirdGame);
        }

        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SimpleItemDecoration());
        ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The ad cell takes both columns of the two-column grid; every other cell takes
                // one. This depends on hasAd staying in step with the item at index 6 on the near tab.
                return hasAd && OldMZBaseAdapterActivity.currentState == 1 && position == AD_POSITION ? 2 : 1;
            }
        });
        // Load-more is driven from onScrolled; the overridden scroll-state callback only calls
        // super.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Extent plus offset reaching the range means the last row is on screen: with
                // range 3000, extent 1800 and offset 1200, the sum 3000 triggers a load.
                if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange()) {
                    if (adapter != null && adapter.getData().size() >= LOAD_DATA_NUM && isCanLoadData) {
                        if (!NetUtil.isNetworkAvailable(getContext())) {
                            ToastUtils.showToast(getResources().getString(R.string.nf_error_disconnected));
                        } else {
                            // Cleared before the request is sent, so further scroll events cannot
                            // send a second one; the receive callbacks set it back. The request
                            // asks for the next 20 rows starting at loadOffset.
                            isCanLoadData = false;
                            if (OldMZBaseAdapterActivity.currentState == 1) {
                                MasterLog.g(TAG, "onScrolled =  nearEmpty");
                                if (PermissionUtils.checkAndRequestFragmentPermission(OldMZSecondLevelFragment.this, 15)) { //如果开启权限权限
                                    nearPresenter.getNearRoomList(2, "", idsBean.getSecondTagId(), idsBean.getThirdTagId(), loadOffset, LOAD_DATA_NUM);

                                }
                            } else if (OldMZBaseAdapterActivity.currentState == 0) {
                                MasterLog.g(TAG, "onScrolled =  hotEmpty");
                                presenter.getRoomList(2, idsBean.getThirdTagId(), loadOffset, LOAD_DATA_NUM);
                            }

                        }
                    }
                }
            }
        });

        // Rows built with type 2 are the ads inserted by the near callback and go to the ad click
        // handler. All other rows are treated as rooms: they open the player and send a dot with
        // the 1-based position and n_type "1" for hot or "2" for near.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseAdapter adapter, View view, int position) {
                WrapperModel wrapperModel = (WrapperModel) adapter.getItem(position);
                if (wrapperModel.getType() == 2) {
                    AdvertiseBean advertiseBean = (AdvertiseBean) wrapperModel.getObject();
                    AdvertiseManager.getInstance(getContext()).onAdvertiseClick(getActivity(), advertiseBean);
                } else {
                    Room room = (Room) wrapperModel.getObject();
                    if (room != null) {
                        startPlayerActivity(DataConvert.convertRoomToLiveBean(room));
                        PointManager.getInstance().sendDotWithRid("click_tag_child_room|page_live", DotUtil.buildKeyValueJson("pos", String.valueOf(position + 1), "rid", room.getRoom_id(), "chid", idsBean.getThirdTagId(), "n_type", OldMZBaseAdapterActivity.currentState == 0 ? "1" : "2"));
                    } else {
                        ToastUtils.showToast(getResources().getString(R.string.room_null));
                    }
                }
            }
        });
    }

    /**
     * Returns its argument unchanged.
     */
    private int state(int currentState) {
        return currentState;
    }

    /**
     * Converts nothing itself; the LiveBean starts its own play screen from the hosting activity.
     */
    protected void startPlayerActivity(LiveBean liveBean) {
        liveBean.startPlayActivity(getActivity());
    }

    /**
     * Pull-to-refresh resets paging and reloads page one of the current tab; the near tab sends
     * only when permission code 15 is already granted.
     */
    @Override
    protected void onRefreshStart(PtrFrameLayout ptrFrameLayout) {
        loadOffset = 0;
        isCanLoadData = true;
        if (OldMZBaseAdapterActivity.currentState == 1) {//如果是附近直播
            MasterLog.g(TAG, "onRefreshStart : nearEmpty");
            if (PermissionUtils.checkAndRequestFragmentPermission(OldMZSecondLevelFragment.this, 15)) { //如果开启权限权限
                nearPresenter.getNearRoomList(1, "", idsBean.getSecondTagId(), idsBean.getThirdTagId(), 0, LOAD_DATA_NUM);
            }

        } else {//热门直播
            MasterLog.g(TAG, "onRefreshStart : hotEmpty");
            presenter.getRoomList(1, idsBean.getThirdTagId(), 0, LOAD_DATA_NUM);
        }

    }

    /**
     * Bound to the retry view through ButterKnife. Offline it only shows a toast; online it resets
     * paging and reloads page one like a refresh.
     */
    @OnClick(R.id.retry)
    public void retry() {
        MasterLog.g(TAG, "retry-------------");
        if (!NetUtil.isNetworkAvailable(getContext())) {
            ToastUtils.showToast(getResources().getString(R.string.nf_error_disconnected));
        } else {
            loadOffset = 0;
            isCanLoadData = true;
            MasterLog.g(TAG, "retry currentState=" + OldMZBaseAdapterActivity.currentState);
            if (OldMZBaseAdapterActivity.currentState == 1) {//如果是附近直播
                MasterLog.g(TAG, "retry : nearEmpty");
                if (PermissionUtils.checkAndRequestFragmentPermission(OldMZSecondLevelFragment.this, 15)) { //如果开启权限权限
                    nearPresenter.getNearRoomList(1, "", idsBean.getSecondTagId(), idsBean.getThirdTagId(), 0, LOAD_DATA_NUM);
                }

            } else {
                MasterLog.g(TAG, "retry : hotEmpty");
                presenter.getRoomList(1, idsBean.getThirdTagId(), 0, LOAD_DATA_NUM);
            }
        }
    }


    /**
     * Returns the hosting activity, which is null while the fragment is not attached.
     */
    @Override
    public Context nfGetContext() {
        return getActivity();
    }

    /**
     * Each case leaves exactly one of the loading, failure and empty views visible. The empty case
     * also picks the near or hot variant, and for a state other than 0 or 1 it leaves both
     * variants untouched.
     */
    @Override
    public void showLoadOrFailView(int show) {
        switch (show) {
            case SHOW_LOADING:
                if (loading != null) {
                    loading.setVisibility(View.VISIBLE);
                }
                if (loadFailed != null) {
                    loadFailed.setVisibility(View.GONE);
                }
                if (loadEmpty != null) {
                    loadEmpty.setVisibility(View.GONE);
                }
                break;
            case SHOW_FAIL:
                if (loading != null) {
                    loading.setVisibility(View.GONE);
                }
                if (loadFailed != null) {
                    loadFailed.setVisibility(View.VISIBLE);
                }
                if (loadEmpty != null) {
                    loadEmpty.setVisibility(View.GONE);
                }
                break;
            case SHOW_EMPTY:
                if (loading != null) {
                    loading.setVisibility(View.GONE);
                }
                if (loadFailed != null) {
                    loadFailed.setVisibility(View.GONE);
                }
                if (loadEmpty != null) {
                    if (OldMZBaseAdapterActivity.currentState == 1) {//如果是附近直播
                        nearEmpty.setVisibility(View.VISIBLE);
                        hotEmpty.setVisibility(View.GONE);
                    } else if (OldMZBaseAdapterActivity.currentState == 0) {//如果是热门直播
                        nearEmpty.setVisibility(View.GONE);
                        hotEmpty.setVisibility(View.VISIBLE);
                    }
                    loadEmpty.setVisibility(View.VISIBLE);
                }
                break;
        }

    }

    /**
     * Hides all three state views, whatever was showing before.
     */
    @Override
    public void hideLoadOrFailView() {
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
        if (loadFailed != null) {
            loadFailed.setVisibility(View.GONE);
        }

        if (loadEmpty != null) {
            loadEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Spaces the two-column grid so that the gap between columns equals the outer margins. With
     * horizontalSpace 10, a left item gets 10 left and 5 right and a right item gets 5 left and 10
     * right, giving 10 at each edge and 10 between columns. Every item also gets verticalSpace
     * above it.
     */
    private class SimpleItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Even adapter positions are treated as the left column.
         */
        private boolean isLeftItem(int position) {
            return position % 2 == 0;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getLayoutManager().getPosition(view);
            int viewType = parent.getAdapter().getItemViewType(position);
            // 广告项不留间距
            if (viewType == 2) {
                return;
            }
            if (isLeftItem(position)) {
                outRect.set(horizontalSpace, verticalSpace, horizontalSpace / 2, 0);
            } else {
                outRect.set(horizontalSpace / 2, verticalSpace, horizontalSpace, 0);
            }
        }
    }
}
