/*
 * Starts the game's SDKs once the engine's onCreate has built mFrameLayout. Each setup call below
 * needs that layout or this activity, so they must follow super.onCreate.
 */
package com.dorsalia.king;

import android.os.Bundle;

import com.dorririx.PlatformMgr;
import com.dorreza.antiaddiction.AntiManager;
import com.sdk.TaurusXAdsManager;
import com.sdk.WXShareManager;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's screen: hands the engine's frame layout to the ad manager, the platform calls and the
 * anti-addiction check.
 */
public class AppActivity extends Cocos2dxActivity {
    public static String userId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TaurusXAdsManager.setActivity(this, mFrameLayout);
        PlatformMgr.setActivity(this);
        WXShareManager.init(getApplicationContext());
        // The last argument is this device's MAC from PlatformMgr; the tests pass their own value
        // there to act as a separate device.
        AntiManager.getInstance().init(this, "YOUR_ANTI_APP_ID", mFrameLayout, PlatformMgr.getLocalMac());
    }
}
