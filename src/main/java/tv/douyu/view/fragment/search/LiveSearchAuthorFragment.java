/*
 * Lists the authors that match the search keyword, loading them from the search API in pages of 20
 * as the user scrolls. getPageName starts a new query: it resets offset to 0, drops the adapter
 * and replaces authorList, then loadAuthors requests the first page. Reaching the last visible
 * item advances offset and requests the next page. Each request remembers the list it was started
 * for, so only a response for the current list is bound or rolls offset back.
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

import com.evmeto.dot.PointManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.SearchAuthorAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.SearchAuthorBean;
import tv.douyu.model.bean.SearchResultBean;

/**
 * 搜索结果-主播
 */
public class LiveSearchAuthorFragment extends LiveSearchBaseFragment {

    /**
     * Set by LiveSearchAuthorFragment$$ViewInjector.inject from the lv_search_author view.
     */
    @InjectView(R.id.lv_search_author)
    PullToRefreshListView mPullToRefreshListView;

    /**
     * Null until the first non-empty page is bound. After that it is built on authorList and kept
     * when the view is re-created.
     */
    private SearchAuthorAdapter adapter = null;
    /**
     * Authors collected for the current query. A new query replaces the list rather than clearing
     * it, which lets callbacks spot stale requests by identity.
     */
    private List<SearchAuthorBean> authorList;

    @Override
    protected void getPageName() {
        offset = 0;
        onPageEnd();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, null, R.layout.fragment_search_author);
    }

    @Override
    protected void onViewInflated() {
        super.onViewInflated();
        onChangeRequested();
        // a page the pager makes anew shows the list loaded so far
        if (adapter != null) {
            mPullToRefreshListView.setAdapter(adapter);
        }
    }

    private void onPageEnd() {
        adapter = null;
        authorList = new ArrayList<SearchAuthorBean>();
        loadAuthors();
    }
    protected void onChangeRequested() {
        // Pull gestures are off; more pages load only through the last-item listener below.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mPullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // Moves forward one page of 20, and back if that page fails; the step must match
                // the page size passed to search.
                offset += 20;
                loadAuthors();
            }
        });
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!SoraApplication.getInstance().isNetworkConnected()) {
                    ToastUtils.showToast(R.string.network_disconnect);
                    return;
                }
                // List positions include header rows, so those are subtracted. For example, with
                // one header, position 1 becomes author 0 and sends pos "1".
                position = position - mPullToRefreshListView.getRefreshableView().getHeaderViewsCount();
                SearchAuthorBean author = adapter.getAuthor(position);
                Map<String, String> params = new HashMap();
                params.put("kv", getKeyword());
                params.put("pos", String.valueOf(position + 1));
                params.put("sot", String.valueOf(getSortType()));
                params.put("rid", author.getRoomId());
                params.put("is_hit", position < 6 ? "1" : "0");
                params.put("s_classify", "3");
                PointManager.getInstance().sendDotWithRid("click_result_hanchor|page_search", com.alibaba.fastjson.JSON.toJSONString(params));
                author.startPlayActivity(getActivity());
            }
        });
    }

    private void loadAuthors() {
        // The list in effect when the request starts. The callbacks compare it by reference to
        // detect a newer query.
        final List<SearchAuthorBean> requestList = authorList;
        // Asks for 20 items starting at offset. This page size must match the scroll step and the
        // fewer-than-20 last-page test.
        APIHelper.getInstance().search(getContext(), Uri.encode(getKeyword(), "UTF-8"), 4, getSortType(), offset, 20,
                new DefaultCallback<SearchResultBean>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess2(SearchResultBean result) {
                        super.onSuccess2(result);
                        // A null result, or one for an earlier query, is ignored, which leaves the
                        // list and paging state as they were.
                        if(result == null || requestList != authorList)
                            return;
                        bindAuthors(result);
                    }

                    @Override
                    public void onFailure2(String error, String message) {
                        super.onFailure2(error, message);
                        // Only the current query rolls back, and never below 0. For example, a
                        // failed load at offset 40 returns it to 20, so the next scroll retries
                        // that page.
                        if (requestList == authorList && offset > 0) {
                            offset -= 20;
                        }
                    }
                });
    }

    private void bindAuthors(SearchResultBean searchResultBean) {
        if (searchResultBean.getSearchAuthorList() != null && searchResultBean.getSearchAuthorList().size() != 0) {
            // A page of fewer than 20 authors is the last; a full page means more may follow.
            if(searchResultBean.getSearchAuthorList().size() < 20) {
                mPullToRefreshListView.setIsLastPage(true);
            } else {
                mPullToRefreshListView.setIsLastPage(false);
            }
            List<SearchAuthorBean> authorBeen = searchResultBean.getSearchAuthorList();
            // Util.addAll receives the page and authorList, which the adapter is built on.
            Util.addAll(authorBeen, authorList);
            if (adapter == null) {
                adapter = new SearchAuthorAdapter(getActivity(), authorList);
                mPullToRefreshListView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        } else {
            // An empty page after earlier pages marks the end of the list; an empty first page
            // changes nothing.
            if(authorList.size() > 0) {
                mPullToRefreshListView.setIsLastPage(true);
            }
        }
    }

}
