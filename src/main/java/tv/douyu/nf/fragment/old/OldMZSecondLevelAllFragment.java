/*
 * Shows a pull-to-refresh grid of live rooms for one game in one of two modes, chosen by the
 * static OldMZBaseAdapterActivity.currentState: hot rooms from OldMZSecondLevelPresenter, or
 * nearby rooms from OldMZSecondNearPresenter, which first needs the permission requested with code
 * 15. Mode-switch EventClick events, lazy visibility, pull-to-refresh, the retry button and
 * scrolling to the end all start page requests. The presenters answer through onReceiveRoomList
 * and onReceiveNearRoomList, with type 1 for a first page and type 2 for more. A first page waits
 * for an ad request, whose AdvertiseBean items are spliced into the list before the adapter gets
 * it. Each mode caches its own list so a switch can redraw without a request, while loadOffset and
 * isCanLoadData are shared by both modes and drive paging.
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
import tv.douyu.nf.core.repository.ConstantType;
import tv.douyu.nf.core.repository.old.MZFirstHotMoreRepository;
import tv.douyu.nf.core.repository.old.MZSecondAllRepository;
import tv.douyu.nf.core.repository.old.MZSecondLevelNearRepository;
import tv.douyu.nf.fragment.LiveAllFragment;
import tv.douyu.nf.fragment.PullRefreshFragment;
import tv.douyu.nf.presenter.old.OldMZSecondLevelPresenter;
import tv.douyu.nf.presenter.old.OldMZSecondNearPresenter;
import tv.douyu.nf.utils.DataConvert;
import tv.douyu.view.eventbus.DownloadGameRefreashEvent;
import tv.douyu.view.eventbus.ResultHotEvent;

/**
 * 瀑布流列表 全部模式
 */

public class OldMZSecondLevelAllFragment extends PullRefreshFragment implements OldMZSecondLevelContract.View, OldMZSecondNearContract.View {

    private static final String TAG = OldMZSecondLevelAllFragment.class.getSimpleName();
    /**
     * Argument keys written by newInstance and read back in onAttach.
     */
    private static final String IS_SINGLE = "isSingle";
    private static final String THIRD_GAME = "secondGame";
    /**
     * Page size sent with every request; it is also the least number of adapter items needed
     * before scrolling to the end asks for another page.
     */
    private static final int LOAD_DATA_NUM = 20;

    @InjectView(R.id.live_third_level_recycler_view)
    RecyclerView recyclerView;

    @InjectView(R.id.hot)
    LinearLayout hot;

    @InjectView(R.id.hot_reco_btn)
    TextView hot_reco_btn;

    @InjectView(R.id.near)
    LinearLayout near;

    /**
     * Prompt shown in place of the list while the nearby permission is missing; onLazyVisible,
     * showFailCode and onRequestPermissionsResult toggle it.
     */
    @InjectView(R.id.np_permission)
    View npPermission;

    @InjectView(R.id.empty_message)
    TextView empty_message;

    @InjectView(R.id.empty_retry)
    TextView empty_retry;

    @InjectView(R.id.retry)
    TextView retry;

    /**
     * Both presenters exist for the fragment's whole life; onAttach binds each to a repository and
     * this view, and onDestroy stops one when the other mode is picked or the fragment detaches.
     */
    private OldMZSecondLevelPresenter presenter = new OldMZSecondLevelPresenter();
    private OldMZSecondNearPresenter nearPresenter = new OldMZSecondNearPresenter();
    private OldMZSecondLevelAdapter adapter;
    /**
     * Start index for the next load-more request. Refresh, retry and mode switches reset it to 0,
     * and arriving pages move it on. Example: a first hot page of 20 rooms plus 2 ads sets it to
     * 20, so the next request starts at 20.
     */
    private int loadOffset = 0;
    private Game game;
    /**
     * Holds the game's second-level tag id and name; the tag id is sent with nearby requests and
     * ad requests.
     */
    private TagIdsBean idsBean = new TagIdsBean();
    /**
     * Gate against duplicate load-more calls: the scroll listener clears it before a request, and
     * the receive callbacks set it again when any answer, even an empty one, arrives.
     */
    private boolean isCanLoadData;
    private boolean isSingle;
    /**
     * Tag id or, failing that, category id of the game, sent with hot requests; while it is null
     * onLazyVisible issues no first request.
     */
    private String id;
    /**
     * Pixel spacing read in onPostCreateView and applied by SimpleItemDecoration to room cards.
     */
    private int verticalSpace;
    private int horizontalSpace;
    /**
     * Last list shown in hot mode, kept so a return to that mode can redraw it without a request.
     */
    private List<WrapperModel> roomList = new ArrayList<>();
    /**
     * Same cache for nearby mode.
     */
    private List<WrapperModel> nearRoomList = new ArrayList<>();

