/*
 * Keeps app-wide state shared by the launcher's activities and services: a Config read from the
 * bundled config.properties asset, one keyguard lock, and the public lockScreenActive flag that
 * the lock screen sets and clears. Both getters fill their field on the first call and return that
 * same object afterwards, so every caller in the process shares one instance.
 */
package com.norvivik.ios7launcher;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The launcher's application: holds the settings shipped in assets/config.properties, the one
 * keyguard lock the app uses and whether the custom lock screen is showing.
 */
public class MyApplication extends Application {

    /**
     * Set while the custom lock screen is showing; Home brings it back on resume.
     */
    public boolean lockScreenActive = false;

    private Config config;
    private KeyguardManager.KeyguardLock keyguardLock;

    public Config getConfig() {
        // A failed read still leaves a non-null Config, empty or partly loaded, and the asset is
        // never read again. After that, get returns null, or the given default, for any key that
        // is missing.
        if (config == null) {
            config = new Config();
            try {
                InputStream in = getAssets().open("config.properties");
                try {
                    config.values.load(in);
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                Log.e("MyApplication", "Failed to read config " + e);
            }
        }
        return config;
    }

    public KeyguardManager.KeyguardLock getKeyguardLock() {
        if (keyguardLock == null) {
            // Later calls return this same lock, so every caller acts on one lock object instead
            // of creating a new one each time.
            keyguardLock = ((KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE)).newKeyguardLock("launcher");
        }
        return keyguardLock;
    }

    /**
     * The app's settings, by key.
     */
    public static class Config {
        private final Properties values = new Properties();

        public String get(String key) {
            return values.getProperty(key);
        }

        public String get(String key, String defaultValue) {
            return values.getProperty(key, defaultValue);
        }
    }
}
