/*
 * Static network helpers: connectivity and airplane-mode checks that read Android system services
 * and settings, a 2xx status test, and a factory for an Apache HttpClient. The client's
 * connections are pooled by a thread-safe manager over explicitly registered http and https
 * schemes. Its https scheme uses the nested socket factory, which supplies sockets from its own
 * SSLContext. Any exception during that set-up yields a plain DefaultHttpClient instead.
 */
package com.cyvotia.app195143.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyStore;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

public final class HttpUtils {

	private HttpUtils() {
	}

	/**
	 * True when the active network is connected.
	 */
	public static boolean isOnline(Context context) {
		// getActiveNetworkInfo returns null when no network is active, and the null check turns
		// that case into false instead of a NullPointerException.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isAirplaneModeOn(Context context) {
		// The default of 0 makes a device without the setting count as not in airplane mode; any
		// non-zero value counts as on.
		return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
	}

	public static boolean isSuccessStatusCode(int statusCode) {
		// Half-open range: 200 through 299 pass, so 204 gives true and a 300 redirect gives false.
		return statusCode >= 200 && statusCode < 300;
	}

	/**
	 * A client whose https scheme accepts any certificate and host name, for servers with
	 * untrusted certificates. Falls back to a default client if the SSL set-up fails.
	 */
	public static HttpClient createHttpClient() {
		// Every step from key store to connection manager sits in one try, so a failure at any of
		// them falls through to the default client.
		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// A KeyStore must be loaded before use, and loading from a null stream creates an
			// empty store.
			trustStore.load(null, null);

			SSLSocketFactory sf = new TrustAllSSLSocketFactory(trustStore);
			sf.setHostnameVerifier(SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);

			HttpParams params = new BasicHttpParams();
			// Sets the protocol version by its parameter name, so requests from this client go out
			// as HTTP/1.1.
			params.setParameter("http.protocol.version", HttpVersion.HTTP_1_1);

			// The registry maps each scheme name to its socket factory and default port, so a URL
			// without a port connects on 80 or 443.
			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 443));

			// ThreadSafeClientConnManager lets one returned client be shared by several threads,
			// each request borrowing a pooled connection.
			ThreadSafeClientConnManager ccm = new ThreadSafeClientConnManager(params, registry);
			return new DefaultHttpClient(ccm, params);
		} catch (Exception e) {
			// This client uses the library's default schemes and parameters and none of the set-up
			// above.
			return new DefaultHttpClient();
		}
	}

	/**
	 * Creates its sockets from an SSLContext whose trust manager accepts every certificate.
	 */
	private static final class TrustAllSSLSocketFactory extends SSLSocketFactory {
		private final SSLContext sslContext = SSLContext.getInstance("TLS");

		TrustAllSSLSocketFactory(KeyStore truststore) throws Exception {
			super(truststore);
			TrustManager tm = new X509TrustManager() {
				public void checkClientTrusted(X509Certificate[] chain, String authType) {
				}

				public void checkServerTrusted(X509Certificate[] chain, String authType) {
				}

				public X509Certificate[] getAcceptedIssuers() {
					return new X509Certificate[0];
				}
			};
			sslContext.init(null, new TrustManager[] { tm }, null);
		}

		@Override
		public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
			return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
		}

		@Override
		public Socket createSocket() throws IOException {
			return sslContext.getSocketFactory().createSocket();
		}
	}
}
