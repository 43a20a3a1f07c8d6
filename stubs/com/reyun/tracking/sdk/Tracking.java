// Stand-in for the Reyun tracking SDK: logs each call with its arguments. No network.
package com.reyun.tracking.sdk;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class Tracking {
    private static final String TAG = "Tracking";

    public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
        Log.i(TAG, "initWithKeyAndChannelId " + appKey + " " + channelId);
    }

    public static void setAdShow(String adPlatform, String adId, String success) {
        Log.i(TAG, "setAdShow " + adPlatform + " " + adId + " " + success);
    }

    public static void setAdClick(String adPlatform, String adId) {
        Log.i(TAG, "setAdClick " + adPlatform + " " + adId);
    }

    public static void setEvent(String eventName, Map<String, String> params) {
        Log.i(TAG, "setEvent " + eventName + " " + params);
    }
}
