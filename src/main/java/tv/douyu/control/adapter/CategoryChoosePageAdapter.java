/*
 * Pages AllSecondLevelFragment instances, one per GamePartBean, with each tab title taken from the
 * game part at the same index and each tab view inflated from item_tab_cid. Edit mode and category
 * selection calls are forwarded to every fragment, so all pages receive the same selected
 * categories.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.model.bean.GamePartBean;
import tv.douyu.model.bean.SecondCategory;
import tv.douyu.nf.view.TabAdapter;
import tv.douyu.view.fragment.AllSecondLevelFragment;

public class CategoryChoosePageAdapter extends FragmentPagerAdapter implements TabAdapter {
    private List<AllSecondLevelFragment> fragments = new ArrayList<>();
    private List<GamePartBean> gameParts = new ArrayList<>();

    public CategoryChoosePageAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Both lists are used as passed and must stay index-aligned, since getPageTitle reads
     * gameParts at the fragment's position.
     */
    public void setData(List<AllSecondLevelFragment> fragments,
                        List<GamePartBean> gameParts) {
        this.fragments = fragments;
        this.gameParts = gameParts;

        notifyDataSetChanged();
    }

    public void setFragmentsEnabled(boolean enabled) {
        // Applies the same edit mode to every page.
        for (AllSecondLevelFragment asl : fragments) {
            asl.setEditMode(enabled);
        }
    }

    public void setCategory(SecondCategory category) {
        // Each fragment gets the same call, keeping all pages in step.
        for (AllSecondLevelFragment f : fragments) {
            f.selectCategory(category);
        }
    }

    public void removeCategory(SecondCategory category) {
        for (AllSecondLevelFragment f : fragments) {
            f.deselectCategory(category);
        }
    }

    public void setCategories(List<SecondCategory> categories) {
        for (AllSecondLevelFragment f : fragments) {
            f.setSelectedCategories(categories);
        }
    }

    public android.support.v4.app.Fragment getItem(int position) {
        return fragments.get(position);
    }

    public int getCount() {
        return fragments.size();
    }

    public CharSequence getPageTitle(int position) {
        return gameParts.get(position).getCate_name();
    }

    @Override
    public Drawable getIcon(int position) {
        return null;
    }

    @Override
    public View getTabView(ViewGroup parent, int position) {
        // Returns a freshly inflated tab without binding any data to it.
        return LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_tab_cid, parent, false);
    }
}
