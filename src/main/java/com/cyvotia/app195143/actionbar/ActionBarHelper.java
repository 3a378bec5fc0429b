/*
 * Wraps a layout resource in a Socialize action bar when the app config enables Socialize and
 * supplies both a consumer key and a consumer secret, and otherwise inflates the layout on its
 * own. Configuration is read from the ServiceManager on every call. Credentials are pushed into
 * the SocializeUI singleton before the bar is shown. Any exception along that path falls through
 * to the plain inflation.
 */
package com.cyvotia.app195143.actionbar;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.cyvotia.app195143.ServiceManager;
import com.cyvotia.app195143.config.AppConfig;
import com.cyvotia.app195143.util.StringUtils;
import com.socialize.ui.SocializeUI;
import com.socialize.ui.actionbar.ActionBarOptions;

public final class ActionBarHelper {

    public static View createActionBar(Activity context, int id, String callbackUrl) {

        AppConfig config;

        try {
            config = ServiceManager.getInstance().getConfigComponent().getConfig();

            if(config.isSocializeEnabled()) {

                if(!callbackUrl.startsWith("http://") && !callbackUrl.startsWith("https://")) {
                    callbackUrl = "http://" + callbackUrl;
                }

                String consumerKey = config.getConsumerKey();
                String consumerSecret = config.getConsumerSecret();
                String facebookAppId = config.getFacebookAppId();

                if(!StringUtils.isEmpty(consumerKey) && !StringUtils.isEmpty(consumerSecret)) {

                    SocializeUI.getInstance().setSocializeCredentials(consumerKey, consumerSecret);

                    if(!StringUtils.isEmpty(facebookAppId)) {
                        SocializeUI.getInstance().setFacebookAppId(facebookAppId);
                    }

                    ActionBarOptions options = new ActionBarOptions();

                    options.setAddScrollView(false);

                    return SocializeUI.getInstance().showActionBar(context, id, callbackUrl, options, null);
                }
            }

        } catch(Exception e) {
            e.printStackTrace();
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(id, null);
    }
}
