package com.dy.video.adapter;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.dy.video.bean.ui.FolderInfo;
import com.dy.video.bean.ui.MediaInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the device's videos (loader id 0) or images (loader id 1) from the MediaStore, newest
 * first, and groups them by the folder that holds them. The first file of a folder is its cover.
 */
public class MediaSelectorCallback implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final int TYPE_VIDEO = 0;

    private static final String[] VIDEO_PROJECTION = {
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.DURATION};

    private static final String[] IMAGE_PROJECTION = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED};

    private Context context;
    private CallBack callBack;
    private int type;

    public interface CallBack {
        void onFoldersLoaded(List<FolderInfo> infos);

        void onReset();

        void onError(String message);
    }

    public MediaSelectorCallback(Context context, CallBack callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        type = id;
        if (id == TYPE_VIDEO) {
            return new CursorLoader(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VIDEO_PROJECTION,
                    null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
        }
        return new CursorLoader(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION,
                MediaStore.Images.Media.SIZE + ">0", null, MediaStore.Images.Media.DATE_ADDED + " DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (data == null) {
            if (callBack != null) {
                callBack.onError("cursor is null");
            }
            return;
        }
        List<FolderInfo> folders = new ArrayList<>();
        try {
            if (data.moveToFirst()) {
                do {
                    String path = data.getString(data.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                    if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                        continue;
                    }
                    long id = data.getLong(data.getColumnIndexOrThrow(MediaStore.MediaColumns._ID));
                    String name = data.getString(data.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME));
                    long time = data.getLong(data.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_ADDED));
                    long duration = 0;
                    MediaInfo.MediaType mediaType = MediaInfo.MediaType.IMAGE;
                    if (loader.getId() == TYPE_VIDEO) {
                        duration = data.getLong(data.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                        mediaType = MediaInfo.MediaType.VIDEO;
                    }
                    MediaInfo info = new MediaInfo(id, path, name, time, duration, mediaType);

                    File folderFile = new File(path).getParentFile();
                    if (folderFile == null) {
                        continue;
                    }
                    FolderInfo folder = null;
                    for (FolderInfo known : folders) {
                        if (known.path.equals(folderFile.getAbsolutePath())) {
                            folder = known;
                        }
                    }
                    if (folder == null) {
                        folder = new FolderInfo(folderFile.getName(), folderFile.getAbsolutePath(), info,
                                new ArrayList<MediaInfo>());
                        folders.add(folder);
                    }
                    folder.list.add(info);
                } while (data.moveToNext());
            }
        } catch (IllegalArgumentException e) {
            if (callBack != null) {
                callBack.onError(e.getMessage());
            }
            return;
        }
        if (callBack != null) {
            callBack.onFoldersLoaded(folders);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (callBack != null) {
            callBack.onReset();
        }
    }

}
