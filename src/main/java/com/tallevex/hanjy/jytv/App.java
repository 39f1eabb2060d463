/*
 * Keeps the running Application in a static field so that any code can reach the context, the
 * server address and the app folders. onCreate must run before any of these is used, because
 * getContext returns null until then. onCreate also passes the server address to p.setDomain once
 * at start.
 */
package com.tallevex.hanjy.jytv;

import android.app.Application;
import android.preference.PreferenceManager;

import java.io.File;

import l.f.i.p;

public class App extends Application {
    private static App instance;

    public static App getContext() {
        return instance;
    }

    // The app's server address is a setting; by default the one the pages have always named.
    public static String getServerUrl() {
        return PreferenceManager.getDefaultSharedPreferences(instance).getString("server_url", "http://203.0.113.10/");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        p.setDomain(getServerUrl());
    }

    public String getImageDir() {
        return getDir("image");
    }

    public String getVideoDir() {
        return getDir("video");
    }

    public String getTempDir() {
        return getDir("temp");
    }

    private String getDir(String name) {
        // Each folder is a named child of the app's external files folder and is created on
        // demand. When the folder already exists, mkdirs returns false and the result is ignored,
        // so every call returns the same path.
        File dir = new File(getExternalFilesDir(null), name);
        dir.mkdirs();
        return dir.getPath();
    }
}
