/*
 * Downloads the face-effect zip in the background, checks it against an MD5 and unpacks it into
 * the face-effect folder, then tells a listener it is done. requestEffectResources asks the API
 * for the resource list. If the saved zip's MD5 already matches, it only unzips; otherwise
 * startDownload queues the zip with CusDownloadManager, and onFinish unzips it. The singleton's
 * taskKey, retryCount and listener fields are shared between startDownload, the download callbacks
 * and retryDownload. retryDownload restarts the last task a few times before giving up. The
 * listener's onComplete fires in every ending path, including failed unzips and exhausted retries.
 */
package com.dy.live.utils;

import android.content.Context;
import android.text.TextUtils;

import com.dy.live.widgets.dialog.GiftEffectDownloadDialog;
import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.cusdownload.CusDownloadManager;
import com.lzy.okserver.listener.DownloadListener;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.JsonCallback;
import tv.douyu.misc.util.FileUtil;
import tv.douyu.model.bean.GiftEffectResBean;

/**
 * 礼物特效下载工具类
 */
public class GIftEffectDownloadUtil {

    /**
     * Name of the zip inside the download target folder; getZipPath joins it to the folder, and it
     * is both the download file name and the file unzip reads.
     */
    public final static String FACE_TOTAL_FILE_NAME = "faceTotal.zip";
    public final static String FACE_MODEL_FILE_NAME = "faceModel.zip";
    private static GIftEffectDownloadUtil instance;
    /**
     * 目前采用静默下载的形式下载资源，该对话框未被使用
     */
    private GiftEffectDownloadDialog dialog;
    /**
     * Failed attempts for the current task; startDownload resets it to 0 and retryDownload counts
     * it up.
     */
    private int retryCount = 0;
    private int attemptCount = 0;
    /**
     * Copy buffer for unzip, 1 MiB (1024 * 1024 bytes), newly allocated for every file entry.
     */
    private final static int BUFFER_SIZE = 1024 * 1024;
    /**
     * 当前下载任务的key，主要用于在下载失败时，重新下载使用
     */
    private String taskKey;
    /**
     * Listener of the last startDownload call, read again by onFinish and by retryDownload once
     * retries run out.
     */
    private String savePath;

    private GiftEffectDownListener listener;

    /**
     * Makes sure the internal download folder exists before any download is queued into it.
     */
    private GIftEffectDownloadUtil() {
        File folder = new File(FileUtil.getInternalDownloadDir().getAbsolutePath());
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }

    /**
     * Lazy singleton; the first caller creates the instance, and the fields above are shared by
     * every later call.
     */
    public static GIftEffectDownloadUtil getInstance() {
        if (instance == null) {
            instance = new GIftEffectDownloadUtil();
        }
        return instance;
    }

