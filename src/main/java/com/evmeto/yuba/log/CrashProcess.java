/*
 * Saves crash text into a temp folder on external storage as timestamped .jdmp files, and later
 * bundles those files into one zip under an upload folder. save creates the temp folder if needed
 * and names each file by the second it was written. processDump tags each pending file with the
 * device ID before zipping, so it only finds crashes that save has already written.
 */
package com.evmeto.yuba.log;

import android.content.Context;
import android.os.Environment;

import com.evmeto.yuba.util.FileUtil;
import com.evmeto.yuba.util.SystemUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class CrashProcess {

    /**
     * 保存异常信息
     *
     * @param content 异常内容
     */
    public static void save(String content) {
        String path = Environment.getExternalStorageDirectory() + "/douyu/yuba/crash/temp/";
        File file = new File(path);

        if (!file.exists()) {
            file.mkdirs();
        }
        // The yyMMddHHmmss pattern gives a 12-digit name, so two saves in the same second get the
        // same path.
        path += (new SimpleDateFormat("yyMMddHHmmss")).format(new Date()) + ".jdmp";
        FileUtil.write(path, content, false);
    }

    /**
     * 对本地异常文件打包
     *
     * @param context Context
     */
    public static void processDump(Context context) {
        String path = Environment.getExternalStorageDirectory() + "/douyu/yuba/crash/temp/";
        File file = new File(path);
        File[] files;
        List list = new ArrayList<>();

        if (file.exists() && file.isDirectory()) {
            files = file.listFiles();

            if (files == null || files.length == 0) {
        /* 没有错误文件，直接返回 */
                return;
            } else {
                for (File f : files) {
                    String oldName = f.getName();
                    // Names that already contain "has_" were tagged earlier and are listed as they
                    // are, so the device ID is not added twice; otherwise "x.jdmp" becomes
                    // "has_<deviceId>_x.jdmp".
                    if (oldName.indexOf("has_") == -1) {
                        String newName = f.getParent() + "/has_" + SystemUtil.getDeviceId(context) + "_" + f.getName();
                        f.renameTo(new File(newName));
                        list.add(newName);
                    } else {
                        list.add(f.getAbsolutePath());
                    }
                }
            }
        }

        // A missing or empty temp folder leaves the list empty, and then no zip is made.
        if (list.size() != 0) {
            String zipPath = Environment.getExternalStorageDirectory() + "/douyu/yuba/crash/upload/";
            File zipFile = new File(zipPath);

            if (!zipFile.exists()) {
                zipFile.mkdirs();
            }

            SimpleDateFormat simple = new SimpleDateFormat("yyMMddHHmmss");
            String name = simple.format(new Date());

            FileUtil.createZip(zipPath + SystemUtil.getDeviceId(context) + "_" + name, list, true);
        }
    }
}
