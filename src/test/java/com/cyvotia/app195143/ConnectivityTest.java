package com.cyvotia.app195143;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app195143.component.ConnectionState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.ContentServer;

/** J19 Connectivity: airplane mode switched on and off reaches ConnectivityReceiver; loads then end in the no-connection view. */
@RunWith(RobolectricTestRunner.class)
public class ConnectivityTest {

	@Test
	public void airplaneModeOnAndOff() throws Exception {
		ContentServer server = AppHarness.server();
		Activity main = AppHarness.launch();
		assertEquals(4, OfflineCopyTest.homeCount(main));
		airplane(main, true);
		assertEquals(ConnectionState.AIRPLANE_MODE, ServiceManager.getInstance().getLogin().getState());
		ListView sections = main.findViewById(R.id.section_list);
		sections.performItemClick(null, 1, 1);
		ViewFlipper flipper = main.findViewById(R.id.main_content_flipper);
		assertTrue(AppHarness.runUntil(() -> flipper.getCurrentView() == main.findViewById(R.id.errorview), 10000));
		assertEquals("No Internet Connection", ((TextView) main.findViewById(R.id.error_text)).getText().toString());
		assertEquals(0, server.countGets("/feeds/rdf.xml"));

		airplane(main, false);
		assertEquals(ConnectionState.CONNECTED, ServiceManager.getInstance().getLogin().getState());
		sections.performItemClick(null, 2, 2);
		ListView feed = main.findViewById(R.id.feedview);
		assertTrue(AppHarness.runUntil(() -> flipper.getCurrentView() == feed && feed.getCount() == 2, 10000));
	}

	private static void airplane(Activity main, boolean on) {
		Settings.Global.putInt(main.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, on ? 1 : 0);
		main.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", on));
		AppHarness.runUntil(() -> false, 100);
	}
}
