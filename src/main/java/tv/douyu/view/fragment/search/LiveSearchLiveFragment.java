/*
 * Shows the room list of a search reply in a grid and loads further pages as the user scrolls. The
 * parent binds a reply and calls getPageName; loadResult then starts a fresh roomList, and
 * bindRooms puts the first page in it and sets or refreshes the adapter. Reaching the last item
 * advances offset by 20, and loadMore asks for that page with the stored keyword and sort, feeding
 * the reply back through bindRooms. A captured list reference drops replies that arrive after a
 * newer result has replaced roomList.
 */
package tv.douyu.view.fragment.search;

import air.tv.douyu.king.R;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.PointManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.SearchAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.SearchResultBean;
import tv.douyu.model.bean.SearchRoomBean;
import tv.douyu.view.view.HeaderGridView;

public class LiveSearchLiveFragment extends LiveSearchBaseFragment {
    @InjectView(R.id.gridview_result)
    HeaderGridView mHeaderGridView;
    /**
     * A null adapter makes the next bindRooms create a new adapter and set it on the grid.
     */
    private SearchAdapter roomAdapter = null;
    /**
     * Replaced by a new list on each loadResult, so its identity marks which result a load-more
     * request belongs to.
     */
    private List<SearchRoomBean> roomList = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, null, R.layout.fragment_live_search_live);
    }

    @Override
    protected void onViewInflated() {
        super.onViewInflated();
        initListeners();
        // Binding at inflation time covers a fragment whose view is created after the parent
        // already supplied a result; the new grid has no adapter yet.
        roomAdapter = null;
        // Does nothing when no result has been bound yet.
        loadResult();
    }

    protected void initListeners() {
        mHeaderGridView.setOnLastItemVisibleListener(new HeaderGridView.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Offset advances before the request and steps back if the load-more fails, so
                // the next trigger asks for that page again.
                offset = offset + 20;
                loadMore();
            }
        });
        mHeaderGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!SoraApplication.getInstance().isNetworkConnected()) {
                    ToastUtils.showToast(R.string.network_disconnect);
                } else {
                    if (roomAdapter != null && position > -1 && roomAdapter.getItem(position) != null) {
                        Map<String, String> props = new HashMap<>();
                        props.put("kv", getKeyword());
                        props.put("pos", String.valueOf(position + 1));
                        props.put("sot", String.valueOf(getSortType()));
                        props.put("rid", roomAdapter.getItem(position).getRoomId());
                        // Marks taps on the first six rooms: position 5 sends pos "6" and is_hit
                        // "1", position 6 sends pos "7" and "0".
                        props.put("is_hit", position < 6 ? "1" : "0");
                        props.put("s_classify", "2");
                        PointManager.getInstance().sendDotWithRid("click_result_room|page_search", JSON.toJSONString(props));
                        roomAdapter.getItem(position).startPlayActivity(getActivity());
                    }
                }
            }
        });
    }

    protected void loadResult() {
        SearchResultBean data = getSearchResult();
        if (data != null) {
            roomList = new ArrayList<>();
            bindRooms(data);
        }
    }

    @Override
    protected void getPageName() {
        // Clears the adapter and paging so that a newly bound result starts at offset 0 on a fresh
        // adapter.
        roomAdapter = null;
        offset = 0;
        // a result that comes before the page's view is bound by onViewInflated
        if (mHeaderGridView != null) {
            loadResult();
        }
    }

    /**
     * An empty room page marks the last page when rooms are already listed; with nothing listed it
     * sets an empty adapter only if there are no recommendations either, and otherwise leaves the
     * grid alone. A non-empty page under 20 rooms also marks the end: 13 rooms means no more,
     * while exactly 20 lets scrolling load another page.
     */
    private void bindRooms(SearchResultBean data) {
        if (data.getSearchRoomList() == null || data.getSearchRoomList().size() == 0) {
            if (roomList.size() > 0) {
                mHeaderGridView.setIsLastPage(true);
            } else if (data.getSearchRecoList() == null || data.getSearchRecoList().size() == 0) {
                roomAdapter = new SearchAdapter(roomList);
                mHeaderGridView.setAdapter(roomAdapter);
            }
        } else {
            if (data.getSearchRoomList().size() < 20) {
                mHeaderGridView.setIsLastPage(true);
            } else {
                mHeaderGridView.setIsLastPage(false);
            }
            Util.copyList(data.getSearchRoomList(), roomList);
            if (roomAdapter == null) {
                roomAdapter = new SearchAdapter(roomList);
                mHeaderGridView.setAdapter(roomAdapter);
            } else {
                roomAdapter.notifyDataSetChanged();
            }
        }
    }

    private void loadMore() {
        // Captures the list current at request time, to be compared when the reply comes.
        final List<SearchRoomBean> requestList = roomList;
        APIHelper.getInstance().searchResults(getContext(), Uri.encode(getKeyword(), "UTF-8"), 2,
                getSortType(), offset, 20,
                new DefaultCallback<SearchResultBean>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess2(SearchResultBean data) {
                        super.onSuccess2(data);
                        // A reply is dropped when loadResult has since replaced roomList, so a
                        // newer result never gets an older page added to it.
                        if (data == null || requestList != roomList) {
                            return;
                        }
                        bindRooms(data);
                    }

                    @Override
                    public void onFailure2(String code, String msg) {
                        super.onFailure2(code, msg);
                        // Steps offset back only for the list still shown, so the next last-item
                        // trigger asks for the same page again.
                        if (requestList == roomList) {
                            offset -= 20;
                        }
                    }
                });
    }
}
