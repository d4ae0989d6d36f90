/*
 * Shows an avatar-change panel that is added to and removed from a host ViewGroup instead of being
 * shown as a dialog. It offers two choices: take a photo or pick from the gallery. Each choice
 * starts an external activity for result under one of the public REQUEST_* codes. The host
 * Activity's onActivityResult receives the results; the public getCaptureFile, getEditFile,
 * cropImage, loadBitmap and uploadAvatar methods supply the file locations and the crop, decode
 * and upload steps that follow. Capture and crop outputs use fixed cache file names built from the
 * user's uid, so a later step reaches the same file by calling the same getter. Uploading shows a
 * progress dialog and, on success, posts an UpdateAvatarEvent on the default EventBus.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.king.R;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.greenrobot.event.EventBus;

import java.io.File;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.FileUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.view.eventbus.UpdateAvatarEvent;

public class AvatarWindow {
	/**
	 * Request codes are distinct values so the host's onActivityResult can tell the pick, capture
	 * and crop flows apart.
	 */
	public final static int REQUEST_PICK_IMAGE = 0;
	public final static int REQUEST_CAPTURE_IMAGE = 1;
	public final static int REQUEST_CROP_IMAGE = 2;
	private final static String MIME_TYPE_IMAGE = "image/*";

	private Activity activity;
	private ViewGroup parentContainer;
	private View popupView;
	/**
	 * True while popupView is a child of parentContainer; show and dismiss both check it, so the
	 * view is never added twice, which would throw because it would already have a parent.
	 */
	private boolean isAttached;
	/**
	 * Zero means no bottom padding is applied when the panel is shown.
	 */
	private int bottomPadding = 0;
	/**
	 * Request codes handed to Util.lacksPermission for the storage and camera checks in
	 * ClickListener.
	 */
	private int storagePermissionRequestCode = 101;
	private int cameraPermissionRequestCode = 102;
	private ProgressDialog progressDialog;

	public AvatarWindow(Activity activity, ViewGroup parentContainer) {
		this.activity = activity;
		this.parentContainer = parentContainer;
		initView();
	}

	private void initView() {
		// Inflated with a null root, so the panel's layout params come from the MATCH_PARENT
		// params that show passes to addView.
		popupView = LayoutInflater.from(activity).inflate(R.layout.window_modify_avatar, null);
		ClickListener clickListener = new ClickListener();
		popupView.findViewById(R.id.capture_txt).setOnClickListener(clickListener);
		popupView.findViewById(R.id.gallery_txt).setOnClickListener(clickListener);
		popupView.findViewById(R.id.cancel_txt).setOnClickListener(clickListener);
		// Tapping dismiss_view behaves exactly like the cancel option.
		popupView.findViewById(R.id.dismiss_view).setOnClickListener(clickListener);
	}

	public void show() {
		if (!isAttached) {
			if (popupView == null)
				initView();
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			// Padding is only set when non-zero, so a padding applied earlier stays on the reused
			// view even after setBottomPadding(0).
			if (bottomPadding != 0)
				popupView.setPadding(0, 0, 0, bottomPadding);
			parentContainer.addView(popupView, params);
			isAttached = true;
		}
	}

	public void setBottomPadding(int bottomPadding){
		this.bottomPadding = bottomPadding;
	}

	public boolean isShowing() {
		return isAttached;
	}

	public void uploadAvatar(Bitmap bitmap) {
		if (!SoraApplication.getInstance().isNetworkConnected()) {
			ToastUtils.showToast("网络未连接");
		} else {
			// The name is the uid plus "_upload.png", so each upload by the same user reuses one
			// file name.
			String jpgFileName = UserInfoManger.getInstance().getConfigString("uid") + "_upload.png";
			// Indeterminate, non-cancelable-by-design progress dialog that both callback branches
			// dismiss.
			progressDialog = progressDialog.show(activity, null, "头像正在上传中...", true);
			// The bitmap is first written to disk, and the resulting file and its name are passed
			// to the upload API.
			APIHelper.getInstance().uploadAvatar(activity, FileUtil.saveBitmapAsPng(bitmap, jpgFileName), jpgFileName, createUploadCallback());
		}
	}

	private DefaultStringCallback createUploadCallback(){
		return new DefaultStringCallback() {
			@Override
			public void onSuccess3(String s) {
				super.onSuccess3(s);
				ToastUtils.showToast("上传头像成功");
				// The event carries this activity's class name, so subscribers can see where the
				// avatar change came from.
				EventBus.getDefault().post(new UpdateAvatarEvent(activity.getClass().getName()));
				progressDialog.dismiss();
			}

			@Override
			public void onFailure2(String s, String msg) {
				super.onFailure2(s, msg);
				// A failure toast is shown only when the server message is non-empty; the progress
				// dialog is dismissed either way.
				if (!TextUtils.isEmpty(msg)) {
					ToastUtils.showToast(msg);
				}
				progressDialog.dismiss();
			}
		};
	}

	public void dismiss() {
		// Guards removeView so dismissing a panel that is not attached does nothing.
		if (parentContainer != null && isAttached) {
			parentContainer.removeView(popupView);
			isAttached = false;
		}
	}

	private class ClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			// Gallery and camera first check their permission. Only when it is granted is the
			// external activity started and the panel dismissed; otherwise a toast is shown and
			// the panel stays open.
			switch (view.getId()) {
			case R.id.gallery_txt:
				if (Util.lacksPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, storagePermissionRequestCode)) {
					ToastUtils.showToast("没有读取系统文件权限");
				} else {
					pickImageFromGallery();
					dismiss();
				}
				break;
			case R.id.capture_txt:
				if (Util.lacksPermission(activity, Manifest.permission.CAMERA, cameraPermissionRequestCode)) {
					ToastUtils.showToast("没有开启拍照权限");
				} else {
					captureImage();
					dismiss();
				}
				break;
			case R.id.dismiss_view:
			case R.id.cancel_txt:
				dismiss();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 相册选择图片
	 */
	private void pickImageFromGallery() {
		// each helper returns true when no activity could handle the request
		if (tryPickImage(activity, REQUEST_PICK_IMAGE) && tryChooserPick(activity, REQUEST_PICK_IMAGE)) {
			// Reached only when both the ACTION_PICK intent and the ACTION_GET_CONTENT chooser
			// found no handling activity.
			showNoFileBrowserTip(activity);
		}
	}

	/**
	 * Returns true on failure: false means the picker was started.
	 */
	private static boolean tryPickImage(Activity activity, int requestCode) {
		Intent pickImageIntent = new Intent(Intent.ACTION_PICK, null);
		pickImageIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MIME_TYPE_IMAGE);
		try {
			activity.startActivityForResult(pickImageIntent, requestCode);
			return false;
		} catch (ActivityNotFoundException e) {
			return true;
		}
	}

	private static boolean tryChooserPick(Activity activity, int requestCode) {
		// The toast is shown before trying, because this is only called after the gallery pick
		// failed.
		ToastUtils.showToast("没有相册软件，运行文件浏览器");
		Intent chooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
		chooserIntent.setType(MIME_TYPE_IMAGE);
		// Wrapping the intent in a chooser lets the user pick any app that can return an image.
		chooserIntent = Intent.createChooser(chooserIntent, null);
		try {
			activity.startActivityForResult(chooserIntent, requestCode);
			return false;
		} catch (ActivityNotFoundException e) {
			return true;
		}
	}

	private static boolean showNoFileBrowserTip(Activity activity) {
		ToastUtils.showToast("您的系统没有文件浏览器或则相册支持,请安装！");
		return false;
	}

	/**
	 * 拍照
	 */
	private void captureImage() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT makes the camera write the full-size image to getCaptureFile instead of
		// returning a thumbnail.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getCaptureFile()));
		activity.startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
	}

	// 拍照原图保存
	public File getCaptureFile() {
		String jpgFileName = UserInfoManger.getInstance().getConfigString("uid") + ".png";
		// The file is uid plus ".png" in FileUtil's cache directory, so each capture for a user
		// reuses the same path.
		return new File(FileUtil.getCacheDir2(), jpgFileName);
	}

	// 裁剪图保存
	public File getEditFile() {
		String jpgFileName = UserInfoManger.getInstance().getConfigString("uid") + "edit.png";
		// The cropped output path is uid plus "edit.png", kept apart from the capture file so
		// cropping does not write over its source.
		return new File(FileUtil.getCacheDir2(), jpgFileName);
	}

	// uri加载到内存
	public Bitmap loadBitmap(Uri data) {
		// Returns null when decoding the Uri throws, so callers must check before uploading.
		Bitmap bitmap = null;
		try {
			bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), data);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	// 裁剪
	public void cropImage(Uri uri) {
		// The crop activity is asked for a 1:1 area scaled to 200×200. Because return-data is
		// false, the result is written to getEditFile rather than returned in the result intent.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getEditFile()));
		intent.putExtra("return-data", false);
		activity.startActivityForResult(intent, REQUEST_CROP_IMAGE);
	}

}
