/*
 * Shows the signed-in user's card with a QR code and lets them save the card as an image. The QR
 * code encodes the share URL plus the base62 uid passed in by start(). initLocalData must read
 * that uid before initView builds the code. initData asks UserInfoPresenter for the user's
 * profile, and getUserInfoSuccess passes the first result to refreshUI to fill in the name,
 * avatar, level, sex and badge. Saving copies the card layout's drawing cache to the gallery. If
 * storage permission is missing, it requests it with code 1000 and onRequestPermissionsResult
 * finishes the save.
 */
package com.evmeto.message.views;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.message.R;
import com.evmeto.message.bean.ImUserInfo;
import com.evmeto.message.constant.UrlConstant;
import com.evmeto.message.module.LoginModule;
import com.evmeto.message.presenter.UserInfoPresenter;
import com.evmeto.message.presenter.iview.UserInfoView;
import com.evmeto.message.utils.EncodingUtils;
import com.evmeto.message.utils.ImageUtil;
import com.evmeto.message.utils.Util;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class QRCodeActivity extends BaseActivity implements UserInfoView {

    private ImageView mBack, mLevel, mSex, mIsAnchor;
    private TextView mTitle, mSave, mNickName;
    private RelativeLayout mCardBg;
    private SimpleDraweeView mAvatar;
    private ImageView mQRCode;
    /**
     * Uid read from the "base62Uid" extra; it is null when the extra is absent.
     */
    private String mBase62Uid;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.im_activity_qrcode);
    }

    @Override
    protected void initLocalData() {
        mBase62Uid = getIntent().getStringExtra("base62Uid");
    }

    @Override
    protected void initView() {
        super.initView();
        mBack = (ImageView) findViewById(R.id.iv_head_nv_left);
        mTitle = (TextView) findViewById(R.id.tv_head_nv_title);
        mSave = (TextView) findViewById(R.id.tv_head_nav_right);
        mAvatar = (SimpleDraweeView) findViewById(R.id.iv_my_avatar);
        mLevel = (ImageView) findViewById(R.id.iv_my_level);
        mSex = (ImageView) findViewById(R.id.iv_my_sex);
        mNickName = (TextView) findViewById(R.id.tv_my_nickname);
        mIsAnchor = (ImageView) findViewById(R.id.iv_my_isAnchor);
        mQRCode = (ImageView) findViewById(R.id.iv_my_qrcode);
        mCardBg = (RelativeLayout) findViewById(R.id.rl_card);

        mTitle.setText(R.string.im_my_qrcode);
        mSave.setVisibility(View.VISIBLE);
        mSave.setText(R.string.im_save_my_card);

        // Turns on the drawing cache so that getDrawingCache() on the card returns a bitmap of it
        // when the user saves.
        mCardBg.setDrawingCacheEnabled(true);

        // Replaces the title set just above with the logged-in user's nickname.
        mTitle.setText(LoginModule.getInstance().getNickName());

        createQRCode(mBase62Uid);
    }

    @Override
    protected void initListener() {
        mBack.setOnClickListener(this);
        mSave.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Only the logged-in user is looked up; with an empty uid no request is made and the card
        // keeps its layout defaults.
        String uid = LoginModule.getInstance().getUid();
        if (!TextUtils.isEmpty(uid)) {
            List<String> uids = new ArrayList<>();
            uids.add(uid);
            new UserInfoPresenter(this).getUserInfo(uids);
        }
    }

    private void createQRCode(String base62Uid) {
        // A null or empty uid still yields a code, with an empty "uid=" query value.
        String uid = TextUtils.isEmpty(base62Uid) ? "" : base62Uid;
        // Both sides are 220 dp converted to pixels, so on a density-3 screen the bitmap is 660 by
        // 660 px.
        Bitmap bitmap = EncodingUtils.createQRCode(
                UrlConstant.IM_SHARE_URL + "?uid=" + uid,
                (int) Util.dip2px(this, 220),
                (int) Util.dip2px(this, 220),
                null);
        mQRCode.setImageBitmap(bitmap);
    }

    private void refreshUI(ImUserInfo info) {
        if (info != null) {
            mNickName.setText(info.getNickName());

            Util.setAvatar(mAvatar, info.getAvatar(), this);
            Util.setLevel(this, mLevel, info.getLevel(), info.approve);
            // The badge is hidden when identity is empty or "0" and shown for any other value.
            mIsAnchor.setVisibility(TextUtils.isEmpty(info.identity) || "0".equals(info.identity) ? View.GONE : View.VISIBLE);
            mSex.setVisibility(TextUtils.isEmpty(info.sex) || "0".equals(info.sex) ? View.GONE : View.VISIBLE);
            // "1" selects the man icon and any other value selects the woman icon; for "2" the
            // icon is visible and shows the woman drawable.
            mSex.setImageResource("1".equals(info.sex) ? R.drawable.im_card_man : R.drawable.im_card_woman);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Repeated clicks are dropped only after the base class has seen the click.
        if (isRepeatClick()) {
            return;
        }
        final int id = v.getId();
        if (id == R.id.iv_head_nv_left) {
            onBackPressed();
        } else if (id == R.id.tv_head_nav_right) {

            // The save button has two paths: save now if storage permission is granted, otherwise
            // ask for it and let onRequestPermissionsResult save.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // 申请WRITE_EXTERNAL_STORAGE权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest
                        .permission.WRITE_EXTERNAL_STORAGE}, 1000);
            } else {
                ImageUtil.saveImageToGallery(this, mCardBg.getDrawingCache());
            }
        }
    }

    /**
     * Launches the screen; the extra key must match the one read in initLocalData.
     */
    public static void start(Context context, String base62Uid){
        Intent intent = new Intent(context, QRCodeActivity.class);
        intent.putExtra("base62Uid", base62Uid);
        context.startActivity(intent);
    }

    @Override
    public void getUserInfoSuccess(List<ImUserInfo> imUserInfos) {
        refreshUI(imUserInfos.get(0));
    }

    @Override
    public void getUserInfoFail(int code) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only code 1000, the storage request made in onClick, triggers the save, and only when
        // the first result is a grant.
        if (requestCode == 1000) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ImageUtil.saveImageToGallery(this, mCardBg.getDrawingCache());
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
