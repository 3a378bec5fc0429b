/*
 * Links AudioServiceClient to the bound service. It stores the remote interface in the client and
 * clears it on disconnect, after which client calls return their fallback values.
 */
package com.cyvotia.app195143.media.audio;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cyvotia.app195143.error.ErrorReporter;
import com.cyvotia.remote.RemoteAudioServiceStub;

final class ClientServiceConnection implements ServiceConnection {

	private AudioServiceClient client;

	ClientServiceConnection(AudioServiceClient client) {
		this.client = client;
	}

	@Override
	public final void onServiceConnected(ComponentName className, IBinder service) {
		try {
			client.service = RemoteAudioServiceStub.asInterface(service);
			// The callback is registered before init so that errors from init reach the listener.
			// If any step fails, onConnected is not sent.
			client.service.registerCallback(client.callback);
			client.initService();
			if (client.listener != null) {
				client.listener.onConnected();
			}
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName className) {
		client.service = null;
	}
}
