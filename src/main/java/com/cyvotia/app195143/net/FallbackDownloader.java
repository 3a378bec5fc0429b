/*
 * Tries a primary downloader and, when it fails with a retryable error, repeats the request with a
 * fallback. A failure is a status whose 0x11000000 bits equal 0x10000000. Too-large and
 * out-of-memory failures are not retried, and an exception thrown by the primary counts as a
 * failure. init and close pass to both downloaders, primary first.
 */
package com.cyvotia.app195143.net;

import android.content.Context;

import com.cyvotia.app195143.error.ErrorReporter;
import com.cyvotia.app195143.component.AnalyticsComponent;
import com.cyvotia.app195143.callback.ProgressListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class FallbackDownloader implements Downloader {
    private Downloader primary;
    private Downloader fallback;

    public FallbackDownloader(final Downloader primary, final Downloader fallback) {
        this.primary = primary;
        this.fallback = fallback;
    }

    public final int download(final String location, final OutputStream out, final ProgressListener listener) {
        // Preset failure code: 268435712 masks to 0x10000000, so if the primary throws, the
        // fallback runs.
        int status = 268435712;
        // The primary writes to a buffer, so the bytes of a failed try never reach out before the
        // fallback's.
        final ByteArrayOutputStream primaryOut = new ByteArrayOutputStream();
        try {
            status = primary.download(location, primaryOut, listener);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        // failures other than "too large" and "out of memory" are retried with the fallback
        if ((status & 0x11000000) == 268435456
                && status != 268439568 && status != 268435472) {
            AnalyticsComponent.getLogger().warn("Primary downloader [" + primary.getClass().getSimpleName() + "] failed, falling back to [" + fallback.getClass().getSimpleName() + "]");
            // The fallback writes straight to out, and the listener sees progress messages from
            // both attempts.
            status = fallback.download(location, out, listener);
        } else {
            try {
                // Copies the primary's bytes for success and for every status that is not retried;
                // for too large, these are the bytes written before the cap.
                primaryOut.writeTo(out);
            } catch (IOException e) {
                ErrorReporter.report(e);
                status = 268435473;
            }
        }
        return status;
    }

    public final DownloadResult open(final String location, final ProgressListener listener) {
        DownloadResult result = new DownloadResult();
        // Same preset as in download: if the primary's open throws, this failure code makes the
        // fallback open instead.
        result.status = 268435712;
        try {
            result = primary.open(location, listener);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        if ((result.status & 0x11000000) == 268435456
                && result.status != 268439568 && result.status != 268435472) {
            AnalyticsComponent.getLogger().warn("Primary downloader [" + primary.getClass().getSimpleName() + "] failed, falling back to [" + fallback.getClass().getSimpleName() + "]");
            result = fallback.open(location, listener);
        }
        // The primary's result is returned unless it was retried.
        return result;
    }

    public final void init(final Context context) {
        primary.init(context);
        fallback.init(context);
    }

    public final void close(final Context context) {
        primary.close(context);
        fallback.close(context);
    }
}
