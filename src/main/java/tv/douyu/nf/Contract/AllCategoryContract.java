/*
 * Declares the view/presenter pair for the full category list. The view exposes showCategories for
 * a list of FirstLevelCategory, and the abstract presenter exposes loadCategories. BasePresenter's
 * data type is an RxJava Observable of that list.
 */
package tv.douyu.nf.Contract;

import douyu.domain.BasePresenter;
import douyu.domain.BaseView;
import douyu.domain.Contract;

import java.util.List;

import rx.Observable;

import tv.douyu.nf.core.bean.FirstLevelCategory;

public class AllCategoryContract implements Contract {

    public interface View extends BaseView {
        /**
         * 展示全部分类
         *
         * @param firstLevelCategories 全部分类列表
         */
        void showCategories(List<FirstLevelCategory> firstLevelCategories);
    }

    public static abstract class Presenter extends BasePresenter<View, Observable<List<FirstLevelCategory>>> {
        /**
         * 加载全部分类
         */
        public abstract void loadCategories();
    }
}
