/*
 * Loads a video stream list, where params[0] is the load type forwarded to showList. A refresh
 * (type 1) with an empty adapter shows loading state 1. Failures show state 2 with the message,
 * and completion sends state 7. Unlike the base list presenter, an empty refresh result always
 * shows the empty state, even over cached items.
 */
package tv.douyu.nf.presenter.mz;

import com.orhanobut.logger.MasterLog;

import douyu.domain.ApiException;

import java.util.List;

import rx.Subscription;

import tv.douyu.nf.Contract.MZBaseContract;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.service.utils.APICallback;

/**
 * 视频流的逻辑处理
 */
public class MZVideoFlowPresenter extends MZBaseContract.Presenter {
    private static final String TAG = MZVideoFlowPresenter.class.getSimpleName();
    /**
     * Replaced on every loadData call, so onDestroy cancels only the latest request.
     */
    public Subscription subscription;

    @Override
    public void loadData(final Object... params) {
        final int loadType = (int) params[0];
        subscription = loadFromRepository(params)
                .subscribe(new APICallback(){
                    @Override
                    public void onNext(Object o) {
                        handleList((List<WrapperModel>) o);
                    }

                    @Override
                    public void onStart() {
                        // loadType 1: refresh
                        if (loadType == 1) {
                            if (view.getAdapter() != null && view.getAdapter().getDatas() != null && view.getAdapter().getDatas().size() == 0) {
                                MasterLog.g(TAG, "show loading view" );
                                view.switchState(1);
                            }
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        MasterLog.g(TAG, "show showFailView and code=" + e.getCode() );
                        view.switchState(2, e.getMessage());
                    }

                    @Override
                    public void onCompleted() {
                        MasterLog.g(TAG, "show completePullRefresh" );
                        view.switchState(7);
                    }

                    public void handleList(List<WrapperModel> args){
                        // A null list always gives state 3. An empty list gives state 3 only on a
                        // refresh (type 1). Any other type with an empty list still gets state 6
                        // and reaches showList. For example, type 2 with 0 items switches to 6 and
                        // shows an empty batch.
                        if (args != null && (args.size() > 0 || loadType != 1)) {
                            // The state switches to 6 before the list is shown, which is the
                            // reverse of the order the base presenter uses.
                            view.switchState(6);
                            view.showList(loadType,args);
                        } else {//为空
                            // Shows the empty state even if the adapter already holds items.
                            view.switchState(3);
                        }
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
        // Skips unsubscribing when the stream has already ended or was cancelled.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
