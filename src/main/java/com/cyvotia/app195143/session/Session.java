/*
 * Persistable record of one app session's start and end times, stored through
 * InternalStoragePersistable as a map of strings.
 */
package com.cyvotia.app195143.session;

import com.cyvotia.app195143.cache.store.InternalStoragePersistable;

import java.util.HashMap;
import java.util.Map;

public class Session extends InternalStoragePersistable {

    private final Map attributes = new HashMap();
    private long startTimeMS = -1;
    private long endTimeMS = -1;

    public Session() {
        // The default name is "session_" plus the current milliseconds, which is the prefix
        // SessionFileFilter matches when saved sessions are reloaded.
        this("session_" + System.currentTimeMillis());
    }

    public Session(String fileName) {
        super(fileName);
    }

    @Override
    public final Map toMap() {
        // Times are written as strings into the same attributes map that is returned, so callers
        // share that map; -1 marks a time never set.
        attributes.put("startTimeMS", String.valueOf(startTimeMS));
        attributes.put("endTimeMS", String.valueOf(endTimeMS));
        return attributes;
    }

    @Override
    public final void loadFromMap(Map map) {
        // A missing key restores -1, and a non-numeric value throws NumberFormatException.
        startTimeMS = map.get("startTimeMS") == null ? -1 : Long.parseLong((String) map.get("startTimeMS"));
        endTimeMS = map.get("endTimeMS") == null ? -1 : Long.parseLong((String) map.get("endTimeMS"));
    }

    public final long getStartTime() {
        return startTimeMS;
    }

    public final void startSession() {
        startTimeMS = System.currentTimeMillis();
    }
}
