package com.cyvotia.app195143.cache;

import android.content.Context;

import com.cyvotia.app195143.error.ErrorReporter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Keyed store of Cacheable entries. A key it does not hold gets its entry from the factory; a
 * reaper drops entries past their time to live and trims the entries' files to the byte capacity.
 * A time, cycle or capacity of zero or less turns that limit off.
 */
public class Cache {
	protected Context context;
	/**
	 * Access ordered, so iteration starts at the least recently used entry.
	 */
	private final LinkedHashMap<Comparable, Cacheable> entries;
	private final Map<Comparable, Long> putTimes = new HashMap<Comparable, Long>();
	private final int maxCapacity;
	private CacheFactory factory;
	private long defaultTtl = -1L;
	private long maxCapacityBytes = -1L;
	private long reapCycle = -1L;
	private Timer reaper;
	private boolean paused = false;

	public Cache(Context context, int initialCapacity, int maxCapacity) {
		this.context = context;
		this.maxCapacity = maxCapacity;
		// The true flag makes the map access ordered: every get moves its key to the tail, so both
		// trims below evict from the head, the least recently used end.
		this.entries = new LinkedHashMap<Comparable, Cacheable>(initialCapacity, 0.75f, true);
	}

	/**
	 * Keeps the context handed to entries and starts the reaper.
	 */
	public void initialize(Context context) {
		this.context = context;
		startReaper();
	}

	/**
	 * Returns the entry for the key, creating and putting it through the factory when absent.
	 */
	public synchronized Cacheable get(Comparable key) {
		Cacheable entry = entries.get(key);
		// Without a factory, a missing key returns null and nothing is put.
		if (entry == null && factory != null) {
			entry = (Cacheable) factory.create(key);
			// The new entry sits at the tail, so with a maxCapacity of one or more it is never the
			// one trimmed.
			put(key, entry);
		}
		return entry;
	}

	public synchronized void put(Comparable key, Cacheable entry) {
		entries.put(key, entry);
		// The time to live counts from this put, and putting a key again restarts it.
		putTimes.put(key, System.currentTimeMillis());
		loadData(key, entry);
		try {
			entry.onAfterPut(context);
		} catch (IOException e) {
			ErrorReporter.report(e);
		}

		if (maxCapacity > 0) {
			Iterator<Map.Entry<Comparable, Cacheable>> it = entries.entrySet().iterator();
			while (entries.size() > maxCapacity && it.hasNext()) {
				// Removal goes through the iterator so the walk stays valid.
				remove(it, it.next());
			}
		}
	}

	/**
	 * Hook run for every entry put into the cache; by default the entry loads itself.
	 */
	public boolean loadData(Comparable key, Persistable data) {
		return data.loadSafely(context);
	}

	/**
	 * Empties the cache; entries release their memory but keep their files.
	 */
	public synchronized void clear() {
		for (Cacheable entry : entries.values()) {
			// False keeps each entry's files on disk.
			entry.onRemove(context, false);
		}
		entries.clear();
		putTimes.clear();
	}

	public synchronized Set getKeys() {
		// A copy, so callers can iterate it without holding the cache's lock.
		return new LinkedHashSet<Comparable>(entries.keySet());
	}

	public final void setFactory(CacheFactory factory) {
		this.factory = factory;
	}

	public final void setDefaultTtl(long defaultTtl) {
		this.defaultTtl = defaultTtl;
	}

	public final void setMaxCapacityBytes(long maxCapacityBytes) {
		this.maxCapacityBytes = maxCapacityBytes;
	}

	public final void setReapCycle(long reapCycle) {
		this.reapCycle = reapCycle;
		// Before a context is set, initialize starts the reaper instead.
		if (context != null) {
			startReaper();
		}
	}

	public final synchronized void pause() {
		paused = true;
	}

	public final synchronized void resume() {
		paused = false;
	}

	private synchronized void startReaper() {
		// Cancels any earlier timer, so at most one reaper runs per cache.
		if (reaper != null) {
			reaper.cancel();
			reaper = null;
		}
		if (reapCycle > 0) {
			reaper = new Timer("CacheReaper", true);
			reaper.schedule(new TimerTask() {
				public void run() {
					try {
						reap();
					} catch (Exception e) {
						ErrorReporter.report(e);
					}
				}
			}, reapCycle, reapCycle);
		}
	}

	/**
	 * Drops entries older than the time to live, then the least recently used ones until the
	 * entries' files fit the byte capacity. Skipped while paused.
	 */
	protected synchronized void reap() {
		if (paused) {
			return;
		}
		long now = System.currentTimeMillis();
		long total = 0;
		Iterator<Map.Entry<Comparable, Cacheable>> it = entries.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<Comparable, Cacheable> e = it.next();
			// Every held key has a put time, because put and remove keep the two maps in step.
			if (defaultTtl > 0 && now - putTimes.get(e.getKey()) > defaultTtl) {
				remove(it, e);
			} else {
				// Only surviving entries count toward the byte total.
				total += e.getValue().getFileSize(context);
			}
		}

		if (maxCapacityBytes > 0) {
			it = entries.entrySet().iterator();
			while (total > maxCapacityBytes && it.hasNext()) {
				Map.Entry<Comparable, Cacheable> e = it.next();
				total -= e.getValue().getFileSize(context);
				remove(it, e);
			}
		}
	}

	/**
	 * The entry's files are deleted too, because force is true.
	 */
	private void remove(Iterator<Map.Entry<Comparable, Cacheable>> it, Map.Entry<Comparable, Cacheable> e) {
		it.remove();
		putTimes.remove(e.getKey());
		e.getValue().onRemove(context, true);
	}
}
