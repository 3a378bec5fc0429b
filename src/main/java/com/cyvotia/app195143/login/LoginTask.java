/*
 * Posts a username and password as a URL-encoded form on a background thread and reports the
 * outcome to a callback. doInBackground runs submitCredentials, which sets failureCode on each
 * path that returns false; onPostExecute then calls onSuccess or onFailure with that code. Codes
 * are 1 when the server's JSON says not authenticated, 2 for a rejected status or an unreadable or
 * malformed body, 3 for an SSL error, and 4 for other I/O or protocol errors. The client's
 * connection manager is shut down after the request, so setHttpClient has to be called before
 * execute to take effect.
 */
package com.cyvotia.app195143.login;

import android.os.AsyncTask;

import com.cyvotia.app195143.PlaybackListener;
import com.cyvotia.app195143.component.AnalyticsComponent;
import com.cyvotia.app195143.util.HttpUtils;
import com.cyvotia.app195143.util.JsonUtils;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public final class LoginTask extends AsyncTask<Void, Void, Boolean> {
    /**
     * Default client, used unless setHttpClient replaces it before the task runs.
     */
    private HttpClient httpClient = new DefaultHttpClient();
    private final String url, username, password;
    private final PlaybackListener callback;
    /**
     * Written on the worker thread and read in onPostExecute; it is meaningful only when the
     * result is false.
     */
    private int failureCode;
    
    
    
    @Override
    protected final Boolean doInBackground(Void... params) {
    	return submitCredentials();
    }
    
    @Override
    protected final void onPostExecute(Boolean result) {
    	// A null callback is allowed; the outcome is then dropped.
    	if (callback != null) {
    		if (result.booleanValue()) {
    			callback.onSuccess();
    		} else {
    			callback.onFailure(failureCode);
    		}
    	}
    }
    
    public LoginTask(String url, String username, String password, PlaybackListener callback) {
    	// All three strings must be non-blank; e.g. a password of "   " throws
    	// InvalidParameterException before any request is built. The callback may be null.
    	if (url != null && url.trim().length() != 0 && username != null &&
    			username.trim().length() != 0 && password != null &&
    			password.trim().length() != 0) {
	    	this.url = url;
	    	this.username = username;
	    	this.password = password;
	    	this.callback = callback;
    	} else {
    		throw new InvalidParameterException();
    	}
    }
    
    /**
     * Submits the given username and password to the given URL
     */
    private Boolean submitCredentials() {
    	// Stays FALSE unless the JSON reports authenticated, so every exit through a catch reports
    	// failure.
    	Boolean success = Boolean.FALSE;
    	
    	try {
    		
    		List<NameValuePair> parameters = new ArrayList<NameValuePair>(2);
    		
    		NameValuePair pair;
    		
    		pair = new BasicNameValuePair("username", username);
    		
    		parameters.add(pair);
    		
    		pair = new BasicNameValuePair("password", password);
    		
    		parameters.add(pair);
    		
    		HttpPost post = new HttpPost(url);
    		
    		// UrlEncodedFormEntity can throw UnsupportedEncodingException, an IOException, which
    		// reaches the outer catch as code 4.
    		post.setEntity(new UrlEncodedFormEntity(parameters));
    		
    		AnalyticsComponent.getLogger().info(String.format(
	    		"started submitting login credentials through HTTP POST (URL=%s)", url));
    		
    		HttpResponse response = httpClient.execute(post);
    		int statusCode = response.getStatusLine().getStatusCode();
    		
    		if (HttpUtils.isSuccessStatusCode(statusCode)) {
    			AnalyticsComponent.getLogger().info(String.format(
    				"login credentials were successfully delivered (StatusCode=%s)", statusCode));
	    		
	    		try {
	    			JSONObject json = JsonUtils.parseJson(response.getEntity().getContent());
	    			
	    			// getBoolean throws if the key is missing or can't be read as a boolean, which
	    			// the generic catch below turns into code 2.
	    			if (json.getBoolean("authenticated")) {
	    				success = true;
	    				AnalyticsComponent.getLogger().info("login succeeded");
	    			} else {
	    				failureCode = 1;
	    				
	    				AnalyticsComponent.getLogger().info("login failed due to invalid credentials");
	    			}
	    		} catch (IOException e) {
	    			// Failing to read the body is treated as a server-side fault, the same as a
	    			// malformed body.
	    			failureCode = 2;
	    			
	    			AnalyticsComponent.getLogger().info("login failed because the server response " +
	    					"content could not be represented as a stream of data");
	    		} catch (Exception e) {
	    			failureCode = 2;
	    			
	    			AnalyticsComponent.getLogger().info("login failed because the server response " +
	    					"is not in the correct JSON format");
	    		}
    		} else {
    			// Any status HttpUtils rejects, e.g. 500, counts as a server error (code 2), kept
    			// apart from invalid credentials.
    			failureCode = 2;
	    		
    			AnalyticsComponent.getLogger().info(String.format(
    					"login failed because of a non-success HTTP status code " +
    					"received from the server (StatusCode=%s)", statusCode));
    		}
    	} catch (ClientProtocolException e) {
    		// Caught before IOException because it is a subclass of it; protocol errors are
    		// grouped with network failures as code 4.
    		failureCode = 4;
    		
    		AnalyticsComponent.getLogger().info(String.format(
    			"a ClientProtocolException occurred while sending login credentials: %s", e.getMessage()));
    	} catch (IOException e) {
    		// SSLException arrives as an IOException and is split out as code 3 so the activity
    		// shows its secure-connection message; every other I/O error gives code 4.
    		if (e instanceof SSLException) {
        		failureCode = 3;
        		
        		AnalyticsComponent.getLogger().info(String.format(
        			"an SSLException occurred while sending login credentials: %s", e.getMessage()));
    		} else {
        		failureCode = 4;
        		
        		AnalyticsComponent.getLogger().info(String.format(
        			"an IOException occurred while sending login credentials: %s", e.getMessage()));
    		}
    	} finally {
    		// Closes the task's connection, whether or not the response was read.
    		httpClient.getConnectionManager().shutdown();
    	}
	    
    	// onPostExecute unboxes this value, which the FALSE starting value keeps non-null.
    	return success;
    }
    
    /**
     * Must be called before execute, since doInBackground reads the client and shuts it down after
     * the request.
     */
    public final void setHttpClient(HttpClient httpClient) {
    	this.httpClient = httpClient;
    }
}
