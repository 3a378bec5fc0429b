/*
 * Shows one point on a Google map as a marker. The point comes from the long and lat extras, and
 * the caption extra serves as the marker's title and snippet. onCreate parses the coordinates,
 * keeps them in fields, converts them to a GeoPoint, and centres and zooms the map on it. The
 * find-address menu item reverse-geocodes the stored coordinates and hands the first address to
 * whatever app handles a geo URI.
 */
package com.cyvotia.app195143.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.cyvotia.app195143.R;
import com.cyvotia.app195143.error.ErrorReporter;
import com.cyvotia.app195143.map.ItemOverlay;
import com.cyvotia.app195143.util.AddressUtils;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Allows showing an icon of a single point on a map view
 * 
 * 
 */
public class MapViewActivity extends MapActivity {

	/**
	 * Kept in degrees for the reverse geocoding in onOptionsItemSelected.
	 */
	private double longitude;
	private double latitude;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.feed_map_view);

		MapView mapView = (MapView) findViewById(R.id.feed_map_view);
		mapView.setBuiltInZoomControls(true);

		String longString = getIntent().getExtras().getString("long");
		String latString = getIntent().getExtras().getString("lat");
		String description = getIntent().getExtras().getString("caption");

		// Double.parseDouble throws on a missing or non-numeric extra, so both extras are
		// required.
		longitude = Double.parseDouble(longString);
		latitude = Double.parseDouble(latString);
		// GeoPoint takes microdegrees: a latitude of 52.5 becomes 52500000, and intValue then
		// drops any remaining fraction.
		Double lon = longitude * 1E6;
		Double lat = latitude * 1E6;

		GeoPoint point = new GeoPoint(lat.intValue(), lon.intValue());

		List<Overlay> overlays = mapView.getOverlays();
		Drawable drawable = this.getResources().getDrawable(R.drawable.maps_icon);
		ItemOverlay itemOverlay = new ItemOverlay(drawable);

		OverlayItem item = new OverlayItem(point, description, description);
		MapController controller = mapView.getController();
		controller.animateTo(point);
		// The span is in microdegrees, so 10000 asks for about 0.01 degree each way.
		controller.zoomToSpan(10000, 10000);

		itemOverlay.addItem(item);
		overlays.add(itemOverlay);
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		this.getMenuInflater().inflate(R.menu.map_context_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
			case R.id.mnu_find_address:

				Geocoder geocoder = new Geocoder(this, Locale.getDefault());
				try {

					// Asks for at most one address; an empty list means nothing opens, but the
					// item is still reported as handled.
					List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
					if (addresses.size() > 0) {
						Address address = addresses.get(0);
						StringBuilder displayAddress = new StringBuilder();
						displayAddress.append(AddressUtils.formatAddress(address));
						// The geo:0,0 URI with a q parameter asks the map app to search for the
						// formatted address text.
						Uri geoUri = Uri.parse("geo:0,0?q=" + displayAddress.toString());
						Intent mapIntent = new Intent(Intent.ACTION_VIEW, geoUri);
						startActivity(mapIntent);

					}
				} catch (IOException e) {
					ErrorReporter.report(e);
				}

				handled = true;
				break;
		}
		return handled;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// A result for request code 9000 closes this activity as well; other codes are
			// ignored.
			case 9000:
				finish();
				break;
		}
	}

}
