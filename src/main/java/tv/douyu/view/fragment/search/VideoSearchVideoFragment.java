/*
 * Fragment that inflates the fragment_video_search_all layout and binds its grid field.
 */
package tv.douyu.view.fragment.search;

import air.tv.douyu.king.R;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;

import tv.douyu.view.view.HeaderGridView;

public class VideoSearchVideoFragment extends VideoSearchBaseFragment {

    @InjectView(R.id.gridview_result)
    HeaderGridView mHeaderGridView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is returned directly and no further setup runs here.
        View contentView = createView(inflater, container, null, R.layout.fragment_video_search_all);
        return contentView;
    }

    /**
     * With an empty body, a change request does nothing here, and this class gives the grid no
     * listeners or adapter.
     */
    @Override
    protected void onChangeRequested() {

    }
}
