/*
 * Declares the binder calls a client makes to drive the audio service. init names the feed, media
 * and entry URLs and a title. Then prepare, play, pause, resume and seekTo control playback.
 * registerCallback attaches a RemoteAudioCallback, and unregisterCallback takes no argument.
 */
package com.cyvotia.remote;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Calls a client makes on the audio service's binder.
 */
public interface RemoteAudioService extends IInterface
{
    void init(String feedUrl, String mediaUrl, String title, String entryUrl) throws RemoteException;

    String getCurrentUrl() throws RemoteException;

    /**
     * The position is given in milliseconds, matching getDuration's int.
     */
    void seekTo(int msec) throws RemoteException;

    int getDuration() throws RemoteException;

    float getBufferedPercent() throws RemoteException;

    boolean isPlaying() throws RemoteException;

    void prepare() throws RemoteException;

    void startTracking() throws RemoteException;

    void stopTracking() throws RemoteException;

    void play() throws RemoteException;

    void pause() throws RemoteException;

    void resume() throws RemoteException;

    void release() throws RemoteException;

    void unregisterCallback() throws RemoteException;

    void registerCallback(RemoteAudioCallback callback) throws RemoteException;
}
