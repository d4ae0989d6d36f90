/*
 * Hosts one fragment, chosen by a string tag passed in the launching Intent, together with an
 * optional argument Bundle. The static start methods write the tag under "fragment_tag" and the
 * bundle under "bundle". initLocalData reads both back into fields, and addFragment asks
 * FragmentFactory for the fragment, attaches the bundle and puts the fragment in the container
 * view.
 */
package com.evmeto.message.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evmeto.message.R;
import com.evmeto.message.factory.FragmentFactory;

/**
 * 用于承载fragment
 */
public class ReuseActivity extends BaseActivity {

    public String mFragmentTag;
    public Bundle mBundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.im_activity_container);
    }

    @Override
    protected void initLocalData() {
        // These keys must match the ones start writes. A launch without the extras leaves the tag
        // and the bundle null.
        mFragmentTag = getIntent().getStringExtra("fragment_tag");
        mBundle = getIntent().getBundleExtra("bundle");
    }

    @Override
    protected void addFragment() {
        // This reads mFragmentTag, so it depends on initLocalData having filled the field first.
        Fragment fragment = FragmentFactory.createFragment(mFragmentTag);
        // Arguments are set only when a bundle was passed, so the two-argument start overload is
        // the only one that gives the fragment arguments.
        if (mBundle != null) {
            fragment.setArguments(mBundle);
        }
        // replace removes any fragment already in the container. commitAllowingStateLoss lets the
        // commit go through even after the activity's state has been saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.im_fl_container, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * With no bundle extra, mBundle is null in the new activity and no arguments are set.
     */
    public static void start(Context context, String mFragmentTag) {
        Intent intent = new Intent(context, ReuseActivity.class);
        intent.putExtra("fragment_tag", mFragmentTag);
        context.startActivity(intent);
    }

    public static void start(Context context, String mFragmentTag, Bundle bundle) {
        Intent intent = new Intent(context, ReuseActivity.class);
        intent.putExtra("fragment_tag", mFragmentTag);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
