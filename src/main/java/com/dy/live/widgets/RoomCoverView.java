/*
 * A cover panel for a live room: it shows the cover picture, an upload prompt, a rules link and a
 * review status label, and it reports taps on the panel and on the rules link to a
 * CoverViewListener. setCover shows a locally chosen bitmap and swaps the upload prompt for the
 * change-cover icon. requestCoverStatus asks the server for the cover's review status and URL,
 * then updates the label and loads the remote picture. coverStatus holds the last status passed to
 * setCheckingResult.
 */
package com.dy.live.widgets;

import air.tv.douyu.king.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dy.live.api.DYApiManager;
import com.dy.live.api.HttpCallback;
import com.dy.live.bean.CoverStatusBean;
import com.dy.live.common.UserRoomInfoManager;

import douyu.domain.extension.ImageLoader;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.view.view.CustomImageView;

public class RoomCoverView extends RelativeLayout {


    private Context context;
    private CustomImageView coverImage;
    private ImageView changeCoverImage;
    private TextView uploadCoverText;
    private TextView rulesText;
    private TextView checkingText;
    private RelativeLayout rootLayout;
    /**
     * Changes only through setCheckingResult, which requestCoverStatus also calls.
     */
    private CoverStatus coverStatus = CoverStatus.COVER_IS_NULL;
    /**
     * 背景图控件点击回调
     */
    private CoverViewListener coverViewListener;

    public RoomCoverView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public RoomCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public RoomCoverView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_cover_view, this, true);
        coverImage = (CustomImageView) findViewById(R.id.img_live_cover);
        changeCoverImage = (ImageView) findViewById(R.id.img_change_cover);
        // Until a picture is set, the change icon is hidden and the upload prompt is shown;
        // setCover flips both.
        changeCoverImage.setVisibility(View.GONE);
        checkingText = (TextView) findViewById(R.id.txt_cover_isChecking);
        // The label starts blank, the same state the default branch of setCheckingResult produces.
        checkingText.setText("");
        uploadCoverText = (TextView) findViewById(R.id.txt_upload_cover);
        uploadCoverText.setVisibility(View.VISIBLE);
        // The root id comes from the com.evmeto.yuba resources, so the inflated layout must carry
        // that id.
        rootLayout = (RelativeLayout) findViewById(com.evmeto.yuba.R.id.rootLayout);
        rootLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (coverViewListener != null) {
                    coverViewListener.onRootClick();
                }
            }
        });
        rulesText = (TextView) findViewById(R.id.txt_cover_rules);
        rulesText.setVisibility(View.VISIBLE);
        rulesText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (coverViewListener != null) {
                    coverViewListener.onRulesClick();
                }
            }
        });
        // Tints the rules text blue while it is pressed and restores white on release.
        rulesText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        rulesText.setTextColor(Color.parseColor("#1A70CE"));
                        break;
                    case MotionEvent.ACTION_UP:
                        rulesText.setTextColor(Color.parseColor("#ffffff"));
                        break;
                }
                // Returning false leaves the event unconsumed, so the click listener above still
                // gets the tap.
                return false;
            }
        });
    }

    /**
     * Saves the bitmap to the media store to get a Uri to display, so each call adds an image to
     * the gallery. A null result from insertImage (the image not saved) shows no picture.
     */
    public void setCover(Bitmap bitmap) {
        String filePath = MediaStore.Images.Media.insertImage(SoraApplication.getInstance().getContentResolver(),
                bitmap, null, null);
        Uri uri = filePath == null ? null : Uri.parse(filePath);
        ImageLoader.getInstance().displayUri(coverImage, uri);
        // Once a picture has been set, the change icon replaces the upload prompt; nothing in this
        // view switches them back.
        changeCoverImage.setVisibility(View.VISIBLE);
        uploadCoverText.setVisibility(View.GONE);
    }

    public RelativeLayout getTargetView() {
        return rootLayout;
    }

    /**
     * 显示封面审核状态
     */
    public void setCheckingResult(CoverStatus status) {
        // status must not be null, because switching on a null enum throws. Only the in-review and
        // failed statuses show text, both in the same orange; pass, no-cover and upload-failed all
        // clear the label.
        switch (status) {
            case COVER_CHECK_ING:
                checkingText.setText("审核中");
                checkingText.setTextColor(Color.parseColor("#ff7700"));
                break;
            case COVER_CHECK_FAIL:
                checkingText.setText("未通过");
                checkingText.setTextColor(Color.parseColor("#ff7700"));
                break;
            default:
                checkingText.setText("");
                break;
        }
        coverStatus = status;
    }

    public void setCoverViewListener(CoverViewListener coverViewListener) {
        this.coverViewListener = coverViewListener;
    }

    private void loadCover(final String url) {
        // A null or empty URL leaves the current picture in place, for example a bitmap shown
        // through setCover.
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().display(coverImage, url);
        }
    }

    public CoverStatus getCurrentCoverStatus() {
        return coverStatus;
    }

    /**
     * 获取直播间封面审核状态
     */
    public void requestCoverStatus() {
        DYApiManager.getInstance().getRoomStatus(new HttpCallback<CoverStatusBean>() {
            @Override
            public void onSuccess(CoverStatusBean bean, String msg) {
                // This reads the status held before the response is applied. The remark is updated
                // from the new URL only when the previous status was COVER_CHECK_PASS, so a
                // response that first reports a pass updates it only on a later request.
                if (coverStatus == CoverStatus.COVER_CHECK_PASS) {
                    UserRoomInfoManager.getInstance().setRemark(bean.getUrl());
                }
                setCheckingResult(bean.getCoverStatus());
                // The picture loads whenever the response carries a URL, whatever the status.
                loadCover(bean.getUrl());
            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure only the server message is shown; the status and the picture stay
                // unchanged.
                ToastUtils.showToast(msg);
            }
        });
    }

    /**
     * 封面显示状态
     */
    public enum CoverStatus {
        COVER_CHECK_ING,//审核中
        COVER_CHECK_PASS,//通过
        COVER_CHECK_FAIL,//未通过
        COVER_IS_NULL,//无封面
        COVER_UPLOAD_FAIL,//上传失败
    }

    /**
     * Both callbacks come from click listeners on the UI thread, and they are skipped while no
     * listener is set.
     */
    public interface CoverViewListener {
        /**
         * 背景图控件点击回调
         */
        public void onRootClick();//控制区域

        /**
         * 封面规则点击
         */
        public void onRulesClick();

    }

}
