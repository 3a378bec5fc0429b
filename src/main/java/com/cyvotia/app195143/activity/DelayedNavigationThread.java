/*
 * Background thread that holds the splash screen, polling every 100 ms, until delayMs has passed
 * since activity.startTime or until minDelayDone turns true; an interrupt is swallowed and polling
 * goes on. If the delay ran out first, it cancels pending feed-store work and sets the callback's
 * delayDone, so SplashCallback.onSuccess no longer sends message 10001. It then navigates on.
 */
package com.cyvotia.app195143.activity;

import com.cyvotia.app195143.ServiceManager;

final class DelayedNavigationThread extends Thread {
    private SplashActivity activity;
	
	private int delayMs;
	private SplashCallback callback;
	
	public DelayedNavigationThread(SplashActivity activity, int delay, SplashCallback callback) {
		super();
		
		this.activity = activity;
		this.delayMs = delay;
		this.callback = callback;
	}
	
	@Override
	public final void run() {
		long current = System.currentTimeMillis();
		
		while (current - this.activity.startTime < this.delayMs && !this.activity.minDelayDone) {
			try {
				Thread.sleep(100L);
				current = System.currentTimeMillis();
			} catch (InterruptedException ex) {}
		}
		
		if (!this.activity.minDelayDone) {
			ServiceManager.getInstance().getFeedComponent().getFeedStore().cancelAll();
			
			// this will set the delay done for the callback, then execute the callback
			this.callback.delayDone = true;
			this.activity.navigateToNext();
		}
	}
}
