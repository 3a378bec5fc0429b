/*
 * Broadcast receiver that sets the shared connectivity component's state: AIRPLANE_MODE when
 * airplane mode is on, otherwise CONNECTED.
 */
package com.cyvotia.app195143.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvotia.app195143.ServiceManager;
import com.cyvotia.app195143.component.AnalyticsComponent;
import com.cyvotia.app195143.component.ConnectionState;
import com.cyvotia.app195143.component.ConnectivityComponent;
import com.cyvotia.app195143.util.HttpUtils;

public class ConnectivityReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityComponent cc = ServiceManager.getInstance().getConnectivityComponent();
		
		if (HttpUtils.isAirplaneModeOn(context) == true) {
			AnalyticsComponent.getLogger().info("Airplane mode on");
			cc.setState(ConnectionState.AIRPLANE_MODE);
		}
		else {
			// Any broadcast received outside airplane mode maps to CONNECTED; the intent's
			// contents are never read.
			cc.setState(ConnectionState.CONNECTED);
		}
	}

}
