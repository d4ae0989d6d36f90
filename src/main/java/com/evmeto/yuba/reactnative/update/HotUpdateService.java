/*
 * Downloads a zipped JS bundle update, unpacks it, checks the unpacked files against the MD5 list
 * in validate.txt, merges them over the installed bundle directory and installs the result by
 * renaming directories. hotUpdate stores the callback and mode on the shared singleton. The
 * download task's onSuccess then runs unzip, validate, mergeBundleFiles and installBundle in that
 * order, stopping at the first step that fails. Progress uses one scale: the download fills 0 to
 * 50, and the later steps report 65, 80, 90 and 100. Failures go through handleFailed, which
 * passes a non-success status to the callback and logs a stat event.
 */
package com.evmeto.yuba.reactnative.update;

import android.content.Context;
import android.text.TextUtils;

import com.evmeto.yuba.log.DYLog;
import com.evmeto.yuba.network.download.FileDownloadTask;
import com.evmeto.yuba.service.StatService;
import com.evmeto.yuba.util.FileUtil;
import com.evmeto.yuba.util.Util;
import com.evmeto.yuba.util.VersionUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 热更新管理类
 */
public class HotUpdateService {
    private static final String TAG = "HotUpdateService";

    /**
     * Directory holding the installed bundle; installBundle replaces it by renaming js_merge onto
     * it.
     */
    public static String HOT_UPDATE_BUNDLE_PATH = "js_bundle";//旧更新包缓存目录

    public final static String HOT_UPDATE_CONFIGURE_PATH = "react_native";//热更资源文件目录

    public static String HOT_UPDATE_TEMP_PATH = "js_download";//新更新包下载缓存目录

    public static String HOT_UPDATE_UNZIP_PATH = "js_validate";//新更新包解压后的存放目录

    public static String HOT_UPDATE_MERGE_PATH = "js_merge";//合并过的临时缓存目录

    public static String HOT_UPDATE_BACKUP_PATH = "js_expired";//旧更新包的备份目录

    private final static String HOT_UPDATE_VALIDATE_FILE = "validate.txt";//热更新校验文件

    public final static String HOT_UPDATE_CONFIGURE_FILE = "info.json";//服务器配置，热更参考

    /**
     * Status codes passed to onUpdateFinish: 1 success, -1 download, -2 unzip or validation, -3
     * merge or install; handleFailed also receives 0 when hotUpdate gets a null callback.
     */
    private static final int HOT_UPDATE_VALIDATE_FAILED = -2;

    private static final int HOT_UPDATE_INSTALL_FAILED = -3;

    private static final int HOT_UPDATE_SUCCESS = 1;

    public static final int HOT_UPDATE_DOWNLOAD_FAILED = -1;

    private DYLog logger = new DYLog(TAG);

    /**
     * Reused for every stat event; only its "type" key is set, and each failure overwrites it.
     */
    private HashMap<String, String> mStatMap = new HashMap<>();

    /**
     * Holds the lines of validate.txt; localMd5List holds the name:md5 entries computed from the
     * unpacked files. validate clears both lists before refilling them, so they hold only the
     * latest run.
     */
    private List<String> serverMd5List = new ArrayList<>();

    private List<String> localMd5List = new ArrayList<>();

    /**
     * With 0, the update stops after merging and reports success without installing; any other
     * value installs at once.
     */
    private int mUpdateMode = 1;

    /**
     * Application context, replaced on each getInstance call; handleFailed and buildErrorLog read
     * it.
     */
    private static Context sContext;

    private HotUpdateCallback mHotUpdateCallback;

    private static HotUpdateService sInst;

    private HotUpdateService() {

    }

    /**
     * Creates the single instance on first use; the callback and mode that hotUpdate stores live
     * on it, so a later call replaces an earlier one's.
     */
    public static HotUpdateService getInstance(Context context) {
        sContext = context.getApplicationContext();
        if (sInst == null) {
            sInst = new HotUpdateService();
        }
        return sInst;
    }

    public void hotUpdate(String bundleUrl, String version, int mode, HotUpdateCallback hotUpdateCallback) {
        if (hotUpdateCallback == null) {
            // This is reported before the exception is thrown, so it can reach only a callback
            // left by an earlier hotUpdate call.
            handleFailed(0, "hotUpdateCallback is null");
            throw new NullPointerException("hotUpdateCallback is null");
        }
        mHotUpdateCallback = hotUpdateCallback;
        mUpdateMode = mode;
        // version only names the downloaded zip; the rest of the flow runs from the download
        // task's onSuccess.
        download(bundleUrl, version);
    }

