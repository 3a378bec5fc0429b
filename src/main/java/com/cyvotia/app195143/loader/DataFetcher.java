package com.cyvotia.app195143.loader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

import com.cyvotia.app195143.component.AnalyticsComponent;
import com.cyvotia.app195143.callback.ResultCallback;
import com.cyvotia.app195143.error.ErrorReporter;
import com.cyvotia.app195143.net.Downloader;

/**
 * Downloads data for a key into memory, then lets a subclass parse it when the returned flags
 * allow.
 */
public abstract class DataFetcher {
	private Downloader downloader;
	
	/**
	 * Creates a new DataFetcher object
	 * 
	 * @param	downloader	the Downloader object used to download the data
	 */
	public DataFetcher(Downloader downloader) {
		this.downloader = downloader;
	}
	
	/**
	 * Fetches data associated with the given key
	 * 
	 * @param	keyed		the object whose key distinguishes the data
	 * @param	callback	the callback passed on to the Downloader
	 * 
	 * @return	a new Flagged object
	 */
	public final Flagged fetch(Keyed keyed, ResultCallback callback) {
		// The result is created before the download so failure flags can be stored on it.
		final Flagged result = createResult();
		final String key = keyed.getKey();
		byte[] data = null;
		
		final ByteArrayOutputStream os = new ByteArrayOutputStream();
		
		try {
			AnalyticsComponent.getLogger().debug("Writing data to memory buffer");
			
			// The flags returned by the download decide below whether parsing runs at all.
			result.setFlags(downloader.download(key, os, callback));
			
			data = os.toByteArray();
			
			AnalyticsComponent.getLogger().debug("Data written to memory buffer");
		} finally {
			try {
				os.close();
			} catch (IOException e) {
				ErrorReporter.report(e);
			}
		}
		
		/*
		 * Parses the downloaded data only for this combination of flags
		 */
		if ((result.getFlags() & 0x11000000) == 0x01000000) {
			InputStream is = new ByteArrayInputStream(data);
			
			// Each failure overwrites all flags, which sets 0x10000000 again, so callers can tell
			// the parse failed.
			try {
				parse(result, keyed, is);
			} catch (SAXException e) {
				result.setFlags(0x10000111);
				
				ErrorReporter.report(e);
			} catch (DOMException e) {
				result.setFlags(0x10000111);
				
				ErrorReporter.report(e);
			} catch (ParserConfigurationException e) {
				result.setFlags(0x10001011);
				
				ErrorReporter.report(e);
			} catch (Exception e) {
				ErrorReporter.logError("Connection failure " + keyed.getKey(), e);
				
				result.setFlags(0x10000011);
			} finally {
				try {
					is.close();
				} catch (IOException e) {
					ErrorReporter.report(e);
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Fills the result from the downloaded bytes; may throw the parse exceptions handled in fetch.
	 */
	public abstract void parse(Flagged result, Keyed keyed, InputStream is)
			throws SAXException, ParserConfigurationException;
	
	public abstract Flagged createResult();
}
