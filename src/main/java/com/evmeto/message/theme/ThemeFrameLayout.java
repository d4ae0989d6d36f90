/*
 * A FrameLayout that, when its theme_change attribute or setTheme names either half-show theme,
 * shows the theme_layout_bg drawable as its background and keeps it there. The constructor reads
 * both attributes once, the two background setters substitute the stored drawable while that mode
 * holds and a drawable exists, and setTheme recomputes the mode and reapplies the drawable.
 */
package com.evmeto.message.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.evmeto.message.R;

public class ThemeFrameLayout extends FrameLayout {
    public Drawable mThemeDrawable;
    private boolean mHalfShow;
    public String mTheme;

    public ThemeFrameLayout(Context context) {
        this(context, null);
    }

    public ThemeFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Looked up through defStyleAttr so a style can also supply the theme attributes; the
        // array is recycled once they are read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.themeChange, defStyleAttr, 0);
        mThemeDrawable = typedArray.getDrawable(R.styleable.themeChange_theme_layout_bg);
        mTheme = typedArray.getString(R.styleable.themeChange_theme_change);
        // mHalfShow is still false while super(...) runs, so any setter call made there passes its
        // value through; the themed drawable is applied only after this point.
        mHalfShow = "im_theme_half_show".equals(mTheme) || "im_theme_half_show_anchor".equals(mTheme);
        if (mHalfShow && mThemeDrawable != null) {
            super.setBackground(mThemeDrawable);
        }
        typedArray.recycle();
    }

    // In half-show themes the themed background replaces any background set later.
    @Override
    public void setBackground(Drawable background) {
        if (mHalfShow && mThemeDrawable != null) {
            super.setBackground(mThemeDrawable);
        } else {
            super.setBackground(background);
        }
    }

    @Override
    public void setBackgroundResource(@DrawableRes int resId) {
        if (mHalfShow && mThemeDrawable != null) {
            super.setBackground(mThemeDrawable);
        } else {
            super.setBackgroundResource(resId);
        }
    }

    public void setTheme(String theme) {
        mTheme = theme;
        mHalfShow = "im_theme_half_show".equals(mTheme) || "im_theme_half_show_anchor".equals(mTheme);
        if (mHalfShow && mThemeDrawable != null) {
            super.setBackground(mThemeDrawable);
        }
    }
}
