/*
 * Runs video transcoding jobs one at a time as an Android Service and hands each finished file to
 * the upload service. Jobs arrive as TranscodingBean extras on start intents (see enqueue).
 * transcodingList holds every known job and is saved as JSON in SharedPreferences, while
 * pendingList holds the jobs still waiting. startNextTranscode feeds the head of pendingList to
 * DYMediaTranscoder with this service as listener. The finish, cancel and error callbacks clear
 * isTranscoding and send another start intent, which starts the next job. Bound clients reach the
 * service through MyBinder to set a progress callback and read the job list.
 */
package com.dy.video.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pridelix.wcs.android.upload.WCSUploadTask;
import com.dy.video.bean.TinyVideoInfo;
import com.dy.video.bean.TranscodingBean;
import com.orhanobut.logger.MasterLog;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import live.dy.DYMediaTranscoder;
import live.dy.DYTranscoderListener;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.service.VideoUploadService;
import tv.douyu.misc.util.FileUtil;
import tv.douyu.model.bean.MyVideoReleaseBean;

public class VideoTransCodeService extends Service implements DYTranscoderListener {
    private static final String TAG = "carolupload";
    /**
     * Intent actions handled by onStartCommand. Any other action is treated as a start or continue
     * request.
     */
    private static final String ACTION_REMOVE_ITEM = "com.evmeto.transcode.ACTION_REMOVE_ITEM";
    private static final String ACTION_REMOVE_ALL = "com.evmeto.transcode.ACTION_REMOVE_ALL";
    private static final int NOTIFICATION_ID = 18;

    // 转码状态的回调接口
    public interface TransCodeServiceCallback {
        void onStarted();

        void onProgress(TranscodingBean bean);

        void onSucceeded(TranscodingBean bean);

        void onFailed(TranscodingBean bean);
    }


    /**
     * 被转码的视频队列
     */
    private LinkedList<TranscodingBean> transcodingList = new LinkedList<>();
    /**
     * Holds the waiting jobs in order and is always a subset of transcodingList.
     * startNextTranscode removes the head when that job begins.
     */
    private LinkedList<TranscodingBean> pendingList = new LinkedList<>();
    /**
     * Guards against starting a second job. The finish, cancel and error callbacks set it back to
     * false.
     */
    private boolean isTranscoding = false;

    private TranscodingBean currentBean;

    /* 转码接口对象 */
    private DYMediaTranscoder transcoder;
    private TransCodeServiceCallback callback;
    private SharedPreferences prefs;
    private IBinder binder;
    /**
     * Set by cancelTranscode just before cancelling, and read and cleared in onCancelled.
     */
    private boolean restartAfterCancel = false;

    @Override
    public IBinder onBind(Intent intent) {
        if (binder == null) {
            binder = new MyBinder();
        }
        return binder;
    }

    public class MyBinder extends Binder {

        public VideoTransCodeService getService() {
            return VideoTransCodeService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MasterLog.f(TAG, "[onCreate] " + this);
        transcoder = new DYMediaTranscoder();
        isTranscoding = false;
        prefs = SoraApplication.getInstance().getSharedPreferences("dy_video_trans_code", Context.MODE_PRIVATE);
        loadSavedBeans();
    }

