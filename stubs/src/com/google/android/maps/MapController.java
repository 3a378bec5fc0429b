// Stand-in for Google Maps API v1 (com.google.android.maps.MapController): the add-on library is
// not served on Maven Central. Keeps the centre and the span (microdegrees) of its MapView.
package com.google.android.maps;

public class MapController {
	private final MapView mapView;
	private GeoPoint center = new GeoPoint(0, 0);
	private int latitudeSpanE6 = 360000000;
	private int longitudeSpanE6 = 360000000;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void animateTo(GeoPoint point) {
		center = point;
		mapView.invalidate();
	}

	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		latitudeSpanE6 = latSpanE6;
		longitudeSpanE6 = lonSpanE6;
		mapView.invalidate();
	}

	GeoPoint getCenter() {
		return center;
	}

	int getLatitudeSpan() {
		return latitudeSpanE6;
	}

	int getLongitudeSpan() {
		return longitudeSpanE6;
	}
}
