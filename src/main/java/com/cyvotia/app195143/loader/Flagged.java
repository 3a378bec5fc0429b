package com.cyvotia.app195143.loader;

/**
 * Gives an object an int of bit flags that loaders read and overwrite as a whole.
 */
public interface Flagged {
	/**
	 * Retrieves the object flags
	 */
	public int getFlags();
	
	/**
	 * Updates the object flags
	 */
	public void setFlags(int flags);
}
