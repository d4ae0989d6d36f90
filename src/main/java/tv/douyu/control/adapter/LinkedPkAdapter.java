/*
 * Backs a two-tab fragment pager whose tab titles come from app string resources. The second title
 * can be rewritten with an invited count, and getPageTitle returns whatever the titles array
 * holds.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

import tv.douyu.base.SoraApplication;

public class LinkedPkAdapter extends FragmentPagerAdapter {

    private List<android.support.v4.app.Fragment> fragments;
    /**
     * Index 0 is the invite tab and index 1 is the invited tab, which is the only entry
     * setInvitedCount rewrites.
     */
    private String[] titles = new String[]{
            SoraApplication.getInstance().getString(R.string.link_pk_invite),
            SoraApplication.getInstance().getString(R.string.link_pk_invited)
    };

    public LinkedPkAdapter(FragmentManager fm, List<android.support.v4.app.Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }


    /**
     * A count of 0 or less restores the plain title; a count of 3 gives the plain title plus
     * "<font color='#ff7700'>(3)</font>", returned as a raw string.
     */
    public void setInvitedCount(int count) {
        if (count <= 0) {
            titles[1] = SoraApplication.getInstance().getString(R.string.link_pk_invited);
        } else {
            titles[1] = SoraApplication.getInstance().getString(R.string.link_pk_invited) + "<font color='#ff7700'>(" + count + ")</font>";
        }
        // Reassigns the same array; nothing here asks the pager to redraw its tabs.
        setTitles(titles);
    }

    public void setTitles(String[] titles) {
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
    public CharSequence getPageTitle(int position) {
        // Positions past the end of the titles array get a null title instead of throwing.
        return position < titles.length ? titles[position] : null;
    }
}
