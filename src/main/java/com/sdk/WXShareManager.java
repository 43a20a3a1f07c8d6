/*
 * Creates and registers the WeChat API object when init is called. getInstance returns null until
 * then, so init must run first, as AppActivity.onCreate does.
 */
package com.sdk;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Holds the app's WeChat api, registered with its app id. AppActivity creates it at start.
 */
public class WXShareManager {
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    private static WXShareManager instance;
    private IWXAPI api;

    private WXShareManager(Context context) {
        api = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
        api.registerApp(WX_APP_ID);
    }

    public static void init(Context context) {
        // Each call replaces the instance and registers the app again.
        instance = new WXShareManager(context);
    }

    public static WXShareManager getInstance() {
        return instance;
    }

    public IWXAPI getApi() {
        return api;
    }
}
