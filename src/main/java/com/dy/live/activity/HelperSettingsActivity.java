/*
 * Edits the filtering and vibration conditions for the danmaku helper box. Settings are read from
 * AppConfigManager into fields and views, changed in place by two toggles, two text fields and
 * three option pickers, and written back only when the finish button runs saveSettings. Each
 * picker row launches SimpleOptionActivity with a type and the current value, and onActivityResult
 * copies the chosen label and value back into the views and fields. Leaving through the back
 * button saves nothing, since no setting is persisted before saveSettings. The activity closes
 * itself at startup when the intent carries no RoomBean.
 */
package com.dy.live.activity;

import air.tv.douyu.king.R;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.dy.live.bean.RoomBean;
import com.dy.live.common.AppConfigManager;
import com.dy.live.widgets.ShSwitchView;
import com.orhanobut.logger.MasterLog;

import tv.douyu.misc.util.NumberUtils;

/**
 * 弹幕盒子设置Activity
 */
public class HelperSettingsActivity extends BaseActivity {

	private static final String TAG4 = "ZC_" + HelperSettingsActivity.class.getSimpleName();
	/**
	 * Working copies of the stored settings: filled by applySettingsToViews, changed by the UI,
	 * and persisted only by saveSettings.
	 */
	int minLevel=0;
	int minDeserve;
	int minStatus;
	boolean filterEnabled;
	boolean vibrateEnabled;
	/**
	 * These two only fill the edit fields and appear in logs; saveSettings parses the typed text
	 * instead of reading them.
	 */
	int vibrateMinYuwan;
	float vibrateMinYuchi;

