// Stand-in for the GroMore SDK's entry point: initialize keeps the config. No ad service.
package com.bytedance.msdk.api;

import android.content.Context;
import android.util.Log;

public class TTMediationAdSdk {
    public static TTAdConfig config;

    public static void initialize(Context context, TTAdConfig adConfig) {
        // Only keeps and logs the config; the real SDK starts its mediation here.
        config = adConfig;
        Log.i("TTMediationAdSdk", "initialize " + adConfig.appId + " " + adConfig.appName);
    }
}
