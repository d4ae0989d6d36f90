/*
 * Shows a promoted game in two lazily inflated views, one in the portrait player and one in the
 * landscape control layer, and hides both once the user closes it for the rest of the day.
 * loadPromotion first hides both views, then requests the promotion for a room unless a saved
 * close time still lies ahead of server time. The response callback shows the views only when the
 * app id, download URL and package name are all present and the package is not installed. Closing
 * either view stores the day's end time and notifies the optional callback; detach drops the
 * activity so later responses are ignored.
 */
package tv.douyu.control.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import com.orhanobut.logger.MasterLog;

import java.util.Calendar;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.PromotionGameBean;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.view.MobileGameSubpackageLayout;

public class MobileGameSubpackageManager {

	/**
	 * Preference file that also holds the close time under CLOSE_TIME_KEY.
	 */
	public final static String DEVICES_PREFS_NAME = "dy_devices";
	private PlayerActivity activity;
	private MobileGameSubpackageLayout layout;
	private MobileGameSubpackageLayout secondaryLayout;
	private SharedPreferences prefs;
	private MobileGameSubpackageCallback callback;
	private static final String CLOSE_TIME_KEY = "mgame_subpackage_icon_close_time";

	public MobileGameSubpackageManager(PlayerActivity activity) {
		this.activity = activity;
		prefs = SoraApplication.getInstance().getSharedPreferences(DEVICES_PREFS_NAME, Context.MODE_PRIVATE);
	}

	public void loadPromotion(String roomId) {
		// Hiding first means a previous room's promotion does not stay up while the new request is
		// pending, or when the icon is closed and no request is made.
		hideLayouts();
		boolean isIconClosed = isIconClosed();
		if(!isIconClosed) {
			APIHelper.getInstance().requestPromotionGame(roomId, createPromotionCallback());
		}
		
	}
	
	public void detach() {
		activity = null;
	}
	
	public void setCallback(MobileGameSubpackageCallback callback) {
		this.callback = callback;
	}
	
	private DefaultCallback createPromotionCallback() {
		return new DefaultCallback<PromotionGameBean>() {
			@Override
			public void onSuccess2(PromotionGameBean data) {
				super.onSuccess2(data);
				// After detach the activity is null, so the whole block is skipped, including
				// hiding.
				if (data != null && activity != null) {
					MasterLog.f("PromotionApp", "data =" + data);
					boolean isAvaliable = true;
					if (TextUtils.isEmpty(data.getAppId()) || TextUtils.isEmpty(data.getDownUrl())
							|| TextUtils.isEmpty(data.getPackageName())) {
						isAvaliable = false;
						MasterLog.f("PromotionApp", "data is empty ");
					}
					if (isAvaliable) {
						if (DeviceUtils.hasAppInstalled(data.getPackageName())) {
							isAvaliable = false;
							MasterLog.f("PromotionApp", "hasAppInstalled = true");
						}
					}

					if (isAvaliable) {
						showPromotion(data);
					} else {
						MasterLog.f("PromotionApp", "data =" + data);
						hideLayouts();
					}
				}
			}

			@Override
			public void onFailure2(String code, String msg) {
				super.onFailure2(code, msg);
				// A failed request hides both views even after detach, since this path does not
				// check the activity.
				hideLayouts();
			}
		};
	}
	
	public void hideLayouts() {
		if (layout != null) {
			layout.setVisibility(View.GONE);
			layout.setData(null);
		}
		
		if (secondaryLayout != null) {
			secondaryLayout.setVisibility(View.GONE);
			secondaryLayout.setData(null);
		}
	}
	
	public boolean isShowing() {
		return (layout != null && layout.getVisibility() == View.VISIBLE) || (secondaryLayout != null && secondaryLayout.getVisibility() == View.VISIBLE);
	}
	
	/**
	 * onShow fires before inflation, even if both inflations then fail.
	 */
	private void showPromotion(PromotionGameBean data) {
		if (callback != null) {
			callback.onShow();
		}
		// Each ViewStub is inflated once and the view is reused for later promotions; an exception
		// leaves the field null, so that orientation simply shows nothing.
		if (layout == null) {
			try {
				layout = (MobileGameSubpackageLayout) activity.portraitViewHolder.playerViews.mVsMobileGameSubpackage.inflate();
				layout.setDeledate(new MobileGameSubpackageLayout.MGameSubpackageLayoutDeledate(){
					@Override
					public void onCloseClick() {
						// Saves before hiding so the next loadPromotion on the same day skips the
						// request.
						saveCloseTimeToday();
						hideLayouts();
						if (callback != null) {
							callback.onHide();
						}
					}
				});
			} catch (Exception e) {

			}
		}
		if (secondaryLayout == null) {
			try {
				secondaryLayout = (MobileGameSubpackageLayout) activity.landscapeViewHolder.controlLayer.getVsMobileGameSubpackage().inflate();
				secondaryLayout.setFullScreenStyle();
				secondaryLayout.setDeledate(new MobileGameSubpackageLayout.MGameSubpackageLayoutDeledate(){
					@Override
					public void onCloseClick() {
						saveCloseTimeToday();
						hideLayouts();
						if (callback != null) {
							callback.onHide();
						}
					}
				});
			} catch (Exception e) {

			}
		}
		if (layout != null) {
			layout.setVisibility(View.VISIBLE);
			layout.setData(data);
		}
		
		if (secondaryLayout != null) {
			secondaryLayout.setVisibility(View.VISIBLE);
			secondaryLayout.setData(data);
		}

	}

	/**
	 * Closed only while the saved end time is positive and still after the current server time in
	 * seconds; once that moment passes, requests resume.
	 */
	private boolean isIconClosed() {
		String lastCloseTimeStr = prefs.getString(CLOSE_TIME_KEY, "");
		long endtime = NumberUtils.parseLong(lastCloseTimeStr);
		boolean isClose = false;
		if (endtime > 0) {
			long currTime = SoraApplication.getInstance().getServerTimeSeconds();
			MasterLog.f("PromotionApp", "currTime = " + currTime + ", endtime = " + endtime);
			if (currTime < endtime) {
				isClose = true;
			}
		}
		return isClose;
	}
	
	/**
	 * Example: closing at 15:20 server time stores 23:59:59 of that day as epoch seconds, with the
	 * day taken in the device's default time zone.
	 */
	private void saveCloseTimeToday() {
		long currTime = SoraApplication.getInstance().getServerTimeSeconds();
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(currTime * 1000);
		// 设置点击结束时间为当天23点59分59秒
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.SECOND, 59);
		long endtime = calendar.getTimeInMillis() / 1000;
		MasterLog.f("PromotionApp", "currTime = " + currTime + ", endtime = " + endtime);
		// Stored as a string because isIconClosed reads it back with getString and parses it.
		prefs.edit().putString(CLOSE_TIME_KEY, endtime + "").apply();
	}
	

	public interface MobileGameSubpackageCallback {
		public void onShow();
		public void onHide();
	}
	
}
