/*
 * Hosts FollowFragment as the only page of a ViewPager for trying it in isolation. The refresh
 * listener shows a toast only when the callback reports true. The adapter serves the fragment from
 * the activity's mViews list.
 */
package com.evmeto.yuba.sdk.demos;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.Toast;

import com.evmeto.yuba.R;
import com.evmeto.yuba.sdk.followdynamics.FollowFragment;

import java.util.ArrayList;

public class FollowDemoActivity extends FragmentActivity {
    private ArrayList<Fragment> mViews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yb_sdk_activity_dynamic);
        initView();
    }

    private void initView() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.dynamic_viewpager);
        FollowFragment followFragment = new FollowFragment();
        // Registered before setAdapter, so the fragment has it by the time the pager creates the
        // page.
        followFragment.setOnRefreshListener(new FollowFragment.OnRefreshListener() {
            @Override
            public void onRefresh(boolean isRefresh) {
                // A false value gives no feedback, so only the refreshed case shows the toast.
                if (isRefresh) {
                    Toast.makeText(FollowDemoActivity.this, "刷新成功", Toast.LENGTH_SHORT).show();
                }

            }
        });
        mViews.add(followFragment);
        viewPager.setAdapter(new MyFragStatePagerAdapter(getSupportFragmentManager()));
    }

    /**
     * Pages come straight from mViews by index, and the count follows its size, so there is a
     * single page.
     */
    class MyFragStatePagerAdapter extends FragmentStatePagerAdapter {

        MyFragStatePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mViews.get(position);
        }

        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
        }
    }
}
