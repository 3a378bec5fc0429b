/*
 * Base activity that drops the window title and gives each instance its own Handler, exposed by
 * getHandler, with handleMessage as an empty hook for subclasses.
 */
package com.cyvotia.app195143.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

public class BaseActivity extends Activity {

    private Handler handler = new ActivityMessageHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    protected void handleMessage(Message msg) {

    }

    public final Handler getHandler() {
        return handler;
    }
}
