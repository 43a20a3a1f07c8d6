/*
 * Bridges a Cocos2d-x game script to an Android ad SDK through static entry points for rewarded
 * video, splash, interstitial, banner and native feed ads. Outcomes go back to the script through
 * callNativeFunc, which evaluates JavaScript on the GL thread. All state is static and shared, so
 * setActivity must run first: every other method uses the stored activity, frame layout and
 * local-extra map. The view-facing entry points post to the UI thread. SDK load callbacks decide
 * whether a late ad should still appear by checking shared markers such as currentType, _bShowFeed
 * and each interstitial listener's list. Rewarded video events also go to analytics and tracking
 * calls, keyed by a platform name from GetAdPlatform.
 */
package com.sdk;

import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.NativeAd;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.dorsalia.king.AppActivity;
import com.dorsalia.king.R;
import com.dorsalia.king.SplashAdActivity;
import com.bytedance.msdk.api.GDTExtraOption;
import com.bytedance.msdk.api.TTVideoOption;
import com.reyun.mobdna.Models;
import com.reyun.tracking.sdk.Tracking;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class TaurusXAdsManager {

    /**
     * Set only by setActivity and read everywhere without a null check, so no other method may run
     * before setActivity.
     */
    private static AppActivity _activity;
    /**
     * Host layout that the banner and feed layouts are inflated into and added to.
     */
    private static FrameLayout _frameLayout;

    /**
     * Local extras given to the rewarded ad and to every interstitial created here; it holds only
     * the video option built in setActivity.
     */
    private static Map<String, Object> localMap;

    /**
     * The only rewarded ad instance, created by the first preLoadVideo with that call's placement
     * id and reused by every playVideo after it.
     */
    private static ATRewardVideoAd mRewardVideoAd;
    private static Boolean videoEnd = false;

    private static Boolean bFirstAd = false;
    private static Boolean bFirstInterAd = false;

    private static String rewardSceneId = "";
    /**
     * Scene id for the next interstitial shown from a load callback. Any showInterstitialAd call
     * overwrites it, so the most recent call wins across all placements.
     */
    private static String insertSceneId = "";

    /**
     * One interstitial per placement id, each carrying a MyInterAdListener whose listInterAd list
     * marks a pending show or a cached load.
     */
    private static HashMap<String, ATInterstitial> _interstitialAdMap = new HashMap<>();
    private static String TAG = "TaurusXAdsManager";

    private static String TopOnVedioID = "YOUR_TOPON_VIDEO_PLACEMENT_ID";//通用视频广告位
    private static String TopOnSplashID = "YOUR_TOPON_SPLASH_PLACEMENT_ID";//通用开屏广告位
    private static String TopOnNormalVedioID = "YOUR_TOPON_VIDEO_PLACEMENT_ID";//普通视频
    private static String TopOnTestVedioID = "YOUR_TOPON_TEST_VIDEO_PLACEMENT_ID";//测试视频广告位
    private static String TopOnTestSplashID = "YOUR_TOPON_TEST_SPLASH_PLACEMENT_ID";//测试开屏广告位
    private static String TopOnInsertID = "YOUR_TOPON_INTERSTITIAL_PLACEMENT_ID";

    /**
     * Placement id of the last playVideo call, sent with each rewarded-ad analytics event.
     */
    private static String AdId = "";


    /**
     * Must run before any other method. It stores the host activity and layout, then builds the
     * video option map that the rewarded and interstitial ads created later receive as local
     * extras.
     */
    public static void setActivity(AppActivity activity, FrameLayout frameLayout) {
        _activity = activity;
        _frameLayout = frameLayout;

        localMap = new HashMap<>();

        GDTExtraOption gdtExtraOption = new GDTExtraOption.Builder()
                // 设置激励视频时，视频是否静音
                .setGDTAutoPlayMuted(true)
                // 设置激励视频详情页是否静音
                .setGDTDetailPageMuted(false)
                // 设置激励视频是否打开详情页
                .setGDTEnableDetailPage(true)
                // 设置激励视频是否有用户操作区域
                .setGDTEnableUserControl(false)
                // 设置激励视频自动播放策略
                .setAutoPlayPolicy(0)
                // 设置是否需要点击下载确认弹窗
                .setDownAPPConfirmPolicy(0)
                // 内置浏览器打开方式
                .setBrowserType(0)
                .build();

        TTVideoOption ttVideoOption = new TTVideoOption.Builder()
                //设置聚合SDK广告静音
                .setMuted(false)
                .setGDTExtraOption(gdtExtraOption)
                .build();

        localMap.put("MOBRAIN_VIDEO_OPTION", ttVideoOption);
    }

    /**
     * Posts the script string to the GL thread, so callers on the UI thread or on SDK callback
     * threads can reach the script engine. The call is queued, not run inline.
     */
    public static void callNativeFunc(final String text) {
        _activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Log.i("callNativeFunc", text);
                Cocos2dxJavascriptJavaBridge.evalString(text);
            }
        });
    }

    /**
     * Precondition: preLoadVideo has already created mRewardVideoAd, which is used here without a
     * null check. A ready ad shows at once; otherwise it loads and onRewardedVideoAdLoaded shows
     * it. The listener is reattached on each call because onRewardedVideoAdClosed detaches it
     * before its background reload.
     */
    public static void playVideo(String videoId, boolean bFirst, String sceneid) {
        Log.e(TAG, "pid:" + Thread.currentThread().getId() + " " + Looper.getMainLooper().getThread().getId());
        AdId = videoId;
        mRewardVideoAd.setAdListener(atRewardVideoListener);
        if (mRewardVideoAd.isAdReady()) {
            mRewardVideoAd.show(_activity);
        } else {
            mRewardVideoAd.load();
        }
    }

    /**
     * Only the first call creates the ad; later calls return at once, so their videoId is ignored.
     * No listener is attached here, so a finished load shows nothing and just leaves the ad ready
     * for playVideo's isAdReady branch.
     */
    public static void preLoadVideo(String videoId, boolean bFirst, String sceneid) {
        if (mRewardVideoAd != null) return;
        Log.e(TAG, "preLoadVideo VideoPid:" + Thread.currentThread().getId() + " " + Looper.getMainLooper().getThread().getId());
        mRewardVideoAd = new ATRewardVideoAd(_activity, videoId);
        mRewardVideoAd.setLocalExtra(localMap);
        mRewardVideoAd.load();
    }

    /**
     * Launches SplashAdActivity from the UI thread with the given placement and scene.
     */
    public static void showSplashAd(final String adIdx, final String sceneId) {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showSplashAdOnUI(adIdx, sceneId);
            }
        });
    }

    //****************************开屏广告*******************************
    public static void showSplashAd() {
        // == compares the String references, and equal literals are interned into one object. The
        // test splash id is picked only when both video fields hold the same literal.
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String SplashID;
                if (TopOnVedioID == TopOnTestVedioID) {
                    SplashID = TopOnTestSplashID;
                } else {
                    SplashID = TopOnSplashID;
                }
                showSplashAdOnUI(SplashID, "");
            }
        });
    }

    /**
     * Passes the placement as the extra "adIndex" and the scene as "sceneId". Callers here run it
     * on the UI thread.
     */
    public static void showSplashAdOnUI(String adIdx, String sceneId) {
        Intent intent = new Intent(_activity, SplashAdActivity.class);
        intent.putExtra("adIndex", adIdx);
        intent.putExtra("sceneId", sceneId);
        _activity.startActivity(intent);
    }

    /**
     * Creates, loads and caches an interstitial for pid only when none exists; later calls with
     * the same pid do nothing. It marks no pending show, so its first load only records that an ad
     * is cached.
     */
    public static void preInterstitialAd(final String pid) {
        ATInterstitial interstitialAd = _interstitialAdMap.get(pid);
        if (null == interstitialAd) {
            interstitialAd = new ATInterstitial(_activity, pid);
            interstitialAd.setLocalExtra(localMap);
            // The listener gets the ad and pid, so its callbacks reach the ad as mInterAd and
            // share its listInterAd list with showInterstitialAdOnUI.
            MyInterAdListener listener = new MyInterAdListener(interstitialAd, pid) {
                @Override
                public void onInterstitialAdLoaded() {
                    //Interstitial广告加载完毕：若已请求展示则直接show，否则记录已缓存
                    if (!listInterAd.isEmpty()) {
                        listInterAd.clear();
                        // Uses the scene id from the latest showInterstitialAd call.
                        mInterAd.show(_activity, insertSceneId);
                    } else {
                        // Nothing asked to show, so the entry now means "cached". A later show
                        // that finds isAdReady clears it before showing.
                        listInterAd.add(1);
                    }
                }

                // The show path cleared the list, so the load finishing after this close only adds
                // the cached entry and does not pop up a new ad.
                @Override
                public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                    //调用Interstitial的load方法为下一次做准备。
                    mInterAd.load();
                }

                @Override
                public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
                }

                @Override
                public void onInterstitialAdLoadFail(AdError adError) {
                }

                @Override
                public void onInterstitialAdShow(ATAdInfo entity) {
                }

                @Override
                public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
                }

                @Override
                public void onInterstitialAdVideoError(AdError adError) {
                }

                @Override
                public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
                }
            };
            interstitialAd.setAdListener(listener);
            interstitialAd.load();
            // Stored after the load starts. A later show for this pid then takes the ready or
            // reload branch instead of building another ad.
            _interstitialAdMap.put(pid, interstitialAd);
        }
    }

    /**
     * The scene id is stored before posting, so the load callback can use it whenever the ad
     * finishes.
     */
    public static void showInterstitialAd(final String adIdx, final String sceneId) {
        insertSceneId = sceneId;
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showInterstitialAdOnUI(adIdx);
            }
        });
    }

    //*************************插屏视频广告位***************************
    private static void showInterstitialAdOnUI(String pid) {
        // Handles three cases per pid. With no ad yet, it creates one, marks a pending show and
        // loads. With an ad ready, it clears the marker and shows now. Otherwise it marks a
        // pending show and reloads, and onInterstitialAdLoaded shows the ad. Trace: the first call
        // for pid P leaves the list as [1]; the load completes, the list is non-empty, so it is
        // cleared and the ad shown.
        ATInterstitial lInterAd = _interstitialAdMap.get(pid);
        if (null == lInterAd) {
            lInterAd = new ATInterstitial(_activity, pid);
            lInterAd.setLocalExtra(localMap);
            // Same callbacks as in preInterstitialAd, so whichever path creates the ad for a pid,
            // the other path finds the same list protocol.
            MyInterAdListener listener = new MyInterAdListener(lInterAd, pid) {
                @Override
                public void onInterstitialAdLoaded() {
                    //Interstitial广告加载完毕：若已请求展示则直接show，否则记录已缓存
                    if (!listInterAd.isEmpty()) {
                        listInterAd.clear();
                        mInterAd.show(_activity, insertSceneId);
                    } else {
                        listInterAd.add(1);
                    }
                }

                @Override
                public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                    //调用Interstitial的load方法为下一次做准备。
                    mInterAd.load();
                }

                @Override
                public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
                }

                @Override
                public void onInterstitialAdLoadFail(AdError adError) {
                }

                @Override
                public void onInterstitialAdShow(ATAdInfo entity) {
                }

                @Override
                public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
                }

                @Override
                public void onInterstitialAdVideoError(AdError adError) {
                }

                @Override
                public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
                }
            };
            lInterAd.setAdListener(listener);
            // Added before load, so the load callback finds the list non-empty and shows at once.
            listener.listInterAd.add(1);
            lInterAd.load();
            _interstitialAdMap.put(pid, lInterAd);
        } else if (lInterAd.isAdReady()) {
            // The cast holds because every ATInterstitial in _interstitialAdMap got a
            // MyInterAdListener from one of the two creation paths in this class.
            MyInterAdListener listener = (MyInterAdListener) lInterAd.mInterstitialListener;
            // Dropping the cached entry means the reload after close starts from an empty list.
            listener.listInterAd.clear();
            // This branch shows without a scene id, while the load callback passes insertSceneId.
            lInterAd.show(_activity); //Show the interstitial ad.
        } else {
            MyInterAdListener listener = (MyInterAdListener) lInterAd.mInterstitialListener;
            // If a load is already in flight, the extra entry still leaves the list non-empty, so
            // the first load to finish shows the ad.
            listener.listInterAd.add(1);
            lInterAd.load();
        }
    }


    /**
     * Shared rewarded listener. playVideo attaches it and onRewardedVideoAdClosed detaches it, so
     * only loads started by playVideo auto-show. Analytics codes sent here are 1 on load, 2 on
     * play start, 3 on click and 4 on close.
     */
    public static ATRewardVideoListener atRewardVideoListener = new ATRewardVideoListener() {
        @Override
        public void onRewardedVideoAdLoaded() {
            Log.e(TAG, "onRewardedVideoAdLoaded: ");
            Models.dna_event_adevent(AppActivity.userId, AdId, 1);
            // videoEnd is reset on each load and each play start, set only by onReward and read on
            // close. A video closed before the reward is reported as '0'.
            videoEnd = false;
            // Showing straight from the load callback lets playVideo's load branch play the ad as
            // soon as it arrives.
            mRewardVideoAd.show(_activity);
        }

        @Override
        public void onRewardedVideoAdFailed(AdError adError) {
            // A failure is only logged; the script receives no lookAdRes for this attempt.
            Log.e(TAG, "onRewardedVideoAdFailed:" + adError.getFullErrorInfo());
        }

        @Override
        public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
            Log.e(TAG, "onRewardedVideoAdPlayStart: ");
            Models.dna_event_adevent(AppActivity.userId, AdId, 2);
            // A video reloaded with the listener removed gets no load callback, so its flag is
            // reset here.
            videoEnd = false;
            try {
                // The cast truncates: an eCPM of 12.9 is sent as 12 to both the script and
                // tracking.
                int ecpm = (int) atAdInfo.getEcpm();
                JSONObject json = new JSONObject();
                json.put("ecpm", ecpm);
                json.put("act_id", 0);
                json.put("platcode", atAdInfo.getNetworkFirmId());
                json.put("network", atAdInfo.getAdNetworkType());

                // JSONObject writes double-quoted keys and strings, which fit inside the
                // single-quoted JavaScript literal below, e.g.
                // lookAdShow('{"ecpm":12,"act_id":0,...}').
                String param = json.toString();

                Log.i(TAG, "adshow ecpm:" + ecpm);
                callNativeFunc("cc.douzi.NativeManager.lookAdShow('" + param + "')");

                //上报tracking
                String adplatform = GetAdPlatform(atAdInfo.getNetworkFirmId());
                Tracking.setAdShow(adplatform, atAdInfo.getAdsourceId(),"1");
                Map<String, String> pars = new HashMap<String, String>();
                // The event map has one entry keyed by platform name, e.g. {"csj": "12"} for
                // network id 15.
                pars.put(adplatform, String.valueOf(ecpm));
                Tracking.setEvent("event_1", pars);


            } catch (Exception e) {
                // Any failure while building JSON or reporting is only printed; the ad keeps
                // playing and later callbacks still run.
                e.printStackTrace();
            }
        }

        @Override
        public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
            Log.e(TAG, "onRewardedVideoAdPlayEnd: ");
        }

        @Override
        public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
            Log.e(TAG, "onRewardedVideoAdPlayFailed:" + adError.getFullErrorInfo());
        }

        @Override
        public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
            Log.e(TAG, "视频广告关闭 onAdClosed " + videoEnd);
            Models.dna_event_adevent(AppActivity.userId, AdId, 4);
            // A reward that arrived before close gives "1", otherwise "0"; this string is the
            // script's only completion signal.
            String videoComplete = "0";
            if (videoEnd) {
                videoComplete = "1";
            }
            callNativeFunc("cc.douzi.NativeManager.lookAdRes('" + videoComplete + "')");
            // Detached before reloading, so the load callback for this reload does not show an ad
            // nobody asked for.
            mRewardVideoAd.setAdListener(null);
            mRewardVideoAd.load();
        }

        @Override
        public void onReward(ATAdInfo atAdInfo) {
            Log.e(TAG, "视频广告激励成功 onRewarded");
            videoEnd = true;
        }

        @Override
        public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
            Log.e(TAG, "onRewardedVideoAdPlayClicked: ");
            //上报tracking
            String adplatform = GetAdPlatform(atAdInfo.getNetworkFirmId());
            Tracking.setAdClick(adplatform, atAdInfo.getAdsourceId());
            Models.dna_event_adevent(AppActivity.userId, AdId, 3);
        }
    };


    /**
     * Banner and feed share this field. Each show overwrites it, so a load callback for an older
     * type sees a mismatch and adds nothing.
     */
    private static int currentType = 0; //当前展示的广告类型：0/1-信息流 2-banner
    private static LinearLayout _bannerContainer = null;
    private static ATBannerView _bannerAdView = null;

    /**
     * One native loader per feed type, created on the first show of that type with that call's pid
     * and size.
     */
    private static Map<Integer, ATNative> _feedList = new HashMap<>();
    private static RelativeLayout _feedAdContainer = null;
    private static Button _feedCloseBtn = null;

    /**
     * Holds the pending one-shot layout listener; it is set to null when that listener fires.
     */
    private static View.OnLayoutChangeListener sizeChangeListener = null;

    /**
     * Keys 0 and 1 are put when the feed container is first built. showFeedAdOnUI sets its type to
     * true, and hideFeedAd sets both to false.
     */
    private static Map<Integer, Boolean> _bShowFeed = new HashMap<>();  //各类型信息流是否处于显示状态

    /**
     * A false bShow returns without hiding anything; only hideBanner hides the banner.
     */
    public static void showBannerAd(final String adIdx, final boolean bShow) {
        if (!bShow) return;

        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showBannerAdOnUI(adIdx);
            }
        });
    }

    //********************************banner广告*****************************
    private static void showBannerAdOnUI(String pid) {
        // The banner layout is inflated and added to the host frame once. Later calls only empty
        // the container, so onBannerLoaded can add the reloaded view back.
        if (null == _bannerContainer) {
            View banner = LayoutInflater.from(_activity).inflate(R.layout.banner_ad, null);//加载自定义的布局文件
            _frameLayout.addView(banner);
            _bannerContainer = banner.findViewById(R.id.banner_ad_container);
        } else {
            _bannerContainer.removeAllViews();
        }
        // Claims the slot for the banner, so a feed load that finishes later is dropped.
        currentType = 2;
        _bannerContainer.setVisibility(View.VISIBLE);
        // The view is built only on the first call, so its placement id comes from that call;
        // later calls reuse it and just reload.
        if (null == _bannerAdView) {
            //Banner广告展示
            _bannerAdView = new ATBannerView(_activity);
            _bannerAdView.setPlacementId(pid);  //Banner广告位id

            int px = _activity.getResources().getDisplayMetrics().widthPixels;
            // Height is width / 6.4: a 1080 px wide screen gives 1080 x 168, since 168.75 is
            // truncated.
            _bannerAdView.setLayoutParams(new FrameLayout.LayoutParams(px, (int) (px / 6.4f)));

            _bannerAdView.setBannerAdListener(new ATBannerListener() {
                @Override
                public void onBannerLoaded() {
                    //Banner加载成功时的回调
                    Log.e(TAG, "onBannerLoaded");
                    // Adds nothing if a feed was shown after this load began.
                    if (currentType != 2) return;

                    _bannerContainer.addView(_bannerAdView);
                }

                @Override
                public void onBannerFailed(AdError adError) {
                    //Banner加载失败时的回调
                    Log.d(TAG, "onBannerFailed: " + adError.getFullErrorInfo());
                }

                @Override
                public void onBannerClicked(ATAdInfo entity) {
                    //Called in onBannerClicked callback.
                    Log.e(TAG, "onBannerClicked");
                }

                @Override
                public void onBannerShow(ATAdInfo entity) {
                    //Banner广告被展示时的回调。
                    Log.e(TAG, "onBannerShow");
                    try {
                        JSONObject json = new JSONObject();
                        json.put("ecpm", 0);
                        json.put("act_id", 0);
                        // Sends the pixel height as type 2, the same showFeed message the native
                        // feed sends with types 0 and 1.
                        json.put("height", _bannerAdView.getHeight());
                        json.put("type", 2);
                        String feedParam = json.toString();

                        callNativeFunc("cc.douzi.NativeManager.showFeed('" + feedParam + "')");
                        Log.d(TAG, "onAdShown:" + feedParam);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onBannerClose(ATAdInfo entity) {
                    //当展示中的Banner广告被用户关闭时的回调。
                    Log.e(TAG, "onBannerClose");
                    // Detaches the view from whatever parent holds it; the container itself stays
                    // visible until hideBanner.
                    if (_bannerAdView != null && _bannerAdView.getParent() != null) {
                        ((ViewGroup) _bannerAdView.getParent()).removeView(_bannerAdView);
                    }
                }

                @Override
                public void onBannerAutoRefreshed(ATAdInfo entity){
                    //Banner在自动刷新了一次时的回调
                    Log.e(TAG, "onBannerAutoRefreshed:");
                }

                @Override
                public void onBannerAutoRefreshFail(AdError adError){
                    //Banner在自动刷新广告失败的回调。
                    Log.e(TAG, "onBannerAutoRefreshFail:" + adError.getFullErrorInfo());
                }
            });
        }
        // Runs on every call and reuses the listener set on the first one.
        _bannerAdView.loadAd();
    }

    //去掉banner广告
    public static void hideBanner() {
        // Empties and hides the container but leaves currentType at 2. A banner load that finishes
        // later is still added to the hidden container.
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (_bannerContainer != null) {
                    _bannerContainer.removeAllViews();
                    _bannerContainer.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * type picks the slot: 1 anchors the feed at the bottom and 0 centres it. width and high are
     * in dp.
     */
    public static void showFeedAd(final String adIdx, final int width, final int high, final int type) {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showFeedAdOnUI(adIdx, width, high, type);
            }
        });
    }

    public static void showFeedAdOnUI(String pid, int width, int high, int type) {
        // The first call inflates the feed layout, adds it to the host frame and wires the close
        // button. Later calls only empty the container, which also detaches the reused native
        // view.
        if (null == _feedAdContainer) {
            _bShowFeed.put(0, false);
            _bShowFeed.put(1, false);
            View feed = LayoutInflater.from(_activity).inflate(R.layout.feed_ad, null);//加载自定义的布局文件
            _frameLayout.addView(feed);
            _feedAdContainer = feed.findViewById(R.id.feed_ad_container);
            _feedCloseBtn = feed.findViewById(R.id.feed_close);
            _feedCloseBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides the feed before telling the script it was closed.
                    hideFeedAd();
                    callNativeFunc("cc.douzi.NativeManager.closeFeed()");
                }
            });
        } else {
            _feedAdContainer.removeAllViews();
        }
        // Kept hidden until the ad's first layout; the layout listener shows it.
        _feedCloseBtn.setVisibility(View.GONE);

        // Marks this type as current and visible before the request, so its load callback will
        // render. A pending load of any other type then fails the currentType check.
        currentType = type;
        _bShowFeed.put(type, true);

        ATNative atNative = _feedList.get(type);
        // Builds one loader per type. Its listener is built with the type, width and high, and
        // renders through its own ATNativeAdView.
        if (null == atNative) {
            atNative = new ATNative(_activity, pid, new MyFeedAdListener(currentType, width, high) {
                @Override
                public void onNativeAdLoaded() {
                    Log.e(TAG, "onNativeAdLoaded");
                    //当前广告不在显示状态，则不显示
                    if (currentType != mType) return;
                    // currentType guards against a banner or other feed type shown since the
                    // request, and _bShowFeed guards against hideFeedAd; in both cases the loaded
                    // ad stays unrendered.
                    if (!_bShowFeed.get(mType)) return;
                    // Looked up lazily, because the loader is put into _feedList only after this
                    // listener was constructed.
                    if (null == mFeedList) {
                        mFeedList = _feedList.get(mType);
                    }
                    if (null == anyThinkNativeAdView) {
                        anyThinkNativeAdView = new ATNativeAdView(_activity);
                    }
                    _feedAdContainer.setVisibility(View.VISIBLE);
                    // When getNativeAd returns null, only the container is made visible.
                    NativeAd nativeAd = mFeedList.getNativeAd();
                    if (nativeAd != null) {
                        if (null != anyThinkNativeAdView) {
                            anyThinkNativeAdView.removeAllViews();
                            // Reattached only when detached, which happens after showFeedAdOnUI or
                            // hideFeedAd empties the container. Its size is the dp values
                            // converted by dip2px.
                            if (anyThinkNativeAdView.getParent() == null) {
                                _feedAdContainer.addView(anyThinkNativeAdView, new FrameLayout.LayoutParams(dip2px(width), dip2px(high)));
                            }
                        }

                        nativeAd.setNativeEventListener(new ATNativeEventListener() {

                            @Override
                            public void onAdImpressed(ATNativeAdView view, ATAdInfo entity) {
                                Log.e(TAG, "nativeAd onAdImpressed " + entity.toString());
                            }

                            @Override
                            public void onAdClicked(ATNativeAdView view, ATAdInfo entity) {
                                Log.e(TAG, "nativeAd onAdClicked " + entity.toString());
                            }

                            @Override
                            public void onAdVideoStart(ATNativeAdView view) {
                                Log.e(TAG, "nativeAd onAdVideoStart");
                            }

                            @Override
                            public void onAdVideoEnd(ATNativeAdView view) {
                                Log.e(TAG, "nativeAd onAdVideoEnd");
                            }

                            @Override
                            public void onAdVideoProgress(ATNativeAdView view, int progress) {
                                Log.e(TAG, "nativeAd onAdVideoProgress: " + progress);
                            }
                        });

                        nativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                            @Override
                            public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo entity) {
                                Log.e(TAG, "native ad onAdCloseButtonClick");
                                // The view is removed even when this ad is no longer current; the
                                // hide and the script notice happen only if its type is still
                                // current and visible.
                                if (view.getParent() != null) {
                                    ((ViewGroup) view.getParent()).removeView(view);
                                }

                                if (currentType != mType) return;
                                if (!_bShowFeed.get(mType)) return;

                                hideFeedAd();
                                callNativeFunc("cc.douzi.NativeManager.closeFeed()");
                            }
                        });


                        MyNativeAdRenderer myNativeAdRenderer = new MyNativeAdRenderer(_activity);
                        // Rendering fills the view through the renderer, then prepare registers
                        // the renderer's click view.
                        nativeAd.renderAdView(anyThinkNativeAdView, myNativeAdRenderer);
                        nativeAd.prepare(anyThinkNativeAdView, myNativeAdRenderer.getClickView(), null);

                        // Gravity is set on the container's RelativeLayout parent, so it places
                        // the whole feed block; other types keep whatever gravity was set last.
                        if (mType == 1) {//底部
                            ((RelativeLayout)_feedAdContainer.getParent()).setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
                        } else if (mType == 0) {//中间
                            ((RelativeLayout)_feedAdContainer.getParent()).setGravity(Gravity.CENTER);
                        }

                        // Fires on the first layout after rendering, when the real height is
                        // known, then removes itself so each load reports once.
                        sizeChangeListener = new View.OnLayoutChangeListener() {
                            @Override
                            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                                Log.e(TAG, "onLayoutChange onAdShown" + view.getHeight());
                                anyThinkNativeAdView.removeOnLayoutChangeListener(this);
                                sizeChangeListener = null;
                                //add close tip;
                                _feedCloseBtn.setVisibility(View.VISIBLE);
                                try {
                                    JSONObject json = new JSONObject();
                                    json.put("ecpm", 0);
                                    json.put("act_id", 0);
                                    // This is the rendered pixel height, not the requested dp
                                    // height.
                                    json.put("height", anyThinkNativeAdView.getHeight());
                                    json.put("type", mType);
                                    String feedParam = json.toString();

                                    callNativeFunc("cc.douzi.NativeManager.showFeed('" + feedParam + "')");
                                    Log.d(TAG, "视频广告展示 onAdShown:" + feedParam);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                        anyThinkNativeAdView.addOnLayoutChangeListener(sizeChangeListener);
                    }
                }

                @Override
                public void onNativeAdLoadFail(AdError adError) {
                    Log.e(TAG, "onNativeAdLoadFail: " + adError.getFullErrorInfo());
                }
            });
            // Stored before the request, so onNativeAdLoaded can find the loader by type.
            _feedList.put(type, atNative);

            // This local map shadows the static localMap, so feed loaders get only the width and
            // height extras, in pixels.
            Map<String, Object> localMap = new HashMap<>();
            localMap.put("key_width", dip2px(width));
            localMap.put("key_height", dip2px(high));
            atNative.setLocalExtra(localMap);
        }
        // Each call requests a fresh ad, whether the loader is new or reused.
        atNative.makeAdRequest();
    }

    /**
     * Posted to the UI thread. Clearing both flags makes any feed load still in flight skip
     * rendering; currentType is left unchanged.
     */
    public static void hideFeedAd() {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (_feedAdContainer != null) {
                    _feedAdContainer.removeAllViews();
                    _feedAdContainer.setVisibility(View.GONE);
                    _feedCloseBtn.setVisibility(View.GONE);
                    _bShowFeed.put(0, false);
                    _bShowFeed.put(1, false);
                }
            }
        });
    }

    /**
     * Rounds dp to the nearest pixel: with density 2.75, 30 dp gives 82.5 + 0.5 = 83.
     */
    public static int dip2px(float dpValue) {
        float scale = _activity.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5F);
    }

    //TopOn广告平台id转为上报用的平台名
    public static String GetAdPlatform(int adSource) {
        // Unlisted ids fall back to "mmyu"; e.g. 46 maps to "gromore" and 7 to "mmyu".
        String platform = "mmyu";
        switch (adSource) {
            case 15:
                platform = "csj";
                break;
            case 8:
                platform = "ylh";
                break;
            case 46:
                platform = "gromore";
                break;
            case 28:
                platform = "ks";
                break;
            case 29:
                platform = "sigmob";
                break;
            default:
                break;

        }
        return platform;
    }

}
