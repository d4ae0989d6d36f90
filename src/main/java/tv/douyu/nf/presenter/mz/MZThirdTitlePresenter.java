/*
 * Loads a third-title list by forwarding all parameters to loadFromRepository. It shows state 1 at
 * start regardless of cached items. Each result switches the view to state 6 and is handed to
 * showList with the fixed type 11, while errors show state 2 with the message. With no onCompleted
 * override, state 7 is never sent.
 */
package tv.douyu.nf.presenter.mz;

import com.orhanobut.logger.MasterLog;

import douyu.domain.ApiException;

import java.util.List;

import rx.Subscription;

import tv.douyu.nf.Contract.MZBaseContract;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.service.utils.APICallback;

public class MZThirdTitlePresenter extends MZBaseContract.Presenter {
    public static final String TAG = MZThirdTitlePresenter.class.getSimpleName();
    public Subscription subscription;

    @Override
    public void loadData(final Object... params) {
        subscription = loadFromRepository(params)
                .subscribe(new APICallback(){
                    @Override
                    public void onNext(Object o) {
                        handleList((List<WrapperModel>) o);
                    }


                    @Override
                    public void onStart() {
                        super.onStart();
                        // Unlike the other list presenters, loading is shown on every request,
                        // including when the adapter already has items.
                        view.switchState(1);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        MasterLog.g(TAG, "show showFailView and code=" + e.getCode() );
                        view.switchState(2, e.getMessage());
                    }

                    public void handleList(List<WrapperModel> args){
                        // No null or emptiness check is made, so whatever arrives goes straight to
                        // showList.
                        view.switchState(6);
                        // 11: third-title list type
                        view.showList(11,args);
                    }
                })
        ;
    }


    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        // Only null is checked here, so this may also unsubscribe a stream that has already
        // finished.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
