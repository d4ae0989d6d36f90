/*
 * Runs an upload queue over tasks stored through WCSDBHelper, handing tasks one after another to
 * WCSFileUploader. When a transfer finishes, or its task is paused or deleted, the first stored
 * task that is waiting or uploading is started next. The uploading flag records whether a transfer
 * is in flight, so new or resumed tasks start only when idle. Public operations are synchronized
 * on the singleton, uploads are posted to the main looper, and each state change is written to the
 * database and reported through the optional Callback.
 */
package com.pridelix.wcs.android.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.pridelix.wcs.android.entity.OperationMessage;
import com.pridelix.wcs.android.slice.Block;
import com.pridelix.wcs.android.utils.WCSLogUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class WCSUploader {

    private Context context;
    /**
     * True while a task has been handed to the uploader; volatile because upload callbacks read
     * and write it outside the synchronized methods.
     */
    private volatile boolean uploading=false;

    /**
     * Bound to the main looper, so each startUpload makes its upload call on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private Callback callback;

    private static WCSUploader instance;

    /**
     * Builds the singleton from the application context, so no Activity is kept alive; the
     * constructor may start an upload at once.
     */
    public static WCSUploader getInstance(Context context) {
        if (instance == null) {
            synchronized (WCSUploader.class) {
                if (instance == null) {
                    instance = new WCSUploader(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Resumes the first stored task that is waiting or was uploading, so queued work continues
     * without any call.
     */
    private WCSUploader(Context context) {
        this.context = context;
        List<WCSUploadTask> uploadTasks = WCSDBHelper.getInstance(this.context).loadAll();
        int i = findNextTaskIndex(uploadTasks);
        if (i != -1) {
            WCSUploadTask task = uploadTasks.get(i);
            uploading=true;
            startUpload(task);
        } else {
            uploading=false;
        }
    }

    /**
     * 添加文件上传任务(任务id=文件名:scope)
     */
    public synchronized int addTask(WCSUploadTask task) {
        // Rejects a null task, an empty token or a missing file before touching the database.
        if (task == null) {
            throw new IllegalArgumentException("current add WCSUploadTask is null !!!");
        } else if (TextUtils.isEmpty(task.token)) {
            throw new IllegalArgumentException("upload file token is NULL !!!");
        } else if (!task.file.exists()) {
            throw new IllegalArgumentException("upload file no exists !!!");
        }

        String taskId = task.getTaskId();
        // Only a task id not yet stored is split into blocks and inserted; adding the same file
        // and scope again reuses the stored row and leaves this object's block lists untouched.
        if(WCSDBHelper.getInstance(context).getByFileHash(taskId)==null) {
            Block[] blocks = Block.splitFile(task.file);
            if(blocks==null||blocks.length<=0){
                throw new IllegalArgumentException("file blocks error !!!");
            }
            task.setTaskId(taskId);

            ArrayList<String> etags = new ArrayList<>();
            ArrayList<Integer> progresses = new ArrayList<>();
            // One empty etag and zero progress per block, e.g. a file split into 3 blocks gets
            // three empty etags and progress 0, 0, 0.
            for(int i=0;i<blocks.length;i++) {
                etags.add(i, "");
                progresses.add(i, 0);
            }
            task.blockEtags = etags;
            task.blockProgress = progresses;
            WCSDBHelper.getInstance(context).insert(task);
        }

        if(callback!=null) {
            callback.onTaskChanged(task);
        }
        // Starts only when idle; otherwise the task waits in the database until a finish, pause or
        // delete picks it. The flag is set first because the upload itself is only posted to the
        // handler.
        if (!uploading&&task.getStatus()==WCSUploadTask.STATUS_WAITING) {
            uploading=true;
            startUpload(task);
        }
        return 0;
    }

    public synchronized void resumeTask(WCSUploadTask task) {
        if (task == null) {
            throw new IllegalArgumentException("current add WCSUploadTask is null !!!");
        } else if (TextUtils.isEmpty(task.token)) {
            throw new IllegalArgumentException("upload file token is NULL !!!");
        } else if (!task.file.exists()) {
            throw new IllegalArgumentException("upload file no exists !!!");
        }

        // Existence is matched by task id against the stored tasks; an unknown task is ignored.
        boolean exist = false;
        List<WCSUploadTask> taskList = WCSDBHelper.getInstance(context).loadAll();
        for(WCSUploadTask t:taskList){
            if(TextUtils.equals(t.getTaskId(),task.getTaskId())){
                exist=true;
                break;
            }
        }
        if(exist) {
            // Only a paused task changes, judged by the passed object's status rather than the
            // stored row.
            if(task.status== WCSUploadTask.STATUS_PAUSED) {
                task.status = WCSUploadTask.STATUS_WAITING;
                WCSDBHelper.getInstance(context).updateStatus(task);
                if(!uploading) {
                    uploading = true;
                    startUpload(task);
                }
                if(callback!=null){
                    callback.onTaskChanged(task);
                }
            }
        }
    }

    public synchronized void pauseTask(WCSUploadTask task) {
        if(task.status== WCSUploadTask.STATUS_WAITING
                ||task.status== WCSUploadTask.STATUS_UPLOADING){
            // The task is saved as paused before the reload, so findNextTaskIndex cannot pick it
            // again.
            WCSFileUploader.cancelRequests(context);
            task.status = WCSUploadTask.STATUS_PAUSED;
            WCSDBHelper.getInstance(context).updateStatus(task);

            List<WCSUploadTask> tasks = WCSDBHelper.getInstance(context).loadAll();
            int i = findNextTaskIndex(tasks);
            if (i != -1) {
                WCSUploadTask nextTask = tasks.get(i);
                uploading = true;
                startUpload(nextTask);
            } else {
                uploading = false;
            }
        }
        // Fires even when the status was neither waiting nor uploading and nothing changed.
        if(callback!=null){
            callback.onTaskChanged(task);
        }
    }

    public synchronized List<WCSUploadTask> pauseAll(){
        // Cancels the active request, then saves each waiting or uploading task as paused;
        // finished and failed tasks keep their status.
        WCSFileUploader.cancelRequests(context);
        List<WCSUploadTask> tasks = WCSDBHelper.getInstance(context).loadAll();
        for(WCSUploadTask task:tasks){
            if(task.status== WCSUploadTask.STATUS_WAITING
                    ||task.status== WCSUploadTask.STATUS_UPLOADING){
                task.status = WCSUploadTask.STATUS_PAUSED;
                WCSDBHelper.getInstance(context).updateStatus(task);
            }
        }
        uploading=false;
        return tasks;
    }

    /**
     * Turns each paused task back to waiting, then starts the first waiting or uploading task in
     * stored order.
     */
    public synchronized List<WCSUploadTask> resumeAll() {
        List<WCSUploadTask> tasks = WCSDBHelper.getInstance(context).loadAll();
        for(WCSUploadTask task:tasks){
            if(task.status== WCSUploadTask.STATUS_PAUSED) {
                task.status = WCSUploadTask.STATUS_WAITING;
                WCSDBHelper.getInstance(context).updateStatus(task);
            }
        }
        int i = findNextTaskIndex(tasks);
        if (i != -1) {
            WCSUploadTask task = tasks.get(i);
            uploading=true;
            startUpload(task);
        } else {
            uploading=false;
        }
        return tasks;
    }

    /**
     * A task URL, when present, is set on WCSFileUploader before slicing; an empty URL leaves the
     * previously set one in place.
     */
    private void startUpload(final WCSUploadTask uploadTask) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if(!TextUtils.isEmpty(uploadTask.url)){
                    WCSFileUploader.setUploadUrl(uploadTask.url);
                }
                WCSFileUploader.sliceUpload(context, uploadTask, null, new WCSSliceUploaderListener() {

                    // Speed sampling state for this transfer; lastTime starts at 0, so the first
                    // progress call always passes the 500 ms gate.
                    private long lastTime=0;
                    private long lastBytes=0;

                    @Override
                    public void onProgress(WCSUploadTask task, long uploaded, long total) {
                        if(uploaded>total){
                            uploaded=total;
                        }
                        // Late progress for a task already paused, finished or failed is dropped
                        // so it cannot turn that status back to uploading.
                        if(task.status!= WCSUploadTask.STATUS_WAITING
                                &&task.status!= WCSUploadTask.STATUS_UPLOADING){
                            return;
                        }
                        task.status=WCSUploadTask.STATUS_UPLOADING;
                        uploadTask.status=WCSUploadTask.STATUS_UPLOADING;

                        task.bytesWritten=uploaded;
                        uploadTask.bytesWritten=uploaded;
                        task.totalSize=total;
                        uploadTask.totalSize=total;

                        // Progress is saved on every call, while callbacks below are throttled.
                        WCSDBHelper.getInstance(context).update(task);

                        if (callback!=null) {
                            long currentTime = System.currentTimeMillis();
                            long deltaTime = currentTime - lastTime;
                            // Speed is bytes per second over the interval, e.g. 600,000 more bytes
                            // after 600 ms gives 600,000 * 1000 / 600 = 1,000,000.
                            if (deltaTime > 500) {
                                long deltaBytesWritten = uploadTask.bytesWritten - lastBytes;
                                // no speed is computed for the first sample
                                if (lastBytes != 0) {
                                    long averageProgressSpeed = deltaBytesWritten * 1000L / deltaTime;
                                    uploadTask.speed = task.speed = averageProgressSpeed;
                                }
                                lastBytes = uploadTask.bytesWritten;
                                lastTime = System.currentTimeMillis();

                                if (callback!=null) {
                                    callback.onTaskChanged(task);
                                }
                            }
                        }
                    }

                    @Override
                    public void onSuccess(WCSUploadTask task, String response) {
                        WCSLogUtil.log("finish: " + response);
                        // Saved as finished before the reload, so findNextTaskIndex cannot pick
                        // this task again.
                        task.status = WCSUploadTask.STATUS_FINISHED;
                        task.getMessage().setMessage(response);
                        WCSDBHelper.getInstance(context).updateStatusAndError(task);

                        List<WCSUploadTask> tasks = WCSDBHelper.getInstance(context).loadAll();
                        int i = findNextTaskIndex(tasks);
                        if (i != -1) {
                            WCSUploadTask nextTask = tasks.get(i);
                            uploading = true;
                            startUpload(nextTask);
                        } else {
                            uploading = false;
                        }
                        if (callback!=null) {
                            callback.onTaskChanged(task);
                        }

                        lastTime = 0;
                        lastBytes = 0;
                    }

                    @Override
                    public void onError(WCSUploadTask task, HashSet<OperationMessage> msgs) {
                        // Only the first message is used, and an empty set does nothing. pauseAll
                        // runs first, pausing every waiting or uploading task and clearing
                        // uploading; failTask then marks this task as error.
                        Iterator<OperationMessage> it = msgs.iterator();
                        while (it.hasNext()) {
                            OperationMessage message = it.next();
                            lastTime = 0;
                            lastBytes = 0;
                            pauseAll();
                            WCSUploader.this.failTask(task, message);
                            break;
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns the first index in list order whose task is waiting or uploading, or -1 when none
     * is, as with an empty list; e.g. statuses finished, paused, waiting give 2.
     */
    private int findNextTaskIndex(List<WCSUploadTask> tasks) {
        int i,size;
        for (i = 0,size=tasks.size(); i < size; i ++) {
            WCSUploadTask item = tasks.get(i);
            if (item.status == WCSUploadTask.STATUS_WAITING || item.status == WCSUploadTask.STATUS_UPLOADING) {
                break;
            }
        }
        if (i == size) {
            return -1;
        } else {
            return i;
        }
    }

    public synchronized List<WCSUploadTask> getAllTasks(){
        return WCSDBHelper.getInstance(context).loadAll();
    }

    /**
     * Looks up by file path, not by task id.
     */
    public synchronized WCSUploadTask getTask(String filename){
        WCSUploadTask uploadTask = WCSDBHelper.getInstance(context).getByFilepath(filename);
        return uploadTask;
    }

    /**
     * Clears the singleton after closing the database, so the next getInstance builds a new
     * uploader that reloads tasks and may restart one.
     */
    public synchronized void release() {
        WCSFileUploader.cancelRequests(context);
        WCSDBHelper.getInstance(context).close();
        instance = null;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public Callback getCallback(){
        return callback;
    }

    /**
     * Called on status changes and on throttled progress and speed updates.
     */
    public interface Callback {
        void onTaskChanged(WCSUploadTask task);
    }

    public synchronized void deleteTask(WCSUploadTask task){
        // Only a task marked uploading cancels the request and chains to the next; any other task
        // just loses its row.
        if(task.status== WCSUploadTask.STATUS_UPLOADING) {
            WCSFileUploader.cancelRequests(context);
            WCSDBHelper.getInstance(context).deleteByFileHash(task.getTaskId());
            List<WCSUploadTask> tasks = WCSDBHelper.getInstance(context).loadAll();
            int i = findNextTaskIndex(tasks);
            if (i != -1) {
                WCSUploadTask nextTask = tasks.get(i);
                uploading = true;
                startUpload(nextTask);
            } else {
                uploading = false;
            }
        } else {
            WCSDBHelper.getInstance(context).deleteByFileHash(task.getTaskId());
        }

        if(callback!=null){
            // DELETED is set on the object for the callback only and never stored, since the row
            // is already gone.
            task.status= WCSUploadTask.STATUS_DELETED;
            callback.onTaskChanged(task);
        }
    }

    private synchronized void failTask(WCSUploadTask task, OperationMessage message){
        WCSFileUploader.cancelRequests(context);
        // A finished task keeps its status, but its message and row are still overwritten.
        if(task.status!= WCSUploadTask.STATUS_FINISHED) {
            task.status = WCSUploadTask.STATUS_ERROR;
        }
        task.message=message;
        WCSDBHelper.getInstance(context).update(task);
        if(callback!=null){
            callback.onTaskChanged(task);
        }
    }

}
