package com.cyvotia.app195143;

/**
 * Callback for the outcome of a task: success, or failure with an error code.
 */
public interface PlaybackListener
{
    public abstract void onSuccess();

    public abstract void onFailure( int errorCode );
}
