/*
 * Shows one system account's profile. initLocalData reads the uid and attaches a
 * SystemInfoPresenter to this activity. initData shows the loading view and asks the presenter for
 * that uid. The presenter answers through the SystemInfoView callbacks, and both of them hide the
 * loading view. On success the name, description and avatar are filled in, and the presenter is
 * detached in onDestroy.
 */
package com.evmeto.message.views;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evmeto.message.bean.SystemInfo;
import com.evmeto.message.presenter.SystemInfoPresenter;
import com.evmeto.message.presenter.iview.SystemInfoView;

/**
 * The profile of a system (official) account: its avatar, name and description, fetched by uid.
 */
public class SystemInfoActivity extends BaseActivity implements SystemInfoView {

    private String mUid;
    private ImageView mBack;
    private ImageView mAvatar;
    private TextView mName;
    private TextView mDescription;
    private SystemInfoPresenter mPresenter;

    @Override
    protected void initLocalData() {
        mUid = getIntent().getStringExtra("uid");
        mPresenter = new SystemInfoPresenter();
        // This is done in initLocalData because BaseActivity runs that step first, before initData
        // calls the presenter.
        mPresenter.attachActivity(this);
    }

    @Override
    protected void initContentView() {
        setContentView(com.evmeto.message.R.layout.im_activity_system_info);
        if (!"im_theme_half_show".equals(mTheme) && !"im_theme_half_show_anchor".equals(mTheme)) {
            setStatusBarImmerse(this);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        ((TextView) findViewById(com.evmeto.message.R.id.tv_head_nv_title)).setText(com.evmeto.message.R.string.im_system_info_title);
        mBack = (ImageView) findViewById(com.evmeto.message.R.id.iv_head_nv_left);
        mAvatar = (ImageView) findViewById(com.evmeto.message.R.id.iv_system_info_avatar);
        mName = (TextView) findViewById(com.evmeto.message.R.id.tv_system_info_name);
        mDescription = (TextView) findViewById(com.evmeto.message.R.id.tv_system_info_description);
    }

    @Override
    protected void initListener() {
        mBack.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        showLoading();
        mPresenter.getSystemInfo(mUid);
    }

    @Override
    public void onClick(View v) {
        if (v == mBack) {
            onBackPressed();
        }
    }

    @Override
    public void getSystemInfoSuccess(SystemInfo systemInfo) {
        hideLoading();
        // A null result only clears the loading view and leaves the fields as laid out.
        if (systemInfo == null) {
            return;
        }
        mName.setText(systemInfo.nickname);
        mDescription.setText(systemInfo.description);
        // Glide.with(this) ties the avatar load to this activity's lifecycle.
        Glide.with(this).load(systemInfo.avatar).into(mAvatar);
    }

    @Override
    public void getSystemInfoFail(int i) {
        // The failure code is not used; the screen just stops loading with its fields unfilled.
        hideLoading();
    }

    @Override
    protected void onDestroy() {
        // Pairs with attachActivity in initLocalData and runs before BaseActivity's onDestroy
        // destroys the login helper.
        mPresenter.detachActivity();
        super.onDestroy();
    }

    public static void start(Context context, String uid, String theme) {
        Intent intent = new Intent(context, SystemInfoActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("theme", theme);
        if (!(context instanceof android.app.Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
