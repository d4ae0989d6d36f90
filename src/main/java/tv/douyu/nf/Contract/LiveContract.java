/*
 * Loads all live columns for display. loadColumns shows the loading view, hides the fail view and
 * subscribes to the inherited pull with the server time in seconds. It then forwards a non-null
 * list to showColumns and hides the loading view on completion or shows the fail view with the
 * error message. onDestroy cancels a load that is still running, and onResume and onPause do
 * nothing.
 */
package tv.douyu.nf.Contract;

import douyu.domain.BasePresenter;
import douyu.domain.BaseView;
import douyu.domain.Contract;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

import tv.douyu.base.SoraApplication;
import tv.douyu.nf.core.bean.Column;

public class LiveContract implements Contract {
    public interface View extends BaseView {
        /**
         * 显示直播的全部栏目
         *
         * @param columns 直播的全部栏目
         */
        void showColumns(List<Column> columns);
    }

    public static class Presenter extends BasePresenter<View, Observable<List<Column>>> {

        private static final String TAG = "LiveContract.Presenter";

        /**
         * Kept so onDestroy can cancel an unfinished load.
         */
        private Subscription subscription;

        /**
         * 加载直播的全部栏目
         */
        public void loadColumns() {
            // The fail view is hidden before each request, so a retry clears the previous failure.
            view.showLoading();
            view.hideFailView();
            subscription = pull(SoraApplication.getInstance().getServerTimeSeconds()).subscribe(new Subscriber<List<Column>>() {
                @Override
                public void onCompleted() {
                    view.hideLoading();
                    view.hideFailView();
                }

                @Override
                public void onError(Throwable e) {
                    view.hideLoading();
                    view.showFailView(e.getMessage());
                }

                @Override
                public void onNext(List<Column> columns) {
                    // A null list is skipped, but onCompleted still hides the loading view.
                    if (columns != null) {
                        view.showColumns(columns);
                    }
                }
            });
        }

        @Override
        public void onResume() {

        }

        @Override
        public void onPause() {

        }

        /**
         * Unsubscribes only while the load is still active.
         */
        @Override
        public void onDestroy() {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
    }
}
