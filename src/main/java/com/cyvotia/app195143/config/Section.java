/*
 * Holds one module entry built by ConfigLoader.parseModules: title comes from the name field, the
 * url also serves as its key in the modules map, and iconName keeps only the last slash-separated
 * segment of the icon path, so "a/b/c.png" becomes "c.png". Every setter stores its argument as
 * given, null included.
 */
package com.cyvotia.app195143.config;

/**
 * Holds the fields of one configured module.
 */

public final class Section
{
    private String title;
    private String iconName;
    private String url;
    private String type;
    private String cssSnippet;
    private String jsSnippet;

    public final String getTitle()
    {
        return title;
    }

    public final String getIconName()
    {
        return iconName;
    }

    public final void setTitle( String s )
    {
        title = s;
    }

    public final void setIconName( String s )
    {
        iconName = s;
    }

    public final String getUrl()
    {
        return url;
    }

    public final void setUrl( String s )
    {
        url = s;
    }

    public final String getType()
    {
        return type;
    }

    public final void setType( String s )
    {
        type = s;
    }

    public final String getCssSnippet()
    {
        return cssSnippet;
    }

    public final void setCssSnippet( String s )
    {
        cssSnippet = s;
    }

    public final String getJsSnippet()
    {
        return jsSnippet;
    }

    public final void setJsSnippet( String s )
    {
        jsSnippet = s;
    }
}
