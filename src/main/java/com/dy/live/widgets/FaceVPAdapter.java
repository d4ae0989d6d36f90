/*
 * Pager adapter over a fixed list of already built page views. instantiateItem adds the stored
 * view to the pager and returns the view itself as the page key, so isViewFromObject is a plain
 * identity test. destroyItem removes the same view, which can be added again later. A null list
 * gives zero pages, and no state is saved or restored.
 */
package com.dy.live.widgets;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class FaceVPAdapter extends PagerAdapter {

	private List<View> pageViews;	
	
	public FaceVPAdapter(List<View> pageViews) {
		this.pageViews=pageViews;
	}
	
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(pageViews.get(position));		
	}

	@Override
	public void finishUpdate(View container) {

	}

	@Override
	public int getCount() {
		return pageViews != null ? pageViews.size() : 0;
	}

	@Override
	public Object instantiateItem(View container, int position) {

		((ViewPager) container).addView(pageViews.get(position),0);
		return pageViews.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {

	}

	@Override
	public Parcelable saveState() {

		return null;
	}

	@Override
	public void startUpdate(View container) {

	}

	

}
