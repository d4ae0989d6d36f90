/*
 * A RelativeLayout that, under either half-show theme named by its theme_change attribute, uses
 * the theme_layout_bg drawable as its background and keeps it against later background setters. It
 * has no setTheme method, so the mode is set once in the constructor, though the public fields can
 * be written from outside.
 */
package com.evmeto.message.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.evmeto.message.R;

public class ThemeRelativeLayout extends RelativeLayout {
    public Drawable mThemeDrawable;
    public boolean mHalfShow;
    public String mTheme;

    public ThemeRelativeLayout(Context context) {
        this(context, null);
    }

    public ThemeRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.themeChange, defStyleAttr, 0);
        mThemeDrawable = typedArray.getDrawable(R.styleable.themeChange_theme_layout_bg);
        mTheme = typedArray.getString(R.styleable.themeChange_theme_change);
        // mHalfShow is still false while super(...) runs, so setter calls made there pass through;
        // the themed drawable is set only after the attributes are read.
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
        // The resource id is ignored and the stored drawable is set directly.
        if (mHalfShow && mThemeDrawable != null) {
            super.setBackground(mThemeDrawable);
        } else {
            super.setBackgroundResource(resId);
        }
    }

}
