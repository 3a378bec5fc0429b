package com.cyvotia.app195143.messagepostage;

import android.os.AsyncTask;

import com.cyvotia.app195143.PlaybackListener;
import com.cyvotia.app195143.ServiceManager;
import com.cyvotia.app195143.component.AnalyticsComponent;
import com.cyvotia.app195143.config.AppConfig;
import com.cyvotia.app195143.util.HttpUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidParameterException;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Posts one message as a multipart HTTP request on a background thread. The result reaches the
 * listener on the UI thread in onPostExecute.
 */
public final class MessageSubmitTask extends AsyncTask<Void, Void, Boolean> {
    /**
     * An {@link HttpClient} implementation class instance used to send messages to application servers.
     */
	private HttpClient httpClient;
	
	/**
	 * A URL of the application server where to send a message.
	 */
	private final String url;
	
    /**
	 * The text of the message to send.
	 */
	private final String messageText;
	
	/**
	 * The picture to attach to the message, or <code>null</code> if there is none.
	 */
	private final File attachment;
	
	/**
	 * A reference to the listener notified about the outcome of the submission.
	 */
	private final PlaybackListener listener;
	
	/**
	 * A code that uniquely identifies a type of error. 
	 */
	private int resultCode;
	
  @Override
  protected final Boolean doInBackground(Void... params) {
  	return send();
  }
  
  @Override
  protected final void onPostExecute(Boolean commandSucceeded) {
  	// A null listener is allowed. The outcome is then dropped silently.
  	if (listener == null) {
  		return;
  	}
  	// resultCode is read here only after send() returned false, and every false path sets it.
  	if (commandSucceeded) {
  		listener.onSuccess();
  	} else {
  		listener.onFailure(resultCode);
  	}
  }
  
	{
		// This runs before the constructor, so setHttpClient can replace the client at any point
		// before execute.
		httpClient = new DefaultHttpClient();
	}
	
  /**
   * Instantiates this class with the data of the message to send.
   * @param url is a location where to send a message on.
   * @param messageText is the text of the message.
   * @param attachment is a picture to attach, or <code>null</code>.
   * @param listener is notified when the submission succeeds or fails.
   * @throws InvalidParameterException if the URL or the message text is null or blank. 
   */
  public MessageSubmitTask(String url, String messageText, File attachment, PlaybackListener listener) {
  	// Whitespace-only text counts as blank. For example, a message of "   " throws.
  	if (url == null || url.trim().length() == 0 || messageText == null || messageText.trim().length() == 0) {
  		throw new InvalidParameterException();
  	}
  	this.url = url;
    this.messageText = messageText;
    this.attachment = attachment;
    this.listener = listener;
  }

  /**
   * Posts the message as a multipart request to the application server at this instance's URL.
   * @return <i>true</i> if the message was delivered successfully. Returns <i>false</i>
   * if something goes wrong, with the error code stored in {@link #resultCode}.
   */
  private Boolean send() {
  	final String deviceId, applicationName, applicationId;
  	final AppConfig config = ServiceManager.getInstance().getConfigComponent().getConfig();
  	deviceId = config.getDeviceId();
  	applicationName = config.getDisplayName();
  	applicationId = Integer.toString(config.getApplicationId());
      try {
          final HttpPost post = new HttpPost(url);        
          final MultipartEntity entity = new MultipartEntity();
          entity.addPart("device_id", new StringBody(deviceId));
          entity.addPart("application_id", new StringBody(applicationId));          
          entity.addPart("application_name", new StringBody(applicationName));
          entity.addPart("message", new StringBody(messageText));
          // The photo part is present only when a picture is attached.
          if (attachment != null) {
          	entity.addPart("photo", new FileBody(attachment)); 
          }
          post.setEntity(entity);                
          AnalyticsComponent.getLogger().debug(String.format("started submitting a message through HTTP POST (URL=%s)", url));
          // This blocks on the background thread. A missing attachment file surfaces here as a
          // FileNotFoundException while the body is written.
          final HttpResponse response = httpClient.execute(post);
          final int statusCode = response.getStatusLine().getStatusCode();
          if (HttpUtils.isSuccessStatusCode(statusCode)) {
              AnalyticsComponent.getLogger().debug(String.format("a message was successfully delivered (StatusCode=%s)", statusCode));
          } else {
          	resultCode = MessagePostageActivity.MESSAGE_ERROR_SERVER;
              AnalyticsComponent.getLogger().debug(String.format("message delivery failed because of a non-success HTTP status code received from the server (StatusCode=%s)", statusCode));
              return false;
          }
      } catch (UnsupportedEncodingException exception) {
          // A StringBody encoding failure is rethrown, so the task crashes instead of reporting an
          // error code.
          throw new RuntimeException(exception);
      } catch (ClientProtocolException exception) {
      	resultCode = MessagePostageActivity.MESSAGE_ERROR_NETWORK;
          AnalyticsComponent.getLogger().debug(String.format("a ClientProtocolException occurred while sending a message: %s", exception.getMessage()));
          return false;
      } catch (IOException exception) {
      	// Checks run from the most specific IOException subtype to the least: an SSLException,
      	// then a missing attachment, then any other IOException.
      	if (exception instanceof SSLException) {
      		resultCode = MessagePostageActivity.MESSAGE_ERROR_SECURE_CONNECTION;
      		AnalyticsComponent.getLogger().debug(String.format("an SSLException occurred while sending a message: %s", exception.getMessage()));
      	} else if (exception instanceof FileNotFoundException) {
      		resultCode = MessagePostageActivity.MESSAGE_ERROR_ATTACHMENT_PICTURE_ABSENSE;
      		AnalyticsComponent.getLogger().debug(String.format("a FileNotFoundException occurred while reading an attachment picture from the device during message submission: %s", exception.getMessage()));
      	} else {
      		resultCode = MessagePostageActivity.MESSAGE_ERROR_NETWORK;
      		AnalyticsComponent.getLogger().debug(String.format("an IOException occurred while sending a message: %s", exception.getMessage()));
      	}
          return false;
      } finally {
          // Closes the task's connection, whether or not the response was read.
          httpClient.getConnectionManager().shutdown();
      }
      return true;
  }
    
  /**
   * Replaces the {@link HttpClient} instance used to send the message.
   * @param httpClient is an {@link HttpClient} implementation.
   */
  public final void setHttpClient(HttpClient httpClient) {
    	// This must be called before execute, because send() reads the field on the background
    	// thread.
    	this.httpClient = httpClient;
  }
}
