// Stand-in for TopOn's interstitial: a plain ad service, no network. A shown ad reports its show,
// then its close, and is no longer ready.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdLoader;
import com.anythink.core.api.AdError;

public class ATInterstitial extends ATAdLoader {
    public ATInterstitialListener mInterstitialListener;

    public ATInterstitial(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(ATInterstitialListener listener) {
        mInterstitialListener = listener;
    }

    public void load() {
        startLoad();
    }

    public void show(Activity activity) {
        show(activity, "");
    }

    public void show(Activity activity, String scenario) {
        if (!ready) return;
        ready = false;
        Log.i("ATInterstitial", "show " + placementId + " " + scenario);
        final ATAdInfo info = ATAdInfo.served();
        later(() -> {
            mInterstitialListener.onInterstitialAdShow(info);
            // Close follows show at once in this stub, while TopOn reports close only when the
            // user dismisses the interstitial.
            mInterstitialListener.onInterstitialAdClose(info);
        });
    }

    @Override
    protected void onLoaded() {
        mInterstitialListener.onInterstitialAdLoaded();
    }

    @Override
    protected void onFailed(AdError error) {
        mInterstitialListener.onInterstitialAdLoadFail(error);
    }
}
