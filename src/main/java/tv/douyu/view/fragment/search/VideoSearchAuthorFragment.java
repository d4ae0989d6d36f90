/*
 * Author tab of video search: onCreateView inflates a list layout and turns off pull-to-refresh on
 * it. onChangeRequested does nothing, so this class neither loads nor shows results.
 */
package tv.douyu.view.fragment.search;

import air.tv.douyu.king.R;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class VideoSearchAuthorFragment extends VideoSearchBaseFragment {
    @InjectView(R.id.lv_search_author) PullToRefreshListView mPullToRefreshListView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = createView(inflater, container, null, R.layout.fragment_search_author);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        return v;
    }

    /**
     * Left empty, so a change request leaves this tab as it is.
     */
    @Override
    protected void onChangeRequested() {

    }
}
