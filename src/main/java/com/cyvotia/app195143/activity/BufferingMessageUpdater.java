package com.cyvotia.app195143.activity;

final class BufferingMessageUpdater implements Runnable {
	private VideoBufferProgressListener holder;
	private float percent;

	BufferingMessageUpdater(VideoBufferProgressListener holder, float percent) {
		this.holder = holder;
		this.percent = percent;
	}

	/**
	 * @see java.lang.Runnable#run()
	 */
	public final void run() {
		// Receives a percent value that has already been scaled by the caller.
		final String message = "Buffering... "
				+ holder.preparedContext.videoActivity.numberFormat.format(percent)
				+ "%";
		holder.preparedContext.dialog.setMessage(message);
	}
}
