/*
 * Turns a finished seek-bar drag into a seek on the audio player, capped at the buffered part. It
 * also flags the drag so that progress updates pause in the meantime.
 */
package com.cyvotia.app195143.activity;

import android.widget.SeekBar;

import com.cyvotia.app195143.component.AnalyticsComponent;

final class AudioSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	private WebViewActivity activity;
	
	AudioSeekBarListener(WebViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		if (activity.audioVisible) {
			AnalyticsComponent.getLogger().debug("Seek bar is at " + seekBar.getProgress());
			
			float progressPercentage = (float) seekBar.getProgress() / seekBar.getMax();
			
			int percentageInt = (int) (progressPercentage * 100.0f);
			// For example, progress 75 of 100 gives 75 percent; with 60 percent buffered the
			// fraction drops to 0.6, so a duration of 200000 seeks to 120000.
			if (percentageInt > activity.audioPlayer.getBufferedPercent()) {
				progressPercentage = activity.audioPlayer.getBufferedPercent() / 100.0f;
			}
			
			int location = (int) (activity.audioPlayer.getDuration() * progressPercentage);
			
			AnalyticsComponent.getLogger().debug("MediaPlayer seeking to " + location);
            activity.audioPlayer.seekTo(location);
            // Clears the flag set in onStartTrackingTouch, so progress updates resume.
            activity.seekingAudio = false;
		}
	}
	
	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		if (activity.audioVisible) {
			activity.seekingAudio = true;
		}
	}
	
	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

}
