/*
 * Declares the view/presenter pair for entertainment content. The abstract presenter has a
 * parameterless loadEntertainment, and the view's showEntertainment takes an ArrayList of
 * WrapperModel. The presenter's data type is an Observable of that ArrayList.
 */
package tv.douyu.nf.Contract;

import douyu.domain.BasePresenter;
import douyu.domain.BaseView;
import douyu.domain.Contract;

import java.util.ArrayList;

import rx.Observable;

import tv.douyu.nf.core.WrapperModel;

public class EntertainmentFragmentContract implements Contract {
    public interface View extends BaseView {
        /**
         * 显示娱乐
         *
         * @param liveVideoTabDataItemList 娱乐数据列表
         */
        void showEntertainment(ArrayList<WrapperModel> liveVideoTabDataItemList);
    }

    public abstract static class Presenter extends BasePresenter<View, Observable<ArrayList<WrapperModel>>> {
        /**
         * 加载娱乐
         */
        public abstract void loadEntertainment();
    }
}
