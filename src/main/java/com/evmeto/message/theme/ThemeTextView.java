/*
 * A TextView that, under either half-show theme, forces its text size, text color and background
 * to the theme_text_size, theme_text_color and theme_layout_bg attribute values. The constructor
 * and setTheme apply all three when the mode is on. While it holds, the overridden setters keep
 * applying the themed values, so callers cannot change them until a theme that is not half-show is
 * set.
 */
package com.evmeto.message.theme;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evmeto.message.R;
import com.evmeto.message.utils.Util;

@SuppressLint("AppCompatCustomView")
public class ThemeTextView extends TextView {
    public Drawable mThemeBg;
    public int textColor;
    public float textSize;
    public String mTheme;
    private boolean mHalfShow;

    public ThemeTextView(Context context) {
        this(context, null);
    }

    public ThemeTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.themeChange, defStyleAttr, 0);
        mTheme = typedArray.getString(R.styleable.themeChange_theme_change);
        mHalfShow = "im_theme_half_show".equals(mTheme) || "im_theme_half_show_anchor".equals(mTheme);
        mThemeBg = typedArray.getDrawable(R.styleable.themeChange_theme_layout_bg);
        // getDimension returns pixels; with the attribute absent, the default 14 is used as 14
        // pixels. The value is converted by Util.px2dip before it reaches setTextSize(float),
        // which takes sp.
        textSize = typedArray.getDimension(R.styleable.themeChange_theme_text_size, 14);
        textColor = typedArray.getColor(R.styleable.themeChange_theme_text_color, context.getResources().getColor(R.color.im_white));

        if (mHalfShow) {
            super.setTextSize(Util.px2dip(context, textSize));
            super.setTextColor(textColor);
            // Unlike the setBackground override, this applies mThemeBg even when it is null, which
            // clears any background the view had.
            super.setBackground(mThemeBg);
        }
        typedArray.recycle();
    }


    // In half-show themes the themed size, color and background replace values set later.
    @Override
    public void setTextSize(float size) {
        if (mHalfShow) {
            // The argument is ignored, and the stored pixel size is converted again on each call.
            super.setTextSize(Util.px2dip(getContext(), textSize));
        } else {
            super.setTextSize(size);
        }
    }

    @Override
    public void setTextColor(@ColorInt int color) {
        if (mHalfShow) {
            super.setTextColor(textColor);
        } else {
            super.setTextColor(color);
        }
    }

    @Override
    public void setBackground(Drawable background) {
        if (mHalfShow && mThemeBg != null) {
            super.setBackground(mThemeBg);
        } else {
            super.setBackground(background);
        }
    }

    public void setTheme(String theme) {
        mTheme = theme;
        // When the new theme is not half-show, size, color and background are left as they are;
        // only later setter calls change them.
        mHalfShow = "im_theme_half_show".equals(mTheme) || "im_theme_half_show_anchor".equals(mTheme);
        if (mHalfShow) {
            super.setTextSize(Util.px2dip(getContext(), textSize));
            super.setTextColor(textColor);
            super.setBackground(mThemeBg);
        }
    }
}
