/*
 * Fetches nearby anchors for a category, which needs the device location. getNearRoomList requests
 * at once when a location is cached in static fields shared by all instances, and starts a
 * background refresh of that location at most every ten minutes. Without a cached location it
 * first starts the location service, and the request is made from the location callback.
 * requestNear builds a signed path from the category ids, coordinates, paging values and server
 * time, then subscribes and routes results, messages and error codes to the view.
 */
package tv.douyu.nf.presenter.old;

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
import tv.douyu.misc.util.EncryptionUtil;
import tv.douyu.model.bean.ParameterBean;
import tv.douyu.nf.Contract.old.OldMZSecondNearContract;
import tv.douyu.nf.core.WrapperModel;

public class OldMZSecondNearPresenter extends OldMZSecondNearContract.Presenter {

    public static final String TAG = OldMZSecondNearPresenter.class.getSimpleName();
    /**
     * Static, so a fix obtained by one presenter instance is reused by every later one.
     */
    private static LocationInfoBean locationInfoBean = null;//用户定位信息

    private static long lastLocationTime = 0;//上一次定位的时间

    private Subscription subscription;

    @Override
    public void getNearRoomList(int loadType, String cate1_id, String cate2_id, String cate3_id, final int offset, final int limit) {
        if (locationInfoBean != null) {
            requestNear(loadType, cate1_id, cate2_id, cate3_id, offset, limit);
            //每隔10分钟才去定位一次
            if (System.currentTimeMillis() - lastLocationTime >= 10 * 60 * 1000) {
                // The time is stamped when the fix starts, so a refresh that fails still waits the
                // full ten minutes before the next try.
                lastLocationTime = System.currentTimeMillis();
                getLocation(loadType, cate1_id, cate2_id, cate3_id, offset, limit);
            }
        } else {
            // With no cached location, every call starts a fix whatever lastLocationTime says, and
            // the request waits for the callback.
            lastLocationTime = System.currentTimeMillis();
            getLocation(loadType, cate1_id, cate2_id, cate3_id, offset, limit);
        }
    }

    private void requestNear(final int loadType, String cate1_id, String cate2_id, String cate3_id, final int offset, final int limit) {
        // The same server-time string both signs the path and goes to pull, so the two carry the
        // same timestamp.
        final String tm = String.valueOf(SoraApplication.getInstance().getServerTimeSeconds());
        final List<ParameterBean> notNullParameters = new ArrayList<>();
        // Nothing is ever added to this list; it goes to the signer empty.
        final List<ParameterBean> nullParameters = new ArrayList<>();
        notNullParameters.add(new ParameterBean("cate1_id", cate1_id));
        notNullParameters.add(new ParameterBean("cate2_id", cate2_id));
        notNullParameters.add(new ParameterBean("cate3_id", cate3_id));
        notNullParameters.add(new ParameterBean("longitude", locationInfoBean.getLongitude() + ""));
        notNullParameters.add(new ParameterBean("latitude", locationInfoBean.getLatitude() + ""));
        notNullParameters.add(new ParameterBean("offset", offset + ""));
        notNullParameters.add(new ParameterBean("limit", "" + limit));
        // The signed path covers the seven parameters above plus tm, and pull receives both the
        // path and the raw values.
        final String path = EncryptionUtil.buildSignedUrlWithTime("applivecompanion/getNearbyAnchorNew?", notNullParameters, nullParameters, tm);

        view.showLoading();
        view.hideFailView();
        // The static location is read here, so this method must run only after a fix is stored;
        // both callers ensure that.
        subscription = pull(cate1_id, cate2_id, cate3_id, locationInfoBean.getLongitude(), locationInfoBean.getLatitude(), offset, limit, tm, path)
                .subscribe(new Subscriber<List<WrapperModel>>() {
                    @Override
                    public void onCompleted() {
                        view.hideLoading();
                        view.hideFailView();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        view.showFailView(e.getMessage());

                        // When the failure is a DataException, its error code is also passed to
                        // the view, after the message.
                        if (e instanceof DataException) {
                            DataException dataException = (DataException) e;
                            view.showFailCode(dataException.error);
                        }
                    }

                    @Override
                    public void onNext(List<WrapperModel> wrapperModels) {
                        view.onReceiveNearRoomList(loadType, wrapperModels);
                    }
                });
    }

    /**
     * The parameters are kept so that the very first fix can issue the request the caller asked
     * for.
     */
    private void getLocation(final int loadType, final String cate1_id, final String cate2_id, final String cate3_id, final int offset, final int limit) {
        final LocationInfoManager locationInfoManager = LocationInfoManager.getInstance();
        // Any running location session is stopped before the default options are set and a new one
        // is started.
        locationInfoManager.stopLocation();
        locationInfoManager.setLocationOption(LocationOption.getDefaultOption());
        locationInfoManager.startLocation(new ILocationInfoListener() {
            @Override
            public void onRecevieLocationInfo(LocationInfoBean locationInfoBean1) {
                MasterLog.g(TAG, "getLocation onRecevieLocationInfo : LocationInfoBean=" + locationInfoBean1.toString());
                // Only the first fix ever obtained triggers a request from here; later fixes only
                // replace the cached coordinates, which the next getNearRoomList call then uses.
                if (locationInfoBean == null) {
                    locationInfoBean = locationInfoBean1;
                    requestNear(loadType, cate1_id, cate2_id, cate3_id, offset, limit);
                }
                locationInfoBean = locationInfoBean1;
                // Location is stopped after the first callback, so each getLocation call feeds at
                // most one result into the cache.
                if (locationInfoManager != null) {
                    locationInfoManager.stopLocation();
                }
            }

            @Override
            public void onRecevieError(int errorCode, String errorMessage) {
                MasterLog.g(TAG, "getLocation onRecevieError : errorCode=" + errorCode + " , errorMsg=" + errorMessage);
                view.hideLoading();
                // A failed fix reports code -1 to the view and makes no request; any location
                // cached earlier is kept.
                view.showFailCode(-1);
                if (locationInfoManager != null) {
                    locationInfoManager.stopLocation();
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
        //取消联网请求
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
