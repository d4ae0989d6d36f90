/*
 * Prompts the user to fill in sex, birthday and location, then sends them with
 * APIHelper.modifyUserInfo. On success it writes them to UserInfoManger's config and posts an
 * UpdateAvatarEvent. refreshUserInfo resets the form from the stored values. Birthdays are shown
 * as yyyy-MM-dd but stored and sent as yyyyMMdd. The location is picked in SelectLocationActivity,
 * which is launched from the host activity, and that activity must pass its result to
 * onLocationResult.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.Location;
import tv.douyu.view.activity.MainActivity;
import tv.douyu.view.activity.SelectLocationActivity;
import tv.douyu.view.eventbus.UpdateAvatarEvent;

/**
 * 提示完善用户信息的dialog
 */
public class FillInUserInfoDialog extends Dialog implements View.OnClickListener {

    private RadioButton   maleRadio;
    private RadioButton   femaleRadio;
    private TextView      locationText;
    private TextView      birthText;
    private TextView      submitText;

    private Activity      activity;
    /**
     * Request code for the location picker; onLocationResult accepts only results that carry it.
     */
    private static final int REQUEST_CODE_LOCATION = 1;

    /**
     * Empty until a location is picked. locationCode is sent as it stands on submit, and an empty
     * locationName skips the local location update.
     */
    private String        locationCode             = "";
    private String        locationName             = "";


	public FillInUserInfoDialog(Activity context) {
		super(context);
		initViews(context);
	}

	public FillInUserInfoDialog(Activity context, int theme) {
		super(context, theme);
		initViews(context);
	}

    protected FillInUserInfoDialog(Activity context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initViews(context);
    }

    /**
     * Every constructor calls this. The window is 280 density-independent pixels wide, and the
     * back key cancels the dialog while outside touches do not.
     */
    private void initViews(Activity context) {
        this.activity = context;
        Window window = getWindow();
        LayoutInflater inflater = getLayoutInflater();
        // Inflating against the content frame without attaching gives the root its layout params
        // before setContentView.
        View contentView = inflater.inflate(R.layout.dialog_fillin_userinfo_layout, (ViewGroup) window.findViewById(android.R.id.content),false);
        window.setLayout((int) (DisPlayUtil.getDensity(context) * 280), ViewGroup.LayoutParams.WRAP_CONTENT);

        contentView.findViewById(R.id.close_textview).setOnClickListener(this);
        contentView.findViewById(R.id.select_birth_layout).setOnClickListener(this);
        contentView.findViewById(R.id.select_location_layout).setOnClickListener(this);
        maleRadio = (RadioButton) contentView.findViewById(R.id.boy_rb);
        femaleRadio = (RadioButton) contentView.findViewById(R.id.girl_rb);
        submitText = (TextView) contentView.findViewById(R.id.submit);
        submitText.setOnClickListener(this);
        locationText = (TextView) contentView.findViewById(R.id.select_location_textview);
        birthText = (TextView) contentView.findViewById(R.id.birth_textview);
        setContentView(contentView);
        setCanceledOnTouchOutside(false);
        setCancelable(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_textview:
                this.dismiss();
                break;
            case R.id.select_birth_layout: // 选择生日
                showBirthdayDialog();
                break;
            case R.id.select_location_layout: // 选择地址
                openLocationSelector();
                break;
            case R.id.submit: // 确定
                submitUserInfo();
                break;
        }
    }

