/*
 * Records at start whether airplane mode is on. Only that setting is checked, so a device with no
 * network but airplane mode off still reads CONNECTED. After start the state changes only through
 * setState.
 */
package com.cyvotia.app195143.component;

import android.content.Context;

import com.cyvotia.app195143.util.HttpUtils;

public final class ConnectivityComponent extends ComponentBase {
    private ConnectionState state = ConnectionState.CONNECTED;

    public ConnectivityComponent() {
        super();
    }

    @Override
	protected final boolean initialize(Context context) {
        if(HttpUtils.isAirplaneModeOn(context)) {
            this.state = ConnectionState.AIRPLANE_MODE;
        }
        else {
            this.state = ConnectionState.CONNECTED;
        }

        return true;
    }

    public final ConnectionState getState() {
        return this.state;
    }

    public final void setState(ConnectionState state) {
        this.state = state;
    }
}
