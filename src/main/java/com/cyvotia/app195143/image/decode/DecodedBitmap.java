/*
 * Result holder that pairs a decoded bitmap with the status flags from FlagHolder. The bitmap
 * stays null when decoding failed.
 */
package com.cyvotia.app195143.image.decode;

import android.graphics.Bitmap;

import com.cyvotia.app195143.loader.FlagHolder;

public final class DecodedBitmap extends FlagHolder {
	private Bitmap bitmap;
	
	public Bitmap getBitmap() {
		return this.bitmap;
	}
	
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
