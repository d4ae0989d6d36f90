/*
 * Loads a location-dependent "nearby" list. The last location and the time it was last requested
 * are cached in static fields shared by all instances. With a cached location, loadData requests
 * data at once and, if ten minutes have passed, starts a fresh location fix that only refreshes
 * the cache for later loads. With no cached location, it starts a fix and requests data when the
 * first result arrives. Results map to view states as in the other list presenters, except that an
 * empty result uses state 4 and a location failure uses state 5.
 */
package tv.douyu.nf.presenter.mz;

import com.example.locationlibrary.ILocationInfoListener;
import com.example.locationlibrary.LocationInfoBean;
import com.example.locationlibrary.LocationInfoManager;
import com.example.locationlibrary.LocationOption;
import com.orhanobut.logger.MasterLog;

import douyu.domain.ApiException;

import java.util.List;

import rx.Subscription;

import tv.douyu.nf.Contract.MZBaseContract;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.mz.MZNearIdBean;
import tv.douyu.nf.core.bean.mz.MZSecondLevelBean;
import tv.douyu.nf.core.service.utils.APICallback;

public class MZNearBasePresenter extends MZBaseContract.Presenter {
    private static final String TAG = MZNearBasePresenter.class.getSimpleName();
    public Subscription subscription;
    /**
     * Static, so it outlives this presenter and is shared by every instance. It is null until the
     * first successful fix.
     */
    private static LocationInfoBean location =null;//当前位置
    /**
     * Set when a fix is requested, not when it arrives, so the ten-minute window counts from the
     * request.
     */
    private static long lastLocationTime = 0l;

    @Override
    public void loadData(final Object... params) {
        // Expected layout is [0] loadType, [1] offset, [2] limit and [3] order as Integers, [4] an
        // MZSecondLevelBean, and [5] an Object[] whose first element is an MZNearIdBean. Any other
        // layout fails the casts.
        final int loadType = (int) params[0];
        final int offset = (int) params[1];
        final int limit = (int) params[2];
        final int order = (int) params[3];
        final MZSecondLevelBean secondLevelBean = (MZSecondLevelBean) params[4];
        final MZNearIdBean mzNearIdBean = (MZNearIdBean) ((Object[])params[5])[0];
        // Calls toString on both beans, so a null bean throws NullPointerException here.
        MasterLog.g(TAG, "loadType="+loadType+" , offset="+offset+" , limit="+limit+" , secondLevelBean="+secondLevelBean.toString()+" , nearIdBean="+mzNearIdBean.toString());

        if(location!=null){
            // Uses the cached location as it stands. A refreshed fix started below only affects
            // the next loadData call.
            requestData(loadType,offset,limit,order,secondLevelBean,location,mzNearIdBean);
            //更新地理位置:10分钟更新一次
            if(System.currentTimeMillis()-lastLocationTime>=600000){
                lastLocationTime = System.currentTimeMillis();
                requestLocation(loadType,offset,limit,order,secondLevelBean,mzNearIdBean);
            }
        }else {
            // Records the request time before the fix arrives, so later loads within ten minutes
            // won't start another fix once a location is cached.
            lastLocationTime = System.currentTimeMillis();
            requestLocation(loadType,offset,limit,order,secondLevelBean,mzNearIdBean);
        }
    }

    /**
     * Parameters go to the repository in this fixed order: loadType, offset, limit, order, bean,
     * location, nearby id.
     */
    private void requestData(final int loadType, final int offset, final int limit, final int order, final MZSecondLevelBean secondLevelBean, LocationInfoBean locationInfoBean,MZNearIdBean mzNearIdBean ) {
        subscription = loadFromRepository(loadType,offset,limit,order,secondLevelBean,locationInfoBean,mzNearIdBean)
                .subscribe(new APICallback(){
                    @Override
                    public void onNext(Object o) {
                        handleList((List<WrapperModel>) o);
                    }

                    @Override
                    public void onStart() {
                        // loadType 1: refresh; state 1 shows the loading view when nothing is cached
                        if (loadType == 1) {
                            if (view.getAdapter() != null && view.getAdapter().getDatas() != null && view.getAdapter().getDatas().size() == 0)
                                view.switchState(1);
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        MasterLog.g(TAG, "show showFailView");
                        view.switchState(2, e.getMessage());
                    }

                    @Override
                    public void onCompleted() {
                        MasterLog.g(TAG, "show completePullRefresh" );
                        view.switchState(7);
                    }

                    public void handleList(List<WrapperModel> args){
                        // loadType 10: undefined load type
                        if (loadType == 10) {
                            MasterLog.g(TAG, "load type is undefine and just invoke onReceiveData without any check" );
                            // Passes the load type itself (10) as the list type, even for a null
                            // or empty list.
                            view.showList(loadType,args);
                            return;
                        }
                        if (args != null && (args.size() > 0)) {
                            view.showList(loadType,args);
                            view.switchState(6);//数据返回时全部gone
                        } else {//为空
                            // An empty result with cached items keeps them shown and changes no
                            // state.
                            if (view.getAdapter().getDatas() == null || view.getAdapter().getDatas().size() == 0)//为空且无缓存
                            {
                                MasterLog.g(TAG, "show empty view" );
                                // Uses state 4 for an empty nearby list, where the other list
                                // presenters use state 3.
                                view.switchState(4);
                            }
                        }
                    }
                })
        ;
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

    /**
     * Stops any running location session, applies the default options, then starts a new one whose
     * listener either requests data or records the failure.
     */
    private void requestLocation(final int loadType, final int offset, final int limit, final int order, final MZSecondLevelBean secondLevelBean, final MZNearIdBean mzNearIdBean){
        final LocationInfoManager locationManager = LocationInfoManager.getInstance();
        locationManager.stopLocation();//停止定位

        //开始定位
        locationManager.setLocationOption(LocationOption.getDefault());
        locationManager.startLocation(new ILocationInfoListener() {
            @Override
            public void onRecevieLocationInfo(LocationInfoBean locationInfoBean) {
                MasterLog.g(TAG, "getLocation onRecevieLocationInfo : LocationInfoBean=" + locationInfoBean.toString());
                //定位成功
                if(location==null){
                    location = locationInfoBean;
                    requestData(loadType,offset,limit,order,secondLevelBean,location,mzNearIdBean);
                }
                location = locationInfoBean;
                // Stopping after the first result makes each location request a one-shot fix.
                locationManager.stopLocation();//停止定位
            }
            @Override
            public void onRecevieError(int error, String message) {
                //定位失败
                MasterLog.g(TAG, "getLocation onRecevieError : errorCode="+error+" , errorMsg="+message);
                // Shows state 5 even on the refresh path, where data for the old location was
                // already requested.
                view.switchState(5);
                locationManager.stopLocation();
            }
        });
    }
}
