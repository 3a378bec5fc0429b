/*
 * A data fetcher that turns a downloaded stream into a Bitmap. It stores the bitmap with a status
 * flag in the DecodedBitmap made by createResult.
 */
package com.cyvotia.app195143.image.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app195143.error.ErrorReporter;
import com.cyvotia.app195143.io.SkippingInputStream;
import com.cyvotia.app195143.loader.DataFetcher;
import com.cyvotia.app195143.loader.Flagged;
import com.cyvotia.app195143.loader.Keyed;
import com.cyvotia.app195143.net.Downloader;

import java.io.InputStream;

public final class BitmapDecoder extends DataFetcher {
	
	public BitmapDecoder(Downloader downloader) {
		super(downloader);
	}

	@Override
	public Flagged createResult() {
		return new DecodedBitmap();
	}
	
	@Override
	public void parse(Flagged result, Keyed key, InputStream stream) {
		final DecodedBitmap out = (DecodedBitmap)result;
		// Lower-casing makes the suffix test case-insensitive: photo.JPG matches but photo.jpeg
		// does not.
		String imageName = key.getKey().toLowerCase();
		Bitmap bitmap = null;
		
		try {
			if (imageName.endsWith("jpg")) {
				// JPEG streams are wrapped before decoding
				bitmap = BitmapFactory.decodeStream(new SkippingInputStream(stream));
			} else {
				bitmap = BitmapFactory.decodeStream(stream);
			}
			
			// BitmapFactory returns null for data it cannot decode instead of throwing, and that
			// case gets the failure flag.
			if (bitmap != null) {
				out.setBitmap(bitmap);
				out.setFlags(16777217);
			} else {
				out.setFlags(268435457);
			}
		} catch (OutOfMemoryError oome) {
			ErrorReporter.report(oome);
			out.setFlags(268435472);
		}
	}
}
