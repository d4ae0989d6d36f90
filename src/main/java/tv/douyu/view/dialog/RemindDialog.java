/*
 * The dialog is 280dp wide with its height wrapping the content. Each button first calls the
 * optional listener and then dismisses. The listener is read when a button is clicked, so it can
 * be set at any time before the click.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.king.R;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import tv.douyu.misc.util.Util;

/**
 * 提醒对话框，包含取消和开启两个按钮
 */
public class RemindDialog extends Dialog{

	/**
	 * This may be null, and then both buttons only dismiss the dialog.
	 */
	private OnRemindDiaologClickListener listener;
	
	public RemindDialog(Context context) {
		super(context);
		initView();
	}
	
	public RemindDialog(Context context, int themeResId) {
		super(context, themeResId);
		initView();
	}

	public RemindDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		initView();
	}

	public void setOnRemindClickListener(OnRemindDiaologClickListener listener){
		this.listener = listener;
	}
	
	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
	    View contentView = inflater.inflate(R.layout.dialog_remind, null);
	    contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {  
            @Override  
            public void onClick(View v) {
            	// The callback runs before dismiss, so the dialog is still showing while the
            	// listener handles the click.
            	if(listener != null){
            		listener.onCancelClick();
            	}
                dismiss();  
            }  
        });  
	    contentView.findViewById(R.id.open).setOnClickListener(new View.OnClickListener() {  
            @Override  
            public void onClick(View v) {
            	if(listener != null){
            		listener.onOpenClick();
            	}
                dismiss();  
            }  
        });  
	    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((int) Util.dip2px(getContext(), 280), ViewGroup.LayoutParams.WRAP_CONTENT);
	    // Touches outside the dialog do not close it. Cancelling with the back key is not blocked
	    // here.
	    this.setCanceledOnTouchOutside(false);
	    getWindow().setContentView(contentView, params);
	}
	
	/**
	 * Tells the caller which of the two buttons was pressed.
	 */
	public interface OnRemindDiaologClickListener{
		
		void onCancelClick();

		void onOpenClick();
		
	}
}
