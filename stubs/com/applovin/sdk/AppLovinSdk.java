// Stand-in for the AppLovin ad SDK (not rebuilt): only the members the launcher calls; no network.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinSdk {
    private final String sdkKey;

    private AppLovinSdk(String sdkKey) {
        this.sdkKey = sdkKey;
    }

    public String getSdkKey() {
        return sdkKey;
    }

    /**
     * Settings and context are ignored here, unlike the real SDK.
     */
    public static AppLovinSdk getInstance(String sdkKey, AppLovinSdkSettings settings, Context context) {
        Log.i("AppLovinSdk", "getInstance " + sdkKey);
        return new AppLovinSdk(sdkKey);
    }
}
