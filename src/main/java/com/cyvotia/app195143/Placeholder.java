/*
 * Declares an empty final class that has no fields or methods.
 */
package com.cyvotia.app195143;

public final class Placeholder
{
}
