/*
 * Stores a FilePersistable's fields in a named file in the app's private internal storage through
 * Context's openFileOutput and openFileInput.
 */
package com.cyvotia.app195143.cache.store;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class InternalStoragePersistable extends FilePersistable{
	private String fileName;
	
	public InternalStoragePersistable(String fileName){
		this.fileName = fileName;
	}
	@Override
	protected final OutputStream openOutput(Context context)
			throws FileNotFoundException {
		// Private mode overwrites existing contents.
		return context.openFileOutput(fileName, Context.MODE_PRIVATE);
	}

	@Override
	protected final InputStream openInput(Context context)
			throws FileNotFoundException {
		// Throws FileNotFoundException when nothing has been saved yet under this name.
		return context.openFileInput(fileName);
	}
	
	public final File getFile(Context context){
		 // Builds the same path under getFilesDir that the Context stream methods use.
		 File file = new File(context.getFilesDir().getAbsolutePath() + System.getProperty("file.separator") + fileName);
		 return file;
	}
}
