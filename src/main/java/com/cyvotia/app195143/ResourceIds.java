/*
 * Exposes a static one-element array holding the backgroundAlpha attribute id.
 */
package com.cyvotia.app195143;

public final class ResourceIds
{

    public static final int ATTR_IDS[] = {
        R.attr.backgroundAlpha
    };

}
