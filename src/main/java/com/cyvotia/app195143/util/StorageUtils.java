/*
 * True only while external storage is mounted with read and write access; any other state gives
 * false.
 */
package com.cyvotia.app195143.util;

import android.os.Environment;

public final class StorageUtils {

	private StorageUtils() {
	}

	public static boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
