/*
 * Loads a page of live rooms by request type, offset and count, one request at a time, and stamps
 * each pull with the application's server time in seconds. The view receives the list together
 * with the stored request type.
 */
package tv.douyu.nf.presenter;

import douyu.domain.ApiException;

import java.util.List;

import rx.Subscription;

import tv.douyu.base.SoraApplication;
import tv.douyu.nf.Contract.LiveAllContract;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.service.utils.APICallback;

public class LiveAllPresenter extends LiveAllContract.Presenter {

    private Subscription subscription;
    /**
     * Set on every call, including calls skipped while a load runs; showLiveRooms reads it when
     * the results arrive.
     */
    int requestType;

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

    private boolean loading;

    @Override
    public void loadLiveRooms(int requestType, int offset, int count) {
        this.requestType = requestType;
        view.hideFailView();
        // Example: a call with offset 20 while another load runs only hides the fail view.
        if (!loading) {
            loading = true;
            view.showLoading();
            long time = SoraApplication.getInstance().getServerTimeSeconds();
            subscription = pull(requestType, offset, count, time).subscribe(new APICallback() {
                @Override
                protected void onError(ApiException e) {
                    view.hideLoading();
                    view.showFailView(e.getMessage());
                    // Cleared in both callbacks so the next page can load.
                    loading = false;
                }

                @Override
                public void onNext(Object o) {
                    showLiveList((List<WrapperModel>) o);
                }

                public void showLiveList(List<WrapperModel> list) {
                    view.hideLoading();
                    view.showLiveRooms(list, LiveAllPresenter.this.requestType);
                    loading = false;
                }
            });
        }
    }

}
