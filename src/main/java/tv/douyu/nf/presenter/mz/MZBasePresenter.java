/*
 * Loads a list by passing every parameter to loadFromRepository and subscribing. It then drives
 * the view through numbered states: 1 loading on a refresh with an empty adapter, 2 failure with
 * the error message, 6 once data is shown, 3 empty when nothing is cached, and 7 on completion.
 * The first parameter is the load type, and it is also handed to showList. The subscription is
 * kept so onDestroy can cancel it.
 */
package tv.douyu.nf.presenter.mz;

import com.orhanobut.logger.MasterLog;

import douyu.domain.ApiException;

import java.util.List;

import rx.Subscription;

import tv.douyu.nf.Contract.MZBaseContract;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.service.utils.APICallback;

public class MZBasePresenter extends MZBaseContract.Presenter {
    private static final String TAG = MZBasePresenter.class.getSimpleName();
    /**
     * Each loadData call overwrites this field, so onDestroy only unsubscribes the most recent
     * request.
     */
    public Subscription subscription;

    @Override
    public void loadData(final Object... params) {
        // params[0] must be a boxed Integer load type, or the cast throws.
        final int loadType = (int) params[0];
        subscription = loadFromRepository(params)
                .subscribe(new APICallback(){
                    @Override
                    public void onNext(Object o) {
                        handleList((List<WrapperModel>) o);
                    }

                    @Override
                    public void onStart() {
                        // loadType 1: refresh; state 1 shows the loading view when nothing is cached
                        if (loadType == 1) {
                            // The loading view appears only when the adapter exists and holds no
                            // items. A refresh over cached items keeps them visible instead.
                            if (view.getAdapter() != null && view.getAdapter().getDatas() != null && view.getAdapter().getDatas().size() == 0)
                                view.switchState(1);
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
                        // In RxJava 1 this runs only after a successful stream, so state 7 follows
                        // state 6 or 3, never state 2.
                        view.switchState(7);
                    }

                    public void handleList(List<WrapperModel> args){
                        // loadType 10: undefined load type
                        if (loadType == 10) {
                            MasterLog.g(TAG, "load type is undefine and just invoke onReceiveData without any check" );
                            view.showList((Integer) params[0],args);
                            return;
                        }
                        if (args != null && (args.size() > 0)) {
                            if(params.length>=1){
                                view.showList((Integer) params[0],args);
                                view.switchState(6);//数据返回时全部gone
                            }else{
                                MasterLog.g(TAG, "\u83b7\u53d6\u6570\u636e\u6ca1\u6709\u4f20\u9012\u4efb\u4f55\u53c2\u6570,\u8bf7\u68c0\u67e5\u6570\u636e\u83b7\u53d6\u53c2\u6570");
                            }
                        } else {//为空
                            // An empty result with cached items changes nothing. For example, a
                            // page that returns 0 items leaves the existing list and state as they
                            // are.
                            if (view.getAdapter().getDatas() == null || view.getAdapter().getDatas().size() == 0)//为空且无缓存
                            {
                                MasterLog.g(TAG, "show empty view" );
                                view.switchState(3);
                            }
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
        // Skips unsubscribing when the stream has already finished or was cancelled.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
