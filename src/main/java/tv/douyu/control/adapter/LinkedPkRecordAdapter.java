/*
 * Backs a two-tab fragment pager with fixed titles read from app resources at construction.
 * Callers can replace the titles, and getPageTitle looks positions up in that array.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

import tv.douyu.base.SoraApplication;

public class LinkedPkRecordAdapter extends FragmentPagerAdapter {
    private List<android.support.v4.app.Fragment> fragments;
    /**
     * Index 0 is the PK record title and index 1 is the link record title, matching the fragment
     * order the caller passes in.
     */
    private String[]                titles = new String[]{
            SoraApplication.getInstance().getString(R.string.pk_record),
            SoraApplication.getInstance().getString(R.string.link_record)
    };

    public LinkedPkRecordAdapter(FragmentManager fm, List<android.support.v4.app.Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    /**
     * The array is kept as given, so a shorter array makes getPageTitle return null for the
     * missing positions.
     */
    public void setTitles(String[] titles){
        this.titles = titles;
    }

    @Override
    public android.support.v4.app.Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position){
        // Guards only the upper bound, so a negative position still throws.
        return position < titles.length ? titles[position] : null;
    }
}
