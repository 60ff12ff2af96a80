package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

/**
 * Stand-in for the ad service's rewarded video (see MobileAds): it never loads, so it is never
 * shown.
 */
public class RewardedVideoAd {
    public void loadAd(String adUnitId, AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
