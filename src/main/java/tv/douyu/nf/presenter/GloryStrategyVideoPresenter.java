/*
 * Loads strategy videos for one list position, one request at a time, sending position, game id,
 * sort and the appSellGood string to pull. The list comes back tagged with the position the caller
 * passed.
 */
package tv.douyu.nf.presenter;

import douyu.domain.ApiException;

import java.util.List;

import rx.Subscription;

import tv.douyu.nf.Contract.GloryStrategyVideoContract;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.service.utils.APICallback;

public class GloryStrategyVideoPresenter extends GloryStrategyVideoContract.Presenter {

    private Subscription subscription;

    private boolean loading;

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
    public void loadStrategyVideos(final int position, int gameId, int sort, String appSellGood) {
        view.hideFailView();
        // Example: while position 1 loads, a call for position 2 only hides the fail view and is
        // dropped.
        if (!loading) {
            loading = true;
            view.showLoading();

            subscription = pull(position, gameId, sort, appSellGood).subscribe(new APICallback() {
                @Override
                protected void onError(ApiException e) {
                    view.hideLoading();
                    view.showFailView(e.getMessage());
                    // Clearing the flag on error lets a retry start a new pull.
                    loading = false;
                }

                @Override
                public void onNext(Object o) {
                    showVideos((List<WrapperModel>) o);
                }

                public void showVideos(List<WrapperModel> list) {
                    view.hideLoading();
                    // position is the final parameter captured by this callback, not shared state.
                    view.showStrategyVideos(position, list);
                    loading = false;
                }

            });

        }
    }
}
