/*
 * Reports a session to the configured host with a single HTTP GET, and buildUrl must run before
 * upload. buildUrl disables the uploader when sessions are switched off or no host URL is set, and
 * otherwise assembles the query URL. upload sends the request only when enabled and treats any
 * status other than 200 as failure.
 */
package com.cyvotia.app195143.session.upload;

import android.net.Uri;

import com.cyvotia.app195143.ServiceManager;
import com.cyvotia.app195143.component.AnalyticsComponent;
import com.cyvotia.app195143.config.AppConfig;
import com.cyvotia.app195143.session.Uploadable;
import com.cyvotia.app195143.util.Md5Utils;
import com.cyvotia.app195143.util.StringUtils;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import java.io.IOException;

public final class HttpSessionUploader implements Uploadable {

    private String url;
    private boolean enabled = true;

    public final void buildUrl() {

        AppConfig cfg = ServiceManager.getInstance().getConfigComponent().getConfig();

        // Once disabled, upload returns true without making any request, so a disabled uploader
        // counts as success.
        if(!ServiceManager.getInstance().getConfigComponent().getSettings().getBoolean("session.enabled") || StringUtils.isNullString(cfg.getHostUrl())) {
            enabled = false;
            return;
        }

        String udid = cfg.getDeviceId();
        int app = cfg.getApplicationId();
        String build = cfg.getBuildId();
        // k is the uppercase MD5 hex of the literal SESSION_SALT followed by the device id and the
        // app id; for example, udid "abc" with app 7 hashes "SESSION_SALTabc7".
        String k = Md5Utils.md5Hex("SESSION_SALT" + udid + app);
        k = k.toUpperCase();

        // Only the build id is URI-encoded; udid and app are appended as they are.
        url = cfg.getHostUrl() + ServiceManager.getInstance().getConfigComponent().getSettings().getString("session.url.root", "/analytics/log_application_download") // app path
                + "?udid=" + udid
                + "&app=" + app
                + "&build=" + Uri.encode(build)
                + "&k=" + k;
    }

    @Override
    public final boolean upload() throws IOException {

        boolean success = true;

        if(enabled) {
            DefaultHttpClient httpClient = null;
            try {
                httpClient = new DefaultHttpClient();
                AnalyticsComponent.getLogger().info("Calling session api [" + url + "]");
                HttpGet get = new HttpGet(url);
                HttpResponse response = httpClient.execute(get);
                Integer code = response.getStatusLine().getStatusCode();

                if(code != HttpStatus.SC_OK) {
                    success = false;
                    AnalyticsComponent.getLogger().warn("Session api responded with [" + code + "].  Session will be queued");
                }

            } finally {
                // Shutting down the connection manager releases the client's connections whether
                // the request succeeded or threw.
                httpClient.getConnectionManager().shutdown();
            }
        }

        return success;
    }
}
