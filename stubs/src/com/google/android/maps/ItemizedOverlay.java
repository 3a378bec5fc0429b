// Stand-in for Google Maps API v1 (com.google.android.maps.ItemizedOverlay): the add-on library is
// not served on Maven Central. populate() rebuilds the item list from createItem(i) for i < size();
// MapView draws the items' markers and titles.
package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay extends Overlay {
	private final Drawable defaultMarker;
	private final List<OverlayItem> items = new ArrayList<OverlayItem>();

	public ItemizedOverlay(Drawable defaultMarker) {
		this.defaultMarker = defaultMarker;
	}

	/** Sets the marker's bounds so that its bottom centre lies on the point. */
	protected static Drawable boundCenterBottom(Drawable marker) {
		int w = marker.getIntrinsicWidth();
		int h = marker.getIntrinsicHeight();
		marker.setBounds(-w / 2, -h, w - w / 2, 0);
		return marker;
	}

	protected final void populate() {
		items.clear();
		for (int i = 0; i < size(); i++) {
			items.add(createItem(i));
		}
	}

	protected abstract OverlayItem createItem(int i);

	public abstract int size();

	public final OverlayItem getItem(int position) {
		return items.get(position);
	}

	void draw(Canvas canvas, MapView mapView, Paint text) {
		for (OverlayItem item : items) {
			int x = mapView.toScreenX(item.getPoint());
			int y = mapView.toScreenY(item.getPoint());
			canvas.save();
			canvas.translate(x, y);
			defaultMarker.draw(canvas);
			canvas.restore();
			if (item.getTitle() != null) {
				canvas.drawText(item.getTitle(), x, y + text.getTextSize() + 4, text);
			}
		}
	}
}
