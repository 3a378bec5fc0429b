package com.cyvotia.app195143.config;

import android.content.Context;
import android.graphics.Color;
import android.telephony.TelephonyManager;

import com.cyvotia.app195143.error.ErrorReporter;
import com.cyvotia.app195143.util.JsonUtils;
import com.cyvotia.app195143.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base class for loading config objects.  Subclasses supply the stream to read from and the
 * work done after parsing; loadConfig() parses the JSON into an AppConfig.
 *
 */

public abstract class ConfigLoader
{
	/**
	 * Hook for subclasses; does nothing by default.
	 */
	public void onLoad( Context context )
	{
	}

	/**
	 * Loads the configuration from the stream returned by openAssetStream
	 *
	 * @param context The application with the configuration
	 * @return A loaded config
	 * @throws java.io.IOException An error occured during the read process
	 * @throws org.json.JSONException Am error occured during JSON parsing
	 */
	public final AppConfig loadConfig( Context context )
		throws IOException, JSONException
	{
		InputStream inputstream = null;
		JSONObject object = null;
		AppConfig appconfig = new AppConfig();
		// TelephonyManager.getDeviceId needs the phone-state permission.
		appconfig.setDeviceId( (( TelephonyManager)context.getSystemService( Context.TELEPHONY_SERVICE ) ).getDeviceId() );
		try
		{
			inputstream = openAssetStream( context );
			object = JsonUtils.parseJson( inputstream );
			JSONObject application_data = object.getJSONObject( "application" );
			appconfig.setHostUrl( object.getString( "cyvotia_host" ).trim() );
			// pk must be an integer string; anything else throws NumberFormatException and the
			// load fails.
			appconfig.setApplicationId( Integer.parseInt( application_data.getString( "pk" ).trim()));
			appconfig.setDisplayName( application_data.getString( "display_name" ).trim() );
			if ( application_data.has( "socialize_enabled" ) &&
					!application_data.isNull( "socialize_enabled" ) )
			{
				appconfig.setSocializeEnabled( application_data.getBoolean( "socialize_enabled" ) );
			}
			appconfig.setConsumerKey( optString( application_data, "socialize_consumer_key" ));
			appconfig.setConsumerSecret( optString( application_data, "socialize_consumer_secret" ));
			if ( object.has( "third_party_auths" ) && !object.isNull( "third_party_auths" ) )
			{
				JSONArray third_party_data = object.getJSONArray( "third_party_auths" );
				if ( third_party_data.length() > 0 )
				{
					for ( int j = 0; j < third_party_data.length(); j++ )
					{
						JSONObject third_party_auth = third_party_data.getJSONObject( j );
						if ( third_party_auth.has( "fields" ) && !third_party_auth.isNull( "fields" ) )
						{
							JSONObject fields_data = third_party_auth.getJSONObject( "fields" );
							if ( fields_data.has( "company" ) && !fields_data.isNull( "company" ) )
							{
								String companyData = fields_data.getString( "company" ).trim();
								if ( companyData.length() > 0 )
								{
									// Only company 1 is handled; other numbers are ignored, and a
									// value that is not numeric throws and aborts the whole load.
									switch ( Integer.parseInt( companyData ) )
									{
										case 1:
											appconfig.setFacebookAppId( optString( fields_data, "key" ));
											break;
									}
								}
							}
						}
					}
				}
			}
			JSONObject conf_data = object.getJSONObject( "configuration" );
			appconfig.setTheme( parseTheme( conf_data ) );
			// These optional keys are each skipped on their own when missing or of the wrong type.
			try
			{
				appconfig.setSplashUrl( application_data.getString( "splash_url" ) );
			}
			catch ( JSONException ignored )
			{
			}
			try
			{
				appconfig.setAdTag( conf_data.getString( "ad_tag" ) );
			}
			catch ( JSONException ignored )
			{
			}
			try
			{
				appconfig.setAdType( conf_data.getString( "ad_type" ) );
			}
			catch ( JSONException ignored )
			{
			}
			try
			{
				appconfig.setLoginEnabled( conf_data.getBoolean( "login" ) );
			}
			catch ( JSONException ignored )
			{
			}
			try
			{
				appconfig.setLoginUrl( conf_data.getString( "login_url" ) );
			}
			catch ( JSONException ignored )
			{
			}
			try
			{
				appconfig.setUntrustedCertificatesAllowed( application_data.getBoolean( "allow_untrusted_ssl_certificates" ) );
			}
			catch ( JSONException ignored )
			{
			}
			appconfig.setBuildId( object.getJSONObject( "build" ).getString( "pk" ).trim() );
			Map sections = parseModules( object );
			appconfig.setModules( sections );
			if ( sections.size() > 0 )
			{
				// LinkedHashMap keeps the insertion order, so this is the first module that parsed
				// successfully.
				appconfig.setHomeSection( (Section)sections.values().iterator().next() );
			}
		}
		finally
		{
			// Runs even when parsing fails, so the stream is always handed back; object is null if
			// the JSON did not parse.
			finish( context, inputstream, object );
		}
		return appconfig;
	}

