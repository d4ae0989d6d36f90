/*
 * Edits the title, cover and category of a replay video and submits them to the server.
 * initListeners fills the form and the shared uploadInfo bean from intent extras. onActivityResult
 * takes a cropped cover (request 3) or a category chosen in VideoCategoryActivity (request 256).
 * onPublish requires a cover chosen here, checkAndSubmit validates the form, and submitVideoInfo
 * uploads uploadInfo and opens MyVideoActivity on success.
 */
package com.dy.video.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.dy.live.api.DYApiManager;
import com.dy.live.api.HttpCallback;
import com.dy.live.widgets.dialog.ISingleButtonListener;
import com.dy.video.bean.UpLoadVideoInfoBean;
import com.orhanobut.logger.MasterLog;

import douyu.domain.extension.ImageLoader;

import java.io.File;

import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.FileUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.view.activity.MyVideoActivity;

public class ReplayVideoInfoActivity extends EditVideoInfoActivity {

    /**
     * One bean collects every value across the steps and is sent as is by submitVideoInfo.
     */
    private final UpLoadVideoInfoBean uploadInfo = new UpLoadVideoInfoBean();
    /**
     * Becomes true only after a crop result yields a bitmap; the cover loaded from v_cover_url is
     * only displayed and does not count.
     */
    private boolean hasCover = false;
    private String videoId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        intent = getIntent();
        videoId = intent.getStringExtra("v_id");
        // The replay's v_id extra is sent as the awaken id of the upload.
        uploadInfo.setAwakenid(videoId);
        String title = intent.getStringExtra("v_roomname");
        vEditTitle.setText(title);
        String bgUrl = intent.getStringExtra("v_cover_url");
        ImageLoader.getInstance().display(vImgCover, bgUrl);
        boolean isVertical = intent.getBooleanExtra("v_is_vertical", false);
        // The boolean orientation extra is stored as 1 for vertical and 0 otherwise; it is false
        // when the extra is absent.
        uploadInfo.setIsVertical(isVertical ? 1 : 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // For the crop result, data is only checked for null; the bitmap itself is read from
            // avatarWindow's crop file.
            case 3:
                if (data == null) {
                    break;
                }

                Bitmap bitmap = avatarWindow.getBitmapFromUri(Uri.fromFile(avatarWindow.getCropFile()));
                if (bitmap != null) {
                    vImgCover.setImageBitmap(bitmap);

                    // Nickname plus the current millisecond time gives each saved cover its own
                    // file name.
                    String savedName = UserInfoManger.getInstance().getNickname() + System.currentTimeMillis() + ".jpg";
                    File coverFile = FileUtil.saveBitmapAsPng(bitmap, savedName);
                    uploadInfo.setCoverFile(coverFile);
                    hasCover = true;
                } else {
                    // A failed read clears hasCover, so publishing is blocked again even if an
                    // earlier cover was picked.
                    hasCover = false;
                    showToast2("获取图像失败");
                }
                break;
            case 256:
                // A cancelled or empty category result leaves the previously chosen category
                // unchanged.
                if (resultCode == RESULT_OK && data != null) {
                    String cid1 = data.getStringExtra("cate1id");
                    String cid2 = data.getStringExtra("cate2id");
                    String cate2 = data.getStringExtra("cate2name");
                    uploadInfo.setCid1(NumberUtils.parseInt(cid1));
                    uploadInfo.setCid2(NumberUtils.parseInt(cid2));
                    vChooseCate.setText(cate2);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onChooseCate() {
        // No isShort extra is added, so VideoCategoryActivity loads the full video category list;
        // 256 matches the case in onActivityResult.
        startActivityForResult(new Intent(ReplayVideoInfoActivity.this, VideoCategoryActivity.class), 256);
    }

    @Override
    protected void onPublish() {
        if (!hasCover) {
            showToast2("必须选择一个封面");
        } else {
            checkAndSubmit();
        }
    }

    protected void checkAndSubmit() {
        int cid1 = uploadInfo.getCid1();
        int cid2 = uploadInfo.getCid2();
        // The check blocks only when both ids are negative; for example cid1 = -1 with cid2 = 5
        // passes on to the title checks.
        if (cid1 < 0 && cid2 < 0) {
            showSingleButtonDialog(this, null, "请选择一个分类吧", new ISingleButtonListener() {
                @Override
                public void onConfirm() {
                    dismissDialog();
                }
            });
            return;
        }

        String vTitle = vEditTitle.getText().toString();
        String vContent = vEditDescription.getText().toString();
        // Checks run in order and only the first failure is reported. A 31-character title shows
        // the title message even when the description is also over 140.
        if (vTitle.length() > 30) {
            showToast2("标题最多30字");
        } else if (vContent.length() > 140) {
            showToast2("视频描述最多140字");
        } else if (TextUtils.isEmpty(vTitle)) {
            showSingleButtonDialog(this, null, "请填写视频标题", new ISingleButtonListener() {
                @Override
                public void onConfirm() {
                    dismissDialog();
                }
            });
        } else {
            // Title and content are written into uploadInfo only after every check passes.
            uploadInfo.setVideo_title(vTitle);
            uploadInfo.setContent(vContent);
            submitVideoInfo();
        }
    }

    private void submitVideoInfo() {
        // The progress dialog is closed in handleResponse, after the response has been passed to
        // the base callback.
        showMessageDialog(this, "正在提交信息");
        DYApiManager.getInstance().uploadVideoInfo(uploadInfo, new HttpCallback() {
            @Override
            public void handleResponse(String response) {
                MasterLog.f("videoinfo", "add rtmp result = " + response);
                super.handleResponse(response);
                dismissDialog();
            }

            @Override
            public void onSuccess(Object data, String msg) {
                // On success the user is taken to MyVideoActivity with from_myvideo set, and this
                // form closes.
                Intent intent = new Intent(ReplayVideoInfoActivity.this, MyVideoActivity.class);
                intent.putExtra("from_myvideo", true);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(int error, String msg) {
                // On failure the server message is shown and the form stays open, so the user can
                // retry.
                showLongToast(msg);
            }
        });
    }
}
