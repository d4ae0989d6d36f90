/*
 * Drives a home page with two independent flows. loadContent pulls a WrapperModel list from the
 * inherited loadFromRepository on the io scheduler and delivers it on the Android main thread. It
 * maps the outcome to view.switchState codes and uses a loading flag to drop overlapping calls.
 * loadHotSearch fetches hot words and starts rotateTask, which shows one word as a hint every five
 * seconds on a main-looper Handler and advances a shared index. onResume and onPause restart and
 * stop that rotation. onDestroy detaches the view, cancels the content load and stops the
 * rotation.
 */
package tv.douyu.nf.Contract;

import android.os.Handler;
import android.os.Looper;

import com.orhanobut.logger.MasterLog;

import douyu.domain.Contract;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.manager.HotSearchManager;
import tv.douyu.misc.util.TextUtil;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.mzdomain.MZBasePresenter;
import tv.douyu.nf.mzdomain.MZBaseView;

public class HomeContarct implements Contract {
    public interface View extends MZBaseView {
        /**
         * 显示热词提示
         *
         * @param hint 热词
         */
        void showHint(String hint);

        void showContent(List<WrapperModel> contents);
    }

    public static class Presenter extends MZBasePresenter<View, Observable<List<WrapperModel>>> {

        private static final String TAG = "lyc-HomeContarct.Presenter";

        //设置刷新的间隔
        private static final int REFRESH_INTERVAL_MS = 5 * 1000;
        /**
         * Holds the latest content load so onDestroy can cancel it if it is still running.
         */
        private Subscription subscription;

        /**
         * Result of the last successful fetch. A failed fetch sets it to null, and rotateTask
         * returns at once while it is null.
         */
        private List<String> hotSearchWords;

        /**
         * Set at the start of loadContent and cleared only in onCompleted or onError, so a second
         * call while a load is in flight returns immediately.
         */
        private boolean loading = false;

        /**
         * Last list delivered by onNext. Whether it is empty decides which switchState calls
         * loadContent and onError make.
         */
        private List<WrapperModel> contents = null;


        /**
         * Starts one content load unless one is already running. The result reaches the view
         * through the subscriber's callbacks, not as a return value.
         */
        public void loadContent() {
            if (loading) {
                return;
            }
            loading = true;
            // State 1 is set only when nothing has been shown yet, so a reload over existing
            // content leaves the current state alone.
            if (contents == null || contents.isEmpty()) {
                view.switchState(1);
            }
            // Work is subscribed on the io scheduler and observed on the main thread, so the view
            // calls in the callbacks run on the main thread. unsafeSubscribe skips RxJava's
            // SafeSubscriber wrapper, so an exception thrown inside these callbacks is not
            // redirected to onError.
            subscription = loadFromRepository()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .unsafeSubscribe(new Subscriber<List<WrapperModel>>() {
                        @Override
                        public void onCompleted() {
                            loading = false;
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            MasterLog.f(TAG, throwable.getMessage());
                            // With content already on screen, the error message is passed along
                            // with state 2; otherwise only state 2 is set.
                            if (contents != null && !contents.isEmpty()) {
                                view.switchState(2, throwable.getMessage());
                            } else {
                                view.switchState(2);
                            }
                            loading = false;
                        }

                        @Override
                        public void onNext(final List<WrapperModel> gameWrapperModels) {
                            // Replaced even by a null or empty result, so an error after an empty
                            // load takes the bare switchState(2) branch.
                            contents = gameWrapperModels;
                            if (contents != null && !contents.isEmpty()) {
                                view.showContent(contents);
                                view.switchState(0);
                            } else {
                                view.switchState(3);
                            }
                        }
                    });
        }

        // Region: Hot Search Words

        private Handler handler = new Handler(Looper.getMainLooper());
        /**
         * Position of the next hint. It survives across rotations and fetches and is wrapped
         * before use, so a shorter new list still yields a valid position.
         */
        private int index = 0;
        /**
         * Shows one word, advances index and re-posts itself after REFRESH_INTERVAL_MS (5 * 1000 =
         * 5000 ms). The chain continues until removeCallbacks removes it.
         */
        private Runnable rotateTask = new Runnable() {
            @Override
            public void run() {
                if (hotSearchWords == null) {
                    return;
                }
                int length = hotSearchWords.size();
                // Example: index 5 with 3 words gives 5 % 3 = 2, so the third word is shown and
                // index becomes 3. Callers post this task only for a non-empty list, since a size
                // of zero here would make the modulo divide by zero.
                index = index % length;
                String hint = hotSearchWords.get(index);
                view.showHint(TextUtil.toPlainText(hint));
                index++;
                handler.postDelayed(this, REFRESH_INTERVAL_MS);
            }
        };

        /**
         * Fetches hot words through HotSearchManager. Success stores them and restarts the
         * rotation from the current index; failure clears them and stops it.
         */
        public void loadHotSearch() {
            HotSearchManager.fetch(new DefaultListCallback<String>() {
                @Override
                public void onSuccess(List<String> words) {
                    super.onSuccess(words);
                    hotSearchWords = words;
                    // rotate hot search words
                    handler.removeCallbacks(rotateTask);
                    // removeCallbacks runs before the post so only one rotation chain exists. The
                    // view check matters because onDestroy sets view to null and the fetch may
                    // return afterwards.
                    if (view != null && hotSearchWords != null && !hotSearchWords.isEmpty()) {
                        handler.post(rotateTask);
                    }
                }

                @Override
                public void onFailure(String code, String msg) {
                    super.onFailure(code, msg);
                    // With the list set to null, onResume will not restart the rotation until a
                    // later fetch succeeds.
                    hotSearchWords = null;
                    handler.removeCallbacks(rotateTask);
                }
            });
        }


        /**
         * Removing before posting keeps a single chain even if onResume runs twice. Rotation
         * resumes at the saved index.
         */
        @Override
        public void onResume() {
            // restore rotate circle
            handler.removeCallbacks(rotateTask);
            if (hotSearchWords != null && !hotSearchWords.isEmpty()) {
                handler.post(rotateTask);
            }
        }

        @Override
        public void onPause() {
            // pause rotate circle
            handler.removeCallbacks(rotateTask);
        }

        /**
         * Clears the view and content, cancels the load only if it is still subscribed, and stops
         * the rotation. The loading flag is not reset here.
         */
        @Override
        public void onDestroy() {
            view = null;
            contents = null;
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
            handler.removeCallbacks(rotateTask);
        }
    }

}
