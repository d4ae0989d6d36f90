/*
 * Fetches and publishes tasks for an EnergyPublishView. loadTasks asks the API for the list, keeps
 * only status "2" tasks, and maps the outcome to the empty, content or error state. publishTasks
 * joins the selected tasks' ids and sends them; on success it changes their status and asks the
 * view to redraw. attachView must be called before either, since both use the view at once.
 */
package com.dy.live.widgets.dialog.energy;

import android.text.TextUtils;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.model.bean.EnergyTaskReleasedBean;

class EnergyPublishPresenter {

    /**
     * Passed to showResult; the view dismisses its host only for RESULT_SUCCESS.
     */
    public static final int RESULT_SUCCESS = 1; //网络请求成功
    public static final int RESULT_FAILURE = -1;//网络请求失败


    private EnergyPublishView view;
    /**
     * Only the latest list request is kept here, so cancelRequest stops a pending load but not a
     * publish.
     */
    private RequestCall request;

    void attachView(EnergyPublishView view) {
        this.view = view;
    }

    void loadTasks() {
        // Shown before the request starts; the callbacks below replace it.
        view.showState(EnergyPublishView.STATE_LOADING);

        request = APIHelper.getInstance().getEnergyTaskPublishList(new DefaultListCallback<EnergyTaskReleasedBean>() {

            @Override
            public void onSuccess(List<EnergyTaskReleasedBean> list) {
                super.onSuccess(list);

                // A null list and a list with no status "2" task both end in STATE_EMPTY.
                if (list == null) {
                    view.showState(EnergyPublishView.STATE_EMPTY);
                } else {
                    List<EnergyTaskReleasedBean> canPublishableList = new ArrayList<>();

                    //找出可发布的任务列表 (status 2, the one the list's check box shows for)
                    for (EnergyTaskReleasedBean bean : list) {
                        if (TextUtils.equals(bean.getTaskStatus(), "2")) {
                            canPublishableList.add(bean);
                        }
                    }
                    //如果没有则为空列表
                    if (canPublishableList.isEmpty()) {
                        view.showState(EnergyPublishView.STATE_EMPTY);
                    } else {
                        view.showState(EnergyPublishView.STATE_CONTENT);
                        view.showTasks(canPublishableList);
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                view.showState(EnergyPublishView.STATE_ERROR);
            }
        });
    }

    //发布任务
    void publishTasks(final Map<Integer, EnergyTaskReleasedBean> tasks) {
        // The view's blocking dialog stays up until one of the callbacks hides it.
        view.showLoading();

        String taskIds = "";
        Iterator<Map.Entry<Integer, EnergyTaskReleasedBean>> iterator = tasks.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, EnergyTaskReleasedBean> entry = iterator.next();
            EnergyTaskReleasedBean bean = entry.getValue();
            // Comma-joins the ids with no leading comma: ids 11 then 12 give "11,12". The order
            // follows the map's iteration, not row order.
            taskIds = taskIds.isEmpty() ? taskIds + bean.getInstId() : taskIds + "," + bean.getInstId();
        }

        APIHelper.getInstance().publishEnergyTasks(taskIds, new DefaultStringCallback() {

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                view.hideLoading();
                view.showResult(RESULT_FAILURE, msg);
            }

            @Override
            public void onSuccess(String msg) {
                super.onSuccess(msg);
                view.hideLoading();
                view.showResult(RESULT_SUCCESS, "");

                //设置状态
                Iterator<Map.Entry<Integer, EnergyTaskReleasedBean>> iterator = tasks.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<Integer, EnergyTaskReleasedBean> entry = iterator.next();
                    EnergyTaskReleasedBean bean = entry.getValue();
                    // Clearing the status takes these tasks out of status "2", so their check
                    // boxes are hidden when the rows are redrawn.
                    bean.setTaskStatus("");
                }

                // Null asks the view to redraw the same list without resetting it.
                view.showTasks(null);
            }
        });
    }

    void cancelRequest() {
        if (request != null) {
            request.cancel();
        }
    }
}
