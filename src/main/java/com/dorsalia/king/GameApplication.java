/*
 * Sets up the app's ad, analytics and device-identifier SDKs once when the process starts, and
 * keeps the resulting OAID state in static fields that other classes read and write. onCreate
 * first builds and starts TTMediationAdSdk. It then sets ATSDK options, reads a channel from
 * manifest metadata for ATSDK and Tracking, and calls ATSDK.init. On Android Q and later it starts
 * MiitHelper, which reports back through setIsSupportOaid and through appIdsUpdater.
 */
package com.dorsalia.king;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.Log;

import cn.lotks.shell.proxy.LotAdFactoryProxyImpl;

import com.anythink.core.api.ATSDK;
import com.bytedance.msdk.api.TTAdConfig;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.reyun.tracking.sdk.Tracking;

public class GameApplication extends Application {

    /**
     * These three flags and the network-type array below are the values fed into the TTAdConfig
     * builder in onCreate.
     */
    final boolean useTexture = true;//TextureView与SurfaceView互切换
    final boolean showNotify = true;// 根据场景需要设置
    final boolean showPageWhenScreenLock = true;// 根据场景需要设置
    final int[] directDownloadNetworkTypes = new int[]{1, 2, 3, 4, 5};

    // ====直投icliFactory
    private static LotAdFactoryProxyImpl iCliFactory;

    public static LotAdFactoryProxyImpl getiCliFactory() {
        return GameApplication.iCliFactory;
    }
    // ====

    //额外oaid
    private static String oaid;

    public static String getOaid() {
        return oaid;
    }

    //额外报错code
    private static int errorCode;

    /**
     * Returns "0" until setIsSupportOaid(boolean, int) stores a code, because the int field
     * defaults to zero.
     */
    public static String getErrorCode() {
        return String.valueOf(errorCode);
    }

    //额外isSupportOaid
    private static boolean isSupportOaid = true;

    /**
     * Starts true. MiitHelper, which onCreate creates only on Android Q and later, is the caller
     * that changes it here, so on older devices this stays true.
     */
    public static boolean isSupportOaid() {
        return isSupportOaid;
    }

    /**
     * Leaves errorCode unchanged; the two-argument form below also records the return code that
     * caused the change.
     */
    public static void setIsSupportOaid(boolean b) {
        isSupportOaid = b;
    }

    public static void setIsSupportOaid(boolean b, int code) {
        isSupportOaid = b;
        errorCode = code;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //额外pangle
        TTAdConfig.Builder builder = new TTAdConfig.Builder();
        builder.appId("YOUR_PANGLE_APP_ID")
                .appName(getApplicationContext().getPackageManager().getApplicationLabel(getApplicationContext().getApplicationInfo()).toString())
                .openDebugLog(false)
                .usePangleTextureView(useTexture)
                .setPangleTitleBarTheme(1)
                .allowPangleShowNotify(showNotify)
                .allowPangleShowPageWhenScreenLock(showPageWhenScreenLock)
                .setPangleDirectDownloadNetworkType(directDownloadNetworkTypes);

        //Chinese Mainland
        TTMediationAdSdk.initialize(getApplicationContext(), builder.build());

        // These ATSDK settings, and setSubChannel in the try block, are all made before the
        // ATSDK.init call further down.
        ATSDK.setNetworkLogDebug(false);
        Log.i("TAG", "TopOn SDK version: " + ATSDK.getSDKVersionName());
        ATSDK.integrationChecking(getApplicationContext());
        ATSDK.setChannel("kuishou");
        //reyun analysis

        try {
            ApplicationInfo info = this
                    .getPackageManager()
                    .getApplicationInfo(this.getPackageName(),
                            PackageManager.GET_META_DATA);
            // If ODAO_CHANNEL is absent, getString returns null and the string concatenation
            // yields the text "null", which is then passed to both ATSDK and Tracking.
            String subChannel = "" + info.metaData.getString("ODAO_CHANNEL");
            ATSDK.setSubChannel(subChannel);
            Tracking.initWithKeyAndChannelId(GameApplication.this, "YOUR_REYUN_APP_KEY", subChannel);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        //topon
        ATSDK.init(getApplicationContext(), "YOUR_TOPON_APP_ID", "YOUR_TOPON_APP_KEY");

        //OAID
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            // Below Q no request is made, so oaid stays null and the support flag keeps its
            // default of true.
            MiitHelper miitHelper = new MiitHelper(appIdsUpdater);
            miitHelper.getDeviceIds(GameApplication.this.getApplicationContext());
        }
    }

/**
 * Called when MiitHelper's OnSupport delivers an identifier, and stores it for getOaid; until then
 * getOaid returns null.
 */
private MiitHelper.AppIdsUpdater appIdsUpdater = new MiitHelper.AppIdsUpdater() {

    @Override
    public void OnIdsAvalid(@NonNull String ids) {
        Log.e("++++++ids: ", ids);
        oaid = ids;
    }
};
}
