/*
 * Collects timestamped log lines in memory during a recording session and writes them to one file
 * on a pool thread. start sets the tag, replaces the list and turns recording on. addLog and
 * addJsonLog append only while recording. save joins the list on a ThreadPoolUtils thread, turns
 * recording off there, and passes the text to FileUtil.writeLogFile under the tag given to start.
 * getLog returns the same joined text on the calling thread.
 */
package com.orhanobut.logger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//自定义打印log输出管理
public class DebugLog {
    /**
     * Created lazily inside getInstance under the class lock; the constructor is private, so
     * getInstance is the only way to obtain one.
     */
    private static DebugLog instance;
    private LoggerPrinter printer = new LoggerPrinter();  //打印json
    private String tag;
    private List<String> logs;
    /**
     * Shared by every call; the pattern has month, day and time to the second but no year.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(
            "MM-dd HH:mm:ss");
    //是否打开日志记录
    private boolean recording = false;

    public static DebugLog getInstance() {
        synchronized (DebugLog.class) {
            if (instance == null) {
                instance = new DebugLog();
            }
        }
        return instance;
    }

    private DebugLog() {
    }

    /**
     * 开始记录log
     *
     * @param tag 记录log的标签，也用作保存的文件名
     */
    public void start(String tag) {
        this.tag = tag;
        recording = true;
        // A new list on each start drops the lines of any earlier session.
        logs = new ArrayList<>();
    }

    //添加Log调试信息
    public void addLog(String msg) {
        if (isRecording()) {
            // Each entry begins with a newline, so joining entries in save or getLog puts one
            // entry per line; tag "net" and msg "ok" give "\nnet <MM-dd HH:mm:ss>:ok".
            msg = "\n" + tag + " " + dateFormat.format(new Date(System.currentTimeMillis())) + ":" + msg;
            logs.add(msg);
        }
    }


    //添加json返回值
    public void addJsonLog(String msg) {
        if (isRecording()) {
            // The JSON text is passed through the printer before it is stored; the stored string
            // is whatever printer.json returns.
            msg = "\n" + tag + " " + dateFormat.format(new Date(System.currentTimeMillis())) + ":接口返回json:" + printer.json(msg);
            logs.add(msg);
        }
    }


    /**
     * 保存Log到本地，异步保存
     *
     * @param tag 未使用，文件名取自开始记录时的标签
     */
    public synchronized void save(String tag) {
        if (!isRecording()) {
            return;
        }
        // Resolved on the calling thread; getDebugLogDir creates the root folder if it is absent,
        // and writeLogFile creates this subfolder.
        final String logDir = FileUtil.getDebugLogDir() + File.separator + "acmetv_debug_log" + File.separator;

        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                StringBuilder logBuilder = new StringBuilder();
                for (int i = 0; i < logs.size(); i++) {
                    logBuilder.append(logs.get(i));
                }
                // Recording is switched off inside the task after the list has been read, so later
                // addLog calls are ignored until start is called again.
                recording = false;
                //必须tag保持为同一个，同步
                FileUtil.writeLogFile(logDir, DebugLog.this.tag, logBuilder.toString());
            }
        });
    }


    public String getLog() {
        // Returns the empty string before the first start; after save the list is kept, so the
        // recorded lines are still returned.
        String log = "";
        if (logs != null) {
            StringBuilder logBuilder = new StringBuilder();
            for (String logStr : logs) {
                logBuilder.append(logStr);
            }
            log = logBuilder.toString();
        }
        return log;
    }

    private boolean isRecording() {
        // Both checks are needed: before start the list is null, and after save the list remains
        // but recording is false.
        return logs != null && recording;
    }


}