	private void submitUserInfo() {
		// The placeholder text also serves as the marker for "no birthday chosen".
		String placeHolder = SoraApplication.getInstance().getString(R.string.please_select);
		final String birthdayBuf = birthText.getText().toString();
		// Anything other than male, including neither button checked, is sent as "2".
		final String sex = maleRadio.isChecked() ? "1" : "2";
		// "1995-03-07" becomes "19950307", and the placeholder becomes an empty string.
		final String birthday = !TextUtils.equals(placeHolder, birthdayBuf) ? birthdayBuf.replace("-", "") : "";
		APIHelper.getInstance().modifyUserInfo(activity, sex, birthday, locationCode, new DefaultStringCallback() {
			@Override
			public void onFailure2(String errorCode, String msg) {
				super.onFailure2(errorCode, msg);
				MasterLog.g("modifyUserInfo onFailure");
				ToastUtils.showToast(msg);
			}

			@Override
			public void onSuccess3(String response) {
				super.onSuccess3(response);
				EventBus.getDefault().post(new UpdateAvatarEvent(MainActivity.class.getName()));
				MasterLog.g("modifyUserInfo onSuccess");
				if (!TextUtils.isEmpty(locationName)) {
					UserInfoManger instance = UserInfoManger.getInstance();
					// Only the city is kept: the province is stored as an empty string, and the
					// object is serialized as JSON under the "location" key.
					Location location = new Location();
					location.setCity(locationName);
					location.setProvince("");
					instance.setConfigString("location", JSONObject.toJSONString(location));
				}
				if (!TextUtils.isEmpty(birthday)) {
					UserInfoManger.getInstance().setConfigString("birthday", birthday);
				}
				UserInfoManger.getInstance().setConfigString("sex", sex);
			}
		});
		// Dismisses right away. The result arrives later in the callback, and a failure only shows
		// a toast with the server message.
		this.dismiss();
	}

	// 生日选择
	private SettingBirthdayDialog.OnChangedListener birthdayListener = new SettingBirthdayDialog.OnChangedListener() {
		@Override
		public void onDateSelected(int year, int month, int day) {
			// Zero-pads month and day so that birthText matches yyyy-MM-dd for submitUserInfo:
			// (1995, 3, 7) gives "1995-03-07".
			StringBuilder sb = new StringBuilder();
			sb.append(year).append("-");
			if (month < 10) {
				sb.append("0").append(month).append("-");
			} else {
				sb.append(month).append("-");
			}
			if (day < 10) {
				sb.append("0").append(day);
			} else {
				sb.append(day);
			}
			birthText.setText(sb.toString());
		}
	};

	private void showBirthdayDialog() {
		SettingBirthdayDialog settingBirthdayDialog = new SettingBirthdayDialog(activity,
				R.style.setting_birthday_dialog);
		settingBirthdayDialog.setOnChangedListener(birthdayListener);
		settingBirthdayDialog.getWindow().setWindowAnimations(R.style.setting_birthday_dialog_anim);
		settingBirthdayDialog.show();
	}

    public void refreshUserInfo(){
    	UserInfoManger mUserInfoManger = UserInfoManger.getInstance();
    	// Each refresh discards any location picked earlier, so the form shows the placeholder
    	// until a new pick.
    	locationCode = "";
    	locationName = "";
    	locationText.setText(R.string.please_select);
    	String birthday = mUserInfoManger.getConfigString("birthday");
    	setBirthdayText(birthday);
    	// Only a stored "2" checks female; an empty value or any other value checks male.
    	if (TextUtils.equals("2", mUserInfoManger.getConfigString("sex"))) {
    		femaleRadio.setChecked(true);
    	} else {
    		maleRadio.setChecked(true);
    	}
    }

    private void setBirthdayText(String birStr) {
    	// An empty value or "0" counts as no birthday.
    	if(TextUtils.isEmpty(birStr) || TextUtils.equals("0", birStr) ){
    		birthText.setText(R.string.please_select);
			return;
		}
		// "19950307" parses and is reformatted as "1995-03-07"; a string that cannot be parsed
		// falls back to the placeholder.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		try {
			Date date = dateFormat.parse(birStr);
			dateFormat.applyPattern("yyyy-MM-dd");
			birthText.setText(dateFormat.format(date));
		} catch (ParseException e) {
			e.printStackTrace();
			birthText.setText(R.string.please_select);
		}
	}

    private void openLocationSelector() {
    	// The result is delivered to the host activity, not to this dialog.
    	if (activity != null) {
    		Intent intent = new Intent(activity, SelectLocationActivity.class);
    		activity.startActivityForResult(intent, REQUEST_CODE_LOCATION);
    	}
    }

    public void onLocationResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick leaves the previous selection as it was.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_LOCATION && data != null) {
            this.locationCode = data.getStringExtra("code");
            this.locationName = data.getStringExtra("name");
            locationText.setText(locationName);
        }
    }

}
