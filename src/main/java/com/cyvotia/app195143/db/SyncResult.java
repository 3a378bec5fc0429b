/*
 * Mutable counters for one synchronization: items processed, added and deleted.
 */
package com.cyvotia.app195143.db;

public final class SyncResult {
	public int deleted;
	public int added;	
	public int processed;
}
