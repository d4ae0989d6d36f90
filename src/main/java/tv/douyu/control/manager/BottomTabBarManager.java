/*
 * Holds the main screen's bottom tabs in a lazily built singleton and derives titles, drawables,
 * icon paths and fragments from them. getInstance builds the tab beans once. Each getter walks the
 * same sorted list, so one index names the same tab in titles, drawables and icon paths.
 */
package tv.douyu.control.manager;

import air.tv.douyu.king.R;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.BottomTabBean;
import tv.douyu.nf.fragment.GloryStrategyFragment;
import tv.douyu.nf.fragment.HomeRecoFragment;
import tv.douyu.nf.fragment.LiveCategoryFragment;
import tv.douyu.view.fragment.HomeFollowFragment;

public class BottomTabBarManager {

    /**
     * Type ids for the tabs. TYPE_VIDEO is the fifth entry, built with an empty title and no
     * fragment class.
     */
    public static final int TYPE_HOME = 0;
    public static final int TYPE_LIVE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_FOLLOW = 3;
    public static final int TYPE_STRATEGY = 4;

    private static BottomTabBarManager instance;
    private List<BottomTabBean> tabs;

    private BottomTabBean homeTab;
    private BottomTabBean liveTab;
    private BottomTabBean followTab;
    private BottomTabBean strategyTab;

    private BottomTabBarManager() {
    }

    /**
     * Synchronized so concurrent first calls create and initialize a single instance.
     */
    public static synchronized BottomTabBarManager getInstance() {
        if (instance == null) {
            instance = new BottomTabBarManager();
            instance.initTabs();
        }
        return instance;
    }

    /**
     * Each tab is created only while still null and the list only once, so later calls change
     * nothing.
     */
    public void initTabs() {

        if (homeTab == null) {
            homeTab = new BottomTabBean(TYPE_HOME, "tab_home", Util.getString(R.string.activity_main_title_home),
                    Util.getDrawable(R.drawable.bg_home_glory), HomeRecoFragment.class);
        }

        if (liveTab == null) {
            liveTab = new BottomTabBean(TYPE_LIVE, "tab_live", Util.getString(R.string.activity_main_title_live),
                    Util.getDrawable(R.drawable.bg_live_glory), LiveCategoryFragment.class);
        }

        if (followTab == null) {
            followTab = new BottomTabBean(TYPE_FOLLOW, "tab_follow", Util.getString(R.string.title_activity_follow),
                    Util.getDrawable(R.drawable.bg_follow_glory), HomeFollowFragment.class);
        }

        if (strategyTab == null) {
            strategyTab = new BottomTabBean(TYPE_STRATEGY, "tab_stragegy", Util.getString(R.string.glory_strategy_txt),
                    Util.getDrawable(R.drawable.bg_strategy_glory), GloryStrategyFragment.class);
        }

        if (tabs == null) {
            tabs = new ArrayList<>();
            tabs.add(homeTab);
            tabs.add(liveTab);
            tabs.add(followTab);
            tabs.add(strategyTab);
            // Passes an extra true flag to the bean, unlike the other four tabs.
            tabs.add(new BottomTabBean(TYPE_VIDEO, "tab_video", "", Util.getDrawable(R.drawable.icon_main_play), null, true));
            // The final order comes from BottomTabBean's own comparison, so it can differ from the
            // order the tabs were added.
            Collections.sort(tabs);
        }
    }

    public String[] getTitles() {
        ArrayList<String> settings = new ArrayList<>();
        for (BottomTabBean tab : tabs) {
            settings.add(tab.getTitle());
        }
        return settings.toArray(new String[0]);
    }

    public Drawable[] getDrawables() {
        ArrayList<Drawable> settings = new ArrayList<>();
        for (BottomTabBean tab : tabs) {
            settings.add(tab.getDrawable());
        }
        return settings.toArray(new Drawable[0]);
    }

    public List<BottomTabBean> getTabs() {
        return tabs;
    }

    public int getTabCount() {
        return tabs.size();
    }

    /**
     * Returns two entries per tab, normal then selected, looked up by the tab's icon key; five
     * tabs give ten paths. fastjson's getString yields null for a key that is absent.
     */
    public List<String> getIconPaths(JSONObject normal_icon, JSONObject selected_icon) {
        List<String> icon_path = new ArrayList<>();
        for (BottomTabBean tab : tabs) {
            icon_path.add(normal_icon.getString(tab.getIconPathKey()));
            icon_path.add(selected_icon.getString(tab.getIconPathKey()));
        }
        return icon_path;
    }

    /**
     * 创建fragments
     */
    public List<Fragment> createFragments() {
        // If a tab's fragment class cannot be instantiated, the error is logged and the tab is
        // left out. The result can then be shorter than the tab list, and indexes no longer line
        // up with it.
        List<Fragment> list = new ArrayList<>();
        for (BottomTabBean tab : tabs) {
            try {
                list.add(tab.getFragment().newInstance());
            } catch (Exception e) {
                MasterLog.f("BottomTabBarManager", "创建mainActivity中的fragment时，出错...");
                e.printStackTrace();
            }
        }
        return list;
    }
}
