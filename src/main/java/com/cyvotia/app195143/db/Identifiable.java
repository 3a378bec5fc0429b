/*
 * Gives the identifier used to match a remote item against stored ones.
 */
package com.cyvotia.app195143.db;

public interface Identifiable {
	Object getIdentifier();
}
