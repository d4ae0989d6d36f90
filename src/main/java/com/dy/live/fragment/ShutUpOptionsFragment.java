/*
 * Edits the auto-mute settings: an on/off switch and up to three keywords. onCreateView inflates a
 * portrait or default layout by mode, binds the views and fills them from AppConfigManager.
 * refreshSettings runs again whenever the fragment is shown after being hidden. The OK button
 * first saves the switch and all three fields, then reports the keywords to the
 * ShutUpOptionChangeListener; the blank area and the back button only call onBack. Each keyword
 * slot switches between an add button and an edit field.
 */
package com.dy.live.fragment;

import air.tv.douyu.king.R;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dy.live.common.AppConfigManager;
import com.dy.live.widgets.ClearableEditText;
import com.dy.live.widgets.ShSwitchView;

public class ShutUpOptionsFragment extends Fragment implements OnClickListener {
	/**
	 * Picks the layout: MODE_PORTRAIT_ON inflates the portrait variant and MODE_PORTRAIT_OFF the
	 * default one.
	 */
	public static final int MODE_PORTRAIT_ON = 1;
	public static final int MODE_PORTRAIT_OFF = 0;

	private int liveMode;
	private AppConfigManager appConfig;
	private ShutUpOptionChangeListener optionChangeListener;

	// Views
	private ShSwitchView switchView;
	private TextView tipView;
	private TextView addButton1;
	private ClearableEditText keyEditText1;
	private TextView addButton2;
	private ClearableEditText keyEditText2;
	private TextView addButton3;
	private ClearableEditText keyEditText3;

