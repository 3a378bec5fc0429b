/*
 * An image cache entry that keeps only a scaled thumbnail in memory, while the full image and the
 * thumbnail are stored as PNG files on disk. A local status check loads the thumbnail from its
 * file or rebuilds it from the full image. A provider load fetches through the owning cache's
 * decoder, saves both files and keeps the thumbnail. Full-size bitmaps are recycled right after
 * use, and onRemove recycles the thumbnail and drops the drawable that wraps it.
 */
package com.cyvotia.app195143.image.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;

import com.cyvotia.app195143.ServiceManager;
import com.cyvotia.app195143.component.AnalyticsComponent;
import com.cyvotia.app195143.cache.remote.RemoteCachePersistable;
import com.cyvotia.app195143.callback.ResultCallback;
import com.cyvotia.app195143.error.ErrorReporter;
import com.cyvotia.app195143.image.decode.DecodedBitmap;
import com.cyvotia.app195143.ui.SafeBitmapDrawable;
import com.cyvotia.app195143.util.BitmapUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ImageCacheRef extends RemoteCachePersistable {
	private Bitmap thumbnail;
	private SafeBitmapDrawable drawable;
	/**
	 * Set by the factory or by ImageCache.loadData. loadFromProvider dereferences it, so it must
	 * be set before a provider load.
	 */
	private ImageCache loader;
	
	private int thumbWidth = 100;
	private int thumbHeight = 100;
	/**
	 * Size of the full image, updated whenever a full bitmap is decoded from disk or fetched.
	 */
	private Point dimensions;
		
	/**
	 * Decodes the full image file on every call, with no caching. Returns null when the file is
	 * missing, or after reporting an I/O or out-of-memory failure.
	 */
	private final Bitmap loadFromDisk(Context context) {
		File image = this.getFile(context);
		Bitmap bitmap = null;
		if (image.exists()) {
			try {
				AnalyticsComponent.getLogger().info("Loading image from disk");
				bitmap = BitmapUtils.decodeFile(image);
				updateDimensions(bitmap);
			} catch (IOException ioe) {
				ErrorReporter.report(ioe);
			} catch (OutOfMemoryError oome) {
				ErrorReporter.report(oome);
			}
		}
		
		return bitmap;
	}
	
	@Override
	public synchronized boolean onAfterPut(Context context) throws IOException {
		// Runs after the entry is stored and writes the thumbnail file if a thumbnail is held.
		return saveThumbnail(context);
	}
		
	private File getThumbnailFile(Context context) {
		// The thumbnail path is the image path with a _thumb suffix, so /x/img becomes
		// /x/img_thumb.
		return new File(this.getFile(context).getAbsolutePath() + "_thumb");
	}
	
	/**
	 * Returns false when no thumbnail is held. Returns true without writing when the file already
	 * exists, so an existing thumbnail file is never overwritten.
	 */
	private boolean saveThumbnail(Context context) throws IOException {
		boolean saved = false;
		if (thumbnail != null) {
			File imageThumb = this.getThumbnailFile(context);
			saved = true;
			if (!imageThumb.exists()) {
				OutputStream output = null;
				
				try {
					if (this.thumbnail != null) {
	                    output = new FileOutputStream(imageThumb);
	                    // PNG is lossless, so the compressor ignores the quality value 90.
	                    this.thumbnail.compress(Bitmap.CompressFormat.PNG, 90, output);
	                } else {
	                	AnalyticsComponent.getLogger().error("Thumbnail is null, but CANNOT BE!");
	                	saved = false;
	                }                    
				} finally {
					if (output != null) {
						output.close();
					}
				}
			}
		}
		
		return saved;
	}
	
	/**
	 * Returns true when the file already exists (left untouched) or after writing it. Returns
	 * false only when the file is missing and there is no bitmap.
	 */
	private boolean saveBitmap(Context context, Bitmap bitmap) throws IOException {
		boolean saved = true;
		File imageFile = this.getFile(context);

		if (!imageFile.exists()) {
			if (bitmap != null) {
				OutputStream output = null;
				try {
					output = new FileOutputStream(imageFile);
					bitmap.compress(Bitmap.CompressFormat.PNG, 90, output);                   
				} finally {
					if (output != null)
					{
						output.close();
					}
				}
			} else {
				saved = false;
			}
		}

		return saved;
	}
	
	/**
	 * Decodes a new full-size drawable from disk on each call. Returns null when the image file is
	 * absent or cannot be read.
	 */
	public final SafeBitmapDrawable createDrawable(Context context) {
		SafeBitmapDrawable out = null;
		Bitmap bitmap = this.loadFromDisk(context);
		if (bitmap != null) {
			out = new SafeBitmapDrawable(ServiceManager.getInstance().getDisplayComponent().getResources(), bitmap);
		}
		return out;
	}
	
	/**
	 * Wraps the in-memory thumbnail on first use and reuses that drawable until onRemove clears
	 * it; returns null while no thumbnail is loaded.
	 */
	public final SafeBitmapDrawable getDrawable() {
		if (drawable == null) {
			if (thumbnail != null) {
				drawable = new SafeBitmapDrawable(ServiceManager.getInstance().getDisplayComponent().getResources(), thumbnail);
			}
		}
		
		return drawable;
	}
	
	@Override
	public final boolean isCached() {
		// keep in memory ONLY the thumbnail
		return (thumbnail != null && ! thumbnail.isRecycled());
	}

	@Override
	public final synchronized boolean onRemove(Context context, boolean removeCache) {
		if (thumbnail != null) {
			// Recycling frees the pixel memory at once, so a drawable still wrapping this
			// thumbnail must not be drawn afterwards.
			this.thumbnail.recycle();
			this.thumbnail = null;
		}
		
		drawable = null;

		// Only the thumbnail file is deleted here, before the call to the superclass.
		if (removeCache) {
			File image = this.getThumbnailFile(context);
			if (image.exists()) {
				image.delete();
			}
		}
		
		return super.onRemove(context, removeCache);
	}

	/**
	 * Restores the thumbnail from disk and returns a status. It keeps the starting value when a
	 * thumbnail was found or built. It returns 268435457 when neither the thumbnail file nor the
	 * image file yields one, 268435473 on an I/O failure and 268435472 when memory runs out.
	 */
	@Override
	protected final int getLocalStatus(Context context) {
		int status = 16777233;
		
		File thumbFile = this.getThumbnailFile(context);
		Bitmap bitmap = null;
		
		try {
			// The full image is decoded even when a thumbnail file exists, which refreshes the
			// dimensions.
			bitmap = this.loadFromDisk(context);
			try {
				if (thumbFile.exists()) {
					this.thumbnail = BitmapUtils.decodeFile(thumbFile);
				} else if (bitmap != null) {					
			    	// Rebuilds a missing thumbnail from the full image and writes it, so the next
			    	// check can read the _thumb file directly.
			    	this.thumbnail = BitmapUtils.scaleBitmap(bitmap, thumbWidth, thumbHeight);
			    	this.saveThumbnail(context);
				} else {
    				status = 268435457;
				}
			} finally {
				if (bitmap != null) {
					// The full bitmap is only needed to derive the thumbnail, so it is freed even
					// when decoding the thumbnail fails.
					bitmap.recycle();
				}
			}
		} catch (IOException ioe) {
			status = 268435473;
			ErrorReporter.report(ioe);
		} catch (OutOfMemoryError oome) {
			status = 268435472;
			ErrorReporter.report(oome);
		}
		
		return status;
	}

	@Override
	protected final int loadFromProvider(Context context, ResultCallback callback) {
		int status;
		
		if (this.loader.getDecoder() != null) {
			AnalyticsComponent.getLogger().info("Loading image from provider");
			final DecodedBitmap result = (DecodedBitmap)this.loader.getDecoder().fetch(this, callback);
			status = result.getFlags();
			
			if (result.getBitmap() != null) {
				Bitmap bitmap = null;
				try {
					bitmap = result.getBitmap();
					
					if (bitmap != null) {
						updateDimensions(bitmap);

						try {
							// The steps run in order: full image file, scaled thumbnail in memory,
							// thumbnail file. An I/O failure in any step replaces the decoder's
							// status with 268435473.
							saveBitmap(context, bitmap);
							thumbnail = BitmapUtils.scaleBitmap(bitmap, thumbWidth, thumbHeight);
							saveThumbnail(context);
						} catch (IOException ioe) {
			                status = 268435473;
			                ErrorReporter.report(ioe);
			            }
					}
				} finally {
					if (bitmap != null) {
						// The fetched full bitmap is recycled even after an I/O failure, so only
						// the thumbnail stays in memory.
						bitmap.recycle();
					}
				}
			}
		} else {
			// When the cache has no decoder, this status is returned without any fetch.
			status = 268435713;
		}
		
		return status;
	}
	
	protected final void setLoader(ImageCache loader) {
		this.loader = loader;
	}
	
	public final void setThumbWidth(int width) {
		this.thumbWidth = width;
	}
	
	public final void setThumbHeight(int height) {
		this.thumbHeight = height;
	}
	
	public final Point getDimensions() {
		// Returns a zero point, not null, before any image has been decoded.
		if (this.dimensions == null) {
			this.dimensions = new Point();
		}
		
		return this.dimensions;
	}
	
	private final void updateDimensions(Bitmap b) {
		if (b != null) {
			if (this.dimensions == null) {
				this.dimensions = new Point();
			}
			
			this.dimensions.x = b.getWidth();
			this.dimensions.y = b.getHeight();
		}
	}
}
