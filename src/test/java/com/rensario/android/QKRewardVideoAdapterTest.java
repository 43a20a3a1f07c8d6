/*
 * Drives the QK reward-video adapter the way the mediation host would, under Robolectric. hosted()
 * builds an adapter whose load and impression listeners append short tags to the shared events
 * list. Each test calls loadCustomNetworkAd with app_id and slot_id extras, lets the main looper
 * run, then compares the recorded tags in order. Results never arrive inside the load call,
 * because the QK factory posts its answers to the main looper. The first two tests also rely on
 * QKAdManager's singleton keeping its factory from one load to the next.
 */
package com.rensario.android;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;

import com.anythink.core.api.ATCustomLoadListener;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardedVideoEventListener;
import com.dorsalia.king.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.dorsalia.king.TestSupport.launch;
import static com.dorsalia.king.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** TopOn's host part is played here: it hands the adapter its listeners and calls it. */
@RunWith(RobolectricTestRunner.class)
public class QKRewardVideoAdapterTest {
    /**
     * Every callback adds one tag here, in arrival order. A load error adds "error", its code and
     * its message, each after a single space, so an empty code leaves two spaces after "error".
     */
    private final List<String> events = new ArrayList<>();

    private QKRewardVideoAdapter hosted() {
        // The anonymous subclass's instance initializer sets the inherited mLoadListener and
        // mImpressionListener fields. That way both listeners are in place before any load or show
        // is called, as the host would arrange.
        return new QKRewardVideoAdapter() {{
            mLoadListener = new ATCustomLoadListener() {
                public void onAdDataLoaded() { events.add("data"); }
                public void onAdCacheLoaded() { events.add("cache"); }
                public void onAdLoadError(String code, String msg) { events.add("error " + code + " " + msg); }
            };
            mImpressionListener = new CustomRewardedVideoEventListener() {
                public void onRewardedVideoAdPlayStart() { events.add("start"); }
                public void onRewardedVideoAdPlayEnd() { events.add("end"); }
                public void onRewardedVideoAdPlayFailed(String code, String msg) { events.add("failed"); }
                public void onRewardedVideoAdClosed() { events.add("close"); }
                public void onRewardedVideoAdPlayClicked() { events.add("click"); }
                public void onReward() { events.add("reward"); }
            };
        }};
    }

    /**
     * Builds the server extras that the adapter reads both ids from. A null or empty value is
     * stored as given, so the refusal path can be reached.
     */
    private static Map<String, Object> ids(String appId, String slotId) {
        Map<String, Object> extras = new HashMap<>();
        extras.put("app_id", appId);
        extras.put("slot_id", slotId);
        return extras;
    }

    @Test
    public void loadsBySlotShowsAndDestroys() {
        AppActivity activity = launch();
        QKRewardVideoAdapter adapter = hosted();
        adapter.loadCustomNetworkAd(activity, ids("qk-app", "slot-1"), new HashMap<>());
        // Asserts that no callback runs synchronously inside loadCustomNetworkAd.
        assertTrue(events.isEmpty());
        waitFor(adapter::isAdReady);
        assertEquals(Arrays.asList("data", "cache"), events);
        // The placement id the adapter reports is the slot id from the extras, not the app id.
        assertEquals("slot-1", adapter.getNetworkPlacementId());

        // The loaded QK ad reports show, video complete, reward and close in one posted task. The
        // adapter maps these to start, end, reward and close, so the list ends with six tags after
        // data and cache.
        adapter.show(activity);
        waitFor(() -> events.size() == 6);
        assertEquals(Arrays.asList("data", "cache", "start", "end", "reward", "close"), events);
        adapter.destory();
        assertFalse(adapter.isAdReady());

        // the same app id is set up once: the factory stays and the next load starts at once
        Object factory = QKAdManager.getInstance().getiCliFactory();
        QKRewardVideoAdapter second = hosted();
        second.loadCustomNetworkAd(activity, ids("qk-app", "slot-2"), new HashMap<>());
        waitFor(second::isAdReady);
        assertSame(factory, QKAdManager.getInstance().getiCliFactory());
    }

    @Test
    public void failedSetupReportsALoadErrorAndIsRunAgain() {
        AppActivity activity = launch();
        // Only the package name differs from the activity. Setting up QK with this context fails,
        // and no factory is made for qk-app-2.
        Context unknownPackage = new ContextWrapper(activity) {
            @Override
            public String getPackageName() {
                return "com.dorsalia.unknown";
            }
        };
        hosted().loadCustomNetworkAd(unknownPackage, ids("qk-app-2", "slot-1"), new HashMap<>());
        waitFor(() -> !events.isEmpty());
        // The error code is empty, hence the two spaces before the message.
        assertEquals(Arrays.asList("error  QK factory is not created!"), events);

        // The same app id with the real package then loads. A failed setup is therefore not
        // remembered as done, and the next load tries it again.
        QKRewardVideoAdapter adapter = hosted();
        adapter.loadCustomNetworkAd(activity, ids("qk-app-2", "slot-1"), new HashMap<>());
        waitFor(adapter::isAdReady);
    }

    @Test
    public void missingIdsAreRefusedAndStartNothing() {
        AppActivity activity = launch();
        // One request has a null slot id and the other an empty app id; both must be refused
        // before any QK call.
        hosted().loadCustomNetworkAd(activity, ids("qk-app", null), new HashMap<>());
        hosted().loadCustomNetworkAd(activity, ids("", "slot-1"), new HashMap<>());
        // Idling two seconds of main looper time shows that nothing follows the two refusals, such
        // as a late load result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Arrays.asList("error  app_id or slot_id is empty!", "error  app_id or slot_id is empty!"), events);
    }
}
