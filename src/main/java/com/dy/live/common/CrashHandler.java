/*
 * Installs itself as the process-wide uncaught-exception handler and keeps the previous handler.
 * On a crash it shows a toast from a separate looper thread and gathers the app version and build
 * info. It then builds a report from that info and the stack traces, uploads it, and, when
 * external storage is available, saves it as a file. Finally it waits three seconds and kills the
 * process. init must be called with a Context before a crash, because collecting device info reads
 * the package manager through that Context.
 */
package com.dy.live.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.orhanobut.logger.MasterLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import tv.douyu.control.manager.LogUploadManager;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.FileUtil;
import tv.douyu.misc.util.ToastUtils;

/**
 * 程序出现异常时收集信息到文件
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static final String TAG = "ZC_CrashHandler";
    // CrashHandler实例
    private static CrashHandler INSTANCE = new CrashHandler();
    // 程序Context对象
    private Context context;
    // 系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler defaultHandler;
    // 用来存储设备信息
    private Map<String, String> deviceInfo = new HashMap<String, String>();
    // 用于格式化日期,作为日志文件名的一部分
    @SuppressLint("SimpleDateFormat")
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    /**
     * 保证只有一个CrashHandler实例
     */
    private CrashHandler() {
    }

    /**
     * 获取CrashHandler实例 ,单例模式
     */
    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        // The previous default handler is saved before this one is installed, so it can still
        // receive crashes that handleException does not handle.
        this.context = context;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 当UncaughtException发生时会转入该函数来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Falls back to the saved handler only when handleException returns false; every other
        // path ends the process here.
        if (!handleException(ex) && defaultHandler != null) {
            // 如果没有处理则让系统默认的异常处理器来处理
            defaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                // The 3 s pause leaves time for the toast thread to show its message before the
                // process is killed.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                MasterLog.f("error : ", e.getMessage());
            }
            // 退出程序
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    /**
     * 自定义错误处理,收集错误信息
     */
    private boolean handleException(Throwable ex) {
        MasterLog.f("[handleException]", ex.getMessage());
        if (ex == null) {
            return false;
        }
        // A toast needs a thread with a Looper, so this thread prepares one and loops. The loop is
        // never quit, so it runs until the process is killed.
        new Thread() {
            @Override
            public void run() {
                try {
                    Looper.prepare();
                    ToastUtils.showToast("很抱歉,程序出现异常,即将退出.");
                    Looper.loop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
        // 收集设备参数信息
        collectDeviceInfo(context);
        // 保存日志文件
        saveCrashInfo(ex);
        // Returns true once collecting and saving are done; a failed file write does not change
        // this, because saveCrashInfo catches it.
        return true;
    }

    /**
     * Fills the shared deviceInfo map, and repeated calls overwrite the same three keys.
     * versionName becomes the text "null" when it is missing, and Build_info is added even if the
     * package lookup fails.
     */
    public void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            MasterLog.f("an error occurred when collect package info", e.getMessage());
        }
        deviceInfo.put("Build_info",DeviceUtils.getBuildInfo());
    }

    /**
     * 保存错误信息到文件中
     */
    private String saveCrashInfo(Throwable ex) {

        StringBuilder sb = new StringBuilder();
        // HashMap order is not fixed, so the key=value lines can come out in any order.
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key).append("=").append(value).append("\n");
        }

        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        // Walks the cause chain and prints each cause's trace into the same writer after the
        // top-level trace.
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        sb.append(result);

        // 上传 错误日志
        LogUploadManager.getInstance().reportCrashLog(sb.toString());

        // The report is uploaded before any file is written, so the upload happens even when
        // storage is missing or the write fails.
        try {
            long timestamp = System.currentTimeMillis();
            String time = dateFormat.format(new Date());
            // The name joins the formatted local time with the millisecond timestamp, as
            // crash-<time>-<millis>.Logger, so two crashes within the same second still get
            // different names.
            String fileName = "crash-" + time + "-" + timestamp + ".Logger";
            // 保存文件
            File tempFile = FileUtil.getCrashDir();
            // Without external storage nothing is written, but the file name is still returned.
            if (FileUtil.isExternalStorageAvailable()) {
                File file = new File(tempFile.getAbsolutePath(), fileName);
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(sb.toString().getBytes());
                fos.close();
            }
            MasterLog.f("[Exception]" + sb.toString());
            return fileName;
        } catch (Exception e) {
            MasterLog.f("an error occured while writing file...", e.getMessage());
        }
        // Reached only when building the name or writing the file threw.
        return null;
    }
}
