/*
 * Hosts FindMainFragment as the only page of a ViewPager for trying it in isolation. Its
 * tab-click, game-click and refresh callbacks are set but do nothing. The adapter reads pages from
 * the mViews list, which holds just this fragment.
 */
package com.evmeto.yuba.sdk.demos;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.evmeto.yuba.R;
import com.evmeto.yuba.sdk.findpages.FindMainFragment;

import java.util.ArrayList;

public class FindDemoActivity extends FragmentActivity {

    private ArrayList<Fragment> mViews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yb_sdk_activity_dynamic);
        initView();
    }

    private void initView() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.dynamic_viewpager);
        FindMainFragment findFragment = new FindMainFragment();
        mViews.add(findFragment);
        // Setting the listener before setAdapter means the fragment already has it when the pager
        // creates the page.
        findFragment.setOnTabClickListener(new FindMainFragment.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
            }

            @Override
            public void onGameClick(String gameId, String gameName, String gameTagUrl) {
            }

            @Override
            public void onRefresh(boolean isRefresh) {

            }
        });
        viewPager.setAdapter(new MyFragStatePagerAdapter(getSupportFragmentManager()));
    }

    /**
     * Returns the fragment stored at the given index. Its count follows mViews, so this pager has
     * exactly one page.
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
