// Stand-in for TopOn's host listener of a custom network's load.
package com.anythink.core.api;

public interface ATCustomLoadListener {
    void onAdDataLoaded();
    void onAdCacheLoaded();
    void onAdLoadError(String errorCode, String errorMsg);
}
