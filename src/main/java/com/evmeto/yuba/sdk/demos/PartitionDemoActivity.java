/*
 * Hosts a PartitionFollowFragment, built through its newInstance factory with two fixed sample
 * arguments, as the only page of a ViewPager. A refresh listener shows a toast when the callback
 * reports true, and the adapter serves the fragment from mViews.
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
import com.evmeto.yuba.sdk.followdynamics.PartitionFollowFragment;

import java.util.ArrayList;

public class PartitionDemoActivity extends FragmentActivity {
    private ArrayList<Fragment> mViews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yb_sdk_activity_dynamic);
        initView();
    }

    private void initView() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.dynamic_viewpager);
        // Built through the factory rather than the constructor, with a fixed id string and a
        // sample title.
        PartitionFollowFragment followFragment = PartitionFollowFragment.newInstance("1", "测试");
        followFragment.setOnRefreshListener(new PartitionFollowFragment.OnRefreshListener() {
            @Override
            public void onRefresh(final boolean isRefresh) {
                // A false value gives no feedback, so the toast appears only in the refreshed
                // case.
                if (isRefresh) {
                    Toast.makeText(PartitionDemoActivity.this, "刷新成功", Toast.LENGTH_SHORT).show();
                }

            }
        });
        mViews.add(followFragment);
        viewPager.setAdapter(new MyFragStatePagerAdapter(getSupportFragmentManager()));
    }

    /**
     * Pages come from mViews by index, and the count follows its size, so there is one page.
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
