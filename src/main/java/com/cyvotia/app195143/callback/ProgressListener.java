/*
 * Callback that receives text progress messages during long-running work.
 */
package com.cyvotia.app195143.callback;

public interface ProgressListener {
	void onProgress(final String message);
}
