/*
 * Hosts a StrangerFragment inside the shared container layout, with the base class calling
 * addFragment to place it. The second start overload adds a "theme" extra; when mTheme is one of
 * the two half-show theme names, the immersive status bar is skipped.
 */
package com.evmeto.message.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evmeto.message.R;
import com.evmeto.message.fragment.StrangerFragment;

/**
 * 陌生人消息Activity
 */
public class StrangerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.im_activity_container);
        // The constants are compared first, so a null mTheme still gets the immersive status bar.
        if (!"im_theme_half_show".equals(mTheme) && !"im_theme_half_show_anchor".equals(mTheme)) {
            setStatusBarImmerse(this);
        }
    }

    @Override
    protected void addFragment() {
        StrangerFragment fragment = new StrangerFragment();
        // replace keeps a single fragment in the container, and commitAllowingStateLoss lets the
        // transaction run even after state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.im_fl_container, fragment).commitAllowingStateLoss();
    }

    @Override
    protected void initView() {
        super.initView();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, StrangerActivity.class);
        context.startActivity(intent);
    }

    public static void start(Context context, String theme) {
        Intent intent = new Intent(context, StrangerActivity.class);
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
