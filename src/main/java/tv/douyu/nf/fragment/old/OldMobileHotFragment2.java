/*
 * Shows a grid of live rooms that is filled page by page through a presenter, backed by one of two
 * repositories chosen from the fragment arguments. onAttach reads the flag and game, picks the
 * repository and binds this view. The first page, from offset zero, is requested on first
 * visibility with no data, on pull-to-refresh or on retry, and scrolling to the bottom requests
 * the next page of 20 from the running offset. Results return through onReceiveRoomList: a first
 * page waits for an advertisement fetch, gets ads inserted and replaces the adapter data, while a
 * later page is appended.
 */
package tv.douyu.nf.fragment.old;

import air.tv.douyu.king.R;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;
import com.evmeto.dputils.NetUtils.NetUtil;
import com.orhanobut.logger.MasterLog;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.model.bean.GameBean;
import tv.douyu.nf.Contract.old.OldMZFaceScoreContract;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.adapter.MobileHotRecyclerAdapter;
import tv.douyu.nf.adapter.listener.OnItemClickListener;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.core.repository.ConstantType;
import tv.douyu.nf.core.repository.old.MZFaceScoreGameRepository;
import tv.douyu.nf.core.repository.old.MZFaceScoreMoreRepository;
import tv.douyu.nf.fragment.LiveAllFragment;
import tv.douyu.nf.fragment.PullRefreshFragment;
import tv.douyu.nf.presenter.old.OldMZFaceScorePresenter;
import tv.douyu.nf.utils.DataConvert;
import tv.douyu.view.helper.NiftyNotification;

public class OldMobileHotFragment2 extends PullRefreshFragment implements OldMZFaceScoreContract.View {

    private static final String TAG = OldMobileHotFragment2.class.getSimpleName();
    /**
     * Page size for every request, and also the threshold: paging by scroll starts only once the
     * adapter holds at least this many entries.
     */
    private static final int LOAD_DATA_NUM = 20;
    private static final int AD_POSITION = 6;

    @InjectView(R.id.recycler_mobile_hot)
    RecyclerView recyclerView;
    @InjectView(R.id.empty_message)
    TextView empty_message;

    /**
     * Selects the game repository when true and the "more" repository otherwise; tagId is only
     * filled in the game case with a non-null gameBean, and otherwise reaches the presenter as
     * null.
     */
    private boolean isFaceScoreGame;
    private String tagId;
    private GameBean gameBean;

    /**
     * Start position for the next page, counting only room entries (type 1), so inserted ads do
     * not shift it.
     */
    private int offset;
    private int horizontalSpace;
    private int verticalSpace;
    private boolean hasAd;
    private MobileHotRecyclerAdapter mAdapter;

    /**
     * Created once per fragment instance; the null checks in onAttach keep them across later
     * attachments.
     */
    private MZFaceScoreGameRepository faceGameRepository;
    private MZFaceScoreMoreRepository faceMoreRepository;

    private OldMZFaceScorePresenter presenter = new OldMZFaceScorePresenter();

    /***
     * 是否允许集合到最底部，加载数据
     */
    private boolean isCanLoadData = true;

    /**
     * The argument keys here must match the ones read back in onAttach.
     */
    public static OldMobileHotFragment2 newInstance(boolean isFaceScorGame, GameBean gameBean) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFaceScorGame", isFaceScorGame);
        bundle.putSerializable("gameBean", gameBean);
        OldMobileHotFragment2 f = new OldMobileHotFragment2();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        MasterLog.g(TAG, "onAttach~~~");
        // With no arguments the flag stays false and gameBean null, so the "more" repository is
        // used with a null tagId.
        if (getArguments() != null) {
            isFaceScoreGame = getArguments().getBoolean("isFaceScorGame");
            gameBean = (GameBean) getArguments().getSerializable("gameBean");
        }
        if (faceMoreRepository == null) {
            faceMoreRepository = new MZFaceScoreMoreRepository(context);
        }
        if (faceGameRepository == null) {
            faceGameRepository = new MZFaceScoreGameRepository(context);
        }

        if (isFaceScoreGame) {
            if (null != gameBean) {
                tagId = gameBean.getTag_id();
            }
            MasterLog.g(TAG, "OldMobileHotFragment2 Game :  isFaceScoreGame=" + isFaceScoreGame + " , tagId=" + tagId);
            presenter.bindRepository(faceGameRepository);

        } else {
            MasterLog.g(TAG, "OldMobileHotFragment2 More :  isFaceScoreGame=" + isFaceScoreGame + " , tagId=" + tagId);
            presenter.bindRepository(faceMoreRepository);
        }

