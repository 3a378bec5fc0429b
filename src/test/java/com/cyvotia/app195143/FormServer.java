package com.cyvotia.app195143;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * For the form posts' answers the stand-in content server does not give: a server on 127.0.0.1 that answers
 * every request with one status and body, over HTTP or over HTTPS with a self-signed certificate (made with
 * the JDK's keytool); and a closed port.
 */
public final class FormServer {
	private FormServer() {
	}

	/**
	 * Starts a server on a free port chosen by the system; callers read it from getAddress() and
	 * must stop the server. Every path and method gets the same status and body.
	 */
	public static HttpServer start(boolean https, int status, String body) throws Exception {
		InetSocketAddress address = new InetSocketAddress("127.0.0.1", 0);
		HttpServer server = https ? HttpsServer.create(address, 0) : HttpServer.create(address, 0);
		if (https) {
			((HttpsServer) server).setHttpsConfigurator(new HttpsConfigurator(selfSigned()));
		}
		server.createContext("/", ex -> {
			// The request body is read to its end before the reply is sent, so the client's form
			// upload completes first.
			ex.getRequestBody().readAllBytes();
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			// The length is the UTF-8 byte count, not the character count ("é" is 2 bytes). An
			// empty body passes 0, which makes the reply chunked with no data.
			ex.sendResponseHeaders(status, bytes.length);
			ex.getResponseBody().write(bytes);
			ex.close();
		});
		server.start();
		return server;
	}

	/** A port on 127.0.0.1 nothing listens on. */
	public static int closedPort() throws Exception {
		// Port 0 lets the system pick a free port. The socket closes when the try block ends, so
		// nothing is listening on the returned port.
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	private static SSLContext selfSigned() throws Exception {
		File file = File.createTempFile("selfsigned", ".p12");
		// The temp file is removed again because keytool will not write into an existing empty
		// file it cannot load as a keystore.
		file.delete();
		file.deleteOnExit();
		char[] pass = "changeit".toCharArray();
		// Runs the running JDK's own keytool, with its output in the test log. The key is valid
		// for 2 days and its name is 127.0.0.1.
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "RSA",
				"-alias", "server", "-dname", "CN=127.0.0.1", "-validity", "2", "-storetype", "PKCS12", "-keystore", file.getPath(),
				"-storepass", "changeit", "-keypass", "changeit").inheritIO().start();
		if (keytool.waitFor() != 0) {
			throw new IllegalStateException("keytool failed");
		}
		KeyStore store = KeyStore.getInstance("PKCS12", "SUN");
		try (FileInputStream in = new FileInputStream(file)) {
			store.load(in, pass);
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
		keys.init(store, pass);
		SSLContext context = SSLContext.getInstance("TLS");
		// Only key managers are needed to serve; null trust managers and randomness take the
		// defaults.
		context.init(keys.getKeyManagers(), null, null);
		return context;
	}
}
