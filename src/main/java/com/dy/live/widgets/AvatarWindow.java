/*
 * The host activity creates the sheet with a container and calls show. Every picker, camera and
 * crop result arrives in the host's onActivityResult. cropImage and setImageFromUri are public so
 * the host can start the crop on a picked or captured picture, whose output lands in getCropFile.
 * Capture and crop write to fixed files named after the uid from UserInfoManger's config. show and
 * dismiss track attachment in isAttached, so repeated calls do nothing.
 */
package com.dy.live.widgets;

import air.tv.douyu.king.R;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;

import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.FileUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.Util;

/**
 * Bottom sheet for choosing the live room cover from the gallery or the camera; it is a view added
 * to parentContainer and removed again. Results come back to the host with the request codes
 * 0 (gallery), 1 (camera) and 2 (crop; 3 when cropping a short-video cover), and the picture is
 * cropped to 16:9.
 */
public class AvatarWindow {
    public final static int REQUEST_PICK_IMAGE = 0;
    public final static int REQUEST_CAPTURE_IMAGE = 1;
    public final static int REQUEST_CROP_IMAGE = 2;
    public final static int REQUEST_CROP_VIDEO_COVER = 3;
    private final static String MIME_TYPE_IMAGE = "image/*";

    private Activity activity;
    private ViewGroup parentContainer;
    private View popupView;
    private boolean isAttached;
    /**
     * Handed to Util.lacksPermission together with the storage permission; 102 below goes with the
     * camera permission.
     */
    private int storagePermissionRequestCode = 101;
    private int cameraPermissionRequestCode = 102;

    public AvatarWindow(Activity activity, ViewGroup parentContainer) {
        this.activity = activity;
        this.parentContainer = parentContainer;
        initView();
    }

    private void initView() {
        // Inflated with no parent, so its layout params come from show, which adds it at full size
        // over the container.
        popupView = LayoutInflater.from(activity).inflate(R.layout.window_modify_avatar, null);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.gallery_txt) {
                    // When lacksPermission returns true, only a toast is shown and the sheet stays
                    // open. Otherwise the picker starts and the sheet is removed.
                    if (Util.lacksPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, storagePermissionRequestCode)) {
                        ToastUtils.showToast("没有读取系统文件权限");
                    } else {
                        pickImageFromGallery();
                        dismiss();
                    }
                } else if (id == R.id.capture_txt) {
                    if (Util.lacksPermission(activity, Manifest.permission.CAMERA, cameraPermissionRequestCode)) {
                        ToastUtils.showToast("没有开启拍照权限");
                    } else {
                        captureImage();
                        dismiss();
                    }
                } else {
                    // cancel_txt and the dismiss_view area both just close the sheet.
                    dismiss();
                }
            }
        };
        popupView.findViewById(R.id.capture_txt).setOnClickListener(clickListener);
        popupView.findViewById(R.id.gallery_txt).setOnClickListener(clickListener);
        popupView.findViewById(R.id.cancel_txt).setOnClickListener(clickListener);
        popupView.findViewById(R.id.dismiss_view).setOnClickListener(clickListener);
    }

    public void show() {
        // The isAttached guard stops a second show from adding the same view twice, which addView
        // rejects because the view already has a parent.
        if (!isAttached) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            parentContainer.addView(popupView, params);
            isAttached = true;
        }
    }

    public boolean isShowing() {
        return isAttached;
    }

    public void dismiss() {
        // Does nothing when the sheet is already hidden, so callers may call it repeatedly.
        if (parentContainer != null && isAttached) {
            parentContainer.removeView(popupView);
            isAttached = false;
        }
    }

    /**
     * 相册选择图片
     */
    private void pickImageFromGallery() {
        Intent pickImageIntent = new Intent(Intent.ACTION_PICK, null);
        pickImageIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MIME_TYPE_IMAGE);
        try {
            // The gallery pick is tried first. If no activity handles it, a GET_CONTENT chooser is
            // tried under the same request code 0, so the host handles both results alike. If that
            // also fails, only a toast appears.
            activity.startActivityForResult(pickImageIntent, REQUEST_PICK_IMAGE);
        } catch (ActivityNotFoundException e) {
            Intent chooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
            chooserIntent.setType(MIME_TYPE_IMAGE);
            try {
                activity.startActivityForResult(Intent.createChooser(chooserIntent, null), REQUEST_PICK_IMAGE);
            } catch (ActivityNotFoundException e2) {
                ToastUtils.showToast("您的系统没有文件浏览器或则相册支持,请安装！");
            }
        }
    }

    /**
     * 拍照, the full picture is written to getCameraFile()
     */
    private void captureImage() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes the full picture to getCameraFile(), so the picture
        // is read from that file rather than from the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getCameraFile()));
        activity.startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
    }

    // 拍照原图保存
    public File getCameraFile() {
        // The uid names the file, so each capture for one user replaces that user's previous
        // capture.
        String fileName = UserInfoManger.getInstance().getConfigString("uid") + "_cover.png";
        return new File(FileUtil.getCacheDir2(), fileName);
    }

    // 裁剪图保存
    public File getCropFile() {
        // Both crop requests, codes 2 and 3, write to this same file, so a later crop replaces an
        // earlier one.
        String fileName = UserInfoManger.getInstance().getConfigString("uid") + "_cover_crop.jpg";
        return new File(FileUtil.getCacheDir2(), fileName);
    }

    // uri加载到内存
    public Bitmap decodeBitmap(Uri data) {
        // Returns null when the uri cannot be read or decoded. Every exception is caught and
        // printed, so callers must check for null.
        Bitmap bitmap = null;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public Bitmap getBitmapFromUri(Uri data) {
        return decodeBitmap(data);
    }

    // 裁剪, 封面比例 16:9
    public void cropImage(Uri uri) {
        cropImage(uri, REQUEST_CROP_IMAGE);
    }

    // 裁剪视频封面
    public void setImageFromUri(Uri uri) {
        cropImage(uri, REQUEST_CROP_VIDEO_COVER);
    }

    /**
     * Asks a crop activity for a 16:9 selection, scaled to a 640 by 360 JPEG and written to
     * getCropFile(). return-data false keeps the bitmap out of the result intent, so the result is
     * read from the file. The requestCode alone tells the host which kind of cover was cropped.
     */
    private void cropImage(Uri uri, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, MIME_TYPE_IMAGE);
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("aspectX", 16);
        intent.putExtra("aspectY", 9);
        intent.putExtra("outputX", 640);
        intent.putExtra("outputY", 360);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getCropFile()));
        intent.putExtra("return-data", false);
        activity.startActivityForResult(intent, requestCode);
    }
}
