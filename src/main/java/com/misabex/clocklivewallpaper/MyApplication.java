package com.misabex.clocklivewallpaper;

import android.app.Application;
import android.content.Context;

/**
 * The application. It keeps its own context so that receivers can reach BackgroundManager without
 * one of their own.
 */
public class MyApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getAppContext() {
        return context;
    }
}
