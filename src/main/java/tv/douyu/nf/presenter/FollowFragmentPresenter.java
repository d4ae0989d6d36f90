/*
 * Loads follow recommendations with at most one request in flight. The loading flag blocks new
 * pulls until the callback delivers a FollowReco or an error, and onDestroy cancels the last
 * subscription.
 */
package tv.douyu.nf.presenter;

import douyu.domain.ApiException;

import rx.Subscription;

import tv.douyu.nf.Contract.FollowFragmentContract;
import tv.douyu.nf.core.bean.FollowReco;
import tv.douyu.nf.core.service.utils.APICallback;

public class FollowFragmentPresenter extends FollowFragmentContract.Presenter {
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
    public void loadFollowRecommend() {
        // Runs on every call, even when a load is already running.
        view.hideFailView();
        if (!loading) {
            loading = true;
            view.showLoading();
            subscription = pull().subscribe(new APICallback() {
                @Override
                protected void onError(ApiException e) {
                    view.hideLoading();
                    view.showFailView(e.getMessage());
                    loading = false;
                }

                @Override
                public void onNext(Object o) {
                    // A non-FollowReco emission throws ClassCastException.
                    showReco((FollowReco) o);
                }

                // Loading is hidden before the recommendation is shown, and the flag is cleared
                // last, which lets the next call start.
                public void showReco(FollowReco reco) {
                    view.hideLoading();
                    view.showFollowRecommend(reco);
                    loading = false;
                }


            });

        }
    }
}
