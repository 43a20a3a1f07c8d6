/*
 * Holds, as a process-wide singleton, the ad factory that the reward video adapter uses to request
 * ads, and sets it up once per app id. initSDK reads app_id from the extras, returns at once if
 * that id is already set up, and otherwise posts work to the main thread that builds ShellParams
 * and creates the factory. A second, delayed post then records the app id if a factory exists,
 * stores the load callback and runs the init callback. Callers must wait for that init callback
 * before calling getiCliFactory, since the factory is cleared at the start of each setup and
 * filled in only after creation.
 */
package com.rensario.android;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import cn.lotks.bridge.api.ILotAdObjectProxy;
import cn.lotks.shell.ShellParams;
import cn.lotks.shell.proxy.LotAdFactoryProxyImpl;

import com.anythink.core.api.ATInitMediation;

import java.util.Map;

/**
 * adapter公共管理类
 */
public class QKAdManager extends ATInitMediation {
     /**
      * Created eagerly when the class loads; the private constructor keeps it the only instance,
      * reached through getInstance.
      */
     private static QKAdManager gInstance = new QKAdManager();
     /**
      * The app id of the last setup that produced a factory; empty until then, so the first
      * initSDK call always runs setup.
      */
     private String mAppId;

     private LotAdFactoryProxyImpl iCliFactory = null;
     private QKAdManager(){}

     /**
      * Bound to the main looper, so factory creation and the callbacks posted from initSDK run on
      * the main thread whatever thread calls initSDK.
      */
     private Handler mHandler = new Handler(Looper.getMainLooper());

     public LotAdFactoryProxyImpl getiCliFactory() {
          return iCliFactory;
     }

     public void setiCliFactory(LotAdFactoryProxyImpl arg){
          iCliFactory = arg;
     }

     /**
      * Shared slot for a loaded ad object that other code can set and read; nothing in this class
      * fills it.
      */
     private ILotAdObjectProxy mQKRewardVideoAd; //全局广告

     public ILotAdObjectProxy getRewardVideoAd()
     {
          return mQKRewardVideoAd;
     }

     public void setRewardVideoAd(ILotAdObjectProxy arg){
          mQKRewardVideoAd = arg;
     }

     private Handler mUIHandler;

     private InitCallback mLoadCallBack = null;

     public void setUIHander(Handler arg){
          mUIHandler = arg;
     }

     public Handler getUIHander()
     {
          return mUIHandler;
     }

     /**
      * Runs the load callback stored by the last completed initSDK; mLoadCallBack starts null, so
      * this must come after that delayed step has run.
      */
     public void LoadAdReq(){
          mLoadCallBack.onFinish();
     }

     public static final QKAdManager getInstance() {
          return gInstance;
     }

     interface InitCallback{
          void onFinish();
     }

     @Override
     public synchronized void initSDK(Context context, Map<String, Object> serviceExtras) {
          // The two-argument form passes null callbacks, so setup runs without notifying anyone
          // when it finishes.
          initSDK(context, serviceExtras, null,null);
     }

     public synchronized void initSDK(Context context, Map<String, Object> serviceExtras, InitCallback callback,InitCallback loadcallback){
          // Defaults isSplash to false, which gives the delayed step its 1000 ms wait.
          initSDK(context,serviceExtras,false, callback,loadcallback);
     }

     public void initSDK(final Context context, Map<String, Object> serviceExtras, final boolean isSplash, final InitCallback callback,final InitCallback loadcallback){
          // serviceExtras must not be null and app_id must be a String or absent; a missing id
          // reads as null and, being unequal to any recorded id, always triggers a fresh setup.
          final String appId = (String) serviceExtras.get("app_id");
          Log.e("initSDK","appId:"+appId);
          // Example: with mAppId "a", a call for "a" runs callback at once on the calling thread,
          // while a call for "b" rebuilds the factory; loadcallback is not stored on this early
          // return.
          if (!TextUtils.isEmpty(mAppId) && TextUtils.equals(mAppId, appId)) {//已经初始化成功，无需再初始化
               if (callback != null) {
                    callback.onFinish();
               }
               return;
          }

          mHandler.post(new Runnable() {
               public void run() {
                    // Cleared first so that a failed creation leaves null rather than the factory
                    // from an earlier app id.
                    iCliFactory = null;
                    try {
                         ShellParams params = new ShellParams();
                         params.setAppId(appId);
                         // The host app's own version name is passed along with the app id.
                         params.setVersionName(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);

                         // If package lookup or factory creation throws, the error is logged and
                         // iCliFactory stays null. The callback still fires, and the adapter reports
                         // the load error. mAppId is not recorded, so the next call sets up again.
                         iCliFactory = LotAdFactoryProxyImpl.getFactoryProxy(context,params);
                    }catch (PackageManager.NameNotFoundException e){
                         e.printStackTrace();
                    }catch (Exception e){
                         e.printStackTrace();
                    }
                    // The delay is 0 ms for splash setups and 1000 ms otherwise; either way the
                    // callback runs on the main thread after factory creation has finished.
                    mHandler.postDelayed(new Runnable() {
                         public void run() {
                              if (iCliFactory != null) mAppId = appId;
                              // The load callback is replaced on every completed setup, successful
                              // or not, before the init callback runs.
                              mLoadCallBack = loadcallback;
                              if (callback != null){
                                   callback.onFinish();
                              }
                         }
                    }, isSplash?0:1000);
               }
          });
     }

     @Override
     public String getNetworkName() {
          // The network name and version are fixed strings that the adapter forwards unchanged
          // from getNetworkName and getNetworkSDKVersion.
          return "QuKan Custom";
     }

     @Override
     public String getNetworkVersion() {
          return "2.220.1.015";
     }
}
