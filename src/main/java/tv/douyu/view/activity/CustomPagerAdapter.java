/*
 * Feeds a pager a list of fragments, one per page, with titles taken from a parallel array by
 * position; with no list it reports zero pages.
 */
package tv.douyu.view.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class CustomPagerAdapter extends FragmentPagerAdapter{
	
	private List<Fragment> fragments; // 每个Fragment对应一个Page

	/**
	 * May be shorter than the fragment list; positions past its end get a null title.
	 */
	private String[] titles = null;

	/**
	 * Leaves fragments null, so getCount returns 0 until a list is given through the other
	 * constructor.
	 */
	public CustomPagerAdapter(FragmentManager fm) {
		super(fm);
	}
	
	public CustomPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
		super(fm);
		this.fragments = fragments;
		this.titles = titles;
	}

	public void setTitles(String[] titles){
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int arg0) {
		return fragments.get(arg0);
	}

	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// titles must be non-null when a title is asked for.
		return position < titles.length?
			titles[position] : null;
	}
}
