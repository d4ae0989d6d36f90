/*
 * Lets another app obtain an authorization code for the logged-in user. The caller's package, app
 * id, scope and SDK version arrive as intent extras. onResume then sends the user to login, or
 * loads the authorization state, whose answer picks the authorized or the unauthorized layout.
 * Tapping either layout's login button requests the code, which goes back to the caller with
 * RESULT_AUTH_CODE. Errors return RESULT_ERROR and backing out returns RESULT_CANCEL, with code or
 * error details wrapped in a bundle under the DY_Social extra.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.dy.live.utils.DialogUtil;
import com.dy.live.widgets.dialog.IDismissListener;
import com.dy.live.widgets.dialog.ILiveDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.SocialUnauthAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.OAuthCallback;
import tv.douyu.control.manager.TokenManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.CommonUtils;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.StatusBarUtil;
import tv.douyu.misc.util.TextUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.model.bean.AuthCodeBean;
import tv.douyu.model.bean.AuthStateBean;

public class SocialAuthActivity extends AppCompatActivity implements View.OnClickListener {

	private static final String FAC_CLICK_LOGIN = "click_qielive_login";

	/**
	 * Source-only marker for the STATE_ constants taken by switchLayout. It adds no runtime check.
	 */
	@Retention(RetentionPolicy.SOURCE)
	@Target({ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER, ElementType.METHOD})
	private @interface AuthState {
	}

	private static final int STATE_UNAUTH = 0; // 未授权
	private static final int STATE_AUTH = 1; // 已授权

	/**
	 * Result codes set for the calling activity: code delivered, user cancelled, error.
	 */
	private static final int RESULT_AUTH_CODE = 0x1000;
	private static final int RESULT_CANCEL = 0x1001;
	private static final int RESULT_ERROR = 0x1002;

	/**
	 * A single bundle under EXTRA_SOCIAL_RESULT holds either the code under KEY_CODE, or the error
	 * code and message.
	 */
	private static final String EXTRA_SOCIAL_RESULT = "DY_Social";
	private static final String EXTRA_ERROR_CODE = "DY_error_code";
	private static final String EXTRA_ERROR_MSG = "DY_error_msg";
	private static final String KEY_CODE = "code";

	/**
	 * Keys of the extras the calling app sets; read once in readIntentExtras.
	 */
	private static final String EXTRA_PACKAGE_NAME = "Package_Name";
	private static final String EXTRA_APP_ID = "DOUYU_APP_ID";
	private static final String EXTRA_APP_SCOPE = "DOUYU_APP_SCOPE";
	private static final String EXTRA_SDK_VERSION = "sdk_version";

	private static final String TAG = SocialAuthActivity.class.getSimpleName();

	public ImageView btnBack;
	public TextView titleView;
	public TextView rightButton;
	public ImageView toolbarIcon;

	private ILiveDialog loadingDialog; // 等待对话框
	private SimpleDraweeView appLogo; // app 图标
	private TextView appLabel; // app 名称
	private SimpleDraweeView userAvatar; // 登陆用户头像
	private TextView userNickname; // 登陆用户昵称
	private RelativeLayout authRoot;
	private RelativeLayout unauthRoot;

	private String packageName = ""; // 包名
	private String appId = ""; // 授权 appId
	private String appScope = ""; // 授权 scope
	private String sdkVersion = ""; // sdk 版本号

	/**
	 * Set after the first startLogin. On a later resume with still no nickname, the screen cancels
	 * instead of opening login again.
	 */
	private boolean loginAttempted = false; // 登陆尝试, 避免重复登陆尝试
	/**
	 * Set true by the auth-state callback before it closes the dialog. This lets the dialog's
	 * dismiss listener tell a user close from a response.
	 */
	private boolean requestFinished = false; // 请求是否完成

	private RecyclerView scopeList; // 授权内容列表
	private LinearLayoutManager layoutManager;
	/**
	 * Slot 0 holds the token that was current when the last request or login started.
	 * handleLoggedIn compares it with the current token.
	 */
	private SparseArray<String> lastUserIds = new SparseArray<>(1);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_social_auth);
		setStatusBarColor();
		initToolbar();
		readIntentExtras();
		initRootViews();
		resetUserCache();
	}

	public void setStatusBarColor() {
		StatusBarUtil.setColor(this, getResources().getColor(R.color.toolbar_color));
	}

	protected void initToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(com.evmeto.yuba.R.id.tool_bar);
		setSupportActionBar(toolbar);
		toolbar.showOverflowMenu();
		getLayoutInflater().inflate(R.layout.view_action_bar_social, toolbar);
		toolbar.setContentInsetsRelative(0, 0);
		btnBack = (ImageView) toolbar.findViewById(com.evmeto.bridge.R.id.btn_back);
		toolbar.findViewById(R.id.back_label).setVisibility(View.VISIBLE);
		titleView = (TextView) toolbar.findViewById(R.id.txt_title);
		rightButton = (TextView) toolbar.findViewById(R.id.btn_right);
		btnBack.setOnClickListener(this);
		rightButton.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		PointManager.getInstance().putPointCode(getPageId(), String.valueOf(System.currentTimeMillis()));
	}

	protected String getPageId() {
		return "";
	}

	@Override
	protected void onResume() {
		super.onResume();
		UMengUtils.startPageTracking(this, "企鹅直播斗鱼移动端登陆接口");
		// Runs on every return, including from LoginActivity. When logged in, the state reloads
		// only if the account changed. When not logged in, login opens the first time, and the
		// caller is cancelled if the user comes back still logged out.
		if (UserInfoManger.getInstance().hasNickname()) {
			handleLoggedIn();
		} else {
			if (loginAttempted) {
				setResult(RESULT_CANCEL);
				finish();
			} else {
				startLogin();
				loginAttempted = true;
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		UMengUtils.endPageTracking(this, "企鹅直播斗鱼移动端登陆接口");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels any request still pending under this activity's tag.
		OkHttpUtils.getInstance().cancelTag(this);
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCEL);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Keeps the field defaults when there is no intent or no extras. A key missing from a present
	 * bundle sets its field to null.
	 */
	public void readIntentExtras() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				packageName = bundle.getString(EXTRA_PACKAGE_NAME);
				appId = bundle.getString(EXTRA_APP_ID);
				appScope = bundle.getString(EXTRA_APP_SCOPE);
				sdkVersion = bundle.getString(EXTRA_SDK_VERSION);
			}
		}
	}

	private void initRootViews() {
		authRoot = (RelativeLayout) findViewById(R.id.rl_social_root_auth);
		unauthRoot = (RelativeLayout) findViewById(R.id.rl_social_root_unauth);
	}

	/**
	 * Seeds slot 0 so the first handleLoggedIn from onResume has a value to compare against.
	 */
	private void resetUserCache() {
		ensureUserCache();
		lastUserIds.put(0, "");
	}

	private void ensureUserCache() {
		if (lastUserIds == null) {
			lastUserIds = new SparseArray<>(1);
		}
	}

	/**
	 * Example: startLogin stored token A and the user signs in as B, so on resume A differs from B
	 * and the state reloads. If the login was abandoned the token is still A, and nothing reloads.
	 */
	private void handleLoggedIn() { // 如果登陆用户发生变化则重新获取授权信息
		ensureUserCache();
		if (!TextUtils.equals(lastUserIds.get(0), UserInfoManger.getInstance().getToken())) {
			loadAuthState();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_right: // 切换账户
				startLogin();
				break;
			case com.evmeto.bridge.R.id.btn_back:
				onBackPressed();
				break;
			case R.id.tv_social_auth_login:
				requestAuthCode("验证中，请稍等...");
				break;
			case R.id.tv_social_unauth_login:
				requestAuthCode("授权中，请稍等...");
				break;
		}
	}

	private void loadAuthState() {
		// Without a network the screen closes at once without setting any auth result.
		if (!SoraApplication.getInstance().isNetworkConnected()) {
			ToastUtils.showToast(R.string.network_disconnect);
			finish();
		} else {
			ensureUserCache();
			// The token is recorded before the request, so a later resume for the same user does
			// not load again.
			lastUserIds.put(0, UserInfoManger.getInstance().getToken());
			APIHelper.getInstance().getAuthState(this, appId, appScope, sdkVersion, createAuthStateCallback());
			// Reset before the dialog opens. If the user closes the dialog before the callback's
			// onStart sets the flag, the listener backs out and cancels the caller.
			requestFinished = false;
			showLoading("加载中，请稍等...", true, new IDismissListener() {
				@Override
				public void onDismiss() {
					OkHttpUtils.getInstance().cancelTag(SocialAuthActivity.this);
					if(!requestFinished) {
						onBackPressed();
					}
				}
			});
		}
	}

	private OAuthCallback createAuthStateCallback() {
		return new OAuthCallback<AuthStateBean>() {
			@Override
			public void onStart() {
				// Set before dismissLoading so that the dismiss listener, which checks this flag,
				// does not treat the response as a user close.
				requestFinished = true;
				dismissLoading();
			}

			@Override
			public void onFailure2(String errorCode, String errorMsg) {
				// Ignores answers that arrive after the screen has begun finishing.
				if (isFinishing()) {
					return;
				}
				// The first group of codes sends the user to login. The second group checks the
				// token first and retries loadAuthState if the token is still valid. Any other
				// code ends the screen with that code and message.
				switch (errorCode) {
					case "120012":
					case "120013":
					case "11000":
						ToastUtils.showToast("登陆状态失效，请重新登陆");
						startLogin();
						break;
					case "903":
					case "902":
					case "901":
					case "110008":
						checkToken(new TokenManager.CheckTokenCallback() {
							@Override
							public void onSuccess() {
								loadAuthState();
							}

							@Override
							public void onLogout() {
								ToastUtils.showToast("登录状态失效，请重新登录");
								startLogin();
							}

							@Override
							public void onFailure(String message) {
								finishWithErrorMessage(message);
							}
						});
						break;
					default:
						finishWithError(errorCode, errorMsg);
						break;
				}
			}

			@Override
			public void onSuccess2(AuthStateBean data) {
				if (isFinishing()) {
					return;
				}
				dotAutoLoginShown();
				// A missing body or scope counts as failure, since handleAuthState reads the
				// scope's authorized flag.
				if(data == null || data.getScope() == null) {
					finishWithErrorMessage("授权失败~");
				} else {
					handleAuthState(data);
				}
			}
		};
	}

	/**
	 * Unlike loadAuthState, a missing network only shows a toast and keeps the screen open.
	 * Closing this dialog cancels the request but does not leave the screen.
	 */
	private void requestAuthCode(String message) {
		if (!SoraApplication.getInstance().isNetworkConnected()) {
			ToastUtils.showToast(R.string.network_disconnect);
		} else {
			ensureUserCache();
			lastUserIds.put(0, UserInfoManger.getInstance().getToken());
			APIHelper.getInstance().getAuthCode(this, appId, appScope, sdkVersion, createAuthCodeCallback());
			showLoading(message, true, new IDismissListener() {
				@Override
				public void onDismiss() {
					OkHttpUtils.getInstance().cancelTag(SocialAuthActivity.this);
				}
			});
		}
	}

	private OAuthCallback createAuthCodeCallback() {
		return new OAuthCallback<AuthCodeBean>() {
			@Override
			public void onStart() {
				dismissLoading();
			}

			@Override
			public void onFailure2(String errorCode, String errorMsg) {
				if(isFinishing()) {
					return;
				}
				dotAuthFail(errorMsg);

				// Same handling as the auth-state callback, except that 11000 is not in the
				// re-login group. A valid token retries the code request.
				switch (errorCode) {
					case "120012":
					case "120013":
						ToastUtils.showToast("登录状态失效，请重新登录");
						startLogin();
						break;
					case "903":
					case "902":
					case "901":
					case "110008":
						checkToken(new TokenManager.CheckTokenCallback() {
							@Override
							public void onSuccess() {
								requestAuthCode("授权中，请稍等...");
							}

							@Override
							public void onLogout() {
								ToastUtils.showToast("登录状态失效，请重新登录");
								startLogin();
							}

							@Override
							public void onFailure(String message) {
									finishWithErrorMessage(message);
							}
						});
						break;
					default:
						finishWithError(errorCode, errorMsg);
						break;
				}
			}

			@Override
			public void onSuccess2(AuthCodeBean data) {
				if (isFinishing()) {
					return;
				}
				dotAuthSuccess();
				if(data != null) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					// Only a non-empty code is returned. An empty body or code finishes with an
					// error message instead.
					if(!TextUtils.isEmpty(data.getCode())) {
						bundle.putString(KEY_CODE, data.getCode());
						intent.putExtra(EXTRA_SOCIAL_RESULT, bundle);
						setResult(RESULT_AUTH_CODE, intent);
						finish();
					} else {
						finishWithErrorMessage("授权失败");
					}
				} else {
					finishWithErrorMessage("授权失败");
				}
			}
		};
	}

	/**
	 * Only the string "1" counts as authorized; null or any other value shows the unauthorized
	 * layout.
	 */
	private void handleAuthState(AuthStateBean data) {
		// 判断当前状态
		if(!TextUtils.equals(data.getScope().getIsAuthorized(), String.valueOf(1))) {
			showAuthState(false, data);
		} else {
			showAuthState(true, data);
		}
	}

	/**
	 * switchLayout must run before the bind calls. It points appLogo and appLabel, and in the
	 * authorized case the user views, at the layout being shown; the bind methods return early
	 * while those fields are null.
	 */
	private void showAuthState(boolean isAuthed, AuthStateBean data) {
		if(authRoot == null || unauthRoot == null) {
			return;
		}
		authRoot.setVisibility(View.GONE);
		unauthRoot.setVisibility(View.GONE);
		if(isAuthed) { // 已授权状态
			switchLayout(STATE_AUTH);
			bindAppInfo(data.getApp());
			bindUserInfo(data.getUserInfo());
		} else { // 未授权状态
			switchLayout(STATE_UNAUTH);
			bindAppInfo(data.getApp());
			bindScopeList(data);
		}
	}

	private void switchLayout(@AuthState int state) {
		switch (state) {
			case STATE_UNAUTH:
				authRoot.setVisibility(View.GONE);
				unauthRoot.setVisibility(View.VISIBLE);
				appLogo = (SimpleDraweeView) findViewById(R.id.sdv_social_unauth_logo);
				appLabel = (TextView) findViewById(R.id.tv_social_unauth_label);
				scopeList = (RecyclerView) findViewById(R.id.rv_social_unauth);
				TextView loginBtn = (TextView) findViewById(R.id.tv_social_unauth_login);
				loginBtn.setOnClickListener(this);
				break;

			case STATE_AUTH:
				authRoot.setVisibility(View.VISIBLE);
				unauthRoot.setVisibility(View.GONE);
				appLogo = (SimpleDraweeView) findViewById(R.id.sdv_social_auth_logo);
				appLabel = (TextView) findViewById(R.id.tv_social_auth_label);
				userAvatar = (SimpleDraweeView) findViewById(R.id.sdv_social_auth_avatar);
				userNickname = (TextView) findViewById(R.id.tv_social_auth_nickname);
				TextView loginBtn2 = (TextView) findViewById(R.id.tv_social_auth_login);
				loginBtn2.setOnClickListener(this);
				break;
		}
	}

	/**
	 * Falls back to the caller's own icon and label from the package manager when the server sends
	 * no app, or sends one without a logo or title.
	 */
	private void bindAppInfo(AuthStateBean.App data) {
		if(appLogo == null || appLabel == null) {
			return;
		}
		if (data == null) {
			bindPackageInfo();
		} else {
			if (TextUtils.isEmpty(data.getLogo()) || TextUtils.isEmpty(data.getTitle())) {
				bindPackageInfo();
			} else {
				appLogo.setImageURI(data.getLogo());
				appLabel.setText(TextUtil.toPlainText(data.getTitle()));
			}
		}
	}

	/**
	 * If packageName names no installed app, the exception is printed and the views keep their
	 * previous content.
	 */
	private void bindPackageInfo() {
		PackageManager pm = getPackageManager();
		try {
			ApplicationInfo info = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			Drawable logo = pm.getApplicationIcon(info);
			CharSequence appName = pm.getApplicationLabel(info);
			appLogo.setImageDrawable(logo);
			appLabel.setText(appName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Falls back to the locally logged-in user's avatar and nickname when the server's user info
	 * is missing or incomplete.
	 */
	private void bindUserInfo(AuthStateBean.UserInfo userInfo) {
		if(userAvatar == null || userNickname == null) {
			return;
		}
		if(userInfo == null) {
			bindDefaultUser();
		} else {
			if(TextUtils.isEmpty(userInfo.getIcon()) || TextUtils.isEmpty(userInfo.getNickname())) {
				bindDefaultUser();
			} else {
				userAvatar.setImageURI(userInfo.getIcon());
				userNickname.setText(TextUtil.toPlainText(userInfo.getNickname()));
			}
		}
	}

	private void bindDefaultUser() {
		userAvatar.setImageURI(UserInfoManger.getInstance().getAvatar());
		userNickname.setText(TextUtil.toPlainText(UserInfoManger.getInstance().getNickname()));
	}

	/**
	 * Hands the adapter a copy of the state that holds only the scope entries whose isShow is "1".
	 * Entries not shown are also removed from the server's own list. Example: entries A (isShow
	 * "1") and B ("0") give the adapter [A], and data's list also becomes [A].
	 */
	private void bindScopeList(AuthStateBean data) {
		if(scopeList == null || data == null) {
			return;
		}
		if(layoutManager == null) {
			layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		}
		scopeList.setLayoutManager(layoutManager);
		AuthStateBean temp = new AuthStateBean();
		temp.setApp(data.getApp());
		temp.setUserInfo(data.getUserInfo());
		if(data.getScope() != null && data.getScope().getList() != null) {
			AuthStateBean.Scope scope = new AuthStateBean.Scope();
			scope.setIsAuthorized(data.getScope().getIsAuthorized());
			List<AuthStateBean.Scope.ListEntity> showList = data.getScope().getList();
			List<AuthStateBean.Scope.ListEntity> tempList = new ArrayList<>();
			if(showList.size() > 0) {
				for(Iterator<AuthStateBean.Scope.ListEntity> iterator = showList.iterator(); iterator.hasNext();) {
					AuthStateBean.Scope.ListEntity item = iterator.next();
					if(TextUtils.equals(item.getIsShow(), "1")) {
						tempList.add(item);
					} else {
						iterator.remove();
					}
				}
			}
			scope.setList(tempList);
			temp.setScope(scope);
		}
		SocialUnauthAdapter adapter = new SocialUnauthAdapter(this, temp);
		scopeList.setAdapter(adapter);
	}

	/**
	 * The current token is stored before login opens, so the resume after login reloads only if a
	 * different account signed in. A fast repeated call still records the token but opens no login
	 * screen.
	 */
	private void startLogin() {
		ensureUserCache();
		lastUserIds.put(0, UserInfoManger.getInstance().getToken());
		if (!CommonUtils.isFastDoubleClick()) {
			Intent intent = new Intent(SocialAuthActivity.this, LoginActivity.class);
			intent.putExtra("fromActivityName", SocialAuthActivity.class.getSimpleName());
			intent.putExtra("fac", FAC_CLICK_LOGIN);
			startActivity(intent);
			dotManualLoginShown();
		}
	}

	/**
	 * Returns both the error code and the message. finishWithErrorMessage below returns only a
	 * message, for failures that carry no server code.
	 */
	private void finishWithError(String errorCode, String errorMsg) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString(EXTRA_ERROR_CODE, errorCode);
		bundle.putString(EXTRA_ERROR_MSG, errorMsg);
		intent.putExtra(EXTRA_SOCIAL_RESULT, bundle);
		setResult(RESULT_ERROR, intent);
		finish();
	}

	private void finishWithErrorMessage(String errorMsg) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString(EXTRA_ERROR_MSG, errorMsg);
		intent.putExtra(EXTRA_SOCIAL_RESULT, bundle);
		setResult(RESULT_ERROR, intent);
		finish();
	}


	/**
	 * Does nothing once finishing. Any earlier dialog is dismissed before the new one is shown, so
	 * loadingDialog refers to at most one open dialog.
	 */
	public void showLoading(String msg, boolean haveClose, IDismissListener listener) {
		if(isFinishing()) {
			return;
		}
		dismissLoading();
		loadingDialog = DialogUtil.showCancelableProgressDialog(getFragmentManager(), msg, haveClose);
		loadingDialog.setDismissListener(listener);
	}

	public void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isShowingDialog() && !isFinishing()) {
			loadingDialog.dismissOnUiThread();
		}
	}

	/**
	 * Passes 1 and the server time in seconds, as a string, to TokenManager. The callback then
	 * decides between retry, re-login and error.
	 */
	private void checkToken(TokenManager.CheckTokenCallback callback){
		TokenManager manager= new TokenManager();
		manager.checkToken(1, "" + SoraApplication.getInstance().getServerTimeSeconds(), callback);
	}

	/**
	 * Tracking events tagged with the caller's app id. The success and fail events also carry the
	 * login source, and the fail event carries the error message.
	 */
	public void dotAutoLoginShown() {
		PointManager.getInstance().sendDotWithRid("show_third_auto_login|com_module",
				DotUtil.buildKeyValueJson("tp", appId));
	}

	public void dotManualLoginShown() {
		PointManager.getInstance().sendDotWithRid("show_third_manual_login|com_module",
				DotUtil.buildKeyValueJson("tp", appId));
	}

	public void dotAuthSuccess() {
		PointManager.getInstance().sendDotWithRid("show_auth_succ|com_module",
				DotUtil.buildKeyValueJson("tp", appId, "fac", FAC_CLICK_LOGIN));
	}

	public void dotAuthFail(String errorMsg) {
		PointManager.getInstance().sendDotWithRid("show_auth_fail|com_module",
				DotUtil.buildKeyValueJson("tp", appId, "em", errorMsg, "fac", FAC_CLICK_LOGIN));
	}
}
