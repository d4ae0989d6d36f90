/*
 * Shows the hourly soaring list as a paged list. onViewInflated wires the list, adapter and prompt
 * wrapper, then starts a refresh. A refresh sets offset to 0 and calls getPageName, which requests
 * a page at that offset. Each last-item event adds 20 to offset and requests again, and a failed
 * request steps offset back. handleList marks the last page when fewer than 20 rows return and
 * clears the adapter only when offset is 0, so a refresh replaces the rows while later pages
 * append. Tapping a row sends a click dot and opens the video player for that row's hash id.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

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

/**
 * 小时榜
 */
public class SoaringHourListFragment extends SoraFragment {

    @InjectView(R.id.soaring_hour_list_view)
    PullToRefreshListView mPullToRefreshListView;

    public ListViewPromptMessageWrapper promptWrapper = null;

    public SoaringListAdapter adapter = null;

    /**
     * Start of the next request. Only a reset to 0, +20 and a guarded −20 change it, so it stays a
     * non-negative multiple of 20.
     */
    private int offset;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, null, R.layout.fragment_soaring_hour_list);
    }

    @Override
    protected void onViewInflated() {
        super.onViewInflated();

        // Pull gestures are off, so new pages come from the last-item listener and the prompt
        // wrapper's retry click.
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
                // Row positions count list header views, so those are subtracted first. For
                // example, with one header, tapping position 3 gives realPos 2, which is reported
                // as pos "3".
                int realPos = position - mPullToRefreshListView.getRefreshableView().getHeaderViewsCount();
                SoaringBean bean = adapter.getBean(realPos);
                if (bean != null) {
                    Map<String,String> map = new HashMap<>();
                    map.put("pos",String.valueOf((realPos+1)));
                    map.put("vid", bean.getHashId());
                    map.put("type","1");
                    PointManager.getInstance().sendDotWithRid("click_recom_riselist_more_video|page_riselist",JSON.toJSONString(map));
                    DYVodActivity.startVod(getActivity(), bean.getHashId());
                }
            }
        });

        adapter = new SoaringListAdapter(getContext());

        mPullToRefreshListView.setAdapter(adapter);

        mPullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void a() {
                onPageEnd();
            }
        });

        // The first load runs after the adapter is attached because handleList writes into it.
        onChangeRequested();
    }

    /**
     * 刷新
     */
    private void onChangeRequested() {
        // When offline, no request is made and offset keeps its current value.
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            ToastUtils.showToast(getString(R.string.network_disconnect));
            mPullToRefreshListView.h();
            promptWrapper.showEmptyState();
        } else {
            offset = 0;
            promptWrapper.showLoadingState();
            getPageName();
        }
    }

    private void onPageEnd() {
        offset += 20;
        getPageName();
    }
    /**
     * 获取一页列表
     */
    private void getPageName() {

        // The 20 here matches the step in onPageEnd and the last-page threshold in handleList.
        APIHelper.getInstance().getSoaringList(20, offset, 2, new DefaultListCallback<SoaringBean>() {
            @Override
            public void onComplete() {
                super.onComplete();
                mPullToRefreshListView.h();
            }

            @Override
            public void onSuccess(List<SoaringBean> beanList) {
                super.onSuccess(beanList);
                handleList(beanList);
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // Undoes the +20 from onPageEnd, so the next last-item event asks for the same
                // page again. At 0 there is nothing to undo.
                if (offset > 0) {
                    offset -= 20;
                }
                promptWrapper.showEmptyState();
            }
        });
    }

    /**
     * 处理返回成功的列表
     */
    private void handleList(List<SoaringBean> list) {
        // For example, 20 rows returned keeps paging on, while 13 rows or a null list marks this
        // page as the last one.
        if (list != null && list.size() >= 20) {
            mPullToRefreshListView.setIsLastPage(false);
        } else {
            // 如果返回的数据小于20，那么这一页就是最后一页
            mPullToRefreshListView.setIsLastPage(true);
        }
        if (list != null && list.size() != 0) {
            // Only a refresh, which reset offset to 0, replaces the existing rows. Later pages are
            // appended.
            if(offset == 0){
                adapter.clear();
            }
            adapter.addAll(list);
        } else {
            // An empty or null page leaves the adapter's rows unchanged and switches the prompt
            // wrapper to showContent.
            promptWrapper.showContent();
        }
    }
}
