/*
 * Wraps one location client behind a process-wide singleton, and initClient must run first because
 * the client-facing methods do nothing, or return false or null, until the client exists. A
 * caller's ILocationInfoListener is wrapped in a new LocationListener that is registered with the
 * client. The started flag records that start ran without a matching stop, so a repeated start or
 * stop is ignored. setListenerAndStart chains the two steps, and several old method names forward
 * to the current ones.
 */
package com.example.locationlibrary;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationInfoManager {
	private LocationClient locationClient = null;
	private LocationClientOption clientOption;
	private LocationListener locationListener;
	private boolean started = false;

	private static final String tag = "LocationInfoManager";
	private static LocationInfoManager instance = null;

	private LocationInfoManager() {
	}

	public static synchronized LocationInfoManager getInstance() {
		if (instance == null) {
			instance = new LocationInfoManager();
		}
		return instance;
	}

	public void initClient(Context context) {
		// 请求高精度位置信息的单次定位
		clientOption =LocationOption.createSingleLocationOption();
		locationClient = new LocationClient(context);
		locationClient.a(clientOption);
	}

	public boolean setOption(LocationClientOption option) {
		boolean flag = false;
		if (isClientReady()) {
			// When e() returns true, i() is called and started is cleared, so the next start() is
			// not skipped by the started check.
			if (locationClient.e()) {
				locationClient.i();
				started = false;
			}
			clientOption = option;
			locationClient.a(clientOption);
			flag = true;
		}
		return flag;
	}

	private boolean isClientReady() {
		return locationClient != null;
	}

	public boolean setListener(ILocationInfoListener listener) {
		boolean flag = false;
		if (isClientReady() && listener != null) {
			// The earlier wrapper is passed to c() before a fresh one replaces it. A null listener
			// returns false and keeps the existing wrapper.
			if (locationListener != null) {
				locationClient.c(locationListener);
			}
			locationListener = new LocationListener();
			locationListener.setListener(listener);
			locationClient.b(locationListener);
			flag = true;
		}
		return flag;
	}

	public void removeListener() {
		if (isClientReady() && locationListener != null) {
			locationClient.c(locationListener);
			locationListener = null;
		}
	}

	public synchronized void start() {
		if (isClientReady() && !started) {
			locationClient.h();
			started = true;
			Log.d(tag, "start");
		}
	}

	public synchronized void setListenerAndStart(ILocationInfoListener listener) {
		if (isClientReady()) {
			boolean success = setListener(listener);
			if (success) {
				start();
			}
		}
	}

	/** Old names of setListenerAndStart. */
	public void startLocation(ILocationInfoListener listener) {
		setListenerAndStart(listener);
	}

	public void startLocating(ILocationInfoListener listener) {
		setListenerAndStart(listener);
	}

	/** Old name of stop. */
	public void stopLocation() {
		stop();
	}

	/** Old name of setOption. */
	public boolean setLocationOption(LocationClientOption option) {
		return setOption(option);
	}

	public synchronized void stop() {
		// Acts only after start. It also drops the wrapper, so a later start needs setListener
		// again before results are delivered.
		if (isClientReady() && started) {
			locationClient.i();
			if (locationListener != null) {
				locationClient.c(locationListener);
				locationListener = null;
			}
			started = false;
			Log.d(tag, "stop");
		}
	}

	public BDLocation getLastLocation() {
		return isClientReady() ? locationClient.f() : null;
	}

	public boolean isStarted() {
		return isClientReady() ? started : false;
	}

	public boolean isValidLocation(LocationInfoBean bean) {
		// A bean counts as valid only with a non-empty city, e.g. one with coordinates but an
		// empty city is rejected.
		return (bean != null && !TextUtils.isEmpty(bean.getCity()));
	}

	public boolean isLegalLocation(LocationInfoBean bean) {
		return isValidLocation(bean);
	}
}
