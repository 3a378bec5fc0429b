/*
 * Drains a LoadTaskQueue's pending requests one at a time: each request gets a fresh LoadTask, and
 * the thread blocks on that task's result before taking the next request. When the queue is empty,
 * the thread waits on its own monitor, which LoadTaskQueue notifies on enqueue or restart.
 * Clearing the queue's active flag ends the loop and marks the queue dead.
 */
package com.cyvotia.app195143.cache.load;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import com.cyvotia.app195143.error.ErrorReporter;

final class LoadQueueThread extends Thread {

    private LoadTaskQueue queue;

    public LoadQueueThread(LoadTaskQueue queue) {
        super("CacheableLoadDataTaskQueue");
        this.queue = queue;
    }

    public final void run() {
        this.queue.active = true;
        this.queue.dead = false;
        while (this.queue.active) {
            while (!this.queue.pending.isEmpty()) {
                LoadRequest request = this.queue.pending.poll();
                this.queue.currentTask = new LoadTask();
                this.queue.currentTask.execute(request);
                try {
                    // Blocking here keeps at most one task running; interruption and cancellation
                    // are ignored and the loop moves on.
                    this.queue.currentTask.get();
                } catch (InterruptedException e) {
                } catch (CancellationException e) {
                } catch (ExecutionException e) {
                    ErrorReporter.report(e);
                } catch (Exception e) {
                    ErrorReporter.report(e);
                }
            }
            // The flag and the queue are checked again under the lock, so a stop or a request made
            // just before waiting is not missed.
            if (this.queue.active) {
                synchronized (this) {
                    if (this.queue.active && this.queue.pending.isEmpty()) {
                        try {
                            wait();
                        } catch (InterruptedException e) {
                        }
                    }
                }
            }
        }
        this.queue.dead = true;
    }
}
