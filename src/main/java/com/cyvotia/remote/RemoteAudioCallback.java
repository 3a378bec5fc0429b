/*
 * Declares the playback events an audio service reports to a registered client over the binder
 * interface. Each method can throw RemoteException like any binder call, and buffering and
 * progress arrive as float percentages.
 */
package com.cyvotia.remote;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Events the audio service reports to its registered client.
 */
public interface RemoteAudioCallback extends IInterface
{
    void onPrepared() throws RemoteException;

    void onBufferingUpdate(float percent) throws RemoteException;

    void onSeekComplete() throws RemoteException;

    void onCompletion() throws RemoteException;

    void onError(String error) throws RemoteException;

    void onProgress(float percent) throws RemoteException;

    void onStarted() throws RemoteException;

    void onPaused() throws RemoteException;

    void onResumed() throws RemoteException;

    void onStopped() throws RemoteException;
}
