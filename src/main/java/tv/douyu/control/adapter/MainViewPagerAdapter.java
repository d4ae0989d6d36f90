/*
 * Supplies fragments and tab titles to a ViewPager. Page count follows the fragment list, while
 * titles come from a separate array that defaults to two strings read from application resources.
 * isShowHot lines each page up with a HomeTitleBean entry to decide whether that tab gets a hot
 * mark.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.model.bean.HomeTitleBean;

/**
 * 类描述：首页viewPager适配器
 *
 */
public class MainViewPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;


    /**
     * Leaves fragments null, so getCount reports 0 pages.
     */
    public MainViewPagerAdapter(FragmentManager fm) {
        super(fm);

    }

    public MainViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    private String[] titles = new String[]{SoraApplication.getInstance().getString(R.string.already_living),
            SoraApplication.getInstance().getString(R.string.not_living)};

    public void setTitles(String[] titles) {
        this.titles = titles;
    }

    private List<HomeTitleBean> homeTitles;

    public void setHomeTitles(List<HomeTitleBean> homeTitles) {
        this.homeTitles = homeTitles;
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
    public CharSequence getPageTitle(int position) {
        // Positions beyond the titles array get a null title instead of an exception.
        return position < titles.length ? titles[position] : null;
    }

    public String[] getTitles() {
        return titles;
    }

    /**
     * headCount is how many leading titles have no HomeTitleBean; only 0 or 1 is handled, and any
     * other count gives false. With 5 titles and 4 home titles, headCount is 1 and position 3
     * reads homeTitles[2]. Position 0 then asks for index -1; the exception is swallowed and the
     * result is false. Only an isShowHot of "1" gives true.
     */
    public boolean isShowHot(int position) {
        boolean isShowHot = false;
        if (titles != null && homeTitles != null && homeTitles.size() != 0) {
            int headCount = titles.length - homeTitles.size();
            if (headCount == 0 || headCount == 1) {
                try {
                    HomeTitleBean titleBean = homeTitles.get(position - headCount);
                    if ("1".equals(titleBean.isShowHot)) {
                        isShowHot = true;
                    }
                } catch (Exception e) {

                }
            }
        }
        return isShowHot;
    }
}
