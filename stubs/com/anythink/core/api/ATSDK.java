// Stand-in for the TopOn SDK's set-up calls: each keeps what it is given. No ad service.
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {
    public static boolean networkLogDebug;
    public static String channel;
    public static String subChannel;
    public static String appId;
    public static String appKey;

    public static void setNetworkLogDebug(boolean debug) {
        networkLogDebug = debug;
    }

    /**
     * Returns a fixed name, where the TopOn SDK returns its own version name.
     */
    public static String getSDKVersionName() {
        return "stand-in";
    }

    public static void integrationChecking(Context context) {
    }

    public static void setChannel(String value) {
        channel = value;
    }

    public static void setSubChannel(String value) {
        subChannel = value;
    }

    public static void init(Context context, String topOnAppId, String topOnAppKey) {
        appId = topOnAppId;
        appKey = topOnAppKey;
    }
}
