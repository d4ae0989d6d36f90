/*
 * Contract for the often-played tab: the presenter's abstract loadGames is left to subclasses
 * working from an observable of Game lists, while the view is handed a list of BtViewPagerModel
 * pages.
 */
package tv.douyu.nf.Contract;

import douyu.domain.BasePresenter;
import douyu.domain.BaseView;
import douyu.domain.Contract;

import java.util.List;

import rx.Observable;

import tv.douyu.nf.core.bean.BtViewPagerModel;
import tv.douyu.nf.core.bean.Game;

/**
 * 直播流程::3.分区首页>>游戏(手游)>>常玩
 */
public class LiveOftenContract implements Contract {

    public interface View extends BaseView {
        void showViewPagers(List<BtViewPagerModel> vpArray);
    }

    public static abstract class Presenter extends BasePresenter<View, Observable<List<Game>>> {
        public abstract void loadGames();
    }
}
