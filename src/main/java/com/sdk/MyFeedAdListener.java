/*
 * Base for native feed load listeners: holds the feed type given at construction, plus a loader
 * and an ad view that start as null for subclasses to set.
 */
package com.sdk;

import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeNetworkListener;

/**
 * Native load listener for one feed type. The loader and the ad view are filled on the first load.
 */
public abstract class MyFeedAdListener implements ATNativeNetworkListener {
    protected int mType;
    protected ATNative mFeedList = null;
    protected ATNativeAdView anyThinkNativeAdView = null;

    public MyFeedAdListener(int type, int width, int high) {
        mType = type;
    }
}
