/*
 * Static file helpers that create storage folders, save a bitmap, create internal files, delete
 * trees, measure folder size, write log and text files, read bytes or asset text, and map a Uri to
 * a filesystem path. The log folders are built on DeviceUtils.getStoragePath and made with their
 * parents on first use. There are two deletion families. clearDirectory and deleteDirectory ignore
 * the result of each delete. deletePath, deleteFile and deleteDirectoryRecursively stop at the
 * first failure and return false. The two writers return false when external storage is not
 * mounted.
 */
package com.orhanobut.logger;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.UUID;

import org.apache.http.util.EncodingUtils;

public class FileUtil {

    /**
     * 获取调试日志根目录
     *
     * @return
     */
    public static String getDebugLogDir() {
        // Storage root plus a fixed folder name, made with its parents if absent; the path is
        // returned whether or not mkdirs succeeds.
        String packageName = "com.acmetv.debug_logs";
        String dir = null;
        dir = DeviceUtils.getStoragePath() + File.separator + packageName;

        File dirFile = new File(dir);
        if (!dirFile.exists())
            dirFile.mkdirs();
        return dir;
    }

    /**
     * Same as getDebugLogDir except that the folder is named after the context's package name.
     */
    public static String getPackageLogDir(Context context) {
        String packageName = context.getPackageName();
        String dir = null;
        dir = DeviceUtils.getStoragePath() + File.separator + packageName;
        File dirFile = new File(dir);
        if (!dirFile.exists())
            dirFile.mkdirs();
        return dir;
    }


    public static boolean isSdCardMounted() {
        return android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
    }

    public static File getImageDir(Context context) {
        String dir = File.separator + "acmetv_img";
        File dirFile;
        if (isSdCardMounted()) {
            dirFile = new File(Environment.getExternalStorageDirectory(), dir);
        } else {
            // When storage is not mounted the image folder goes under the app's cache directory
            // instead.
            dirFile = new File(context.getCacheDir(), dir);
        }
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        return dirFile;
    }


