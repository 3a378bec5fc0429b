/*
 * Stores an object's toMap contents, through streams that subclasses open, as lines of a
 * Codec-encoded key, ':' and a Codec-encoded value, and reads them back into loadFromMap.
 */
package com.cyvotia.app195143.cache.store;

import android.content.Context;

import com.cyvotia.app195143.util.Codec;
import com.cyvotia.app195143.util.StreamUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Encapsulates reading and writing a persistable object to a file.
 * 
 */
public abstract class FilePersistable extends AbstractPersistable{
	
	public boolean readFields(Context context) throws IOException{
		boolean success = true;
		InputStream is = null;
		try{
			is = openInput(context);
			// A null stream from openInput is reported as failure; otherwise the result is true
			// and errors surface as IOException.
			if (is == null) {
	            return false;
	        } else {
	        	Map data = new HashMap();
	        	String lines[] = StreamUtils.readLines(is);
	    		for(String line:lines){
	    			// The split has no limit, so a line with no ':' leaves entry[1] missing and
	    			// throws.
	    			String entry[] = line.split(":");
	    			data.put(Codec.decodeString(entry[0]), Codec.decodeString(entry[1]));
	    		}
	    		loadFromMap(data);
	        }
		}  finally{
			if (is != null) {
				// The stream is closed even when parsing throws.
				is.close();
			}
		}
		
		return success;
	}
	
	public boolean writeFields(Context context) throws IOException{
		OutputStream os = null;
		try{
			os = openOutput(context);
			Map m = toMap();
			
			Set keys = m.keySet();
			Iterator elements = keys.iterator();
			
			String elementName = null;
			String value = null;
			while(elements.hasNext()) {
				elementName = (String) elements.next();
				value = (String) m.get(elementName);
				// Null values are skipped, so after reading back they are absent rather than
				// empty.
				if (value != null) {
					os.write(Codec.encodeBytes(elementName.getBytes()));
					os.write(":".getBytes());
					os.write(Codec.encodeBytes(value.getBytes()));
					os.write("\n".getBytes());
				}
			}
			
			os.flush();
		} finally{
			if(os!=null){
				os.close();
			}
		}
		
		return true;
	}
	
	protected abstract OutputStream openOutput(Context context) throws FileNotFoundException;
	protected abstract InputStream openInput(Context context) throws FileNotFoundException;
}