    /**
     * 静默更新直接安装包
     */
    public void silentUpdate(HotUpdateCallback hotUpdateCallback) {
        // Installs whatever mergeBundleFiles left in js_merge, for example after a mode 0 update.
        // A failure is reported through the callback stored by hotUpdate, not the one passed here.
        if (installBundle()) {
            if (hotUpdateCallback != null) {
                hotUpdateCallback.onUpdateFinish(HOT_UPDATE_SUCCESS);
            }
        } else {
            handleFailed(HOT_UPDATE_INSTALL_FAILED, "silentUpdate failed");
            // By now installBundle has already renamed the backup back to the bundle path.
            deleteDirectory(new File(HotUpdateService.HOT_UPDATE_BACKUP_PATH));
        }
    }

    private void download(String bundleUrl, String fileName) {
        logger.d("download,url:" + bundleUrl + " fileName:" + fileName);
        // A null or empty version falls back to the name RN.zip inside js_download.
        File bundleFile = new File(HOT_UPDATE_TEMP_PATH + File.separator + (TextUtils.isEmpty(fileName) ? "RN.zip" : fileName));
        new FileDownloadTask(bundleUrl, bundleFile) {

            @Override
            public void onProgress(long current, long total) {
                // Example: current 512 of total 1024 gives 512000/1024 = 500 in long arithmetic,
                // so percent is 50.0 and the callback gets 25.0.
                double percent = Math.round(current * 1000 / total) / 10D;
                if (percent < 0) {
                    return;
                }
                double seq = 2D;
                // Only whole tens are passed on, halved, so the download fills 0 to 50 of the
                // overall scale; the same value is sent again if several chunks land on it.
                if (percent % 10 == 0 && mHotUpdateCallback != null) {
                    mHotUpdateCallback.onProgress(percent / seq, "下载更新包");
                }
            }

            @Override
            public void onSuccess(File file) {
                // unZip deletes the zip only on success; each failure branch below deletes the
                // directories its step created before reporting.
                if (!unZip(file.getAbsolutePath(), HOT_UPDATE_UNZIP_PATH)) {
                    handleFailed(HOT_UPDATE_VALIDATE_FAILED, "unzip failed");
                    deleteDirectory(new File(HOT_UPDATE_UNZIP_PATH));
                } else {
                    mHotUpdateCallback.onProgress(65, "解压更新包");
                    if (!validate()) {
                        handleFailed(HOT_UPDATE_VALIDATE_FAILED, "validate failed");
                        deleteDirectory(new File(HOT_UPDATE_UNZIP_PATH));
                    } else {
                        mHotUpdateCallback.onProgress(80, "文件校验中");
                        // The merge copies the old bundle first, so unzipped files overwrite old
                        // files of the same name.
                        if (!mergeBundleFiles()) {
                            handleFailed(HOT_UPDATE_INSTALL_FAILED, "merge file failed");
                            deleteDirectory(new File(HOT_UPDATE_MERGE_PATH));
                            deleteDirectory(new File(HOT_UPDATE_UNZIP_PATH));
                        } else {
                            // js_merge now holds the whole result, so the unpacked copy is no
                            // longer needed.
                            deleteDirectory(new File(HOT_UPDATE_UNZIP_PATH));
                            mHotUpdateCallback.onProgress(90, "校验完成，安装中");
                            // Mode 0 leaves the merged result in js_merge for silentUpdate to
                            // install later.
                            if (mUpdateMode == 0) {
                                mHotUpdateCallback.onUpdateFinish(HOT_UPDATE_SUCCESS);
                                deleteDirectory(new File(HOT_UPDATE_BACKUP_PATH));
                            } else {
                                //android rename问题，没有则创建文件夹
                                if (!installBundle()) {
                                    // installBundle has already moved the backup back, so the
                                    // previous bundle stays installed.
                                    handleFailed(HOT_UPDATE_INSTALL_FAILED, "rename newBundle file failed");
                                    deleteDirectory(new File(HOT_UPDATE_BACKUP_PATH));
                                } else {
                                    if (mHotUpdateCallback != null) {
                                        mHotUpdateCallback.onProgress(100, "更新完成");
                                        mHotUpdateCallback.onUpdateFinish(HOT_UPDATE_SUCCESS);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }.execute();
    }


    /**
     * Moves the current bundle aside to js_expired, then renames js_merge onto js_bundle. On
     * success the backup is deleted; on failure the backup is renamed back to the bundle path.
     */
    private boolean installBundle() {
        logger.d("installBundle start...");
        //先清理旧包
        deleteOldBundleFile();
        boolean result;
        if (renameNewBundleFile()) {
            logger.d("installBundle success!!");
            deleteDirectory(new File(HOT_UPDATE_BACKUP_PATH));
            result = true;
        } else {
            logger.d("installBundle failed!!");
            new File(HOT_UPDATE_BACKUP_PATH).renameTo(new File(HOT_UPDATE_BUNDLE_PATH));
            result = false;
        }
        return result;
    }

    /**
     * 清理旧的bundle文件
     */
    private void deleteOldBundleFile() {
        File old = new File(HOT_UPDATE_BUNDLE_PATH);
        File expired = new File(HOT_UPDATE_BACKUP_PATH);
        if (!expired.exists()) {
            expired.mkdirs();
        }
        // The backup directory is created before the rename, as the bundle directory is in
        // renameNewBundleFile. The result of this rename is ignored, so installBundle goes on
        // either way.
        old.renameTo(expired);
    }

    /**
     * 递归删除文件夹（包含本身）
     */
    private void deleteDirectory(File file) {
        // A missing file is a no-op. Children are removed first because File.delete removes a
        // directory only when it is empty.
        if (null == file) {
            return;
        }
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (File file1 : files) {
                    deleteDirectory(file1);
                }
            }
            file.delete();
        }
    }

    /**
     * 递归删除文件夹中的子文件，保留文件夹
     */
    private void deleteDirectoryChildren(File folder) {
        // Unlike deleteDirectory, this keeps every directory, nested ones included, and deletes
        // only regular files.
        if (folder == null || !folder.exists()) {
            return;
        }

        File[] files = folder.listFiles();
        for (File file : files) {
            if (file.isDirectory()) {
                deleteDirectoryChildren(file);
            } else {
                file.delete();
            }
        }
    }

    private boolean renameNewBundleFile() {
        File newFile = new File(HOT_UPDATE_MERGE_PATH);
        File oldFile = new File(HOT_UPDATE_BUNDLE_PATH);
        if (!oldFile.exists()) {
            oldFile.mkdirs();
        }
        // This result alone decides installBundle's outcome: true only if js_merge was moved onto
        // js_bundle.
        return newFile.renameTo(oldFile);
    }

    private boolean mergeBundleFiles() {
        boolean result = false;
        logger.d("merge start...");
        // Any exception from either copy returns false; js_merge may then be partly filled, and
        // download's failure branch deletes it.
        try {
            //合并策略，新解压内容替换旧内容
            //先拷贝旧文件夹
            FileUtil.copyFolderByStream(HOT_UPDATE_BUNDLE_PATH, HOT_UPDATE_MERGE_PATH);
            //再拷贝新文件
            File newDir = new File(HOT_UPDATE_UNZIP_PATH);
            File[] files = newDir.listFiles();
            // Each top-level entry of js_validate, whether file or folder, is copied into
            // js_merge.
            for (File file : files) {
                FileUtil.copyFolder(file.getAbsolutePath(), HOT_UPDATE_MERGE_PATH);
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.d("merge finish:failed");
            return result;
        }
        logger.d("merge finish:success");
        return true;
    }

    /**
     * Creates only the last level of the path with mkdir and returns the path unchanged, whether
     * or not creation succeeded.
     */
    private String makeDirectory(String unZipPath) {
        boolean result;
        File dirFile = new File(unZipPath);
        if (!dirFile.exists()) {
            result = dirFile.mkdir();
            logger.d("mk dir:" + result);
        }
        return unZipPath;
    }

    private boolean unZip(String zipPath, String unZipPath) {
        boolean result = false;
        logger.d("unZip start...");
        // A return of 0 from Util.unZipFolder is taken as success, and only then is the zip
        // deleted.
        if (Util.unZipFolder(zipPath, unZipPath) == 0) {
            new File(zipPath).delete();
            result = true;
            logger.d("unzip success.,del zip.");
        } else {
            logger.d("unzip failed..");
        }
        return result;
    }

    /**
     * 1，将本地生成的文件做MD5校验，得list1，2,讲服务器提供的validate.txt文件取出，逐行放到list2中 3,校验list1和list2
     */
    private boolean validate() {
        boolean result = false;
        logger.d("validate start...");
        File validateDir = new File(HOT_UPDATE_UNZIP_PATH);
        if (!validateDir.exists() || !validateDir.isDirectory()) {
            logger.d("validate failed,folder err");
            return result;
        }
        serverMd5List.clear();
        localMd5List.clear();
        // Both lists must be filled first; readServerMD5 fails when validate.txt is absent.
        if (readServerMD5(validateDir) && computeLocalMD5(validateDir)) {
            logger.d("validate finish: local:" + localMd5List.hashCode() + " server:" + serverMd5List.hashCode());
            // Sorting makes the comparison ignore order but not count: the lists are equal only if
            // each name:md5 entry appears the same number of times on both sides.
            Collections.sort(localMd5List);
            Collections.sort(serverMd5List);
            result = localMd5List.equals(serverMd5List);
        } else {
            logger.d("validate failed");
        }
        return result;
    }

    private boolean readServerMD5(File parent) {
        boolean result = false;
        File target = null;
        File[] files = parent.listFiles();
        for (File file : files) {
            // Only the top level of js_validate is searched for validate.txt.
            if (file.getName().equals(HOT_UPDATE_VALIDATE_FILE)) {
                target = file;
                break;
            }
        }
        if (target != null) {
            long length = target.length();
            if (length < 0) {
                return result;
            }
            InputStreamReader inputStreamReader = null;
            try {
                inputStreamReader = new InputStreamReader(new FileInputStream(target));
                BufferedReader br = new BufferedReader(inputStreamReader);
                String line;
                // Lines are kept as they are, so validate.txt must hold one entry per line in the
                // exact name:md5 form that computeLocalMD5 builds.
                while (null != (line = br.readLine())) {
                    serverMd5List.add(line);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return result;
            } finally {
                if (inputStreamReader != null) {
                    try {
                        inputStreamReader.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // An empty validate.txt still succeeds here, leaving an empty server list.
            result = true;
        }
        return result;
    }

    /**
     * Walks the tree recursively. Each entry uses the bare file name, not the path, so a.js in any
     * subfolder yields "a.js:" followed by its MD5. Each file named validate.txt is skipped, at
     * any depth.
     */
    private boolean computeLocalMD5(File parent) {
        if (!parent.isDirectory()) {
            if (parent.getName().equals(HOT_UPDATE_VALIDATE_FILE)) {
                //去掉校验文件
            } else {
                String md5;
                try {
                    md5 = FileUtil.getFileMD5String(parent);
                    String line = parent.getName() + ":" + md5;
                    localMd5List.add(line);
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
        } else {
            List<File> files = Arrays.asList(parent.listFiles());
            for (File file : files) {
                computeLocalMD5(file);
            }
        }
        return true;
    }


    /**
     * 输入流转文件
     */
    private boolean inputStreamToFile(InputStream inputStream, File file) {
        // Creates missing parent directories, copies the stream in 8192-byte chunks and closes
        // both streams, then returns true. If an exception occurs, it returns false.
        boolean result = false;
        if (!file.exists()) {
            File parent = file.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }
        }
        try {
            OutputStream os = new FileOutputStream(file);
            int bytesRead = 0;
            byte[] buffer = new byte[8192];
            while ((bytesRead = inputStream.read(buffer, 0, 8192)) != -1) {
                os.write(buffer, 0, bytesRead);
            }
            os.close();
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            logger.d("download finish,inputStream saved failed!");
            return result;
        }
        logger.d("download finish,inputStream saved success!");
        return true;
    }

    /**
     * The callback gets the status code. The stat event "hot_update_exception" carries the built
     * log text under the "type" key.
     */
    private void handleFailed(int code, String message) {
        if (mHotUpdateCallback != null) {
            mHotUpdateCallback.onUpdateFinish(code);
        }
        mStatMap.put("type", buildErrorLog(message));
        StatService.getInstance().onEvent(sContext.getApplicationContext(), "hot_update_exception", mStatMap);
    }

    /**
     * Builds three lines, each ending in \r\n: version info, then device info from VersionUtil,
     * then "caused by:" with the message.
     */
    private String buildErrorLog(String message) {
        String result = "";
        String appInfo = VersionUtil.getInstance(sContext).getVersionInfo();
        result = result.concat(appInfo + "\r\n");
        String mobileInfo = VersionUtil.getInstance(sContext).getMobileInfo();
        result = result.concat(mobileInfo + "\r\n");
        result = result.concat("caused by:" + message + "\r\n");
        return result;
    }

}
