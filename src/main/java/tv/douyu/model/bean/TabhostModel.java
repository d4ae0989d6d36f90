/*
 * Holds the settings for one tab: a title, the icon resource ids for its normal and selected
 * states, the Fragment class to show, and its position index. Every field is private and is read
 * and written through a plain accessor pair with no checks. The fragment is kept as a Class rather
 * than an instance, so the code that builds the tab must create the fragment itself.
 */
package tv.douyu.model.bean;

import android.support.v4.app.Fragment;

public class TabhostModel {

    private String title;
    private int iconRes;
    private int selectedIconRes;
    private Class<? extends Fragment> fragmentClass;
    private int index;

    public Class<? extends Fragment> getFragmentClass() {
        return fragmentClass;
    }

    public void setFragmentClass(Class<? extends Fragment> fragmentClass) {
        this.fragmentClass = fragmentClass;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getSelectedIconRes() {
        return selectedIconRes;
    }

    public void setSelectedIconRes(int selectedIconRes) {
        this.selectedIconRes = selectedIconRes;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
