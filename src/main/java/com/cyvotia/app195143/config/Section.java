package com.cyvotia.app195143.config;

/**
 * Holds the fields of one configured module.
 */

public final class Section
{
    private String title;
    private String subtitle;
    private String imageUrl;
    private String label;
    private String kind;
    private String tag;

    public final String getTitle()
    {
        return title;
    }

    public final String getSubtitle()
    {
        return subtitle;
    }

    public final void setTitle( String s )
    {
        title = s;
    }

    public final void setSubtitle( String s )
    {
        subtitle = s;
    }

    public final String getImageUrl()
    {
        return imageUrl;
    }

    public final void setImageUrl( String s )
    {
        imageUrl = s;
    }

    public final String getLabel()
    {
        return label;
    }

    public final void setLabel( String s )
    {
        label = s;
    }

    public final String getKind()
    {
        return kind;
    }

    public final void setKind( String s )
    {
        kind = s;
    }

    public final String getTag()
    {
        return tag;
    }

    public final void setTag( String s )
    {
        tag = s;
    }
}
