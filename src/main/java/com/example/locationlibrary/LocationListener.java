/*
 * Adapts the location SDK's callback to an ILocationInfoListener, turning each result into either
 * a LocationInfoBean or an error code with a user-facing message. The listener must be set before
 * results arrive, because results received with none set are dropped.
 */
package com.example.locationlibrary;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public class LocationListener implements BDLocationListener {

	private ILocationInfoListener listener;

	/**
	 * Used only when the callback receives a null location. dispatchLocation instead reports the
	 * code from m() through a local of the same name.
	 */
	private static int errorCode = 1;

	@Override
	public void a(BDLocation location) {
		Log.d("LocationInfoManager", "onReceiveLocation");
		if (null == listener) {
			return;
		}

		if (location == null) {
			listener.onRecevieError(errorCode, "定位失败");
			return;
		}
		dispatchLocation(location);
	}

	private void dispatchLocation(BDLocation location) {
		int errorCode = location.m();
		// Codes 61 and 161 yield a bean, and each listed code gets its own message. Any other code
		// from 501 to 700 gets the key-verification message and the rest get a generic failure,
		// e.g. 550 falls inside that range while 701 does not.
		switch (errorCode) {
		case 61:
		case 161:
			notifyLocationInfo(location);
			break;
		case 62:
			listener.onRecevieError(errorCode, "请到系统设置中，允许SampleApp访问您的定位信息");
			break;
		case 63:
			listener.onRecevieError(errorCode, "网络异常，没有成功向服务器发起请求，请确认当前测试手机网络是否通畅，尝试重新请求定位");
			break;
		case 67:
			listener.onRecevieError(errorCode, "离线定位失败");
			break;
		case 162:
			listener.onRecevieError(errorCode, "请求串密文解析失败");
			break;
		case 167:
			listener.onRecevieError(errorCode, "服务端定位失败，请您检查是否禁用获取位置信息权限，尝试重新请求定位");
			break;
		case 502:
			listener.onRecevieError(errorCode, "key参数错误，请按照说明文档重新申请KEY");
			break;
		case 505:
			listener.onRecevieError(errorCode, "key不存在或者非法，请按照说明文档重新申请KEY");
			break;
		case 601:
			listener.onRecevieError(errorCode, "key服务被开发者自己禁用，请按照说明文档重新申请KEY");
			break;
		case 602:
			listener.onRecevieError(errorCode, "key mcode不匹配，您的ak配置过程中安全码设置有问题");
			break;
		default:
			if (errorCode >= 501 && errorCode <= 700) {
				listener.onRecevieError(errorCode, "key验证失败，请按照说明文档重新申请KEY");
			} else {
				listener.onRecevieError(errorCode, "定位失败");
			}
			break;

		}
	}

	private void notifyLocationInfo(BDLocation location) {
		LocationInfoBean bean = new LocationInfoBean();
		bean.setLongitude(location.e());
		bean.setLatitude(location.d());
		bean.setStreet(location.A());
		bean.setDistrict(location.z());
		bean.setCity(location.v());
		bean.setCityCode(location.w());
		listener.onRecevieLocationInfo(bean);
	}

	public ILocationInfoListener getListener() {
		return listener;
	}

	public void setListener(ILocationInfoListener listener) {
		this.listener = listener;
	}

	public void setLocationInfoListener(ILocationInfoListener listener) {
		setListener(listener);
	}

}
