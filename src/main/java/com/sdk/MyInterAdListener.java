/*
 * Base for interstitial listeners: holds the ad it listens to, and a marker list that subclasses
 * use to track a pending show or a cached ad.
 */
package com.sdk;

import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Interstitial listener that keeps its ad. listInterAd holds a marker while a show waits for the
 * load, or while a loaded ad is cached.
 */
public abstract class MyInterAdListener implements ATInterstitialListener {
    protected ATInterstitial mInterAd;
    protected List<Integer> listInterAd = new ArrayList<>();

    public MyInterAdListener(ATInterstitial interAd, String pid) {
        mInterAd = interAd;
    }
}
