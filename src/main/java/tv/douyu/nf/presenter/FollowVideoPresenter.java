/*
 * Loads follow videos with the caller's arguments and passes the list to the view along with the
 * first argument. There is no loading flag, so each call starts a pull and replaces the stored
 * subscription, which onDestroy cancels.
 */
package tv.douyu.nf.presenter;

import douyu.domain.ApiException;

import java.util.List;

import rx.Subscription;

import tv.douyu.nf.Contract.FollowVideoContract;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.service.utils.APICallback;

public class FollowVideoPresenter extends FollowVideoContract.Presenter {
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
    public void loadFollowVideos(final Object... args) {

        subscription = pull(args).subscribe(new APICallback() {
            @Override
            protected void onError(ApiException e) {

            }

            @Override
            public void onNext(Object o) {
                showVideos((List<WrapperModel>) o);
            }

            public void showVideos(List<WrapperModel> list) {
                // args[0] must be an Integer, since it is cast here; with no arguments, delivery
                // throws ArrayIndexOutOfBoundsException.
                view.showFollowVideos(list, (Integer) args[0]);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

        });
    }
}