	/**
	 * Returns the string embedded within the supplied object, or null if missing or null
	 */
	private static String optString( JSONObject jsonobject, String s )
		throws JSONException
	{
		if ( jsonobject.has( s ) && !jsonobject.isNull( s ) )
		{
			return jsonobject.getString( s );
		}
		else
		{
			return null;
		}
	}

	/**
	 * Contains the base interactions for parsing theme related properties
	 */
	private static ThemeColors parseTheme( JSONObject jsonobject )
		throws JSONException
	{
		ThemeColors themeColors = new ThemeColors();
		// Background colors of various items
		themeColors.setHeaderBg( Color.rgb(Integer.parseInt(jsonobject.getString("header_bg_red" ).trim()),
				Integer.parseInt( jsonobject.getString( "header_bg_green" ).trim()),
				Integer.parseInt( jsonobject.getString( "header_bg_blue" ).trim())));
		themeColors.setHeaderTitleBg( Color.rgb( Integer.parseInt( jsonobject.getString("header_title_bg_red").trim()),
				Integer.parseInt(jsonobject.getString("header_title_bg_green").trim()),
				Integer.parseInt(jsonobject.getString("header_title_bg_blue").trim())));
		themeColors.setSectionHeaderBg( Color.rgb(Integer.parseInt(jsonobject.getString("section_header_bg_red").trim()),
				Integer.parseInt(jsonobject.getString("section_header_bg_green").trim()),
				Integer.parseInt( jsonobject.getString( "section_header_bg_blue" ).trim())));
		themeColors.setRowDescColor( Color.rgb( Integer.parseInt(jsonobject.getString("row_desc_red").trim()),
				Integer.parseInt(jsonobject.getString("row_desc_green").trim()),
				Integer.parseInt(jsonobject.getString("row_desc_blue").trim())));
		int row_title_red = Integer.parseInt( jsonobject.getString("row_title_red").trim());
		int row_title_green = Integer.parseInt(jsonobject.getString("row_title_green").trim());
		int row_title_blue = Integer.parseInt(jsonobject.getString("row_title_blue").trim());
		themeColors.setRowTitleColor( Color.rgb(row_title_red, row_title_green, row_title_blue));
		// For example 10,20,30 gives "rgb(10,20,30)".
		themeColors.setRowTitleCss("rgb(" + row_title_red + "," + row_title_green + "," + row_title_blue + ")");
		String headerImage = null;
		boolean hasHeaderImage = false;
		try
		{
			headerImage = jsonobject.getString("header_image");
		}
		catch ( JSONException ignored )
		{
		}
		// A missing header_image leaves headerImage null, so there is no header image.
		if ( !StringUtils.isNullString( headerImage ) )
		{
			themeColors.setHeaderImage( headerImage );
			hasHeaderImage = true;
		}
		themeColors.setHasHeaderImage(hasHeaderImage);

		return themeColors;
	}

	/**
	 * Builds the sections from the "modules" array, keyed by url; entries that fail are reported and skipped
	 */
	private static Map parseModules( JSONObject jsonobject )
		throws JSONException
	{
		JSONArray modules = jsonobject.getJSONArray("modules");
		int length = modules.length();
		Map sections = new LinkedHashMap();

		for ( int i = 0; i < length; i++ )
		{
			try
			{
				JSONObject section_data = modules.getJSONObject( i ).getJSONObject( "fields" );
				String name = optValueString( section_data, "name" );
				String url = optValueString( section_data, "url" );
				String type = optValueString( section_data , "type" );
				String cssSnippet = optValueString( section_data , "css_snippet" );
				String jsSnippet = optValueString( section_data , "js_snippet" );
				String iconName = null;
				String icon = optValueString( section_data , "icon" );
				// If the icon is absent, icon is null and this throws; that module is reported
				// and skipped.
				String pathSegments[] = icon.split( "/" );
				if ( pathSegments.length > 0 )
				{
					// The last segment, for example "a/b/c.png" gives "c.png".
					iconName = pathSegments[pathSegments.length - 1];
				}
				Section section = new Section();
				section.setIconName( iconName );
				section.setUrl( url );
				section.setTitle( name );
				section.setType( type );
				section.setCssSnippet( cssSnippet );
				section.setJsSnippet( jsSnippet );
				// Modules are keyed by url, so a later module with the same url replaces the
				// earlier one while keeping the earlier position in the order.
				sections.put( url, section );
			}
			catch ( Exception e )
			{
				ErrorReporter.report( e );
			}
		}
		return sections;
	}

	/**
	 * Returns the value for the key as a string, or null if absent
	 */
	private static String optValueString( JSONObject jsonobject, String s )
	{
		try
		{
			if ( jsonobject != null )
			{
				Object obj = jsonobject.get( s );
				// A JSON null comes back as JSONObject.NULL, which becomes the string "null" here
				// rather than Java null.
				if ( obj != null )
				{
					return obj.toString();
				}
			}
		}
		catch ( JSONException e )
		{
		}
		return null;
	}

	/**
	 * Opens the stream the config is read from
	 */
	public abstract InputStream openAssetStream( Context context )
		throws IOException;


	/**
	 * Called after loading with the stream and the parsed object (which may be null)
	 */
	public abstract void finish( Context context, InputStream inputstream, JSONObject jsonobject )
		throws IOException;
}
