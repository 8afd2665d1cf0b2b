// Stand-in for the AdColony ad SDK (not rebuilt), under the names the launcher calls: e() shows a
// video ad of the configured zone.
package com.jirbo.adcolony;

import android.util.Log;

public class as {
    public void e() {
        Log.i("AdColony", "show video ad " + al.zoneId);
    }
}
