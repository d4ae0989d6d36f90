/*
 * Reports a task at a position being checked or unchecked, along with the whole list.
 */
package com.dy.live.widgets.dialog.energy;

import java.util.List;

import tv.douyu.model.bean.EnergyTaskReleasedBean;

public interface OnCheckTaskChangeListener {
	void onTaskChecked(int position, boolean checked, List<EnergyTaskReleasedBean> tasks);
}
