/*
 * Describes one bottom navigation tab built in code rather than parsed: its position, icon key,
 * title, drawable and the Fragment class to show, plus a flag for the middle button. compareTo
 * orders tabs by index, so sorting a list of them puts the tabs in ascending index order.
 */
package tv.douyu.model.bean;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import java.io.Serializable;

import tv.douyu.base.SoraFragment;

public class BottomTabBean implements Serializable, Comparable<BottomTabBean> {

    private int mIndex;

    private String mIconPathKey;

    private String mTitle;

    private Drawable mDrawable;

    private Class<? extends Fragment> mFragment;

    private boolean isMiddleBtn;

    /**
     * The five-argument form leaves isMiddleBtn false.
     */
    public BottomTabBean(int pIndex, String pIconPath, String pTitle, Drawable pDrawable, Class<? extends Fragment> pFragment) {
        mIndex = pIndex;
        mIconPathKey = pIconPath;
        mTitle = pTitle;
        mDrawable = pDrawable;
        mFragment = pFragment;
    }

    public BottomTabBean(int pIndex, String pIconPath, String pTitle, Drawable pDrawable, Class<? extends Fragment> pFragment, boolean pIsMiddleBtn) {
        mIndex = pIndex;
        mIconPathKey = pIconPath;
        mTitle = pTitle;
        mDrawable = pDrawable;
        mFragment = pFragment;
        isMiddleBtn = pIsMiddleBtn;
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int pIndex) {
        mIndex = pIndex;
    }

    public String getIconPathKey() {
        return mIconPathKey;
    }

    public void setIconPathKey(String pIconPathKey) {
        mIconPathKey = pIconPathKey;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String pTitle) {
        mTitle = pTitle;
    }

    public Drawable getDrawable() {
        return mDrawable;
    }

    public void setDrawable(Drawable pDrawable) {
        mDrawable = pDrawable;
    }

    public Class<? extends Fragment> getFragment() {
        return mFragment;
    }

    /**
     * Accepts only SoraFragment subclasses, while the constructors accept any Fragment class.
     */
    public void setFragment(Class<? extends SoraFragment> pFragment) {
        mFragment = pFragment;
    }

    public boolean isMiddleBtn() {
        return isMiddleBtn;
    }

    public void setMiddleBtn(boolean pMiddleBtn) {
        isMiddleBtn = pMiddleBtn;
    }

    @Override
    public int compareTo(BottomTabBean bean) {
        // Returns only -1, 0 or 1 by comparing rather than subtracting, so extreme index values
        // cannot overflow; for indexes 2 and 5 it gives -1, and equal indexes give 0.
        return getIndex() > bean.getIndex() ? 1 : getIndex() == bean.getIndex() ? 0 : -1;
    }
}
