/*
 * Uploads a live cover in two sizes. The constructor writes the source bitmap, and a smaller copy
 * made from it, to two files whose names carry the current user id. upload sends both files and
 * hands the original bitmap to the listener on success. release recycles both bitmaps and deletes
 * both files. The calls must come in the order constructor, upload, then release once the listener
 * is done with the bitmap.
 */
package com.dy.live.common;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.dy.live.api.DYApiManager;
import com.dy.live.api.HttpCallback;
import com.dy.live.utils.UIUtils;
import com.orhanobut.logger.MasterLog;

import java.io.File;

import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.FileUtil;
import tv.douyu.misc.util.ToastUtils;

/**
 * 直播封面上传封装
 */
public class LiveCoverUpLoader {

    private static final String TAG = "ZC_LiveCoverUpLoader";
    /**
     * These four fields are set only when the constructor gets a non-null bitmap; otherwise they
     * stay null.
     */
    private File bigFile;
    private File smallFile;
    private Bitmap sourceBitmap;
    private Bitmap smallBitmap;

    //封面上传完成后回调
    public interface UploadCoverListener {
        void onSuccess(Bitmap sourceBitmap);

        void onFailure(String msg);
    }
    /**
     * 需要两张图片，大图和小图
     */
    public LiveCoverUpLoader(Bitmap sourceBitmap) {

        this.sourceBitmap = sourceBitmap;

        if (this.sourceBitmap != null) {
            String bigName = UserInfoManger.getInstance().getUserId() + "_upload_big.jpg";
            bigFile = FileUtil.saveBitmapAsPng(sourceBitmap, bigName);

            smallBitmap = UIUtils.getSmallBitmap(sourceBitmap);
            String name = UserInfoManger.getInstance().getUserId() + "_upload_sml.jpg";
            smallFile = FileUtil.saveBitmapAsPng(smallBitmap, name);

        } else {
            ToastUtils.showToast("\u83b7\u53d6\u88c1\u526a\u56fe\u7247\u5931\u8d25");
        }


    }

    //调用这个方法即开始上传
    public void upload(final UploadCoverListener listener) {
        // Needs a non-null bitmap at construction, because both files are dereferenced here.
        MasterLog.f(TAG, "file = " + bigFile.toString() + "\n" + smallFile.toString());
        DYApiManager.getInstance().uploadFiles(bigFile, smallFile, new HttpCallback() {
            @Override
            public void onSuccess(Object o, String result) {
                MasterLog.a(TAG + "requestForUploadCover", result);
                if (listener != null) {
                    // The listener gets the original bitmap, not the smaller copy.
                    listener.onSuccess(sourceBitmap);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failure whose message is null or empty calls no listener method at all.
                if (!TextUtils.isEmpty(msg)) {
                    if (listener != null) {
                        listener.onFailure(msg);
                    }

                }
            }
        });


    }

    //回收图片并删除文件
    public void release() {
        // This recycles the same bitmap that onSuccess handed out, so any holder of it must be
        // finished with it first.
        sourceBitmap.recycle();
        smallBitmap.recycle();
        bigFile.delete();
        smallFile.delete();
    }

}
