/*
 * Background thread that drains the SessionComponent's queue. It uploads each dequeued session
 * through the component's transport and deletes the session's file only when upload returns true.
 * When the queue is empty it waits on its own monitor until wakeUp or shutdown notifies it.
 */
package com.cyvotia.app195143.component;

import android.content.Context;

import com.cyvotia.app195143.error.ErrorReporter;
import com.cyvotia.app195143.session.Session;

import java.io.File;

final class SessionSender extends Thread {
    private Context context;
    private boolean running;
    private SessionComponent sessionComponent;

    public SessionSender(SessionComponent sessionComponent, Context context) {
        super("Session Sender");
        this.running = false;
        this.sessionComponent = sessionComponent;
        this.context = context;
    }

    @Override
	public final void run() {
        this.running = true;
        while(this.running) {
            while(true) {
                // Leaves the drain loop when the queue is empty or a shutdown has cleared running;
                // an upload already in progress finishes first.
                if(this.sessionComponent.sessionStore.isEmpty() || (this.running == false)) {
                    break;
                }

                Session session = this.sessionComponent.sessionStore.dequeue();
                if(this.sessionComponent.sessionTransport != null) {
                    try {
                        AnalyticsComponent.getLogger().info("Recording session " + session.getStartTime());
                        if(this.sessionComponent.sessionTransport.upload()) {
                            AnalyticsComponent.getLogger().info("Destroying session " + session.getStartTime());
                            File file = session.getFile(this.context);
                            // An upload that returns false or throws leaves the file on disk,
                            // though the session is already off the queue.
                            if(file.exists()) {
                                file.delete();
                            }
                        }

                        continue;
                    }
                    catch(Exception e) {
                        // The exception is logged and the loop moves on to the next session.
                        ErrorReporter.logWarning("Failed to record session", e);
                        continue;
                    }
                }

                // Reached only when there is no transport; the dequeued session is dropped.
                AnalyticsComponent.getLogger().error("No transport for session recording");
            }

            // Sleep until new sessions arrive or the sender is shut down
            synchronized(this) {
                // Rechecked under the lock so a shutdown or a session that arrives before the
                // wait is not missed.
                if(this.running && this.sessionComponent.sessionStore.isEmpty()) {
                    try {
                        this.wait();
                    }
                    catch(InterruptedException e) {
                    }
                }
            }
        }
    }

    /**
     * Clears running and wakes a waiting loop so that run returns.
     */
    public final synchronized void shutdown() {
        this.running = false;
        this.notifyAll();
    }

    public final synchronized void wakeUp() {
        this.notifyAll();
    }
}
