/*
 * Fetches the entertainment page data with no arguments and forwards the list to the view.
 * Failures hide loading and show the error message, and onDestroy cancels the stored subscription.
 */
package tv.douyu.nf.presenter;

import douyu.domain.ApiException;

import java.util.ArrayList;

import rx.Subscription;

import tv.douyu.nf.Contract.EntertainmentFragmentContract;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.service.utils.APICallback;

public class HomeEntertainmentPresenter extends EntertainmentFragmentContract.Presenter {

    public static final String TAG = HomeEntertainmentPresenter.class.getSimpleName();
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

    /**
     * 加载娱乐分站的页面数据
     */
    @Override
    public void loadEntertainment() {
        view.showLoading();
        // There is no in-flight guard, so each call starts a pull and overwrites the field.
        subscription = pull().subscribe(new APICallback() {

            @Override
            protected void onError(ApiException e) {
                view.hideLoading();
                view.showFailView(e.getMessage());
            }

            @Override
            public void onNext(Object o) {
                // The emission must be an ArrayList of WrapperModel, not just any List, or the
                // cast throws.
                showEntertainment((ArrayList<WrapperModel>) o);
            }

            public void showEntertainment(ArrayList<WrapperModel> list) {
                view.hideLoading();
                view.showEntertainment(list);
            }

        });
    }


}
