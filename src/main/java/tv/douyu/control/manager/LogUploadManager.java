/*
 * Records client errors (HTTP/API failures, danmu connection errors, video player errors and crash
 * text) as JSON lines in per-type log files under the logs directory, and uploads them as a zip
 * about once an hour together with the device location. Each write goes through writeLog, which
 * filters the entry, picks a file and hands the append to that type's single-thread executor.
 * scheduleUpload posts MSG_UPLOAD on a main-looper Handler. handleMessage calls locateAndUpload,
 * which re-arms the hourly message, requests a location and then calls uploadLogZip to compress
 * and post the zip on a background thread. The shared `uploading` flag drops new writes and blocks
 * overlapping uploads until the upload callback clears it. compressLogs records in
 * skippedFilePaths the files it left out of the zip, and cleanUploadedLogs keeps those files. HTTP
 * errors are also sent to CrashReport with user data attached.
 */
package tv.douyu.control.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.evmeto.player.widget.DYVideoView;
import com.example.locationlibrary.ILocationInfoListener;
import com.example.locationlibrary.LocationInfoBean;
import com.example.locationlibrary.LocationListener;
import com.example.locationlibrary.LocationOption;
import com.orhanobut.logger.MasterLog;
import com.tencent.bugly.crashreport.CrashReport;

import douyu.domain.ApiException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import live.DYMediaRecorder;

import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.Dot.DotLocationInfoManager;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.FileUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.LogUploadBean;
import tv.douyu.model.bean.LogUploadReqBean;

/**
 * Process-wide singleton; it is also the Handler.Callback for its own main-thread Handler, so
 * scheduled uploads arrive through handleMessage.
 */
public class LogUploadManager implements Handler.Callback {
    public static final String TAG = "logUpload";
    /*日志最小间隔*/
    private static final long uploadIntervalSeconds = 1 * 60 * 60;//1小时上传一次
    /*默认延时上传时间*/
    private static final long defaultDelaySeconds = 10;//10s 默认延时比较少
    /*日志最大的压缩大小*/
    private static final long maxZipSizeBytes = 5 * 1024 * 1024;//5MB

    /**
     * The only message type; removeMessages(MSG_UPLOAD) keeps at most one pending upload trigger.
     */
    private static final int MSG_UPLOAD = 11;
    private static final String PREFS_NAME = "dy_devices";
    /**
     * Holds the server time in seconds of the last successful upload, stored as a string;
     * getRemainingSeconds parses it back.
     */
    private static final String UPLOAD_TIME_KEY = "log_upload_time";
    /**
     * Created on the first getInstance call and kept for the process lifetime.
     */
    private static LogUploadManager instance;

    /*php*/
    private static final String phpLogPath = "p" + File.separator + "p.log";

    /*danmu*/
    private static final String danmuLogPath = "d" + File.separator + "d.log";

    /*video*/
    private static final String videoLogPath = "v" + File.separator + "v.log";

    /*crash*/
    private static final String crashLogPath = "c" + File.separator + "c.log";

    /*执行器*/
    private ExecutorService phpExecutor;
    /**
     * One lazily created single-thread executor per log type, so appends to the same file run one
     * after another and never interleave.
     */
    private ExecutorService danmuExecutor;
    private ExecutorService videoExecutor;
    private ExecutorService crashExecutor;

    /*忽略错误码*/
    private List<String> ignoredErrorCodes = Arrays.asList("80002", "160004", "114");
    /*忽略URL Path*/
    private List<String> ignoredUrlPaths = Arrays.asList("/api/v1/getAvatarAudit");

    /*日志文件*/
    private static final String ZIP_FILE_NAME = "log.zip";
    /**
     * Cached by getZipFile and reused across uploads; the file itself is deleted and recreated on
     * each compress.
     */
    private File zipFile;
    /*已压缩日志的大小*/
    private long zippedBytes = 0;
    /*等待上传前跳过的文件*/
    private List<String> skippedFilePaths = new ArrayList<>();

    private SharedPreferences prefs;
    /**
     * Bound to the main looper with this object as callback, so MSG_UPLOAD is handled on the main
     * thread; showToast posts through it as well.
     */
    private Handler handler;
    /*用于识别是否上传中*/
    private boolean uploading = false;

