/*
 * Full-screen gallery of network images, opened through start() with a URL array and a starting
 * index. It rewrites sized thumbnail URLs to their plain .jpg form, then binds one adapter of
 * PictureFragment pages to one of two pagers: the LazyViewPager when the no-photo setting is on
 * without Wi-Fi, otherwise the HackyViewPager. Both pager listeners keep pagerPosition and the
 * page counter current, and the save button uses pagerPosition to pick the URL for
 * FrescoUtil.savePicture. The adapter records the last fragment it created so back presses can be
 * forwarded to it.
 */
package com.evmeto.yuba.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.yuba.R;
import com.evmeto.yuba.service.settingservice.Setting;
import com.evmeto.yuba.service.settingservice.SettingImpl;
import com.evmeto.yuba.ui.BaseFragmentActivity;
import com.evmeto.yuba.ui.FindView;
import com.evmeto.yuba.ui.fragment.PictureFragment;
import com.evmeto.yuba.util.FrescoUtil;
import com.evmeto.yuba.widget.HackyViewPager;
import com.evmeto.yuba.widget.LazyViewPager;

/**
 * 图片大图浏览
 */
public class ImagePreviewActivity extends BaseFragmentActivity implements View.OnClickListener {

    public static final String EXTRA_IMAGE_URLS = "image_urls";// 图片url地址数组
    public static final String EXTRA_IMAGE_INDEX = "image_index";//图片浏览的位置
    private String url;//最近一次创建页面所用的图片url地址

    private String[] urls;// 图片url地址数组
    private int pagerPosition;// 位置

    /**
     * Set in getItem each time a page is created, so it holds the most recently created page,
     * which need not be the one on screen.
     */
    private PictureFragment fragment;

