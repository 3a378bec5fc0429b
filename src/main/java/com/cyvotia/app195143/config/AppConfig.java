package com.cyvotia.app195143.config;

import java.util.Map;

/**
 * The best way to think of app config is as a bean class that holds the config of an application.
 *
 */
public final class AppConfig
{
    /**
     * Filled by ConfigLoader through the protected setters, so only classes in this package can
     * change those fields.
     */
    private ThemeColors theme;
    private Section remoteConfig;
    private String deviceId;
    private int version;
    private String displayTitle;
    private String url;
    private String splashUrl;
    private String loginUrl;
    private String key;
    private String host;
    private String adTag;
    private boolean loginEnabled;
    private boolean socialEnabled;
	private String consumerKey;
	private String consumerSecret;
    private String secret;
    private Map modules;
	private boolean enabled;

    public AppConfig()
    {
        // Starts as an empty string rather than null; loadConfig replaces it with the build pk.
        displayTitle = "";
	    // Stays true unless the config gives a non-null socialize_enabled value.
	    enabled = true;
    }

    public final ThemeColors getTheme()
    {
        return theme;
    }

    protected final void setTheme( ThemeColors themecolors )
    {
        theme = themecolors;
    }

    public final Section getRemoteConfig()
    {
        return remoteConfig;
    }

    protected final void setRemoteConfig( Section section )
    {
        remoteConfig = section;
    }

    public final String getDeviceId()
    {
        return deviceId;
    }

    protected final void setDeviceId( String s )
    {
        deviceId = s;
    }

    public final int getVersion()
    {
        return version;
    }

    protected final void setVersion( int i )
    {
        version = i;
    }

    public final String getDisplayTitle()
    {
        return displayTitle;
    }

    protected final void setDisplayTitle( String s )
    {
        displayTitle = s;
    }

    public final String getUrl()
    {
        return url;
    }

    protected final void setUrl( String s )
    {
        url = s;
    }

    public final String getSplashUrl()
    {
        return splashUrl;
    }

    protected final void setSplashUrl( String s )
    {
        splashUrl = s;
    }

    public final String getAdTag()
    {
        return adTag;
    }

    protected final void setAdTag( String s )
    {
        adTag = s;
    }

    public final String getLoginUrl()
    {
        return loginUrl;
    }

    protected final void setLoginUrl( String s )
    {
        loginUrl = s;
    }

    /**
     * Returns a boxed Boolean made from a primitive, so it is never null.
     */
    public final Boolean isSocialEnabled()
    {
        return Boolean.valueOf( socialEnabled );
    }

    protected final void setSocialEnabled( boolean flag )
    {
        socialEnabled = flag;
    }

    public final String getKey()
    {
        return key;
    }

    protected final void setKey( String s )
    {
        key = s;
    }

    public final Boolean isLoginEnabled()
    {
        return Boolean.valueOf( loginEnabled );
    }

    protected final void setLoginEnabled( boolean flag )
    {
        loginEnabled = flag;
    }

    public final Map getModules()
    {
        return modules;
    }

    protected final void setModules( Map map )
    {
        modules = map;
    }

    public final String getHost()
    {
        return host;
    }

    protected final void setHost( String s )
    {
        host = s;
    }

	public final String getConsumerKey()
	{
		return consumerKey;
	}

	public final void setConsumerKey( String key )
	{
		consumerKey = key;
	}

	public final String getConsumerSecret()
	{
		return consumerSecret;
	}

	public final void setConsumerSecret( String secret )
	{
		consumerSecret = secret;
	}

	public final String getSecret()
	{
		return secret;
	}

	public final void setSecret( String s )
	{
		secret = s;
	}

	public final boolean isEnabled()
	{
		return enabled;
	}

	public final void setEnabled( boolean flag )
	{
		enabled = flag;
	}
}
