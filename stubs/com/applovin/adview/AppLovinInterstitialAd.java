// Stand-in for the AppLovin ad SDK (not rebuilt): an interstitial that only logs that it shows.
package com.applovin.adview;

import android.content.Context;
import android.util.Log;

import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAd {
    private final AppLovinSdk sdk;

    private AppLovinInterstitialAd(AppLovinSdk sdk) {
        this.sdk = sdk;
    }

    /**
     * The context is ignored here, and nothing is preloaded.
     */
    public static AppLovinInterstitialAd create(AppLovinSdk sdk, Context context) {
        return new AppLovinInterstitialAd(sdk);
    }

    public void show() {
        Log.i("AppLovinInterstitialAd", "show " + sdk.getSdkKey());
    }
}
