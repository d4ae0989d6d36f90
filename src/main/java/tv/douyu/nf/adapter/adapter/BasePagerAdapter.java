package tv.douyu.nf.adapter.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * Page adapter of the live screens: each page is a fragment the subclass keeps in its own list.
 */
public abstract class BasePagerAdapter extends FixFragmentStatePagerAdapter {

    public BasePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /** The fragments of the pages, in page order. */
    public abstract List<Fragment> getFragments();

    public abstract Fragment getFragment(int position);

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    /** Whether the adapter has pages to show. */
    public boolean hasContent() {
        return hasPages();
    }

    /** Old name of hasContent. */
    public boolean hasPages() {
        return hasFragments();
    }

    /** Old name of hasContent. */
    public boolean hasFragments() {
        return hasColumns();
    }

    /** Old name of hasContent. */
    public boolean hasColumns() {
        List<Fragment> fragments = getFragments();
        return fragments != null && !fragments.isEmpty();
    }
}
