package com.cyvotia.app195143.config;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * Loads the config data from an app asset.
 */

public class AssetConfigLoader extends ConfigLoader
{
	/**
	 * Constructor.
	 *
	 * @param fileName The name of the asset to be opened.
	 */
	public AssetConfigLoader( String fileName )
	{
		super();
		this.fileName = fileName;
	}

	/**
	 * Opens the asset config file provided when the AssetConfigLoader is created.
	 *
	 * @param context The Android application context for this config
	 * @return An InputStream for reading data from the file
	 * @throws java.io.IOException Error reading or running the loading process
	 */
	@Override
	public InputStream openAssetStream( Context context )
		throws IOException
	{
		// Throws IOException if the asset is missing.
		return context.getAssets().open( fileName );
	}

	/**
	 * Closes the config stream if present
	 */
	@Override
	public void finish( Context context, InputStream inputstream, JSONObject jsonobject )
		throws IOException
	{
		if ( inputstream != null )
		{
			inputstream.close();
		}
	}

	private String fileName;


	protected final String getFileName()
	{
		return fileName;
	}
}
