/*
 * Round-trips an object's state through a map for the file stores.
 */
package com.cyvotia.app195143.cache.store;

import java.util.Map;

public interface MapSerializable {
	public void loadFromMap(Map m); 
	public Map toMap();
}
