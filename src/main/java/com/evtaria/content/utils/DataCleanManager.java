/*
 * Deletes and measures the app's on-disk data. Each clear method targets one storage area
 * (internal cache, databases, shared preferences, files or external cache) and funnels into the
 * recursive deleteFile. clearAppData runs them all, plus any extra paths. calculateSize and
 * formatSize turn directory trees into a human-readable total, and getFormattedFilesSize combines
 * the two.
 */
package com.evtaria.content.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.math.BigDecimal;

public class DataCleanManager {

    /**
     * * 清除本应用内部缓存(/data/data/com.xxx.xxx/cache) * *
     *
     * @param context
     */
    public static boolean clearCache(Context context) {
        return deleteFile(context.getCacheDir());
    }

    /**
     * * 清除本应用所有的数据库(/data/data/com.xxx.xxx/databases) * *
     *
     * @param context
     */
    public static boolean clearDatabases(Context context) {
       // The databases path is built from a fixed /data/data prefix plus the package name, not
       // obtained from the Context.
       return deleteFile(new File("/data/data/"
                + context.getPackageName() + "/databases"));
    }

    /**
     * * 清除本应用 SharedPreference(/data/data/com.xxx.xxx/shared_prefs) * *
     *
     * @param context
     */
    public static boolean clearSharedPrefs(Context context) {
        return deleteFile(new File("/data/data/" + context.getPackageName() + "/shared_prefs"));
    }

    /**
     * 根据名字删除指定的数据库 * *
     */
    public static boolean deleteDatabase(Context context,String dbName) {
        return context.deleteDatabase(dbName);
    }

    /**
     * 清除/data/data/com.xxx.xxx/files下的内容
     */
    public static boolean clearFilesDir(Context context) {
        return deleteFile(context.getFilesDir());
    }

    /**
     * * 清除外部cache下的内容(/mnt/sdcard/android/data/com.xxx.xxx/cache) * *
     *
     * @param context
     */
    public static boolean clearExternalCache(Context context) {
        // When external storage is not mounted, nothing is deleted and false is returned.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return deleteFile(context.getExternalCacheDir());
        }
        return false;
    }

    /**
     * 删除自定义目录
     */
    public static boolean deleteByPath(String path) {
        return deleteFile(new File(path));
    }

    /**
     * 清除本应用所有的数据 * *
     */
    public static void clearAppData(Context context, String... filePaths) {
        // Individual results are ignored, so a failure in one area does not stop the later ones.
        // Extra paths run last, and a null varargs array is skipped.
        clearCache(context);
        clearExternalCache(context);
        clearDatabases(context);
        clearSharedPrefs(context);
        clearFilesDir(context);
        if (filePaths != null) {
            for (String filePath : filePaths) {
                deleteByPath(filePath);
            }
        }
    }

    /**
     * 递归删除文件或目录（包括其自身）
     *
     * @param file
     */
    public static boolean deleteFile(File file) {
        // Returns false for null or missing files. Directories are emptied first because
        // File.delete fails on a non-empty directory. The first child that fails to delete stops
        // the walk and returns false, leaving later siblings and the directory itself in place.
        boolean flag = false;
        if (file != null && file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (File file1 : files) {
                    if (!deleteFile(file1)) {
                        return flag;
                    }
                }
            }
            return file.delete();
        } else
            return flag;
    }

    private static boolean deleteRecursively(File f) {
        boolean flag = false;
        // 递归删除目录中的子目录下
        if (f != null && f.isDirectory()) {
            String[] children = f.list();
            for (int i = 0; i < children.length; i++) {
                if (!deleteRecursively(new File(f, children[i]))) {
                    return flag;
                }
            }
        }
        return f.delete();
    }

    /**
     * Sums the lengths of every plain file under f, recursing into subdirectories. Any exception
     * is printed and the total so far is returned. For a plain file passed as f, listFiles returns
     * null and the resulting exception is caught, so 0 comes back.
     */
    public static long calculateSize(File f) throws Exception {
        long size = 0;
        try {
            File flist[] = f.listFiles();
            for (int i = 0; i < flist.length; i++) {
                if (flist[i].isDirectory()) {
                    size = size + calculateSize(flist[i]);
                } else {
                    size = size + flist[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Deletes everything beneath path, always removing children with self true, while self decides
     * whether the root goes too. A directory root is deleted only if it is empty afterwards.
     * Exceptions are printed rather than thrown, and a null or empty path does nothing.
     */
    public static void deleteContents(String path, boolean self) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        try {
            final File root = new File(path);
            if (root.isDirectory()) {
                final File[] files = root.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteContents(files[i].getAbsolutePath(), true);
                }
            }
            if (self) {
                if (!root.isDirectory()) {
                    root.delete();

                } else {
                    if (root.listFiles().length == 0) {
                        root.delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Divides by 1024 per step and picks the first unit whose value is below 1, rounding half up
     * to two places. For example, 512 gives "512.0B" by plain double concatenation, 1536 gives
     * "1.50K" and 1572864 gives "1.50MB". Going through Double.toString hands BigDecimal the short
     * decimal form of the double.
     */
    public static String formatSize(double size) {
        String suffix = null;
        double fileSizeKB = size / 1024;
        if (fileSizeKB < 1) {
            suffix = size + "B";
        } else {
            double fileSizeMB = fileSizeKB / 1024;
            if (fileSizeMB < 1) {
                BigDecimal bigDecimal = new BigDecimal(Double.toString(fileSizeKB));
                bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
                suffix = bigDecimal.toPlainString() + "K";
            } else {
                double fileSizeGB = fileSizeMB / 1024;
                if (fileSizeGB < 1) {
                    BigDecimal bigDecimal = new BigDecimal(Double.toString(fileSizeMB));
                    bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
                    suffix = bigDecimal.toPlainString() + "MB";
                } else {
                    double fileSizeTB = fileSizeGB / 1024;
                    if (fileSizeTB < 1) {
                        BigDecimal bigDecimal = new BigDecimal(Double.toString(fileSizeGB));
                        bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
                        suffix = bigDecimal.toPlainString() + "GB";
                    } else {
                        BigDecimal bigDecimal = new BigDecimal(fileSizeTB);
                        bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
                        suffix = bigDecimal.toPlainString() + "TB";
                    }
                }
            }
        }
        return suffix;
    }

    /**
     * 获取指定文件夹内所有文件大小的和
     *
     * @param files
     * @throws Exception
     */
    public static String getFormattedFilesSize(File... files) throws Exception {
        // Sizes are summed as a long, which is widened to double for formatSize.
        long size = 0;
        for (File file : files) {
            size += calculateSize(file);
        }
        return formatSize(size);
    }
}
