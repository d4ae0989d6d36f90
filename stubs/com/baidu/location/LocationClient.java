// Stand-in for Baidu location's LocationClient (com.baidu.location): the location server is not reachable, so
// a fix comes from the system's last known location (converted to the asked coordinate type), else the result
// is TypeNetWorkException (63). Results go to the listeners on the main thread, once or every scan span.
// Obfuscated names the code calls are kept: a(option) = setLocOption, b/c(listener) =
// registerLocationListener/unRegisterLocationListener, e() = isStarted, f() = getLastKnownLocation,
// h() = start, i() = stop.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private BDLocation lastLocation;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            lastLocation = locate();
            for (BDLocationListener l : new ArrayList<>(listeners)) {
                l.a(lastLocation);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void a(LocationClientOption option) {
        setLocOption(option);
    }

    public void b(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void c(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean e() {
        return started;
    }

    public BDLocation f() {
        return lastLocation;
    }

    public void h() {
        if (started) {
            return;
        }
        started = true;
        handler.post(locate);
    }

    public void i() {
        started = false;
        handler.removeCallbacks(locate);
    }

    private BDLocation locate() {
        Location best = null;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm != null) {
            List<String> providers = new ArrayList<>();
            if (option.openGps) {
                providers.add(LocationManager.GPS_PROVIDER);
            }
            if (option.networkLocation) {
                providers.add(LocationManager.NETWORK_PROVIDER);
            }
            providers.add(LocationManager.PASSIVE_PROVIDER);
            for (String provider : providers) {
                try {
                    Location l = lm.getLastKnownLocation(provider);
                    if (l != null && (best == null || l.getTime() > best.getTime())) {
                        best = l;
                    }
                } catch (SecurityException | IllegalArgumentException ignored) {
                    // no permission, or no such provider
                }
            }
        }
        if (best == null) {
            return new BDLocation(BDLocation.TypeNetWorkException, 0, 0);
        }
        double[] p = convert(best.getLatitude(), best.getLongitude(), option.coorType);
        // Any fix found is reported as TypeGpsLocation (61), whether it came from the GPS, network
        // or passive provider; Baidu's SDK reports a network fix as TypeNetWorkLocation (161).
        return new BDLocation(BDLocation.TypeGpsLocation, p[0], p[1]);
    }

    /** WGS-84 (what the system gives) to GCJ-02, and on to BD-09 for "bd09"/"bd09ll". */
    private static double[] convert(double lat, double lon, String coorType) {
        if (coorType == null || outOfChina(lat, lon)) {
            return new double[]{lat, lon};
        }
        final double a = 6378245.0;
        final double ee = 0.00669342162296594323;
        double dLat = transformLat(lon - 105.0, lat - 35.0);
        double dLon = transformLon(lon - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI;
        double magic = 1 - ee * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((a * (1 - ee)) / (magic * sqrtMagic) * Math.PI);
        dLon = (dLon * 180.0) / (a / sqrtMagic * Math.cos(radLat) * Math.PI);
        double gLat = lat + dLat;
        double gLon = lon + dLon;
        if (!coorType.startsWith("bd09")) {
            return new double[]{gLat, gLon};
        }
        double xPi = Math.PI * 3000.0 / 180.0;
        double z = Math.sqrt(gLon * gLon + gLat * gLat) + 0.00002 * Math.sin(gLat * xPi);
        double theta = Math.atan2(gLat, gLon) + 0.000003 * Math.cos(gLon * xPi);
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }

    private static boolean outOfChina(double lat, double lon) {
        return lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
