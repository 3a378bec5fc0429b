/*
 * Keeps a FilePersistable's data in a file named by getFileName under the cache directory supplied
 * by the compat component, and adapts the Cacheable hooks. Removal deletes the file only when
 * forced. Saving and loading report exceptions and return false rather than throwing.
 */
package com.cyvotia.app195143.cache.store;

import android.content.Context;

import com.cyvotia.app195143.ServiceManager;
import com.cyvotia.app195143.cache.Cacheable;
import com.cyvotia.app195143.component.AnalyticsComponent;
import com.cyvotia.app195143.error.ErrorReporter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An AndroidCachePersistable is a Cacheable that stores its data as a
 * file in the application cache directory.
 * 
 */
public abstract class AndroidCachePersistable extends FilePersistable implements Cacheable {
	
	private File file;
	
	public final File getFile(Context context){
		// The path is resolved once and cached, so later changes to getFileName or the cache
		// directory don't move it.
		if(file == null){
			File dir = new File(ServiceManager.getInstance().getCompatComponent().getCacheDirProvider().getCacheDir(context).getAbsolutePath());
	        file = new File(dir.getAbsolutePath() + System.getProperty("file.separator") + getFileName());
		}
		return file;
	}
	
	@Override
	public final long getFileSize(Context context){
		File f = getFile(context);
		if(f != null && f.exists()){
			return f.length();
		}
		// Reports 0 for a file that doesn't exist yet.
		return 0;
	}
	
	@Override
	public boolean onRemove(Context context, boolean force){
		if(force){
			File f = getFile(context);
			if(f != null && f.exists()){
				AnalyticsComponent.getLogger().debug("Deleting file " + f.getAbsolutePath() + " in onRemove()");
				return f.delete();
			}
		}
		// Without force, or with no file present, removal counts as successful and the file stays.
		return true;
	}
	
	/**
	 * Nothing to do after the put by default.
	 */
	@Override
	public boolean onAfterPut(Context context) throws IOException{
		return true;
	}
	
	@Override
	public boolean shouldPersist(Context context){
		return false;
	}
	
	@Override
	public final boolean saveSafely(Context context){
		boolean success = false;
		try{
			success = writeFields(context);
		} catch (Exception e){
			ErrorReporter.report(e);
		}
		
		return success;
	}
	
	@Override
	public final boolean loadSafely(Context context){
		boolean success = false;
		try{
			success = readFields(context);
		}catch(Exception e){
			ErrorReporter.report(e);
		}
		
		return success;
	}
	
	@Override
	protected final OutputStream openOutput(Context context) throws FileNotFoundException{
		// FileOutputStream truncates any existing file, so each save replaces the whole content.
		return new FileOutputStream(getFile(context));
	}

	@Override
	protected final InputStream openInput(Context context) throws FileNotFoundException {
		return new FileInputStream(getFile(context));
	}
	
	public abstract String getFileName();
}
