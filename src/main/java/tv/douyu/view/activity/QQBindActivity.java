/*
 * Binds a QQ number entered by the user. onCreate builds a non-cancelable progress dialog and
 * warns if offline, then wires up the input field and the submit button. submitBind checks for
 * empty input and connectivity before showing the dialog and calling APIHelper.bindQQ. On success
 * the callback records the outcome, saves the number and closes with RESULT_OK; on failure it
 * shows the server message; on completion it dismisses the dialog.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.PointManager;

import java.util.HashMap;
import java.util.Map;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.view.helper.NiftyNotification;

public class QQBindActivity extends BaseBackActivity {

	private EditText qqEditText;
	private Button validateButton;
	/**
	 * Shown while a bind request is pending; setCancelable(false) stops the back key from closing
	 * it, so the callback's onComplete is what dismisses it.
	 */
	SweetAlertDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qq_bind);
		initDialog();
		initViews();
	}

	private void initDialog() {
		// This only warns: the screen still loads offline, and submitBind checks connectivity
		// again on each tap.
		if (!((SoraApplication) getActivity().getApplication()).isNetworkConnected()) {
			NiftyNotification.getInstance().show(getActivity(),
					"网络未连接", R.id.notify_QQbind, null);
		}
		progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
		progressDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
		progressDialog.setCancelable(false);
	}

	private void initViews() {
		bindViewsAndListeners();
	}

	private void bindViewsAndListeners() {
		qqEditText = (EditText) findViewById(R.id.qq_txt);
		qqEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PointManager.getInstance().sendDot("click_mem_qq_inqq|page_my");
			}
		});
		validateButton = (Button) findViewById(R.id.validate_qq_btn);
		validateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PointManager.getInstance().sendDot("click_mem_qq_end|page_my");
				submitBind();
			}
		});
	}

	private void submitBind() {
		// The input is trimmed, so a number made only of spaces counts as empty and is rejected.
		String qq = qqEditText.getText().toString().trim();
		if (TextUtils.isEmpty(qq)) {
			NiftyNotification.getInstance().show(getActivity(),
					"没有输入QQ号", R.id.notify_QQbind, null);
		} else {
			if (!SoraApplication.getInstance().isNetworkConnected()) {
						NiftyNotification.getInstance().show(getActivity(),
								"网络未连接", R.id.notify_QQbind, null);
			} else {
				progressDialog.setTitleText("正在绑定..");
				// The dialog is shown before the request so it covers the whole call.
				progressDialog.show();
				APIHelper.getInstance().bindQQ(this, qq,
						createBindCallback());
			}
		}
	}

	private DefaultStringCallback createBindCallback() {
		return new DefaultStringCallback() {

			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				PointManager.getInstance().sendDot("show_mem_qq_succ|page_my");
				ToastUtils.show("保存成功");
				UserInfoManger
						.getInstance()
						.saveInfo("qq", qqEditText.getText().toString().trim());
				// RESULT_OK tells a caller that started this screen for a result that the binding
				// succeeded.
				setResult(RESULT_OK);
				finish();
			}

			@Override
			public void onFailure(String code, String msg) {
				super.onFailure(code, msg);
				// The failure message is sent as JSON under the key em, so the message X gives
				// {"em":"X"}.
				Map<String,String> map = new HashMap<String, String>();
				map.put("em",msg);
				PointManager.getInstance().sendDotWithRid("show_mem_qq_fail|page_my", JSON.toJSONString(map));
				// An empty or null message shows no notification; only the tracking dot is sent.
				if(!TextUtils.isEmpty(msg)){
					NiftyNotification.getInstance().show(getActivity(), msg, R.id.notify_QQbind, null);
				}
			}

			@Override
			public void onComplete() {
				progressDialog.dismiss();
			}

		};
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This page start pairs with the page end in onPause under the same page name.
		UMengUtils.onPageStart(this, "QQ绑定");
	}

	@Override
	protected void onPause() {
		super.onPause();
		UMengUtils.onPageEnd(this, "QQ绑定");
	}

}
