// Stand-in for the AppLovin ad SDK (not rebuilt): the settings object the launcher passes on.
package com.applovin.sdk;

/**
 * Empty here, unlike the real settings class.
 */
public class AppLovinSdkSettings {
}
