// Stand-in for ImagePicker's ImageDataSource (com.lzy.imagepicker): scans the device's pictures through
// MediaStore (all of them, or those under one folder), groups them by folder with an "all pictures" folder
// first, and hands the folders to its listener.
package com.lzy.imagepicker;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.lzy.imagepicker.bean.ImageFolder;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;

/**
 * Loads the device's pictures from MediaStore in the background, sorted newest first, and groups
 * them by parent folder. When any picture is found, an "all pictures" folder is put first. The
 * folder list is stored in the shared ImagePicker and then passed to the listener.
 */
public class ImageDataSource implements LoaderManager.LoaderCallbacks<Cursor> {

    public interface OnImagesLoadedListener {
        void onImagesLoaded(java.util.List<ImageFolder> imageFolders);
    }

    private static final int LOADER_ALL = 0;
    private static final int LOADER_CATEGORY = 1;
    /**
     * Only path, MIME type and date added are read, so each ImageItem's name, size, width, height
     * and add time stay unset, unlike the library, which also queries and fills those.
     */
    private static final String[] IMAGE_PROJECTION = {
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.DATE_ADDED};

    private final FragmentActivity activity;
    private final OnImagesLoadedListener loadedListener;
    private final ArrayList<ImageFolder> imageFolders = new ArrayList<>();

    /** path null: every picture; else only those under path. */
    public ImageDataSource(FragmentActivity activity, String path, OnImagesLoadedListener loadedListener) {
        this.activity = activity;
        this.loadedListener = loadedListener;
        LoaderManager loaderManager = activity.getSupportLoaderManager();
        if (path == null) {
            loaderManager.initLoader(LOADER_ALL, null, this);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("path", path);
            loaderManager.initLoader(LOADER_CATEGORY, bundle, this);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String order = IMAGE_PROJECTION[2] + " DESC";
        if (id == LOADER_CATEGORY) {
            return new CursorLoader(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION,
                    IMAGE_PROJECTION[0] + " like ?", new String[]{"%" + args.getString("path") + "%"}, order);
        }
        return new CursorLoader(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION,
                null, null, order);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        imageFolders.clear();
        ArrayList<ImageItem> allImages = new ArrayList<>();
        if (data != null) {
            data.moveToPosition(-1);
            while (data.moveToNext()) {
                String imagePath = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[0]));
                if (imagePath == null) {
                    continue;
                }
                ImageItem item = new ImageItem();
                item.path = imagePath;
                item.mimeType = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[1]));
                allImages.add(item);

                File parent = new File(imagePath).getParentFile();
                ImageFolder folder = new ImageFolder();
                folder.name = parent == null ? "" : parent.getName();
                folder.path = parent == null ? "" : parent.getAbsolutePath();
                int index = imageFolders.indexOf(folder);
                if (index < 0) {
                    folder.cover = item;
                    folder.images = new ArrayList<>();
                    folder.images.add(item);
                    imageFolders.add(folder);
                } else {
                    imageFolders.get(index).images.add(item);
                }
            }
        }
        if (!allImages.isEmpty()) {
            ImageFolder all = new ImageFolder();
            all.name = "所有图片";
            all.path = "/";
            all.cover = allImages.get(0);
            all.images = allImages;
            imageFolders.add(0, all);
        }
        ImagePicker.getInstance().a(imageFolders);
        loadedListener.onImagesLoaded(imageFolders);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
