/*
 * Shows R.xml.preferences backed by the "gogonea" preference file. The file name is set before the
 * screen is added, so values load from and save to that file.
 */
package com.norvivik.ios7launcher;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Edits the "gogonea" preferences that Home reads: lock screen, status bar and wallpaper.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPreferenceManager().setSharedPreferencesName("gogonea");
        addPreferencesFromResource(R.xml.preferences);
    }
}
