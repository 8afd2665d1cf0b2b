// Stand-in for the StartApp ad SDK (not rebuilt): told whether an ad loaded.
package com.startapp.android.publish;

public interface AdEventListener {
    void onReceiveAd(Ad ad);

    void onFailedToReceiveAd(Ad ad);
}
