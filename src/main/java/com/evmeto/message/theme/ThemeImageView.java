/*
 * An ImageView that, under either half-show theme, takes its background resource, image drawable
 * and visibility from the theme_image_bg, theme_image_src and theme_visible attributes. The
 * constructor and setTheme both compute the mode from the theme name and apply those values. The
 * image setters then keep substituting the themed image, and setBackgroundColor swaps in the
 * themed background resource only for the plain half-show theme.
 */
package com.evmeto.message.theme;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.evmeto.message.R;

@SuppressLint("AppCompatCustomView")
public class ThemeImageView extends ImageView {
    private int mThemeBg;
    private Drawable mThemeFg;
    private String mTheme;
    private boolean mHalfShow;
    private boolean mVisible;

    public ThemeImageView(Context context) {
        this(context, null);
    }

    public ThemeImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.themeChange, defStyleAttr, 0);
        mThemeFg = typedArray.getDrawable(R.styleable.themeChange_theme_image_src);
        // getResourceId returns 0 when the attribute is absent, so 0 in the checks below means
        // there is no themed background.
        mThemeBg = typedArray.getResourceId(R.styleable.themeChange_theme_image_bg, 0);
        mTheme = typedArray.getString(R.styleable.themeChange_theme_change);
        // Defaults to true, so a half-show view stays visible unless the attribute says otherwise;
        // visibility is only set in half-show mode.
        mVisible = typedArray.getBoolean(R.styleable.themeChange_theme_visible, true);

        mHalfShow = "im_theme_half_show".equals(mTheme) || "im_theme_half_show_anchor".equals(mTheme);
        if (mHalfShow) {
            setVisibility(mVisible ? View.VISIBLE : View.GONE);
            if (mThemeBg != 0) {
                super.setBackgroundResource(mThemeBg);
            }
            if (mThemeFg != null) {
                super.setImageDrawable(mThemeFg);
            }
        }
        typedArray.recycle();
    }

    // In half-show themes the themed image replaces any image set later.
    @Override
    public void setImageResource(@DrawableRes int resId) {
        if (mHalfShow && mThemeFg != null) {
            super.setImageDrawable(mThemeFg);
        } else {
            super.setImageResource(resId);
        }
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        if (mHalfShow && mThemeFg != null) {
            super.setImageDrawable(mThemeFg);
        } else {
            super.setImageDrawable(drawable);
        }
    }

    @Override
    public void setBackgroundColor(@ColorInt int color) {
        // Only the plain half-show name is checked, so under the anchor variant a color passes
        // through while images are still replaced.
        if ("im_theme_half_show".equals(mTheme) && mThemeBg != 0) {
            super.setBackgroundResource(mThemeBg);
        } else {
            super.setBackgroundColor(color);
        }
    }

    public void setTheme(String theme) {
        // Switching to a theme that is not half-show applies nothing, so the themed background,
        // image and visibility already set stay until a later setter call replaces them.
        mTheme = theme;
        mHalfShow = "im_theme_half_show".equals(mTheme) || "im_theme_half_show_anchor".equals(mTheme);
        if (mHalfShow) {
            setVisibility(mVisible ? View.VISIBLE : View.GONE);
            if (mThemeBg != 0) {
                super.setBackgroundResource(mThemeBg);
            }
            if (mThemeFg != null) {
                super.setImageDrawable(mThemeFg);
            }
        }
    }
}
