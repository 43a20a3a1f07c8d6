// Stand-in for TopOn's splash ad: a plain ad service, no network. A load ends in onAdLoaded(false)
// or onNoAdError; show puts a plain view into the container, and a click on it reports the click
// and the dismiss.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdLoader;
import com.anythink.core.api.AdError;

public class ATSplashAd extends ATAdLoader {
    private final ATSplashAdListener listener;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener) {
        super(placementId);
        this.listener = listener;
    }

    public void loadAd() {
        startLoad();
    }

    public void show(Activity activity, ViewGroup container) {
        if (!ready) return;
        ready = false;
        final ATAdInfo info = ATAdInfo.served();
        TextView splash = placeholder(activity);
        splash.setOnClickListener(v -> {
            listener.onAdClick(info);
            listener.onAdDismiss(info, null);
        });
        container.addView(splash, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdShow(info);
    }

    @Override
    protected void onLoaded() {
        // No load timeout exists here, so onAdLoadTimeout is never called and isTimeout is always
        // false, unlike TopOn's splash, which reports a timed-out load.
        listener.onAdLoaded(false);
    }

    @Override
    protected void onFailed(AdError error) {
        listener.onNoAdError(error);
    }
}
