/*
 * Pages through a fixed list of prebuilt views, and each view is also its own page key.
 */
package tv.douyu.control.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPager_Adapter extends PagerAdapter {

    private List<View> views;

    public ViewPager_Adapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Each page key is the view itself, so the match is by identity.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view can have only one parent, so it is detached first. This removes every child of
        // the old parent, not only this view.
        ViewGroup parent = (ViewGroup) views.get(position).getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        
        // The view is inserted at index 0 of the pager container.
        container.addView(views.get(position), 0);
        return views.get(position);
    }

}
