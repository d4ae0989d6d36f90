/*
 * Fetches the H5 page data of a section for a tag id and shows it on the view. loadSubareaWeb puts
 * the view into its loading state and runs the repository observable on the IO scheduler, handling
 * results on the Android main thread. Each item switches the view to success and is passed to
 * showSubareaWeb, while an error switches it to failure. The loading flag, shared with the
 * callbacks, stops overlapping requests, and onDestroy ends the stored subscription.
 */
package tv.douyu.nf.Contract;

import douyu.domain.Contract;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import tv.douyu.nf.core.bean.SubareaWeb;
import tv.douyu.nf.mzdomain.MZBasePresenter;
import tv.douyu.nf.mzdomain.MZBaseView;

/**
 * Desc :
 * 直播流程::3.分区首页>>游戏(手游)>>H5
 */
public class SubareaWebContract implements Contract {

    public interface View extends MZBaseView {
        void showSubareaWeb(SubareaWeb m);
    }

    public static class Presenter extends MZBasePresenter<View,Observable<SubareaWeb>> {

        private boolean loading;

        private Subscription subscription;

        /**
         * The loading state is set before the guard, so a repeat call during a fetch changes the
         * view but starts no second request.
         */
        public void loadSubareaWeb(String tagId) {
            // 1: loading
            view.switchState(1, new Object[0]);
            if (!loading) {
                loading = true;
                // Unlike the game description load, no timeout is applied, so this request runs
                // until the repository observable completes or fails.
                subscription = loadFromRepository(tagId)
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
                                // The raw Subscriber passes Object, so the value is cast to
                                // SubareaWeb before delivery.
                                deliverSubareaWeb((SubareaWeb) o);
                            }

                            public void deliverSubareaWeb(SubareaWeb m){
                                // 0: success
                                view.switchState(0, new Object[0]);
                                view.showSubareaWeb(m);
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
