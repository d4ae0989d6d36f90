/*
 * Batches analytics dots and posts them through the host's DotInterface. addDot queues a dot and
 * starts a two-minute timer. An upload starts when five dots are waiting, when forceUpload is set,
 * or on each timer tick. Only one request is in flight at a time: uploading is set before posting
 * and cleared in the callback, and a successful reply chains the next batch while at least five
 * remain or forceUpload holds.
 */
package com.evmeto.dot;

import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 客户端操作统计类
 */
public class KeyEventPointManager {

    /**
     * 单例
     */
    public static KeyEventPointManager instance;
    private static final long UPLOAD_INTERVAL_MS = 2 * 60 * 1000L;//两分钟
    private static final int MAX_BATCH_SIZE = 5;//默认每批次上传五条统计数据
    /**
     * Read and written from the timer thread, the caller thread and callbacks while holding
     * this manager's lock.
     */
    private boolean uploading;              //是否正在上传数据

    private Timer timer;
    /**
     * 待发送的列表
     */
    private List<Dot> pendingDots = new ArrayList<Dot>();
    private UploadTimerTask uploadTask = new UploadTimerTask();

    private DotInterface dotInterface;

    private boolean forceUpload;

    private KeyEventPointManager() {
    }

    /**
     * Created lazily under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized KeyEventPointManager getInstance() {
        if (instance == null) {
            instance = new KeyEventPointManager();
        }
        return instance;
    }

    /**
     * 设置接口
     */
    public void setDotInterface(DotInterface dotInterface) {
        // Must be set before the first upload, because uploadBatch dereferences it to serialize
        // and post.
        this.dotInterface = dotInterface;
    }

    /**
     * 新增打点
     */
    synchronized void addDot(Dot dot) {
        //将打点数据添加到列表中
        pendingDots.add(dot);
        // The first call creates the timer, which runs once immediately and then every two
        // minutes.
        startTimer();

        //上传的要求
        //1.如果当前正在上传 则忽略
        //2.如果设置为迫切需要上传，且待发送列表中有数据,则立即发送
        //3.如果待发送列表中的数据已经超出最大批量数据,则立即发送
        if (uploading == true) {
            return;
        }

        // Without force, the fifth queued dot triggers an upload.
        if (forceUpload || pendingDots.size() >= MAX_BATCH_SIZE) {
            uploadPendingBatch();
            return;
        }
    }

    /**
     * 上传打点数据
     */
    private synchronized void uploadPendingBatch() {
        if (pendingDots.isEmpty()) {
            //如果待发送列表为空，则直接返回
            return;
        }

        // Copies at most five dots from the head of the queue, keeping their order.
        final List<Dot> uploadList = new ArrayList<Dot>();
        //从待发送列表中获取上传数据
        for (int i = 0; i < pendingDots.size(); i++) {
            if (uploadList.size() >= MAX_BATCH_SIZE) {
                break;
            }
            uploadList.add(pendingDots.get(i));
        }

        if (uploadList.size() != 0) {
            //将上传数据从待发送列表中排除
            try {
                // Dot defines no equals, so removal matches instances, and every occurrence of a
                // batched instance leaves the queue.
                pendingDots.removeAll(uploadList);
            } catch (Exception e) {
            }
            uploadBatch(uploadList);            //开始上传队列数据
        }
    }

    /**
     * 上传打点数据
     */
    public synchronized void uploadBatch(final List<Dot> uploadList) {
        // Set before the request so that addDot, setForceUpload and the timer hold off until a
        // callback clears it.
        uploading = true;
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onSuccess() {
                synchronized (KeyEventPointManager.this) {
                    if (pendingDots.isEmpty()) {
                        //如果待发送列表为空，则说明全部上传完毕
                        uploading = false;
                        return;
                    }

                    // If seven dots are left when a reply arrives, five more are sent. The next
                    // success finds two, so without force they wait for the timer or more dots.
                    if (pendingDots.size() < MAX_BATCH_SIZE && !forceUpload) {
                        //如待发送列表小于批量数且不需要强制上传，则上传完毕
                        uploading = false;
                    } else {
                        //继续传递下一波数据
                        uploadPendingBatch();
                    }
                }
            }

            @Override
            public void onFailure(int error, String reason) {
                synchronized (KeyEventPointManager.this) {
                    //上传失败，重新将数据加入待发送队列
                    pendingDots.addAll(uploadList);
                    uploading = false;
                }
            }
        };

        String mDotDatas = dotInterface.serializeDots(uploadList);

        // Posts the serialized batch as "multi" with version "2.0" and a device-id header; the
        // callback runs when the request completes.
        OkHttpUtils.post()
                .url(dotInterface.getUploadUrl())
                .addHeader("User-Device", dotInterface.getDeviceId())
                .addParams("multi", mDotDatas)
                .addParams("v", "2.0")
                .build()
                .execute(callback);
    }

    /**
     * 设置是否迫切需要上传
     */
    public synchronized void setForceUpload(boolean forceUpload) {
        this.forceUpload = forceUpload;
        // Turning force on while idle drains the queue at once; turning it off only stops further
        // chaining.
        if (this.forceUpload && !uploading) {
            uploadPendingBatch();
        }
    }

    /**
     * 随后启动定时器
     */
    private void startTimer() {
        // The timer is created once, so the single UploadTimerTask is scheduled only once.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(uploadTask, 0, UPLOAD_INTERVAL_MS);
        }
    }

    private class UploadTimerTask extends TimerTask {

        @Override
        public void run() {
            //如未在正在发送打点数据，则上传数据
            synchronized (KeyEventPointManager.this) {
                // Skips a tick while a request is in flight; an empty queue makes
                // uploadPendingBatch return without posting.
                if (!uploading) {
                    uploadPendingBatch();
                }
            }
        }
    }
}
