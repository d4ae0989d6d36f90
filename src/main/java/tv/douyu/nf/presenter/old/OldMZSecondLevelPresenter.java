/*
 * Loads one page of rooms for a first-level category and passes it to the view with the caller's
 * loadType. Each getRoomList call stamps the request with the application's server time,
 * subscribes to pull, and keeps the subscription so onDestroy can cancel it. Completion hides
 * loading; an error hides loading and shows the message.
 */
package tv.douyu.nf.presenter.old;

import douyu.domain.ApiException;

import java.util.List;

import rx.Subscription;

import tv.douyu.base.SoraApplication;
import tv.douyu.nf.Contract.old.OldMZSecondLevelContract;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.service.utils.APICallback;

/**
 * 二级菜单 分2分类
 */
public class OldMZSecondLevelPresenter extends OldMZSecondLevelContract.Presenter {
    public static final String TAG = OldMZSecondLevelPresenter.class.getSimpleName();

    /**
     * Only the latest request is kept; calling getRoomList again replaces it.
     */
    private Subscription subscription;

    @Override
    public void getRoomList(final int loadType, String cate1_id, int offset, int limit) {
        view.showLoading();
        view.hideFailView();
        // The timestamp comes from the application's server-time value in seconds and is read
        // fresh on every call, so each page request carries its own time.
        long serverTimeSeconds = SoraApplication.getInstance().getServerTimeSeconds();
        subscription = pull(cate1_id, offset, limit, serverTimeSeconds)
                .subscribe(new APICallback<List<WrapperModel>>() {
                    @Override
                    public void onCompleted() {
                        view.hideLoading();
                        view.hideFailView();
                    }

                    @Override
                    protected void onError(ApiException e) {
                        view.hideLoading();
                        view.showFailView(e.getMessage());
                    }

                    @Override
                    public void onNext(List<WrapperModel> dataList) {
                        view.onReceiveRoomList(loadType, dataList);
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
