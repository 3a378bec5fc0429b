/*
 * Saves and restores a whole Cache as one text file, GZIP-compressed by default, under a directory
 * the subclass supplies. Each line holds one entry: the Codec-encoded class name, a '|', then
 * comma-separated key:value pairs from the entry's toMap, with each part Codec-encoded. Loading
 * creates each class by name through its no-argument constructor, fills it with loadFromMap and
 * puts it under its cache key; any failure deletes the file and rethrows. Saving moves the
 * existing file aside as a temp backup, restores it if writing fails, and deletes it afterwards.
 */
package com.cyvotia.app195143.cache.store;

import android.content.Context;

import com.cyvotia.app195143.cache.Cache;
import com.cyvotia.app195143.cache.Cacheable;
import com.cyvotia.app195143.component.AnalyticsComponent;
import com.cyvotia.app195143.util.Codec;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public abstract class FileCacheStore {
	/**
	 * Splitting escapes these with a backslash because '|' is a regex metacharacter; the format
	 * relies on encoded parts never containing any separator.
	 */
	private final String entrySeparator = "|";
	private final String keyValueSeparator = ":";
	private final String pairSeparator = ",";
	private boolean compressed = true;

	private String fileName;

	public FileCacheStore(String fileName) {
		this.fileName = fileName;
	}

	public final void loadInto(Context context, Cache cache) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
		// Clearing first means a missing or empty file leaves the cache empty, and a failure
		// part-way leaves only the entries read so far.
		cache.clear();
        File dir = getDirectory(context);
        String fullPath = dir.getAbsolutePath() + System.getProperty("file.separator") + this.fileName;
        File inputFile = new File(fullPath);
		if(!inputFile.exists() || inputFile.length()<=0){
			return;
		}
		
		InputStream is = null;
		boolean isCacheCorrupted = false;
		try {
			is = new FileInputStream(inputFile);
			if(compressed){
				is = new GZIPInputStream(is);
			}
			
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader reader = new BufferedReader(isr);
			String line = reader.readLine();
			Map<String,String> args = new HashMap<String,String>();
			
			while(line!=null && line.trim().length()>0){
				args.clear();
				String entries[] = line.split("\\"+entrySeparator);
				String className = new String(Codec.decode(entries[0]));
				MapSerializable mapSerializable = (MapSerializable)Class.forName(className).newInstance();
				
				// A line without '|' makes entries[1] throw, which counts as corruption and purges
				// the file.
				String pairs[] = entries[1].split("\\"+pairSeparator);
				if(pairs.length>0){
					for(int j=0;j<pairs.length;j++){
						// The -1 limit keeps the empty part after a trailing ':', which save
						// writes for null values.
						String keyValue[] = pairs[j].split("\\"+keyValueSeparator, -1);
						args.put(new String(Codec.decode(keyValue[0])), new String(Codec.decode(keyValue[1])));
					}
					
					mapSerializable.loadFromMap(args);
				}
				
				cache.put(((Cacheable)mapSerializable).getCacheKey(),(Cacheable)mapSerializable);
				line = reader.readLine();
			}
		} catch(Exception e) {
			// Any exception marks the file corrupted, so the finally block deletes it after
			// closing the stream.
			isCacheCorrupted = true;
			throw e;
		}finally {
			if (is != null) {
				is.close();
			}
			if( isCacheCorrupted ){
				/*won't save cache if there was an exception, so clear file*/
				AnalyticsComponent.getLogger().warn("Possible cache file corruption, purging cache");
				inputFile.delete();
			}
		}
	}

	/**
	 * Synchronized so two saves on the same store don't interleave on the file and its temp
	 * backup.
	 */
	public final synchronized void save(Context context, Cache cache) throws IOException {
		File fileToOutput = null;
		Set keys = cache.getKeys();
		File dir = getDirectory(context);
		File tmpFileToOutput = null;
		OutputStream os = null;
		StringBuilder sb;
		String fullPath = dir.getAbsolutePath() + System.getProperty("file.separator") + this.fileName;
		String tmpFullPath = dir.getAbsolutePath() + System.getProperty("file.separator") + this.fileName+"_tmp";
		try {
			fileToOutput = new File(fullPath);
			if (fileToOutput.exists()) {
				// a leftover temp file is replaced by the current store file, which is restored if writing fails
				tmpFileToOutput = new File(tmpFullPath);
				if (tmpFileToOutput.exists()) {
					if(!tmpFileToOutput.delete()){
						throw new IOException("Could not delete temp file [" + tmpFullPath + "]");
					}
				}
				if(!fileToOutput.renameTo(tmpFileToOutput)){
					throw new IOException("Could not rename store file [" + fullPath + "] to temp file [" + tmpFullPath + "]");
				}
			}
			
			os = new FileOutputStream(fileToOutput);
			if(compressed){
				os = new GZIPOutputStream(os);
			}
			
			// Write the file out
			sb = new StringBuilder();
			int j = 0;
			for (Comparable key : (Set<Comparable>)keys) {
				MapSerializable entry = (MapSerializable) cache.get(key);
				if ((entry == null) || !(entry instanceof MapSerializable)) {
					continue;
				}
				
				Map m = entry.toMap();
				Set elements = m.keySet();
				Iterator elementsIt = elements.iterator();
				String elementName = null;
				String value = null;
				// j counts pairs within one entry, so a comma is written only between pairs.
				j = 0;
				
				sb.append(Codec.encode(entry.getClass().getName().getBytes()));
				sb.append(entrySeparator);
				while(elementsIt.hasNext()) {
					elementName = (String) elementsIt.next();
					if (j > 0) {
						sb.append(pairSeparator);
					}
					
					value = (String) m.get(elementName);
					sb.append(Codec.encode(elementName.getBytes()));
					sb.append(keyValueSeparator);
					
					if(value!=null){
						sb.append(Codec.encode(value.getBytes()));
					}
					j++;
				}
				
				// Each entry is written as soon as it is built and the builder is then reset, so
				// only one line is held in memory.
				os.write((sb.toString().getBytes()));
				os.write((System.getProperty("line.separator").getBytes()));
				sb.delete(0, sb.length());
			}
			os.flush();
		} catch (IOException e) {
			if ((tmpFileToOutput != null) && (fileToOutput != null)) {
				// The backup replaces a store file that is gone or was partly written.
				if (tmpFileToOutput.exists() && (os != null || !fileToOutput.exists())) {
					fileToOutput.delete();
					tmpFileToOutput.renameTo(fileToOutput);
				}
			}
			throw e;
		} finally {
			if (os != null) {
				os.close();
			}
			// On success, the backup of the previous file is discarded here.
			if ((tmpFileToOutput != null) && tmpFileToOutput.exists()) {
				tmpFileToOutput.delete();
			}
		}
	}

	public abstract File getDirectory(Context context);
}
