/*
 * Shows the video results held by VideoSearchBaseFragment in a header grid. onCreateView and
 * onChangeRequested both call loadResults. When getResult returns a result, loadResults starts a
 * new videoList and hands the result to showResults. showResults marks whether this is the last
 * page, fills the list, and then creates or refreshes the adapter. A result must be set with
 * setResult before the view is created or a change is requested, because nothing here fetches one.
 */
package tv.douyu.view.fragment.search;

import air.tv.douyu.king.R;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.adapter.VideoSearchAdapter;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.SearchVideoBean;
import tv.douyu.model.bean.VideoSearchResultBean;
import tv.douyu.view.view.HeaderGridView;

public class VideoSearchAllFragment extends VideoSearchBaseFragment {

    @InjectView(R.id.gridview_result)    HeaderGridView mHeaderGridView;

    private VideoSearchAdapter adapter = null;
    /**
     * Replaced on each loadResults that finds a result, before showResults fills it.
     */
    private List<SearchVideoBean> videoList = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = createView(inflater, container, null, R.layout.fragment_video_search_all);

        loadResults();

        return v;
    }

    @Override
    protected void onChangeRequested() {
        // Cleared so loadResults builds a new list and a new adapter for it.
        videoList = null;
        adapter = null;

        loadResults();
    }

    //展示已设置的视频搜索结果
    private void loadResults() {

            VideoSearchResultBean result = getResult();
            if (result != null) {
                // A new list is made here; after a change request the adapter is rebuilt too,
                // so the grid is given these items.
                videoList = new ArrayList<>();
                showResults(result);
            }
    }

    private void showResults(VideoSearchResultBean result) {

            // A null or empty result list changes nothing, so the grid keeps what it showed
            // before.
            if (result.getSearchVideoBeenList() != null && result.getSearchVideoBeenList().size() != 0) {
                // 不足20条视为最后一页
                if (result.getSearchVideoBeenList().size() < 20) {
                    mHeaderGridView.setIsLastPage(true);
                } else {
                    mHeaderGridView.setIsLastPage(false);
                }

                // The result items and the new videoList are both passed to Util.copyList, and the
                // adapter below is then built on or refreshed for videoList.
                Util.copyList(result.getSearchVideoBeenList(), videoList);
                // adapter is null on the first load and after onChangeRequested, so a new adapter
                // is bound to the new list; otherwise the existing adapter is only notified.
                if (adapter == null) {
                    adapter = new VideoSearchAdapter(videoList);
                    mHeaderGridView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }

    }

}
