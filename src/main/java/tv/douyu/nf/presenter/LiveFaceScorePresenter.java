/*
 * Loads face-score room lists through the contract's pull(...) observable and hands them to the
 * view, with mLoading dropping overlapping requests. loadFaceScores records tid as loadType, shows
 * the spinner only when tid is 1, and subscribes. Both the success and error callbacks hide
 * loading and clear mLoading so that the next call can start. onDestroy unsubscribes the last
 * subscription so no callback reaches the view after teardown.
 */
package tv.douyu.nf.presenter;

import douyu.domain.ApiException;

import java.util.List;

import rx.Subscription;

import tv.douyu.base.SoraApplication;
import tv.douyu.nf.Contract.LiveFaceScoreContract;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.service.utils.APICallback;

public class LiveFaceScorePresenter extends LiveFaceScoreContract.Presenter {

    public static final String className = LiveFaceScorePresenter.class.getSimpleName();

    private Subscription mSubscription;

    private boolean mLoading;

    /**
     * Assigned from tid before the mLoading check, so a call dropped while a request is pending
     * still changes the value handleFaceScores passes to showFaceScores when the earlier response
     * arrives.
     */
    private int loadType;

    @Override
    public void loadFaceScores(int tid, String ac, int offset, int limit) {
        view.hideFailView();
        this.loadType = tid;
        // Calls made while a request is pending are dropped, not queued; mLoading is reset only in
        // onError or handleFaceScores.
        if (!mLoading) {
            mLoading = true;
            view.hideFailView();
            if (loadType == 1) {
                view.showLoading();
            }
            // Server time in seconds, not the device clock, is sent as the request timestamp.
            long time_stamp = SoraApplication.getInstance().getServerTimeSeconds();
            mSubscription = pull(tid, ac, offset, limit, time_stamp)
                          .subscribe(new APICallback() {
                              @Override
                              public void onNext(Object o) {
                                  // The cast assumes pull emits a List<WrapperModel>; any other
                                  // emitted type throws ClassCastException here.
                                  handleFaceScores((List<WrapperModel>) o);
                              }

                              @Override
                              protected void onError(ApiException e) {
                                  view.hideLoading();
                                  view.showFailView(e.getMessage());
                                  mLoading = false;
                              }

                              public void handleFaceScores(List<WrapperModel> list) {
                                  view.hideLoading();
                                  view.showFaceScores(list, loadType);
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
        if (mSubscription != null) {
            if (!mSubscription.isUnsubscribed()) {
                mSubscription.unsubscribe();
            }
        }
    }
}
