/*
 * Loads nearby anchors for a category from the device location. The static lastLocation and
 * lastLocationTime are shared by every instance. The first call has no location, so it starts a
 * location lookup whose first fix triggers requestNearby. Later calls request at once with the
 * cached location and refresh the fix in the background at most every ten minutes. requestNearby
 * signs a URL with the server time and subscribes to pull. For MODE_ONE with a non-empty cate2Id,
 * gameId "ydyx" and a non-empty result, it fetches game promotions and puts the first one at the
 * head of the list before showNearRooms.
 */
package tv.douyu.nf.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dy.live.bean.LiveGamePromotionBean;
import com.example.locationlibrary.ILocationInfoListener;
import com.example.locationlibrary.LocationInfoBean;
import com.example.locationlibrary.LocationInfoManager;
import com.example.locationlibrary.LocationOption;
import com.orhanobut.logger.MasterLog;

import douyu.commonlib.utils.Exception.DataException;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.misc.util.EncryptionUtil;
import tv.douyu.model.bean.ParameterBean;
import tv.douyu.nf.Contract.LiveSecondNearContract;
import tv.douyu.nf.core.WrapperModel;

public class LiveSecondNearPresenter extends LiveSecondNearContract.Presenter {

    public static final String className = LiveSecondNearPresenter.class.getSimpleName();

    public static final int MODE_ONE = 1;

    public static final int MODE_TWO = 2;

    public static final int MODE_NONE = -1;

    private Subscription mSubscription;

    /**
     * Static, so the cached fix outlives a presenter and is shared by all instances.
     */
    private static LocationInfoBean lastLocation = null;

    /**
     * Milliseconds when a location request was last started, not when a fix last arrived.
     */
    private static long lastLocationTime = 0;

    @Override
    public void loadNearRooms(final int mode, final String tagId, final String cate2Id, final String cateId, int type, int num, final String gameId) {
        if (lastLocation != null) {
            // Uses the cached, possibly stale coordinates; a refreshed fix only replaces
            // lastLocation and is used by the next load, not this one.
            requestNearby(mode, tagId, cate2Id, cateId, type, num, gameId);

            // refresh the cached location at most every ten minutes
            final long currentLocationTime = System.currentTimeMillis();
            // 10 * 60 * 1000 is 600000 ms; with the last start at 0, a call at 599999 reuses the
            // cache and one at 600000 starts a refresh.
            if (currentLocationTime - lastLocationTime >= 10 * 60 * 1000) {
                lastLocationTime = currentLocationTime;
                requestLocation(mode, tagId, cate2Id, cateId, type, num, gameId);
            }
        } else {
            // Nothing loads on this path until the location callback fires; a fix then calls
            // requestNearby, while an error shows MODE_NONE instead.
            lastLocationTime = System.currentTimeMillis();
            requestLocation(mode, tagId, cate2Id, cateId, type, num, gameId);
        }

    }

