/*
 * Holds a screen-off receiver for as long as the service lives: onCreate registers it, onDestroy
 * unregisters it, and every broadcast starts IphoneLockscreenActivity. Nothing binds to the
 * service, and START_STICKY asks the system to recreate it after it is killed, which registers the
 * receiver again.
 */
package com.norvivik.ios7launcher.lock;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Runs while the lock screen is enabled and shows it each time the screen turns off.
 */
public class MainService extends Service {

    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A service context has no task of its own, so the new-task flag is required to start
            // an activity from here.
            startActivity(new Intent(MainService.this, IphoneLockscreenActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // ACTION_SCREEN_OFF reaches only receivers registered at run time.
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenOffReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