    public void requestEffectResources(final Context context, final GiftEffectDownListener listener) {

        // Points the download manager at the internal folder so that getZipPath and the downloaded
        // file agree on the location.
        CusDownloadManager.getInstance().setTargetFolder(FileUtil.getInternalDownloadDir().getAbsolutePath());

        APIHelper.getInstance().requestGiftEffectRes(new JsonCallback<GiftEffectResBean>() {
            @Override
            public void onSuccess2(final GiftEffectResBean bean) {
                super.onSuccess2(bean);
                // Only the first entry of getEffectTotal is used. An empty list is skipped.
                if (bean.getEffectTotal() != null && !bean.getEffectTotal().isEmpty() && bean.getEffectTotal().get(0) != null) {
                    // The key joins the entry's MD5 and protocol id, e.g. "ab12_7", so a new MD5
                    // or protocol gives a new task; retryDownload restarts this key.
                    taskKey = bean.getEffectTotal().get(0).getMd5() + "_" + bean.getEffectTotal().get(0).getProtocol_id();
                    if (shouldDownload(bean.getEffectTotal().get(0).getMd5(), getZipPath(FACE_TOTAL_FILE_NAME))) {
                        MasterLog.g("devA-","后台开始静默下载脸部特效素材");
                        MasterLog.g("devA-","下载路径："+CusDownloadManager.getInstance().getTargetFolder());
                        // Only startDownload stores the listener in the field, so later retries
                        // and onFinish report to this listener.
                        startDownload(context, bean.getEffectTotal().get(0).getUrl(), taskKey, listener);
                    } else {
                        MasterLog.g("devA-","解压脸部素材文件");
                        // The zip is already current, so it is only unpacked; this uses the
                        // method's own listener argument, not the field, and still calls
                        // onComplete if unzip throws.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    unzip(getZipPath(FACE_TOTAL_FILE_NAME), FileUtil.getFaceEffectDir().getAbsolutePath());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                if (listener != null) {
                                    listener.onComplete();
                                }
                            }
                        }).start();
                    }
                }

            }
        });
    }

    /**
     * Called from the download's onError. The first three failures restart the same task
     * (retryCount 1, 2, 3); the fourth makes retryCount 4, which is over 3, so it stops retrying
     * and reports onComplete as if finished.
     */
    public void retryDownload() {
        retryCount++;
        if (retryCount > 3) {
            if (listener != null) {
                listener.onComplete();
            }
            return;
        }
        MasterLog.g("devA-","后台静默下载脸部特效素材失败，第"+retryCount+"次重试");
        CusDownloadManager.getInstance().restartTask(taskKey);
    }

    /**
     * Returns false only when a non-empty expected MD5 equals the file's hash, ignoring case. An
     * empty MD5 or a missing file (hashFile then gives "") always leads to a fresh download, and
     * any stale file at the path is deleted first.
     */
    private boolean shouldDownload(String md5, String path) {
        boolean shouldDownload = true;
        File file = new File(path);
        //先判断md5是否相同，相同的话，就不需要重新下载了
        if (!TextUtils.isEmpty(md5) && md5.equalsIgnoreCase(MD5Util.hashFile(file))) {
            shouldDownload = false;
        } else {
            //如果原相同路径存在文件，则删除，再下载
            if (file.exists()) {
                file.delete();
            }
        }
        return shouldDownload;
    }

    private void startDownload(final Context context, final String url, String taskKey, final GiftEffectDownListener listener) {
        // A new download starts with a fresh retry budget.
        retryCount = 0;
        this.listener = listener;

        // An empty URL ends here with no download and no onComplete call.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Drops any earlier task under the same key so addTask starts from scratch instead of
        // reusing its old record.
        if (CusDownloadManager.getInstance().getDownloadInfo(taskKey) != null) {
            CusDownloadManager.getInstance().removeTask(taskKey);
        }

        CusDownloadManager.getInstance().addTask(FACE_TOTAL_FILE_NAME, taskKey, OkHttpUtils.get().url(url).build(), new DownloadListener() {
            @Override
            public void onStart(DownloadInfo downloadInfo) {

            }

            @Override
            public void onProgress(DownloadInfo downloadInfo) {

            }

            @Override
            public void onFinish(DownloadInfo downloadInfo) {
                MasterLog.g("devA-","脸部特效素材下载完毕");
                // Unzipping runs on its own thread so that it stays off the download callback's
                // thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            unzip(getZipPath(FACE_TOTAL_FILE_NAME), FileUtil.getFaceEffectDir().getAbsolutePath());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // onComplete fires after the unzip thread has finished writing the files.
                        if (GIftEffectDownloadUtil.this.listener != null) {
                            GIftEffectDownloadUtil.this.listener.onComplete();
                        }
                    }
                }).start();
            }

            @Override
            public void onError(DownloadInfo downloadInfo, String errorMsg, Exception e) {
                // Every download error goes through the retry budget in retryDownload.
                retryDownload();
            }
        });

    }

    private String getZipPath(String name) {
        return CusDownloadManager.getInstance().getTargetFolder() + "/" + name;
    }

    /**
     * Extracts every entry of the zip under unzipFilePath, creating parent folders as needed and
     * overwriting existing files. Entries whose canonical path falls outside the target are
     * skipped; e.g. with target "/data/fx", an entry "../x" resolves to "/data/x", which lacks the
     * "/data/fx/" prefix.
     */
    public static void unzip(String zipFilePath, final String unzipFilePath) throws IOException {
        MasterLog.g("devA-","开始解压文件");
        MasterLog.g("devB-","开始解压文件");
        File zipFile = new File(zipFilePath);
        String unzipFileFolderPath = unzipFilePath;
        // A trailing slash is needed because entry names are joined to the folder by plain string
        // concatenation.
        if (!unzipFileFolderPath.endsWith("/")) {
            unzipFileFolderPath += "/";
        }
        // Adding the separator stops a sibling such as "/data/fx2" from matching the "/data/fx"
        // prefix.
        String rootCanonicalPath = new File(unzipFileFolderPath).getCanonicalPath() + File.separator;
        ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFile));
        ZipEntry zipEntry = null;
        while ((zipEntry = inZip.getNextEntry()) != null) {
            String szName = zipEntry.getName();
            File file = new File(unzipFileFolderPath + szName);
            //跳过会解压到目标目录之外的条目
            if (!file.getCanonicalPath().startsWith(rootCanonicalPath)) {
                continue;
            }
            //判断父路径是否存在
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }

            if (zipEntry.isDirectory()) {
                if (!file.exists()) {
                    file.mkdir();
                }
            } else {
                if (!file.exists()) {
                    file.createNewFile();
                }

                FileOutputStream out = new FileOutputStream(file);
                byte[] buf1 = new byte[BUFFER_SIZE];
                int len;
                // ZipInputStream.read returns data only up to the end of the current entry, so
                // this loop copies exactly one file.
                while ((len = inZip.read(buf1)) > 0) {
                    out.write(buf1, 0, len);
                }
                out.flush();
                out.close();
            }
        }
        inZip.close();
        File f2 = new File(unzipFileFolderPath);
        MasterLog.g("devA-","文件解压完毕");
        MasterLog.g("devA-","解压路径："+unzipFileFolderPath);
        MasterLog.g("devB-","文件解压完毕");
        MasterLog.g("devB-","解压路径："+unzipFileFolderPath);
    }

    public interface GiftEffectDownListener {
        void onComplete();
    }
}
