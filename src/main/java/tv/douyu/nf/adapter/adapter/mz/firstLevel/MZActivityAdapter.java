/*
 * Feeds a ViewPager from a fixed list of fragments plus an optional list of titles. The page count
 * comes only from the fragment list, and each title is looked up by the same index as its
 * fragment.
 */
package tv.douyu.nf.adapter.adapter.mz.firstLevel;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MZActivityAdapter extends FragmentPagerAdapter {
    private static final String TAG = MZActivityAdapter.class.getSimpleName();

    private List<Fragment> fragments;
    private List<String> titles;

    /**
     * Leaves both lists null, so getCount reports zero pages.
     */
    public MZActivityAdapter(FragmentManager fm) {
        super(fm);
    }

    public MZActivityAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
        // The title list starts empty, so getPageTitle returns null for every page built with this
        // constructor.
        titles = new ArrayList<>();
    }

    public MZActivityAdapter(FragmentManager fm, List<Fragment> fragments, List<String> title) {
        super(fm);
        this.fragments = fragments;
        this.titles = title;
    }


    /**
     * 页面标题
     */
    @Override
    public CharSequence getPageTitle(int position) {
        // Positions past the end of the title list return null, so a title list shorter than the
        // fragment list is allowed.
        if (position < titles.size()) {
            return titles.get(position);
        } else {
            return null;
        }
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        // A null fragment list counts as zero pages rather than failing.
        return fragments == null ? 0 : fragments.size();
    }
}
