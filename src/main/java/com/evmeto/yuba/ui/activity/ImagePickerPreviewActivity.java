/*
 * Full-screen preview used while picking images. It reads an origin flag and a count of photos
 * chosen elsewhere from the launching intent, then registers itself as a selection listener on the
 * inherited imagePicker. The check box, page counter and done button are kept in step with the
 * pager position. A check-box click passes the current item and its new state to
 * imagePicker.a(position, item, checked), and refuses a new check once selectedImages plus the
 * outside count reaches imagePicker.c(). The done button returns imagePicker.r() with result 1004,
 * back returns the origin flag with result 1005, and the listener added in onCreate is handed back
 * to imagePicker.b in onDestroy.
 */
package com.evmeto.yuba.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.evmeto.yuba.R;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

/**
 * 图片选择预览的界面
 */
public class ImagePickerPreviewActivity extends BaseImagePreviewActivity implements View.OnClickListener,
        ImagePicker.OnImageSelectedListener {
    public static final String IS_ORIGIN = "isOrigin";

    private boolean isOrigin;        //是否使用原图
    private CheckBox mCbCheck;        //是否选中当前图片的CheckBox
    /**
     * Number of photos already chosen outside this screen, read from the "selected_photo_no" extra
     * and 0 when absent; it counts against the limit and is subtracted from the number shown in
     * the limit toast.
     */
    private int mOutSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isOrigin = getIntent().getBooleanExtra(ImagePickerPreviewActivity.IS_ORIGIN, false);
        mOutSelected = getIntent().getIntExtra("selected_photo_no", 0);

        //初始化控件
        imagePicker.a((ImagePicker.OnImageSelectedListener) this);
        View btnBack = topBar.findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);

        //初始化当前页面的状态
        onImageSelected(0, null, false);
        // The done button starts unclickable and dark (#333333) until imagePicker.q() is above
        // zero, the same rule onImageSelected applies whenever the selection changes.
        mTvOK.setOnClickListener(this);
        mTvOK.setClickable(imagePicker.q() > 0);
        mTvOK.setTextColor(Color.parseColor(imagePicker.q() > 0 ? "#ffffff" : "#333333"));
        // mImageItems and mCurrentPosition come from the base activity; the item on the first page
        // shown sets the box's starting state through imagePicker.a(item).
        ImageItem item = mImageItems.get(mCurrentPosition);
        boolean isSelected = imagePicker.a(item);
        // The title is one-based, so index 2 of 5 images reads "3/5".
        mTitleCount.setText((mCurrentPosition + 1) + "/" + mImageItems.size());
        mCbCheck = (CheckBox) findViewById(R.id.cb_check);
        mCbCheck.setVisibility(View.VISIBLE);
        mCbCheck.setChecked(isSelected);
        //滑动ViewPager的时候，根据外界的数据改变当前的选中状态和当前的图片的位置描述文本
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The check-box handler reads mCurrentPosition to pick the item to add or remove,
                // so it must follow every page change.
                mCurrentPosition = position;
                ImageItem item = mImageItems.get(mCurrentPosition);
                boolean isSelected = imagePicker.a(item);
                mCbCheck.setChecked(isSelected);
                mTitleCount.setText((mCurrentPosition + 1) + "/" + mImageItems.size());
            }
        });
        //当点击当前选中按钮的时候，需要根据当前的选中状态添加和移除图片
        mCbCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int maxCount = imagePicker.c();
                // isChecked() already holds the new state when onClick runs, so only a fresh check
                // is refused. Example: maxCount 9, mOutSelected 3 and 6 selected gives 6 + 3 >= 9,
                // so the toast reads "最多选择6张图片" and the box is unchecked again.
                if (mCbCheck.isChecked() && selectedImages.size() + mOutSelected >= maxCount) {
                    Toast.makeText(ImagePickerPreviewActivity.this, "最多选择" + (maxCount - mOutSelected) + "张图片", Toast.LENGTH_SHORT)
                            .show();
                    mCbCheck.setChecked(false);
                } else {
                    ImageItem item = mImageItems.get(mCurrentPosition);
                    // Unchecking always reaches this branch, so removal is never blocked by the
                    // limit.
                    imagePicker.a(mCurrentPosition, item, mCbCheck.isChecked());
                }
            }
        });
    }

    /**
     * 图片选中状态变化后，根据已选数量更新完成按钮
     */
    @Override
    public void onImageSelected(int position, ImageItem item, boolean isAdd) {
        // Example: with imagePicker.q() at 2 the label reads "完成(2)"; at 0 it is plain "完成" and
        // the button is disabled and greyed.
        if (imagePicker.q() > 0) {
            mTvOK.setText("完成(" + imagePicker.q() + ")");
        } else {
            mTvOK.setText("完成");
        }
        mTvOK.setClickable(imagePicker.q() > 0);
        mTvOK.setTextColor(Color.parseColor(imagePicker.q() > 0 ? "#ffffff" : "#333333"));
    }

    @Override
    public void onImageSingleTap() {
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_ok) {
            Intent intent = new Intent();
            intent.putExtra("extra_result_items", imagePicker.r());
            // Result code 1004 marks a confirmed selection, delivered under "extra_result_items".
            setResult(1004, intent);   //返回选中的图片
            finish();

        } else if (i == R.id.btn_back) {
            //点击返回按钮
            onBackPressed();

        }
    }

    @Override
    public void onBackPressed() {
        //点击返回按钮
        Intent intent = new Intent();
        // Back returns only the origin flag, unchanged from the intent, under result 1005, which
        // the caller can tell apart from the 1004 confirm path.
        intent.putExtra(IS_ORIGIN, isOrigin);
        setResult(1005, intent);
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Counterpart on teardown of the imagePicker.a(this) call made in onCreate.
        imagePicker.b(this);
        super.onDestroy();
    }
}
