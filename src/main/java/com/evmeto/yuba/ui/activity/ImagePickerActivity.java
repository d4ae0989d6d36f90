/*
 * Lets the user browse device images folder by folder in a grid and returns the result to the
 * caller with result code 1004. onCreate sets up a shared ImagePicker object and registers this
 * activity as its selection listener, which onDestroy removes. It then either starts an
 * ImageDataSource scan or requests storage permission first. The scan result arrives in
 * onImagesLoaded, which fills the grid and folder adapters. Tapping an image either opens a
 * preview (request 1003) or selects that image directly and then returns it or sends it to
 * cropping (request 1002). Camera results come back under request 1001, and all three request
 * codes are handled in onActivityResult.
 */
package com.evmeto.yuba.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.yuba.R;
import com.evmeto.yuba.ui.BaseFragmentActivity;
import com.evmeto.yuba.ui.adapter.ImagePickerAdapter;
import com.evmeto.yuba.ui.adapter.ImagePickerFolderAdapter;
import com.evmeto.yuba.widget.PopupWindowFolder;
import com.lzy.imagepicker.ImageDataSource;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageFolder;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageCropActivity;

import java.util.ArrayList;
import java.util.List;

public class ImagePickerActivity extends BaseFragmentActivity implements View.OnClickListener, ImagePickerAdapter.OnImageItemClickListener, ImageDataSource.OnImagesLoadedListener, ImagePicker.OnImageSelectedListener {
    /**
     * Permission request codes; onRequestPermissionsResult branches on them.
     */
    public static final int REQUEST_PERMISSION_STORAGE = 0x01;
    public static final int REQUEST_PERMISSION_CAMERA = 0x02;
    /**
     * Caps how many images are passed to the preview screen; onImageItemClick cuts a window of at
     * most this size around the tapped image.
     */
    private static final int IMAGE_COUNT_MAX = 1000;//进入预览时最多传递的图片数

    private ImagePicker imagePicker;

    private GridView mGridView;

    private TextView mBtnDir, mBtnOk;
    private ImageView mIvDirArrow;
    /**
     * Read from "selected_photo_no" with a default of 0, then given to the grid adapter and
     * forwarded unchanged to the preview.
     */
    private int mOutSelected;
    /**
     * Starts false. It is replaced by the preview's "isOrigin" result (code 1005) and passed into
     * the next preview.
     */
    private boolean isOrigin=false;

