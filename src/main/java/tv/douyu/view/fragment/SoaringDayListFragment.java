/*
 * Loads a paged list twenty items at a time and opens a video when a row is tapped. onViewInflated
 * sets up the list, prompt wrapper and adapter, then calls onChangeRequested for the first page;
 * reaching the last visible row calls onPageEnd for the next. Both go through getPageName, and
 * handleResult reads the shared offset to decide whether to replace or append rows.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.PointManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.base.SoraApplication;
import tv.douyu.base.SoraFragment;
import tv.douyu.control.adapter.SoaringListAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.SoaringBean;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;
import tv.douyu.vod.DYVodActivity;

public class SoaringDayListFragment extends SoraFragment {

    public ListViewPromptMessageWrapper promptWrapper = null;

    @InjectView(R.id.soaring_day_list_view)
    PullToRefreshListView mPullToRefreshListView;

    public SoaringListAdapter adapter = null;

    /**
     * Start of the page being requested: 0 for the first page, then 20, 40 and so on.
     */
    private int offset;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, null, R.layout.fragment_soaring_day_list);
    }

    @Override
    protected void onViewInflated() {
        super.onViewInflated();
        // Pull gestures are off, so loads come only from the initial call, the prompt's retry
        // click and scrolling to the end.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        promptWrapper = new ListViewPromptMessageWrapper(getActivity(), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onChangeRequested();
            }
        }, mPullToRefreshListView.getRefreshableView());
        mPullToRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows count in the list position, so they are subtracted before indexing
                // the adapter; a null bean opens nothing.
                position = position - mPullToRefreshListView.getRefreshableView().getHeaderViewsCount();
                SoaringBean bean = adapter.getBean(position);
                if (bean != null) {
                    Map<String, String> extend = new HashMap<>();
                    extend.put("pos", String.valueOf(position + 1));
                    extend.put("vid", bean.getHashId());
                    extend.put("type", "2");
                    PointManager.getInstance().sendDotWithRid("click_recom_riselist_more_video|page_riselist", JSON.toJSONString
                            (extend));
                    DYVodActivity.startVod(getActivity(), bean.getHashId());
                }
            }
        });
        adapter = new SoaringListAdapter(getContext());
        mPullToRefreshListView.setAdapter(adapter);
        mPullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                onPageEnd();
            }
        });
        onChangeRequested();
    }

    /**
     * Offline, it shows a toast and the empty state and stops; online, it resets offset to 0 so
     * the reply replaces all rows.
     */
    private void onChangeRequested() {
        if (!(SoraApplication.getInstance().isNetworkConnected())) {
            ToastUtils.showToast(getString(R.string.network_disconnect));
            mPullToRefreshListView.onRefreshComplete();
            promptWrapper.showEmptyState();
            return;
        }
        offset = 0;
        promptWrapper.showLoadingState();
        getPageName();
    }

    private void onPageEnd() {
        // Advances by the page size before the request is made; a failed request steps it back.
        offset += 20;
        getPageName();
    }

    private void getPageName() {
        APIHelper.getInstance().requestSoaringList(20, offset, 1, new DefaultListCallback<SoaringBean>() {
            @Override
            public void onComplete() {
                super.onComplete();
                mPullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void onSuccess(List<SoaringBean> list) {
                super.onSuccess(list);
                handleResult(list);
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // Example: a failed page at 60 leaves offset at 40, so the next scroll to the end
                // asks for 60 again; offset 0 is never made negative.
                if (offset > 0) {
                    offset -= 20;
                }
                promptWrapper.showEmptyState();
            }
        });
    }

    private void handleResult(List<SoaringBean> list) {
        // A short page marks the end: 20 items leaves more to load, while 7, none or null marks
        // the last page.
        if (list == null || list.size() < 20) {
            mPullToRefreshListView.setIsLastPage(true);
        } else {
            mPullToRefreshListView.setIsLastPage(false);
        }
        if (list == null || list.size() == 0) {
            promptWrapper.showContent();
        } else {
            // Offset 0 means a fresh load, so old rows are cleared first; later pages append, so
            // the page at offset 40 becomes rows 41 to 60.
            if (offset == 0) {
                adapter.clear();
            }
            adapter.addAll(list);
            mPullToRefreshListView.onRefreshComplete();
        }
    }
}
