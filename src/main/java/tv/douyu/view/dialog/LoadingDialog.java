/*
 * Wraps ProgressDialog to show an indeterminate spinner inside a custom layout whose message is
 * set before each show. Every show helper ends in showLoadingMessage or
 * showLoadingMessageCancelable.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.king.R;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class LoadingDialog extends ProgressDialog {

	private View contentView;

	private TextView messageView;

	private LayoutInflater layoutInflater;

	public LoadingDialog(Context context) {
		this(context, R.style.error_dialog);
	}

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		// 设置样式
		setProgressStyle(R.style.MyDialogStyle);
		 this.initViews(context);
		// Touches outside never dismiss. Whether the back key cancels is decided by each show
		// call.
		setCanceledOnTouchOutside(false);
	}

	/**
	 * 初始化各组件
	 */
	private void initViews(Context context) {
		layoutInflater = LayoutInflater.from(context);
		contentView = layoutInflater.inflate(R.layout.mm_progress_dialog, null);
		messageView = (TextView) contentView.findViewById(R.id.mm_progress_dialog_msg);
	}

	public void showLoading() {
			showLoadingMessage("请稍候...");
	}
	
	
	public void showLoadingById(int resid) {
			showLoadingMessage(getContext().getResources().getString(resid));
	}

	/**
	 * 显示信息
	 */
	public void showLoadingMessage(String message) {
			messageView.setText(message);
			setIndeterminate(true);
			// The plain show helpers always make the dialog cancelable by the back key.
			setCancelable(true);
			show();
			// Set after show() so it replaces whatever content ProgressDialog installs when show()
			// first creates it. messageView lives in this layout, so the text set above becomes
			// visible.
			setContentView(contentView);
	}

	public void showLoadingCancelable(boolean is) {
			showLoadingMessageCancelable("请稍候...", is);
	}
	
	public void showLoadingByIdCancelable(int resid, boolean is) {
			showLoadingMessageCancelable(getContext().getResources().getString(resid), is);
	}
	/**
	 * 显示信息
	 */
	public void showMessage(String message) {
		showLoadingMessage(message);
	}

	public void showLoadingMessageCancelable(String message, boolean is) {
			messageView.setText(message);
			setIndeterminate(true);
			// The back key cancels only when the caller passes true.
			setCancelable(is);
			show();
			setContentView(contentView);
	}

}
