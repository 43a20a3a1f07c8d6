/*
 * Shows a full-screen splash ad and then closes. onCreate locks the orientation, sizes the
 * container to the display and reads the placement id from the intent. initSplash then loads the
 * ad, with this activity as listener. The listener callbacks either show the ad in the container
 * or finish the activity.
 */
package com.dorsalia.king;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.anythink.splashad.api.IATSplashEyeAd;

import java.util.HashMap;
import java.util.Map;

public class SplashAdActivity extends FragmentActivity implements ATSplashAdListener {

    //额外1是la id，2场景id

    private ATSplashAd _splashAd = null;
    private FrameLayout _splashContainer = null;
    private ViewGroup.LayoutParams layoutParams = null;
    private Handler _exitHandler;
    /**
     * Static, so it holds the sceneId of the most recent launch across instances; it is null when
     * the intent lacks that extra.
     */
    private static String sceneId = "";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_ad);
        _splashContainer = findViewById(R.id.splash_ad_container);
        layoutParams = _splashContainer.getLayoutParams();
        // All three branches size the container to the full display in pixels, for example 1080 by
        // 2340 in portrait; they differ only in the requested orientation, and an undefined
        // orientation falls back to portrait.
        final int orientation = this.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // land
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            layoutParams.width = this.getResources().getDisplayMetrics().widthPixels;
            layoutParams.height = this.getResources().getDisplayMetrics().heightPixels;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // port
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            layoutParams.width = this.getResources().getDisplayMetrics().widthPixels;
            layoutParams.height = this.getResources().getDisplayMetrics().heightPixels;
        } else {
            // undefined
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            layoutParams.width = this.getResources().getDisplayMetrics().widthPixels;
            layoutParams.height = this.getResources().getDisplayMetrics().heightPixels;
        }
        Intent intent = getIntent();
        // Null when the extra is missing, and it is then passed on as the placement id.
        String laId = intent.getStringExtra("adIndex");//la info;
        sceneId = intent.getStringExtra("sceneId");//la info;
        initSplash(laId);
    }

    /**
     * Depends on onCreate having set layoutParams; the width and height go in as local extras so
     * the ad is requested at the container's pixel size.
     */
    private void initSplash(String placementId) {
        _splashAd = new ATSplashAd(SplashAdActivity.this, placementId, this);
        Map<String, Object> localMap = new HashMap<>();
        localMap.put("key_width", layoutParams.width);
        localMap.put("key_height", layoutParams.height);
        _splashAd.setLocalExtra(localMap);
        _splashAd.loadAd();
    }

    @Override
    public void onAdLoaded(boolean b) {
        Log.e("splash onAdLoaded:", "" + b);
        // The ad is shown only when the flag is false; when it is true nothing happens here and
        // the activity waits for another callback.
        if (!b) {
            _splashAd.show(this, _splashContainer);
        }
    }

    @Override
    public void onAdLoadTimeout() {
        Log.e("splash onAdLoadTimeout:", "");
        // A load timeout ends the splash without showing anything.
        toGameActivity();
    }

    @Override
    public void onNoAdError(AdError adError) {
        // No fill or a load error also ends the splash.
        toGameActivity();
    }

    @Override
    public void onAdShow(ATAdInfo atAdInfo) {

    }

    @Override
    public void onAdClick(ATAdInfo atAdInfo) {

    }

    @Override
    public void onAdDismiss(ATAdInfo atAdInfo, IATSplashEyeAd iatSplashEyeAd) {
        // After the user closes the ad or it runs out, the splash finishes.
        toGameActivity();
    }

    /**
     * gotoGameActivity
     */
    private void toGameActivity() {
        // This class calls finish only from the timeout, no-ad and dismiss callbacks; no other
        // screen is started here.
        finish();
    }
}
