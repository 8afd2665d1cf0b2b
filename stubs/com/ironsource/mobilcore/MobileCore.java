// Stand-in for the MobileCore ad SDK (not rebuilt): logs its initialisation and each offer wall.
package com.ironsource.mobilcore;

import android.app.Activity;
import android.util.Log;

public class MobileCore {
    public enum LOG_TYPE { PRODUCTION }

    private static String devHash;

    public static void init(Activity activity, String devHash, LOG_TYPE logType) {
        MobileCore.devHash = devHash;
        Log.i("MobileCore", "init " + devHash + " " + logType);
    }

    /**
     * The listener is ignored here, and no wall appears.
     */
    public static void showOfferWall(Activity activity, Object listener) {
        Log.i("MobileCore", "showOfferWall " + devHash);
    }
}
