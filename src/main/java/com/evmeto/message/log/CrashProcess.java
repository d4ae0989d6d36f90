/*
 * Keeps crash reports on external storage and bundles them for upload. save writes each report as
 * a timestamped .jdmp file in a temp folder. processDump later tags each file there with a has_
 * prefix and the device id, then zips them into an upload folder. Both methods build the same temp
 * path, so they must change together.
 */
package com.evmeto.message.log;

import android.content.Context;
import android.os.Environment;

import com.evmeto.message.utils.FileUtil;
import com.evmeto.message.utils.SystemUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CrashProcess {
    public static void save(String msg) {
        String tmpDir = Environment.getExternalStorageDirectory() + "/douyu/message/crash/temp/";
        File tmpDirFile = new File(tmpDir);
        if (!tmpDirFile.exists()) {
            tmpDirFile.mkdirs();
        }
        // This gives names like 251231235959.jdmp, so two reports within one second share a name.
        SimpleDateFormat df = new SimpleDateFormat("yyMMddHHmmss");
        FileUtil.write(tmpDir+df.format(new Date()) + ".jdmp", msg, false);
    }

    public static void processDump(Context context) {
        List<String> files = new ArrayList<String>();

        String tmpDir = Environment.getExternalStorageDirectory() + "/douyu/message/crash/temp/";
        File tmpDirFile = new File(tmpDir);
        if (!tmpDirFile.exists() || !tmpDirFile.isDirectory()) {
            return;
        }
        File[] fts = tmpDirFile.listFiles();
        if (fts.length == 0) {
            return;
        }
        for (File ft : fts) {
            // 未处理过的文件加上 has_ 前缀和设备号
            if (-1 == ft.getName().indexOf("has_")) {
                // A file named 251231235959.jdmp becomes has_<deviceId>_251231235959.jdmp, while a
                // file whose name already holds has_ keeps its name.
                String newName = ft.getParent() + "/has_" + SystemUtil.getDeviceId(context) + "_" + ft.getName();
                File newFileName = new File(newName);
                ft.renameTo(newFileName);
                // The new path is recorded even when the rename did not succeed.
                files.add(newName);
            } else {
                files.add(ft.getAbsolutePath());
            }
        }

        if (files.size() == 0) {
            return;
        }
        String uploadDir = Environment.getExternalStorageDirectory() + "/douyu/message/crash/upload/";
        File uploadDirFile = new File(uploadDir);
        if (!uploadDirFile.exists()) {
            uploadDirFile.mkdirs();
        }
        SimpleDateFormat df = new SimpleDateFormat("yyMMddHHmmss");
        // The archive is named by the device id and the current second.
        String name = uploadDir + SystemUtil.getDeviceId(context) + "_" + df.format(new Date());
        FileUtil.createZip(name, files, true);

    }
}
