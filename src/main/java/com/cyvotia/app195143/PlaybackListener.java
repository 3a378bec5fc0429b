package com.cyvotia.app195143;

/**
 * Callback for playback events.
 */
public interface PlaybackListener
{
    public abstract void onPlay();

    public abstract void onVolumeChanged( int volume );
}
