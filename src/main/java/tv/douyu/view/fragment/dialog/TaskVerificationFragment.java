/*
 * Shows a picture-grid captcha dialog and submits the user's choice to a server. The flow runs:
 * fetch a captcha bitmap, show its 3x3 cells in a grid, let the user tap four cells into four
 * input slots, then send the tapped cell indexes as a four-digit code to an endpoint chosen by
 * typeFlag. Callers must call the setters and setVerificationParams before the dialog is shown,
 * because onCreateView already branches on typeFlag. onActivityCreated wires the views, builds the
 * grid, sizes the window and requests the first captcha. Results go back through the registered
 * callbacks, and onDismiss recycles the bitmaps.
 */
package tv.douyu.view.fragment.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.callback.BitmapCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import air.tv.douyu.king.R;
import okhttp3.Call;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.SignImageAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.ConsumeVerificationManager;
import tv.douyu.control.manager.NickNameVerificationManager;
import tv.douyu.control.manager.TokenManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.CommonUtils;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.ConsumeVerifyResultBean;
import tv.douyu.model.bean.ImagePostionBean;
import tv.douyu.model.bean.OnlineYuwanRewardBean;
import tv.douyu.model.bean.PropsBean;
import tv.douyu.model.bean.TaskBean;
import tv.douyu.view.dialog.ReceiveSuccessDialog;

public class TaskVerificationFragment extends DialogFragment {

	/**
	 * Supplies the id sent by receiveAward in the fallback branch of the submit switch, so it must
	 * be set when typeFlag matches none of the three TYPE_ constants.
	 */
	private TaskBean task;

	protected View rootView;

	private ImageView signdel, frameImage1, frameImage2, frameImage3, frameImage4, sign_cer_imageview;

	private GridView sign_imageview;

	private ProgressDialog progressDialog;

	private LinearLayout input_frame1, input_frame2, input_frame3, input_frame4, sign_close;

	/**
	 * Four input slots, filled in list order. Each slot records which grid cell was tapped for it.
	 */
	private List<TaskVerificationFragment.ImageViewSignStatus> signStatusList;

	/**
	 * Source rectangles for the nine captcha cells, in row-major order. The index here is both the
	 * grid position and the digit sent in the code.
	 */
	private List<ImagePostionBean> postionBeans;

	private Paint paint;

	/**
	 * Scratch bitmap behind the shared canvas. Each cell or header strip is first drawn here and
	 * then copied out to an ImageView.
	 */
	private Bitmap frameBitmap;

	private SignImageAdapter signImageAdapter;

	private TextView tv_change;

	private ProgressBar progressBar;

	private String deviceId;

	/**
	 * Cell size in the captcha bitmap's own pixels. A 3x3 grid covers 165x120 of the source.
	 */
	private static final int CELL_WIDTH = 55, CELL_HEIGHT = 40, GRID_SIZE = 3;

	/**
	 * Guards against overlapping captcha requests. The bitmap callback clears it on both success
	 * and error.
	 */
	private boolean isReqCodeing = false;

	private boolean isCancelable = true;

	private String onlineName;

	/**
	 * Selects the layout, captcha endpoint, submit endpoint and success handling. Values other
	 * than the three TYPE_ constants fall through to the task-award path.
	 */
	private int typeFlag;

	private OnlineTaskCallBack onlineBack;

	private ConsumeVerificationManager.ConsumeVerificationCallback consumeCallBack;
	private NickNameVerificationManager.NickNameVerificationCallback nickNameCallback;
	private TaskCallBack taskCallBack;

	private UserInfoManger userInfoManager;

	public final static int TYPE_YUWAN = 1;
	public final static int TYPE_TASK = 2;
	public final static int TYPE_CONSUME = 3;

	public final static float GRID_ITEM_WIDTH_DP = 41f;
	public final static float GRID_ITEM_HEIGHT_DP = 31f;

	private int dialogWidth, dialogHeight;

