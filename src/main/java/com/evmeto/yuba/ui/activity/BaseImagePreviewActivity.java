/*
 * Base screen for paging through images full screen. onCreate reads the start position and image
 * list from the intent, loads the picker's selection, and fills a view pager whose single taps go
 * to the subclass through onImageSingleTap. The top bar shows the one-based position and has an OK
 * button the subclass uses.
 */
package com.evmeto.yuba.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evmeto.yuba.R;
import com.evmeto.yuba.ui.BaseFragmentActivity;
import com.evmeto.yuba.widget.HackyViewPager;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.adapter.ImagePageAdapter;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;

public abstract class BaseImagePreviewActivity extends BaseFragmentActivity {

    /**
     * Taken from the picker instance, not from the intent.
     */
    protected ArrayList<ImageItem> selectedImages;   //选中的图片集合
    protected int mCurrentPosition = 0;         //跳转进来时的序号，第几个图片

    protected TextView mTitleCount;             //显示当前图片的位置  例如  5/31
    protected TextView mTvOK;                   //确认图片的选择

    protected ArrayList<ImageItem> mImageItems;    //传进来的图片list

    protected HackyViewPager mViewPager;
    protected ImagePageAdapter mAdapter;
    protected ImagePicker imagePicker;
    protected View content;
    protected View topBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_image_preview);
        // initView
        mCurrentPosition = getIntent().getIntExtra("selected_image_position", 0);
        // Required: without this extra mImageItems is null and size() below throws
        // NullPointerException.
        mImageItems = (ArrayList<ImageItem>) getIntent().getSerializableExtra("extra_image_items");
        imagePicker = ImagePicker.a();
        selectedImages = imagePicker.r();

        setupImmerse(this, getResources().getColor(R.color.im_black_000000));

        content = findViewById(R.id.content);
        topBar = findViewById(R.id.top_bar);
        mTitleCount = (TextView) findViewById(R.id.btn_dir);
        // Evaluated left to right, so the addition comes first: position 4 of 31 images shows
        // 5/31.
        mTitleCount.setText(mCurrentPosition + 1 + "/" + mImageItems.size());
        mTvOK = (TextView) topBar.findViewById(R.id.btn_ok);
        mViewPager = (HackyViewPager) findViewById(R.id.viewpager);
        // Keeps up to five pages on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(5);
        mAdapter = new ImagePageAdapter(this, mImageItems);
        mAdapter.a(new ImagePageAdapter.PhotoViewClickListener() {
            @Override
            public void OnPhotoTapListener(View view, float v, float v1) {
                onImageSingleTap();
            }
        });
        mViewPager.setAdapter(mAdapter);
        // false jumps to the start image with no scroll animation.
        mViewPager.setCurrentItem(mCurrentPosition, false);
    }

    /**
     * Called for each single tap on the shown photo; subclasses decide what it does.
     */
    public abstract void onImageSingleTap();

}
