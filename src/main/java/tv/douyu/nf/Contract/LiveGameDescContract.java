/*
 * Fetches the game, mobile-game or general section description for a tag id and shows it on the
 * view. loadGameDesc puts the view into its loading state and subscribes to the repository
 * observable with a 1000 ms timeout, working on the IO scheduler and delivering on the Android
 * main thread. On success the view is switched to state 0 and given the description; on error it
 * is switched to state 2. The loading flag, shared with the subscriber callbacks, keeps a second
 * request from starting, and onDestroy ends the stored subscription.
 */
package tv.douyu.nf.Contract;

import douyu.domain.Contract;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import tv.douyu.nf.core.bean.LiveGameDesc;
import tv.douyu.nf.mzdomain.MZBasePresenter;
import tv.douyu.nf.mzdomain.MZBaseView;

/**
 * Desc :
 * 直播流程::4.分区首页>>游戏,手游,综合板块的介绍
 */
public class LiveGameDescContract implements Contract {

    public interface View extends MZBaseView {
        void showGameDesc(LiveGameDesc m);
    }

    public static class Presenter extends MZBasePresenter<View, Observable<LiveGameDesc>> {

        private boolean loading;

        private Subscription subscription;

        /**
         * The loading state is set before the guard, so a repeated call during a fetch still
         * updates the view but starts no new request.
         */
        public void loadGameDesc(String tagId) {
            // 1: loading
            view.switchState(1, new Object[0]);
            if (!loading) {
                loading = true;
                // If no item arrives within 1000 ms, timeout turns the wait into onError, so the
                // view ends in the failure state.
                subscription = loadFromRepository(tagId)
                        .timeout(1000, TimeUnit.MILLISECONDS)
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
                                deliverGameDesc((LiveGameDesc) o);
                            }

                            public void deliverGameDesc(LiveGameDesc m){
                                // 0: success
                                view.switchState(0, new Object[0]);
                                view.showGameDesc(m);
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
