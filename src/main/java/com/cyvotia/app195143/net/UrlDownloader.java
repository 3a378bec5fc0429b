/*
 * Opens a location through java.net.URL and its URLConnection, returning the connection's input
 * stream for BaseDownloader to copy. Nothing is shared between calls, so init and close do
 * nothing. Each failure type maps to the same status code HttpDownloader uses for it.
 */
package com.cyvotia.app195143.net;

import android.content.Context;

import com.cyvotia.app195143.error.ErrorReporter;
import com.cyvotia.app195143.component.AnalyticsComponent;
import com.cyvotia.app195143.callback.ProgressListener;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.conn.ConnectTimeoutException;

public final class UrlDownloader extends BaseDownloader {
    /**
     * Applied to each connection, so a server that stalls cannot block the download forever.
     */
    private int connectTimeout = 20 * 1000;
    /**
     * Limits each wait for data once connected, in milliseconds.
     */
    private int readTimeout = 20 * 1000;

    public UrlDownloader(final Context context) {
        super(context);
    }

    /**
     * Each open makes its own connection, leaving nothing to create or release here.
     */
    public final void init(final Context context) {

    }

    public final void close(final Context context) {

    }

    public final DownloadResult open(final String location, final ProgressListener listener) {
        DownloadResult result = new DownloadResult();
        try {
            AnalyticsComponent.getLogger().info("Opening URL [" + location + "]");
            URL url = new URL(location);
            URLConnection connection = url.openConnection();
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            // No content length is read, so progress is reported in kilobytes.
            result.stream = connection.getInputStream();
            // Reached only when getInputStream returned without throwing.
            result.status = 16777217;
        } catch (MalformedURLException e) {
            ErrorReporter.logWarning("Invalid URL " + location, e);
            result.status = 268439553;
        }  catch (ConnectTimeoutException e) {
            ErrorReporter.logWarning("Connection timeout " + location, e);
            result.status = 268439552;
        }  catch (FileNotFoundException e) {
            // For HTTP URLs, getInputStream throws FileNotFoundException on a 404, giving the same
            // code as HttpDownloader's 404 branch.
            ErrorReporter.logWarning("Resource not found " + location, e);
            result.status = 268435457;
        } catch (IOException e) {
            ErrorReporter.logWarning("Connection failure " + location, e);
            // Any other I/O failure; FallbackDownloader retries this code.
            result.status = 268435473;
        }
        return result;
    }
}
