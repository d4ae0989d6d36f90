/*
 * Loads a sports room list via pull with type, offset and the server timestamp, then shows it;
 * mLoading drops calls made while a request is pending, and onDestroy unsubscribes the last
 * request.
 */
package tv.douyu.nf.presenter;

import douyu.domain.ApiException;

import java.util.List;

import rx.Subscription;

import tv.douyu.base.SoraApplication;
import tv.douyu.nf.Contract.LiveSportsContract;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.service.utils.APICallback;

public class LiveSportsPresenter extends LiveSportsContract.Presenter {

    private Subscription mSubscription;

    private boolean mLoading;

    @Override
    public void loadSports(int type, int offset) {
        view.hideFailView();
        // Overlapping calls are ignored; both callbacks reset mLoading so the next call can
        // proceed.
        if(!mLoading){
            mLoading = true;
            view.showLoading();
            // The timestamp is the server time in seconds, not the device clock.
            long time_stamp = SoraApplication.getInstance().getServerTimeSeconds();
            mSubscription = pull(type,offset,time_stamp)
                    .subscribe(new APICallback() {
                        @Override
                        public void onNext(Object o) {
                            // The cast assumes pull emits a List<WrapperModel>; another type
                            // throws ClassCastException.
                            handleSports((List<WrapperModel>) o);
                        }

                        @Override
                        protected void onError(ApiException e) {
                            view.hideLoading();
                            view.showFailView(e.getMessage());
                            mLoading = false;
                        }

                        public void handleSports(List<WrapperModel> list){
                            view.hideLoading();
                            view.showSports(list);
                            mLoading = false;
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
        // Cancels the pending request so no callback touches a torn-down view.
        if(mSubscription != null){
            if(!mSubscription.isUnsubscribed()){
                mSubscription.unsubscribe();
            }
        }
    }
}
