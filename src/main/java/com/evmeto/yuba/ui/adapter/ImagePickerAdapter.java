package com.evmeto.yuba.ui.adapter;

import android.Manifest;
import android.app.Activity;
import android.graphics.Color;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.evmeto.yuba.ui.BaseFragmentActivity;
import com.evmeto.yuba.ui.activity.ImagePickerActivity;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.Utils;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the pictures of one folder for the picker, with a camera cell first when the picker
 * shows the camera. A tap on a picture goes to the listener; the check box adds or removes it from
 * the picker's selection, counting the photos already chosen outside (outSelected) against the limit.
 */
public class ImagePickerAdapter extends BaseAdapter {

    private static final int ITEM_TYPE_CAMERA = 0;
    private static final int ITEM_TYPE_NORMAL = 1;

    private ImagePicker imagePicker;
    private Activity mActivity;
    private List<ImageItem> images;
    private int mImageSize;
    private int mOutSelected;
    private OnImageItemClickListener listener;

    public interface OnImageItemClickListener {
        void onImageItemClick(View view, ImageItem imageItem, int position);
    }

    public ImagePickerAdapter(Activity activity, List<ImageItem> images, int outSelected) {
        mActivity = activity;
        this.images = images != null ? images : new ArrayList<ImageItem>();
        mOutSelected = outSelected;
        mImageSize = Utils.a(activity);
        imagePicker = ImagePicker.a();
    }

    public void refreshData(List<ImageItem> images) {
        this.images = images != null ? images : new ArrayList<ImageItem>();
        notifyDataSetChanged();
    }

    public void setOnImageItemClickListener(OnImageItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return imagePicker.e() && position == 0 ? ITEM_TYPE_CAMERA : ITEM_TYPE_NORMAL;
    }

    @Override
    public int getCount() {
        return imagePicker.e() ? images.size() + 1 : images.size();
    }

    @Override
    public ImageItem getItem(int position) {
        if (imagePicker.e()) {
            return position == 0 ? null : images.get(position - 1);
        }
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == ITEM_TYPE_CAMERA) {
            if (convertView == null) {
                ImageView camera = new ImageView(mActivity);
                camera.setLayoutParams(new AbsListView.LayoutParams(mImageSize, mImageSize));
                camera.setScaleType(ImageView.ScaleType.CENTER);
                camera.setBackgroundColor(Color.parseColor("#333333"));
                camera.setImageResource(android.R.drawable.ic_menu_camera);
                convertView = camera;
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!((BaseFragmentActivity) mActivity).checkPermission(Manifest.permission.CAMERA)) {
                        ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA},
                                ImagePickerActivity.REQUEST_PERMISSION_CAMERA);
                    } else {
                        imagePicker.a(mActivity, 1001);
                    }
                }
            });
            return convertView;
        }

        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = holder.root;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ImageItem imageItem = getItem(position);

        holder.ivThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onImageItemClick(holder.root, imageItem, position);
                }
            }
        });
        holder.cbCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selectLimit = imagePicker.c();
                if (holder.cbCheck.isChecked() && imagePicker.q() + mOutSelected >= selectLimit) {
                    Toast.makeText(mActivity, "最多选择" + (selectLimit - mOutSelected) + "张图片", Toast.LENGTH_SHORT).show();
                    holder.cbCheck.setChecked(false);
                } else {
                    imagePicker.a(position, imageItem, holder.cbCheck.isChecked());
                }
            }
        });
        if (imagePicker.b()) {
            holder.cbCheck.setVisibility(View.VISIBLE);
            holder.cbCheck.setChecked(imagePicker.a(imageItem));
        } else {
            holder.cbCheck.setVisibility(View.GONE);
        }
        if (imagePicker.l() != null) {
            imagePicker.l().displayImage(mActivity, imageItem.path, holder.ivThumb, mImageSize, mImageSize);
        }
        return convertView;
    }

    private class ViewHolder {
        FrameLayout root;
        ImageView ivThumb;
        CheckBox cbCheck;

        ViewHolder() {
            root = new FrameLayout(mActivity);
            root.setLayoutParams(new AbsListView.LayoutParams(mImageSize, mImageSize));
            ivThumb = new ImageView(mActivity);
            ivThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            root.addView(ivThumb, new FrameLayout.LayoutParams(mImageSize, mImageSize));
            cbCheck = new CheckBox(mActivity);
            root.addView(cbCheck, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
            root.setTag(this);
        }
    }
}
