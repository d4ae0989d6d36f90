/*
 * Preview that lets the user delete images from the list held by the base activity. The done
 * button is relabelled "删除" and opens a PopupWindowDel below the top bar; confirming removes the
 * item on the current page, hands the shorter list to the adapter and refreshes the counter, and
 * leaves the screen once the list is empty. Every exit goes through onBackPressed, which returns
 * the remaining mImageItems to the caller with result 1005.
 */
package com.evmeto.yuba.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.evmeto.yuba.R;
import com.evmeto.yuba.widget.PopupWindowDel;

/**
 * 图片删除预览的界面
 */
public class ImagePickerPreviewDelActivity extends BaseImagePreviewActivity implements View.OnClickListener {

    private PopupWindowDel mDelDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View btnBack = topBar.findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);

        // One-based counter, refreshed on each page change and after each delete.
        mTitleCount.setText((mCurrentPosition + 1) + "/" + mImageItems.size());
        mTvOK.setText("删除");
        mTvOK.setOnClickListener(this);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
                mTitleCount.setText((mCurrentPosition + 1) + "/" + mImageItems.size());
            }
        });

    }

    @Override
    public void onImageSingleTap() {
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_ok) {
            showDeleteDialog();
        } else if (i == R.id.btn_back) {
            //点击返回按钮
            onBackPressed();
        }
    }

    private void showDeleteDialog() {
        // A new popup is built on every press; the field keeps it so the delete callback can
        // dismiss it.
        mDelDialog = new PopupWindowDel(this);
        mDelDialog.setOnMenuSelectListener(new PopupWindowDel.OnMenuSelectListener() {
            @Override
            public void delete() {
                mDelDialog.dismiss();
                // Removes the item on the visible page, then gives the adapter the shortened list
                // through mAdapter.a and notifies it so the pager redraws.
                mImageItems.remove(mCurrentPosition);
                if (mImageItems.size() > 0) {
                    //更新当前的页面
                    mAdapter.a(mImageItems);
                    mAdapter.notifyDataSetChanged();
                    mTitleCount.setText((mCurrentPosition + 1) + "/" + mImageItems.size());
                } else {
                    //没有图片了，直接返回
                    onBackPressed();
                }
            }

            @Override
            public void cancel() {
            }
        });

        mDelDialog.showAsDropDown(topBar);


    }

    @Override
    public void onBackPressed() {
        //点击返回按钮
        Intent intent = new Intent();
        // The list goes back under "extra_image_items" on every exit, whether or not anything was
        // deleted.
        intent.putExtra("extra_image_items", mImageItems);
        setResult(1005, intent);
        finish();
        super.onBackPressed();
    }

}
