/*
 * Hosts two child search fragments, one for live results and one for video results, and switches
 * which one is visible. onCreateView inflates the layout and then calls initFragments, which
 * either finds both children by tag or adds a new pair with the video child hidden. switchTab
 * later hides one child, shows the other and passes the keyword to it, so initFragments must have
 * run first.
 */
package tv.douyu.view.fragment.search;

import air.tv.douyu.king.R;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import tv.douyu.base.SoraFragment;

public class SearchFragment extends SoraFragment {

    LiveSearchFragment liveSearchFragment;
    VideoSearchFragment videoSearchFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = createView(inflater, container, null, R.layout.fragment_search);
        initFragments();
        return v;
    }

    private void initFragments() {
        // Looking the children up by tag first reuses any pair the child fragment manager already
        // holds, so a recreated view does not add a second pair.
        liveSearchFragment = (LiveSearchFragment) getChildFragmentManager().findFragmentByTag("live_search");
        videoSearchFragment = (VideoSearchFragment) getChildFragmentManager().findFragmentByTag("video_search");
        if (liveSearchFragment != null && videoSearchFragment != null) {
            return;
        }
        liveSearchFragment = new LiveSearchFragment();
        videoSearchFragment = new VideoSearchFragment();

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(R.id.live_search_fragment_container, liveSearchFragment, "live_search");
        ft.add(R.id.live_search_fragment_container, videoSearchFragment, "video_search");
        // Only the live child is visible at first.
        ft.hide(videoSearchFragment);
        ft.commit();


    }

    public void switchTab(String keyword, int currentType){

        // A currentType of 1 selects the live child; any other value, such as 0 or 2, selects the
        // video child.
        if (currentType == 1) {
            // 直播搜索
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.hide(videoSearchFragment);
            ft.show(liveSearchFragment);
            ft.commit();

            liveSearchFragment.searchKeyword(keyword);


        } else {
            // 视频搜索
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.hide(liveSearchFragment);
            ft.show(videoSearchFragment);
            ft.commit();

            videoSearchFragment.search(keyword);
        }

    }


}