    /**
     * Created at most once in onAttach; which of the two hot repositories is bound depends on
     * whether the game has a tag id.
     */
    private MZFirstHotMoreRepository hotMoreRepository;
    private MZSecondAllRepository repository;
    private MZSecondLevelNearRepository nearRepository;

    /**
     * The game must not be null here, because its tag id is logged before it is stored; onAttach
     * reads both arguments back.
     */
    public static OldMZSecondLevelAllFragment newInstance(final Game game, final boolean isSingle) {
        final Bundle args = new Bundle();
        MasterLog.g(TAG, "game.getTag_id=" + game.getTag_id());
        args.putParcelable(THIRD_GAME, game);
        args.putBoolean(IS_SINGLE, isSingle);
        final OldMZSecondLevelAllFragment fragment = new OldMZSecondLevelAllFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int bindFragmentLayoutId() {
        return R.layout.nf_fragment_live_third_level;
    }

    /**
     * Reads the arguments, picks the hot request id and repository, and binds both presenters, so
     * it must run before any request is issued.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        MasterLog.g(TAG, "onAttach~~~");
        if (getArguments() != null) {
            game = getArguments().getParcelable(THIRD_GAME);
            isSingle = getArguments().getBoolean(IS_SINGLE);
            MasterLog.g(TAG, "game=" + game + " , isSingle=" + isSingle);
            if (game != null) {
                // The second tag id stored here is later used for nearby lists and ads, even when
                // id falls back to the category id.
                idsBean.setSecondTagId(game.getTag_id());
                idsBean.setSecondTagName(game.getTag_name());
                MasterLog.g(TAG, "game=" + game.toString());

                if (repository == null) {
                    repository = new MZSecondAllRepository(context);
                }

                if (hotMoreRepository == null) {
                    hotMoreRepository = new MZFirstHotMoreRepository(context);
                }

                // with a tag id the tag repository is used, otherwise the category one
                if (game.getTag_id() != null && !game.getTag_id().isEmpty()) {
                    id = game.getTag_id();
                    MasterLog.g("devlog-", "1111111111111111111 id=" + id);
                    presenter.bindRepository(repository);
                } else {
                    id = game.getCate_id();
                    MasterLog.g("devlog-", "222222222222222222 id=" + id);
                    presenter.bindRepository(hotMoreRepository);
                }

                // The view is bound after the repository, so the presenter has both before
                // onLazyVisible can call it.
                presenter.bindView(this);
            } else {
                // Without a game nothing can be requested, so the list is hidden and fail view 2
                // is shown instead.
                setPtrGone();
                showLoadOrFailView(2);
                MasterLog.g(TAG, "game=null");
            }

            // The nearby presenter is bound once, whether or not a game was given, so mode-switch
            // events always have a presenter to call.
            if (nearRepository == null) {
                nearRepository = new MZSecondLevelNearRepository(getContext());
                nearPresenter.bindRepository(nearRepository);
                nearPresenter.bindView(this);
            }
        }
    }

    /**
     * Stops both presenters so their pending results are not delivered to a detached fragment.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (game != null) {
            MasterLog.g(TAG, "onDetach game.getTag_id=" + game.getCate_id() + " , game.getTag_name" + game.getTag_name());
        }
        if (presenter != null) {
            presenter.onDestroy();
        }
        if (nearPresenter != null) {
            nearPresenter.onDestroy();
        }
    }

    /**
     * Spacing is read before setRecyclerView because the item decoration it installs uses these
     * values.
     */
    @Override
    protected void onPostCreateView() {
        super.onPostCreateView();
        verticalSpace = (int) getResources().getDimension(R.dimen.nf_dp_8);
        horizontalSpace = (int) getResources().getDimension(R.dimen.nf_dp_5);
        // The guard keeps the fragment from registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setRecyclerView();
        hot_reco_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hot recommendation button only posts an event; whatever handles
                // ResultHotEvent reacts to it.
                EventBus.getDefault().post(new ResultHotEvent());
            }
        });
    }

    /**
     * Unregisters from EventBus so events no longer reach a dead view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (adapter != null) {
            // Dropping the adapter makes setRecyclerView build a new one for the next view, and
            // makes the pending receive callbacks, which check for null, return early.
            adapter = null;
        }
    }

    /**
     * On first visibility with nothing cached, requests page 1 for the current mode. In every
     * other case, including the fragment turning invisible, it shows the list and hands the
     * adapter the cached list of the current mode.
     */
    @Override
    protected void onLazyVisible(boolean visible) {
        super.onLazyVisible(visible);
        MasterLog.g(TAG, "onLazyVisible~~~roomList.size=" + roomList.size());
        if (visible && !hasData() && id != null) {
            if (OldMZBaseAdapterActivity.currentState == OldMZBaseAdapterActivity.STATE_NEAR) {
                setPtrGone();
                MasterLog.g(TAG, "onLazyVisible get nearEmpty data");
                // If the permission is missing the call asks for it, and the answer arrives in
                // onRequestPermissionsResult, which then loads the list.
                if (!PermissionUtils.checkAndRequestFragmentPermission(OldMZSecondLevelAllFragment.this, 15)) {
                    if (npPermission != null) {
                        npPermission.setVisibility(View.VISIBLE);
                    }
                    setPtrGone();
                } else {
                    if (npPermission != null) {
                        npPermission.setVisibility(View.GONE);
                    }
                    nearPresenter.getNearRoomList(1, "", idsBean.getSecondTagId(), "", 0, LOAD_DATA_NUM);
                }
            } else {
                MasterLog.g(TAG, "onLazyVisible get hotEmpty data");
                presenter.getRoomList(1, id, 0, LOAD_DATA_NUM);
            }
        } else {
            // Cached data exists, so no request is made; the adapter simply switches to the list
            // of the current mode.
            hideLoadOrFailView();
            setPtrVisible();
            if (OldMZBaseAdapterActivity.currentState == OldMZBaseAdapterActivity.STATE_HOT) {
                if (adapter != null) {
                    adapter.setNewData(roomList);
                } else {
                    MasterLog.g(TAG, "STATE_HOT  adapter is null");
                }
            } else if (OldMZBaseAdapterActivity.currentState == OldMZBaseAdapterActivity.STATE_NEAR) {
                if (adapter != null) {
                    adapter.setNewData(nearRoomList);
                } else {
                    MasterLog.g(TAG, "STATE_NEAR  adapter is null");
                }
            }
        }
    }

    /**
     * Shows the pull frame and the list together; both views are null-checked because this can run
     * before the view is injected.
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
     * Hides the pull frame and the list, leaving room for the fail view or the permission prompt.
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
     * Answers for the current mode's own cache, so after a mode switch it reports on the new
     * mode's list; any other state falls back to the adapter's contents.
     */
    @Override
    public boolean hasData() {
        if (OldMZBaseAdapterActivity.currentState == OldMZBaseAdapterActivity.STATE_HOT) {
            MasterLog.g(TAG, "hasData roomList=" + roomList.size());
            return !(roomList == null || roomList.isEmpty());
        } else if (OldMZBaseAdapterActivity.currentState == OldMZBaseAdapterActivity.STATE_NEAR) {
            MasterLog.g(TAG, "hasData nearRoomList=" + nearRoomList.size());
            return !(nearRoomList == null || nearRoomList.isEmpty());
        }
        MasterLog.g(TAG, "hasData error");
        return !(adapter == null || adapter.getData().isEmpty());
    }

    /**
     * Handles mode-switch clicks: it stops the other mode's presenter, sets the shared state,
     * shows load view 0, then either shows cached data when offline or clears the cache and
     * reloads when online.
     */
    public void onEventMainThread(EventClick eventClick) {
        MasterLog.f("dp", "==============eventClick.getType()" + eventClick.getType());
        if (eventClick != null && eventClick.getType() == EventClick.TYPE_HOT_CLICK) {
            MasterLog.g(TAG, "onEventMainThread=热门");
            if (nearPresenter != null) {
                nearPresenter.onDestroy();
            }
            // The state is changed before hasData is called below, so that check already looks at
            // the new mode's list.
            OldMZBaseAdapterActivity.currentState = OldMZBaseAdapterActivity.STATE_HOT;
            setPtrGone();
            showLoadOrFailView(0);
            if (!NetUtil.isNetworkConnected(getContext())) {
                MasterLog.g(TAG, "onEventMainThread= TYPE_HOT_CLICK---网络断开了 返回");
                // Offline with a cache, the cached hot list is redrawn; offline with no cache,
                // fail view 1 is shown.
                if (hasData()) {
                    hideLoadOrFailView();
                    ptrframe.setVisibility(View.VISIBLE);
                    adapter.setNewData(roomList);
                } else {
                    ptrframe.setVisibility(View.GONE);
                    showLoadOrFailView(1);
                }
            } else {
                // Paging and the cache are reset before the request so the answer starts a fresh
                // list.
                loadOffset = 0;
                isCanLoadData = true;
                MasterLog.g(TAG, "getRoomList-----");
                roomList.clear();
                // Only a fragment visible to the user sends the request; a hidden one loads later
                // in onLazyVisible, since its cache is now empty.
                if (getUserVisibleHint()) {
                    presenter.getRoomList(1, id, 0, LOAD_DATA_NUM);
                }
            }
        } else if (eventClick != null && eventClick.getType() == EventClick.TYPE_NEAR_CLICK) {
            MasterLog.g(TAG, "onEventMainThread=附近");
            if (presenter != null) {
                presenter.onDestroy();
            }
            OldMZBaseAdapterActivity.currentState = OldMZBaseAdapterActivity.STATE_NEAR;
            setPtrGone();
            showLoadOrFailView(0);
            if (!NetUtil.isNetworkConnected(getContext())) {
                MasterLog.g(TAG, "onEventMainThread= TYPE_NEAR_CLICK---网络断开了 返回");
                if (hasData()) {
                    hideLoadOrFailView();
                    ptrframe.setVisibility(View.VISIBLE);
                    adapter.setNewData(nearRoomList);
                } else {
                    ptrframe.setVisibility(View.GONE);
                    showLoadOrFailView(1);
                }
            } else {
                MasterLog.f("dp", "all 权限检查");
                // When the permission is missing nothing is reset here; loading waits for
                // onRequestPermissionsResult.
                if (PermissionUtils.checkAndRequestFragmentPermission(OldMZSecondLevelAllFragment.this, 15)) {
                    loadOffset = 0;
                    isCanLoadData = true;
                    nearRoomList.clear();
                    MasterLog.f("dp", "all 开始发送请求");
                    if (getUserVisibleHint()) {
                        nearPresenter.getNearRoomList(1, "", idsBean.getSecondTagId(), "", 0, LOAD_DATA_NUM);
                    }
                }
            }
        } else if (eventClick != null && eventClick.getType() == EventClick.TYPE_NEAR_LESS_TIME) {
            MasterLog.g(TAG, "onEventMainThread=30s之内点击");
        }
    }

    /**
     * Results for hot mode only. Answers that arrive after a switch to nearby mode, or after the
     * view is gone, are dropped. Type 1 replaces the list after ads are inserted, type 2 appends,
     * and an empty first page shows the hot empty layout.
     */
    @Override
    public void onReceiveRoomList(final int type, final List<WrapperModel> modelList) {
        MasterLog.g(TAG, "onReceiveRoomList -----");
        if (OldMZBaseAdapterActivity.currentState != OldMZBaseAdapterActivity.STATE_HOT) {
            MasterLog.g(TAG, "return currentState=" + OldMZBaseAdapterActivity.currentState + " , STATE_HOT=" + OldMZBaseAdapterActivity.STATE_HOT);
            return;
        }
        if (adapter == null) {
            return;
        }
        setPtrVisible();
        MasterLog.g(TAG, "onReceiveRoomList currentState=" + OldMZBaseAdapterActivity.currentState + " , STATE_NEAR=" + OldMZBaseAdapterActivity.STATE_NEAR);
        // A non-empty page is shown; an empty type-2 page only re-arms paging below, so the end of
        // the list is reached quietly.
        if (modelList != null && modelList.size() > 0) {
            if (type == 1) {
                // The ad request is asynchronous, so the mode is checked again inside the callback
                // before the list is touched.
                loadNewFrameAdvertise(new LiveAllFragment.Advertiseinterface() {
                    @Override
                    public void result(List<AdvertiseBean> advertiseBeenList) {
                        if (OldMZBaseAdapterActivity.currentState != OldMZBaseAdapterActivity.STATE_HOT) {
                            return;
                        }
                        if (advertiseBeenList != null) {
                            // At most one ad per entry of AD_POSITIONS, and never more than were
                            // returned. Each insert index is computed on the list as it stands,
                            // with earlier ads already inside, and an index of 0 or less skips
                            // that ad.
                            for (int i = 0; i < Math.min(advertiseBeenList.size(), ConstantType.AD_POSITIONS.length); i++) {
                                int realADPosition = DataConvert.countSectionItemsBefore(modelList, ConstantType.AD_POSITIONS[i], 1);
                                MasterLog.g(TAG, "realADPosition=" + realADPosition);
                                if (realADPosition > 0) {
                                    modelList.add(realADPosition, new WrapperModel(2, advertiseBeenList.get(i)));
                                }
                            }
                        }
                        if (adapter != null) {
                            adapter.setNewData(modelList);
                            // The offset counts only type-1 items, so inserted ads never shift the
                            // next page's start.
                            loadOffset = DataConvert.countOfType(modelList, 1);
                            roomList = adapter.getData();
                        }
                    }
                });
            } else if (type == 2) {
                // A type-2 load means more is being appended to the adapter checked above.
                adapter.addData(modelList);
                // The offset counts only the type-1 items of the new page, as in the first-page
                // path.
                loadOffset = loadOffset + DataConvert.countOfType(modelList, 1);
                roomList = adapter.getData();
            }
        } else {
            // Only an empty first page changes the screen: it hides the list and shows the hot
            // empty layout instead of the nearby one.
            if (type == 1) {
                setPtrGone();
                showLoadOrFailView(2);
                near.setVisibility(View.GONE);
                hot.setVisibility(View.VISIBLE);
            }
        }
        // Re-arms load-more even after an empty page, so a later scroll can ask again.
        isCanLoadData = true;
    }

    /**
     * Nearby counterpart of onReceiveRoomList, with the same mode and adapter checks. Here an
     * empty first page also sets the no-data text and shows the nearby empty layout.
     */
    @Override
    public void onReceiveNearRoomList(int type, final List<WrapperModel> modelList) {
        MasterLog.g(TAG, "onReceiveNearRoomList -----");
        if (OldMZBaseAdapterActivity.currentState != OldMZBaseAdapterActivity.STATE_NEAR) {
            MasterLog.g(TAG, "return currentState=" + OldMZBaseAdapterActivity.currentState + " , STATE_HOT=" + OldMZBaseAdapterActivity.STATE_HOT);
            return;
        }
        if (adapter == null) {
            return;
        }
        MasterLog.f("dp", "-----------------" + type);
        // The shared loading view is hidden as soon as a nearby answer arrives, whether the answer
        // is empty or not.
        loading.setVisibility(View.GONE);
        if (modelList != null && !modelList.isEmpty()) {
            MasterLog.f("dp", "modelList != null");
            setPtrVisible();
            MasterLog.g(TAG, "onReceiveNearRoomList currentState=" + OldMZBaseAdapterActivity.currentState + " , STATE_HOT=" + OldMZBaseAdapterActivity.STATE_HOT);
            if (type == 1) {
                MasterLog.g(TAG, "onReceiveNearRoomList : LOAD_FIRST");
                loadNewFrameAdvertise(new LiveAllFragment.Advertiseinterface() {
                    @Override
                    public void result(List<AdvertiseBean> advertiseBeenList) {
                        if (OldMZBaseAdapterActivity.currentState != OldMZBaseAdapterActivity.STATE_NEAR) {
                            return;
                        }
                        if (advertiseBeenList != null && modelList != null) {
                            // Same ad insertion as in hot mode: each index is computed on the
                            // growing list, and non-positive indexes are skipped.
                            for (int i = 0; i < Math.min(advertiseBeenList.size(), ConstantType.AD_POSITIONS.length); i++) {
                                int realADPosition = DataConvert.countSectionItemsBefore(modelList, ConstantType.AD_POSITIONS[i], 1);
                                if (realADPosition > 0) {
                                    modelList.add(realADPosition, new WrapperModel(2, advertiseBeenList.get(i)));
                                }
                            }
                        }
                        // This is set whether or not an ad list came back, so a failed ad
                        // request still moves the offset past the first page.
                        loadOffset = DataConvert.countOfType(modelList, 1);
                        if (adapter != null) {
                            MasterLog.g(TAG, "modelList.size=" + modelList.size());
                            for (int i = 0; i < modelList.size(); i++) {
                                MasterLog.g(TAG, "modelList[" + i + "]=" + modelList.get(i).toString());
                            }
                            adapter.setNewData(modelList);
                        }
                    }
                });
            } else if (type == 2) {
                MasterLog.g(TAG, "onReceiveNearRoomList : LOAD_MORE");
                adapter.addData(modelList);
                // Unlike the hot path, the offset advances by every item in the appended page.
                loadOffset = loadOffset + modelList.size();
            }
            // This runs straight away, before the ad callback has called setNewData, so on a first
            // load the adapter still holds the previous list and nearRoomList takes modelList,
            // which the callback fills with ads and hands to the adapter.
            nearRoomList = type == 1 ? modelList : adapter.getData();
        } else {
            // An empty nearby first page gets the no-data message and the nearby empty layout,
            // while the hot layout is hidden.
            if (type == 1) {
                MasterLog.f("dp", "show error");
                showLoadOrFailView(2);
                empty_message.setText(getResources().getString(R.string.nf_live_no_data));
                setPtrGone();
                near.setVisibility(View.VISIBLE);
                hot.setVisibility(View.GONE);
            }
        }
        isCanLoadData = true;
    }

    /**
     * Asks for the game-category ad slot for the second tag id. On success the list goes to the
     * callback and is then saved; on failure the callback gets null, so every caller must accept a
     * null list.
     */
    public void loadNewFrameAdvertise(final LiveAllFragment.Advertiseinterface advertiseinterface) {
        AdvertiseManager.getInstance(SoraApplication.getInstance()).loadAdvertise(SoraApplication.getInstance(), new String[]{AdvertiseBean.Position.GameCate.getValue()}, idsBean.getSecondTagId(), "0", new AdvertiseManager.AdUICallBack() {
            @Override
            public void updateSuccess(List<AdvertiseBean> advertiseBeenList) {
                advertiseinterface.result(advertiseBeenList);
                AdvertiseManager.getInstance(SoraApplication.getInstance()).saveAdvertise(SoraApplication.getInstance(), advertiseBeenList, "0");
            }

            @Override
            public void updateFail(String code, String errorMsg) {
                advertiseinterface.result(null);
            }
        });
    }

    /**
     * Code 2 hides the list only when the current mode has no cached data, otherwise it keeps
     * showing the cache; code -1 swaps the list for the permission prompt.
     */
    @Override
    public void showFailCode(int code) {
        MasterLog.g(TAG, "showFailCode=" + code);
        if (code == 2) {
            if (recyclerView != null) {
                if (!hasData()) {
                    setPtrGone();
                    showLoadOrFailView(2);
                } else {
                    setPtrVisible();
                    hideLoadOrFailView();
                    empty_message.setVisibility(View.GONE);
                }
            }
        } else if (code == -1) {
            hideLoadOrFailView();
            setPtrGone();
            npPermission.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Request code 15 is the one passed to every checkAndRequestFragmentPermission call here. A
     * grant loads page 1 of the current mode; a denial keeps the prompt shown and the list hidden.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 15:
                if (PermissionUtils.allGranted(grantResults)) {
                    npPermission.setVisibility(View.GONE);
                    ptrframe.setVisibility(View.VISIBLE);
                    if (OldMZBaseAdapterActivity.currentState == OldMZBaseAdapterActivity.STATE_NEAR) {
                        MasterLog.g(TAG, "onRequestPermissionsResult get nearEmpty data");
                        nearPresenter.getNearRoomList(1, "", idsBean.getSecondTagId(), "", 0, LOAD_DATA_NUM);
                    } else {
                        MasterLog.g(TAG, "onRequestPermissionsResult get hotEmpty data");
                        presenter.getRoomList(1, id, 0, LOAD_DATA_NUM);
                    }
                } else {
                    npPermission.setVisibility(View.VISIBLE);
                    ptrframe.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Wires adapter, decoration, span sizes, scroll paging and item clicks onto the freshly
     * injected RecyclerView; it runs once per created view from onPostCreateView.
     */
    public void setRecyclerView() {
        isCanLoadData = true;
        if (adapter == null) {
            // The adapter starts with no data; lists reach it later through setNewData and
            // addData.
            adapter = new OldMZSecondLevelAdapter(null, game);
        }
        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(new SimpleItemDecoration());
        // The cast needs the layout to give the RecyclerView a GridLayoutManager.
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With no adapter every cell takes a single span.
                if (adapter != null) {
                    int itemType = adapter.getItemViewType(position);
                    // these item types take the full row width
                    return itemType == 2 || itemType == 3 || itemType == 4 || itemType == 7 || itemType == 8 ? 2 : 1;
                }
                return 1;
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Extent plus offset reaching the range means the list is scrolled to its end.
                // Paging also needs at least LOAD_DATA_NUM items, so a short first page never
                // triggers load-more.
                if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange() && adapter != null && adapter.getData().size() >= LOAD_DATA_NUM && isCanLoadData) {
                    if (!NetUtil.isNetworkConnected(getContext())) {
                        ToastUtils.showToast(getResources().getString(R.string.nf_error_disconnected));
                    } else if (null != game) {
                        // Cleared before the request so further scroll events cannot send the same
                        // page twice; the receive callback sets it again.
                        isCanLoadData = false;
                        if (OldMZBaseAdapterActivity.currentState == OldMZBaseAdapterActivity.STATE_NEAR) {
                            MasterLog.g(TAG, "onScrolled =  nearEmpty");
                            if (PermissionUtils.checkAndRequestFragmentPermission(OldMZSecondLevelAllFragment.this, 15)) {
                                nearPresenter.getNearRoomList(2, "", idsBean.getSecondTagId(), "", loadOffset, LOAD_DATA_NUM);
                            }
                        } else if (OldMZBaseAdapterActivity.currentState == OldMZBaseAdapterActivity.STATE_HOT) {
                            MasterLog.g(TAG, "onScrolled =  hotEmpty");
                            presenter.getRoomList(2, id, loadOffset, LOAD_DATA_NUM);
                        }
                    }
                }
            }
        });

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseAdapter adapter, View view, int position) {
                // Type 2 items hold an AdvertiseBean and types 1 and 5 hold a Room; types 3, 4 and
                // 7 only log.
                WrapperModel model = (WrapperModel) adapter.getItem(position);
                if (model.getType() == 2) {
                    AdvertiseBean advertiseBean = (AdvertiseBean) model.getObject();
                    AdvertiseManager.getInstance(getContext()).handleAdClick(getActivity(), advertiseBean);
                } else if (model.getType() == 3) {
                    MasterLog.g(TAG, "Slider clicked ");
                } else if (model.getType() == 4) {
                    MasterLog.g(TAG, "video more clicked");
                } else if (model.getType() == 7) {
                    MasterLog.g(TAG, "game layout more clicked");
                } else if (model.getType() == 1 || model.getType() == 5) {
                    final Room item = (Room) model.getObject();
                    if (item != null) {
                        startPlayerActivity(DataConvert.convertRoomToLiveBean(item));
                        // The position sent is 1-based, and n_type is 1 in hot mode and 2
                        // otherwise. Example: tapping the third cell in nearby mode sends pos 3
                        // and n_type 2.
                        PointManager.getInstance().sendDotWithRid("click_tag_all_room|page_live", DotUtil.buildKeyValueJson("pos", String.valueOf(position + 1), "rid", item.getRoom_id(), "n_type", String.valueOf((OldMZBaseAdapterActivity.currentState == OldMZBaseAdapterActivity.STATE_HOT) ? 1 : 2)));
                    } else {
                        ToastUtils.showToast(getResources().getString(R.string.room_null));
                    }
                }
            }
        });
    }

    /**
     * Kept as a separate method so the player launch goes through one place.
     */
    protected void startPlayerActivity(LiveBean liveBean) {
        liveBean.startPlayActivity(getActivity());
    }

    /**
     * After a successful game download the whole list is redrawn, but only when the adapter holds
     * any type 7 item.
     */
    public void onEventMainThread(DownloadGameRefreashEvent event) {
        if (event.success && adapter != null) {
            if (!DataConvert.filterByType(adapter.getData(), 7).isEmpty()) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Pull-to-refresh resets paging and reloads page 1 of the current mode; in nearby mode it may
     * first ask for the permission.
     */
    @Override
    protected void onRefreshStart(PtrFrameLayout frame) {
        loadOffset = 0;
        isCanLoadData = true;
        if (OldMZBaseAdapterActivity.currentState == OldMZBaseAdapterActivity.STATE_NEAR) {
            MasterLog.g(TAG, "onRefreshStart : nearEmpty");
            if (PermissionUtils.checkAndRequestFragmentPermission(OldMZSecondLevelAllFragment.this, 15)) {
                nearPresenter.getNearRoomList(1, "", idsBean.getSecondTagId(), "", 0, LOAD_DATA_NUM);
            }
        } else {
            MasterLog.g(TAG, "onRefreshStart : hotEmpty");
            presenter.getRoomList(1, id, 0, LOAD_DATA_NUM);
        }
    }

    /**
     * Presenters get the hosting activity as their context, which is null while the fragment is
     * detached.
     */
    @Override
    public Context nfGetContext() {
        return getActivity();
    }

    /**
     * recycleView ItemDecoration
     */
    private class SimpleItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only type 1 cells get offsets; every other item type keeps zero spacing.
            int position = parent.getLayoutManager().getPosition(view);
            int itemViewType = parent.getAdapter().getItemViewType(position);
            if (itemViewType == 1) {
                if (isLeftItem(position)) {
                    // Outer edges get the full space and the inner side half, so two neighbours
                    // together leave the same gap as the margins. Example: with horizontalSpace 10
                    // px, a left card has 10 left and 5 right, its neighbour 5 left and 10 right,
                    // so 10 px separate them.
                    outRect.set(horizontalSpace, verticalSpace, horizontalSpace / 2, 0);
                } else {
                    outRect.set(horizontalSpace / 2, verticalSpace, horizontalSpace, 0);
                }
            }
        }

        /**
         * Takes the index DataConvert.getRoomPosition returns for this item within the adapter
         * data: an even index counts as left, an odd one as right, and with no adapter the item
         * counts as left.
         */
        private boolean isLeftItem(int position) {
            if (adapter != null) {
                WrapperModel model = adapter.getItem(position);
                int roomPositionWithoutOthers = DataConvert.getRoomPosition(model, adapter.getData());
                MasterLog.g(TAG, "position=" + position + " , roomPositionWithoutOthers=" + roomPositionWithoutOthers);
                return roomPositionWithoutOthers % 2 == 0;
            }
            return true;
        }
    }

    /**
     * Same reload as pull-to-refresh, but it only shows a toast when the network is down.
     */
    @OnClick(R.id.retry)
    public void retry() {
        MasterLog.g(TAG, "retry-------------");
        if (!NetUtil.isNetworkConnected(getContext())) {
            ToastUtils.showToast(getResources().getString(R.string.nf_error_disconnected));
        } else {
            loadOffset = 0;
            isCanLoadData = true;
            MasterLog.g(TAG, "retry currentState=" + OldMZBaseAdapterActivity.currentState);
            if (OldMZBaseAdapterActivity.currentState == OldMZBaseAdapterActivity.STATE_NEAR) {
                MasterLog.g(TAG, "retry : nearEmpty");
                if (PermissionUtils.checkAndRequestFragmentPermission(OldMZSecondLevelAllFragment.this, 15)) {
                    nearPresenter.getNearRoomList(1, "", idsBean.getSecondTagId(), "", 0, LOAD_DATA_NUM);
                }
            } else {
                MasterLog.g(TAG, "retry : hotEmpty");
                presenter.getRoomList(1, id, 0, LOAD_DATA_NUM);
            }
        }
    }

}
