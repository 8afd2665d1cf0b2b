// Stand-in for the StartApp search SDK (not rebuilt): only logs its initialisation.
package com.searchboxsdk.android;

import android.content.Context;
import android.util.Log;

public class StartAppSearch {
    /**
     * The context is ignored here.
     */
    public static void init(Context context, String devId, String appId) {
        Log.i("StartAppSearch", "init " + devId + " " + appId);
    }
}
