/*
 * Wraps a fixed string as a Keyed, returning it unchanged from getKey.
 */
package com.cyvotia.app195143.loader;

public final class StringKey implements Keyed {
	private String key;
	
	public StringKey(String key) {
		this.key = key;
	}

	

	@Override
    public final String getKey() {
	    return key;
    }
}
