/*
 * Checks a nickname with the server and, when the response asks for extra verification, opens the
 * matching challenge and reports the outcome through a NickNameVerificationCallback. Type "1"
 * opens a GeeTest dialog built from the returned gt, challenge and success values; type "2" opens
 * a task verification dialog fragment; any other type ends with no callback call. The context is
 * cast to Activity for type "1" and to FragmentActivity for type "2", so it must be one.
 */
package tv.douyu.control.manager;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.misc.util.GeeTestUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.GeeTestBean;
import tv.douyu.model.bean.NickNameVerifyBean;
import tv.douyu.view.fragment.dialog.TaskVerificationFragment;

public class NickNameVerificationManager {

	private static NickNameVerificationManager instance;
	
	private NickNameVerificationManager() {
		
	}
	
	public static NickNameVerificationManager getInstance() {
		if (instance == null) {
			instance = new NickNameVerificationManager();
		}
		return instance;
	}
	
	/**
	 * a and its overload only forward to getInstance and verifyNickName.
	 */
	public static NickNameVerificationManager a() {
		return getInstance();
	}

	public void a(Context context, String nickName, NickNameVerificationCallback callback) {
		verifyNickName(context, nickName, callback);
	}

	public void verifyNickName(final Context context, final String nickName, final NickNameVerificationCallback callback) {
		APIHelper.getInstance().verifyNickName(context, nickName, new DefaultCallback<NickNameVerifyBean>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure2(String code, String msg) {
				super.onFailure2(code, msg);
				// A server failure passes only the message on.
				callback.onFailure(msg);
			}

			@Override
			public void onSuccess2(NickNameVerifyBean data) {
				super.onSuccess2(data);
				switch (data.getType()) {
				case "1": {
					// 极限验证提示框
					GeeTestBean geeTestBean = new GeeTestBean();
					geeTestBean.setGtKey(data.getInfo().getGt());
					geeTestBean.setChallenge(data.getInfo().getChallenge());
					geeTestBean.setSuccess(NumberUtils
							.parseInt(data.getInfo().getSuccess()));
					GeeTestUtil.showGeeTestDialogForNickName(
							(Activity) context, new DefaultStringCallback() {
								@Override
								public void onSuccess3(String data) {
									super.onSuccess3(data);
									// A null result from the dialog reports neither success nor
									// failure.
									if (data != null && callback != null) {
										callback.onSuccess();
									}
								}

								@Override
								public void onFailure2(String code, String msg) {
									super.onFailure2(code, msg);
									if (callback != null) {
										callback.onFailure(msg);
									}
								}
							}, geeTestBean, nickName, 3, callback);
				}
					break;
				case "2": {
					// 任务验证弹窗
					TaskVerificationFragment f = new TaskVerificationFragment();
					f.setVerificationParams(3, nickName, "");
					f.setNickNameCallback(callback);
					// Shown only when no fragment with this tag is attached, so a repeated
					// response does not open a second dialog.
					if (((FragmentActivity) context).getSupportFragmentManager()
							.findFragmentByTag("TaskVerificationFragment") == null) {
						f.show(((FragmentActivity) context).getSupportFragmentManager(),
								"TaskVerificationFragment");
					}
				}
					break;
				}
			}
		});
	}
	
	public interface NickNameVerificationCallback {
		
		void onSuccess();
		
		void onFailure(String msg);
		
		void onCancel();
	}
}
