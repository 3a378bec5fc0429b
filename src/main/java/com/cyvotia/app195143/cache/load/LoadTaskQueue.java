package com.cyvotia.app195143.cache.load;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Queue of LoadTasks, run one at a time on a daemon thread
 */
public final class LoadTaskQueue {

    private LoadQueueThread thread;
    /**
     * Package-visible so LoadQueueThread can poll it; concurrent because enqueue and the worker
     * touch it from different threads.
     */
    ConcurrentLinkedQueue<LoadRequest> pending;
    LoadTask currentTask;
    /**
     * Read and written from several threads without volatile or a lock on every access.
     */
    boolean active = false;
    boolean dead = false;


    /**
     * Create a new task queue
     */
    public LoadTaskQueue() {
        this.pending = new ConcurrentLinkedQueue<LoadRequest>();
    }


    /**
     * Enqueue the provided task
     *
     * @param request request data to add to the queue
     * @return the result of adding the request to the queue
     */
    public final boolean enqueue(LoadRequest request) {
        boolean result;
        // Locks the thread object, the monitor it waits on; start must have been called first or
        // this.thread is null.
        synchronized (this.thread) {
            result = this.pending.add(request);
            this.thread.notifyAll();
        }
        return result;
    }


    /**
     * Start the queue.  If it is already running, the pending requests are dropped and a new thread is started.
     */
    public final void start() {
        if (this.active) {
            // Stopping the old thread: clearing active ends its loop once it is notified.
            synchronized (this.thread) {
                this.active = false;
                this.pending.clear();
                cancelCurrent();
                this.thread.notifyAll();
            }
        }
        // A fresh thread shares pending with any old one; the old thread may still be finishing
        // its current task.
        this.thread = new LoadQueueThread(this);
        this.thread.setDaemon(true);
        this.thread.start();
    }


    /**
     * @return true if the queue thread has stopped and needs to be restarted
     */
    public final boolean isDead() {
        return this.dead;
    }


    /**
     * Cancel the task currently being executed, if any.  Has no impact on currently queued tasks.
     */
    public final void cancelCurrent() {
        if (this.currentTask != null) {
            // Passing true lets the running load be interrupted; its listener's onPostExecute is
            // not called after cancel.
            this.currentTask.cancel(true);
        }
    }

}
