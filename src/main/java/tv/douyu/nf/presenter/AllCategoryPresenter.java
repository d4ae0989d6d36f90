/*
 * Loads the first-level category list. The view shows loading while the pull runs, gets the list
 * on each emission and sees the failure message on error. The latest subscription is kept so
 * onDestroy can cancel it.
 */
package tv.douyu.nf.presenter;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;

import tv.douyu.nf.Contract.AllCategoryContract;
import tv.douyu.nf.core.bean.FirstLevelCategory;

public class AllCategoryPresenter extends AllCategoryContract.Presenter {
    private static final String TAG = "AllCategoryPresenter";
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
    public void loadCategories() {
        // There is no in-flight guard, so every call starts a new pull.
        view.showLoading();
        view.hideFailView();
        subscription = pull().subscribe(new Subscriber() {
            @Override
            public void onCompleted() {
                view.hideLoading();
                view.hideFailView();
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                view.showFailView(e.getMessage());
            }

            // The emitted object is cast unchecked to a list of FirstLevelCategory; any other type
            // fails with ClassCastException.
            @SuppressWarnings("unchecked")
            @Override
            public void onNext(Object o) {
                showCategories((List<FirstLevelCategory>) o);
            }

            public void showCategories(List<FirstLevelCategory> list) {
                view.showCategories(list);
            }

        });

    }
}
