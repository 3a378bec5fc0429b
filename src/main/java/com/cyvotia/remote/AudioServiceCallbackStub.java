/*
 * Receives incoming binder calls for the audio service callback interface and turns each
 * transaction code into a call on the matching callback method, which a subclass implements.
 * Callers must use the same code numbers, descriptor and argument order that onTransact reads.
 */
package com.cyvotia.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class AudioServiceCallbackStub extends Binder implements IAudioServiceCallback
{
    private static final String DESCRIPTOR = "com.cyvotia.remote.IAudioServiceCallback";

    public AudioServiceCallbackStub()
    {
        // Registers this object under the descriptor so a caller in the same process can obtain it
        // directly as the interface instead of going through transactions.
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder()
    {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
    {
        switch (code)
        {
            // Answers descriptor queries by writing the interface name, with no token check.
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            case 1:
                // Each case first checks that the parcel carries this descriptor; a mismatch
                // throws SecurityException before the callback runs.
                data.enforceInterface(DESCRIPTOR);
                this.onPrepared();
                reply.writeNoException();
                return true;
            case 2:
                data.enforceInterface(DESCRIPTOR);
                this.onCompletion();
                reply.writeNoException();
                return true;
            case 8:
                data.enforceInterface(DESCRIPTOR);
                String error = data.readString();
                this.onError(error);
                reply.writeNoException();
                return true;
            case 3:
                data.enforceInterface(DESCRIPTOR);
                this.onStarted();
                reply.writeNoException();
                return true;
            case 6:
                data.enforceInterface(DESCRIPTOR);
                this.onPaused();
                reply.writeNoException();
                return true;
            case 7:
                data.enforceInterface(DESCRIPTOR);
                this.onStopped();
                reply.writeNoException();
                return true;
            case 4:
                data.enforceInterface(DESCRIPTOR);
                // Codes 4 and 5 read one float and code 8 reads one string; every other handled
                // code carries no arguments.
                float position = data.readFloat();
                this.onProgress(position);
                reply.writeNoException();
                return true;
            case 5:
                data.enforceInterface(DESCRIPTOR);
                float percent = data.readFloat();
                this.onBufferingUpdate(percent);
                reply.writeNoException();
                return true;
            case 9:
                data.enforceInterface(DESCRIPTOR);
                this.onResumed();
                reply.writeNoException();
                return true;
            case 10:
                data.enforceInterface(DESCRIPTOR);
                this.onSeekComplete();
                reply.writeNoException();
                return true;
        }
        // Codes not handled above go to the Binder default handling.
        return super.onTransact(code, data, reply, flags);
    }
}
