/*
 * Lists image folders for a picker, showing each folder's cover, a shortened name and its image
 * count, and highlighting one selected row. The folder list is set in the constructor and swapped
 * by refreshData. getView reads it through getItem and uses lastSelected, changed only through
 * setSelectIndex, to pick each row's background. Cover images are loaded through the picker's
 * image loader at a fixed square size computed once from the activity.
 */
package com.evmeto.yuba.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.yuba.R;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.Utils;
import com.lzy.imagepicker.bean.ImageFolder;

import java.util.ArrayList;
import java.util.List;

public class ImagePickerFolderAdapter extends BaseAdapter {

    private ImagePicker imagePicker;
    /**
     * Starts at 0, so the first folder is highlighted before any selection is made.
     */
    private int lastSelected=0; //上一次选中的图片位置
    private List<ImageFolder> imageFolders;   //所有的图片文件夹
    private Activity mActivity;
    private LayoutInflater mInflater;
    private int mImageSize;//每个条目的大小



    /**
     * A null or empty list is replaced by a new empty list, so getCount and getItem can run
     * without a null check.
     */
    public ImagePickerFolderAdapter(Activity activity, List<ImageFolder> folders) {
        mActivity = activity;
        if (folders != null && folders.size() > 0) {
            imageFolders = folders;
        } else {
            imageFolders = new ArrayList<>();
        }
        imagePicker=ImagePicker.a();
        mImageSize = Utils.a(mActivity);
        mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * A non-empty list replaces the held reference; an empty or null one instead clears the list
     * already held.
     */
    public void refreshData(List<ImageFolder> folders) {
        if (folders != null && folders.size() > 0) {
            imageFolders = folders;
        } else {
            imageFolders.clear();
        }
        notifyDataSetChanged();
    }



        @Override
        public int getCount() {
            return imageFolders.size();
        }

        @Override
        public ImageFolder getItem(int i) {
            return imageFolders.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A new row builds a ViewHolder, which stores itself as the view's tag; recycled rows
            // fetch it back from that tag.
            if (view == null) {

                view = mInflater.inflate(R.layout.yb_item_picker_folder_adapter, viewGroup, false);
                holder = new ViewHolder(view);

            } else {
                holder= (ViewHolder) view.getTag();
            }
            ImageFolder folder = getItem(i);
            String cacheName = folder.name;
            // Names over 15 characters keep their first 12 plus "...", so a 20-character name
            // shows as 15 characters; an empty or null name shows "未命名".
            holder.folderName.setText(TextUtils.isEmpty(cacheName)?"未命名":(cacheName.length()>15?cacheName.substring(0,12)+"...":cacheName));
            holder.imageCount.setText(String.valueOf(folder.images.size()));

            //显示图片
            imagePicker.l().displayImage(mActivity, folder.cover.path, holder.folderCover, mImageSize, mImageSize);

            // The background is set in both branches on every bind, so a recycled row never keeps
            // the highlight of the row it showed before.
            if (lastSelected == i) {
                view.setBackgroundColor(mActivity.getResources().getColor(R.color.gray_eeeeee));
            } else {
                view.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
            }
            return view;
        }

        //当前选择的图片夹
        public void setSelectIndex(int i) {
            // Skips the redraw when the same folder is chosen again.
            if (lastSelected == i) return;
            lastSelected = i;
            notifyDataSetChanged();
        }

        public int getSelectIndex() {
            return lastSelected;
        }

        private class ViewHolder {
            ImageView folderCover;
            TextView folderName;
            TextView imageCount;

            public ViewHolder(View view) {
                folderCover = (ImageView) view.findViewById(R.id.iv_folder_cover);
                folderName = (TextView) view.findViewById(R.id.tv_folder_name);
                imageCount = (TextView) view.findViewById(R.id.tv_folder_image_count);
                view.setTag(this);
            }
        }
    }