        // Both repository and view are bound here, before any getRooms call, which only comes
        // later from onLazyVisible, refresh or scrolling.
        presenter.bindView(this);
    }

    @Override
    public Context nfGetContext() {
        return getContext();
    }

    @Override
    public boolean hasData() {
        // Also false after onDestroyView, because mAdapter is then null.
        return mAdapter != null && !mAdapter.getData().isEmpty();
    }

    @Override
    protected void onRefreshStart(PtrFrameLayout frame) {
        refresh();
    }

    @Override
    protected int bindFragmentLayoutId() {
        return R.layout.nf_fragment_mobile_hot;
    }

    @Override
    protected void onPostCreateView() {
        super.onPostCreateView();
        // getDimension returns pixels, truncated here to an int.
        verticalSpace =(int) getResources().getDimension(R.dimen.nf_dp_5);
        horizontalSpace = (int)getResources().getDimension(R.dimen.nf_dp_5);

        setRecyclerView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Callbacks that can still arrive after the view is gone (ad result, span lookup, scroll)
        // check mAdapter for null and skip their work.
        mAdapter = null;
    }

    @Override
    protected void onLazyVisible(boolean isFirstVisible) {
        super.onLazyVisible(isFirstVisible);
        // Loads only on the first visibility and only when nothing is shown yet; later visibility
        // changes do not reload.
        if (isFirstVisible && !hasData()) {
            getFirstRoom();
        }
    }

    private void setRecyclerView() {
        mAdapter = new MobileHotRecyclerAdapter(null, gameBean);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addItemDecoration(new SimpleItemDecoration());
        // The cast expects the layout to give the list a GridLayoutManager; any other manager
        // throws here.
        GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
        manager.setSpanSizeLookup((new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (mAdapter != null) {
                    // these item types take the full row
                    switch (mAdapter.getItemViewType(position)) {
                        case 2:
                        case 3:
                        case 4:
                        case 8:
                            return 2;
                        default:
                            return 1;
                    }
                }
                return 1;
            }
        }));
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseAdapter baseAdapter, View view, int position) {
                // When offline, a notification is shown and the item is not opened.
                if (!((SoraApplication) getActivity().getApplication()).isNetworkConnected()) {
                    NiftyNotification.getInstance().show(getActivity(), getString(R.string.network_disconnect), R.id
                            .notify_live, null);
                } else {
                    // Type 2 is an advertisement, types 3 and 4 only log, and every other type is
                    // cast to Room, so a new item type must get its own branch here.
                    WrapperModel entity = (WrapperModel) baseAdapter.getItem(position);
                    if (entity.getType() == 2) {
                        AdvertiseBean advertiseBean = (AdvertiseBean) entity.getObject();
                        AdvertiseManager.getInstance(getContext()).openAdvertise(getActivity(), advertiseBean);
                    } else if (entity.getType() == 3) {
                        MasterLog.g(TAG, "Slider clicked ");
                    } else if (entity.getType() == 4) {
                        MasterLog.g(TAG, "video more clicked");
                    } else {
                        Room room = (Room) entity.getObject();
                        // Starts playback, then sends a click dot carrying the position and room
                        // id.
                        DataConvert.convertRoomToLiveBean(room).startPlayActivity(getActivity());
                        PointManager.getInstance().sendDotWithRid("click_yule_tag_all_room|page_yule_live", DotUtil
                                .buildPosRidJson(position, room.getRoom_id()));
                    }

                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Visible extent plus scroll offset reaches the full range only at the bottom;
                // e.g. range 3000 with extent 1000 and offset 2000 gives 3000 and triggers.
                int totalItemCount = recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset();
                if (totalItemCount >= recyclerView.computeVerticalScrollRange()
                        && mAdapter != null && mAdapter.getData().size() >= LOAD_DATA_NUM && isCanLoadData) {
                    if (!NetUtil.isConnected(getContext())) {
                        ToastUtils.showToast(getResources().getString(R.string.nf_error_disconnected));
                    } else {
                        // The flag is cleared before the request so further scroll callbacks at
                        // the bottom do not request the same page again; onReceiveRoomList or
                        // refresh sets it back.
                        isCanLoadData = false;
                        getMoreRoom();
                    }
                }

            }
        });
    }

    private void setPtrGone() {
        if (ptrframe != null)
            ptrframe.setVisibility(View.GONE);
        if (recyclerView != null)
            recyclerView.setVisibility(View.GONE);
    }

    /**
     * Resets the paging flag as well, so paging can resume after the new first page.
     */
    private void refresh() {
        offset = 0;
        getFirstRoom();
        isCanLoadData = true;
    }

    @OnClick(R.id.retry)
    public void retry() {
        if (!NetUtil.isConnected(getContext())) {
            ToastUtils.showToast(getResources().getString(R.string.nf_error_disconnected));
        } else {
            refresh();
        }
    }

    @Override
    public void onReceiveRoomList(int pullWay, final List<WrapperModel> datas) {

        // The frame is shown again and the refresh indicator stopped whatever the result.
        if (ptrframe != null) {
            ptrframe.setVisibility(View.VISIBLE);
            ptrframe.refreshComplete();
        }
        // An empty first page shows state 2 of the load view with the no-data text and hides the
        // list, returning before isCanLoadData is set back.
        if (offset == 0 && (datas == null || datas.size() == 0)) {
            showLoadOrFailView(2);

            empty_message.setText(getResources().getString(R.string.nf_live_no_data));
            setPtrGone();
            return;
        }

        if (datas != null && datas.size() > 0) {
            // pullWay 1 comes from getFirstRoom and 2 from getMoreRoom.
            if (pullWay == 1) {
                // The rooms reach the adapter only inside this callback, which runs on ad success
                // and on failure (with null), so a first page always waits for the ad request.
                loadNewFrameAdvertise(new LiveAllFragment.Advertiseinterface() {
                    @Override
                    public void result(List<AdvertiseBean> list) {
                        if (list != null) {
                            // For the i-th ad an index is looked up with AD_POSITIONS[i]; only a
                            // positive index is used, so no ad goes to the head, and each
                            // insertion shifts the list the later lookups search.
                            for (int i = 0; i < (Math.min(list.size(), ConstantType.AD_POSITIONS.length)); i++) {

                                int realADPosition = DataConvert.indexOfNthOfType(datas, ConstantType.AD_POSITIONS[i], 1);
                                MasterLog.g(TAG, "realADPosition=" + realADPosition);
                                if (realADPosition > 0) {
                                    // Type 2 wrappers match the advertisement branch of the click
                                    // listener.
                                    datas.add(realADPosition, new WrapperModel(2, list.get(i)));
                                }
                            }
                        }

                        if (mAdapter != null) {
                            mAdapter.setData(datas);
                            // Recounted from room entries only; e.g. 20 rooms plus 2 inserted ads
                            // give offset 20.
                            offset = DataConvert.countOfType(datas, 1);
                        }
                    }
                });
            } else if (pullWay == 2 && mAdapter != null) {
                mAdapter.addData(datas);
                // e.g. offset 20 plus a page of 20 rooms becomes 40.
                offset += DataConvert.countOfType(datas, 1);
            }
        } else {
            // An empty next page changes nothing here but still re-enables paging below.
            if (pullWay == 1) {
                setPtrGone();
                showLoadOrFailView(2);
            }
        }

        if (ptrframe != null)
            ptrframe.refreshComplete();

        // Set without waiting for the ad callback, which may arrive later for a first page.
        isCanLoadData = true;
    }

    private void getFirstRoom() {
        MasterLog.g(TAG, "getFirstRoom:-------");
        offset = 0;
        presenter.getRooms(1, tagId, offset, LOAD_DATA_NUM);
    }

    public void getMoreRoom() {
        MasterLog.g(TAG, "getMoreRoom:-------");
        // Uses the running offset, so it must only follow a first page that has set it.
        presenter.getRooms(2, tagId, offset, LOAD_DATA_NUM);
    }

    public void loadNewFrameAdvertise(final LiveAllFragment.Advertiseinterface advertiseinterface) {
        AdvertiseManager.getInstance(SoraApplication.getInstance()).loadAdvertises(SoraApplication.getInstance(),
                new String[]{AdvertiseBean.Position.Mobile.getValue()}, "0", new AdvertiseManager.AdUICallBack() {
                    @Override
                    public void updateSuccess(List<AdvertiseBean> AdvertiseBeans) {
                        advertiseinterface.result(AdvertiseBeans);
                        AdvertiseManager.getInstance(SoraApplication.getInstance()).onAdvertisesLoaded(SoraApplication.getInstance(), AdvertiseBeans, "0");

                    }

                    @Override
                    public void updateFail(String code, String error) {
                        advertiseinterface.result(null);
                    }
                });
    }

    /**
     * Only room items (type 1) get offsets: full horizontalSpace on the outer edge and half on the
     * inner one, so e.g. with 10 a left item gets 10/5 and a right item 5/10, leaving a 10 gap
     * between columns; other types get none.
     */
    private class SimpleItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getLayoutManager().getPosition(view);
            int itemViewType = parent.getAdapter().getItemViewType(position);
            switch (itemViewType) {
                case 1:
                    if (isLeftItem(position)) {
                        outRect.set(horizontalSpace, verticalSpace, horizontalSpace / 2, 0);
                    } else {
                        outRect.set(horizontalSpace / 2, verticalSpace, horizontalSpace, 0);
                    }
                    break;
            }
        }

        /**
         * @param position
         * @return 是否为GridLayoutManager中左侧的Item
         */
        private boolean isLeftItem(int position) {
            boolean isLeft = true;
            if (mAdapter != null) {
                // Uses the number of section items before this entry instead of the adapter
                // position, so ads and other entries between rooms do not flip the column parity;
                // an even count means the left column.
                int roomPositionWithoutOthers = DataConvert.countSectionItemsBefore(mAdapter.getItem
                        (position), mAdapter.getData());

                MasterLog.g(TAG, "position=" + position + " , roomPositionWithoutOthers=" + roomPositionWithoutOthers);

                isLeft = (roomPositionWithoutOthers % 2) == 0 ? true : false;
            }

            return isLeft;

        }
    }
}
