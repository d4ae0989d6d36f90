/*
 * Pages a list of SoraFragment objects in a ViewPager and lets the whole list be swapped at
 * runtime. setFragments removes every fragment the manager holds, installs the new list and
 * redraws, and getItemPosition reports every page as gone so the pager rebuilds them all. When a
 * page is created, the fragment the manager hands back receives the view pager model of the list
 * entry at that position.
 */
package tv.douyu.control.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.SoraFragment;

public class BtViewPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<SoraFragment> fragments;

    @Override
    public android.support.v4.app.Fragment getItem(int position) {
        return getFragment(position);
    }

    private FragmentManager fragmentManager;
    private boolean pagingEnabled;

    /**
     * Leaves fragments null, so setFragments must run before the pager asks for a count.
     */
    public BtViewPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

    public BtViewPagerAdapter(FragmentManager fragmentManager, ArrayList<SoraFragment> fragments) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        this.fragments = fragments;
    }

    public synchronized void setFragments(ArrayList<SoraFragment> fragments) {
        // Removes every fragment the manager currently holds, not only this adapter's pages, and
        // runs the transaction at once so they are gone before the pager is told to refresh.
        List<Fragment> curFragment = fragmentManager.getFragments();
        if (curFragment != null) {
            FragmentTransaction transaction = fragmentManager
                    .beginTransaction();
            for (Fragment toRemove : curFragment) {
                transaction.remove(toRemove);
            }
            transaction.commit();
            fragmentManager.executePendingTransactions();
        }
        this.fragments = fragments;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public SoraFragment getFragment(int position) {
        return fragments.get(position);
    }

    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and recreate every page on notifyDataSetChanged.
        return POSITION_NONE;
    }

    public Object instantiateItem(ViewGroup container, int position) {
        // super may return a fragment the manager already holds for this position rather than the
        // list entry, so the model is copied over from the list.
        SoraFragment f = (SoraFragment) super.instantiateItem(container, position);
        f.setViewPagerModel(fragments.get(position).getViewPagerModel());
        return f;
    }

}
