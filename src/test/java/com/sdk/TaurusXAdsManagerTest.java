/*
 * Exercises TaurusXAdsManager's static splash, reward-video, interstitial, banner and feed calls
 * under Robolectric, with AppActivity launched before each test as the host. Results are read from
 * three places: views found in the activity or the splash activity, the scripts the manager sends
 * to the game (gathered by scriptCalls and waitForScript), and log lines captured by ShadowLog. Ad
 * loads on the test classpath finish in posted main-looper tasks, so each check waits, or idles
 * the looper, before asserting. ATAdInfo.serve sets the info that the next ads carry, which is how
 * reported prices and networks are controlled.
 */
package com.sdk;

import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdView;
import com.dorsalia.king.AppActivity;
import com.dorsalia.king.R;
import com.dorsalia.king.SplashAdActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import static com.dorsalia.king.TestSupport.launch;
import static com.dorsalia.king.TestSupport.scriptCalls;
import static com.dorsalia.king.TestSupport.waitFor;
import static com.dorsalia.king.TestSupport.waitForScript;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaurusXAdsManagerTest {
    /**
     * A fresh AppActivity per test. The manager's static calls act on it, so views such as the
     * banner and feed containers are looked up here.
     */
    private AppActivity activity;

    @Before
    public void start() {
        activity = launch();
    }

    /**
     * Runs a call that should start SplashAdActivity from the main activity. It then builds that
     * activity from the recorded intent and takes it through create, start and resume with
     * setup(). getNextStartedActivity removes the intent it returns, so each splash needs its own
     * start.
     */
    private SplashAdActivity splash(Runnable call) {
        call.run();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(SplashAdActivity.class, intent).setup().get();
    }

    @Test
    public void splashShowsFullScreenAndClosesOnDismissTimeoutAndNoAd() {
        SplashAdActivity shown = splash(() -> TaurusXAdsManager.showSplashAd("splash-1", "scene-1"));
        assertEquals("scene-1", shown.getIntent().getStringExtra("sceneId"));
        FrameLayout container = shown.findViewById(R.id.splash_ad_container);
        // The splash container is as tall as the screen, so the ad is shown full screen.
        assertEquals(activity.getResources().getDisplayMetrics().heightPixels, container.getLayoutParams().height);
        waitFor(() -> container.getChildCount() == 1);
        assertFalse(shown.isFinishing());
        // The splash stays open until the ad's view is clicked, and that click finishes it.
        container.getChildAt(0).performClick();
        assertTrue(shown.isFinishing());

        // The no-argument overload puts the default placement constant into the adIndex extra.
        SplashAdActivity timedOut = splash(TaurusXAdsManager::showSplashAd);
        assertEquals("YOUR_TOPON_SPLASH_PLACEMENT_ID", timedOut.getIntent().getStringExtra("adIndex"));
        // The timeout callback finishes the splash directly, without any ad having been shown.
        timedOut.onAdLoadTimeout();
        assertTrue(timedOut.isFinishing());

        // An empty placement id makes the ad load fail, so the splash closes on its own once the
        // posted failure runs.
        SplashAdActivity noAd = splash(() -> TaurusXAdsManager.showSplashAd("", "scene-2"));
        waitFor(noAd::isFinishing);
    }

    @Test
    public void rewardVideoPlaysReportsAndReloads() {
        // These values go into the reports below: ecpm 12.8, network firm id 15, ad network type
        // network-a and ad source source-1.
        ATAdInfo.serve(new ATAdInfo(12.8, 15, "network-a", "source-1"));
        TaurusXAdsManager.preLoadVideo("video-1", true, "");
        waitFor(() -> true);
        TaurusXAdsManager.playVideo("video-1", true, "");
        // Traced from the served info: ecpm 12.8 is cut to the whole number 12, platcode is the
        // network firm id 15, network is the ad network type, and act_id is 0.
        assertEquals("cc.douzi.NativeManager.lookAdShow('{\"ecpm\":12,\"act_id\":0,\"platcode\":15,\"network\":\"network-a\"}')",
                waitForScript("cc.douzi.NativeManager.lookAdShow"));
        assertEquals("cc.douzi.NativeManager.lookAdRes('1')", waitForScript("cc.douzi.NativeManager.lookAdRes"));
        // The Tracking log uses the ad source id, and its event carries the same truncated ecpm of
        // 12.
        assertTrue(logged("Tracking", "setAdShow csj source-1 1"));
        assertTrue(logged("Tracking", "setEvent event_1 {csj=12}"));
        assertTrue(logged("Models", "dna_event_adevent  video-1 4"));

        // reloaded silently after the close: the next play shows at once
        TaurusXAdsManager.playVideo("video-1", true, "");
        // No new preload comes before this second play. A second lookAdRes appearing shows that
        // the video was reloaded after the first close.
        waitFor(() -> scriptCalls().stream().filter(c -> c.startsWith("cc.douzi.NativeManager.lookAdRes")).count() == 2);

        // the next silently reloaded video, closed before its reward
        TaurusXAdsManager.atRewardVideoListener.onRewardedVideoAdPlayStart(ATAdInfo.served());
        TaurusXAdsManager.atRewardVideoListener.onRewardedVideoAdClosed(ATAdInfo.served());
        waitFor(() -> scriptCalls().stream().filter(c -> c.startsWith("cc.douzi.NativeManager.lookAdRes")).count() == 3);
        // A close without a reward reports '0' to the game, where a rewarded close reported '1'.
        assertEquals("cc.douzi.NativeManager.lookAdRes('0')", waitForScript("cc.douzi.NativeManager.lookAdRes"));

        // a video closed before its reward
        TaurusXAdsManager.atRewardVideoListener.onRewardedVideoAdLoaded();
        TaurusXAdsManager.atRewardVideoListener.onRewardedVideoAdClosed(ATAdInfo.served());
        waitFor(() -> scriptCalls().stream().filter(c -> c.equals("cc.douzi.NativeManager.lookAdRes('0')")).count() == 2);
    }

    @Test
    public void interstitialShowsCachedOrWhenLoadedAndNotAgainAfterClose() {
        TaurusXAdsManager.preInterstitialAd("inter-1");
        waitFor(() -> true);
        // Preloading alone shows nothing.
        assertEquals(0, shows("inter-1"));
        TaurusXAdsManager.showInterstitialAd("inter-1", "scene-1");
        // The cached ad is shown inside the call itself: its show log line is written
        // synchronously, with no looper run needed.
        assertEquals(1, shows("inter-1"));

        // inter-2 was never preloaded, so it is shown only once its load ends, and the wait is for
        // its log line.
        TaurusXAdsManager.showInterstitialAd("inter-2", "scene-2");
        waitFor(() -> logged("ATInterstitial", "show inter-2 scene-2"));
        // After a second of looper time each placement has still been shown only once. A close
        // does not lead to a further show, and each show uses up the ready ad.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, shows("inter-1"));
        assertEquals(1, shows("inter-2"));
    }

    @Test
    public void bannerFillsItsContainerAndHides() {
        TaurusXAdsManager.showBannerAd("banner-1", false);
        // With false, no banner container is put into the activity.
        assertNull(activity.findViewById(R.id.banner_ad_container));

        TaurusXAdsManager.showBannerAd("banner-1", true);
        // A second call before the first load ends must still leave a single banner in the
        // container, which the wait below checks.
        TaurusXAdsManager.showBannerAd("banner-1", true);
        LinearLayout container = activity.findViewById(R.id.banner_ad_container);
        waitFor(() -> container.getChildCount() == 1);
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        View banner = container.getChildAt(0);
        assertEquals(width, banner.getLayoutParams().width);
        // The banner is as wide as the screen and width / 6.4 tall, cut to an int; for example, a
        // width of 320 gives a height of 50.
        assertEquals((int) (width / 6.4f), banner.getLayoutParams().height);
        // The banner's pixel height is sent to the game as type 2 in the same showFeed script that
        // feeds use.
        assertEquals("cc.douzi.NativeManager.showFeed('{\"ecpm\":0,\"act_id\":0,\"height\":" + (int) (width / 6.4f) + ",\"type\":2}')",
                waitForScript("cc.douzi.NativeManager.showFeed"));
        // The container's bottom edge meets its parent's height, so the banner sits at the bottom
        // of the screen.
        assertEquals(((View) container.getParent()).getHeight(), container.getBottom());

        TaurusXAdsManager.hideBanner();
        // Hiding removes the banner view as well as hiding the container.
        assertEquals(0, container.getChildCount());
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void feedShowsSizedAndPlacedAndClosesByButtonOrDislike() {
        TaurusXAdsManager.showFeedAd("feed-1", 300, 100, 1);
        String shown = waitForScript("cc.douzi.NativeManager.showFeed");
        // Type 1 reports the feed's height in pixels, converted from the 100 dp given.
        assertEquals("cc.douzi.NativeManager.showFeed('{\"ecpm\":0,\"act_id\":0,\"height\":" + TaurusXAdsManager.dip2px(100) + ",\"type\":1}')", shown);
        RelativeLayout container = activity.findViewById(R.id.feed_ad_container);
        ATNativeAdView adView = (ATNativeAdView) container.getChildAt(0);
        assertEquals(TaurusXAdsManager.dip2px(300), adView.getWidth());
        // Type 1 places the feed at the bottom centre of its parent, while type 0 below centres
        // it.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((RelativeLayout) container.getParent()).getGravity());
        View close = activity.findViewById(R.id.feed_close);
        assertCloseOnTopRight(close, container);
        // The close button hides the container and then tells the game through closeFeed().
        close.performClick();
        assertEquals(View.GONE, container.getVisibility());
        waitForScript("cc.douzi.NativeManager.closeFeed()");

        TaurusXAdsManager.showFeedAd("feed-0", 300, 100, 0);
        waitFor(() -> container.getChildCount() == 1 && close.getVisibility() == View.VISIBLE);
        assertCloseOnTopRight(close, container);
        assertEquals(Gravity.CENTER, ((RelativeLayout) container.getParent()).getGravity());
        ATNativeAdView middle = (ATNativeAdView) container.getChildAt(0);
        // The native ad view's second child is clicked; the manager handles it like the close
        // button, hiding the feed and sending a second closeFeed().
        middle.getChildAt(1).performClick();
        assertEquals(View.GONE, container.getVisibility());
        waitFor(() -> scriptCalls().stream().filter("cc.douzi.NativeManager.closeFeed()"::equals).count() == 2);

        TaurusXAdsManager.showFeedAd("feed-0", 300, 100, 0);
        // The hide comes before the posted load ends, and after idling the feed is still hidden
        // and empty. A load that finishes after a hide therefore does not bring the feed back.
        TaurusXAdsManager.hideFeedAd();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(0, container.getChildCount());
    }

    /**
     * The close button must be laid out (non-zero size), share the ad's top and right edges, and
     * have a higher z so it is drawn over the ad.
     */
    private static void assertCloseOnTopRight(View close, View ad) {
        assertEquals(View.VISIBLE, close.getVisibility());
        assertTrue(close.getWidth() > 0 && close.getHeight() > 0);
        assertEquals(ad.getTop(), close.getTop());
        assertEquals(ad.getRight(), close.getRight());
        assertTrue(close.getZ() > ad.getZ());
    }

    /**
     * True when any captured log line for the tag matches the message exactly.
     */
    private static boolean logged(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(msg));
    }

    private static long shows(String placement) {
        // Counts the show log lines for one placement. The trailing space keeps a placement such
        // as inter-1 from also matching inter-10.
        return ShadowLog.getLogsForTag("ATInterstitial").stream().filter(item -> item.msg.startsWith("show " + placement + " ")).count();
    }
}
