package com.dy.live.widgets.dialog;

import android.content.Context;

import com.dy.live.widgets.sweetdialog.ProgressWheel;

/**
 * Keeps the look of a ProgressWheel (bar colour and widths) and applies it to the wheel it is
 * given.
 */
public class ProgressHelper {

    private ProgressWheel progressWheel;
    private int barColor;
    private int barWidth;
    private int rimColor;
    private int rimWidth;

    public ProgressHelper(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        barColor = 0xffff7700;
        barWidth = (int) (3 * density);
        rimColor = 0x00000000;
        rimWidth = 0;
    }

    public ProgressWheel getProgressWheel() {
        return progressWheel;
    }

    public void setProgressWheel(ProgressWheel progressWheel) {
        this.progressWheel = progressWheel;
        updatePropsIfNeed();
    }

    public void setBarColor(int barColor) {
        this.barColor = barColor;
        updatePropsIfNeed();
    }

    private void updatePropsIfNeed() {
        if (progressWheel != null) {
            progressWheel.setBarColor(barColor);
            progressWheel.setBarWidth(barWidth);
            progressWheel.setRimColor(rimColor);
            progressWheel.setRimWidth(rimWidth);
        }
    }
}
