/*
 * Loads recommendation lists through pull(args) and shows them on the view, along with its loading
 * and failure indicators. loadReco shows the loading view, hides the failure view, and subscribes.
 * Completion hides both views. An error hides the loading view and shows the error message. Each
 * non-null list goes to showRecommendations. onDestroy unsubscribes the stored subscription.
 */
package tv.douyu.nf.Contract;

import douyu.domain.BasePresenter;
import douyu.domain.BaseView;
import douyu.domain.Contract;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

import tv.douyu.nf.core.WrapperModel;

public class RecoContract implements Contract {

    public interface View extends BaseView {
        void showRecommendations(List<WrapperModel> list);
    }


    public static class Presenter extends BasePresenter<View, Observable<List<WrapperModel>>> {
        private static final String TAG = "RecoContract.Presenter";

        private Subscription subscription;

        /**
         * Set before subscribing and cleared in onCompleted or onError; while it is set, loadReco
         * returns without touching the view.
         */
        boolean loading = false;

        public void loadReco(Object... args) {
            if (!loading) {
                loading = true;
                view.showLoading();
                view.hideFailView();
                // No schedulers are set here, so the threads these callbacks run on are whatever
                // pull(args) supplies.
                subscription = pull(args).subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        view.hideLoading();
                        view.hideFailView();
                        loading = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        // getMessage can be null for an exception built without a message, and
                        // that null is passed on to showFailView.
                        view.showFailView(e.getMessage());
                        loading = false;
                    }

                    @Override
                    public void onNext(Object o) {
                        onListLoaded((List<WrapperModel>) o);
                    }

                    public void onListLoaded(List<WrapperModel> o) {
                        // A null list changes nothing on the view; the loading and failure views
                        // are settled later by onCompleted or onError.
                        if (o != null) {
                            view.showRecommendations(o);
                        }
                    }
                });


            }


        }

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
    }


}
