/*
 * A dialog for choosing how long a user may not speak: a PickerView lists duration titles and two
 * buttons cancel or confirm. setData fills the picker from the time beans and preselects the first
 * title, and the picker's listener tracks later choices. Confirming maps the chosen title back to
 * its seconds value and posts a NoSpeakEvent with the user's uid on the default EventBus, or shows
 * a failure toast if no bean matches. Both outcomes dismiss the dialog.
 */
package tv.douyu.view.view;

import air.tv.douyu.king.R;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.NoSpeakTimeBean;
import tv.douyu.model.bean.UserInfoBean;
import tv.douyu.view.eventbus.NoSpeakEvent;

public class SetNoSpeakDialog extends Dialog {
	private TextView cancelButton;
	private TextView enterButton;
	private PickerView picker;
	private UserInfoBean user;
	private String selectedTime;
	private List<NoSpeakTimeBean> timeBeans;

	private boolean enabled = false;
	/** Mute in every room rather than in this one. */
	private boolean allRoom = false;
	/**
	 * Shared by both buttons: cancel only dismisses, and enter either posts the event or toasts,
	 * dismissing in both cases.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == cancelButton)
				dismiss();
			else {

				// Empty means no bean's title matches the current selection.
				if (TextUtils.isEmpty(getSelectedTime())) {
					ToastUtils.showToast("禁言用户【" + user.getName() + "】失败");
					dismiss();
				} else {
					EventBus.getDefault().post(new NoSpeakEvent(user.getUid(), "", getSelectedTime()));
					dismiss();
				}
			}

		}
	};

	protected SetNoSpeakDialog(Context context) {
		super(context);
		initView();
	}

	protected SetNoSpeakDialog(Context context, int themeResId) {
		super(context, themeResId);
		initView();
	}

	protected SetNoSpeakDialog(Context context, boolean cancelable,
							   DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		initView();
	}

	public void setData(UserInfoBean user,
						List<NoSpeakTimeBean> timeBeans) {
		// An empty list returns before anything is stored, leaving any earlier user and beans in
		// place.
		if (timeBeans.isEmpty())
			return;
		this.user = user;
		this.timeBeans = timeBeans;
		List<String> items = new ArrayList<>();
		for (NoSpeakTimeBean timeBean : timeBeans) {
			items.add(timeBean.getTitle());
		}
		// Starting on the first title means confirming without touching the picker uses the first
		// duration.
		selectedTime = items.get(0);
		picker.setData(items);
		picker.setSelected(items.get(0));
		picker.setOnSelectListener(new PickerView.onSelectListener() {
			@Override
			public void onSelect(String s) {
				selectedTime = s;
			}
		});
	}

	public void setAllRoom(boolean allRoom) {
		this.allRoom = allRoom;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	private void initView() {
		View view = getLayoutInflater().inflate(R.layout.view_nospeak_dialog,
				null);
		cancelButton = (TextView) view.findViewById(R.id.dialog_btn_cancel);
		enterButton = (TextView) view.findViewById(R.id.dialog_btn_enter);
		picker = (PickerView) view.findViewById(R.id.dialog_pv);
		cancelButton.setOnClickListener(clickListener);
		enterButton.setOnClickListener(clickListener);
		setContentView(view);
	}

	/**
	 * Linear search by title, so with duplicate titles the first match's seconds win; with no
	 * beans stored it returns "".
	 */
	private String getSelectedTime() {
		if (timeBeans == null) {
			timeBeans = new ArrayList<>();
		}
		for (NoSpeakTimeBean timeBean : timeBeans) {
			if (selectedTime.equals(timeBean.getTitle())) {
				return timeBean.getSeconds();
			}
		}
		return "";
	}
}