	public static ShutUpOptionsFragment newInstance(int mode) {
		ShutUpOptionsFragment shutUpOptionsFragment = new ShutUpOptionsFragment();
		Bundle args = new Bundle();
		args.putInt("liveMode", mode);
		shutUpOptionsFragment.setArguments(args);
		return shutUpOptionsFragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appConfig = AppConfigManager.getInstance();
		liveMode = getArguments().getInt("liveMode");
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
							 @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = null;
		int id = -1;
		switch (liveMode) {
			case MODE_PORTRAIT_ON:
				id = R.layout.layout_shutup_settings_port;
				break;
			case MODE_PORTRAIT_OFF:
				id = R.layout.layout_shutup_settings;
				break;
			default:
				break;
		}
		rootView = inflater.inflate(id, container, false);
		bindViews(rootView);
		refreshSettings();

		return rootView;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			refreshSettings();
		}
	}

	/**
	 * Only non-empty stored keys swap their add button for a filled edit field. Empty keys leave
	 * the slot unchanged, so a field opened earlier stays visible.
	 */
	private void refreshSettings() {
		// 刷新设置
		switchView.setOn(appConfig.isShutUpEnabled());
		String key1 = appConfig.getShutUpKey1();
		String key2 = appConfig.getShutUpKey2();
		String key3 = appConfig.getShutUpKey3();
		if (!TextUtils.isEmpty(key1)) {
			addButton1.setVisibility(View.GONE);
			keyEditText1.setText(key1);
			keyEditText1.setVisibility(View.VISIBLE);
		}
		if (!TextUtils.isEmpty(key2)) {
			addButton2.setVisibility(View.GONE);
			keyEditText2.setText(key2);
			keyEditText2.setVisibility(View.VISIBLE);
		}
		if (!TextUtils.isEmpty(key3)) {
			addButton3.setVisibility(View.GONE);
			keyEditText3.setText(key3);
			keyEditText3.setVisibility(View.VISIBLE);
		}
	}

	private void bindViews(View rootView) {
		switchView = (ShSwitchView) rootView.findViewById(R.id.checkboxShutup);
		tipView = (TextView) rootView.findViewById(R.id.txt_shutup_tip);
		addButton1 = (TextView) rootView.findViewById(R.id.add1);
		keyEditText1 = (ClearableEditText) rootView.findViewById(R.id.key1);
		addButton2 = (TextView) rootView.findViewById(R.id.add2);
		keyEditText2 = (ClearableEditText) rootView.findViewById(R.id.key2);
		addButton3 = (TextView) rootView.findViewById(R.id.add3);
		keyEditText3 = (ClearableEditText) rootView.findViewById(R.id.key3);

		rootView.findViewById(R.id.view_shutup).setOnClickListener(this);
		rootView.findViewById(R.id.btnShutupBack).setOnClickListener(this);
		rootView.findViewById(R.id.btnShutupOk).setOnClickListener(this);

		addButton1.setOnClickListener(this);
		addButton2.setOnClickListener(this);
		addButton3.setOnClickListener(this);

		String enhanceStr = "观众弹幕包含以下任意关键字将会被自动禁言1小时";
		SpannableStringBuilder builder = new SpannableStringBuilder(enhanceStr);
		ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.warning_red));
		// Colors the last seven characters of the tip in warning red.
		builder.setSpan(foregroundColorSpan, enhanceStr.length() - 7, enhanceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tipView.setText(builder);

		// Clearing a field brings its add button back; the field itself is not hidden here.
		keyEditText1.setOnTxtCleanListener(new ClearableEditText.onTxtCleanListener() {
			@Override
			public void onTxtCleaned() {
				addButton1.setVisibility(View.VISIBLE);
			}
		});

		keyEditText2.setOnTxtCleanListener(new ClearableEditText.onTxtCleanListener() {
			@Override
			public void onTxtCleaned() {
				addButton2.setVisibility(View.VISIBLE);
			}
		});

		keyEditText3.setOnTxtCleanListener(new ClearableEditText.onTxtCleanListener() {
			@Override
			public void onTxtCleaned() {
				addButton3.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The background area and the back button share one handler.
		if (id == R.id.view_shutup || id == R.id.btnShutupBack) {// 空白区域
			onBackClick();

		} else if (id == R.id.add1) {
			// Opening a slot hides its add button and shows the empty field for typing.
			addButton1.setVisibility(View.GONE);
			keyEditText1.setVisibility(View.VISIBLE);

		} else if (id == R.id.add2) {
			addButton2.setVisibility(View.GONE);
			keyEditText2.setVisibility(View.VISIBLE);

		} else if (id == R.id.add3) {
			addButton3.setVisibility(View.GONE);
			keyEditText3.setVisibility(View.VISIBLE);

		} else if (id == R.id.btnShutupOk) {
			// Saving before submitting keeps the stored keys equal to what the listener receives.
			saveSettings();
			submitOptions();

		}
	}

	/**
	 * Fields are saved as typed, including empty strings for slots never filled.
	 */
	private void saveSettings() {
		// 保存设置
		appConfig.setShutUpEnabled(switchView.isOn());
		appConfig.setShutUpKey1(keyEditText1.getText().toString());
		appConfig.setShutUpKey2(keyEditText2.getText().toString());
		appConfig.setShutUpKey3(keyEditText3.getText().toString());
	}

	/**
	 * When the switch is on, all three field texts are sent in slot order, empty ones included;
	 * when it is off, the keyword array is null. The listener is called directly, so
	 * setOptionChangeListener must be called before OK or back can be tapped.
	 */
	private void submitOptions() {
		if (switchView.isOn()) {
			String[] keyword = new String[] { keyEditText1.getText().toString(), keyEditText2.getText().toString(), keyEditText3.getText().toString() };
			optionChangeListener.onOptionsSubmitted(true, keyword);

		} else {
			optionChangeListener.onOptionsSubmitted(false, null);
		}
	}

	private void onBackClick() {
		optionChangeListener.onBack();
	}

	public void setOptionChangeListener(ShutUpOptionChangeListener optionChangeListener) {
		this.optionChangeListener = optionChangeListener;
	}

	/**
	 * Callbacks to the host: either the submitted switch state with its keywords, or a plain back
	 * request.
	 */
	public interface ShutUpOptionChangeListener {
		public void onOptionsSubmitted(boolean enable, String[] keyword);

		public void onBack();
	}
}