    /**
     * The bitmap is always written as PNG at quality 100. Returns null if the file cannot be
     * opened.
     */
    public static File saveBitmap(Context context, Bitmap b, String pictureName) {

        /* 输出图像到指定文件*/

        FileOutputStream fout = null;

        // PNG is lossless, so Bitmap.compress ignores the quality value for it.
        Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
        int quality = 100;
        File file = null;
        try {
            file = new File(getImageDir(context), pictureName);
            fout = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        b.compress(format, quality, fout);
        return file;
    }


    /**
     * 创建内部文件
     *
     * @param context
     * @param fileName
     * @return
     */
    public static File createInternalFile(Context context, String fileName) {
        // Yields the file when it already existed or createNewFile returned true; yields null when
        // creation returned false or threw.
        File file = new File(context.getFilesDir(), fileName);
        boolean createSuc = false;
        if (!file.exists()) {
            try {
                createSuc = file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            createSuc = true;
        }
        if (!createSuc) {
            file = null;
        }
        return file;
    }


    /***
     * 删除制定的文件夹或文件,当文件夹不为空时也能删除
     *
     * @param filePathAndName String 文件夹路径及名称
     */
    public static void deleteDirectory(String filePathAndName) {
        // The tree is emptied first, because File.delete removes a directory only when it is
        // empty; any exception is printed and swallowed.
        try {
            clearDirectory(filePathAndName);
            String filePath = filePathAndName;
            filePath = filePath.toString();
            java.io.File myFilePath = new java.io.File(filePath);
            myFilePath.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除目录下的文件及其子目录
     *
     * @param filePath
     * @return 删除过子目录时返回 true
     */
    public static boolean clearDirectory(String filePath) {
        // flag only records whether a subdirectory was found, not whether any delete succeeded.
        boolean flag = false;
        File dirFile = new File(filePath);
        //如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            // A missing path or a plain file has nothing to clear, so the result is false.
            return false;
        }
        // list returns bare names, so each one is joined to filePath, with a separator added only
        // when filePath lacks a trailing one.
        String[] files = dirFile.list();
        //删除文件夹下的所有文件(包括子目录)
        for (int i = 0; i < files.length; i++) {
            File file;
            if (filePath.endsWith(File.separator)) {
                file = new File(filePath + files[i]);
            } else {
                file = new File(filePath + File.separator + files[i]);
            }
            //删除子文件
            if (file.isFile()) {
                file.delete();
            }
            //删除子目录
            if (file.isDirectory()) {
                // deleteDirectory clears the subdirectory again before removing it, so the
                // recursion is depth first and each folder is empty when it is deleted.
                clearDirectory(filePath + File.separator + files[i]);
                deleteDirectory(filePath + File.separator + files[i]);
                flag = true;
            }
        }

        return flag;
    }

    /**
     * 取得文件夹大小
     *
     * @param f
     * @return
     */
    public static long getFolderSize(File f) {
        // Adds the length of each file plus the length reported for each subdirectory entry, then
        // recurses into that subdirectory; null or a non-directory gives 0.
        long size = 0;
        if (f != null && f.isDirectory()) {
            File flist[] = f.listFiles();
            for (File file : flist) {
                if (file.isFile()) {
                    size += file.length();
                } else if (file.isDirectory()) {
                    size = size + file.length();
                    size = size + getFolderSize(file);
                }
            }
        }
        return size;
    }


    /**
     * 转换文件大小
     *
     * @param size
     * @return
     */
    public static String formatSize(long size) {

        DecimalFormat df = new DecimalFormat("0.00");
        String fileSizeString = "";
        // Divides by 1,048,576, so 1,572,864 bytes gives 1.5 and "1.50MB"; anything up to 5,242
        // bytes rounds to "0.00MB".
        double result = (size + 0d) / (1024 * 1024);
        fileSizeString = df.format(result) + "MB";
        return fileSizeString;
    }


    /**
     * 根据路径删除指定的目录或文件，无论存在与否
     *
     * @param sPath 要删除的目录或文件
     * @return 删除成功返回 true，否则返回 false。
     */
    public static boolean deletePath(String sPath) {
        // A missing path returns false; otherwise the call goes to deleteFile for a regular file
        // and to deleteDirectoryRecursively for anything else.
        boolean flag = false;
        File file = new File(sPath);
        // 判断目录或文件是否存在
        if (!file.exists()) {  // 不存在返回 false
            return flag;
        } else {
            // 判断是否为文件
            if (file.isFile()) {  // 为文件时调用删除文件方法
                return deleteFile(sPath);
            } else {  // 为目录时调用删除目录方法
                return deleteDirectoryRecursively(sPath);
            }
        }
    }


    /**
     * 删除单个文件
     *
     * @param sPath 被删除文件的文件名
     * @return 单个文件删除成功返回true，否则返回false
     */
    public static boolean deleteFile(String sPath) {
        boolean flag = false;
        File file = new File(sPath);
        // 路径为文件且不为空则进行删除
        if (file.isFile() && file.exists()) {
            // flag becomes true whenever a regular file was present; the boolean result of delete
            // is not consulted.
            file.delete();
            flag = true;
        }
        return flag;
    }

    /**
     * 递归删除目录下的所有文件及子目录下所有文件
     *
     * @param sPath 要删除的目录的文件路径
     * @return 目录删除成功返回true，否则返回false
     */
    public static boolean deleteDirectoryRecursively(String sPath) {
        // 如果sPath不以文件分隔符结尾，自动添加文件分隔符
        if (!sPath.endsWith(File.separator)) {
            sPath = sPath + File.separator;
        }
        File dirFile = new File(sPath);
        // 如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        // Starts true, so an empty directory goes straight to deleting itself.
        boolean flag = true;
        // 删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        // Stops at the first child that cannot be removed and returns false, leaving the remaining
        // children and this directory in place.
        for (int i = 0; i < files.length; i++) {
            // 删除子文件
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag) break;
            } // 删除子目录
            else {
                flag = deleteDirectoryRecursively(files[i].getAbsolutePath());
                if (!flag) break;
            }
        }
        if (!flag) return false;
        // 删除当前目录
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Replaces any existing file named tag + "_log.log" in logDir. Returns true only after write,
     * flush and close all complete; any exception closes the writer and gives false.
     */
    public static boolean writeLogFile(String logDir, String tag, String jsonLog) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            BufferedWriter bw = null;
            try {
                File dirFile = new File(logDir);
                if (!dirFile.exists())
                    dirFile.mkdirs();

                File logFile = new File(dirFile, tag + "_log.log");
                bw = new BufferedWriter(new FileWriter(logFile, false));
                bw.write(jsonLog);
                bw.flush();
                bw.close();
                return true;
            } catch (Exception e) {
                if (bw != null) {
                    try {
                        bw.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }

        }
        return false;
    }

    /**
     * Writes content with getBytes, which uses the platform default charset, and replaces any
     * existing file; returns false when storage is unmounted or any step throws.
     */
    public static boolean writeTextFile(String logDir, String tag, String content) {
        boolean result = false;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            FileOutputStream fos = null;
            try {
                File dirFile = new File(logDir);
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }
                // Unlike writeLogFile, tag is the whole file name and is appended directly, so
                // logDir must end with a separator; MasterLog.saveLogToFile passes one that does.
                String filePath = logDir + tag;

                fos = new FileOutputStream(filePath);
                fos.write(content.getBytes());
                fos.flush();
                fos.close();
                // Nulling the stream after close stops the finally block from flushing and closing
                // it a second time.
                fos = null;

                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.flush();
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }


    /**
     * A random UUID in the name keeps each call writing a new file; the passed-in stream is
     * replaced, and the new one is returned already closed.
     */
    private static FileOutputStream writeRandomLog(String logDir, String content, FileOutputStream fos, File dirFile) throws IOException {
        dirFile.mkdirs();
        String filePath = logDir + "acmetv_" + UUID.randomUUID().toString() + ".log";
        fos = new FileOutputStream(filePath);
        fos.write(content.getBytes());
        fos.flush();
        fos.close();
        return fos;
    }


    public static byte[] readFileBytes(File file) throws IOException {
        try {
            FileInputStream inputStream = new FileInputStream(file);
            // The buffer is sized from available(), which for a file stream is the count of
            // remaining bytes, and filled by one read; any exception returns null instead of
            // propagating.
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            return buffer;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    public static String readAssetText(Context context, String filePath) {
        String resultString = "";
        try {
            InputStream inputStream = context.getResources().getAssets().open(filePath);
            int length = inputStream.available();
            byte[] buffer = new byte[length];
            inputStream.read(buffer);
            // Decodes the asset bytes as UTF-8; any failure leaves the empty string as the result.
            resultString = EncodingUtils.getString(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultString;
    }


    /**
     * 筛选出指定路径的文件名
     *
     * @param context
     * @param uri
     * @return 返回的文件路径
     */
    public static String getPathFromUri(Context context, Uri uri) {
        // The do-while(false) lets the null check break out to the single return with filePath
        // still null.
        String filePath = null;
        do {
            if (uri == null) {
                break;
            }
            String scheme = uri.getScheme();
            filePath = null;
            // With no scheme, or with the file scheme, the Uri's path is the filesystem path
            // itself.
            if (scheme == null) {
                filePath = uri.getPath();
            } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                filePath = uri.getPath();
            } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                // For content Uris the resolver is asked for the media DATA column; the result
                // stays null when the cursor is null or empty, or when that column is absent.
                Cursor cursor = context.getContentResolver().query(
                        uri,
                        new String[]{
                                MediaStore.Images.ImageColumns.DATA
                        },
                        null,
                        null,
                        null
                );

                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int index = cursor.getColumnIndex(
                                MediaStore.Images.ImageColumns.DATA
                        );
                        if (index > -1) {
                            filePath = cursor.getString(index);
                        }
                    }
                    cursor.close();
                }
            }
        } while (false);

        return filePath;
    }
}
