/*
 * A map overlay that draws a growing list of items with one shared marker, whose bottom centre is
 * placed on each item's point.
 */
package com.cyvotia.app195143.map;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

public final class ItemOverlay extends ItemizedOverlay {
	private final ArrayList items = new ArrayList();

	public ItemOverlay(final Drawable defaultMarker) {
		super(boundCenterBottom(defaultMarker));
	}

	public final void addItem(final OverlayItem item) {
		items.add(item);
		// populate must run after each change so the overlay re-reads its items through size and
		// createItem.
		populate();
	}

	@Override
	protected final OverlayItem createItem(final int i) {
		return (OverlayItem) items.get(i);
	}

	@Override
	public final int size() {
		return items.size();
	}
}
