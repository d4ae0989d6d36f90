/*
 * Serves a fixed list of prebuilt page views to a ViewPager. Each page is added to the container
 * when it is instantiated and removed when it is destroyed, and the view itself is the key that
 * isViewFromObject compares by identity. State saving and the update callbacks do nothing.
 */
package tv.douyu.view.view.faceinput;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * 表情ViewPager加载的Adapter
 * 
 */
public class FaceVPAdapter extends PagerAdapter {

    // 页卡视图集合
    private List<View> views;

    public FaceVPAdapter(List<View> views) {
        super();
        this.views = views;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        // 删除页卡
        ((ViewPager) container).removeView(views.get(position));
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of failing.
        return views != null ? views.size() : 0;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // 这个方法用来实例化页卡
        ((ViewPager) container).addView(views.get(position), 0);

        // The view itself is returned as the page key.
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View arg0) {
    }

}