    private RelativeLayout mTopBar;
    private PopupWindowFolder mFolderPopupWindow;  //ImageSet的PopupWindow
    private List<ImageFolder> mImageFolders;   //所有的图片文件夹
    private ImagePickerAdapter mImageGridAdapter;  //图片九宫格展示的适配器
    private ImagePickerFolderAdapter mImageFolderAdapter;  //图片文件夹的适配器


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yb_activity_image_grid);
        mOutSelected = getIntent().getIntExtra("selected_photo_no", 0);
        // The picker is fetched, t() is called, and only then is this activity registered as its
        // listener; onDestroy passes the same object to b().
        imagePicker = ImagePicker.a();
        imagePicker.t();
        imagePicker.a((ImagePicker.OnImageSelectedListener) this);

        setupImmerse(this,getResources().getColor(R.color.im_black_000000));

        mTopBar = (RelativeLayout) findViewById(R.id.top_bar);
        View btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);

        mBtnDir = (TextView) findViewById(R.id.btn_dir);
        View folderIndicator = findViewById(R.id.ll_picker_folder_indicate);
        folderIndicator.setOnClickListener(this);

        mIvDirArrow = (ImageView) findViewById(R.id.iv_dir_arrow);
        mIvDirArrow.setVisibility(View.VISIBLE);
        mBtnOk = (TextView) findViewById(R.id.btn_ok);
        // The label, clickability and text color all follow q(). When q() is above zero the label
        // shows it in brackets, the button becomes clickable and the text is white; otherwise the
        // text is dark.
        mBtnOk.setText("完成" + "(" + imagePicker.q() + ")");
        mBtnOk.setClickable(imagePicker.q()>0);
        mBtnOk.setTextColor(Color.parseColor(imagePicker.q()>0?"#ffffff":"#333333"));
        mBtnOk.setOnClickListener(this);

        mGridView = (GridView) findViewById(R.id.gridview);
        // Both adapters start with no data and the grid has no adapter yet. The onImageSelected
        // call below needs mImageGridAdapter to exist because it calls notifyDataSetChanged.
        mImageGridAdapter = new ImagePickerAdapter(this, null,mOutSelected);
        mImageFolderAdapter = new ImagePickerFolderAdapter(this, null);
        //默认不选择图片
        onImageSelected(0, null, false);

        // The scan starts here only above JELLY_BEAN. If storage is already granted it starts at
        // once; otherwise the permission result callback starts it after a grant.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            boolean isGrantedStorage = checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (isGrantedStorage) {
                //扫描所有图片
                new ImageDataSource(this, null, this);
            } else {
                //请求外部存储权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_STORAGE);
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_STORAGE) {
            // Only one permission is requested per code, so checking the first result is enough; a
            // denial just shows a toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //扫描所有图片
                new ImageDataSource(this, null, this);
            } else {
                showToast("权限被禁止，无法选择本地图片");
            }
        } else if (requestCode == REQUEST_PERMISSION_CAMERA) {
            // After a camera grant, a(this, 1001) is called, and its result is handled under
            // request code 1001 in onActivityResult.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //跳转到相机
                imagePicker.a(this, 1001);
            } else {
                showToast("权限被禁止，无法打开相机");
            }
        }

    }

    @Override
    protected void onDestroy() {
        imagePicker.b(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Returns r() under "extra_result_items" with result code 1004, the same shape used by
        // every other return path.
        if (v.getId() == R.id.btn_ok) {
            Intent intent = new Intent();
            intent.putExtra("extra_result_items", imagePicker.r());
            setResult(1004, intent);
            finish();
        } else if (v.getId() == R.id.ll_picker_folder_indicate) {
            // mImageFolders stays null until onImagesLoaded runs, so a tap before the scan
            // finishes, or without permission, only logs.
            if (mImageFolders == null) {
                Log.i("ImageGridActivity", "您的手机没有图片");
                return;
            }
            //点击文件夹按钮
            createPopupFolderList();
            // A new popup is built on every tap before it is shown, so its listeners and margin
            // are set up fresh each time.
            mImageFolderAdapter.refreshData(mImageFolders);  //刷新数据
            if (mFolderPopupWindow.isShowing()) {
                mFolderPopupWindow.dismiss();
            } else {
                //动画播放
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.yb_rotate_open_dir);
                animation.setFillAfter(true);
                mIvDirArrow.startAnimation(animation);
                mFolderPopupWindow.showAsDropDown(mTopBar);
                int index = mImageFolderAdapter.getSelectIndex();
                // The adapter's selected index moves back by one, and 0 stays 0. For example,
                // index 3 selects row 2 and index 0 selects row 0.
                index = index == 0 ? index : index - 1;
                mFolderPopupWindow.setSelection(index);
            }
        }else if(v.getId() == R.id.btn_back) {
            finish();
        }
    }

    private void createPopupFolderList() {
        // Picking a folder stores its index in the adapter and in f(), closes the popup and loads
        // that folder's images into the grid. The label is "未命名" for an empty name. A name longer
        // than 10 characters becomes its first 7 plus "...", so 12 characters show as 7 + "..."
        // while 10 characters show in full.
        mFolderPopupWindow = new PopupWindowFolder(this, mImageFolderAdapter);
        mFolderPopupWindow.setOnItemClickListener(new PopupWindowFolder.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                mImageFolderAdapter.setSelectIndex(position);
                imagePicker.f(position);
                mFolderPopupWindow.dismiss();
                ImageFolder imageFolder = (ImageFolder) adapterView.getAdapter().getItem(position);
                if (null != imageFolder) {
                    mImageGridAdapter.refreshData(imageFolder.images);
                    String name = imageFolder.name;
                    mBtnDir.setText(TextUtils.isEmpty(name)?"未命名":name.length()>10?name.substring(0,7)+"...":name);
                }
                // 滑动到最初始位置
                mGridView.smoothScrollToPosition(0);
            }
        });
        // This closing rotation pairs with the opening rotation that onClick starts when it shows
        // the popup.
        mFolderPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Animation animation = AnimationUtils.loadAnimation(ImagePickerActivity.this, R.anim.yb_rotate_close_dir);
                animation.setFillAfter(true);
                mIvDirArrow.startAnimation(animation);
            }
        });
        // From API level N on, the popup gets the top bar's height as its margin.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mFolderPopupWindow.setMargin(mTopBar.getHeight());
        }
    }

    @Override
    public void onImagesLoaded(List<ImageFolder> imageFolders) {
        // An empty folder list clears the grid; otherwise the first folder's images fill it. The
        // grid gets its adapter and click listener only here, so it stays empty until the first
        // scan result arrives.
        this.mImageFolders = imageFolders;
        imagePicker.a(imageFolders);
        if (imageFolders.size() == 0) mImageGridAdapter.refreshData(null);
        else mImageGridAdapter.refreshData(imageFolders.get(0).images);
        mImageGridAdapter.setOnImageItemClickListener(this);
        mGridView.setAdapter(mImageGridAdapter);
        mImageFolderAdapter.refreshData(imageFolders);
    }

    @Override
    public void onImageItemClick(View view, ImageItem imageItem, int position) {
        //根据是否有相机按钮确定位置
        position = imagePicker.e() ? position - 1 : position;
        // After the one-place shift when e() is true, position indexes the list returned by p().
        if(imagePicker.b()) {
            int start = 0;
            int end = IMAGE_COUNT_MAX;
            Intent intent = new Intent(ImagePickerActivity.this, ImagePickerPreviewActivity.class);
            ArrayList<ImageItem> previews = new ArrayList<>();
            ArrayList<ImageItem> images = imagePicker.p();
            int size = images.size();
            // Worked example with size 1500 and a cap of 1000. Position 800 meets both tests, so
            // the window is 300 to 1300 and itemPosition is 500. Position 1200 leaves only 300
            // after it, so the window is 500 to 1500 and itemPosition is 700. Position 200 keeps
            // the default 0 to 1000. A list of 1000 or fewer is passed whole.
            if (size > IMAGE_COUNT_MAX) {
                if (position >= IMAGE_COUNT_MAX / 2 && size - position >= IMAGE_COUNT_MAX / 2) {
                    start = position - IMAGE_COUNT_MAX / 2;
                    end = position + IMAGE_COUNT_MAX / 2;
                } else if (position > IMAGE_COUNT_MAX / 2) {
                    start = size - IMAGE_COUNT_MAX;
                    end = size;
                }
            } else {
                end = size;
            }
            int itemPosition = position - start;
            // Copies only indices in the range start inclusive to end exclusive, so itemPosition
            // is the tapped image's index inside previews.
            for (int i = 0; i < size; i++) {
                if (i >= start && i < end)
                    previews.add(images.get(i));
            }
            intent.putExtra("selected_image_position", itemPosition);
            intent.putExtra("extra_image_items", previews);
            intent.putExtra("selected_photo_no", mOutSelected);
            intent.putExtra("isOrigin",isOrigin);
            startActivityForResult(intent, 1003);  //如果是多选，点击图片进入预览界面
        } else {
            // Same call order as the camera result path: s(), then a(position, item, true). After
            // that, d() decides between cropping (1002) and returning right away.
            imagePicker.s();
            imagePicker.a(position, imagePicker.p().get(position), true);
            if (imagePicker.d()) {  //是否需要裁剪
                startActivityForResult(new Intent(this, ImageCropActivity.class), 1002);
            } else {
                Intent intent = new Intent();
                intent.putExtra("extra_result_items", imagePicker.r());
                setResult(1004, intent);   //单选不需要裁剪，返回数据
                finish();
            }
        }
    }

    @Override
    public void onImageSelected(int position, ImageItem item, boolean isAdd) {
        // Updates the done button and redraws the grid whatever the arguments are; onCreate calls
        // it with (0, null, false) to set the initial state.
        if (imagePicker.q() > 0) {
            mBtnOk.setText("完成" + "(" + imagePicker.q() + ")");
        } else {
            mBtnOk.setText("完成");
        }
        mBtnOk.setClickable(imagePicker.q()>0);
        mBtnOk.setTextColor(Color.parseColor(imagePicker.q()>0?"#ffffff":"#333333"));
        mImageGridAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1001) {   //打开照相机的请求码
            if (resultCode == RESULT_OK) {  //拍照成功
                // The captured file from k() is passed to the static a() and becomes a new item.
                // It then goes through the same s() and a(0, item, true) steps as a grid tap,
                // followed by the crop-or-return choice.
                ImagePicker.a(this, imagePicker.k());

                ImageItem item = new ImageItem();
                item.path = imagePicker.k().getAbsolutePath();
                imagePicker.s();
                imagePicker.a(0, item, true);   //需要手动加入到选中的集合中
                if (imagePicker.d()) {  //是否需要裁剪
                    startActivityForResult(new Intent(this, ImageCropActivity.class), 1002);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("extra_result_items", imagePicker.r());
                    setResult(1004, intent);   //单选不需要裁剪，返回数据
                    finish();
                }
            } else if (data != null) {
                // A cancelled capture is only logged; the screen stays open.
                logger.i("cancel take photo");
            } else {
                logger.i("cancel select photo");
            }
        }else if(requestCode == 1003) {
            // Preview confirmation (1004) returns r(). A 1005 result with data only stores the
            // original-image flag for the next preview.
            if (resultCode == 1004) {
                //图片预览界面点击了确定
                Intent intent = new Intent();
                intent.putExtra("extra_result_items", imagePicker.r());
                setResult(1004, intent);
                finish();
            }else if(resultCode == 1005 && data != null){
                //原图修改
                isOrigin = data.getBooleanExtra("isOrigin",false);
            }
        }else if(requestCode == 1002) {
            // The crop screen's data is passed back to the caller unchanged with result code 1004.
            if (resultCode == 1004 && data != null) {
                //裁剪完成，返回裁剪结果
                setResult(1004, data);
                finish();
            }
        }
    }
}
