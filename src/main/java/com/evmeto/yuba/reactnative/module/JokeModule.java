/*
 * Compresses a picked image, rejects it when the result is over 3 MB, and uploads it through
 * UploadHelper. It reports the first returned URL, or a failure message, to an
 * OnImageUploadListener. Set the listener before createFile is called, since the callbacks notify
 * nobody while it is null.
 */
package com.evmeto.yuba.reactnative.module;

import android.content.Context;
import android.widget.Toast;

import com.evmeto.yuba.R;
import com.evmeto.yuba.network.UploadHelper;
import com.evmeto.yuba.util.ImageUtil;
import com.evmeto.yuba.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Joke 类
 */

class JokeModule {
    private Context mContext;

    private OnImageUploadListener mImageUploadListener;// 图片上传监听器

    /**
     * Never cleared here, so each accepted file is appended, and the whole accumulated list is
     * passed to every upload.
     */
    private List<File> list = new ArrayList<>();

    JokeModule(Context context) {
        this.mContext = context;
    }

    void createFile(String imagePath) {

        // 生成压缩后的文件
        File file = ImageUtil.scalImageQuality(imagePath);

        // 文件不存在则提示
        if (file == null) {
            ToastUtil.showMessage(mContext, mContext.getString(R.string.yuba_upload_file_no_exit), Toast.LENGTH_SHORT);
            return;
        }


        // 判断文件大小是否超过3M
        boolean checkFileSize = checkFileSize(file);

        if (!checkFileSize) {
            list.add(file);

            // 开始上传图片
            onUploadImage(list);
        }
    }

    /**
     * 文件尺寸检查
     */
    private boolean checkFileSize(File file) {
        // Returns true when the file is too large, so false lets the upload go ahead; a missing
        // file or a directory also yields false.
        boolean result = false;

        // 判断文件大小
        if (file.exists() && file.isFile()) {
            // Bytes are converted to MB: 3,500,000 bytes is about 3.34 MB, which is over the
            // limit.
            if (file.length() / 1024.0 / 1024.0 > 3.0) {
                result = true;

                ToastUtil.showMessage(mContext, "文件大小超过3M限制，可能上传失败，请更换~", Toast.LENGTH_SHORT);
            }
        }

        return result;
    }

    private void onUploadImage(List<File> list) {
        UploadHelper.getInstance().upload(mContext, list, new UploadHelper.UploadCallBack() {
            @Override
            public void onProgress(double progress) {
            }

            @Override
            public void onSuccess(List<String> picUrls) {
                // Only the first URL is forwarded, even when the list held several files.
                String url = picUrls.get(0);
                if (mImageUploadListener != null) {
                    mImageUploadListener.onSuccess(url);
                }
            }

            @Override
            public void onFailure() {
                if (mImageUploadListener != null) {
                    mImageUploadListener.onFailure("图片上传失败");
                }
            }
        });
    }

    void setOnImageUploadListener(OnImageUploadListener imageUploadListener) {
        this.mImageUploadListener = imageUploadListener;
    }

    /**
     * 图片上传监听
     */
    interface OnImageUploadListener {
        void onSuccess(String url);

        void onFailure(String msg);
    }
}
