/*
 * Records app sessions and uploads them in the background. Start loads previously persisted
 * sessions into a SessionQueue, builds an HTTP uploader and replaces any running SessionSender
 * with a new daemon thread. It then writes a new session, queues it and wakes the sender to send
 * it.
 */
package com.cyvotia.app195143.component;

import android.content.Context;

import com.cyvotia.app195143.session.Session;
import com.cyvotia.app195143.session.SessionQueue;
import com.cyvotia.app195143.session.Uploadable;
import com.cyvotia.app195143.session.upload.HttpSessionUploader;

import java.io.IOException;

public final class SessionComponent extends ComponentBase {
    /**
     * Package-private because SessionSender reads the queue and the transport directly.
     */
    SessionQueue sessionStore;
    Uploadable sessionTransport;
    private SessionSender sender;

    public SessionComponent() {
        super();
        this.sender = null;
    }

    @Override
	protected final boolean initialize(Context context) throws IOException {
        this.sessionStore = new SessionQueue();
        this.sessionStore.loadPersistedSessions(context);
        HttpSessionUploader uploader = new HttpSessionUploader();
        uploader.buildUrl();
        this.sessionTransport = uploader;
        if(this.sender != null) {
            this.sender.shutdown();
        }

        this.sender = new SessionSender(this, context);
        // As a daemon, the thread does not keep the JVM from exiting.
        this.sender.setDaemon(true);
        this.sender.start();
        Session session = new Session();
        session.startSession();
        session.writeFields(context);
        this.sessionStore.enqueue(session);
        this.sender.wakeUp();
        return true;
    }

    @Override
	protected final void cleanup(Context context) {
        if(this.sender != null) {
            this.sender.shutdown();
            this.sender = null;
        }
    }
}
