/*
 * Hosts the system-message screen for the sender id passed as "uid", using
 * VideoNotificationFragment for "SYSTEM_1000" and SystemFragment for every other id. The uid,
 * avatar and name extras are handed to the fragment as arguments, and going back leaves this
 * screen and opens MessageActivity.
 */
package com.evmeto.message.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evmeto.message.R;
import com.evmeto.message.fragment.SystemFragment;
import com.evmeto.message.fragment.VideoNotificationFragment;

/**
 * 系统消息Activity
 */
public class SystemActivity extends BaseActivity {

    /**
     * Read from the intent in initLocalData; addFragment reads it to choose the fragment, so it
     * must be set before that runs.
     */
    public String mUid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.im_activity_container);
        if (!"im_theme_half_show".equals(mTheme) && !"im_theme_half_show_anchor".equals(mTheme)) {
            setStatusBarImmerse(this);
        }
    }

    @Override
    protected void initLocalData() {
        mUid = getIntent().getStringExtra("uid");
    }

    @Override
    protected void addFragment() {
        Fragment fragment;
        // The constant is compared first, so a null uid falls through to SystemFragment.
        if ("SYSTEM_1000".equals(mUid)) {
            fragment = new VideoNotificationFragment();
        } else {
            fragment = new SystemFragment();
        }
        Bundle bundle = new Bundle();
        // The bundle is attached before it is filled; the fragment keeps this same Bundle object,
        // so the puts below still reach it.
        fragment.setArguments(bundle);
        bundle.putString("uid", getIntent().getStringExtra("uid"));
        bundle.putString("avatar", getIntent().getStringExtra("avatar"));
        bundle.putString("name", getIntent().getStringExtra("name"));
        getSupportFragmentManager().beginTransaction().replace(R.id.im_fl_container, fragment).commitAllowingStateLoss();
    }

    @Override
    protected void initView() {
        super.initView();
    }

    /**
     * This overload sends only uid, so the fragment gets null avatar and name and no theme extra
     * is set.
     */
    public static void start(Activity activity, String uid) {
        Intent intent = new Intent(activity, SystemActivity.class);
        intent.putExtra("uid", uid);
        activity.startActivity(intent);
    }

    public static void start(Context context, String uid, String theme, String avatar, String name) {
        Intent intent = new Intent(context, SystemActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("theme", theme);
        intent.putExtra("avatar", avatar);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the base back handling, MessageActivity is opened with "im_main_activity".
        MessageActivity.start(this, "im_main_activity");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
