// Stand-in for Google Maps API v1 (com.google.android.maps.OverlayItem): the add-on library is not
// served on Maven Central. One marker: its point, title and snippet.
package com.google.android.maps;

public class OverlayItem {
	private final GeoPoint point;
	private final String title;
	private final String snippet;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
		this.title = title;
		this.snippet = snippet;
	}

	public GeoPoint getPoint() {
		return point;
	}

	public String getTitle() {
		return title;
	}
}