    @FindView(id = "rl_image_head_layout")
    private RelativeLayout mHeadLayout;
    @FindView(id = "iv_image_back")
    private ImageView mBack;
    @FindView(id = "tv_image_save")
    private TextView mImageSave;
    @FindView(id = "tv_image_count")
    private TextView mImageCount;
    @FindView(id = "hack_viewpager_show_big_pic")
    private HackyViewPager mHackViewPager;
    @FindView(id = "lazy_viewpager_show_big_pic")
    private LazyViewPager mLazyViewPager;
    private Setting mSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yb_activity_bigimageview);
        overridePendingTransition(R.anim.yb_image_into_anim, 0);
        // Read in initViewPager to choose the pager, so the context must be set before that call.
        mSetting = new SettingImpl();
        mSetting.setContext(this);
        pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        urls = getIntent().getStringArrayExtra(EXTRA_IMAGE_URLS);

        // Strips a size suffix so the full image loads, e.g. "a/b.200x0.jpg" becomes "a/b.jpg".
        // Only the .200x0, .580x0 and .160x0 endings are handled; other URLs pass unchanged, and
        // replace() swaps every occurrence in the string, not just the ending.
        for (int i = 0; i < urls.length; i++) {
            if (urls[i].endsWith(".200x0.jpg")) {
                urls[i] = urls[i].replace(".200x0.jpg", ".jpg");
                logger.i("url:--" + urls[i]);
            } else if (urls[i].endsWith(".580x0.jpg")) {
                urls[i] = urls[i].replace(".580x0.jpg", ".jpg");
                logger.i("url:--2" + urls[i]);
            } else if (urls[i].endsWith(".160x0.jpg")) {
                urls[i] = urls[i].replace(".160x0.jpg", ".jpg");
                logger.i("url:--2" + urls[i]);
            }
        }

        mHeadLayout.setVisibility(View.VISIBLE);
        mBack.setOnClickListener(this);
        mImageSave.setOnClickListener(this);

        // A negative index hides the counter; saving then clamps the index to 0.
        if (pagerPosition < 0) {
            mImageCount.setVisibility(View.GONE);
        }

        //加载ViewPager
        initViewPager();
        //设置滑动监听
        mHackViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int arg0) {
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            // Example: moving to index 4 of 10 URLs shows "5 / 10"; the header is made visible
            // again on every page change.
            public void onPageSelected(int index) {
                pagerPosition = index;

                //设置当前页码
                mImageCount.setText((index + 1) + " / " + urls.length);
                mHeadLayout.setVisibility(View.VISIBLE);
                logger.d("lengthImage:" + index + "    " + urls.length);
            }
        });

        mLazyViewPager.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int arg0) {
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            public void onPageSelected(int index) {
                pagerPosition = index;

                //设置当前页码
                mImageCount.setText((index + 1) + " / " + urls.length);
                mHeadLayout.setVisibility(View.VISIBLE);

            }
        });


    }

    /**
     * 加载ViewPager
     */
    private void initViewPager() {
        // Both pagers are in the layout; the one shown below gets this adapter.
        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(),urls);


        // Set from pagerPosition before any pager is bound, so a start index of 2 shows "3 / n" at
        // once.
        mImageCount.setText((pagerPosition + 1) + " / " + urls.length);// 设置顶部显示页码
        mLazyViewPager = (LazyViewPager) findViewById(R.id.lazy_viewpager_show_big_pic);

        // Lazy pager only when no-photo mode is on and Wi-Fi is off; every other combination uses
        // the HackyViewPager. The other pager is hidden so only one shows.
        if (mSetting.isNoPhotoModeOpen() && !mSetting.isWifiConnected()){
            mHackViewPager.setVisibility(View.GONE);
            mLazyViewPager.setVisibility(View.VISIBLE);
            mLazyViewPager.setAdapter(pagerAdapter);
            mLazyViewPager.setCurrentItem(pagerPosition);
        }else {
            mLazyViewPager.setVisibility(View.GONE);
            mHackViewPager.setVisibility(View.VISIBLE);
            mHackViewPager.setAdapter(pagerAdapter);
            mHackViewPager.setCurrentItem(pagerPosition);
        }

        logger.d("length Image Start:" + pagerPosition + "    " + urls.length);

    }

    @Override
    public void onClick(View v) {
        int viewID = v.getId();
        if (viewID == R.id.iv_image_back) {
            finish();
        } else if (viewID == R.id.tv_image_save) {
            // Math.max covers a negative start index; otherwise pagerPosition follows the
            // listeners.
            saveImage(urls[Math.max(pagerPosition, 0)]);
        }
    }

    public void saveImage(String imgUrl) {
        boolean isSaveSuccess = FrescoUtil.savePicture(imgUrl, getApplicationContext());
        showToast(getString(
                isSaveSuccess ? R.string.yuba_image_preview_activity_image_save_success : R.string.yuba_image_preview_activity_image_save_fail));
    }

    /**
     * 页面跳转,启动此页面
     */
    public static void start(Context context, String[] images, int position) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        // NEW_TASK lets start() be called from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_IMAGE_URLS, images);
        intent.putExtra(EXTRA_IMAGE_INDEX, position);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back is forwarded to the most recently created PictureFragment first; the exit animation
        // is set after super so it applies to the finishing activity.
        if (fragment != null) {
            fragment.onBackPressed();
        }
        super.onBackPressed();
        overridePendingTransition(0, R.anim.yb_image_out_anim);
    }


    private class ViewPagerAdapter extends FragmentStatePagerAdapter {

        String[] fileList;

        ViewPagerAdapter(FragmentManager fm, String[] fileList) {
            super(fm);
            this.fileList = fileList;
        }

        @Override
        public Fragment getItem(int position) {
            // Besides building the page, getItem writes the activity fields url and fragment each
            // time a page is created.
            url = fileList[position];
            fragment = PictureFragment.newInstance(url);
            return fragment;
        }

        @Override
        public int getCount() {
            // A null array gives zero pages.
            return fileList == null ? 0 : fileList.length;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
