/*
 * Loads rooms for a third-level category through pull, with mLoading dropping overlapping calls
 * and the spinner shown only when loadType is 1. On success, when gameType is 9, loadType is 1,
 * gameId is "ydyx" and the list is non-empty, it requests game promotions using ac as the category
 * and puts the first promotion at the head of the list. mLoading is cleared only after that
 * promotion request succeeds or fails, so another page cannot start in the meantime. onDestroy
 * cancels the room request.
 */
package tv.douyu.nf.presenter;

import com.alibaba.fastjson.JSON;
import com.dy.live.bean.LiveGamePromotionBean;

import douyu.domain.ApiException;

import java.util.List;

import rx.Subscription;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.nf.Contract.LiveThirdLevelContract;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.service.utils.APICallback;

public class LiveThirdLevelPresenter extends LiveThirdLevelContract.Presenter {

    private Subscription mSubscription;

    private boolean mLoading;

    @Override
    public void loadThirdLevelRooms(final int gameType, final int loadType, final String ac, int offset, int limit, final String gameId) {
        view.hideFailView();
        // Calls made while mLoading is set are dropped; every path that shows rooms or fails
        // clears it.
        if(!mLoading){
            mLoading = true;
            // Other loadType values load without a spinner, though every callback still calls
            // hideLoading.
            if(loadType == 1){
                view.showLoading();
            }
            long time_stamp = SoraApplication.getInstance().getServerTimeSeconds();
            mSubscription = pull(gameType, loadType,ac,offset,limit,time_stamp)
                    .subscribe(new APICallback() {
                        @Override
                        public void onNext(Object o) {
                            handleRooms((List<WrapperModel>) o);
                        }

                        @Override
                        protected void onError(ApiException e) {
                            view.hideLoading();
                            view.showFailView(e.getMessage());
                            mLoading = false;
                        }

                        public void handleRooms(final List<WrapperModel> list) {
                            // Requiring loadType 1 limits the promotion to the head of the first
                            // load, not later pages; gameId must be non-null for equals.
                            if (gameType == 9 && loadType == 1 && gameId.equals("ydyx") && (list != null && !list.isEmpty())) {
                                // The ac argument is passed as the category for the promotion
                                // lookup.
                                APIHelper.getInstance().requestGamePromotions(ac, 0, 1, new DefaultStringCallback() {
                                    @Override
                                    public void onFailure2(String code, String msg) {
                                        super.onFailure2(code, msg);
                                        view.hideLoading();
                                        view.showThirdLevelRooms(list, loadType);
                                        // A failed promotion request still shows the rooms and
                                        // clears mLoading.
                                        mLoading = false;
                                    }

                                    @Override
                                    public void onSuccess3(String result) {
                                        super.onSuccess3(result);
                                        List<LiveGamePromotionBean> allPromotions = JSON.parseArray(result, LiveGamePromotionBean.class);
                                        // put the first promotion in front of the room list
                                        if (allPromotions != null && !allPromotions.isEmpty()) {
                                            LiveGamePromotionBean promotion = allPromotions.get(0);
                                            WrapperModel promotionWrapper = new WrapperModel(7, promotion);
                                            if (list != null && !list.isEmpty()) {
                                                // Inserts into the emitted list in place, so that
                                                // list must be mutable.
                                                list.add(0, promotionWrapper);
                                            }
                                        }
                                        view.hideLoading();
                                        view.showThirdLevelRooms(list, loadType);
                                        mLoading = false;
                                    }
                                });
                            } else {
                                view.hideLoading();
                                view.showThirdLevelRooms(list, loadType);
                                mLoading = false;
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
        // Cancels only the room request; a promotion request already sent is not tracked here.
        if(mSubscription != null){
            if(!mSubscription.isUnsubscribed()){
                mSubscription.unsubscribe();
            }
        }
    }
}
