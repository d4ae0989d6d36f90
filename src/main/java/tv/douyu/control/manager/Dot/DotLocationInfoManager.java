/*
 * Makes one location request and keeps the result in a single shared instance. requestLocation
 * builds a client with the default option and a listener, then hands the listener to the client.
 * When a location arrives, it is stored and sent as a point carrying its longitude and latitude.
 * Both the success callback and the error callback end with the same pair of client calls on that
 * listener, and the error path stores nothing. getLocationInfo returns the last stored result, or
 * null before any request succeeds.
 */
package tv.douyu.control.manager.Dot;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.evmeto.dot.PointManager;
import com.example.locationlibrary.ILocationInfoListener;
import com.example.locationlibrary.LocationInfoBean;
import com.example.locationlibrary.LocationListener;
import com.example.locationlibrary.LocationOption;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.DotUtil;

public class DotLocationInfoManager {
    private static DotLocationInfoManager instance;
    /**
     * Null until the first successful callback, and overwritten by each later request that
     * succeeds.
     */
    private LocationInfoBean locationInfo;


    /**
     * Created lazily on the first call; the constructor is private, so this is the only way to
     * obtain the instance.
     */
    public static DotLocationInfoManager getInstance() {
        if (instance == null) {
            instance = new DotLocationInfoManager();
        }
        return instance;
    }

    private DotLocationInfoManager() {

    }

    public void requestLocation() {
        final LocationClientOption option = LocationOption.getDefaultOption();

        final LocationClient client = new LocationClient(SoraApplication.getInstance());
        client.a(option);
        final LocationListener listener = new LocationListener();

        listener.setLocationInfoListener(new ILocationInfoListener() {
            @Override
            public void onRecevieLocationInfo(LocationInfoBean locationInfoBean) {
                // Stored before the point is sent, so getLocationInfo returns this value from here
                // on.
                locationInfo = locationInfoBean;
                PointManager.getInstance().sendDot("startup_get_position|com_module", DotUtil.buildKeyValueJson(new String[]{
                        "lon", String.valueOf(locationInfoBean.getLongitude()),
                        "lat", String.valueOf(locationInfoBean.getLatitude())
                }));
                // The error path ends with the same two client calls on this listener, so one
                // result of either kind closes the request.
                client.c(listener);
                client.i();
            }

            @Override
            public void onRecevieError(int errorCode, String errorMsg) {
                client.c(listener);
                client.i();

            }
        });

        // The listener gets its callbacks before it is handed to the client, so no result can
        // reach a listener that has none set.
        client.b(listener);
        client.h();
    }

    public LocationInfoBean getLocationInfo() {
        return locationInfo;
    }

}
