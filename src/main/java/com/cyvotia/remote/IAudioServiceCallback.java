package com.cyvotia.remote;

/**
 * The callback interface AudioServiceCallbackStub dispatches to.
 */
public interface IAudioServiceCallback extends RemoteAudioCallback
{
}