    private void requestNearby(final int mode, final String tagId, final String cate2Id, final String cateId, int type, int num, final String gameId) {
        // The same time string signs the URL and goes to pull, so the two values always agree.
        final String time = String.valueOf(SoraApplication.getInstance().getServerTimeSeconds());
        String url = null;
        final List<ParameterBean> paramsBeanList = new ArrayList<>();
        final List<ParameterBean> extrasParamsBeanList = new ArrayList<>();
        paramsBeanList.add(new ParameterBean("cate1_id", tagId));
        paramsBeanList.add(new ParameterBean("cate2_id", cate2Id));
        paramsBeanList.add(new ParameterBean("cate3_id", cateId));
        // lastLocation must be non-null here; both callers set it before calling this method.
        paramsBeanList.add(new ParameterBean("longitude", String.valueOf(lastLocation.getLongitude())));
        paramsBeanList.add(new ParameterBean("latitude", String.valueOf(lastLocation.getLatitude())));
        // The type argument is sent as the offset query value.
        paramsBeanList.add(new ParameterBean("offset", String.valueOf(type)));
        paramsBeanList.add(new ParameterBean("limit", String.valueOf(num)));
        url = EncryptionUtil.buildSignedUrlWithTime("applivecompanion/getNearbyAnchorNew?", paramsBeanList, extrasParamsBeanList, time);
        view.showLoading();
        view.hideFailView();
        // Each call overwrites mSubscription, so onDestroy cancels only the latest nearby request.
        mSubscription = pull(tagId, cate2Id, cateId, lastLocation.getLongitude(), lastLocation.getLatitude(), type, num
                , time, url)
                .subscribe(new Subscriber<List<WrapperModel>>() {
                    @Override
                    public void onNext(List<WrapperModel> wrapperModels) {
                        handleNearRooms(wrapperModels);
                    }

                    @Override
                    public void onCompleted() {
                        // handleNearRooms may still be waiting on the promotion request; that
                        // callback also hides loading when it finishes.
                        view.hideLoading();
                        view.hideFailView();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        view.showFailView(e.getMessage());
                        // A DataException also carries an error status, which goes to showStatus
                        // besides the fail view.
                        if (e instanceof DataException){
                            DataException exception = (DataException) e;
                            view.showStatus(exception.error);
                        }
                    }

                    public void handleNearRooms(final List<WrapperModel> detailBeen) {
                        // gameId must be non-null because equals is called on it; other modes,
                        // categories or an empty result skip the promotion request.
                        if (!TextUtils.isEmpty(cate2Id) && mode == MODE_ONE && gameId.equals("ydyx") && (detailBeen != null && !detailBeen.isEmpty())) {
                            APIHelper.getInstance().requestGamePromotions(cate2Id, 0, 1, new DefaultStringCallback() {
                                @Override
                                public void onFailure2(String code, String msg) {
                                    // On failure the rooms are still shown, only without a
                                    // promotion, so a promotion error never hides the list.
                                    super.onFailure2(code, msg);
                                    view.hideLoading();
                                    view.showNearRooms(mode, detailBeen);
                                }

                                @Override
                                public void onSuccess3(String result) {
                                    super.onSuccess3(result);
                                    List<LiveGamePromotionBean> allPromotions = JSON.parseArray(result, LiveGamePromotionBean.class);
                                    // put the first promotion in front of the room list
                                    if (allPromotions != null && !allPromotions.isEmpty()) {
                                        LiveGamePromotionBean promotion = allPromotions.get(0);
                                        // Type code 7 is the same one LiveThirdLevelPresenter uses
                                        // to wrap a promotion.
                                        WrapperModel promotionWrapper = new WrapperModel(7, promotion);
                                        if (detailBeen != null && !detailBeen.isEmpty()) {
                                            // Inserts into the emitted list in place, so that list
                                            // must be mutable.
                                            detailBeen.add(0, promotionWrapper);
                                        }
                                    }
                                    view.hideLoading();
                                    view.showNearRooms(mode, detailBeen);
                                }
                            });
                        } else {
                            view.hideLoading();
                            view.showNearRooms(mode, detailBeen);
                        }
                    }
                });
    }

    private void requestLocation(final int mode, final String tagId, final String cate2Id, final String cateId, final int type, final int num, final String gameId) {
        final LocationInfoManager locationManager = LocationInfoManager.getInstance();
        // Stopping any running session first leaves this listener as the only one to receive
        // fixes.
        locationManager.stopLocation();
        locationManager.setLocationOption(LocationOption.defaultOption());
        locationManager.startLocation(new ILocationInfoListener() {
            @Override
            public void onRecevieLocationInfo(LocationInfoBean locationInfoBean) {
                MasterLog.g(className, "getLocation onRecevieLocationInfo : LocationInfoBean=" + locationInfoBean.toString());
                // the first location fix starts the pending request
                if (lastLocation == null) {
                    lastLocation = locationInfoBean;
                    requestNearby(mode, tagId, cate2Id, cateId, type, num, gameId);
                }
                // Later fixes only replace the cache, and stopping right after the first fix makes
                // each lookup one-shot.
                lastLocation = locationInfoBean;
                if (locationManager != null) {
                    locationManager.stopLocation();
                }
            }

            @Override
            public void onRecevieError(int errorCode, String errorMsg) {
                MasterLog.g(className, "getLocation onRecevieError : errorCode=" + errorCode + " , errorMsg=" + errorMsg);
                view.hideLoading();
                // If no fix was ever cached, lastLocation stays null, so the next load tries to
                // locate again.
                view.showStatus(MODE_NONE);
                if (locationManager != null) {
                    locationManager.stopLocation();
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

    @Override
    public void onDestroy() {
        // Cancels the latest nearby request so its callbacks do not reach a destroyed view.
        if (mSubscription != null) {
            if (!mSubscription.isUnsubscribed()) {
                mSubscription.unsubscribe();
            }
        }
    }
}
