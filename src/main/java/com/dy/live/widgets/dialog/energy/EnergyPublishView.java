/*
 * Contract the presenter uses to drive the publish screen. The STATE_ constants pick which layout
 * showState reveals, and the rest report tasks, results and the blocking loading dialog.
 */
package com.dy.live.widgets.dialog.energy;

import java.util.List;

import tv.douyu.model.bean.EnergyTaskReleasedBean;

public interface EnergyPublishView {

    int STATE_EMPTY = 0;
    int STATE_CONTENT = 1;
    int STATE_ERROR = 2;
    int STATE_LOADING = 3;

    void showState(int state);

    void showResult(int result, String message);

    void showTasks(List<EnergyTaskReleasedBean> tasks);

    void showLoading();

    void hideLoading();
}