	private TextView mTxtLevel
			,mTxtDeserve,mTxtAdmin;
	private ShSwitchView mToggleFilter,mToggleVibrate;
    private EditText mEditYuwan,mEditYuchi;
	private LinearLayout mVibrateCondition;
	private TextView btn_goback, btn_finish;
	private View layout_level, layout_deserve, layout_admin;
	/** 限制条件发生变更时候的。 */
	private long  lastFilterChangeTime;
	/** Global 停留时间 */
	private long startTime;
	private AppConfigManager appConfigManager;
	private RoomBean roomBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_helper_settings;
	}

	@Override
	protected void initData() {
		appConfigManager = AppConfigManager.getInstance();
		roomBean = (RoomBean) getIntent().getSerializableExtra("roomBean");
		// Without a RoomBean the screen cannot run, so it shows an error toast and finishes before
		// startTime is recorded.
		if(roomBean==null){
			showToast2("数据异常,请重新登录");
			finish();
		} else {
		    startTime = System.currentTimeMillis();
        }
	}

	@Override
	protected void initViews() {
		// 获取控件对象
		mTxtLevel = (TextView) findViewById(R.id.choice_level);
		mTxtDeserve = (TextView) findViewById(R.id.choice_deserve);
		mTxtAdmin = (TextView) findViewById(R.id.choice_admin);

		mToggleFilter = (ShSwitchView) findViewById(R.id.setting_filter_toggle);
		mToggleVibrate = (ShSwitchView) findViewById(R.id.setting_vibrate_toggle);
		mEditYuwan = (EditText) findViewById(R.id.min_yuwan);
		mEditYuchi = (EditText) findViewById(R.id.min_yuchi);
        mVibrateCondition = (LinearLayout) findViewById(R.id.vibrate_condition);

		btn_goback = (TextView) findViewById(R.id.goback);
		btn_finish = (TextView) findViewById(R.id.finish_setting);

		layout_level = findViewById(R.id.setting_level);
		layout_deserve = findViewById(R.id.setting_deserve);
		layout_admin = findViewById(R.id.setting_admin);

		btn_goback.setOnClickListener(this);
		btn_finish.setOnClickListener(this);
		layout_level.setOnClickListener(this);
		layout_deserve.setOnClickListener(this);
		layout_admin.setOnClickListener(this);

		// The listener only records the new state in filterEnabled and sends an analytics dot; the
		// config is untouched until saveSettings.
		mToggleFilter.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
              lastFilterChangeTime = System.currentTimeMillis();
				if (roomBean != null) {
					PointManager.getInstance().sendDot("click_pclive_msgaide_msgsetting_onsetting|page_my");
				}
                filterEnabled = isOn;
            }
        });
		// The thresholds block is visible exactly while vibration is on, matching what
		// applySettingsToViews sets at load.
		mToggleVibrate.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
			@Override
			public void onSwitchStateChange(boolean isOn) {
				if (isOn) {
					mVibrateCondition.setVisibility(View.VISIBLE);
                    vibrateEnabled = true;
				} else {
					mVibrateCondition.setVisibility(View.GONE);
                    vibrateEnabled = false;
				}
			}
		});
	}

	@Override
	protected void initListeners() {
        // Settings are loaded here, which relies on initViews having already assigned the view
        // fields.
        applySettingsToViews();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		MasterLog.g("[onConfigurationChanged] newConfig:" + newConfig);
		// Both branches only log; no view state is changed on rotation.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// 当前为横屏， 在此处添加额外的处理代码
			MasterLog.g("当前屏幕切换成横屏显示");
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			// 当前为竖屏， 在此处添加额外的处理代码
			MasterLog.g("当前屏幕切换成竖屏显示");
		}
	}

	@SuppressLint("SetTextI18n")
	private void applySettingsToViews() {
		// 读取配置文件中的数据
		minLevel = appConfigManager.getDhMinRank();
		minDeserve = appConfigManager.getDhMinDeserve();
		minStatus = appConfigManager.getDhStatusLimit();
		filterEnabled = appConfigManager.isDhFilterToggle();
		vibrateEnabled = appConfigManager.isDhVibrateToggle();
		vibrateMinYuwan = appConfigManager.getDhVMinYuwan();
		vibrateMinYuchi = appConfigManager.getDhVMinYuchi();
		MasterLog.f("xxx_init", "val_level=" + minLevel
				+ "\nval_deserve=" + minDeserve + "\nval_status=" + minStatus);
		// 刷新界面显示
		SimpleOptionActivity.levelNames[0] = "不限制";
		// Finds the label whose value equals minLevel; if no value matches, mTxtLevel keeps its
		// layout text.
		for (int i = 0; i < SimpleOptionActivity.levelValues.length; i++) {
			if (SimpleOptionActivity.levelValues[i] == minLevel) {
				mTxtLevel.setText(SimpleOptionActivity.levelNames[i]);
				break;
			}
		}
		// Deserve levels 0 to 3 map to fixed labels; any other stored value leaves the text as it
		// is.
		switch (minDeserve) {
			case 0:
				mTxtDeserve.setText("不限制");
				break;
			case 1:
				mTxtDeserve.setText("赠送初级酬勤以上");
				break;
			case 2:
				mTxtDeserve.setText("赠送中级酬勤以上");
				break;
			case 3:
				mTxtDeserve.setText("赠送高级酬勤以上");
				break;
			default:
				break;
		}
		// Status 200 means no limit and 201 means admins only; 200 is also what onActivityResult
		// falls back to when no value comes back.
		switch (minStatus) {
			case 200:
				mTxtAdmin.setText("不限制");
				break;
			case 201:
				mTxtAdmin.setText("仅限房管");
				break;
			default:
				break;
		}
		if (filterEnabled) {
			mToggleFilter.setOn(true);
		} else {
			mToggleFilter.setOn(false);
		}
		if (vibrateEnabled) {
			mToggleVibrate.setOn(true);
			mVibrateCondition.setVisibility(View.VISIBLE);
		} else {
			mToggleVibrate.setOn(false);
			mVibrateCondition.setVisibility(View.GONE);
		}
		// The float is shown with a decimal, so a stored 5 appears as "5.0".
		mEditYuwan.setText("" + vibrateMinYuwan);
		mEditYuchi.setText("" + vibrateMinYuchi);
	}

	@Override
	protected void onActivityResult(int reqCode, int resCode, Intent data) {
		MasterLog.f("xxx", "onActivityResultreqCode = " + reqCode + "resCode = " + resCode + "data = " + data);
		super.onActivityResult(reqCode, resCode, data);
		if (data != null) {
			// Routing uses the result code, not the request code, so SimpleOptionActivity must
			// return 1, 2 or 3 to match the row that opened it. Any other code, or a null Intent,
			// changes nothing.
			switch (resCode) {
				case 1:
					mTxtLevel.setText(data.getStringExtra("result_str"));
					minLevel = data.getIntExtra("result_value", 0);
					break;
				case 2:
					mTxtDeserve.setText(data.getStringExtra("result_str"));
					minDeserve = data.getIntExtra("result_value", 0);
					break;
				case 3:
					mTxtAdmin.setText(data.getStringExtra("result_str"));
					// A missing value defaults to 200, the no-limit status, whereas level and
					// deserve default to 0.
					minStatus = data.getIntExtra("result_value", 200);
					break;
				default:
			}
			MasterLog.f("xxx_onActivityResult_end", "val_level=" + minLevel
					+ "\nval_deserve=" + minDeserve + "\nval_status=" + minStatus);
		}

	}

	public void saveSettings(View v) {
		MasterLog.f("xxx_finish", "val_level=" + minLevel
				+ "\nval_deserve=" + minDeserve + "\nval_status=" + minStatus);
        // && binds tighter than ||. With the filter off, the block runs even if a field is empty;
        // with it on, both fields must be non-empty or the empty-condition toast is shown.
        if (!filterEnabled || !TextUtils.isEmpty(mEditYuchi.getText()) && !TextUtils.isEmpty(mEditYuwan.getText())) {
            // The thresholds are written first. If parsing fails, for example Float.parseFloat
            // throwing on an empty yuchi field, the handler toasts and returns. The yuwan value
            // may already be stored, but none of the later settings are saved and the screen stays
            // open.
            try {
				appConfigManager.setDhVMinYuwan(NumberUtils.parseInt(mEditYuwan.getText().toString()));
				appConfigManager.setDhVMinYuchi(Float.parseFloat(mEditYuchi.getText().toString()));
            } catch (Exception e) {
                e.printStackTrace();
                showToast2("输入条件不符合规则");
                return;
            }
            // Persists the working copies gathered from the toggles and pickers.
            appConfigManager.setDhMinRank(minLevel);
			appConfigManager.setDhMinDeserve(minDeserve);
			appConfigManager.setDhStatusLimit(minStatus);
            appConfigManager.setDhFilterToggle(filterEnabled);
            appConfigManager.setDhVibrateToggle(vibrateEnabled);
			lastFilterChangeTime = System.currentTimeMillis();
            if (roomBean!=null) {
                PointManager.getInstance().sendDot("click_pclive_msgaide_msgsetting_msqlevel|page_my");
                PointManager.getInstance().sendDot("click_pclive_msgaide_msgsetting_cqlevel|page_my");
				PointManager.getInstance().sendDot("click_pclive_msgaide_msgsetting_admin|page_my");
            }
            MasterLog.f("xxx", "minRank = " + minLevel
                    + "\nminDeserve =" + minDeserve + "\nminStatus=" + minStatus
                    + "\nVibrateToggle = " + vibrateEnabled
                    + "\nVib min yuwan = " + vibrateMinYuwan
                    + "\nVib min Yuchi= =" + vibrateMinYuchi);
            showToast2("保存成功！");
            finish();
        } else {
            showToast2("提醒条件不能为空");
        }
	}

	@Override
	public void onClick(View v) {
		// One Intent is built for every click, but only the three picker rows use it.
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.goback:
				goBack(v);
				break;
			case R.id.finish_setting:
				saveSettings(v);
				break;
			case R.id.setting_level:
				// The type selects which list SimpleOptionActivity shows, the request code equals
				// it, and current_value passes the present setting.
				intent.putExtra("type", 1);
				intent.putExtra("current_value", minLevel);
				intent.setClass(this, SimpleOptionActivity.class);
				startActivityForResult(intent, 1);
				break;
			case R.id.setting_deserve:
				intent.putExtra("type", 2);
				intent.putExtra("current_value", minDeserve);
				intent.setClass(this, SimpleOptionActivity.class);
				startActivityForResult(intent, 2);
				break;
			case R.id.setting_admin:
				intent.putExtra("type", 3);
				intent.putExtra("current_value", minStatus);
				intent.setClass(this, SimpleOptionActivity.class);
				startActivityForResult(intent, 3);
				break;
			default:
		}
	}
}
