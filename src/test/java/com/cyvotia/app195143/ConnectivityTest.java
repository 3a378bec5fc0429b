/*
 * Toggles airplane mode the way the system does, by writing the global setting and broadcasting
 * the change, and checks that the connectivity component's state follows. While offline, a section
 * tap shows the no-connection error and fetches nothing. Back online, another section loads its
 * rows.
 */
package com.cyvotia.app195143;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.ListView;

import com.cyvotia.app195143.component.ConnectionState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.ContentServer;

/** Connectivity: airplane mode on and off reaches ConnectivityReceiver; a load meanwhile ends in the no-connection view. */
@RunWith(RobolectricTestRunner.class)
public class ConnectivityTest {

	@Test
	public void airplaneModeOnAndOff() throws Exception {
		ContentServer server = AppHarness.server();
		Activity main = Steps.start();
		Steps.rows(main, 4);
		airplane(main, true);
		assertEquals(ConnectionState.AIRPLANE_MODE, ServiceManager.getInstance().getConnectivityComponent().getState());
		ListView sections = main.findViewById(R.id.section_list);
		// Section 1 would load rdf.xml, so a zero request count on the server shows nothing was
		// fetched while offline.
		sections.performItemClick(null, 1, 1);
		assertTrue(Steps.shows(main, R.id.errorview));
		assertEquals("No Internet Connection", Steps.text(main, R.id.error_text));
		assertEquals(0, server.countGets("/feeds/rdf.xml"));

		airplane(main, false);
		assertEquals(ConnectionState.CONNECTED, ServiceManager.getInstance().getConnectivityComponent().getState());
		sections.performItemClick(null, 2, 2);
		Steps.rows(main, 2);
		assertTrue(Steps.shows(main, R.id.feedview));
	}

	private static void airplane(Activity main, boolean on) {
		Settings.Global.putInt(main.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, on ? 1 : 0);
		main.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", on));
		// Idles for 100 ms with a predicate that never holds, so the receiver has run before the
		// state is read.
		AppHarness.runUntil(() -> false, 100);
	}
}
