/*
 * Bounded back history. The entry on screen is held apart in current, and earlier ones sit on a
 * Stack, together never more than capacity. push stores the old current and makes the new entry
 * current; pop makes the top entry current and drops the one it replaces.
 */
package com.cyvotia.app195143.history;

import java.util.Stack;

public final class HistoryStack {
    private int capacity;
    private HistoryEntry current;
    private final HistoryEntry placeholder;
    private Stack history;

    public HistoryStack() {
        super();
        this.capacity = 10;
        this.placeholder = new HistoryEntry();
        this.history = new Stack();
    }

    public final HistoryEntry pop() {
        if(this.history.size() == 0) {
            return null;
        }
        else {
            this.current = (HistoryEntry) this.history.pop();
            return this.current;
        }
    }

    public final HistoryEntry push(String url, String section, int viewId) {
        // Drop the oldest entries so that the stored entries plus the current one stay below the capacity
        while(this.history.size() + (this.current == null ? 0 : 1) >= this.capacity) {
            // With capacity 10, nine stored entries plus a current make 10, so the oldest is
            // removed. After the push nine are stored and the new entry is current.
            this.history.remove(this.history.firstElement());
        }

        HistoryEntry entry = new HistoryEntry();
        entry.url = url;
        entry.viewId = viewId;
        entry.section = section;
        if(this.current != null) {
            this.history.add(this.current);
        }

        this.current = entry;
        return entry;
    }
}
