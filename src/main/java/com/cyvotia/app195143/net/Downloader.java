/*
 * Contract for fetching a location: open gives a status and stream, download copies into an output
 * and returns a status; init and close bracket their use.
 */
package com.cyvotia.app195143.net;

import android.content.Context;

import com.cyvotia.app195143.callback.ProgressListener;

import java.io.OutputStream;

public interface Downloader {
    DownloadResult open(final String location, final ProgressListener listener);

    int download(final String location, final OutputStream out, final ProgressListener listener);

    void init(Context context);

    void close(Context context);
}
