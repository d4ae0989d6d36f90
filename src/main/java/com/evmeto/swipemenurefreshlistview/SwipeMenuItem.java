/*
 * Holds the settings of one swipe-menu button. SwipeMenuListView copies the title, colour, size
 * and background into the button view when it builds a row, so later changes do not reach rows
 * already built.
 */
package com.evmeto.swipemenurefreshlistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a row's swipe menu: a background, a title in the given colour and size (sp) and
 * a width in pixels.
 */
public class SwipeMenuItem {

    private final Context context;
    private String title;
    private Drawable background;
    /**
     * Left unset it is 0, which Android reads as fully transparent text.
     */
    private int titleColor;
    /**
     * 0 leaves the TextView's default text size.
     */
    private int titleSize;
    /**
     * Also summed into the row's menu width; 0 makes the button take no space.
     */
    private int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
