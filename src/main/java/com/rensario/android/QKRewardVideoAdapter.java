/*
 * Adapts a reward video ad network to the mediation SDK's custom adapter contract.
 * loadCustomNetworkAd checks app_id and slot_id, asks QKAdManager to set up the factory, and on
 * its init callback runs startLoad, which builds a request with load and playback listeners and
 * sends it through the factory. The load listener stores the returned ad object, which isAdReady,
 * show and destory then read or clear, while the playback listener relays show, click, close,
 * completion, error and reward events to the impression listener.
 */
package com.rensario.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import cn.lotks.bridge.api.ILotAdObjectProxy;
import cn.lotks.bridge.api.LotAdRequestParam;
import cn.lotks.shell.proxy.LotAdFactoryProxyImpl;

import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;

import java.util.Map;

public class QKRewardVideoAdapter  extends CustomRewardVideoAdapter {
     private final String TAG = QKRewardVideoAdapter.class.getSimpleName();

     /**
      * Placement id used in the request; the default is replaced by slot_id on each
      * loadCustomNetworkAd call, even when that call then fails validation.
      */
     String slotId = "999888";

     /**
      * Uses the manager's factory, so it must run only after initSDK's callback. With no factory,
      * setup failed and a load error is reported. The localMap and scene arguments are not read.
      */
     private void startLoad(final Context context, final Map<String, Object> localMap, String scene) {
          // Logs the current and main thread ids; when reached from initSDK's posted callback the
          // two match, since QKAdManager's handler uses the main looper.
          Log.e(TAG,"pid:"+Thread.currentThread().getId()+" "+Looper.getMainLooper().getThread().getId());
          Bundle bundle = new Bundle();
          // The float literals are widened to doubles, so latitude and longitude are sent as zero.
          bundle.putDouble("key_latitude",0.0f);
          bundle.putDouble("key_longitude",0.0f);
          // The placement id is sent both in the extra bundle under memberid and as the request's
          // slot id.
          bundle.putString("memberid",slotId);
          // The listeners read mLoadListener and mImpressionListener when they fire, not when the
          // request is built, and each checks for null first.
          LotAdRequestParam lotAdRequestParam = new LotAdRequestParam.Builder()
                  .adslotID(slotId)
                  .gdtAppID("")
                  .adType(4)
                  .bannerSize(100,200)
                  .adLoadListener(new LotAdRequestParam.ADLoadListener() {
                       @Override
                       public void onADLoaded(ILotAdObjectProxy iLotAdObjectProxy) {
                            Log.e(TAG,"onADLoaded");
                            // Storing the ad object is what makes isAdReady return true and lets
                            // show play it; both load stages are then reported together.
                            mQKRewardVideoAd = iLotAdObjectProxy;
                            if (mLoadListener != null)
                            {
                                 mLoadListener.onAdDataLoaded();
                                 mLoadListener.onAdCacheLoaded();
                            }
                       }

                       @Override
                       public void onAdFailed(String s) {
                            Log.e(TAG, "onAdFailed:" + s);
                            if (mLoadListener != null){
                                 // The network's failure message goes out as the description, with
                                 // a fixed "onAdFailed" code.
                                 mLoadListener.onAdLoadError("onAdFailed",s);
                            }
                       }
                  })

                  .adRewardVideoListener(new LotAdRequestParam.ADRewardVideoListener() {
                       @Override
                       public void onAdShow(Bundle bundle) {
                            if (mImpressionListener != null){
                                 mImpressionListener.onRewardedVideoAdPlayStart();
                            }
                       }

                       @Override
                       public void onAdClick(Bundle bundle) {
                            if (mImpressionListener != null){
                                 mImpressionListener.onRewardedVideoAdPlayClicked();
                            }
                       }

                       @Override
                       public void onAdClose(Bundle bundle) {
                            Log.e(TAG, "onAdClosed");
                            if (mImpressionListener != null){
                                 mImpressionListener.onRewardedVideoAdClosed();
                            }
                       }

                       @Override
                       public void onVideoComplete(Bundle bundle) {
                            if (mImpressionListener != null){
                                 mImpressionListener.onRewardedVideoAdPlayEnd();
                            }
                       }

                       @Override
                       public void onVideoError(Bundle bundle) {
                            if (mImpressionListener != null){
                                 // No details are taken from the bundle; an empty code and a fixed
                                 // message are reported.
                                 mImpressionListener.onRewardedVideoAdPlayFailed("","Callback VideoError");
                            }
                       }

                       @Override
                       public void onReward(Bundle bundle) {
                            Log.e(TAG, "onRewarded");
                            if (mImpressionListener != null){
                                 mImpressionListener.onReward();
                            }
                       }

                       @Override
                       public void onSkippedVideo(Bundle bundle) {
                            // A skip is only logged; nothing is passed to the impression listener.
                            Log.e(TAG, "onSkippedVideo");
                       }
                  }).extraBundle(bundle)
                  .build();

          LotAdFactoryProxyImpl factory = QKAdManager.getInstance().getiCliFactory();
          // A null factory means the last setup failed or has not finished; the error is reported
          // and no request is sent.
          if (factory == null) {
               if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("", "QK factory is not created!");
               }
               return;
          }
          // Sends the request carrying the listeners built above.
          factory.createNativeMultiAdRequest().invokeADV(lotAdRequestParam);
     }

     @Override
     public boolean isAdReady() {
          //返回资源类是否缓存完成
          return mQKRewardVideoAd != null;
     }

     @Override
     public void show(Activity activity) {
          // Does nothing when no ad has loaded or the activity is null; the ad object is kept
          // after showing, so isAdReady stays true.
          if (activity!= null && mQKRewardVideoAd != null){
               mQKRewardVideoAd.showRewardVideo(activity);
          }
     }

     @Override
     public void loadCustomNetworkAd(final Context context, Map<String, Object> serverExtras, final Map<String, Object> localExtras) {
          // Both ids come from the server extras; a missing one reads as null and fails the
          // emptiness check below.
          String appId = (String) serverExtras.get("app_id");
          slotId = (String) serverExtras.get("slot_id");
          if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(slotId)){
               if (mLoadListener != null){
                    mLoadListener.onAdLoadError("", "app_id or slot_id is empty!");
               }
               return;
          }

          // The first callback starts the load once the factory is ready: at once if this app id
          // was already set up, otherwise on the main thread after the manager's delay. The second
          // is stored by the manager as its load callback and does nothing.
          QKAdManager.getInstance().initSDK(context, serverExtras, new QKAdManager.InitCallback() {
               @Override
               public void onFinish() {
                    startLoad(context, localExtras, "personalized_template");
               }
          }, new QKAdManager.InitCallback() {
               @Override
               public void onFinish() {
               }
          });

     }

     /**
      * 网络名称
      */
     @Override
     public String getNetworkName() {
          return QKAdManager.getInstance().getNetworkName();
     }

     /**
      * 广告位ID
      */
     @Override
     public String getNetworkPlacementId() {
          // Returns the slot id from the last load request, or null if that request had no
          // slot_id.
          return slotId;
     }

     /**
      * 释放已缓存的广告
      */
     @Override
     public void destory() {
          // Dropping the reference makes isAdReady false and turns show into a no-op until another
          // load succeeds.
          if (mQKRewardVideoAd != null) {
               mQKRewardVideoAd = null;
          }
     }

     /**
      * 网络SDK版本号
      */
     @Override
     public String getNetworkSDKVersion() {
          return QKAdManager.getInstance().getNetworkVersion();
     }

     /**
      * Set only by the load listener and cleared only by destory.
      */
     private ILotAdObjectProxy mQKRewardVideoAd;

     /**
      * Converts pixels to density-independent pixels, rounding to nearest; a density of 0 or below
      * counts as 1. Example: 300 px at density 2.0 gives 300 / 2 + 0.5 = 150.5, truncated to 150.
      */
     private static int px2dip(Context context, float pxValue) {
          final float scale = context.getResources().getDisplayMetrics().density;
          return (int) (pxValue / ( scale <= 0 ? 1 : scale ) + 0.5f);
     }

}
