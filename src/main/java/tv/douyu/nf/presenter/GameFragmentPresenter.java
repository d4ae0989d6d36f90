/*
 * Loads game entries one request at a time. The loading flag skips new pulls until the callback
 * delivers a list or an error, and onDestroy cancels the stored subscription.
 */
package tv.douyu.nf.presenter;

import douyu.domain.ApiException;

import java.util.List;

import rx.Subscription;

import tv.douyu.nf.Contract.GameFragmentContract;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.service.utils.APICallback;

public class GameFragmentPresenter extends GameFragmentContract.Presenter {
    private boolean loading = false;
    private Subscription subscription;

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void loadGames(Object... args) {
        // Runs even when the call is skipped as a duplicate.
        view.hideFailView();
        if (!loading) {
            loading = true;
            view.showLoading();
            // The arguments go to pull unchanged.
            subscription = pull(args).subscribe(new APICallback() {

                @Override
                protected void onError(ApiException e) {
                    view.hideLoading();
                    view.showFailView(e.getMessage());
                    loading = false;
                }

                @Override
                public void onNext(Object o) {
                    showGames((List<WrapperModel>) o);
                }

                // Unlike the error path, the list is shown before loading is hidden, and the fail
                // view is hidden again; the flag is cleared last.
                public void showGames(List<WrapperModel> list) {
                    view.showGames(list);
                    view.hideLoading();
                    view.hideFailView();
                    loading = false;
                }

            });
        }
    }

}
