package com.android.moblie.zmxy.pelrilia.creditsdk.task.pipeline;

/**
 * Pool of PipelineTasks: obtain reuses a recycled task when there is one; recycle keeps at most
 * maxSize tasks and drops the rest.
 */
public class ObjectPool {

    private final CircularDeque<PipelineTask> pool;
    private final int maxSize;

    public ObjectPool(int initialSize, int maxSize) {
        this.pool = new CircularDeque<PipelineTask>(maxSize);
        this.maxSize = maxSize;
    }

    public synchronized PipelineTask obtain(Runnable task, String threadName) {
        PipelineTask pipelineTask = pool.isEmpty() ? null : pool.poll();
        if (pipelineTask == null) {
            return new PipelineTask(task, threadName, 0);
        }
        pipelineTask.setTask(task);
        pipelineTask.setThreadName(threadName);
        return pipelineTask;
    }

    public synchronized void recycle(PipelineTask task) {
        task.reset();
        if (pool.size() < maxSize) {
            pool.offer(task);
        }
    }
}
