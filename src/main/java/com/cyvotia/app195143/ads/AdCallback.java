/*
 * Single notification an ad provider sends once its ad is ready.
 */
package com.cyvotia.app195143.ads;

public interface AdCallback {
    void onLoaded();
}
