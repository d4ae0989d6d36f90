package com.evmeto.message.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
    private TextView mBack;
    private ImageView mAvatar;
    private TextView mName;
    private TextView mDescription;
    private SystemInfoPresenter mPresenter;

    @Override
    protected void initLocalData() {
        mUid = getIntent().getStringExtra("uid");
        mPresenter = new SystemInfoPresenter();
        mPresenter.attachActivity(this);
    }

    @Override
    protected void initContentView() {
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        int avatarSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding);
        mBack = new TextView(this);
        mBack.setText("<");
        mBack.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mAvatar = new ImageView(this);
        mName = new TextView(this);
        mName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mName.setTextColor(Color.BLACK);
        mDescription = new TextView(this);
        mDescription.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        root.addView(mBack);
        root.addView(mAvatar, new LinearLayout.LayoutParams(avatarSize, avatarSize));
        root.addView(mName);
        root.addView(mDescription);
        setContentView(root);
        if (!"im_theme_half_show".equals(mTheme) && !"im_theme_half_show_anchor".equals(mTheme)) {
            setStatusBarImmerse(this);
        }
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
        if (systemInfo == null) {
            return;
        }
        mName.setText(systemInfo.nickname);
        mDescription.setText(systemInfo.description);
        Glide.with(this).load(systemInfo.avatar).into(mAvatar);
    }

    @Override
    public void getSystemInfoFail(int i) {
        hideLoading();
    }

    @Override
    protected void onDestroy() {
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
