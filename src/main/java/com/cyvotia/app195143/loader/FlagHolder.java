/*
 * Holds an int flag word for a result, starting at 0x10000000 until set.
 */
package com.cyvotia.app195143.loader;

public abstract class FlagHolder implements Flagged {
	private int flags = 0x10000000;
	
	
	
	@Override
    public final int getFlags() {
		return flags;
	}
	
	@Override
	public final void setFlags(int flags) {
		this.flags = flags;
	}
}
