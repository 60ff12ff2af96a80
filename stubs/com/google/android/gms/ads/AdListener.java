package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's listener (see MobileAds): the stand-in never calls it.
 */
public class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }
}
