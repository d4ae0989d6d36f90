/*
 * Fetches the home icon configuration through pull() and hands the emitted MConfHomeIcon to the
 * view. There is no loading guard, so each loadHomeIcon call starts a new request and replaces
 * mSubscription.
 */
package tv.douyu.nf.presenter;

import douyu.domain.ApiException;

import rx.Subscription;

import tv.douyu.nf.Contract.MconfHomeIconContract;
import tv.douyu.nf.core.bean.MConfHomeIcon;
import tv.douyu.nf.core.service.utils.APICallback;

public class MconfHomeIconPresenter extends MconfHomeIconContract.Presenter {

    private Subscription mSubscription;

    @Override
    public void loadHomeIcon() {
        mSubscription = pull()
                .subscribe(new APICallback() {
                    @Override
                    public void onNext(Object o) {
                        // The cast assumes pull emits an MConfHomeIcon; another type throws
                        // ClassCastException.
                        handleHomeIcon((MConfHomeIcon) o);
                    }

                    // Errors are swallowed, so the view gets no call and keeps whatever icon it
                    // already shows.
                    @Override
                    protected void onError(ApiException e) {

                    }

                    public void handleHomeIcon(MConfHomeIcon icon){
                        view.showHomeIcon(icon);
                    }
                });
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        // Only the latest subscription is cancelled, because earlier calls' subscriptions were
        // overwritten.
        if(mSubscription != null){
            if(!mSubscription.isUnsubscribed()){
                mSubscription.unsubscribe();
            }
        }
    }
}
