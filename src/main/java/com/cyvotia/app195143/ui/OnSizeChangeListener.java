/*
 * Empty abstract base with no members, so subclasses define any size-change behavior themselves.
 */
package com.cyvotia.app195143.ui;

public abstract class OnSizeChangeListener {
}
