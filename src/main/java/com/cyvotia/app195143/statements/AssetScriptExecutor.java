package com.cyvotia.app195143.statements;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import com.cyvotia.app195143.error.ErrorReporter;
import com.cyvotia.app195143.error.WrappedAppException;

/**
 * A subclass of the base {@link ScriptExecutor} both 
 * populates and executes statements on demand
 */
public abstract class AssetScriptExecutor extends ScriptExecutor {

	/**
	 * The name of the asset to execute
	 */
	private String assetName;
	
	/**
	 * Creates a {@link ScriptExecutor} which will execute the
	 * statements on demand 
	 * @param nameOfAsset the name of the asset to execute
	 */
	public AssetScriptExecutor(String nameOfAsset) {
		assetName = nameOfAsset;
	}
	
	/**
	 * Loads the statements file from the asset named {@link #assetName},
	 * parses them into {@link SqlStatement} objects and executes them
	 * @param c the application context to open assets
	 * @return the number of statements executed successfully, or
	 * <code>-1</code> if no configuration was loaded
	 * @throws WrappedAppException if the asset could not be opened or parsed
	 */
	public final int executeFromAssets(Context c) throws WrappedAppException {
	
		//establish an input stream
		InputStream assetStream = null;
		// Stays null only if the parse throws, and then the catch rethrows, so the -1 return is
		// not reached in practice.
		StatementConfig config = null;
		
		try {
			//open the asset stream
			assetStream = c.getAssets().open(assetName);
			//construct a statement configuration object
			config = StatementConfig.parse(assetStream);
		} catch (Exception e) {
			
			//if this doesn't load, throw an exception
			throw new WrappedAppException(e);
			
		} finally {
			
			//in the end, always try to close the stream no matter
			//what
			if(assetStream != null) {
				// A close failure is reported but not thrown, so a successful parse still
				// executes.
				try {
					assetStream.close();
				} catch (IOException e) {
					//report the failure to close the stream
					ErrorReporter.report(e);
				}
			}
		}
		
		//return the number of statements that were executed
		return config != null ? this.executeAll(config.getStatements()) : -1;
	}
	
}
