/*
 * Final class that declares no fields, constructors or methods.
 */
package com.cyvotia.app195143.feed;

public final class FeedUtils {

}
