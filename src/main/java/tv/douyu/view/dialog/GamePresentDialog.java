/*
 * Shows a code string on a dialog whose background depends on bgType, and lets the user copy the
 * code to the clipboard or close the dialog. The three-argument constructor stores code and bgType
 * before initView reads them. The view is built once during construction.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.king.R;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.ToastUtils;

public class GamePresentDialog extends Dialog implements View.OnClickListener {
	/**
	 * Kept so that the copy action can reach the clipboard.
	 */
	private Context context;
	private String code;
	private String bgType;

	public GamePresentDialog(Context context, String code, String bgType) {
		super(context, R.style.error_dialog);
		this.context = context;
		this.code = code;
		this.bgType = bgType;
		initView();
	}

	/**
	 * This constructor leaves code and bgType null, so the text shows empty.
	 */
	public GamePresentDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		initView();
	}

	private void initView() {
		Window mWindow;
		mWindow = getWindow();
		mWindow.setContentView(R.layout.view_game_present_dialog);
		RelativeLayout mRootView = (RelativeLayout) mWindow
				.findViewById(R.id.dialog_view);
		TextView mTextView = (TextView) mWindow.findViewById(R.id.code);
		TextView btnCancel = (TextView) mWindow.findViewById(R.id.btn_cancel);
		Button btnCopy = (Button) mWindow.findViewById(R.id.btn_copy);

		// bgType "0" and "1" pick the two drawables; any other value, including null, keeps the
		// layout's own background.
		if (TextUtils.equals("0", bgType)) {
			mRootView.setBackgroundResource(R.drawable.bg_game_center_dialog2);
		} else if (TextUtils.equals("1", bgType)) {
			mRootView.setBackgroundResource(R.drawable.bg_game_center_dialog3);
		}
		// Null or empty code leaves the text view empty.
		mTextView.setText(code);
		btnCopy.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			this.dismiss();
			break;
		case R.id.btn_copy:
			// Copying keeps the dialog open and only shows a toast; only the cancel button
			// dismisses it.
			DeviceUtils.copyToClipboard(context, code);
			ToastUtils.showToast("已复制到粘贴板");
			break;
		}
	}

}