	private final static String TAG = "TaskVerificationFragment";

	private String fromType;

	private Bitmap sourceBitmap = null;

	private Canvas canvas;

	public TaskVerificationFragment() {
		paint = new Paint();
	}

	public void setTaskCallBack(TaskCallBack taskCallBack) {
		this.taskCallBack = taskCallBack;
	}

	public void setTaskBean(TaskBean bean) {
		this.task = bean;

	}

	public void setOnlineTaskCallBack(OnlineTaskCallBack back) {
		this.onlineBack = back;
	}

	public void setConsumeCallback(ConsumeVerificationManager.ConsumeVerificationCallback callback) {
		this.consumeCallBack = callback;
	}

	public void setNickNameCallback(NickNameVerificationManager.NickNameVerificationCallback callback) {
		this.nickNameCallback = callback;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void setVerificationParams(int typeFlag, String onlineName, String fromType) {
		this.typeFlag = typeFlag;
		this.onlineName = onlineName;
		this.fromType = fromType;
	}

	public void showToast(String msg) {
		ToastUtils.show(msg);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Chosen style and flags make the dialog a title-less, fullscreen window. A touch outside
		// it dismisses it.
		Dialog dialog = new Dialog(getActivity(), R.style.loginDialog);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,

				WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);

		dialog.setCanceledOnTouchOutside(true);

		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// TYPE_YUWAN gets its own layout. Every other type shares the sign layout, so both layouts
		// must contain all the ids that initViews looks up.
		if (this.typeFlag != TYPE_YUWAN) {
			rootView = inflater.inflate(R.layout.sign_verification_layout, container, false);
		} else {
			rootView = inflater.inflate(R.layout.online_yuwan_verification_layout, container, false);
		}
		return rootView;
	}

