/*
 * Pages through a list of SoraFragment instances held by reference. setFragments first removes
 * every old fragment from the FragmentManager in one transaction and runs it at once with
 * executePendingTransactions. Only after that does it swap in the new list, so old instances are
 * gone before pages are rebuilt. setFragments does not call notifyDataSetChanged, so the caller
 * must do that. Combined with POSITION_NONE, that rebuilds every page from the new list.
 */
package tv.douyu.control.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import java.util.ArrayList;

import tv.douyu.base.SoraFragment;

public class LiveViewPagerAdapter extends FragmentPagerAdapter {  

    private FragmentManager fragmentManager;   
    private ArrayList<SoraFragment> fragments; 

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    public LiveViewPagerAdapter(FragmentManager fm,ArrayList<SoraFragment> fragments) {  
        super(fm);  
        this.fragmentManager = fm;  
        this.fragments=fragments;  
    }  

    public void setFragments(ArrayList<SoraFragment> fragments){  
        // A null old list skips the removal and only stores the new one.
        if (this.fragments != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for (SoraFragment f : this.fragments) {
                ft.remove(f);
            }
            // commitAllowingStateLoss lets this run even after the activity's state has been
            // saved, at the cost of that change possibly not being restored.
            ft.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        this.fragments=fragments;  
    } 
    @Override  
    public int getCount() {  
        // The list must be non-null when the pager asks for the count.
        return fragments.size();  
    }  

	public SoraFragment getFragment(int position){
        return fragments.get(position);
    }

    @Override  
    public int getItemPosition(Object object) {  
        //POSITION_NONE makes the pager recreate its fragments on every notifyDataSetChanged()
        return POSITION_NONE;   
    }  

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
    // The result must be a SoraFragment, or the cast throws ClassCastException.
    return (SoraFragment) super.instantiateItem(container, position);
}

}