    private LogUploadManager() {
        prefs = SoraApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        handler = new Handler(Looper.getMainLooper(), this);
    }

    public static LogUploadManager getInstance() {
        if (instance == null) {
            instance = new LogUploadManager();
            FileUtil.getLogsDir();
        }
        return instance;
    }

    /**
     * @apiNote 第一次需要等待10s上传，之后就每隔1小时上传一次
     */
    public void scheduleUpload() {
        // Returns 0 when there is no usable last-upload time or the hour has passed. Example: last
        // upload 1,200 s ago gives 3,600 - 1,200 = 2,400 s, which becomes a 2,400,000 ms delay; a
        // result of 0 becomes the 10,000 ms default.
        long remainTime = getRemainingSeconds();
        MasterLog.f(TAG, "remainTime upload = " + remainTime + "s");
        if (remainTime > 0) {
            remainTime = remainTime * 1000;//s->ms
        } else {//第一次上传，需要等待10s左右
            remainTime = defaultDelaySeconds * 1000;//ms
        }
        //多次触发，则定时清除
        handler.removeMessages(MSG_UPLOAD);

        // The preceding removeMessages means repeated scheduleUpload calls replace the pending
        // trigger instead of stacking uploads; only the latest delay counts.
        handler.sendEmptyMessageDelayed(MSG_UPLOAD, remainTime);
        //根据配置开关启用日志
        DYMediaRecorder.setLogEnabled(AppConfig.getInstance().isErrorLogSwitchOn());
        MasterLog.c(TAG, "isErrorLogSwitch = " + AppConfig.getInstance().isErrorLogSwitchOn());
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false lets the Handler's own handleMessage run too, which a plain Handler
        // leaves empty.
        switch (msg.what) {
            case MSG_UPLOAD:
                //定位上传
                locateAndUpload();
                break;
        }
        return false;
    }

