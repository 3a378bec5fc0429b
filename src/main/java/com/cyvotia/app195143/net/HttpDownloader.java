/*
 * Fetches locations with the Apache HTTP client over a shared pooled connection manager and
 * returns the response body as an unread stream for BaseDownloader to copy. init builds the
 * connection settings and the static manager, so it must run before open; close shuts that manager
 * down. open maps the HTTP status and each kind of failure to a status code. A body is handed on
 * only for a 200 response within the size cap.
 */
package com.cyvotia.app195143.net;

import android.content.Context;
import android.net.Proxy;

import com.cyvotia.app195143.R;
import com.cyvotia.app195143.ServiceManager;
import com.cyvotia.app195143.error.ErrorReporter;
import com.cyvotia.app195143.component.AnalyticsComponent;
import com.cyvotia.app195143.callback.ProgressListener;
import com.cyvotia.app195143.util.StringUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class HttpDownloader extends BaseDownloader {
    private HttpParams params;
    /**
     * Static, so all instances share one pool: each init replaces it, and close shuts down the
     * latest one.
     */
    private static ThreadSafeClientConnManager connectionManager;

    public HttpDownloader(final Context context) {
        super(context);
    }

    public final void init(final Context context) {
        params = new BasicHttpParams();
        params.setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
        // Both timeouts come from settings and default to 10 seconds each.
        int connTimeout = ServiceManager.getInstance().getConfigComponent().getSettings().getInt("net.connection.timeout", 10 * 1000);
        int soTimeout = ServiceManager.getInstance().getConfigComponent().getSettings().getInt("net.data.timeout", 10 * 1000);
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        // "feed" locations are sent as plain HTTP on port 80.
        schemeRegistry.register(new Scheme("feed", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        connectionManager = new ThreadSafeClientConnManager(params, schemeRegistry);
        // Set on the same params object that open passes to every client, so they apply to its
        // requests.
        HttpConnectionParams.setConnectionTimeout(params, connTimeout);
        HttpConnectionParams.setSoTimeout(params, soTimeout);
    }

    public final void close(final Context context) {
        if (connectionManager != null) {
            connectionManager.shutdown();
        }
    }

    public final DownloadResult open(final String location, final ProgressListener listener) {
        DownloadResult result = new DownloadResult();
        try {
            // A new client is made per call and draws its connections from the shared pool.
            HttpClient httpClient = new DefaultHttpClient(connectionManager, params);

            // When the platform reports a default proxy host, requests go through it.
            if (!StringUtils.isEmpty(Proxy.getDefaultHost())) {
                HttpHost proxy = new HttpHost(Proxy.getDefaultHost(), Proxy.getDefaultPort());
                AnalyticsComponent.getLogger().info("Using http proxy [" + proxy.getHostName() + ":" + proxy.getPort() + "]");
                httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
            }

            HttpGet method = new HttpGet(location);

            if (listener != null) {
                listener.onProgress(context.getString(R.string.net_connecting));
            }

            AnalyticsComponent.getLogger().debug(this.getClass().getSimpleName() + " Executing http get [" + location + "]");
            // Asks for RSS, RDF or Atom feeds.
            method.addHeader("Accept", "application/rss+xml,application/rdf+xml,application/atom+xml");
            HttpResponse response = httpClient.execute(method);
            int status = response.getStatusLine().getStatusCode();
            AnalyticsComponent.getLogger().debug("Got http response [" + status + "]");

            if (status == HttpStatus.SC_OK) {
                long contentLength = response.getEntity().getContentLength();
                // A negative (unknown) length passes here, leaving the cap to BaseDownloader's
                // copy loop.
                if (contentLength > this.getMaxSize()) {
                    // content exceeds the size limit
                    result.status = 268439568;
                } else {
                    result.status = 16777217;
                    result.contentLength = contentLength;
                    result.stream = response.getEntity().getContent();
                }
            } else if (status == HttpStatus.SC_NOT_FOUND) {
                result.status = 268435457;
            } else {
                result.status = 268435712;
            }
            // A response whose body is not read gives its pooled connection back.
            if (result.stream == null) {
                method.abort();
            }
        }  catch (OutOfMemoryError e) {
            // An allocation failure becomes a status code, one that FallbackDownloader does not
            // retry.
            result.status = 268435472;
            ErrorReporter.logWarning("Out of memory loading image from " + location, e);
        }  catch (MalformedURLException e) {
            ErrorReporter.logWarning("Invalid URL " + location, e);
            result.status = 268439553;
        }  catch (IllegalArgumentException | IllegalStateException e) {
            // A location that is no URI, or whose scheme is not registered.
            ErrorReporter.logWarning("Invalid URL " + location, e);
            result.status = 268439553;
        }  catch (ConnectTimeoutException e) {
            // ConnectTimeoutException and FileNotFoundException extend IOException, so their
            // catches must come before the general one.
            ErrorReporter.logWarning("Connection timeout " + location, e);
            result.status = 268439552;
        }  catch (FileNotFoundException e) {
            ErrorReporter.logWarning("Resource not found " + location, e);
            result.status = 268435457;
        } catch (IOException e) {
            ErrorReporter.logWarning("Connection failure " + location, e);
            // Any other I/O failure, such as a socket read timeout; FallbackDownloader retries
            // this code.
            result.status = 268435473;
        }
        return result;
    }
}
