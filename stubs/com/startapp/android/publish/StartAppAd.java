// Stand-in for the StartApp ad SDK (not rebuilt): logs each call; with no network, no ad loads.
package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

public class StartAppAd {
    private static final String TAG = "StartAppAd";

    public StartAppAd(Context context) {
    }

    public static void init(Context context, String devId, String appId) {
        Log.i(TAG, "init " + devId + " " + appId);
    }

    public void loadAd(AdEventListener listener) {
        Log.i(TAG, "loadAd");
        // Fails at once, on the caller's thread, unlike real asynchronous loading.
        listener.onFailedToReceiveAd(new Ad());
    }

    public void show() {
        Log.i(TAG, "show");
    }

    public void showAd() {
        Log.i(TAG, "showAd");
    }
}
