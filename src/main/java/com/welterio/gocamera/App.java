/*
 * Keeps the running Application in a static field when it is created, sets up the shared app
 * configuration, and lazily creates one database helper that every caller shares.
 */
package com.welterio.gocamera;

import android.app.Application;

import app.camera.db.CameraDbHelper;
import app.common.AppConfig;

import com.welterio.gocamera.activity.MainActivity;

public class App extends Application {
    public static App instance;

    public static CameraDbHelper mainHelper;

    public static final Object lock = new Object();

    public static final synchronized CameraDbHelper getMainHelper(){
        synchronized (lock) {
            // The helper is built from instance, so onCreate must have run first; an earlier call
            // passes null to the helper.
            if (mainHelper == null) {
                mainHelper = new CameraDbHelper(instance);
            }
            return mainHelper;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppConfig.init(this, "YOUR_APP_KEY", MainActivity.class, getString(R.string.share_content), R.drawable.ic_launcher);
    }
}
