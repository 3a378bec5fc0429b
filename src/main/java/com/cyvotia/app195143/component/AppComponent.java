/*
 * Lifecycle contract shared by the app's components: start and stop bracket each component's life
 * and may fail with the listed exceptions, while the four on-methods relay enter, exit, hide and
 * show events. ComponentBase supplies the common implementation.
 */
package com.cyvotia.app195143.component;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

public abstract interface AppComponent {
    public abstract boolean isRequired();

    public abstract void onEnter(Context context);

    public abstract void onExit(Context context);

    public abstract void onHide(Context context);

    public abstract void onShow(Context context);

    public abstract void start(Context context) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException;

    public abstract void stop(Context context) throws IOException;
}
