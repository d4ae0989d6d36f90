/*
 * Login dialog fragment offering own-account login, registration and sign-in through WeChat, Weibo
 * or QQ. onActivityCreated reads the launch arguments (source activity name, fac tag, registration
 * bean, login type), and every screen a button opens receives them. Third-party sign-in runs in
 * three steps: the Umeng OAuth call yields a token and id, thirdPartyLogin exchanges them for SSO
 * tokens, and requestUserInfo loads the user, after which handleLoginResult stores the user, posts
 * events and dismisses. The loggingIn flag and a fast-double-click check stop a second OAuth flow
 * from starting while one is pending. The host activity must pass its activity results to
 * handleActivityResult.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.Map;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.LoginCallback;
import tv.douyu.control.manager.DYPushManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.CommonUtils;
import tv.douyu.misc.util.DYSDKBridgeUtil;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.PollingSendMessageManager;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.UMThirdUtils;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.model.bean.ThirdUserBean;
import tv.douyu.model.bean.UserBean;
import tv.douyu.model.ssobean.SsoTokenBeans;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.eventbus.BaseEvent;
import tv.douyu.view.eventbus.LoginSuccesMsgEvent;
import tv.douyu.view.eventbus.ReLauchCameraLiveEvent;
import tv.douyu.view.eventbus.ReLaunchMobileGameLiveEvent;
import tv.douyu.view.eventbus.UpdateMyFollowEvent;

public class LoginDialog extends DialogFragment {

	/**
	 * Id sent with the third-party login: unionid for WeChat, uid for Weibo and
	 * UMThirdUtils.qqAppId for QQ. It is overwritten on each OAuth completion.
	 */
	private String openId;

	/**
	 * Token from the OAuth result. For Weibo a non-empty access_key takes priority over
	 * access_token.
	 */
	private String accessToken;

	/**
	 * Created in onCreateDialog. It runs the OAuth requests and receives activity results through
	 * handleActivityResult.
	 */
	private UMShareAPI shareApi;

	SweetAlertDialog progressDialog;

	protected View rootView;

	/**
	 * Set true by show and false by both overridden dismiss paths; isShowing reports it.
	 */
	private boolean showing;



	/**
	 * Copied from the arguments in onActivityCreated and passed on to LoginActivity,
	 * RegisterActivity or NicknameActivity, and to LoginSuccesMsgEvent.
	 */
	private String fromActivityName;

	/**
	 * Analytics tag attached to every dot sent from this dialog; it becomes an empty string when
	 * the argument is missing or empty.
	 */
	private String fac;

	private Serializable regTranBean;

	/**
	 * Read only in handleLoginResult, where it fills the returned user's password when that is
	 * empty.
	 */
	private String password;

	/**
	 * True from the start of an OAuth request until any of its three callbacks runs. onResume also
	 * clears it.
	 */
	private boolean loggingIn;

	/**
	 * Each sign-in handler sets the pair before starting OAuth: "3"/weixin, "4"/sinawb, "1"/qq.
	 * platformCode goes to NicknameActivity, and platformName goes into the analytics payloads and
	 * to NicknameActivity.
	 */
	private String platformCode = "0";
	private String platformName = "";

	@InjectView(R.id.register_version_txt)
	TextView register_version_txt;

	DialogDismissListener dismissListener;
	DialogCancelListener cancelListener;

	private String thirdPartyName;

	/**
	 * From KEY_LOGIN_TYPE. After a successful login, 1 posts ReLaunchMobileGameLiveEvent, 2 posts
	 * ReLauchCameraLiveEvent, and any other value posts nothing.
	 */
	private int loginType = 0;

	public static final String FOLLOWING = "Following";
	public static final String SUBSCRIBE = "Subscribe";

	public boolean isShowing() {
		return showing;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The dialog already exists here, so its window can be sized.
		Window window = getDialog().getWindow();
		rootView = inflater.inflate(R.layout.activity_dialog_login,
				(ViewGroup) window.findViewById(android.R.id.content), false);
		// Width is 280 dp converted to pixels, for example 840 px at density 3.0; the height wraps
		// the content.
		int screenWidth = (int) (280.0F * DisPlayUtil.getDensity((Context) getActivity()));
		window.setLayout(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Must run before initViews, which onActivityCreated calls later and which uses
		// register_version_txt.
		ButterKnife.inject(this, rootView);
		// Back is consumed, so the cancel listener is notified before the dialog closes instead of
		// the default cancel path running. Other keys return false and keep default handling.
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				boolean result = false;
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					// BACK键的处理
					notifyCancel();
					dismissAllowingStateLoss();
					result = true;
				}
				return result;
			}
		});
		return rootView;
	}

	@Override
	public void dismiss() {
		// Both dismiss paths clear showing and notify the dismiss listener; LoginDialogActivity
		// finishes itself on that callback.
		super.dismiss();
		showing = false;
		if (dismissListener != null) {
			dismissListener.onDismiss();
		}
	}

	/**
	 * Only the back key and the close button call this. Dismissals after login or navigation do
	 * not, which lets the host tell a user cancel from a finished flow.
	 */
	public void notifyCancel() {
		if (cancelListener != null) {
			cancelListener.onCancel2();
		}
	}

	@Override
	public void dismissAllowingStateLoss() {
		super.dismissAllowingStateLoss();
		showing = false;
		if (dismissListener != null) {
			dismissListener.onDismiss();
		}
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		super.show(manager, tag);
		showing = true;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity(), R.style.Theme_Douyu_Dialog);
		// Window features must be requested before the dialog's content is set, so the window is
		// styled here rather than in onCreateView.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		// Outside touches do nothing, so the dialog closes only by back, close or a completed
		// action.
		dialog.setCanceledOnTouchOutside(false);
		// onCreateDialog runs before the view exists, so shareApi is ready before any button can
		// be tapped.
		initShareApi();
		return dialog;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The arguments must have been set, as LoginDialogActivity does, or getArguments returns
		// null and these calls throw.
		fromActivityName = getArguments().getString("fromActivityName");
		fac = getArguments().getString("fac");
		regTranBean = getArguments().getSerializable("reg_tran_bean");
		loginType = getArguments().getInt("KEY_LOGIN_TYPE");

		if (TextUtils.isEmpty(fac)) {
			fac = "";
		}
		initViews();
	}

	private void initShareApi() {
		shareApi = UMShareAPI.get(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		UMengUtils.onPageStart(getActivity(), "登陆");
		// Coming back from a sign-in app resumes this fragment. Clearing the flag here re-enables
		// the buttons even if no OAuth callback arrived.
		loggingIn = false;
	};

	@Override
	public void onPause() {
		super.onPause();
		UMengUtils.onPageEnd(getActivity(), "登陆");
	};

	/**
	 * The OAuth SDK gets its result through the host activity's onActivityResult, which must call
	 * this. The fragment's own onActivityResult does not forward anything.
	 */
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (shareApi != null) {
			shareApi.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@OnClick(R.id.register_version_txt)
	public void goToVersionWeb() {
		H5WebActivity.startWithType(getContext(), WebPageType.REGISTRATION_AGREEMENT);
	}

	@OnClick(R.id.douyu_login_btn)
	public void gotoLogin() {
		// Hands the launch arguments to LoginActivity and closes the dialog. dismiss notifies the
		// dismiss listener but not the cancel listener.
		PointManager.getInstance().sendDotWithRid("click_login_dy|com_module|1", DotUtil.buildKeyValueJson("fac", fac));
		Intent intent = new Intent(getActivity(), LoginActivity.class);
		intent.putExtra("fromActivityName", fromActivityName);
		intent.putExtra("fac", fac);
		intent.putExtra("reg_tran_bean", regTranBean);
		intent.putExtra("KEY_LOGIN_TYPE", loginType);
		startActivity(intent);
		dismiss();
	}

	@OnClick(R.id.register_btn)
	public void registerUser() {
		// 点击快速注册
		PointManager.getInstance().sendDotWithRid("click_sign_fast|com_module|1", DotUtil.buildKeyValueJson("fac", fac));
		Intent intent = new Intent(getActivity(), RegisterActivity.class);
		intent.putExtra("fromActivityName", fromActivityName);
		intent.putExtra("fac", fac);
		intent.putExtra("reg_tran_bean", regTranBean);
		intent.putExtra("KEY_LOGIN_TYPE", loginType);
		startActivity(intent);
		dismiss();
	}

	@OnClick(R.id.close_btn)
	public void close() {
		// Cancel is notified before dismissing, so the host posts its cancel event before its
		// dismiss callback finishes it.
		notifyCancel();
		dismissAllowingStateLoss();
		EventBus.getDefault().post(new BaseEvent(13));
		PointManager.getInstance().sendDotWithRid("click_login_close|com_module|1", DotUtil.buildKeyValueJson("fac", fac));
	}

	private void initViews() {
		register_version_txt.getPaint().setAntiAlias(true);

		// One progress dialog is reused for the verifying and logging-in stages. The user cannot
		// cancel it, so only the login callbacks below close it.
		progressDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
		progressDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
		progressDialog.setCancelable(false);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@OnClick(R.id.wechat_login_btn)
	public void WXLogin(View view) {
		// Three gates apply: debounce, WeChat installed (otherwise the method returns silently)
		// and no pending flow.
		if (CommonUtils.isFastDoubleClick() == false) {
			if (!UMThirdUtils.isWeixinInstalled(getActivity())) {
                 return;
			}

			if (!loggingIn) {
				platformName = "weixin";
				loggingIn = true;
				platformCode = "3";
				PointManager.getInstance().sendDotWithRid("click_login_other|com_module|1",DotUtil.buildKeyValueJson("type", platformName, "fac", fac));
				// The listener runs after the WeChat app returns. Each of its callbacks clears
				// loggingIn first.
				shareApi.doOauthVerify(getActivity(), SHARE_MEDIA.WEIXIN, new UMAuthListener() {
					@Override
					public void onError(SHARE_MEDIA platform, int action, Throwable t) {
						loggingIn = false;
						ToastUtils.showToast("授权失败");
					}

					@Override
					public void onComplete(SHARE_MEDIA platform_getGender, int action, Map<String, String> data) {
						loggingIn = false;
						// The unionid, not an openid, is the id sent for WeChat.
						openId = data.get("unionid");
						accessToken = data.get("access_token");
						MasterLog.f("tag", "data:" + (data != null ? data.keySet() : null));
						// The server call is skipped when the host activity is gone or finishing,
						// because the progress dialog and later navigation need it.
						if (getActivity() != null && !getActivity().isFinishing()) {
							if (data != null && !TextUtils.isEmpty(openId) && !TextUtils.isEmpty(accessToken)) {
								progressDialog.setTitleText("验证中...");
								progressDialog.show();
								thirdPartyName = "微信";
								// "3" matches the platformCode set above; createThirdLoginCallback
								// handles the reply.
								APIHelper.getInstance().thirdPartyLogin("3", accessToken, openId, createThirdLoginCallback());
							} else {
								ToastUtils.showToast("授权失败");
							}
						}
					}

					@Override
					public void onCancel(SHARE_MEDIA platform, int action) {
						loggingIn = false;
						ToastUtils.showToast("授权取消");
						PointManager.getInstance().sendDotWithRid("show_login_othersfail|com_module|1", DotUtil.buildKeyValueJson("type", platformName, "em", "取消","fac", fac));
					}
				});
			}
		}
	}

	@OnClick(R.id.weibo_login_btn)
	public void WeiBoLogin() {
		if (CommonUtils.isFastDoubleClick() == false) {
			if (!loggingIn) {
				loggingIn = true;
				platformCode = "4";
				platformName = "sinawb";
				PointManager.getInstance().sendDotWithRid("click_login_other|com_module|1", DotUtil.buildKeyValueJson("type", platformName, "fac", fac));
				shareApi.doOauthVerify(getActivity(), SHARE_MEDIA.SINA, new UMAuthListener() {
					@Override
					public void onError(SHARE_MEDIA platform, int action, Throwable t) {
						loggingIn = false;
						ToastUtils.showToast("微博登录失败");
					}

					@Override
					public void onComplete(SHARE_MEDIA platform_getGender, int action, Map<String, String> data) {
						loggingIn = false;
						MasterLog.f("tag", "data:" + (data != null ? data.keySet() : null));
						String uc_access_key = null;
						// Prefers access_key when the result has a non-empty one, else
						// access_token. For example, {uid:"9", access_key:"k"} sends id "9" with
						// token "k".
						uc_access_key = data.get("access_key");
						openId = data.get("uid");
						if (TextUtils.isEmpty(uc_access_key)) {
							accessToken = data.get("access_token");
						} else {
							accessToken = uc_access_key;
						}
						if (getActivity() != null && !getActivity().isFinishing()) {
							if (data != null && !TextUtils.isEmpty(openId) && !TextUtils.isEmpty(accessToken)) {
								progressDialog.setTitleText("验证中...");
								progressDialog.show();
								thirdPartyName = "新浪微博";
								APIHelper.getInstance().thirdPartyLogin("4", accessToken, openId, createThirdLoginCallback());
							} else {
								ToastUtils.showToast("授权失败");
							}

						}
					}

					@Override
					public void onCancel(SHARE_MEDIA platform, int action) {
						loggingIn = false;
						ToastUtils.showToast("授权取消");
						PointManager.getInstance().sendDotWithRid("show_login_othersfail|com_module|1", DotUtil.buildKeyValueJson("type", platformName, "em", "取消","fac", fac));
					}
				});
			}
		}
	}

	@OnClick(R.id.qq_login_btn)
	public void QQLogin() {
		if (CommonUtils.isFastDoubleClick() == false) {
			if (!UMThirdUtils.isQQInstalled(getActivity())) {
                 return;
			}

			if (!loggingIn) {
				loggingIn = true;
				platformCode = "1";
				platformName = "qq";
				PointManager.getInstance().sendDotWithRid("click_login_other|com_module|1", DotUtil.buildKeyValueJson("type", platformName, "fac", fac));
				shareApi.doOauthVerify(getActivity(), SHARE_MEDIA.QQ, new UMAuthListener() {
					@Override
					public void onError(SHARE_MEDIA platform, int action, Throwable t) {
						loggingIn = false;
						ToastUtils.showToast("QQ登录失败");
					}

					@Override
					public void onComplete(SHARE_MEDIA platform_getGender, int action, Map<String, String> data) {
						loggingIn = false;
						MasterLog.f("tag", "data:" + (data != null ? data.keySet() : null));
						if (getActivity() != null && !getActivity().isFinishing()) {
							progressDialog.setTitleText("验证中...");
							progressDialog.show();
							thirdPartyName = "QQ";
							accessToken = data.get("access_token");
							// For QQ the id sent is the app's QQ id from UMThirdUtils rather than
							// a value from the result.
							openId = UMThirdUtils.qqAppId;
							APIHelper.getInstance().thirdPartyLogin("1", accessToken, openId, createThirdLoginCallback());
						}
					}

					@Override
					public void onCancel(SHARE_MEDIA platform, int action) {
						loggingIn = false;
						ToastUtils.showToast("授权取消");
						PointManager.getInstance().sendDotWithRid("show_login_othersfail|com_module|1", DotUtil.buildKeyValueJson("type", platformName, "em", "取消","fac", fac));
					}
				});
			}
		}
	}

	/**
	 * Success continues to loginBySso. Failure code "-4" is handled as a new third-party user: the
	 * message JSON is parsed, NicknameActivity opens, and a success dot with stat "1" is sent. Any
	 * other code shows the message and sends a failure dot.
	 */
	protected DefaultCallback createThirdLoginCallback() {
		return new DefaultCallback<SsoTokenBeans>() {
			@Override
			public void onSuccess2(SsoTokenBeans ssoTokenBeans) {
				loginBySso(ssoTokenBeans);
			}

			@Override
			public void onFailure2(String code, String message) {
				// Dismissed before branching, so the progress dialog does not outlive either
				// branch.
				progressDialog.dismiss();

				if ("-4".equals(code)) {
					gotoNicknameActivity(message);
					SoraApplication.isForceSplash = true;
					PointManager.getInstance().sendDotWithRid("show_login_othersucc|com_module|1", DotUtil.buildKeyValueJson("type", platformName, "stat", "1","fac", fac,"is_noble","0"));
				}else{
					showErrorToast(message);
					PointManager.getInstance().sendDotWithRid("show_login_othersfail|com_module|1", DotUtil.buildKeyValueJson("type", platformName, "em", message,"fac", fac));
				}
			}


		};
	}

	/**
	 * Passes the parsed nickname, avatar URL and union id along with the platform and launch
	 * arguments. If parsing returns null, the dialog stays open with a parse-error toast.
	 */
	private void gotoNicknameActivity(String message) {
		ThirdUserBean thirdUserBean = ThirdUserBean.parseJson(message);
		if (thirdUserBean != null) {
			Intent intent = new Intent(getActivity(), NicknameActivity.class);
			intent.putExtra("nickname", thirdUserBean.nickname);
			intent.putExtra("img_url", thirdUserBean.img_url);
			intent.putExtra("platform", platformCode);
			intent.putExtra("platformName", platformName);
			intent.putExtra("unionId", thirdUserBean.union_id);
			intent.putExtra("fromActivityName", fromActivityName);
			intent.putExtra("fac", fac);
			intent.putExtra("reg_tran_bean", regTranBean);
			intent.putExtra("KEY_LOGIN_TYPE", loginType);
			startActivity(intent);
			dismiss();
		} else {
			ToastUtils.showToast("数据解析错误");
		}
	}

	/**
	 * Tokens are saved before the user request. If that request fails, its callback calls logout2.
	 */
	private void loginBySso(SsoTokenBeans ssoTokenBeans) {
		UserInfoManger.getInstance().saveSsoTokens(ssoTokenBeans);

		progressDialog.setTitleText("登录中...");
		progressDialog.show();

		APIHelper.getInstance().requestUserInfo(getActivity(), createLoginCallback());
	}

	protected LoginCallback createLoginCallback() {
		return new LoginCallback() {

			@Override
			public void onFailure2(String code, String message) {
				progressDialog.dismiss();
				UserInfoManger.getInstance().logout2();
				showErrorToast(message);
			}

			@Override
			public void onSuccess(UserBean userBean) {
				progressDialog.dismiss();
				handleLoginResult(userBean);
				PollingSendMessageManager.getInstance().start(getActivity());
				// stat "0" marks a direct login, against "1" on the nickname route; is_noble is
				// "1" only for noble users.
				PointManager.getInstance().sendDotWithRid("show_login_othersucc|com_module|1", DotUtil.buildKeyValueJson("type", platformName, "stat", "0","fac", fac,"is_noble",userBean.isNoble()?"1":"0"));
			}
		};
	}

	/**
	 * Order matters: the user is saved before hasNickname is checked. Without a nickname the
	 * method returns after a toast, leaving the dialog open and posting no events.
	 */
	private void handleLoginResult(UserBean userBean) {
		if (TextUtils.isEmpty(userBean.getPwd()) && !TextUtils.isEmpty(password)) {
			userBean.setPwd(password);
		}
		UserInfoManger.getInstance().saveUserInfo(userBean);
		if (!UserInfoManger.getInstance().hasNickname()) {
			ToastUtils.showToast("本地时间与服务器时间不匹配");
			return;
		} else {
			DYPushManager.getInstance().fetchRemindSwitch(getContext());
		}
		EventBus.getDefault().post(new UpdateMyFollowEvent());
		EventBus.getDefault().post(new LoginSuccesMsgEvent(fromActivityName));
		DYSDKBridgeUtil.login(getActivity(), UserInfoManger.getInstance().getToken());
		ToastUtils.showToast("登录成功");
		// dismiss runs before the relaunch events are posted, so the host's finish has already
		// been requested when they go out.
		dismiss();
		switch (loginType) {
			case 1:
				EventBus.getDefault().post(new ReLaunchMobileGameLiveEvent());
				break;
			case 2:
				EventBus.getDefault().post(new ReLauchCameraLiveEvent());
				break;
		}
	}

	/**
	 * Falls back to a generic failure text when the server message is null or empty.
	 */
	private void showErrorToast(String toast) {
		if (TextUtils.isEmpty(toast)) {
			toast = "登录失败";
		}
		ToastUtils.showToast(toast);
	}

	public void setDismissListener(DialogDismissListener dismissListener) {
		this.dismissListener = dismissListener;
	}

	public void setCancelListener(DialogCancelListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	/**
	 * Called from both dismiss and dismissAllowingStateLoss.
	 */
	public interface DialogDismissListener {
		public void onDismiss();
	}

	/**
	 * Called only through notifyCancel, on back or close.
	 */
	public interface DialogCancelListener {
		public void onCancel2();
	}

}
