package com.cyvotia.remote;

import android.os.Binder;
import android.os.IBinder;

/**
 * Binder-side base of the audio service. The service runs in the client's process, so the binder a
 * client receives is this object itself and asInterface hands it back through queryLocalInterface.
 */
public abstract class RemoteAudioServiceStub extends Binder implements RemoteAudioService
{
    private static final String DESCRIPTOR = "com.cyvotia.remote.RemoteAudioService";

    public RemoteAudioServiceStub()
    {
        // Registering this object under DESCRIPTOR is what lets queryLocalInterface find it again.
        attachInterface(this, DESCRIPTOR);
    }

    public static RemoteAudioService asInterface(IBinder binder)
    {
        // A binder from another process has no local interface, so this returns null and builds no
        // proxy; a null binder throws.
        return (RemoteAudioService) binder.queryLocalInterface(DESCRIPTOR);
    }

    @Override
    public IBinder asBinder()
    {
        return this;
    }
}
