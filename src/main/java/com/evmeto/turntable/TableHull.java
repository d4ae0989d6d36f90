/*
 * Draws the wheel's lower layer: an optional background, sectorCount pie slices alternating
 * between light and dark paint, a ring stroke along their edge, and each column's content.
 * onMeasure derives the slice angles from the column count and sizes the background, slices and
 * ring from fractions of the radius. It then measures each column and centers it in its slice, and
 * onDraw only uses these cached values. setColumns swaps the list, makes this view each column's
 * callback so icon updates call postInvalidate, and requests a new layout.
 */
package com.evmeto.turntable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

class TableHull extends View
    implements HullCallback
{

    public TableHull(Context context)
    {
        super(context);
        background = null;
        columns = new ArrayList<>();
        sectorCount = 4;
        descriptionPaint = new Paint();
        measurePaint = new Paint();
        titlePaint = new Paint();
        sectorDarkPaint = new Paint();
        sectorLightPaint = new Paint();
        shadowPaint = new Paint();
        sectorBounds = new RectF();
        shadowBounds = new RectF();
        titlePaint.setAntiAlias(true);
        descriptionPaint.setAntiAlias(true);
        sectorLightPaint.setAntiAlias(true);
        sectorDarkPaint.setAntiAlias(true);
        shadowPaint.setStyle(android.graphics.Paint.Style.STROKE);
        shadowPaint.setAntiAlias(true);
    }

    public int getColumnCount()
    {
        return sectorCount;
    }

    float getStartAngle()
    {
        return startAngle;
    }

    float getSweepAngle()
    {
        return sweepAngle;
    }

    protected void onDraw(Canvas canvas)
    {
        if (background != null)
            background.draw(canvas);
        float f = startAngle;
        // Slices run clockwise from startAngle, and even indexes use the light paint.
        for (int i = 0; i < sectorCount; i++)
        {
            canvas.drawArc(sectorBounds, f, sweepAngle, true, i % 2 == 0 ? sectorLightPaint : sectorDarkPaint);
            f += sweepAngle;
        }

        canvas.drawArc(shadowBounds, 0.0F, 360F, false, shadowPaint);
        int nSize = columns.size();
        for (int i = 0; i < nSize; i++)
            columns.get(i).draw(canvas, titlePaint, descriptionPaint);
    }

    protected void onMeasure(int arg0, int arg1)
    {
        super.onMeasure(arg0, arg1);
        sweepAngle = 360.0F / sectorCount;
        // Centers slice 0 on the top of the circle, at canvas angle 270, where 0 is three o'clock.
        // This uses integer division: 4 columns give 90 - 45 + 180 = 225, spanning 225 to 315,
        // while 8 give 90 - 22 + 180 = 248 with sweep 45, centered at 270.5.
        startAngle = 90 - 180 / sectorCount + 180;
        int nWidth = getMeasuredWidth();
        int nRadius = nWidth / 2;
        // Radii for the background edge, the slices and the column centers, as fractions of half
        // the width.
        int nMeasureRadius = (int)((float)nRadius * edgeFraction);
        int nHullRadius = (int)((float)nRadius * hullFraction);
        int nOverlayRadius = (int)((float)nRadius * columnFraction);

        // 设置显示区域
        if (background != null)
        {
            int nBackgroundInset = nRadius - nMeasureRadius;
            background.setBounds(nBackgroundInset, nBackgroundInset, nWidth - nBackgroundInset, nWidth - nBackgroundInset);
        }
        int nSectorInset = nRadius - nHullRadius;
        sectorBounds.set(nSectorInset, nSectorInset, nWidth - nSectorInset, nWidth - nSectorInset);
        // The stroke straddles its path, so insetting by half its width makes the stroke end at
        // the slices' outer edge.
        int nShadowInset = (int)(nSectorInset + shadowPaint.getStrokeWidth() / 2.0F);
        shadowBounds.set(nShadowInset, nShadowInset, nWidth - nShadowInset, nWidth - nShadowInset);
        // 设置标题等显示区域的宽度
        int nColumnWidth = (int) Math.abs(nOverlayRadius * Math.sin(Math.toRadians(sweepAngle / 2.0F)) * 1.2);
        // Positions use x = sin and y = cos of fscale, which equals canvas angle 90 minus fscale.
        // With 4 columns fscale starts at 180, the top, and each step of minus sweepAngle moves
        // one slice clockwise in step with the slices.
        float fscale = startAngle + sweepAngle / 2.0F - 90F;
        int nCenterX = (int)sectorBounds.centerX();
        int nCenterY = (int)sectorBounds.centerY();
        // 设置标题等内容位置
        Context context = getContext();
        int nSize = columns.size();
        for (int i=0; i<nSize; ++i){
            TableColumn tableColumn = columns.get(i);
            tableColumn.measure(context, nColumnWidth, measurePaint, titleSize, descriptionSize, iconWidth, iconHeight, spacing);
            tableColumn.setCenter((int)(nCenterX + Math.sin(Math.toRadians(fscale)) * nOverlayRadius), (int)(nCenterY + Math.cos(Math.toRadians(fscale)) * nOverlayRadius));
            fscale -= sweepAngle;
        }
    }

    /**
     * postInvalidate may be called from any thread.
     */
    public void onHullChanged()
    {
        postInvalidate();
    }

    void setDescriptionColor(int descriptionColor)
    {
        descriptionPaint.setColor(descriptionColor);
    }

    void setDescriptionSize(float descriptionSize)
    {
        this.descriptionSize = descriptionSize;
    }

    void setColumnFraction(float columnFraction)
    {
        this.columnFraction = columnFraction;
    }

    void setIconHeight(int iconHeight)
    {
        this.iconHeight = iconHeight;
    }

    void setIconWidth(int iconWidth)
    {
        this.iconWidth = iconWidth;
    }

    void setSpacing(int spacing)
    {
        this.spacing = spacing;
    }

    void setTitleColor(int titleColor)
    {
        titlePaint.setColor(titleColor);
    }

    void setTitleSize(float titleSize)
    {
        this.titleSize = titleSize;
    }

    void setEdgeFraction(float edgeFraction)
    {
        this.edgeFraction = edgeFraction;
    }

    void setHullDrawable(Drawable background)
    {
        this.background = background;
    }

    void setHullFraction(float hullFraction)
    {
        this.hullFraction = hullFraction;
    }

    void setSectorColors(int sectorColorLight, int sectorColorDark)
    {
        sectorLightPaint.setColor(sectorColorLight);
        sectorDarkPaint.setColor(sectorColorDark);
    }

    void setShadowColor(int shadowColor)
    {
        shadowPaint.setColor(shadowColor);
    }

    void setShadowWidth(int shadowWidth)
    {
        shadowPaint.setStrokeWidth(shadowWidth);
    }

    void setColumns(@NonNull List<TableColumn> list)
    {
        // Odd counts throw IllegalArgumentException. With an even count, light and dark slices
        // alternate all the way round, while an odd count would put two light slices side by side.
        if (list.size() % 2 != 0)
        {
            throw new IllegalArgumentException("项目数量必须是偶数！");
        } else
        {
            synchronized (columns)
            {
                int oldSize = columns.size();
                // Old columns are detached so their icon updates stop invalidating this view.
                for (int i = 0; i < oldSize; i++)
                    columns.get(i).setCallback(null);

                columns.clear();
                int n = list.size();
                TableColumn tableColumn;
                for (int i = 0; i < n; i++)
                {
                    tableColumn = list.get(i);
                    tableColumn.setCallback(this);
                    columns.add(tableColumn);
                }
            }
            // requestLayout reruns onMeasure, which recomputes the angles for the new count and
            // remeasures every column.
            sectorCount = list.size();
            requestLayout();
            return;
        }
    }

    private float titleSize;
    private float descriptionSize;
    private int iconHeight;
    private int iconWidth;
    private int spacing;
    private float startAngle;
    private float sweepAngle;
    private Drawable background;
    private float hullFraction;
    private float columnFraction;
    private float edgeFraction;
    private final List<TableColumn> columns;
    /**
     * Number of slices, which is 4 until setColumns sets it to the list size.
     */
    private int sectorCount;
    private Paint descriptionPaint;
    private Paint measurePaint;
    private Paint titlePaint;
    private Paint sectorDarkPaint;
    private Paint sectorLightPaint;
    private Paint shadowPaint;
    private RectF sectorBounds;
    private RectF shadowBounds;
}
