/*
 * Lets the task adapter report list changes and row button taps. EnergyTaskFragment implements it.
 */
package com.dy.live.widgets.dialog.energy;

import java.util.List;

import tv.douyu.model.bean.EnergyTaskReleasedBean;

public interface OnEnergyTaskChangeListener {
    void onTasksChanged(List<EnergyTaskReleasedBean> tasks);
    void onTaskAction(int position, EnergyTaskReleasedBean item);
}
