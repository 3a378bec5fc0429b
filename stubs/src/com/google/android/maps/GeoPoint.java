// Stand-in for Google Maps API v1 (com.google.android.maps.GeoPoint): the add-on library is not
// served on Maven Central. Keeps a point in integer microdegrees.
package com.google.android.maps;

public class GeoPoint {
	private final int latitudeE6;
	private final int longitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}

	public int getLatitudeE6() {
		return latitudeE6;
	}

	public int getLongitudeE6() {
		return longitudeE6;
	}

	@Override
	public String toString() {
		return (latitudeE6 / 1E6) + "," + (longitudeE6 / 1E6);
	}
}
