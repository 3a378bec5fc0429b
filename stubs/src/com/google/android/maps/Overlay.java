// Stand-in for Google Maps API v1 (com.google.android.maps.Overlay): the add-on library is not
// served on Maven Central. The base type of what MapView.getOverlays() holds.
package com.google.android.maps;

public abstract class Overlay {
}
