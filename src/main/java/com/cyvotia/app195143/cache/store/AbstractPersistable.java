package com.cyvotia.app195143.cache.store;

/**
 * A Persistable can be loaded and saved to disk.
 * 
 *
 */
public abstract class AbstractPersistable implements MapSerializable{
}
