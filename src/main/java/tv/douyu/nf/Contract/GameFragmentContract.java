/*
 * Declares a view that shows a WrapperModel list and an abstract presenter whose loadGames takes
 * untyped varargs. The meaning of those arguments is left to the concrete implementation.
 */
package tv.douyu.nf.Contract;

import douyu.domain.BasePresenter;
import douyu.domain.BaseView;
import douyu.domain.Contract;

import java.util.List;

import rx.Observable;

import tv.douyu.nf.core.WrapperModel;

public class GameFragmentContract implements Contract {

    public interface View extends BaseView {

        void showGames(List<WrapperModel> wrapperModels);

    }

    public static abstract class Presenter extends BasePresenter<View, Observable<List<WrapperModel>>> {
        public abstract void loadGames(Object... params);
    }
}
