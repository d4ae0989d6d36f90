/*
 * Sends the task list, complete and recall requests through APIHelper and reports each outcome to
 * the attached EnergyTaskView. attachView must run before any request, because every method and
 * callback calls the view without a null check. A successful complete or recall removes the row at
 * the given position, and a failure shows the server message.
 */
package com.dy.live.widgets.dialog.energy;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.List;

import okhttp3.Call;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.model.bean.EnergyTaskReleasedBean;

class EnergyTaskPresenter {
    private EnergyTaskView view;
    /**
     * Only loadTasks stores its request here, so cancelRequest cancels that request alone.
     * Complete and recall requests are not kept.
     */
    private RequestCall call;

    @Deprecated
    void loadTasks(final String rid) {
        // The state codes sent from here are 3 before the request, 0 for a null or empty list, 1
        // when there are tasks, and 2 on error.
        view.showState(3);
       call= APIHelper.getInstance().getEnergyTaskList(rid, new DefaultListCallback<EnergyTaskReleasedBean>() {
            @Override
            public void onSuccess(List<EnergyTaskReleasedBean> list) {

                if (list == null || list.isEmpty()) {
                    view.showState(0);
                } else {
                    view.showState(1);
                    view.showTasks(list);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                view.showState(2);
            }
        });
    }

    void completeTask(final int position, String tfiid) {
        view.showLoading();
        APIHelper.getInstance().completeEnergyTask(tfiid, new DefaultStringCallback() {
            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                view.hideLoading();
                // The server code is replaced by -1, so only msg reaches the view.
                view.showResult(-1, msg);
            }

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                view.hideLoading();
                // Loading is hidden before the row is removed, on both the complete and recall
                // paths.
                view.onTaskRemoved(position);
            }
        });
    }

    void recallTask(final int position, String tfiid) {
        view.showLoading();
        APIHelper.getInstance().recallEnergyTask(tfiid, new DefaultStringCallback() {

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                view.hideLoading();
                view.showResult(-1, msg);
            }

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                view.hideLoading();
                view.onTaskRemoved(position);
            }
        });

    }

    void attachView(EnergyTaskView view) {
        this.view = view;
    }

    void cancelRequest() {
        if (call != null) call.cancel();
    }
}
