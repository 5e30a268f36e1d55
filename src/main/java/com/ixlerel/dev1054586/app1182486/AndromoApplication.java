/*
 * Stores the application context in a static field during onCreate; getAppContext returns null
 * before that runs.
 */
package com.ixlerel.dev1054586.app1182486;

import android.app.Application;
import android.content.Context;

public class AndromoApplication extends Application {
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
