/*
 * Holds one application's parsed settings as plain fields with getters and setters.
 * ConfigLoader.loadConfig in the same package creates it, fills it through the setters and returns
 * it, so the protected setters are reachable there but not from other packages; the consumer key,
 * consumer secret, Facebook id and socialize setters are public instead. Nothing here validates or
 * copies values: each getter returns exactly what was last set.
 */
package com.cyvotia.app195143.config;

import java.util.Map;

/**
 * The best way to think of app config is as a bean class that holds the config of an application.
 *
 */
public final class AppConfig
{
    private ThemeColors theme;
    /**
     * Set to the first value of the modules map when that map is non-empty, otherwise left null.
     */
    private Section homeSection;
    private String displayName;
    private int applicationId;
    private String buildId;
    private String deviceId;
    private String hostUrl;
    private String adTag;
    private String loginUrl;
    private String splashUrl;
    private String adType;
    private boolean untrustedCertificatesAllowed;
    private boolean loginEnabled;
	private String consumerKey;
	private String consumerSecret;
    private String facebookAppId;
    /**
     * Section objects keyed by their url, in the order ConfigLoader added them; the same map
     * reference given to setModules is returned by getModules.
     */
    private Map modules;
	private boolean socializeEnabled;

    /**
     * Only two fields get defaults: buildId starts as an empty string rather than null, and
     * socializeEnabled starts true, which stays in force when the loaded JSON has no non-null
     * socialize_enabled entry; every other field starts null, 0 or false.
     */
    public AppConfig()
    {
        buildId = "";
	    socializeEnabled = true;
    }

    public final ThemeColors getTheme()
    {
        return theme;
    }

    protected final void setTheme( ThemeColors themecolors )
    {
        theme = themecolors;
    }

    public final Section getHomeSection()
    {
        return homeSection;
    }

    protected final void setHomeSection( Section section )
    {
        homeSection = section;
    }

    public final String getDisplayName()
    {
        return displayName;
    }

    protected final void setDisplayName( String name )
    {
        displayName = name;
    }

    public final int getApplicationId()
    {
        return applicationId;
    }

    protected final void setApplicationId( int id )
    {
        applicationId = id;
    }

    public final String getBuildId()
    {
        return buildId;
    }

    protected final void setBuildId( String id )
    {
        buildId = id;
    }

    public final String getDeviceId()
    {
        return deviceId;
    }

    protected final void setDeviceId( String id )
    {
        deviceId = id;
    }

    public final String getHostUrl()
    {
        return hostUrl;
    }

    protected final void setHostUrl( String url )
    {
        hostUrl = url;
    }

    public final String getAdType()
    {
        return adType;
    }

    protected final void setAdType( String type )
    {
        adType = type;
    }

    public final String getAdTag()
    {
        return adTag;
    }

    protected final void setAdTag( String tag )
    {
        adTag = tag;
    }

    /**
     * Boxes the primitive field, so the result is never null; false until setLoginEnabled sets it
     * true.
     */
    public final Boolean isLoginEnabled()
    {
        return Boolean.valueOf( loginEnabled );
    }

    protected final void setLoginEnabled( boolean enabled )
    {
        loginEnabled = enabled;
    }

    public final String getLoginUrl()
    {
        return loginUrl;
    }

    protected final void setLoginUrl( String url )
    {
        loginUrl = url;
    }

    /**
     * Same boxing as isLoginEnabled: false unless setUntrustedCertificatesAllowed has set it true.
     */
    public final Boolean isUntrustedCertificatesAllowed()
    {
        return Boolean.valueOf( untrustedCertificatesAllowed );
    }

    protected final void setUntrustedCertificatesAllowed( boolean allowed )
    {
        untrustedCertificatesAllowed = allowed;
    }

    public final Map getModules()
    {
        return modules;
    }

    protected final void setModules( Map map )
    {
        modules = map;
    }

    public final String getSplashUrl()
    {
        return splashUrl;
    }

    protected final void setSplashUrl( String url )
    {
        splashUrl = url;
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

	public final String getFacebookAppId()
	{
		return facebookAppId;
	}

	public final void setFacebookAppId( String id )
	{
		facebookAppId = id;
	}

	public final boolean isSocializeEnabled()
	{
		return socializeEnabled;
	}

	public final void setSocializeEnabled( boolean enabled )
	{
		socializeEnabled = enabled;
	}
}
