/*
 * Pages through a list of LiveSearchBaseFragment instances, one page per fragment, in list order.
 * The add, remove and clear methods change the list and then notify the pager. Because
 * getItemPosition always answers POSITION_NONE, every change rebuilds the pages.
 */
package tv.douyu.control.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.view.fragment.search.LiveSearchBaseFragment;

/**
 * @describe:搜索下的直播的fragment列表适配器
 */
public class LiveSearchPagerAdapter  extends FragmentStatePagerAdapter {

    private List<LiveSearchBaseFragment> fragments;

    public LiveSearchPagerAdapter(FragmentManager fm){
        super(fm);
        fragments = new ArrayList<LiveSearchBaseFragment>();
    }


    /**
     * The given list is kept by reference, so later changes the caller makes to it also change the
     * pages.
     */
    public LiveSearchPagerAdapter(FragmentManager fm, List<LiveSearchBaseFragment> sortBaseFragments) {
        super(fm);

        this.fragments = sortBaseFragments;
    }

    @Override
    public Fragment getItem(int position) {

        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override  
    public int getItemPosition(Object object) {  
        //POSITION_NONE makes the pager recreate its fragments on every notifyDataSetChanged()
        return POSITION_NONE;   
    }  

    /**
     * A fragment already in the list is not added again. The pager is notified even when the list
     * did not change.
     */
    public void addFragment(LiveSearchBaseFragment fragment){
        if(!fragments.contains(fragment)){
            fragments.add(fragment);
        }

        this.notifyDataSetChanged();
    }
    /**
     * Removal uses the fragment's equals. Notification happens whether or not the fragment was
     * present.
     */
    public void removeFragment(LiveSearchBaseFragment fragment) {

        if(fragments.contains(fragment)){
            fragments.remove(fragment);
        }
        this.notifyDataSetChanged();
    }

    public void clearFragments(){
        fragments.clear();
        this.notifyDataSetChanged();
    }
}
