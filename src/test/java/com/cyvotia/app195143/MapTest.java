/*
 * Opens the map for the home feed's geo entry and checks its centre, span and marker. It then
 * drives the find-address menu item with a geocoder shadow whose answers the test sets.
 */
package com.cyvotia.app195143;

import static org.junit.Assert.*;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;

import com.cyvotia.app195143.activity.MapViewActivity;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Map: the entry's point with a captioned marker; find address opens a geo: search. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapTest.DeviceGeocoder.class)
public class MapTest {

	/** The device's geocoder: ShadowGeocoder keeps its answers per instance, and the app makes its own. */
	@Implements(Geocoder.class)
	public static class DeviceGeocoder {
		/**
		 * Static so the answers reach whatever Geocoder instance the app creates. It outlives each
		 * test, so it is cleared before use.
		 */
		static final List<Address> places = new ArrayList<Address>();
		/**
		 * The last call's arguments: latitude, longitude and result limit, separated by spaces.
		 */
		static String asked;

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			asked = latitude + " " + longitude + " " + max;
			return places;
		}
	}

	@Test
	public void mapOfTheEntry() throws Exception {
		// Row 3 is the entry carrying a point, the row that shows the map icon in HomeFeedTest.
		Activity page = EntryPageTest.openRow(3);
		EntryPageTest.tap(page, "cyvotia-media-geo");
		Activity map = AppHarness.next(5000);
		assertTrue(map instanceof MapViewActivity);
		MapView view = (MapView) (Object) map.findViewById(R.id.feed_map_view);
		assertEquals("48.8584,2.2945", view.getMapCenter().toString());
		assertEquals(10000, view.getLatitudeSpan());
		ItemizedOverlay marker = (ItemizedOverlay) view.getOverlays().get(0);
		assertEquals("Meet us at the Eiffel Tower", marker.getItem(0).getTitle());
		// 48.8584 degrees counted in millionths of a degree gives 48858400.
		assertEquals(48858400, marker.getItem(0).getPoint().getLatitudeE6());

		Address address = new Address(Locale.FRANCE);
		address.setAddressLine(0, "5 Avenue Anatole France");
		address.setAddressLine(1, "75007 Paris");
		DeviceGeocoder.places.clear();
		DeviceGeocoder.places.add(address);
		assertTrue(map.onOptionsItemSelected(EntryPageTest.menu(map).findItem(R.id.mnu_find_address)));
		assertEquals("48.8584 2.2945 1", DeviceGeocoder.asked);
		// The address lines are joined with a comma and a space into a geo: query. The trailing 1
		// in the asked string shows that only one result was requested.
		assertEquals(Uri.parse("geo:0,0?q=5 Avenue Anatole France, 75007 Paris"), EntryPageTest.started().getData());

		DeviceGeocoder.places.clear();
		assertTrue(map.onOptionsItemSelected(EntryPageTest.menu(map).findItem(R.id.mnu_find_address)));
		// When no address is found, no activity is started.
		assertNull(EntryPageTest.started());
	}
}
