/*
 * Gives every component a start and stop that are safe to repeat. start runs initialize only while
 * not started and stores its boolean result, so an initialize that returns false or throws is
 * tried again by the next start. stop runs cleanup only after a successful start. The hooks do
 * nothing by default, and isRequired returns true.
 */
package com.cyvotia.app195143.component;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

public abstract class ComponentBase implements AppComponent {
    private boolean started;

    public ComponentBase() {
        super();
        this.started = false;
    }

    protected void cleanup(Context context) throws IOException {
    }

    public boolean isRequired() {
        return true;
    }

    protected abstract boolean initialize(Context context) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException;

    public void onEnter(Context context) {
    }

    public void onExit(Context context) {
    }

    public void onHide(Context context) {
    }

    public void onShow(Context context) {
    }

    public final void start(Context context) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException {
        if(!this.started) {
            this.started = this.initialize(context);
        }
    }

    public final void stop(Context context) throws IOException {
        if(this.started) {
            // Cleared before cleanup runs, so a cleanup that throws still leaves the component
            // stopped and the next start calls initialize again.
            this.started = false;
            this.cleanup(context);
        }
    }
}
