// Stand-in for the AdColony ad SDK (not rebuilt): show() shows a video ad of the configured zone.
package com.jirbo.adcolony;

import android.util.Log;

public class AdColonyVideoAd {
    /**
     * No video plays here.
     */
    public void show() {
        Log.i("AdColony", "show video ad " + AdColony.zoneId);
    }
}
