/*
 * Pages a ViewPager through fragments and keeps one Fragment per position in a list.
 * instantiateItem and destroyItem add and remove fragments inside one shared transaction, which is
 * begun lazily, and finishUpdate commits it at once and clears it. The ViewPager's calls therefore
 * run startUpdate first, then some instantiate and destroy calls, then finishUpdate. When a page
 * is destroyed its slot is set to null and its fragment removed, so the page is later rebuilt from
 * a fresh getItem call with no saved state. setPrimaryItem moves menu visibility and the
 * user-visible hint to the current page.
 */
package tv.douyu.nf.adapter.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Implementation of {@link android.support.v4.view.PagerAdapter} that
 * uses a {@link Fragment} to manage each page. Fragments of destroyed pages
 * are removed and recreated through {@link #getItem(int)} when needed.
 */
public abstract class FixFragmentStatePagerAdapter extends PagerAdapter {
    private static final String TAG = "FragmentStatePagerAdapter";
    private static final boolean DEBUG = false;

    private final FragmentManager fragmentManager;
    /**
     * Pending transaction shared by instantiateItem and destroyItem; it is null whenever no page
     * changes are waiting for finishUpdate.
     */
    private FragmentTransaction curTransaction = null;

    /**
     * Indexed by page position. A null entry means the page has no live fragment, either because
     * it was never created or because destroyItem cleared it.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private Fragment currentPrimaryItem = null;

    public FixFragmentStatePagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    /**
     * Return the Fragment associated with a specified position.
     */
    public abstract Fragment getItem(int position);

    @Override
    public void startUpdate(ViewGroup container) {
        // Fragments are added into the container by its id, so a container without an id cannot
        // hold pages.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // If we already have this item instantiated, there is nothing to do.
        if (fragments.size() > position) {
            Fragment f = fragments.get(position);
            if (f != null) {
                return f;
            }
        }

        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }

        Fragment fragment = getItem(position);
        // Pads the list with nulls so set(position) is in range. Example: with size 1 and position
        // 3, nulls are added at 1, 2 and 3, and slot 3 is then replaced.
        while (fragments.size() <= position) {
            fragments.add(null);
        }
        // New pages start hidden; only setPrimaryItem turns menus and the visible hint on.
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        fragments.set(position, fragment);
        curTransaction.add(container.getId(), fragment);

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;

        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }
        // Clearing the slot makes the next instantiateItem for this position build a new fragment
        // through getItem.
        fragments.set(position, null);
        curTransaction.remove(fragment);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Nothing changes when the same fragment is set as primary again, so its hints are not
        // toggled on every scroll.
        if (fragment != currentPrimaryItem) {
            if (currentPrimaryItem != null) {
                currentPrimaryItem.setMenuVisibility(false);
                currentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            currentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (curTransaction != null) {
            // The commit runs right away, so the added fragments have their views before
            // isViewFromObject compares them. Allowing state loss means the commit does not throw
            // after the host has saved its state.
            curTransaction.commitNowAllowingStateLoss();
            curTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches a view when that view is the root view of its fragment.
        return ((Fragment) object).getView() == view;
    }

}