	private void initViews() {
		progressDialog = new ProgressDialog(getActivity());
		signStatusList = new ArrayList<TaskVerificationFragment.ImageViewSignStatus>();
		tv_change = (TextView) getView().findViewById(R.id.cerification_change);
		tv_change.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The fast-click guard stops repeated taps from stacking refresh requests.
				// requestVerificationCode also ignores calls while one is in flight.
				if (!CommonUtils.isFastClick()) {
					PointManager.getInstance().reportEvent("click_fywonline_newcode|page_studio_l", fromType, "");
					// The spinner is shown only here, before the request. The bitmap callback
					// hides it again in both outcomes.
					progressBar.setVisibility(View.VISIBLE);
					requestVerificationCode();
				}
			}
		});
		progressBar = (ProgressBar) getView().findViewById(R.id.progress);
		frameImage1 = (ImageView) getView().findViewById(R.id.imageview1);
		frameImage2 = (ImageView) getView().findViewById(R.id.imageview2);
		frameImage3 = (ImageView) getView().findViewById(R.id.imageview3);
		frameImage4 = (ImageView) getView().findViewById(R.id.imageview4);
		input_frame1 = (LinearLayout) getView().findViewById(R.id.input_frame1);
		input_frame2 = (LinearLayout) getView().findViewById(R.id.input_frame2);
		input_frame3 = (LinearLayout) getView().findViewById(R.id.input_frame3);
		input_frame4 = (LinearLayout) getView().findViewById(R.id.input_frame4);
		sign_imageview = (GridView) getView().findViewById(R.id.sign_imageview);
		sign_cer_imageview = (ImageView) getView().findViewById(R.id.sign_cer_imageview);
		sign_close = (LinearLayout) getView().findViewById(R.id.sign_close);
		signdel = (ImageView) getView().findViewById(R.id.signdel);
		sign_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		signdel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				clearSelection();
			}
		});
		// Must run after the frame views are found, because each ImageViewSignStatus resizes its
		// frame as it is built.
		initSignStatusList();
		userInfoManager = UserInfoManger.getInstance();
	}

	private void initSignStatusList() {
		signStatusList.add(new ImageViewSignStatus(input_frame1, frameImage1, false, 0));
		signStatusList.add(new ImageViewSignStatus(input_frame2, frameImage2, false, 0));
		signStatusList.add(new ImageViewSignStatus(input_frame3, frameImage3, false, 0));
		signStatusList.add(new ImageViewSignStatus(input_frame4, frameImage4, false, 0));
		postionBeans = new ArrayList<>();
		for (int i = 0; i < GRID_SIZE; i++) {
			for (int j = 0; j < GRID_SIZE; j++) {
				// j is the column and i the row. Example: position 4 gives i=1, j=1 and the rect
				// (55,40,110,80).
				postionBeans.add(new ImagePostionBean(j * CELL_WIDTH, i * CELL_HEIGHT, (j + 1) * CELL_WIDTH, (i + 1) * CELL_HEIGHT));
			}
		}
	}

	private void initGrid() {
		// A 160x40 dp bitmap reused for every draw. Its canvas scales each source cell or strip to
		// the full bitmap size.
		frameBitmap = Bitmap.createBitmap(DisPlayUtil.dip2px(getActivity().getApplicationContext(), 160), DisPlayUtil.dip2px(getActivity().getApplicationContext(), 40),
				Bitmap.Config.ARGB_8888);
		canvas = new Canvas(frameBitmap);
		signImageAdapter = new SignImageAdapter(postionBeans);
		sign_imageview.setAdapter(signImageAdapter);
		sign_imageview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps made before a captcha has loaded are ignored.
				if (sourceBitmap == null)
					return;
				PointManager.getInstance().reportEvent("click_fywonline_code|page_studio_l", fromType, "");
				SignImageAdapter signImageAdapter = (SignImageAdapter) parent.getAdapter();
				ImagePostionBean bean = (ImagePostionBean) signImageAdapter.getItem(position);
				// Copies the tapped cell's region of the captcha into the scratch bitmap,
				// stretched to fill it.
				canvas.drawBitmap(sourceBitmap,
						new Rect(bean.getLeft(), bean.getTop(), bean.getRight(), bean.getBottom()),
						new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), paint);
				for (int i = 0; i < signStatusList.size(); i++) {
					if (!signStatusList.get(i).isSelected()) {
						// A separate copy is stored so that later draws onto the shared canvas do
						// not change a slot that is already filled.
						signStatusList.get(i).getImageView().setImageBitmap(Bitmap.createBitmap(frameBitmap));
						signStatusList.get(i).setSelected(true);
						signStatusList.get(i).setPosition(position);
						// Filling the fourth slot (index 3) triggers submission. If the network is
						// down, all four slots stay selected until the user clears them.
						if (i == 3) {
							if (!SoraApplication.getInstance().isNetworkAvailable()) {
								ToastUtils.showRes(R.string.network_disconnect);
								return;
							}
							progressDialog.setMessage("正在提交验证码....");
							progressDialog.setCancelable(false);
							progressDialog.show();
							if (typeFlag == TYPE_YUWAN) {
								APIHelper.getInstance().receiveOnlineYuwan(getActivity(), deviceId, buildVerificationCode(), onlineName, fromType, createSignCallback());
								MasterLog.g(TAG, "getYuWanRequest---------");
							} else if (typeFlag == TYPE_TASK) {
								// TYPE_TASK submits to verifyConsume and TYPE_CONSUME to
								// verifyNickName, matching the captcha endpoints chosen in
								// requestVerificationCode.
								APIHelper.getInstance().verifyConsume(buildVerificationCode(), createConsumeCallback());
							} else if (typeFlag == TYPE_CONSUME) {
								APIHelper.getInstance().verifyNickName(onlineName, buildVerificationCode(), createNickNameCallback());
							} else {
								APIHelper.getInstance().receiveAward(getActivity(), deviceId, buildVerificationCode(), String.valueOf(task.id), createSignCallback());
							}
						}
						// Only the first empty slot takes the tap. Once all four are filled,
						// further taps still draw onto the canvas but change no slot.
						break;
					}
				}
			}
		});
	}

	private static Bitmap scaleBitmap(Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postScale(2f, 2f);
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return bitmap;
	}

	public DefaultStringCallback createSignCallback() {
		return new DefaultStringCallback() {
			@Override
			public void onFailure2(String error_code, String error_msg) {
				// Every failure first hides the submit progress. Then, unless the message is one
				// of the binding requirements, it loads a new captcha so the user can try again.
				progressDialog.dismiss();

				PointManager.getInstance().reportEvent("show_fywonline_fail|page_studio_l", fromType,
						DotUtil.buildParams(new String[]{"em", error_msg, "yw", "0"}));
				if (TextUtils.isEmpty(error_msg)) {
					showToast("链接错误，请刷新验证码重新提交！");
					requestVerificationCode();
				} else if ("".equals(error_msg)) {
					requestVerificationCode();
				} else {
					// The server message may carry markup. Tags are removed before the text is
					// shown and compared.
					String errorMsg = stripHtmlTags(error_msg); // 过滤标签
					showToast(errorMsg);
					// These binding-required messages close the dialog instead of refreshing. A
					// new captcha would not help the user here.
					if ("需要绑定手机和邮箱".equals(errorMsg) || "需要绑定邮箱".equals(errorMsg)
							|| "需要绑定手机".equals(errorMsg)) {
						PointManager.getInstance().reportEvent("show_fywonline_codephone|page_studio_l", fromType, "");
						dismiss();
					} else {
						requestVerificationCode();
					}
				}
			}

			@Override
			public void onSuccess3(String result) {
				// These start empty, so the callbacks below still receive strings when the type is
				// not YUWAN or parsing stops early.
				String yuwan = "", exp = "", lackTime = "", isValid = "", giftLevel = "";
				// 领取鱼丸后，设置本地的用户鱼丸||经验
				MasterLog.g(TAG, "Result------ONLINEYUWAN:" + result);

				// Both the captcha dialog and the progress dialog close on any success, before the
				// reward is parsed.
				dismiss();
				progressDialog.dismiss();
				if (typeFlag != TYPE_YUWAN) {
					showToast("领取成功");
					PointManager.getInstance().reportEvent("show_fywonline_succ|page_studio_l", fromType, DotUtil.buildParams(new String[]{"yw", "0"}));
				} else {
					OnlineYuwanRewardBean bean;
					try {
						bean = JSON.parseObject(result, OnlineYuwanRewardBean.class);
						yuwan = bean.getYuwan();
						exp = bean.getExp();
						lackTime = bean.getLackTime();
						isValid = bean.getIsValid();
						giftLevel = bean.getGiftLevel();
						List<PropsBean> beans = bean.getPropsList();
						PointManager.getInstance().reportEvent("show_fywonline_succ|page_studio_l", fromType, DotUtil.buildParams(new String[]{"yw", yuwan}));
						String rewardText = null;
						// The reward label picks the first that applies: non-zero yuwan, then
						// non-zero exp, then props. Only the first two also update the locally
						// stored user values.
						if (!TextUtils.isEmpty(yuwan) && NumberUtils.toLong(yuwan) != 0) {
							rewardText = yuwan + "鱼丸";
							String currentGold = userInfoManager.getValue("gold1");
							// Adds the reward to the stored balance as whole numbers, for example
							// "100" plus "30" gives "130".
							userInfoManager.setValue("gold1", addLongStrings(currentGold, yuwan));
						} else if (!TextUtils.isEmpty(exp) && NumberUtils.toLong(exp) != 0) {
							// Exp arrives in hundredths, so integer division gives the shown
							// value. Example: "250" shows as "2经验".
							rewardText = Long.parseLong(exp) / 100 + "经验";
							String currentScore = userInfoManager.getValue("current_score");
							userInfoManager.setValue("current_score", addFloatStrings(currentScore, exp));
						} else if (beans != null && !beans.isEmpty()) {
							rewardText = describeProps(beans);
						}
						if (rewardText != null) {
							showReceiveDialog(rewardText);
						}
					} catch (Exception e1) {
						// 解析失败时，以已解析到的字段继续回调
					}
				}
				// Both callbacks fire after every success, whatever the type and whether parsing
				// finished.
				if (taskCallBack != null) {
					taskCallBack.onVerified();
				}
				if (onlineBack != null) {
					onlineBack.onRewardReceived(lackTime, isValid, giftLevel);
				}
			}
		};
	}

	/**
	 * The first prop uses the single-item format, and each later prop is appended with the joining
	 * format. An empty list returns null.
	 */
	private String describeProps(List<PropsBean> beans) {
		String result = null;
		for (int i = 0; i < beans.size(); i++) {
			PropsBean bean = beans.get(i);
			if (i == 0) {
				result = getString(R.string.online_yuwan_one, bean.getCount(), bean.getName());
			} else {
				result += getString(R.string.online_yuwan_with_one, bean.getCount(), bean.getName());
			}
		}
		return result;
	}

	private DefaultCallback<ConsumeVerifyResultBean> createConsumeCallback() {
		return new DefaultCallback<ConsumeVerifyResultBean>() {
			@Override
			public void onSuccess2(ConsumeVerifyResultBean consumeVerifyResultBean) {
				super.onSuccess2(consumeVerifyResultBean);
				// A null body or a missing consumeCallBack does nothing. On failure the dialog
				// stays open so the user can retry.
				if (consumeVerifyResultBean != null) {
					if (consumeCallBack != null) {
						if (consumeVerifyResultBean.isSuccess()) {
							consumeCallBack.onSuccess();
							dismiss();
						} else {
							consumeCallBack.onFailure(consumeVerifyResultBean.getMsg());
						}
					}
				}
			}

			@Override
			public void onStart() {
				super.onStart();
				// The submit progress is hidden as soon as the request starts, not when it
				// completes.
				progressDialog.dismiss();
			}
		};
	}

	private DefaultStringCallback createNickNameCallback() {
		// The callback is captured before onStart clears the field. This way the result still
		// reaches it, while the dismiss in onStart does not make onDismiss report a cancel.
		final NickNameVerificationManager.NickNameVerificationCallback callback = nickNameCallback;
		return new DefaultStringCallback() {

			@Override
			public void onSuccess3(String result) {
				super.onSuccess3(result);
				if (result != null && callback != null) {
					callback.onSuccess();
				}
			}

			@Override
			public void onStart() {
				super.onStart();
				progressDialog.dismiss();
				nickNameCallback = null;
				// The dialog closes as soon as the nickname request starts. The outcome is
				// reported only through the captured callback.
				dismiss();
			}

			@Override
			public void onFailure2(String error_code, String error_msg) {
				super.onFailure2(error_code, error_msg);
				callback.onFailure(error_msg);
			}
		};
	}

	/**
	 * 显示领取鱼丸弹出框
	 * 
	 * @param rewardText
	 */
	private void showReceiveDialog(String rewardText) {
		// An empty text shows nothing. Otherwise a separate success dialog is built on the host
		// activity.
		if (!TextUtils.isEmpty(rewardText)) {
			ReceiveSuccessDialog dialog = new ReceiveSuccessDialog(getActivity(), R.style.FillInUserInfoDialog);
			dialog.setRewardText(rewardText);
			dialog.show();
		}
	}

	/**
	 * Concatenates each slot's grid index in slot order. Example: tapping cells 2, 0, 8, 5 gives
	 * "2085". An unfilled slot would contribute 0.
	 */
	private String buildVerificationCode() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < signStatusList.size(); i++) {
			sb.append(String.valueOf(signStatusList.get(i).getPosition()));
		}
		return sb.toString();
	}

	/**
	 * Resets every filled slot to empty with position 0. Each new captcha request calls it so that
	 * old picks never mix with a new image.
	 */
	private void clearSelection() {
		for (int i = 0; i < signStatusList.size(); i++) {
			if (signStatusList.get(i).isSelected()) {
				signStatusList.get(i).getImageView().setImageBitmap(null);
				signStatusList.get(i).setSelected(false);
				signStatusList.get(i).setPosition(0);
			}
		}
	}


	private boolean isLowDensityScreen() {
		float density = getResources().getDisplayMetrics().density;
		// Densities from 1 up to but not including 2.5 count as low. For example, 2.0 qualifies
		// and 3.0 does not.
		return density >= 1 && density < 2.5;
	}

	/**
	 * Must run after initViews and while the dialog exists, since it resizes views and the window.
	 */
	private void adjustLayout() {
		if (isLowDensityScreen()) {
			if (typeFlag == TYPE_YUWAN) {
				// On a 1080-pixel-wide screen, YUWAN uses 540 pixels. Other types use 945 pixels
				// on low-density screens and 864 otherwise.
				dialogWidth = getResources().getDisplayMetrics().widthPixels * 1 / 2;
			} else {
				dialogWidth = getResources().getDisplayMetrics().widthPixels * 7 / 8;
			}
			signdel.getLayoutParams().width = DisPlayUtil.dip2px(getActivity(), 35);
			signdel.getLayoutParams().height = DisPlayUtil.dip2px(getActivity(), 30);
			sign_cer_imageview.getLayoutParams().width = DisPlayUtil.dip2px(getActivity(), 130);
			sign_cer_imageview.getLayoutParams().height = DisPlayUtil.dip2px(getActivity(), 30);
		} else {
			if (typeFlag == TYPE_YUWAN) {
				dialogWidth = getResources().getDisplayMetrics().widthPixels * 1 / 2;
			} else {
				dialogWidth = getResources().getDisplayMetrics().widthPixels * 4 / 5;
			}
		}
		getDialog().getWindow().getAttributes().width = dialogWidth;
		// The grid is three cell-widths wide, so its items fall into three columns of three rows.
		sign_imageview.getLayoutParams().width = DisPlayUtil.dip2px(getActivity(), GRID_ITEM_WIDTH_DP) * 3;
	}



	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The order matters: views and slots first, then the grid and canvas that use them, then
		// sizing, and finally the first captcha fetch.
		initViews();
		initGrid();
		adjustLayout();
		requestVerificationCode();
	}

	private void requestVerificationCode() {
		// When offline, only a toast is shown. The in-flight flag is not set, so a later call can
		// still fetch.
		if (!SoraApplication.getInstance().isNetworkAvailable()) {
			ToastUtils.showRes(R.string.network_disconnect);
			return;
		}
		if (isReqCodeing) {
			return;
		}
		clearSelection();
		isReqCodeing = true;
		// The device id is refreshed on each request. The yuwan and award submissions send this
		// same id.
		deviceId = DeviceUtils.getDeviceId(getActivity());
		// The literals 2 and 3 are TYPE_TASK and TYPE_CONSUME. YUWAN and any other type use the
		// general captcha.
		if (2 == typeFlag) {
			APIHelper.getInstance().getConsumeCaptcha(deviceId, createBitmapCallback());
		} else if (3 == typeFlag) {
			APIHelper.getInstance().getNickNameCaptcha(deviceId, createBitmapCallback());
		} else {
			APIHelper.getInstance().getCaptcha(getActivity(), deviceId, createBitmapCallback());
		}
	}

	private BitmapCallback createBitmapCallback() {
		return new BitmapCallback() {
			@Override
			public void onError(Call call, Exception e) {
				// allow the code to be requested again
				isReqCodeing = false;
				progressBar.setVisibility(View.GONE);
			}

			@Override
			public void onResponse(Object object) {
				// The cast assumes the response object is the decoded Bitmap.
				onBitmapLoaded((Bitmap) object);
			}

			public void onBitmapLoaded(Bitmap response) {
				isReqCodeing = false;
				progressBar.setVisibility(View.GONE);
				if (response == null) {
					// We failed to fetch the verification code bitmap.
					showToast("验证码获取失败");
					// A missing bitmap asks TokenManager to refresh the current user token.
					new TokenManager().refreshToken(1, UserInfoManger.getInstance().getToken(), null);
				} else {
					sourceBitmap = response;
					// The adapter draws the grid cells from this bitmap, so it must be refreshed
					// each time a new captcha arrives.
					signImageAdapter.setBitmap(sourceBitmap);
					signImageAdapter.notifyDataSetChanged();
					// After dismissal the canvas is null, so a late response updates only the
					// adapter and skips the header.
					if (canvas != null) {
						// Draws the source strip from (0,120) to (160,160), stretched across the
						// scratch bitmap, and shows a copy of it in the header image.
						canvas.drawBitmap(sourceBitmap,
								new Rect(0, 120, 160, 160),
								new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), paint);
						sign_cer_imageview.setImageBitmap(Bitmap.createBitmap(frameBitmap));
					}
				}
			}
		};
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Recycles the captcha bitmap when the dialog closes. The scratch bitmap and canvas are
		// also dropped so that late callbacks skip drawing.
		if (sourceBitmap != null) {
			sourceBitmap.recycle();
		}
		if (frameBitmap != null) {
			frameBitmap.recycle();
			frameBitmap = null;
			canvas = null;
		}
		// 取消 | 关闭时进行回调
		if (nickNameCallback != null) {
			nickNameCallback.onCancel();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * One input slot: its ImageView, whether it is filled, and the grid index tapped for it.
	 */
	private class ImageViewSignStatus {

		ImageView imageView;

		boolean selected;

		int position;

		public ImageViewSignStatus(ViewGroup input_frame, ImageView imageView, boolean selected,
				int position) {
			this.imageView = imageView;
			this.selected = selected;
			this.position = position;
			// Uses the enclosing fragment's density check and activity, so it can only be built
			// while the fragment is attached.
			if (isLowDensityScreen()) {
				input_frame.getLayoutParams().width = DisPlayUtil.dip2px(getActivity(), 35);
				input_frame.getLayoutParams().height = DisPlayUtil.dip2px(getActivity(), 30);
			}
		}

		public void setImageView(ImageView imageView) {
			this.imageView = imageView;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}

		public ImageView getImageView() {
			return imageView;
		}

		public boolean isSelected() {
			return selected;
		}

		public int getPosition() {
			return position;
		}
	}

	/**
	 * Both strings must parse as longs. The caller passes the stored "gold1" value and the reward.
	 */
	public String addLongStrings(String total, String addend) {
		return String.valueOf((Long.parseLong(total) + Long.parseLong(addend)));
	}

	/**
	 * The addend is in hundredths. Example: "12.5" plus "250" gives 12.5 + 2.5 = 15.0.
	 */
	public String addFloatStrings(String total, String hundredths) {
		return String.valueOf((Float.parseFloat(total) + Float.parseFloat(hundredths) / 100));
	}

	public interface OnlineTaskCallBack {
		/**
		 * Receives the fields from the yuwan response. They are empty strings for other types or
		 * when parsing failed early.
		 */
		void onRewardReceived(String lackTime, String isValid, String giftLevel);
	}

	public interface TaskCallBack {
		void onVerified();
	}

	private String stripHtmlTags(String string) {
		// Removes every span from "<" to the next ">". Example: "<b>需要绑定手机</b>" becomes "需要绑定手机".
		String regEx = "<[^>]+>";
		Pattern pattern = Pattern.compile(regEx, Pattern.CASE_INSENSITIVE);
		java.util.regex.Matcher matcher = pattern.matcher(string);
		return matcher.replaceAll("");
	}
}
