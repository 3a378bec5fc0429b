package com.cyvotia.app195143.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;

public final class BitmapUtils {

	private BitmapUtils() {
	}

	/**
	 * Decodes the file; a missing or undecodable file is an IOException.
	 */
	public static Bitmap decodeFile(File file) throws IOException {
		if (!file.exists()) {
			throw new IOException("No such file: " + file.getAbsolutePath());
		}
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		// BitmapFactory reports a failure as null, not as an exception.
		if (bitmap == null) {
			throw new IOException("Could not decode " + file.getAbsolutePath());
		}
		return bitmap;
	}

	/**
	 * Returns a new bitmap of the given size; the source is left for the caller to recycle.
	 */
	public static Bitmap scaleBitmap(Bitmap source, int width, int height) {
		// The true flag filters while scaling, for a smoother result.
		return Bitmap.createScaledBitmap(source, width, height, true);
	}
}
