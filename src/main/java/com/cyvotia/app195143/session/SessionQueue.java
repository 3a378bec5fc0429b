/*
 * Thread-safe FIFO of Session objects, which can be refilled from session files saved in the app's
 * internal files directory.
 */
package com.cyvotia.app195143.session;

import android.content.Context;

import com.cyvotia.app195143.error.ErrorReporter;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class SessionQueue {

    private Queue queue = new ConcurrentLinkedQueue();

    public final synchronized void enqueue(Session session) {
        queue.add(session);
    }

    public final synchronized Session dequeue() {
        return (Session) queue.poll();
    }

    public final synchronized void loadPersistedSessions(Context context) {
        // listFiles returns null when the directory cannot be listed, and in that case the queue
        // is left unchanged.
        File[] files = context.getFilesDir().listFiles(new SessionFileFilter());

        if(files != null) {
            for(File file_temp : files) {
                Session session;

                // A file that fails to load is reported and skipped, so the remaining sessions
                // still get queued.
                try {
                    session = new Session(file_temp.getName());
                    session.readFields(context);
                    queue.add(session);
                } catch(Exception e) {
                    ErrorReporter.report(e);
                }
            }
        }
    }

    public final boolean isEmpty() {
        return queue.isEmpty();
    }
}