    /**
     * @apiNote 上报HttpException
     */
    public void reportHttpException(Exception ex) {
        if (ex == null) {
            return;
        }

        // Only HttpException and ApiException fill these; any other exception type keeps response
        // null and returns at the next check.
        Response response = null;
        String displayMsg = "";
        int realResponseCode = 0;
        if (ex instanceof HttpException) {
            response = ((HttpException) ex).response();
            realResponseCode = ((HttpException) ex).code();
            displayMsg = ((HttpException) ex).message();
        } else if (ex instanceof ApiException) {
            response = ((ApiException) ex).getResponse();
            realResponseCode = ((ApiException) ex).getCode();
            displayMsg = ((ApiException) ex).getDisplayMessage();
        }
        // Both the local log entry and the crash report need the request URL, so nothing is
        // recorded without it.
        if (response == null || response.raw() == null || response.raw().request() == null || response.raw().request().url() == null) {
            return;
        }
        // Falls back to the raw HTTP status when the exception carried 0. Example: an ApiException
        // with code 0 on a 500 response is logged as "500".
        if (realResponseCode == 0) {
            realResponseCode = response.raw().code();
        }

        //本地写入
        LogUploadBean.PhpLogBuilder phpLogUpload = new LogUploadBean.PhpLogBuilder()
                .setUrl(response.raw().request().url().toString())
                .setErrorCode("" + realResponseCode)
                .setErrorMsg(displayMsg == null ? "" : displayMsg)
                .setErrorDetail("");
        // Goes through writeLog, so the ignore lists and the error-log switch apply to the local
        // copy independently of reportPhpError's own checks.
        LogUploadManager.getInstance().writeLog(phpLogUpload);
        //bugly上报
        String body = "-->";
        // The body is sent after a "-->" marker; an IOException while reading it is swallowed and
        // reporting goes on with the marker alone.
        try {
            // If errorBody() returns null, the body stays as the bare marker.
            if (response.errorBody() != null) {
                body = body + response.errorBody().string();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        reportPhpError(body, response.raw().request().url().toString(), "" + realResponseCode, displayMsg, ex);
    }

    /**
     * Sends one HTTP error to CrashReport unless its code or URL path is on an ignore list.
     * Example: code "114" returns early, and so does a URL whose path is "/api/v1/getAvatarAudit".
     */
    public void reportPhpError(String errorBody, String url, String errorCode, String msg, Exception ex) {
        // 错误信息上报
        if (ignoredErrorCodes.contains(errorCode)) {
            MasterLog.f("dp", "忽略上报---》" + errorCode);
            return;
        }

        // url的path有在忽略列表中，则不需要上传
        String urlPath = "";
        // A malformed URL leaves urlPath as "", which is not on the ignore list, so the error is
        // still reported.
        try {
            URL mURL = new URL(url);
            urlPath = mURL.getPath();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (ignoredUrlPaths.contains(urlPath)) {
            MasterLog.f("dp", "忽略上报---》" + urlPath);
            return;
        }

        MasterLog.f("dp", "出错的body---》" + errorBody);
        MasterLog.f("dp", "出错的url---》" + urlPath);
        MasterLog.f("dp", "出错的code---》" + errorCode);
        MasterLog.f("dp", "message---》" + msg);

        // Falls back to placeholder text when no location is cached yet.
        LocationInfoBean info = DotLocationInfoManager.getInstance().getLocationInfo();
        String city = info != null ? info.getCity() : "没有拿到位置信息";

        // These user-data keys are overwritten on every report and set before
        // postCatchedException, so each report carries the values of its own error.
        CrashReport.putUserData(SoraApplication.getInstance(), "dycity", city);
        CrashReport.putUserData(SoraApplication.getInstance(), "dyerrorbody", errorBody);
        CrashReport.putUserData(SoraApplication.getInstance(), "dyurl", urlPath);
        CrashReport.putUserData(SoraApplication.getInstance(), "dytype", "我是默认数据，请忽略");
        CrashReport.putUserData(SoraApplication.getInstance(), "dycode", errorCode + "");
        CrashReport.putUserData(SoraApplication.getInstance(), "dymessage", msg);

        CrashReport.postCatchedException(new Throwable(ex));
    }

    /**
     * Reports a non-HTTP error under the same user-data keys, with placeholder text for body and
     * URL; no ignore list is applied here.
     */
    public void reportCatchedError(String typeMsg, String errorCode, String msg) {

        MasterLog.f("dp", "出错的type---》" + typeMsg);
        MasterLog.f("dp", "出错的code---》" + errorCode);
        MasterLog.f("dp", "message---》" + msg);

        LocationInfoBean info = DotLocationInfoManager.getInstance().getLocationInfo();
        String city = info != null ? info.getCity() : "没有拿到位置信息";

        CrashReport.putUserData(SoraApplication.getInstance(), "dycity", city);
        CrashReport.putUserData(SoraApplication.getInstance(), "dyerrorbody", "我是默认数据，请忽略");
        CrashReport.putUserData(SoraApplication.getInstance(), "dyurl", "我是默认数据，请忽略");
        CrashReport.putUserData(SoraApplication.getInstance(), "dytype", typeMsg);
        CrashReport.putUserData(SoraApplication.getInstance(), "dycode", errorCode + "");
        CrashReport.putUserData(SoraApplication.getInstance(), "dymessage", msg);

        CrashReport.postCatchedException(new Throwable(new Exception(msg)));
    }

    /**
     * Optional connection fields that are null become "" before logging; errorCode and errorMsg
     * are passed on as given.
     */
    public void reportDanmuError(String errorCode,
                                 String errorMsg,
                                 String dIP,
                                 String dPort,
                                 String dRoomID,
                                 String dClientType,
                                 String dServerType,
                                 String dDanmuType) {
        LogUploadBean.DanmuLogBuilder danmuLogUpload = new LogUploadBean.DanmuLogBuilder()
                .setErrorCode(errorCode)
                .setErrorMsg(errorMsg)
                .setdIp(dIP == null ? "" : dIP)
                .setdPort(dPort == null ? "" : dPort)
                .setRoomId(dRoomID == null ? "" : dRoomID)
                .setdClientType(dClientType == null ? "" : dClientType)
                .setdServerType(dServerType == null ? "" : dServerType)
                .setDanmuType(dDanmuType == null ? "" : dDanmuType);
        LogUploadManager.getInstance().writeLog(danmuLogUpload);
    }

    /**
     * @apiNote 上报Crash日志
     */
    public void reportCrashLog(String content) {
        // URL-encoding turns newlines into %0A, so a multi-line crash trace fits on one line of
        // the newline-separated log. Null content makes encode throw; the exception is caught,
        // content stays null, and the empty check returns.
        try {
            content = URLEncoder.encode(content, "utf-8");
        } catch (Exception e) {

        }

        if (TextUtils.isEmpty(content)) {
            return;
        }

        LogUploadBean.CrashLogBuilder crashLogUpload = new LogUploadBean.CrashLogBuilder()
                .setCrashContent(content);
        LogUploadManager.getInstance().writeLog(crashLogUpload);
    }

    /**
     * @apiNote video error状态码的码流
     */
    /** Alias of reportVideoError. */
    public void uploadPlayerError(int errorCode, String roomId) {
        reportVideoError(errorCode, roomId);
    }

    /**
     * Entries without a room id are dropped; the numeric code is logged along with a readable
     * description from getErrorDescription.
     */
    public void reportVideoError(int errorCode, String roomId) {
        if (TextUtils.isEmpty(roomId)) {
            return;
        }

        LogUploadBean.VideoLogBuilder videoLogUpload = new LogUploadBean.VideoLogBuilder()
                .setErrorCode(errorCode + "")
                .setErrorMsg(getErrorDescription(errorCode))
                .setRoomId(roomId);
        LogUploadManager.getInstance().writeLog(videoLogUpload);
    }

    /**
     * @apiNote 定位上传
     */
    public void locateAndUpload() {
        // Skips the whole cycle while an upload is in flight. With the switch off it returns
        // before re-arming, so periodic uploads stop until scheduleUpload runs again.
        if (uploading) {
            return;
        }
        //日志上传开关开启
        if (!AppConfig.getInstance().isErrorLogSwitchOn()) {
            MasterLog.f(TAG, "error log switch is off");
            return;
        }

        // 1小时后再次触发上传
        handler.removeMessages(MSG_UPLOAD);
        // Re-arms the hourly trigger (3,600,000 ms) before the attempt, so the next try is
        // scheduled even if location or upload fails.
        handler.sendEmptyMessageDelayed(MSG_UPLOAD, 60 * 60 * 1000);

        // A new LocationClient is made per attempt. Both the success and the error callback lead
        // to uploadLogZip, with empty longitude and latitude on error.
        LocationClientOption option = LocationOption.getDefaultOption();
        final LocationClient locationClient = new LocationClient(SoraApplication.getInstance());
        locationClient.setLocOption(option);
        final LocationListener listener = new LocationListener();
        listener.setLocationInfoListener(new ILocationInfoListener() {
            @Override
            public void onRecevieLocationInfo(LocationInfoBean info) {
                uploadLogZip(String.valueOf(info.getLongitude()), String.valueOf(info.getLatitude()));
                locationClient.c(listener);
                locationClient.i();
            }

            @Override
            public void onRecevieError(int errStatusCode, String errDesc) {
                uploadLogZip("", "");
                locationClient.c(listener);
                locationClient.i();
            }
        });
        locationClient.b(listener);
        locationClient.h();
    }

    private void uploadLogZip(final String lon, final String lat) {
        // This second check also covers a location callback that arrives after another upload has
        // started.
        if (uploading) {
            return;
        }

        // Set before the worker thread starts, so concurrent callers return at once and
        // dispatchWrite drops new entries until a callback clears it.
        uploading = true;

        DYMediaRecorder.setLogEnabled(false);

        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1 * 1000L);
                } catch (Exception e) {

                }

                //压缩日志文件
                compressLogs();

                //日志压缩成功，则执行上传
                if (getZipFile().exists() && getZipFile().length() > 0) {
                    // Only a zip that exists and is non-empty is posted; otherwise the else branch
                    // removes the leftover zip and ends the upload state.
                    LogUploadReqBean bean = new LogUploadReqBean();
                    bean.setLat(lat);
                    bean.setLon(lon);
                    APIHelper.getInstance()
                            .uploadLogFile(bean.info(), getZipFile(), new DefaultStringCallback() {
                                @Override
                                public void onSuccess3(String response) {
                                    super.onSuccess3(response);
                                    MasterLog.f("logUpload", " upload success.");
                                    // On success the zip and every log file not in
                                    // skippedFilePaths are deleted, and the upload time is saved;
                                    // that time drives the next scheduleUpload delay.
                                    deleteZipFile();
                                    cleanUploadedLogs();
                                    saveUploadTime();

                                    uploading = false;
                                    //根据配置开关启用日志
                                    DYMediaRecorder.setLogEnabled(true);
                                }

                                @Override
                                public void onFailure2(String code, String msg) {
                                    super.onFailure2(code, msg);
                                    MasterLog.f("logUpload", " upload fail.");
                                    // On failure only the zip is removed; the log files and the
                                    // old upload time stay, so the same entries are zipped again
                                    // on the next attempt.
                                    deleteZipFile();
                                    uploading = false;
                                    //根据配置开关启用日志
                                    DYMediaRecorder.setLogEnabled(true);
                                }
                            });
                } else {
                    //删除掉zip文件
                    deleteZipFile();
                    uploading = false;
                    //根据配置开关启用日志
                    DYMediaRecorder.setLogEnabled(true);
                }
            }
        }.start();

    }

    /**
     * Drops null entries, all entries while the error-log switch is off, and PHP entries matching
     * the ignore lists. The parsed log type chooses the file: 1 PHP, 2 danmu, 3 video, 4 crash;
     * any other value uses the PHP file.
     */
    public void writeLog(LogUploadBean.BaseLogBuilder logUpload) {
        if (logUpload == null) {
            return;
        }
        if (!AppConfig.getInstance().isErrorLogSwitchOn()) {
            MasterLog.f(TAG, "error log switch is off");
            return;
        }

        if (shouldIgnore(logUpload)) {
            MasterLog.f(TAG, "match white list ");
            return;
        }

        String logPath = "";
        int logType = NumberUtils.parseInt(logUpload.getLogType());
        switch (logType) {
            case 1:
                logPath = getLogFile(phpLogPath).getAbsolutePath();
                break;
            case 2:
                logPath = getLogFile(danmuLogPath).getAbsolutePath();
                break;
            case 3:
                logPath = getLogFile(videoLogPath).getAbsolutePath();
                break;
            case 4:
                logPath = getLogFile(crashLogPath).getAbsolutePath();
                break;
            default:
                logPath = getLogFile(phpLogPath).getAbsolutePath();
                break;
        }
        // getExecutor uses the same type mapping, so every file is written by exactly one
        // executor.
        dispatchWrite(getExecutor(logType), logPath, logUpload);
    }

    /**
     * @param service 执行队列
     * @param path    目标文件
     * @param builder 日志
     * @apiNote 分发写入日志
     */
    private void dispatchWrite(ExecutorService service, final String path, final LogUploadBean.BaseLogBuilder builder) {
        // Entries that arrive during an upload are discarded, not queued, so the log files stay
        // unchanged while they are being zipped.
        if (uploading) {//如果正在执行，则哪怕有日志也不要在上传的情况下，再次写入日志
            //日志打印
            if (MasterLog.a()) {
                String content = "";
                try {
                    content = JSON.toJSONString(builder.builder(SoraApplication.getInstance().getServerTimeSeconds()));
                } catch (Exception ex) {
                }
                MasterLog.f(TAG, "uploading, cannot write log = " + content);
            }
            return;
        }

        ExecutorService executor = service;
        // A null service gets a fresh single-thread executor used only for this one write.
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                appendLogToFile(path, builder);
            }
        });
    }

    /**
     * Serialises the entry with the server time in seconds and appends it as one JSON line; an
     * empty or failed serialisation writes nothing.
     */
    private void appendLogToFile(String path, LogUploadBean.BaseLogBuilder builder) {
        if (builder == null) {
            return;
        }
        String content = "";
        try {
            content = JSON.toJSONString(builder.builder(SoraApplication.getInstance().getServerTimeSeconds()));
        } catch (Exception ex) {
        }
        if (TextUtils.isEmpty(content)) {
            return;
        }
        content = content + "\n";

        //php的日志单独打印
        if (NumberUtils.parseInt(builder.getLogType()) == 1) {
            MasterLog.a("PHP-ERROR", content);
        }

        //打印全局日志
        MasterLog.a(TAG, content);

        RandomAccessFile file = null;
        try {
            // Mode "rw" creates the file if missing; seeking to the current length makes the write
            // an append in UTF-8.
            file = new RandomAccessFile(path, "rw");
            file.seek(file.length());
            file.write(content.getBytes("utf-8"));
        } catch (Exception e) {
            MasterLog.a(e);
        } finally {
            try {
                if (file != null) {
                    file.close();
                }
            } catch (Exception e) {
                MasterLog.a(e);
            }
        }
    }

    /**
     * @apiNote 压缩日志文件
     */
    private void compressLogs() {
        // Each compress starts from a zero byte count and an empty skipped list, so the 5 MB
        // budget and the kept-file list cover this run only.
        MasterLog.f(TAG, "start compress Zip file..");
        //每次压缩，为了避免累积，需要把zippedBytes赋值为0
        zippedBytes = 0;
        skippedFilePaths.clear();
        //如果压缩包存在，则先进行删除操作
        deleteZipFile();

        //如果存在，则会覆盖掉
        File zipFile = getZipFile();
        //如果不存在zip文件，则新建文件
        if (!zipFile.exists()) {
            try {
                zipFile.createNewFile();
            } catch (Exception ex) {

            }
        }

        BufferedOutputStream bos = null;
        try {
            // Entry data is written through bos, which wraps zos; addToZip flushes bos before the
            // next putNextEntry so buffered bytes land in the correct entry.
            ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile));
            bos = new BufferedOutputStream(zos);

            addToZip(zos, bos, FileUtil.getLogsDir());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Closing the outer buffered stream also closes the ZipOutputStream, which writes the
            // zip's closing directory.
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        MasterLog.f(TAG, "end compress Zip file size = " + zipFile.length());
    }

    /**
     * Walks the logs tree depth-first. A failure on one child is swallowed so the other files are
     * still added. Each entry is named "parentDir/fileName", for example "p/p.log".
     */
    private void addToZip(ZipOutputStream zos, BufferedOutputStream bos, File file) throws Exception {
        if (file == null || zos == null || bos == null) {
            return;
        }

        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    try {
                        addToZip(zos, bos, files[i]);
                    } catch (Exception ex) {
                    }
                }
            }
        } else {
            //空文件或者读取单文件超过5M的
            if (file.length() <= 0 || deleteIfOversized(file)) {
                return;
            }

            // Empty files are skipped and files of 5 MB or more are deleted outright. A remaining
            // file is added only if the running total stays within 5 MB; otherwise its path is
            // kept for the next run. Example: 4 MB already zipped plus a 2 MB file gives 6 MB, so
            // it is skipped, but a later 0.5 MB file still fits.
            if (exceedsZipLimit(file)) {
                skippedFilePaths.add(file.getAbsolutePath());
                return;
            } else {
                ZipEntry entry = new ZipEntry(file.getParentFile().getName() + File.separator + file.getName());
                zos.putNextEntry(entry);

                BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
                int read = 0;
                // Copies byte by byte; the buffered streams on both sides keep this from becoming
                // one system call per byte.
                while ((read = bis.read()) != -1) {
                    bos.write(read);
                }
                // Without this flush, bytes still in bos would be written after the next
                // putNextEntry and end up inside the wrong entry.
                bos.flush();
                bis.close();
            }
        }

    }

    /**
     * @apiNote 判断单文件大小
     */
    private boolean deleteIfOversized(File file) {
        //小于5MB，则返回false，表示不需要删除
        if (file.length() < maxZipSizeBytes) {
            return false;
        }

        // A file of exactly 5,242,880 bytes or more is removed and true is returned whether or not
        // the delete succeeded.
        try {
            file.delete();
        } catch (Exception ex) {

        }
        return true;
    }

    /**
     * @apiNote 超过zip上限大小5MB
     */
    private boolean exceedsZipLimit(File file) {
        // Testing and reserving are combined: zippedBytes grows only when the file fits, and a
        // total equal to the 5 MB limit still counts as fitting.
        long resultZipBytes = zippedBytes + file.length();
        //如果超过，则返回true，不计入已压缩的大小
        if (resultZipBytes > maxZipSizeBytes) {
            return true;
        } else {
            zippedBytes = resultZipBytes;
        }

        return false;
    }

    /**
     * @apiNote 获取zip文件
     */
    private File getZipFile() {
        if (zipFile == null) {
            zipFile = new File(FileUtil.getRootDir().getAbsolutePath() + File.separator + ZIP_FILE_NAME);
        }

        return zipFile;
    }

    /**
     * @apiNote 删除Zip文件
     */
    private void deleteZipFile() {
        //如果压缩包存在，则先进行删除操作
        if (getZipFile().exists()) {
            try {
                getZipFile().delete();
                MasterLog.f(TAG, " delete Zip File.");
            } catch (Exception e) {

            }
        }
    }

    /**
     * @apiNote 清除上传过的日志
     */
    private void cleanUploadedLogs() {
        //删除日志目录中的文件
        try {
            // Failures are swallowed, so a cleanup error never affects the upload result already
            // reported.
            deleteLogFiles(FileUtil.getLogsDir().getAbsolutePath());
        } catch (Exception ex) {

        }
        FileUtil.getLogsDir();
    }

    /**
     * Recursively deletes plain files but keeps the directories. Paths are compared with the
     * absolute paths addToZip recorded, so files skipped for size survive until a later upload.
     */
    private void deleteLogFiles(String path) {
        String fixPath = path;
        if (!path.endsWith(File.separator)) {
            fixPath = path + File.separator;
        }
        File parentFile = new File(fixPath);
        if (!parentFile.exists() || !parentFile.isDirectory()) {
            return;
        }

        File[] files = parentFile.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                //只有当等待上传的集合中没有当前文件，或者有，但是等待上传的不包含当前文件，才能删除
                if (skippedFilePaths.size() <= 0 || (skippedFilePaths.size() > 0 && !skippedFilePaths.contains(files[i].getAbsolutePath()))) {
                    // The size checks in the condition reduce to "not in skippedFilePaths".
                    FileUtil.deleteFile(files[i].getAbsolutePath());
                }
            } else {
                deleteLogFiles(files[i].getAbsolutePath());
            }
        }
    }

    /**
     * An empty path returns null. Otherwise the file is created, along with its parent
     * directories, if it does not exist, so callers always get a path they can append to.
     */
    private File getLogFile(String path) {
        File file = null;
        if (TextUtils.isEmpty(path)) return file;

        file = new File(FileUtil.getLogsDir().getAbsolutePath() + File.separator + path);
        ensureFileExists(file);
        return file;
    }

    /**
     * @apiNote 确保文件存在
     */
    private void ensureFileExists(File file) {
        if (file == null || file.exists()) {
            return;
        }

        try {
            // The sub-folder (for example "p") may not exist yet, so the parent directories are
            // made before the file.
            file.getParentFile().mkdirs();
            file.createNewFile();
        } catch (IOException e) {
            MasterLog.a(e);
        }
    }

    private void showToast(final String msg) {
        // Posting to the main-looper handler lets background threads, such as the upload worker,
        // show toasts.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(msg);
            }
        });
    }

    /**
     * Mirrors writeLog's type mapping; unknown types share the PHP executor, so their appends are
     * serialised with the PHP log's.
     */
    private ExecutorService getExecutor(int type) {
        ExecutorService executor;
        switch (type) {
            case 1:
                if (phpExecutor == null) {
                    phpExecutor = Executors.newSingleThreadExecutor();
                }
                executor = phpExecutor;
                break;
            case 2:
                if (danmuExecutor == null) {
                    danmuExecutor = Executors.newSingleThreadExecutor();
                }
                executor = danmuExecutor;
                break;
            case 3:
                if (videoExecutor == null) {
                    videoExecutor = Executors.newSingleThreadExecutor();
                }
                executor = videoExecutor;
                break;
            case 4:
                if (crashExecutor == null) {
                    crashExecutor = Executors.newSingleThreadExecutor();
                }
                executor = crashExecutor;
                break;
            default:
                if (phpExecutor == null) {
                    phpExecutor = Executors.newSingleThreadExecutor();
                }
                executor = phpExecutor;
                break;
        }
        return executor;
    }

    private void saveUploadTime() {
        // Stored as a string of server seconds; getRemainingSeconds reads it back with parseLong.
        prefs.edit().putString(UPLOAD_TIME_KEY, "" + SoraApplication.getInstance().getServerTimeSeconds()).apply();
        MasterLog.f(TAG, " save Upload Time = " + SoraApplication.getInstance().getServerTimeSeconds());
    }

    private long getRemainingSeconds() {
        // Example: last upload at 1,000 and now 2,800 gives 3,600 - 1,800 = 1,800 s left. Math.abs
        // means a current time 200 s before the stored one still yields 3,400 s. A stored value
        // parsing to zero or less gives 0.
        long remain = 0;
        long lastUploadTime = NumberUtils.parseLong(prefs.getString(UPLOAD_TIME_KEY, ""));
        long currentTime = SoraApplication.getInstance().getServerTimeSeconds();
        if (lastUploadTime > 0) {
            long remainSeconds = uploadIntervalSeconds - Math.abs((currentTime - lastUploadTime));
            if (remainSeconds > 0) {
                remain = remainSeconds;
            }
        }
        return remain;
    }

    /**
     * 返回视频错误信息
     */
    private String getErrorDescription(int code) {
        // Translates DYVideoView error codes for the video log; any unlisted code gets the same
        // text as MEDIA_ERROR_UNKNOWN.
        String desc;
        switch (code) {
            case DYVideoView.MEDIA_ERROR_UNKNOWN:
                desc = "未知错误";
                break;
            case DYVideoView.MEDIA_ERROR_SERVER_DIED:
                desc = "系统MediaServer进程退出";
                break;
            case DYVideoView.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                desc = "音视频格式不适合直播流";
                break;
            case DYVideoView.ERROR_CUSTOM_CODE:
                desc = "系统不支持硬解";
                break;
            case DYVideoView.MEDIA_ERROR_IO:
                desc = "访问媒体文件或网络流错误";
                break;
            case DYVideoView.MEDIA_ERROR_MALFORMED:
                desc = "音视频码流不符合编码标准";
                break;
            case DYVideoView.MEDIA_ERROR_UNSUPPORTED:
                desc = "不支持码流的解码";
                break;
            case DYVideoView.MEDIA_ERROR_TIMED_OUT:
                desc = "网络或其它超时错误";
                break;
            default:
                desc = "未知错误";
                break;
        }
        return desc;
    }

    /**
     * 忽略就返回[true]
     */
    private boolean shouldIgnore(LogUploadBean.BaseLogBuilder logUpload) {
        // Only PHP entries are filtered, by the same code and path lists reportPhpError uses;
        // other entry types pass through.
        if (logUpload == null) {
            return true;
        }

        if (logUpload instanceof LogUploadBean.PhpLogBuilder) {
            LogUploadBean.PhpLogBuilder phpLogBuilder = (LogUploadBean.PhpLogBuilder) logUpload;
            //错误码忽略
            if (ignoredErrorCodes.contains(phpLogBuilder.getErrorCode())) {
                MasterLog.f("logupload", "ignore code = " + phpLogBuilder.getErrorCode());
                return true;
            }

            //url的path有在忽略列表中，则不需要上传
            String urlPath = "";
            // A URL that fails to parse leaves the path as "", which is not ignored.
            try {
                URL url = new URL(phpLogBuilder.getUrl());
                urlPath = url.getPath();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (ignoredUrlPaths.contains(urlPath)) {
                MasterLog.f("logupload", "ignore url = " + urlPath);
                return true;
            }
        }

        return false;
    }
}
