/*
 * Loads the tab list for a parent game category and gives it to the view with an extra first tab.
 * getTitleData shows loading, subscribes to pull, and keeps the subscription so onDestroy can
 * cancel it. Before handing the list over, it puts in front an entry that stands for the whole
 * parent category.
 */
package tv.douyu.nf.presenter.old;

import com.orhanobut.logger.MasterLog;

import douyu.domain.ApiException;

import java.util.List;

import rx.Subscription;

import tv.douyu.nf.Contract.old.OldMZFirstLevelContract;
import tv.douyu.nf.core.bean.Game;
import tv.douyu.nf.core.service.utils.APICallback;

public class OldMZFirstLevelPresenter extends OldMZFirstLevelContract.Presenter {

    public static final String TAG = OldMZFirstLevelPresenter.class.getSimpleName();

    /**
     * Holds only the most recent request, which is the one that onDestroy cancels.
     */
    private Subscription subscription;

    @Override
    public void getTitleData(final Game game) {
        view.showLoading();
        view.hideFailView();

        subscription = pull().subscribe(new APICallback<List<Game>>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
                view.hideFailView();
            }

            @Override
            protected void onError(ApiException e) {
                view.hideLoading();
                view.showFailView(e.getMessage());
            }

            @Override
            public void onNext(List<Game> gameBeen) {
                view.hideLoading();
                // The list from pull must be mutable, because add(0) inserts into it in place.
                if (gameBeen != null) {
                    // The synthetic first entry is labelled 全部 and carries the parent game's tag
                    // id, so selecting it shows the whole parent category; for example, a list of
                    // three tags becomes four, with this entry at index 0.
                    Game gameBean = new Game();
                    gameBean.setTag_name("全部");
                    gameBean.setTag_id(game.getTag_id());
                    gameBeen.add(0, gameBean);
                }
                MasterLog.g(TAG, "tagId=" + game.getTag_id() + " , tagName=" + game.getTag_name());
                // A null list still reaches the view, without the extra entry.
                view.onReceiveAllData(gameBeen);
            }

        });
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        //取消联网请求
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
