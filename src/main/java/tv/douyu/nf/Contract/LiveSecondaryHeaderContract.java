/*
 * Fetches the header tags of a section from a URL and hands them to the view as a map from int
 * keys to WrapperModel. loadHeaders puts the view into its loading state and runs the repository
 * observable on the IO scheduler. Results are handled on the main thread, where deliverHeaders
 * chooses between failure, no-data and success. The loading flag, shared with the subscriber
 * callbacks, stops overlapping requests. onDestroy ends the stored subscription.
 */
package tv.douyu.nf.Contract;

import com.evmeto.dputils.NetUtils.NetUtil;

import douyu.domain.Contract;

import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.mzdomain.MZBasePresenter;
import tv.douyu.nf.mzdomain.MZBaseView;

/**
 * Desc :
 * 直播流程::1.点击推荐>>顶部具体分区标签
 */
public class LiveSecondaryHeaderContract implements Contract {

    public interface View extends MZBaseView {
        void showHeaders(Map<Integer, WrapperModel> map);
    }

    public static class Presenter extends MZBasePresenter<View,Observable<Map<Integer, WrapperModel>>> {

        private boolean loading;

        private Subscription subscription;

        /**
         * The loading state is shown before the guard, so a call made while a fetch is running
         * updates the view but does not start a second request.
         */
        public void loadHeaders(String url) {
            // 1: loading
            view.switchState(1, new Object[0]);
            if (!loading) {
                loading = true;
                // Unlike the game description load, no timeout is applied to this request.
                subscription = loadFromRepository(url)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber() {
                            @Override
                            public void onCompleted() {
                                loading = false;
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                loading = false;
                                // 2: failure
                                view.switchState(2, new Object[0]);
                            }

                            @Override
                            public void onNext(Object o) {
                                // The raw Subscriber passes Object, so the value is cast unchecked
                                // to the header map.
                                deliverHeaders((Map<Integer, WrapperModel>) o);
                            }

                            public void deliverHeaders(Map<Integer, WrapperModel> m){
                                // Connectivity is checked when data arrives, in this order: with
                                // no network the view gets state 2 even though a map was
                                // delivered; an empty map gives state 3; only a non-empty map on a
                                // connected device reaches state 0 and showHeaders.
                                if (!NetUtil.isConnected(view.getContext())) {
                                    view.switchState(2, new Object[0]);
                                } else if (m.isEmpty()) {
                                    // 3: no data
                                    view.switchState(3, new Object[0]);
                                } else {
                                    // 0: success
                                    view.switchState(0, new Object[0]);
                                    view.showHeaders(m);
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
