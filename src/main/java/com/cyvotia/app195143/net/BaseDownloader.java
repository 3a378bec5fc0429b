/*
 * Copies what a subclass's open returns into a caller's stream, reporting progress and enforcing a
 * size cap. download calls open and passes back any status outside the success class as a failure.
 * On success it reads in 4096-byte chunks, reporting percent when the length is known and
 * kilobytes otherwise. The integer status codes are shared with the other downloaders, and
 * FallbackDownloader decides retries from their class bits.
 */
package com.cyvotia.app195143.net;

import android.content.Context;

import com.cyvotia.app195143.R;
import com.cyvotia.app195143.error.ErrorReporter;
import com.cyvotia.app195143.component.AnalyticsComponent;
import com.cyvotia.app195143.callback.ProgressListener;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public abstract class BaseDownloader implements Downloader {
    /**
     * 5242880 bytes is 5 MB; a value of zero or less disables the cap in download.
     */
    private long maxSize = 5242880L;
    private int bufferSize = 4096;
    private final NumberFormat percentFormat = new DecimalFormat("##0");
    /**
     * Rounds to whole kilobytes with grouping, e.g. 1048576 bytes gives 1024 and shows as
     * "1,024KB".
     */
    private final NumberFormat sizeFormat = new DecimalFormat("##,##0KB");
    protected Context context;

    public BaseDownloader(final Context context) {
        this.context = context;
    }

    /**
     * Returns 16777217 once copying starts, otherwise open's failure code, the too-large code or
     * the I/O code; the opened stream is closed on every path, but out is left open for the
     * caller.
     */
    public final int download(final String location, final OutputStream out, final ProgressListener listener) {
        final DownloadResult result;
        int transportResult = 0;
        InputStream in = null;
        try {
            try {
                result = open(location, listener);
                // the status type sits in the 0x11000000 bits: 0x01000000 means success
                if ((result.status & 0x11000000) != 16777216) {
                    if (listener != null) {
                        listener.onProgress(context.getString(R.string.net_error));
                    }
                    // Open's own failure code is passed through unchanged.
                    transportResult = result.status;
                } else {
                    in = result.stream;
                    if (listener != null) {
                        listener.onProgress(context.getString(R.string.net_downloading));
                    }

                    transportResult = 16777217;
                    in = new BufferedInputStream(in, bufferSize);
                    byte[] buffer = new byte[bufferSize];
                    int count;
                    long bytes = 0;
                    long total = result.contentLength;
                    // Reading stops at -1; a read of 0 bytes just tries again.
                    while ((count = in.read(buffer, 0, buffer.length)) >= 0) {
                        if (count == 0) {
                            continue;
                        }
                        AnalyticsComponent.getLogger().debug("Read [" + count + "] bytes");
                        bytes += count;
                        if (listener != null) {
                            if (total > 0L) {
                                // E.g. 2048 of 8192 bytes is 0.25 * 100 = 25 and shows as "25%".
                                listener.onProgress(context.getString(R.string.net_downloading) + percentFormat.format(bytes / ((float) total) * 100f) + "%");
                            } else {
                                listener.onProgress(context.getString(R.string.net_downloading) + sizeFormat.format(bytes / 1024f));
                            }
                        }
                        // Checked before writing, so the chunk that crosses the cap is dropped: if
                        // every read fills the buffer, the 1281st chunk brings bytes to 5246976,
                        // which exceeds 5242880, so only the first 1280 chunks (5242880 bytes) are
                        // written.
                        if (maxSize > 0 && bytes > maxSize) {
                            // download exceeds the size limit
                            transportResult = 268439568;
                            break;
                        }
                        AnalyticsComponent.getLogger().debug("Writing [" + count + "] bytes");
                        out.write(buffer, 0, count);
                    }
                    // Also runs after a break, so the bytes written before the cap are flushed to
                    // out.
                    out.flush();
                }
            } catch (IOException e) {
                ErrorReporter.report(e);
                // An IOException while reading or writing replaces the status, even after copying
                // began.
                transportResult = 268435473;
            }
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    ErrorReporter.report(e);
                }
            }
        }
        return transportResult;
    }

    public abstract DownloadResult open(final String location, final ProgressListener listener);

    public final long getMaxSize() {
        return maxSize;
    }

    public final void setMaxSize(final long maxSize) {
        this.maxSize = maxSize;
    }
}
