// Stand-in for the AdColony ad SDK (not rebuilt), under the names the launcher calls: a configures
// with the app and zone ids, a(Activity) resumes and a() pauses.
package com.jirbo.adcolony;

import android.app.Activity;
import android.util.Log;

public class al {
    static String zoneId;

    public static void a(Activity activity, String clientOptions, String appId, String zoneId) {
        al.zoneId = zoneId;
        Log.i("AdColony", "configure " + appId + " " + zoneId + " " + clientOptions);
    }

    public static void a(Activity activity) {
    }

    public static void a() {
    }
}
