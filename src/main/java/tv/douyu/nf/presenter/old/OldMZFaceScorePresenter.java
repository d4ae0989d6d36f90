/*
 * Loads one page of rooms for a tag and hands it to the view. getRooms shows the loading state,
 * subscribes to pull with the tag id, offset and limit, and keeps the subscription so onDestroy
 * can cancel it. The callback passes each list on together with the caller's loadType, hides
 * loading when the request completes, and shows the error message when it fails.
 */
package tv.douyu.nf.presenter.old;

import douyu.domain.ApiException;

import java.util.List;

import rx.Subscription;

import tv.douyu.nf.Contract.old.OldMZFaceScoreContract;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.service.utils.APICallback;

/**
 * 颜值 分标签
 */
public class OldMZFaceScorePresenter extends OldMZFaceScoreContract.Presenter {
    private static final String TAG = OldMZFaceScorePresenter.class.getSimpleName();

    /**
     * Only the latest request is held here; a second getRooms call replaces it, so onDestroy
     * cancels only that one.
     */
    private Subscription subscription;

    @Override
    public void getRooms(final int loadType, String tag_id, int offset, int limit) {
        view.showLoading();
        view.hideFailView();
        subscription = pull(tag_id, offset, limit).subscribe(new APICallback<List<WrapperModel>>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
                view.hideFailView();
            }

            @Override
            public void onNext(List<WrapperModel> wrapperModels) {
                view.onReceiveRoomList(loadType, wrapperModels);
            }

            @Override
            protected void onError(ApiException e) {
                // Rx ends a stream with either completion or an error, so loading is cleared on
                // both paths.
                view.hideLoading();
                view.showFailView(e.getMessage());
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
        //取消联网请求
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
