/*
 * Deletes or measures app storage. Each clean method resolves one directory, either from Context
 * or as a /data/data path built from the package name, and passes it to deleteFile, which removes
 * contents depth first. cleanAll runs the cleaners in a fixed order, then deletes any extra paths,
 * and discards every result. getFolderSize and getTotalSizeText add up file lengths recursively,
 * and formatFileSize turns the byte count into a labelled string.
 */
package com.evmeto.content.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.math.BigDecimal;

/**
 * 本应用数据清除管理器
 */
public class DataCleanManager {


    /**
     * 清除本应用内部缓存(/data/data/com.xxx.xxx/cache)
     */
    public static boolean cleanInternalCache(Context context) {
       return deleteFile(context.getCacheDir());
    }

    /**
     * 清除本应用所有数据库(/data/data/com.xxx.xxx/databases)
     */
    public static boolean cleanDatabases(Context context) {
        return deleteFile(new File("/data/data/" + context.getPackageName() + "/databases"));
    }

    /**
     * 清除本应用SharedPreference(/data/data/com.xxx.xxx/shared_prefs)
     */
    public static boolean cleanSharedPrefs(Context context) {
        return deleteFile(new File("/data/data/" + context.getPackageName() + "/shared_prefs"));
    }

    /**
     * 按名字清除本应用数据库
     */
    public static boolean cleanDatabase(Context context,String dbName) {
        return context.deleteDatabase(dbName);
    }

    /**
     * 清除/data/data/com.xxx.xxx/files下的数据
     */
    public static boolean cleanFilesDir(Context context) {
       return deleteFile(context.getFilesDir());
    }


    /**
     * 清除外部app存储中缓存 (/mnt/sdcard/android/data/com.xxx.xxx/cache)
     */
    public static boolean cleanExternalCache(Context context) {
        // The external cache is touched only when storage reports MEDIA_MOUNTED; otherwise false
        // is returned without trying.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return deleteFile(context.getExternalCacheDir());
        }else{
            return false;
        }
    }

    /**
     * 清除自定义路径,删除整个文件夹下所有文件
     */
    public static boolean deletePath(String filePath){
        return deleteFile(new File(filePath));
    }

    /**
     * 清除本应用所有的数据
     */
    public static void cleanAll(Context context, String... filepath) {
        cleanInternalCache(context);
        cleanExternalCache(context);
        cleanDatabases(context);
        cleanSharedPrefs(context);
        cleanFilesDir(context);
        // The array is null when the varargs parameter is passed an explicit null, hence the
        // check.
        if(filepath != null){
            for (String filePath : filepath) {
                deletePath(filePath);
            }
        }
    }

    /**
     * 删除文件，如果是文件夹则递归删除其中所有内容后再删除文件夹本身
     */
    public static boolean deleteFile(File file) {
        // A null or missing file counts as failure, so cleaning a location that is already gone
        // returns false.
        if(file == null || !file.exists()){
           return false;
        }
        // Children go first because File.delete removes a directory only once it is empty. The
        // first child that fails stops the walk and returns false, leaving the remaining entries
        // and the directory in place.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File f : files) {
                if(!deleteFile(f)){
                    return false;
                }
            }
        }
        boolean isDelete = file.delete();
        return isDelete;
    }

    /**
     * 调用该方法删除指定路径文件
     */
    private static boolean deleteRecursively(File filePath) {
        // Follows the same depth-first rule as deleteFile, but walks child names from list() and
        // skips the existence check, so a missing path makes delete return false.
        if (filePath != null && filePath.isDirectory()) {
            String[] children = filePath.list();
            for (int i = 0; i < children.length; i++) {
                if(!deleteRecursively(new File(filePath, children[i]))){
                   return false;
                }
            }
        }
        return filePath.delete();
    }

    /**
     * Exceptions during the walk are printed and swallowed, so the size added up so far is
     * returned.
     */
    public static long getFolderSize(File file) throws Exception {
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);

                } else {
                    size = size + fileList[i].length();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return size;
    }

    /**
     * Children are always visited with true, so every plain file underneath is deleted. The
     * starting path itself is removed only when deleteDirInView is set and, if it is a directory,
     * it is empty by then. So deleteFilesInPath(dir, false) empties dir but keeps it.
     */
    public static void deleteFilesInPath(String path, boolean deleteDirInView) {
        if (TextUtils.isEmpty(path))
            return;
        try {
            File file = new File(path);
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFilesInPath(files[i].getAbsolutePath(), true);
                }
            }
            if (deleteDirInView) {
                if (!file.isDirectory()) {
                    file.delete();
                } else if (file.listFiles().length == 0) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 格式化单位
     */
    public static String formatFileSize(double size){    //把接收到的文件大小转换成人能看懂的值
        // Each step divides by 1024, and the first quotient below 1 selects the previous unit.
        // setScale(2, 4) rounds half up to two decimals. For 1536, sizeM is 1.5 and sizeK is about
        // 0.0015, so the result is "1.50K".
        double sizeM = size/1024;
        if(sizeM<1){    //小于1k 就把单位换成b
            // Below 1024 the raw double is printed, so 500 becomes "500.0B".
            return size+"B";
        }
        double sizeK = sizeM/1024;
        if(sizeK < 1){  //大于1k小于1m 就把单位换成k
           return new BigDecimal(Double.toString(sizeM)).setScale(2, 4).toPlainString()+"K";
        }
        double sizeG =sizeK/1024;
        if(sizeG<1){ //大于1m小于1g 就把单位换成mb
          return new BigDecimal(Double.toString(sizeK)).setScale(2, 4).toPlainString()+"MB";
        }
        double sizeT = sizeG/1024;
        if(sizeT<1){
              return new BigDecimal(Double.toString(sizeG)).setScale(2, 4).toPlainString()+"GB";
        }
            return new BigDecimal(sizeT).setScale(2, 4).toPlainString()+"TB";
    }

    public static String getTotalSizeText(File...path) throws Exception {
        long totalSize = 0;
        for (File ff : path) {
            totalSize+=getFolderSize(ff);
        }
        return formatFileSize(totalSize);
    }
}
