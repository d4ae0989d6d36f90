/*
 * Shows DynamicFragment alone inside a ViewPager so it can be tried out in isolation. Before the
 * pager gets its adapter, the fragment receives a header view supplied by the host, user info, and
 * a user-card listener that does nothing. The adapter reads pages from the activity's mViews list.
 */
package com.evmeto.yuba.sdk.demos;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeto.yuba.R;
import com.evmeto.yuba.sdk.dynamics.DynamicFragment;

import java.util.ArrayList;

public class DynamicDemoActivity extends FragmentActivity {

    private ViewPager mPager;

    private ArrayList<Fragment> mViews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yb_sdk_activity_dynamic);
        initView();
    }

    private void initView() {
        mPager = (ViewPager) findViewById(R.id.dynamic_viewpager);

        // A plain 800-pixel TextView stands in for a header view supplied by the host screen, to
        // show how the fragment places a header it is given.
        TextView header = new TextView(this);
        header.setHeight(800);
        header.setText("主APP的Header");
        DynamicFragment dynamicFragment1 = new DynamicFragment();
        dynamicFragment1.setHeader(header);
        dynamicFragment1.setInfo("12345678", "DemoUser", "res://" + getApplicationContext().getPackageName() + "/" + R.drawable.yb_sdk_avatar);
        dynamicFragment1.setOnUserCardListener(new DynamicFragment.OnUserCardListener() {
            @Override
            public void onUserClick(String userId, String nickname, String avatar, int resId, int clickType) {

            }
        });

        mViews.add(dynamicFragment1);
        // Configuration is finished before setAdapter, so the fragment already has its header,
        // info and listener when the pager creates its page.
        mPager.setAdapter(new MyFragStatePagerAdapter(getSupportFragmentManager()));
    }

    /**
     * Serves pages from mViews by index. The page count equals the list size, here one.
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
            mPager.getCurrentItem();
        }
    }
}