    @Override
    public int onStartCommand(Intent intent, final int flags, final int startId) {
        MasterLog.f(TAG, "[onStartCommand] intent = " + intent + "\n flags = " + flags + "\nstartId = " + startId);
        if (intent == null) {
            return super.onStartCommand(null, flags, startId);
        }

        if (intent.getBooleanExtra("init", false)) {
            return super.onStartCommand(intent, flags, startId);
        }

        // remove中间的某一个
        if (ACTION_REMOVE_ITEM.equals(intent.getAction())) {
            String savedPath = intent.getStringExtra("filePath");
            removeItemByPath(savedPath);
        } else if (ACTION_REMOVE_ALL.equals(intent.getAction())) { // remove all
            // Cancels without restart, then clears both lists, saves the now empty list and stops
            // the service.
            cancelTranscode(false);
            isTranscoding = false;
            transcodingList.clear();
            pendingList.clear();
            saveBeans();
            stopSelf();
        } else { // start new
            // The bean is added to both lists and saved before the queue is started, so it can be
            // recovered even if transcoding never finishes.
            TranscodingBean transcodingBean = (TranscodingBean) intent.getSerializableExtra("transcodingBean");
            if(transcodingBean != null) {
                MasterLog.f(TAG, "onStartCommand intent transcodingBean = " + transcodingBean.toString());
                transcodingList.add(transcodingBean);
                pendingList.add(transcodingBean);
                saveBeans();
            }
            startNextTranscode();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MasterLog.f(TAG, "[onDestroy] " + this);
        transcodingList.clear();
        pendingList.clear();
        cancelTranscode(false);
        stopForeground(true);
        isTranscoding = false;
    }

    /**
     * Returns at once while a job is running. Otherwise it takes the head of pendingList, marks it
     * 91 with progress 0, saves it, deletes the old output and starts transcoding from origin to
     * dest. When nothing is pending, the service stops itself.
     */
    private void startNextTranscode() {
        MasterLog.f(TAG, "[startTransCode] current isTransCoding = " + isTranscoding);
        if (isTranscoding) {
            return;
        }

        if (transcoder == null) {
            transcoder = new DYMediaTranscoder();
        }

        MasterLog.f(TAG, "[startTransCode] thread begin, current isTransCoding =" + isTranscoding);
        if (pendingList != null && pendingList.size() > 0) {
            isTranscoding = true;

            currentBean = pendingList.removeFirst();
            currentBean.setStatus(91);
            currentBean.setProgress(0);
            saveBeans(); // 更新状态为转码中

            MasterLog.f(TAG, "[startTransCode] _____start");

            // 每次重新生成转码文件之前, 都必须先将原来的同名文件删除
            FileUtil.deleteFile(currentBean.getDestPath());
            TinyVideoInfo tinyVideoInfo = currentBean.getTinyVideoInfo();
            // Music decoding and the voice and music volume scales are set only when the bean
            // carries TinyVideoInfo. Otherwise the file is transcoded as it is.
            if (tinyVideoInfo != null) {
                transcoder.startDecoding(tinyVideoInfo.getMusicPath());
                transcoder.setScale(tinyVideoInfo.getVolVoice(), tinyVideoInfo.getVolMusic());
            }
            transcoder.transcode(currentBean.getOriginPath(), currentBean.getDestPath(), this);
            MasterLog.f("bob-", currentBean.toString());
            MasterLog.f(TAG, "[startTransCode] _____mCurrTransBean====" + currentBean);
        } else if (!isTranscoding) {
            MasterLog.f(TAG, "[startTransCode] list size < 0 ,stop Self");
            stopForeground(true);
            stopSelf();
        }

    }

    /**
     * The flag is stored before cancel() so that onCancelled can see it. The cancelled bean is not
     * put back into pendingList, so a restart moves on to the next pending bean.
     */
    public void cancelTranscode(boolean restart) {
        if(transcoder != null) {
            restartAfterCancel = restart;
            transcoder.cancel();
        }
    }

    /** Same as cancelTranscode. */
    public void stopCurrentTask(boolean restart) {
        cancelTranscode(restart);
    }

    /** Same as removeItemByPath: key is the item's output path. */
    public void removeTask(String key) {
        removeItemByPath(key);
    }

    /** Same as requeueBean: a failed item is queued again. */
    public void restartTranscode(TranscodingBean bean) {
        requeueBean(bean);
    }

    @Override
    public void onStart(long transcodingId) {
        MasterLog.f(TAG, "[onTranscodeStart]" + transcodingId);
        isTranscoding = true;
        if(callback != null) {
            callback.onStarted();
        }
    }

    @Override
    public void onProgress(double progress) {
        if(currentBean != null) {
            currentBean.setProgress((int) (100 * progress));
        }
        if(callback != null) {
            callback.onProgress(currentBean);
        }
    }

    @Override
    public void onFinish(long transcodingId) {
        MasterLog.f(TAG, "[onTranscodeCompleted]" + transcodingId);
        isTranscoding = false;
        if (!isOutputValid(currentBean.getDestPath())) {
            onError(new Exception("file removed."), -6);
        } else {
            if(currentBean != null) {
                transcodingList.remove(currentBean);
                currentBean.setStatus(93);
                saveBeans(); // 更新状态为转码成功
            }
            if (callback != null) {
                callback.onSucceeded(currentBean);
            }
            startUpload(currentBean);
            currentBean = null;
            enqueue(SoraApplication.getInstance(), null);
        }

    }

    @Override
    public void onCancelled() {
        MasterLog.f(TAG, "[onTranscodeCanceled]");
        isTranscoding = false;
        currentBean = null;
        if(restartAfterCancel) {
            restartAfterCancel = false;
            enqueue(SoraApplication.getInstance(), null);
        }
    }

    @Override
    public void onError(Exception exception, int code) {
        MasterLog.f(TAG, "[onTranscodeFormatFailed]" + exception);
        isTranscoding = false;
        if(currentBean != null) {
            currentBean.setStatus(92);
            currentBean.setErrorCode(code);
            saveBeans(); // 更新状态为转码失败
        }
        if(callback != null) {
            callback.onFailed(currentBean);
        }
        currentBean = null;
        enqueue(SoraApplication.getInstance(), null);
    }

    public void setCallback(TransCodeServiceCallback callback) {
        this.callback = callback;
    }

    /**
     * Uploads only when the bean has TinyVideoInfo and a non-empty output file. The task key is
     * the release bean as JSON, and if that serialization throws, the task is still submitted
     * without a key.
     */
    private void startUpload(TranscodingBean bean) {
        MasterLog.f(TAG, "[startUploadService]start");
        if (bean != null) {
            final TinyVideoInfo videoInfo = bean.getTinyVideoInfo();
            if (videoInfo != null) {
                MasterLog.f(TAG, "[新增上传任务] TranscodingBean = " + bean.toString());
                if (isOutputValid(bean.getDestPath())) {
                    WCSUploadTask uploadTask = new WCSUploadTask();
                    uploadTask.setFile(new File(bean.getDestPath()));//小视频文件路径
                    uploadTask.setToken(videoInfo.getUploadToken());
                    uploadTask.setUrl(videoInfo.getUploadUrl());
                    try {
                        uploadTask.setKey(com.alibaba.fastjson.JSON.toJSONString(buildReleaseBean(bean)));
                    } catch (Exception e) {
                        MasterLog.f(TAG, "[startUploadService] error = " + e);
                        e.printStackTrace();
                    }
                    MasterLog.f(TAG, "[startUploadService] add task to VideoUploadService" + uploadTask);
                    VideoUploadService.startUploadTask(this, uploadTask, false);
                } else {
                    MasterLog.f(TAG, "[startUploadService] add task to VideoUploadService fail..file no exist");
                }
            }
        }
    }

    /**
     * Returns null when the bean or its TinyVideoInfo is missing. The description is HTML-escaped
     * and isShort is always "1". Both cover files must be non-null, since their absolute paths are
     * read.
     */
    public static MyVideoReleaseBean buildReleaseBean(TranscodingBean bean) {
        MyVideoReleaseBean release = null;
        if(bean != null) {
            TinyVideoInfo videoInfo = bean.getTinyVideoInfo();
            if(videoInfo != null) {
                release = new MyVideoReleaseBean();
                String content = videoInfo.getDescription();
                if(!TextUtils.isEmpty(content)) {
                    content = TextUtils.htmlEncode(content);
                }
                release.setContent(content);
                release.setIs_vertical(videoInfo.isVertical() ? "1" : "0");
                release.setIsShort("1");
                release.setCoverFilePath(videoInfo.getCoverFile().getAbsolutePath());
                release.setVerticalCoverFilePath(videoInfo.getVerticalCoverFile().getAbsolutePath());
                release.setVideoFilePath(bean.getDestPath());
                release.setTranscodingBean(bean);
                release.setTransErrorCode(bean.getErrorCode());
                if(videoInfo.getMomentPreviewTransBean() != null) {
                    release.setIs_vertical(videoInfo.isVertical() ? "1" : "0");
                }
            }
        }
        return release;
    }

    public LinkedList<TranscodingBean> getTranscodingList() {
        return transcodingList;
    }

    /**
     * Every saved bean goes back into transcodingList, so finished or failed items stay visible
     * and can be requeued.
     */
    private void loadSavedBeans() {
        List<TranscodingBean> list = readSavedBeans();
        if(list == null || list.size() == 0) {
            return;
        }
        Iterator<TranscodingBean> it = list.iterator();
        while(it.hasNext()) {
            TranscodingBean bean = it.next();
            transcodingList.add(bean);
            // 等待中或转码中的任务重新排队
            if(bean.getStatus() == 90 || bean.getStatus() == 91) {
                pendingList.add(bean);
            }
        }
    }

    /**
     * Returns null when nothing is stored or parsing fails, so corrupt data is treated like an
     * empty store.
     */
    private List<TranscodingBean> readSavedBeans() {
        String json = prefs.getString("trans_code_videos", "");
        if(!TextUtils.isEmpty(json)) {
            try {
                return JSON.parseArray(json, TranscodingBean.class);
            } catch (Exception e) {

            }
        }
        return null;
    }

    /**
     * An empty list, or a serialization failure, writes an empty string, which readSavedBeans
     * reads as no data. apply() writes asynchronously.
     */
    private void saveBeans() {
        String json = "";
        if(transcodingList != null && transcodingList.size() > 0) {
            try {
                json = JSON.toJSONString(transcodingList);
            } catch (Exception e) {
            }
        }
        prefs.edit().putString("trans_code_videos", json).apply();
    }

    public static void startRemoveItem(Context context, String savedPath) {
        Intent intent = new Intent(context, VideoTransCodeService.class);
        intent.setAction(VideoTransCodeService.ACTION_REMOVE_ITEM);
        // A job is identified by its output path (destPath), which removeItemByPath matches
        // against.
        intent.putExtra("filePath", savedPath); // 用filePath唯一确定一个文件
        context.startService(intent);
    }

    public static void startRemoveAll() {
        Intent intent = new Intent(SoraApplication.getInstance(), VideoTransCodeService.class);
        intent.setAction(VideoTransCodeService.ACTION_REMOVE_ALL);
        SoraApplication.getInstance().startService(intent); // use Application context to send intent
    }

    /**
     * With a null bean this only sends a start intent, which makes onStartCommand call
     * startNextTranscode.
     */
    public static void enqueue(Context context, TranscodingBean bean) {
        Intent intent = new Intent(context, VideoTransCodeService.class);
        if(bean != null) {
            intent.putExtra("transcodingBean", bean);
        }
        intent.putExtra("tc", "tc");
        context.startService(intent);
    }

    /**
     * Removes the first bean whose destPath matches from both lists and saves. A job that is
     * already running is not cancelled.
     */
    public void removeItemByPath(String savedPath) {
        if(TextUtils.isEmpty(savedPath) || transcodingList == null || transcodingList.size() == 0) {
            return;
        }
        TranscodingBean rmvBean = null;
        for(TranscodingBean bean : transcodingList) {
            if(savedPath.equals(bean.getDestPath())) {
                rmvBean = bean;
                break;
            }
        }
        if(rmvBean != null) {
            transcodingList.remove(rmvBean);
            pendingList.remove(rmvBean);
            saveBeans();
        }
    }

    /**
     * Returns false for an empty path, a missing or empty file, or any exception.
     */
    public static boolean isOutputValid(String dir) {
        if (!TextUtils.isEmpty(dir)) {
            try {
                File file = new File(dir);
                return isValidFile(file); // 文件存在且长度大于0
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    public static boolean isValidFile(File file) {
        return file != null && file.exists() && file.length() > 0;
    }

    /**
     * Queues only a bean that is already known and not already pending, so duplicates are skipped.
     * Matching uses TranscodingBean.equals. The queue is started only when idle.
     */
    public void requeueBean(TranscodingBean bean) {
        if(transcodingList.contains(bean) && !pendingList.contains(bean)) {
            pendingList.add(bean);
            if(!isTranscoding) {
                enqueue(SoraApplication.getInstance(), null);
            }
        }
    }
}
