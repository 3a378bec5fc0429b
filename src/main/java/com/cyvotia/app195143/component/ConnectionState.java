/*
 * The two states ConnectivityComponent records: connected, or airplane mode on.
 */
package com.cyvotia.app195143.component;

public enum ConnectionState {
    CONNECTED,
    AIRPLANE_MODE
}
