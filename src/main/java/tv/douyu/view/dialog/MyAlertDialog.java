/*
 * Builds a themed alert with a title, a message and up to two text buttons from alert_dialog_view,
 * and reports button clicks through an EventCallBack. initViews runs in the constructor, so the
 * text and visibility setters may be called before show(). onCreate, which runs on the first show,
 * attaches the click listener and sizes the window. Several alias methods forward to the same few
 * setters.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.king.R;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import tv.douyu.misc.util.DisPlayUtil;

public class MyAlertDialog extends Dialog {

	private TextView messageView;
	private TextView titleView;
	private TextView positiveButton;
	private TextView negativeButton;
	private View dividerView; // 分割线

	private EventCallBack callBack;

	public MyAlertDialog(Context context) {
		this(context, R.style.error_dialog);
	}

	public MyAlertDialog(Context context, int theme) {
		super(context, theme);
		this.initViews();
	}

	public void setEventCallBack(EventCallBack callBack) {
		this.callBack = callBack;
	}

	/**
	 * Showing the positive button also reveals the divider and swaps the negative button's
	 * background to alert_first_negation_btn_bg.
	 */
	public void showPositiveButton(String text) {
		dividerView.setVisibility(View.VISIBLE);
		positiveButton.setVisibility(View.VISIBLE);
		positiveButton.setText(text);
		negativeButton.setBackgroundResource(R.drawable.alert_first_negation_btn_bg);
	}
	
	/**
	 * Unlike showPositiveButton, this changes neither the divider nor any background.
	 */
	public void showButtons(){
		positiveButton.setVisibility(View.VISIBLE);
		negativeButton.setVisibility(View.VISIBLE);
	}

	public void setMessage(CharSequence message) {
		messageView.setText(message);
	}

	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
		titleView.setVisibility(View.VISIBLE);
	}

	public void setNegativeButtonText(String text){
		negativeButton.setText(text);
	}

	// Names the callers use for the setters above.

	public void setConfirmText(String text) {
		showPositiveButton(text);
	}

	public void setPositiveBtn(String text) {
		showPositiveButton(text);
	}

	public void setPositiveText(String text) {
		showPositiveButton(text);
	}

	public void setCancelText(String text) {
		setNegativeButtonText(text);
	}

	public void setNegativeBtn(String text) {
		setNegativeButtonText(text);
	}

	public void a(String text) {
		showPositiveButton(text);
	}

	public void b(String text) {
		setNegativeButtonText(text);
	}

	public void a(CharSequence message) {
		setMessage(message);
	}

	public void a(EventCallBack callBack) {
		setEventCallBack(callBack);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		OnClickListener listener = new OnClickListener();
		positiveButton.setOnClickListener(listener);
		negativeButton.setOnClickListener(listener);

		// In portrait (width below height) the dialog is the screen width minus 60dp: 1080px at
		// density 3 gives 1080 - 180 = 900. Otherwise it is half the width, so 1920 gives 960.
		int width = 0;
		if (DisPlayUtil.getScreenWidth(this.getContext()) < DisPlayUtil.getScreenHeight(this
				.getContext())) {
			width = DisPlayUtil.getScreenWidth(this.getContext())
					- (int) (60.0F * DisPlayUtil.getDensity(this
							.getContext()));
		} else {
			width = DisPlayUtil.getScreenWidth(this.getContext()) / 2;
		}

		getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	private class OnClickListener implements
			android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.negative_btn:
				// Each button dismisses before notifying the callback. With no callback set, a
				// click only closes the dialog.
				dismiss();
				if (callBack != null) {
					callBack.onNegative();
				}
				break;
			case R.id.positive_btn:
				dismiss();
				if (callBack != null) {
					callBack.onPositive();
				}
				break;
			}
		}
	}

	private void initViews() {
		Window window = getWindow();
		// The content is set through the window in the constructor, so the lookups below, and the
		// setters that use them, work before show().
		window.setContentView(R.layout.alert_dialog_view);
		messageView = (TextView) window.findViewById(R.id.msg_txt);
		titleView = (TextView) window.findViewById(R.id.title_txt);
		dividerView = window.findViewById(R.id.fgx_view);
		positiveButton = (TextView) window.findViewById(R.id.positive_btn);
		negativeButton = (TextView) window.findViewById(R.id.negative_btn);
	}

	public interface EventCallBack {
		public void onPositive();

		public void onNegative();
	}

}
