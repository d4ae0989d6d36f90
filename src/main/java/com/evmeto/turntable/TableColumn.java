/*
 * Holds one wheel segment's title, optional description and optional icon, and lays them out as a
 * vertical stack centered on a point. The hull first calls measure with the column width, which
 * fixes text sizes, widths, heights and the total height. It then calls setCenter, and later draw,
 * which only reads those cached values. The column is the Drawable.Callback of its icon, so an
 * icon that invalidates itself, such as a URL icon once loaded, reaches the HullCallback set by
 * the hull.
 */
package com.evmeto.turntable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class TableColumn implements Drawable.Callback
{

    public TableColumn()
    {
        icon = null;
        iconBounds = new Rect();
        description = null;
        callback = null;
        title = null;
    }

    void draw(Canvas canvas, Paint paint, Paint paint1)
    {
        // drawText takes a baseline, so the first baseline is titleHeight below the block's top,
        // which sits at centerY minus half of contentHeight. For example, centerY 300,
        // contentHeight 200 and titleHeight 40 put the title baseline at 240.
        int nCurrentY = (centerY - contentHeight / 2) + titleHeight;
        paint.setTextSize(titleSize);
        canvas.drawText(title, centerX - titleWidth / 2, nCurrentY, paint);
        if (description != null)
        {
            nCurrentY = nCurrentY + descriptionHeight + spacing;
            paint1.setTextSize(descriptionSize);
            canvas.drawText(description, centerX - descriptionWidth / 2, nCurrentY, paint1);
        }
        if (icon != null)
        {
            // The icon's top sits spacing below the last text baseline.
            nCurrentY = nCurrentY + spacing;
            int nL = centerX - iconWidth / 2;
            iconBounds.set(nL, nCurrentY, nL + iconWidth, nCurrentY + iconHeight);
            icon.setBounds(iconBounds);
            icon.draw(canvas);
        }
    }

    /**
     * Icon invalidations, such as a NetworkDrawable finishing its load, become a hull redraw.
     */
    public void invalidateDrawable(@NonNull Drawable who)
    {
        notifyChanged();
    }

    void setCenter(int x, int y)
    {
        centerX = x;
        centerY = y;
    }

    /**
     * contentHeight sums the title height, then spacing plus the description height, then spacing
     * plus the icon height, adding each part only when it is present. Text height is descent minus
     * ascent at the chosen size.
     */
    void measure(Context context, int measuredWidth, Paint paint, float titleSize, float descriptionSize,
                 int iconWidth, int iconHeight, int spacing)
    {
        // One sp in pixels, which is the step by which the description size shrinks.
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        float contentHeight = 0.0F;
        Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
        this.spacing = spacing;
        this.titleSize = titleSize;
        paint.setTextSize(this.titleSize);
        titleWidth = (int) paint.measureText(title);
        paint.getFontMetrics(fontMetrics);
        contentHeight = (int) (fontMetrics.descent - fontMetrics.ascent);
        titleHeight = (int) contentHeight;
        if (description != null)
        {
            contentHeight = contentHeight + this.spacing;
            this.descriptionSize = descriptionSize;
            // 描述文本过宽时逐步缩小字号
            do
            {
                paint.setTextSize(this.descriptionSize);
                descriptionWidth = (int) paint.measureText(description);
                paint.getFontMetrics(fontMetrics);
                descriptionHeight = (int) (fontMetrics.descent - fontMetrics.ascent);
                // Text that is too wide shrinks by one step and is measured again; with
                // scaledDensity 3 and a start of 36, the sizes tried are 36, 33, 30 and so on. The
                // loop also stops once the size would reach zero or less.
                if (descriptionWidth > measuredWidth)
                {
                    this.descriptionSize -= scale;
                    if (this.descriptionSize > 0.0F)
                    {
                        continue;
                    }
                }
                contentHeight = contentHeight + descriptionHeight;
                break;
            }
            while (true);
        }
        if (icon != null)
        {
            contentHeight = contentHeight + this.spacing;
            this.iconWidth = iconWidth;
            this.iconHeight = iconHeight;

            // An icon wider than the column is scaled to the column width with its aspect ratio
            // kept, so 100x50 in a 60 px column becomes 60x30.
            if (this.iconWidth > measuredWidth)
            {
                float f2 = (float) this.iconWidth / (float) this.iconHeight;
                this.iconWidth = measuredWidth;
                this.iconHeight = (int) ((float) this.iconWidth / f2);
            }
            contentHeight = contentHeight + (float) this.iconHeight;
        }
        this.contentHeight = (int) contentHeight;
    }

    private void notifyChanged()
    {
        if (callback != null)
        {
            callback.onHullChanged();
        }
    }

    public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable runnable, long when)
    {
    }

    public final void setDescription(@NonNull String description)
    {
        this.description = description;
    }

    void setCallback(@Nullable HullCallback callback)
    {
        this.callback = callback;
    }

    /**
     * The previous icon is detached first, so its later invalidations no longer reach this column.
     */
    public final void setIcon(@NonNull Drawable icon)
    {
        if (this.icon != null)
        {
            this.icon.setCallback(null);
        }
        this.icon = icon;
        this.icon.setCallback(this);
    }

    public final void setIconResource(@NonNull Context context, @DrawableRes int resId)
    {
        setIcon(context.getResources().getDrawable(resId));
    }

    /**
     * The icon shows the placeholder, or nothing, until the downloaded image arrives.
     */
    public final void setIconUrl(@NonNull Context context, @NonNull String url, @Nullable Drawable placeholder)
    {
        setIcon(new NetworkDrawable(context, url, placeholder));
    }

    public final void setIconUrl(@NonNull Context context, @NonNull String url)
    {
        setIconUrl(context, url, null);
    }

    public final void setIconUrl(@NonNull Context context, @NonNull String url, @DrawableRes int placeholderId)
    {
        setIconUrl(context, url, context.getResources().getDrawable(placeholderId));
    }

    /**
     * A path that cannot be decoded leaves the current icon in place.
     */
    public final void setIconPath(@NonNull String path)
    {
        Drawable drawable = Drawable.createFromPath(path);
        if (drawable != null)
        {
            setIcon(drawable);
        }
    }

    /** Same as setDescription. */
    public final void setSubTitle(@NonNull String subTitle)
    {
        setDescription(subTitle);
    }

    /** Same as setIconResource. */
    public final void setIconRes(@NonNull Context context, @DrawableRes int resId)
    {
        setIconResource(context, resId);
    }

    /**
     * The setters only store values; sizes and positions are worked out again in the hull's next
     * measure pass.
     */
    public final void setTitle(@NonNull String title)
    {
        this.title = title;
    }

    public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what)
    {
    }

    /**
     * Center of the content block in hull view coordinates, set after each measure.
     */
    private int centerX;
    private int centerY;
    private HullCallback callback;
    private int contentHeight;
    private String description;
    private int descriptionHeight;
    private float descriptionSize;
    private int descriptionWidth;
    private int iconHeight;
    private final Rect iconBounds;
    private int iconWidth;
    private Drawable icon;
    private float titleSize;
    private String title;
    private int titleWidth;
    private int titleHeight;
    private int spacing;
}
