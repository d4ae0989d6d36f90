/*
 * Declares the view/presenter pair for energy tasks. The abstract presenter's loadEnergyTasks
 * takes a task-type string. The view's showEnergyTasks receives a list of EnergyTaskReleasedBean
 * together with a task-type string. BasePresenter is typed with an Observable of such lists.
 */
package tv.douyu.nf.Contract;

import douyu.domain.BasePresenter;
import douyu.domain.BaseView;
import douyu.domain.Contract;

import java.util.List;

import rx.Observable;

import tv.douyu.model.bean.EnergyTaskReleasedBean;

public class EnergyContract implements Contract {
    public interface View extends BaseView {
        /**
         * 返回能量星任务列表
         *
         * @param tasks    任务列表
         * @param taskType 任务类型
         */
        void showEnergyTasks(List<EnergyTaskReleasedBean> tasks, String taskType);
    }

    public abstract static class Presenter extends BasePresenter<View, Observable<List<EnergyTaskReleasedBean>>> {
        /**
         * 加载能量星任务
         *
         * @param taskType 任务类型
         */
        public abstract void loadEnergyTasks(String taskType);
    }
}
