package com.cyvotia.app195143.config;

import android.content.Context;
import android.net.Uri;

import com.cyvotia.app195143.cache.ErrorMessages;
import com.cyvotia.app195143.component.AnalyticsComponent;
import com.cyvotia.app195143.error.ErrorReporter;
import com.cyvotia.app195143.net.DownloadResult;
import com.cyvotia.app195143.net.Downloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * Extends upon the base functionality provided by asset config loader to include support for loading
 * data from a remote source.
 */
public final class RemoteConfigLoader extends AssetConfigLoader
{
	private String build;
	private String localPath;
	private String remoteUrl;
	private long cacheMinutes;
	private String urlRoot;
	private Downloader downloader;

	/**
	 * Constructor.
	 *
	 * @param filename Name of the config file to load.
	 * @param urlRoot The root domain to call and download data from
	 * @param build The way the build is acknowledged by the server
	 */
	public RemoteConfigLoader( String filename, String urlRoot, String build )
	{
		super( filename );
		// -1 turns off the local cache until setCacheMinutes sets a positive value.
		cacheMinutes = -1L;
		this.urlRoot = urlRoot;
		this.build = build;
	}

	/**
	 * Sets the path of the local config and the remote config url for this app
	 */
	@Override
	public final void onLoad( Context context )
	{
		super.onLoad( context );
		// The local copy lives in the app's files directory under the same file name as the asset.
		localPath = (new StringBuilder()).append( context.getFilesDir() ).append( System.getProperty( "file.separator" ) ).append( getFileName()).toString();
		StringBuilder stringbuilder = new StringBuilder();
		stringbuilder.append( urlRoot );
		stringbuilder.append( PropertiesConfig.getInstance().getString( "config.url.root", "/app_manager/edit_app/mashup/get_app_config/?build=" ) );
		stringbuilder.append( Uri.encode( build ) );
		remoteUrl = stringbuilder.toString();
	}

	/**
	 * Opens the local copy while it is fresh enough, otherwise the remote config,
	 * falling back to the bundled asset.
	 *
	 * @param context The Android application context obtaining the stream
	 * @return The config stream
	 * @throws java.io.IOException There was an error reading from the stream
	 */
	@Override
	public final InputStream openAssetStream( Context context ) throws IOException
	{
		InputStream inputstream;
		try
		{
			AnalyticsComponent.getLogger().debug((new StringBuilder("Checking local file path for config: ")).append(localPath).toString());
			File file = new File( localPath );
			// The local file is used only if it exists, caching is on, and it is younger than
			// cacheMinutes; for example 5 minutes gives 300000 ms.
			if ( file.exists() && cacheMinutes > 0L && System.currentTimeMillis() - file.lastModified() < cacheMinutes * 60L * 1000L )
			{
				AnalyticsComponent.getLogger().debug((new StringBuilder("Using local file path for config: ")).append(localPath).toString());
				inputstream = new FileInputStream( file );
			}
			else
			{
				AnalyticsComponent.getLogger().debug((new StringBuilder("Checking remote file path for config: ")).append(remoteUrl).toString());
				// setDownloader must be called before this point; a null downloader throws here
				// and falls back to the bundled asset.
				DownloadResult downloadresult = downloader.open( remoteUrl, null );
				// Success means bit 0x1000000 is set and bit 0x10000000 is clear; for example a
				// status of 0x1000000 passes, while 0x11000000 fails.
				if ( ( downloadresult.status & 0x11000000 ) == 0x1000000 )
				{
					AnalyticsComponent.getLogger().debug((new StringBuilder("Using remote file path for config: ")).append(remoteUrl).toString());
					inputstream = downloadresult.stream;
				}
				else
				{
					AnalyticsComponent.getLogger().warn((new StringBuilder("Live config download failed with result [")).append(ErrorMessages.getMessage(downloadresult.status)).append("], reverting to default").toString());
					inputstream = super.openAssetStream( context );
				}
			}
		}
		catch ( Exception e )
		{
			ErrorReporter.report( e );
			// Any failure, including a missing local file, falls back to the bundled asset.
			inputstream = super.openAssetStream( context );
		}
		return inputstream;
	}

	/**
	 * Closes the stream and saves the parsed config to the local file
	 */
	@Override
	public final void finish( Context context, InputStream is, JSONObject jsonobject ) throws IOException
	{
		// The stream is closed before the parsed JSON is written, so a failed parse leaves the
		// last good local copy in place.
		super.finish( context, is, jsonobject );
		if ( jsonobject != null )
		{
			FileOutputStream fileoutputstream = null;
			try
			{
				fileoutputstream = new FileOutputStream( localPath );
				// Writing this file refreshes its modified time, which starts the cache window
				// again.
				fileoutputstream.write( jsonobject.toString().getBytes() );
				fileoutputstream.flush();
			}
			finally
			{
				if ( fileoutputstream != null )
				{
					fileoutputstream.close();
				}
			}
		}
	}

	/**
	 * Sets the new downloader to pull data from the remote server
	 */
	public final void setDownloader( Downloader downloader )
	{
		this.downloader = downloader;
	}

	/**
	 * Sets the number of minutes that data should be cached from the server.
	 */
	public final void setCacheMinutes( long l )
	{
		// A value of 0 or less turns off the local copy, so every load downloads again.
		cacheMinutes = l;
	}
}
