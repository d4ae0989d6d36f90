/*
 * Hosts FriendApplyFragment in the shared container layout and turns on status-bar immersion
 * unless a half-screen theme is set.
 */
package com.evmeto.message.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evmeto.message.R;
import com.evmeto.message.fragment.FriendApplyFragment;

/**
 * 新的朋友界面
 */
public class FriendApplyActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.im_activity_container);
        // Immersion is skipped only for the two half themes, im_theme_half_show and
        // im_theme_half_show_anchor.
        if (!"im_theme_half_show".equals(mTheme) && !"im_theme_half_show_anchor".equals(mTheme)) {
            setStatusBarImmerse(this);
        }
    }

    @Override
    protected void addFragment() {
        FriendApplyFragment friendApplyFragment = new FriendApplyFragment();
        // replace keeps a single fragment in im_fl_container; commitAllowingStateLoss lets the
        // commit run even after state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.im_fl_container, friendApplyFragment).commitAllowingStateLoss();
    }

    @Override
    protected void initView() {
        super.initView();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, FriendApplyActivity.class);
        context.startActivity(intent);
    }

    /**
     * Stores the theme under the key theme; the overload without a theme leaves that extra unset.
     */
    public static void start(Context context, String theme) {
        Intent intent = new Intent(context, FriendApplyActivity.class);
        intent.putExtra("theme", theme);
        context.startActivity(intent);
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
