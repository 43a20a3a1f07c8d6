// Stand-in for TopOn's native ad loader: a plain ad service, no network. A request ends later in
// loaded or failed; getNativeAd hands the loaded ad once.
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATAdLoader;
import com.anythink.core.api.AdError;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

public class ATNative extends ATAdLoader {
    private final Context context;
    private final ATNativeNetworkListener listener;
    private NativeAd nativeAd;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        super(placementId);
        this.context = context;
        this.listener = listener;
    }

    public void makeAdRequest() {
        startLoad();
    }

    public NativeAd getNativeAd() {
        NativeAd ad = nativeAd;
        nativeAd = null;
        return ad;
    }

    @Override
    protected void onLoaded() {
        nativeAd = new NativeAd(context, new CustomNativeAd("广告", placementId, "查看", null));
        listener.onNativeAdLoaded();
    }

    @Override
    protected void onFailed(AdError error) {
        listener.onNativeAdLoadFail(error);
    }
}
