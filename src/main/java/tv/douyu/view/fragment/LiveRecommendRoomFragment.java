/*
 * Shows a paged grid of rooms from the cid2 category of the room held in roomInfo, and switches
 * the PlayerActivity host to a tapped room. The room info arrives through an UpdateRoomInfoEvent,
 * which stores roomInfo and sets pendingUpdate. The list is then reloaded on lazy load, or when
 * the fragment becomes visible with an update pending. Every request goes through loadRooms. It
 * asks for PAGE_SIZE rooms starting at the current list size, and the loading flag stops a second
 * request until onComplete clears it. Nothing is fetched while roomInfo is null.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.InjectView;

import com.evmeto.dot.PointManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.RecomRoomGridAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.RoomBean2;
import tv.douyu.model.bean.RoomInfoBean;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.eventbus.UpdateRoomInfoEvent;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;

public class LiveRecommendRoomFragment extends BaseLazyFragment {


    @InjectView(R.id.live_gv)
    PullToRefreshGridView mPullRefreshGridView;

    private static final String TAG = "LiveRecommendRoomFragment";//无用TAG
    /**
     * This is the page length for each request. The offset is the list size, so successive pages
     * start at 0, 20, 40 and so on.
     */
    private static final int PAGE_SIZE = 20;
    protected RecomRoomGridAdapter adapter;
    //房间列表
    private List<RoomBean2> roomList = new ArrayList<>();
    /**
     * The cid2 of this room selects the list, and its id marks the entry that a tap will not
     * switch to. It stays null until the first UpdateRoomInfoEvent, and every load is skipped
     * while it is null.
     */
    private RoomInfoBean roomInfo;
    /**
     * True from the start of a request until onComplete. It keeps loadRooms from starting
     * overlapping requests.
     */
    private boolean loading;
    /**
     * Set when new room info arrives and cleared by refreshRooms. A fragment that becomes visible
     * again therefore reloads only once per update.
     */
    private boolean pendingUpdate;
    protected ListViewPromptMessageWrapper promptWrapper;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Registration spans onCreate to onDestroy, so events that arrive while the view is not
        // shown still update roomInfo.
        EventBus.getDefault().register(this);//EventBus 订阅
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, null, R.layout.fragment_live_recommend_in_room);
    }

    @Override
    protected void onViewInflated() {
        // The prompt's click listener runs refreshRooms, which restarts from offset 0.
        promptWrapper = new ListViewPromptMessageWrapper(getActivity(), new View.OnClickListener() {
            public void onClick(View v) {
                LiveRecommendRoomFragment.this.refreshRooms();
            }
        }, mPullRefreshGridView.getRefreshableView());
        mPullRefreshGridView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            // The next page is loaded only when the app config enables automatic list loading.
            // Otherwise nothing is fetched here.
            public void a() {
                if (Config.getInstance(LiveRecommendRoomFragment.this.getActivity()).isAutoListLoading()) {
                    LiveRecommendRoomFragment.this.loadRooms();
                }

            }
        });
        mPullRefreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);
        // The adapter is given the same roomList instance. Clearing or appending to the list,
        // followed by notifyDataSetChanged, updates the grid.
        adapter = new RecomRoomGridAdapter(getActivity(), roomList);
        mPullRefreshGridView.setAdapter(adapter);
        mPullRefreshGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                RoomBean2 item = adapter.getItem(position);
                // The click dot goes out before the network and same-room checks, so it is sent
                // even when no switch happens.
                sendRoomClickDot(item, position);
                // Offline taps and taps on the room already held in roomInfo only show a toast. A
                // switch happens only when the host activity is a PlayerActivity.
                if (!SoraApplication.getInstance().isNetworkConnected()) {
                    ToastUtils.showToast(R.string.network_disconnect);
                } else if (TextUtils.equals(item.getRoomId(), roomInfo.getRoomId())) {
                    ToastUtils.showToast("您已进入该房间!");
                } else {
                    if (getActivity() instanceof PlayerActivity) {
                        ((PlayerActivity) getActivity()).switchRoom(item.getIsVertical(), item.getRoomId(),
                                item.getVerticalSrc());
                    }
                }

            }
        });
    }

    private void sendRoomClickDot(RoomBean2 item, int position) {
        HashMap<String,String>map=new HashMap<String, String>();
        map.put("rid",item.getRoomId());
        map.put("tid",item.getCid2());
        // The position here is the raw 0-based adapter index, unlike the recommend fragment, which
        // adds 1.
        map.put("pos",String.valueOf(position));

        PointManager.getInstance().sendDotWithRid("click_hlive_guessl_room|page_studio_l", DotUtil.mapToJson(map));
    }


    /**
     * EventBus calls this on the main thread. It only records state, and the reload waits for
     * onVisible or onLazyLoad.
     */
    public void onEventMainThread(UpdateRoomInfoEvent event) {
        //更新数据
        pendingUpdate = true;
        roomInfo = event.getRoomInfo();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Reloads only when an update has arrived since the last refresh.
        if (roomInfo != null && pendingUpdate) {
            refreshRooms();
        }
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        if (roomInfo != null) {
            refreshRooms();
        }
    }

    private void refreshRooms() {
        // Clearing first makes the request offset 0, so the first page replaces the old data.
        // pendingUpdate is reset after the call, whether or not loadRooms started a request.
        roomList.clear();
        promptWrapper.showLoadingState();
        loadRooms();
        pendingUpdate = false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        // Both pull directions clear the list and reload from offset 0.
        roomList.clear();
        loadRooms();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        super.onPullUpToRefresh(refreshView);
        roomList.clear();
        loadRooms();
    }

    private void loadRooms() {
        // Skipped when no room info is known or a request is running. The offset is
        // roomList.size(): with 40 rooms held, it asks for 20 starting at 40.
        if (roomInfo != null && !loading) {
            loading = true;
            APIHelper.getInstance().requestRoomList(roomInfo.getCid2(), roomList.size(), PAGE_SIZE,new DefaultListCallback<RoomBean2>() {

                @Override
                public void onStart() {

                }

                @Override
                public void onComplete() {
                    // The guard is cleared only here, so the next load can start once this
                    // callback completes.
                    loading = false;
                }

                @Override
                public void onSuccess(List<RoomBean2> data) {
                    // New rooms are appended. The empty message shows only if the list is still
                    // empty after appending.
                    Util.appendTo(data, roomList);
                    adapter.notifyDataSetChanged();
                    if (roomList.size() <= 0) {
                        promptWrapper.showEmptyMessage(getString(R.string.no_data));
                    }
                    mPullRefreshGridView.h();
                }

                @Override
                public void onFailure(String code, String msg) {
                    // On failure the empty state is shown, whatever rooms are already in the list.
                    mPullRefreshGridView.h();
                    promptWrapper.showEmptyState();
                }
            });
        }
    }

}
