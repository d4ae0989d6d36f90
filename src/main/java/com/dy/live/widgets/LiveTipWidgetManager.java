/*
 * Collects tip views and shows them together. showAll gives each tip a listener that forwards its
 * visibility reports, tagged with the tip, to the manager's listener, and then asks the tip to
 * show itself. The manager's listener is read when a tip reports, so a listener set after showAll
 * still receives later reports.
 */
package com.dy.live.widgets;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于检车用户设置，如果有未设置的则进行弹出提示。
 */
public class LiveTipWidgetManager {

    private List<LiveTipView> tips = new ArrayList<>();

    private OnShowListener listener;

    public void addTip(LiveTipView tipView) {
        tips.add(tipView);
    }

    public void setListener(OnShowListener listener) {
        this.listener = listener;
    }

    public void showAll() {
        for (final LiveTipView tip : tips) {
            // Replaces any listener previously set on the tip, and calling showAll again calls
            // show() on every tip again.
            tip.setListener(new LiveTipView.OnShowListener() {
                @Override public void onShowChanged(boolean showing) {
                    if (listener != null) {
                        listener.onTipShown(tip, showing);
                    }
                }
            });
            tip.show();
        }
    }

    public interface OnShowListener {
        void onTipShown(LiveTipView tip, boolean showed);
    }

}
