/*
 * Pairs a Presenter, typed with its View and an RxJava Observable of Game lists, with a View
 * callback: getTitleData takes one Game, and the result comes back as a whole list through
 * onReceiveAllData.
 */
package tv.douyu.nf.Contract.old;

import douyu.domain.BasePresenter;
import douyu.domain.BaseView;
import douyu.domain.Contract;

import java.util.List;

import rx.Observable;

import tv.douyu.nf.core.bean.Game;

public class OldMZFirstLevelContract implements Contract {
    public OldMZFirstLevelContract() {
    }

    public static abstract class Presenter extends BasePresenter<OldMZFirstLevelContract.View, Observable<List<Game>>> {
        public Presenter() {
        }

        public abstract void getTitleData(Game subgame);
    }

    public interface View extends BaseView {
        void onReceiveAllData(List<Game> games);
    }
}
