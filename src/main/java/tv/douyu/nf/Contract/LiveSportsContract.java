/*
 * Contract for the sports recommendation tab: subclasses implement loadSports from a type and a
 * number, and the view receives the resulting WrapperModel list.
 */
package tv.douyu.nf.Contract;

import douyu.domain.BasePresenter;
import douyu.domain.BaseView;
import douyu.domain.Contract;

import java.util.List;

import rx.Observable;

import tv.douyu.nf.core.WrapperModel;

/**
 * Desc :
 * 直播流程::3.分区首页>>体育>>推荐
 */
public class LiveSportsContract implements Contract {

    public interface View extends BaseView {
        void showSports(List<WrapperModel> list);
    }

    public static abstract class Presenter extends BasePresenter<View, Observable<List<WrapperModel>>> {
        public abstract void loadSports(int type, int number);
    }

}
