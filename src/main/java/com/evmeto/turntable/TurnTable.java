/*
 * A prize wheel widget built from two full-size children: a TableHull holding the slices and
 * column contents, and a TableCover above it holding the plate, button and needle. The constructor
 * reads the styled attributes, hands them to the two children and, in the layout editor, shows
 * eight sample columns. Public methods forward to whichever child owns the state. spinToColumn
 * turns a column index into a needle angle using the hull's sweep angle, then has the cover
 * animate there.
 */
package com.evmeto.turntable;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TurnTable extends FrameLayout
{

    public TurnTable(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);

        // 初始化默认属性
        TypedArray typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.TurnTable);
        // 基础表格属性
        Drawable tableDrawable = typedArray.getDrawable(R.styleable.TurnTable_table_hull);
        float f;
        float f1;
        float f2;
        int nSectorColorLight;
        int nSectorColorDark;
        float f3;
        int columnTitleColor;
        float f4;
        int nColumnDescriptionDarkColor;
        int nIconWidth;
        int nIconHeight;
        int nColumnSpacing;
        int nSectorShadowSize;
        int nSectorShadowColor;
        Drawable plateLight;
        Drawable plateDark;
        Drawable needle;
        float f5;
        Drawable overlay;
        float f6;
        // Fractions of the view's radius: background edge 0.95, slices 0.9, column centers 0.85.
        f = typedArray.getFloat(R.styleable.TurnTable_table_edge_fraction, 0.95F);
        f1 = typedArray.getFloat(R.styleable.TurnTable_table_hull_fraction, 0.9F);
        f2 = typedArray.getFloat(R.styleable.TurnTable_table_column_fraction, 0.85F);
        nSectorColorLight = typedArray.getColor(R.styleable.TurnTable_table_sector_color_light, Color.TRANSPARENT);
        nSectorColorDark = typedArray.getColor(R.styleable.TurnTable_table_sector_color_dark, 0xffcccccc);
        // getDimension returns pixels, and the fallbacks 48, 36, 72 and 12 are raw pixels, not
        // scaled for density.
        f3 = typedArray.getDimension(R.styleable.TurnTable_table_column_title_size, 48F);
        columnTitleColor = typedArray.getColor(R.styleable.TurnTable_table_column_title_color, 0xff444444);
        f4 = typedArray.getDimension(R.styleable.TurnTable_table_column_description_size, 36F);
        nColumnDescriptionDarkColor = typedArray.getColor(R.styleable.TurnTable_table_column_description_color, 0xff888888);
        nIconWidth = (int)typedArray.getDimension(R.styleable.TurnTable_table_column_icon_width, 72F);
        nIconHeight = (int)typedArray.getDimension(R.styleable.TurnTable_table_column_icon_height, 72F);
        nColumnSpacing = (int)typedArray.getDimension(R.styleable.TurnTable_table_column_spacing, 12F);
        nSectorShadowSize = (int)typedArray.getDimension(R.styleable.TurnTable_table_sector_shadow_size, 12F);
        nSectorShadowColor = typedArray.getColor(R.styleable.TurnTable_table_sector_shadow_color, Color.TRANSPARENT);

        // 转盘属性
        plateLight = typedArray.getDrawable(R.styleable.TurnTable_table_bulb);
        plateDark = typedArray.getDrawable(R.styleable.TurnTable_table_bulb_alter);
        needle = typedArray.getDrawable(R.styleable.TurnTable_table_needle);
        f5 = typedArray.getFloat(R.styleable.TurnTable_table_needle_fraction, 0.4F);
        overlay = typedArray.getDrawable(R.styleable.TurnTable_table_button);
        f6 = typedArray.getFloat(R.styleable.TurnTable_table_button_fraction, 4F);
        // All values were read above, since the array must not be used after recycle.
        typedArray.recycle();

        //设置表格
        hull = new TableHull(context);
        // -1 is MATCH_PARENT, so both children fill the frame and share one coordinate space. The
        // cover, added later, draws over the hull and gets touches first.
        hull.setLayoutParams(new LayoutParams(-1, -1));
        addView(hull);
        hull.setHullDrawable(tableDrawable);
        hull.setEdgeFraction(f);
        hull.setHullFraction(f1);
        hull.setColumnFraction(f2);
        hull.setSectorColors(nSectorColorLight, nSectorColorDark);
        hull.setTitleColor(columnTitleColor);
        hull.setTitleSize(f3);
        hull.setDescriptionColor(nColumnDescriptionDarkColor);
        hull.setDescriptionSize(f4);
        hull.setSpacing(nColumnSpacing);
        hull.setIconWidth(nIconWidth);
        hull.setIconHeight(nIconHeight);
        hull.setShadowWidth(nSectorShadowSize);
        hull.setShadowColor(nSectorShadowColor);

        // 设置风车
        cover = new TableCover(context);
        cover.setLayoutParams(new LayoutParams(-1, -1));
        cover.setPlate(plateLight);
        cover.setPlateAlter(plateDark);
        cover.setNeedle(needle);
        cover.setNeedleFraction(f5);
        cover.setOverlay(overlay);
        cover.setOverlayFraction(f6);
        addView(cover);

        // 编辑模式下显示示例项目
        if (isInEditMode())
        {
            ArrayList<TableColumn> arraylist = new ArrayList<>();
            // Eight samples, an even count as setColumns requires.
            for (int i = 0; i < 8; i++)
            {
                TableColumn tableColumn = new TableColumn();
                tableColumn.setTitle(String.format(Locale.getDefault(), "Item %d", new Object[] {
                        Integer.valueOf(i)
                }));
                tableColumn.setDescription("description");
                tableColumn.setIconResource(context, android.R.drawable.ic_btn_speak_now);
                arraylist.add(tableColumn);
            }

            setColumns(arraylist);
        }
    }

    /**
     * Returns the slice count as a float; it is 4 until columns are set.
     */
    public final float getColumnCount()
    {
        return (float)hull.getColumnCount();
    }

    public final float getNeedleDegree()
    {
        return cover.getNeedleDegree();
    }

    public final boolean isSpinning()
    {
        return cover.isSpinning();
    }

    protected void onMeasure(int i, int j)
    {
        // 内容大小长度
        int nWidth = MeasureSpec.getSize(i);
        int nWidthMode = MeasureSpec.getMode(i);
        int nHeight = MeasureSpec.getSize(j);
        int nHeightMode = MeasureSpec.getMode(j);

        // 当前可用大小
        int nCurrentWidth = nWidth;
        int nCurrentHeight = nHeight;
        // Exact width: if the height is also exact, both sizes are kept. An unspecified height
        // copies the width, and an at-most height takes the smaller of the two, so width 600 with
        // a limit of 400 gives 600x400.
        if (nWidthMode == MeasureSpec.EXACTLY){
            if (nHeightMode != MeasureSpec.EXACTLY)
            {
                if (nHeightMode != MeasureSpec.UNSPECIFIED)
                {
                    if (nHeightMode == MeasureSpec.AT_MOST)
                    {
                        nCurrentHeight = nCurrentWidth;
                        if (nWidth > nHeight)
                            nCurrentHeight = nHeight;
                    }
                } else
                {
                    nCurrentHeight = nCurrentWidth;
                }
            }
        } else
        if (nWidthMode == MeasureSpec.AT_MOST)
        {
            // At-most width: an exact height of 500 with a width limit of 700 gives 500x500, and a
            // limit of 300 gives 300x500. Two limits give the smaller square, and an unspecified
            // height copies the width.
            if (nHeightMode == MeasureSpec.EXACTLY)
            {
                nCurrentWidth = nHeight;
                nCurrentHeight = nCurrentWidth;
                if (nWidth <= nCurrentWidth)
                    nCurrentWidth = nWidth;
            } else
            if (nHeightMode == MeasureSpec.AT_MOST)
            {
                nCurrentWidth = Math.min(nCurrentWidth, nCurrentHeight);
                nCurrentHeight = nCurrentWidth;
            } else
            if (nHeightMode == MeasureSpec.UNSPECIFIED)
            {
                nCurrentHeight = nCurrentWidth;
            } else
            {
                nCurrentWidth = 0;
                nCurrentHeight = 0;
            }
        } else
        if (nHeightMode != MeasureSpec.EXACTLY && nHeightMode != MeasureSpec.AT_MOST)
        {
            // Unspecified width: an unspecified height makes both sides the smaller of the two
            // sizes, and an exact or at-most height is copied to the width.
            nCurrentWidth = Math.min(nCurrentWidth, nCurrentHeight);
            nCurrentHeight = nCurrentWidth;
        } else
        {
            nCurrentWidth = nCurrentHeight;
        }
        // The sizes worked out above are passed on as exact, so the frame and its children take them.
        super.onMeasure(MeasureSpec.makeMeasureSpec(nCurrentWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(nCurrentHeight, MeasureSpec.EXACTLY));
    }

    /**
     * 设置点击按钮图标
     */
    public final void setButton(@NonNull Drawable d)
    {
        // The new button gets its bounds on the cover's next measure pass.
        cover.setOverlay(d);
    }

    /**
     * 设置点击按钮图标
     */
    public final void setButton(@DrawableRes int resId)
    {
        cover.setOverlay(getResources().getDrawable(resId));
    }

    /**
     * 设置点击按钮是否可点击
     */
    public final void setButtonClickable(boolean clickable)
    {
        // When disabled, touches on the cover get only ordinary View handling.
        cover.setClickEnabled(clickable);
    }

    /**
     * 设置每个项目描述文本大小
     */
    public final void setColumnDescriptionSize(float size)
    {
        // Stored on the hull and applied at its next measure pass.
        hull.setDescriptionSize(size);
    }

    /**
     * Converts with density, not scaledDensity, so 14 sp at density 2 gives 28 px.
     */
    public final void setColumnDescriptionSizeSp(float sp)
    {
        setColumnDescriptionSize(getResources().getDisplayMetrics().density * sp);
    }

    /**
     * 设置每个项目间距
     */
    public final void setColumnSpacing(int spacing)
    {
        hull.setSpacing(spacing);
    }

    public final void setColumnSpacingDp(float dp)
    {
        // After truncation, 2.5 dp at density 3 gives 7 px.
        setColumnSpacing((int)(dp * getResources().getDisplayMetrics().density));
    }

    /**
     * 设置每个项目标题文本大小
     */
    public final void setColumnTitleSize(float nSize)
    {
        hull.setTitleSize(nSize);
    }

    public final void setColumnTitleSizeSp(float sp)
    {
        hull.setTitleSize(getResources().getDisplayMetrics().density * sp);
    }

    /**
     * 设置每个项目的表格
     */
    public final void setColumns(@NonNull List<TableColumn> columns)
    {
        hull.setColumns(columns);
    }

    /**
     * 设置灯光切换间隔时间
     */
    public final void setGlowInterval(long interval)
    {
        cover.setGlowInterval(interval);
    }

    /**
     * 设置指针转动角度
     */
    public final void setNeedleRotation(float f)
    {
        // Cancels any running spin and jumps straight to the angle without animation.
        cover.setNeedleDegree(f);
    }

    /**
     * 转动到某一项目
     */
    public final void setNeedleRotation(int i)
    {
        // Wraps i by the column count and multiplies by the sweep angle; with 8 columns, 10 maps
        // to column 2 at 90 degrees. Any running spin is stopped.
        int nCount = hull.getColumnCount();
        int nIndex = i;
        if (i >= nCount)
            nIndex = i % nCount;
        float fValue = nIndex * hull.getSweepAngle();
        if (fValue >= 360F)
            fValue = fValue % 360F;
        setNeedleRotation(fValue);
    }

    /**
     * 设置表格的监听事件
     */
    public void setTableListener(TableListener listener)
    {
        // Receives button clicks and spin start and end events from the cover.
        cover.setListener(listener);
    }

    public final void spinTo(float degree, long duration)
    {
        // Degrees are absolute, not relative to the current angle, and values above 360 add whole
        // turns.
        cover.spinTo(degree, duration);
    }

    /**
     * The target is index × sweep angle, raised by 360 when below the current angle so the needle
     * only moves forward, plus nLoopCount whole turns. With 8 columns, current angle 300 and
     * column 2, this gives 90 + 360 = 450, or 1530 with 3 loops. The sweep angle comes from the
     * hull's measure pass, so it is 0 before the first layout. Nothing happens while a spin runs.
     */
    public final void spinToColumn(int i, int nLoopCount, long duration)
    {
        float fsweepAngle = hull.getSweepAngle();
        float fCurrentDegree = cover.getNeedleDegree();
        float fTargetDegree = 0.0F;

        //获取表格数量
        int nCount = hull.getColumnCount();
        int iIndex = i;
        if (i >= nCount)
            iIndex = i % nCount;
        fTargetDegree = fsweepAngle * (float)iIndex;
        float fdegree = fTargetDegree;
        if (fTargetDegree < fCurrentDegree)
            fdegree = fTargetDegree + 360F;
        fTargetDegree = fdegree + nLoopCount * 360F;

        //指向某一个点
        spinTo(fTargetDegree, duration);
    }

    /** Same as spinToColumn. */
    public final void startRotate(int column, int loops, int duration)
    {
        spinToColumn(column, loops, duration);
    }

    /** Same as isSpinning. */
    public final boolean isRotating()
    {
        return isSpinning();
    }

    /** Same as stopSpinning. */
    public void release()
    {
        stopSpinning();
    }

    /**
     * Leaves the needle where the animation had reached; an angle above 360 is then folded into
     * one turn.
     */
    public void stopSpinning()
    {
        cover.stopSpin();
    }

    /**
     * The hull draws below and the cover draws above; both are created in the constructor and
     * never replaced.
     */
    private final TableHull hull;
    private final TableCover cover;
}
