// Stand-in for Google Maps API v1 (com.google.android.maps, MapActivity): the add-on library is not
// served on Maven Central. A plain Activity whose subclasses say whether a route is shown.
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {

	protected abstract boolean isRouteDisplayed();
}
