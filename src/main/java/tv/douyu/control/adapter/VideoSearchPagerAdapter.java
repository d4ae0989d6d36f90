/*
 * Serves search-result fragments to a ViewPager from a list that can be changed at runtime.
 * Callers add, remove or clear fragments, and each change calls notifyDataSetChanged.
 * FragmentPagerAdapter calls getItem only for positions whose fragment it has not already created.
 * With the inherited getItemPosition, pages it already holds are not moved or removed on notify.
 */
package tv.douyu.control.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.view.fragment.search.VideoSearchBaseFragment;

public class VideoSearchPagerAdapter extends FragmentPagerAdapter {

    private List<VideoSearchBaseFragment> fragments;

    public VideoSearchPagerAdapter(FragmentManager fm) {
        super(fm);
        // Starts with an empty list, so add, remove and clear are usable right away.
        fragments = new ArrayList<>();
    }

    public VideoSearchPagerAdapter(FragmentManager fm, List<VideoSearchBaseFragment> fragments) {
        super(fm);
        // The given list is stored by reference and shared with the caller, and it must be
        // non-null for add, remove and clear.
        this.fragments = fragments;
    }


    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return fragments == null ? 0 : fragments.size();
    }

    public void addFragment(VideoSearchBaseFragment fragment) {

        // Duplicates are detected with equals and skipped, but the pager is notified either way.
        if (!fragments.contains(fragment)) {
            fragments.add(fragment);
        }

        this.notifyDataSetChanged();

    }

    /**
     * Removing a fragment that isn't in the list changes nothing but still notifies.
     */
    public void removeFragment(VideoSearchBaseFragment fragment) {
        if (fragments.contains(fragment)) {
            fragments.remove(fragment);
        }

        this.notifyDataSetChanged();
    }

    public void clearFragments() {
        fragments.clear();
        this.notifyDataSetChanged();
    }

}
