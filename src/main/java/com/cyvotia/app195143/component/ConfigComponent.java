/*
 * Loads the app's settings and configuration at start and serves them to other components, which
 * read them through getConfigComponent during their own initialize. Settings come from the
 * PropertiesConfig singleton. The config is first read from the bundled config.json asset; when
 * live config is on, a remote load replaces it, using the asset config's host url and build id.
 */
package com.cyvotia.app195143.component;

import android.content.Context;

import com.cyvotia.app195143.config.AppConfig;
import com.cyvotia.app195143.config.AssetConfigLoader;
import com.cyvotia.app195143.config.PropertiesConfig;
import com.cyvotia.app195143.config.RemoteConfigLoader;
import com.cyvotia.app195143.net.FallbackDownloader;
import com.cyvotia.app195143.net.HttpDownloader;
import com.cyvotia.app195143.net.UrlDownloader;

import java.io.IOException;

import org.json.JSONException;

public final class ConfigComponent extends ComponentBase {
    private AppConfig config;
    private FallbackDownloader liveSync;
    private PropertiesConfig settings;

    public ConfigComponent() {
        super();
    }

    @Override
	protected final boolean initialize(Context context) throws IOException, JSONException {
        // Reloads only when either value is missing, which is the case on the first start and
        // after cleanup has cleared both.
        if(this.config == null || this.settings == null) {
            this.settings = PropertiesConfig.getInstance();
            this.settings.load(context);
            this.config = new AssetConfigLoader("config.json").loadConfig(context);
            if(this.settings.getBoolean("config.live.enabled")) {
                String urlRoot = this.config.getHostUrl();
                String build = this.config.getBuildId();
                RemoteConfigLoader remoteLoader = new RemoteConfigLoader("config.json", urlRoot, build);
                remoteLoader.onLoad(context);
                // Kept in a field so cleanup can close it; it is initialized before being handed
                // to the remote loader.
                this.liveSync = new FallbackDownloader(new HttpDownloader(context), new UrlDownloader(context));
                this.liveSync.init(context);
                remoteLoader.setDownloader(this.liveSync);
                // A missing config.max.life setting passes -1.
                remoteLoader.setCacheMinutes(this.settings.getLong("config.max.life", -1L));
                this.config = remoteLoader.loadConfig(context);
            }
        }

        return true;
    }

    @Override
	protected final void cleanup(Context context) {
        this.settings = null;
        this.config = null;
        if(this.liveSync != null) {
            this.liveSync.close(context);
        }
    }

    public final AppConfig getConfig() {
        return this.config;
    }
    public final PropertiesConfig getSettings() {
        return this.settings;
    }
}
