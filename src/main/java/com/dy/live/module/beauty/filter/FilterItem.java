/*
 * Serializable holder for one filter choice, filled through setters after the no-argument
 * constructor: a display name, a second name, an integer value, an icon resource id and a
 * selection flag. BeautyFilterView sets all five, and FilterListAdapter reads the name, the icon
 * and the flag.
 */
package com.dy.live.module.beauty.filter;

import java.io.Serializable;

public class FilterItem implements Serializable {

    private int mValue;

    public int getValue() {
        return mValue;
    }

    public void setValue(int mValue) {
        this.mValue = mValue;
    }

    private String filterName;
    private int iconRes;
    private boolean isSelected;

    private String mRealName;

    public FilterItem() {

    }

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public String toString() {
        // The integer value mValue is left out of this string form.
        return "FilterItem{" +
                "filterName='" + filterName + '\'' +
                ", iconRes='" + iconRes + '\'' +
                ", isSelected=" + isSelected +
                ", mRealName='" + mRealName + '\'' +
                '}';
    }

    public void setRealName(String realName) {
        mRealName = realName;
    }

    public String getRealName() {
        return mRealName;
    }

}
