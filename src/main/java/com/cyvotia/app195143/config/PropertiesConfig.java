/*
 * Reads key/value pairs from the app.conf asset into one shared Properties object and serves typed
 * lookups from it. load must run before lookups return anything; until then every getter sees no
 * keys and falls back to its default or null.
 */
package com.cyvotia.app195143.config;

import android.content.Context;

import com.cyvotia.app195143.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The properties config object allows access to the values of the properties that the build has.
 */
public final class PropertiesConfig
{
    private static final PropertiesConfig instance = new PropertiesConfig();
    private final Properties properties = new Properties();
    private boolean loaded = false;

    public static final PropertiesConfig getInstance()
    {
        return instance;
    }

    /**
     * Falls back to defaultValue when the key is missing or StringUtils.isEmpty rejects its value,
     * unlike getString(String), which returns the raw value or null.
     */
    public final String getString( String key, String defaultValue )
    {
        String property = properties.getProperty( key );
        if ( !StringUtils.isEmpty( property ) )
        {
            return property;
        }
        else
        {
            return defaultValue;
        }
    }

    public final String getString( String s )
    {
        return properties.getProperty( s );
    }

    public final float getFloat( String s )
    {
        String s1 = getString( s );
        if ( s1 == null )
        {
            return 0.0F;
        }
        else
        {
            // A present but non-numeric value throws NumberFormatException; only a missing key
            // yields 0.
            return Float.parseFloat( s1 );
        }
    }

    public final int getInt( String s, int i )
    {
        String s1 = getString( s );
        if ( s1 == null )
        {
            return i;
        }
        else
        {
            return Integer.parseInt( s1 );
        }
    }

    public final long getLong( String s, long l )
    {
        String s1 = getString( s );
        if ( s1 == null )
        {
            return l;
        }
        else
        {
            return Long.parseLong( s1 );
        }
    }

    public final boolean getBoolean( String s )
    {
        String s1 = getString( s );
        if ( s1 == null )
        {
            // A missing key counts as true, while a present value is true only if it equals "true"
            // ignoring case, so "yes" gives false.
            return true;
        }
        else
        {
            return Boolean.parseBoolean( s1 );
        }
    }

    public final synchronized void load( Context context ) throws IOException
    {
        if ( !loaded )
        {
            InputStream inputstream = null;
            try
            {
                inputstream = context.getAssets().open( "app.conf" );
                properties.load( inputstream );
            }
            finally
            {
                if ( inputstream != null )
                {
                    inputstream.close();
                }
            }

            // Set only after a successful read, so if opening or parsing throws, a later call
            // retries the load.
            loaded = true;
        }
    }
}
