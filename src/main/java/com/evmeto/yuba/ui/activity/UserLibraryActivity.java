/*
 * Shows a full-screen, swipeable preview of image URLs passed in the launch intent, starting at a
 * given index, with back and save buttons. onCreate reads the extras, rewrites sized thumbnail
 * URLs to their plain ".jpg" form, wires the buttons and hands off to initViewPager. That method
 * shows one of two pagers depending on the no-photo setting and Wi-Fi, and both pagers take the
 * same adapter, which builds a PictureFragment per URL. Page-change listeners keep pagerPosition
 * and the "n / total" counter in step, and the save button saves the URL at pagerPosition.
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
 * 图片预览
 *
 */
public class UserLibraryActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Extra keys written by start and read back in onCreate.
     */
    public final static String EXTRA_IMAGE_URLS = "image_urls";
    public final static String EXTRA_IMAGE_INDEX = "image_index";

    /**
     * Page index from the intent, then updated by whichever pager is showing; the save button
     * reads it.
     */
    private int pagerPosition;
    private String url;
    /**
     * URL array from the intent, rewritten in place in onCreate and then handed to the adapter as
     * its page list.
     */
    private String[] urls;
    @FindView(id = "rl_image_head_layout")
    private RelativeLayout mHeadLayout;
    @FindView(id = "iv_image_back")
    private ImageView mBack;
    @FindView(id = "tv_save")
    private TextView mImageSave;
    @FindView(id = "hack_viewpager_show_big_pic")
    private HackyViewPager mHackViewPager;
    @FindView(id = "lazy_viewpager_show_big_pic")
    private LazyViewPager mLazyViewPager;

    @FindView(id = "tv_image_count")
    private TextView mImageCount;

    /**
     * Last fragment built by the adapter's getItem, not necessarily the page on screen;
     * onBackPressed forwards to it.
     */
    private PictureFragment fragment;
    private Setting mSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yb_activity_user_library_imageview);
        overridePendingTransition(R.anim.yb_image_into_anim, 0);
        mSetting = new SettingImpl();
        mSetting.setContext(this);
        pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        urls = getIntent().getStringArrayExtra(EXTRA_IMAGE_URLS);
        // Each URL ending in one of three size suffixes becomes plain ".jpg", e.g. "x.580x0.jpg"
        // becomes "x.jpg"; URLs with other endings are left as they are.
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
        // A negative start index hides the counter; saving then falls back to index 0.
        if (pagerPosition < 0) {
            mImageCount.setVisibility(View.GONE);
        }
        initViewPager();

        // Both pagers get a listener, but only the visible one is swiped.
        mHackViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                pagerPosition = position;
                // Counter is 1-based: position 2 in five images shows "3 / 5".
                mImageCount.setText((position + 1) + " / " + urls.length);
                mHeadLayout.setVisibility(View.VISIBLE);
                logger.d("lengthImage:" + position + "    " + urls.length);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        mLazyViewPager.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                pagerPosition = position;
                mImageCount.setText((position + 1) + " / " + urls.length);
                mHeadLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

    }

    /**
     * Builds one adapter and sets the counter from the start index before either pager shows a
     * page.
     */
    private void initViewPager() {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), urls);
        mImageCount.setText((pagerPosition + 1) + " / " + urls.length);

        mLazyViewPager = (LazyViewPager) findViewById(R.id.lazy_viewpager_show_big_pic);
        // The lazy pager is used only when no-photo mode is on and Wi-Fi is off; otherwise the
        // hacky pager is used. The hidden pager gets no adapter.
        if (mSetting.isNoPhotoModeOpen() && !mSetting.isWifiConnected()) {
            mHackViewPager.setVisibility(View.GONE);
            mLazyViewPager.setVisibility(View.VISIBLE);
            mLazyViewPager.setAdapter(adapter);
            mLazyViewPager.setCurrentItem(pagerPosition);
        } else {
            mLazyViewPager.setVisibility(View.GONE);
            mHackViewPager.setVisibility(View.VISIBLE);
            mHackViewPager.setAdapter(adapter);
            mHackViewPager.setCurrentItem(pagerPosition);
        }
        logger.d("length Image Start:" + pagerPosition + "    " + urls.length);
    }

    private class ViewPagerAdapter extends FragmentStatePagerAdapter {


        /**
         * Array handed in by onCreate; each entry becomes one page.
         */
        String[] fileList;

        ViewPagerAdapter(FragmentManager fm, String[] fileList) {
            super(fm);
            this.fileList = fileList;
        }

        @Override
        public Fragment getItem(int position) {
            // Stores the URL and fragment in the activity's fields, so they track the most
            // recently created page.
            url = fileList[position];
            fragment = PictureFragment.newInstance(url);
            return fragment;
        }

        @Override
        public int getCount() {
            // A null list gives zero pages.
            return fileList == null ? 0 : fileList.length;
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_image_back) {
            finish();
        } else if (id == R.id.tv_save) {
            // Math.max clamps a negative index to the first image.
            saveImage(urls[Math.max(pagerPosition, 0)]);
        }
    }

    public void saveImage(String url) {
        // Success or failure of the Fresco save picks which toast string is shown.
        boolean isSuccess = FrescoUtil.savePicture(url, getApplicationContext());
        showToast(getString(isSuccess
                ? R.string.yuba_image_preview_activity_image_save_success
                : R.string.yuba_image_preview_activity_image_save_fail));
    }

    /**
     * NEW_TASK lets callers outside an activity, such as an application context, start this
     * screen.
     */
    public static void start(Context context, String[] imagesList, int position) {
        Intent intent = new Intent(context, UserLibraryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_IMAGE_URLS, imagesList);
        intent.putExtra(EXTRA_IMAGE_INDEX, position);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // The tracked fragment handles back before the activity finishes; the exit animation is
        // applied after the super call.
        if (fragment != null) {
            fragment.onBackPressed();
        }
        super.onBackPressed();
        overridePendingTransition(0, R.anim.yb_image_out_anim);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
