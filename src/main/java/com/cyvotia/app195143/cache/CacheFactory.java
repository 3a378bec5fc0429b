package com.cyvotia.app195143.cache;

/**
 * Creates the cache entry for a key the cache does not hold yet.
 */
public interface CacheFactory {
	/**
	 * Cache casts the result to Cacheable, so it must implement that too.
	 */
	public Persistable create(Comparable key);
}
