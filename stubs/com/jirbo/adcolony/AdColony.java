// Stand-in for the AdColony ad SDK (not rebuilt): configure takes the app and zone ids, resume and
// pause follow the activity.
package com.jirbo.adcolony;

import android.app.Activity;
import android.util.Log;

public class AdColony {
    static String zoneId;

    public static void configure(Activity activity, String clientOptions, String appId, String zoneId) {
        AdColony.zoneId = zoneId;
        Log.i("AdColony", "configure " + appId + " " + zoneId + " " + clientOptions);
    }

    /**
     * Empty here, unlike the real SDK's lifecycle handling.
     */
    public static void resume(Activity activity) {
    }

    public static void pause() {
    }
}
