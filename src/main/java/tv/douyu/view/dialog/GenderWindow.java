/*
 * Acts as an in-layout overlay, not a Dialog: it adds an inflated gender picker into a
 * caller-supplied ViewGroup and removes it again. The shown flag keeps show and hide from
 * repeating their work. A tap on any of its four click targets first hides the overlay, and only
 * the two gender choices send modifyUserInfo. On success the chosen display name is stored under
 * "sex" and passed to the listener; on failure the server message is toasted.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.orhanobut.logger.MasterLog;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.ToastUtils;

public class GenderWindow implements View.OnClickListener {

	private Activity activity;
	private View rootView;
	private ViewGroup container;
	/**
	 * True while rootView sits inside container; show and hide check it so the view is never added
	 * twice or removed when absent.
	 */
	private boolean shown = false;

	public interface OnSelectedGender {
		public void onGenderSelected(String gender);
	}

	private OnSelectedGender listener;

	public void setOnSelectedListener(OnSelectedGender listener) {
		this.listener = listener;
	}

	/**
	 * Alias for setOnSelectedListener.
	 */
	public void setOnSelectedGender(OnSelectedGender listener) {
		setOnSelectedListener(listener);
	}

	/**
	 * Alias for isShown.
	 */
	public boolean isShowing() {
		return isShown();
	}

	/**
	 * Alias for hide.
	 */
	public void dismiss() {
		hide();
	}

	public GenderWindow(Activity actiivty, ViewGroup container) {
		this.activity = actiivty;
		this.container = container;
		initView();
	}

	private void initView() {
		rootView = LayoutInflater.from(activity).inflate(
				R.layout.window_gender_layout, null);
		rootView.findViewById(R.id.dismiss_view).setOnClickListener(this);
		rootView.findViewById(R.id.boy_textview).setOnClickListener(this);
		rootView.findViewById(R.id.girl_textview).setOnClickListener(this);
		rootView.findViewById(R.id.cancel_txt).setOnClickListener(this);
	}

	public boolean isShown() {
		return shown;
	}

	public void show() {
		if (shown) {
			return;
		}
		// The constructor already inflates rootView; this rebuilds it only if it is null.
		if (rootView == null) {
			initView();
		}
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// MATCH_PARENT on both sides lets the overlay cover the whole container.
		container.addView(rootView, layoutParams);
		shown = true;
	}

	@Override
	public void onClick(View v) {
		hide();
		String gender;
		switch (v.getId()) {
		case R.id.boy_textview:
			// "1" and "2" are the gender values sent to the server; dismiss_view and cancel_txt
			// fall to the default branch and only hide.
			gender = "1";
			modifyGender(gender);
			break;

		case R.id.girl_textview:
			gender = "2";
			modifyGender(gender);
			break;
		default:
			break;
		}

	}

	private void modifyGender(final String gender) {
		APIHelper.getInstance().modifyUserInfo(activity, gender, "", "", new DefaultStringCallback() {
			@Override
			public void onSuccess3(String s) {
				super.onSuccess3(s);
				MasterLog.g("modifyUserInfo onSuccess");
				// "1" maps to 男 and any other value to 女; this display name, not the code, is what
				// gets stored and delivered.
				String genderName = TextUtils.equals("1", gender) ? "男" : "女";
				UserInfoManger.getInstance().setConfigString("sex", genderName);
				// The listener is optional; with none set, the stored config still updates.
				if (listener != null) {
					listener.onGenderSelected(genderName);
				}
			}

			@Override
			public void onFailure2(String code, String msg) {
				super.onFailure2(code, msg);
				MasterLog.g("modifyUserInfo onFailure");
				ToastUtils.showToast(msg);
			}

		});
	}

	public void hide() {
		if (rootView == null || !shown) {
			return;
		}
		container.removeView(rootView);
		shown = false;
	}
}
