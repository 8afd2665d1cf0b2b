// Stand-in for the StartApp ad SDK (not rebuilt): the ad handed to an AdEventListener.
package com.startapp.android.publish;

/**
 * No members here, unlike the real class.
 */
public class Ad {
}
