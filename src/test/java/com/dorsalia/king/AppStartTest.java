/*
 * Checks the start-up path: launching AppActivity as Android would runs GameApplication first. One
 * test covers the ad SDK setup and the script bridge, the other the OAID lookup in
 * GameApplication.
 */
package com.dorsalia.king;

import com.anythink.core.api.ATSDK;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.dorririx.PlatformMgr;
import com.dorreza.antiaddiction.AntiGlobal;
import com.sdk.TaurusXAdsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /** The start: README's start command runs this with the log on stdout. */
    @Test
    public void startSetsUpSdksAndHandsTheActivityOn() {
        AppActivity activity = TestSupport.launch();
        assertEquals("kuishou", ATSDK.channel);
        assertEquals("YOUR_ODAO_CHANNEL", ATSDK.subChannel);
        assertEquals("YOUR_TOPON_APP_ID", ATSDK.appId);

        // The script is expected to reach the Cocos2d-x bridge, which TestSupport reads from the
        // log; it may arrive later, hence waitForScript.
        TaurusXAdsManager.callNativeFunc("cc.test('started')");
        assertEquals("cc.test('started')", TestSupport.waitForScript("cc.test"));
        assertEquals("YOUR_ODAO_CHANNEL", PlatformMgr.getChannelId());
        // AppActivity.onCreate is expected to leave this very activity in
        // AntiGlobal.global_context.
        assertSame(activity, AntiGlobal.global_context);
    }

    @Test
    public void oaidUnsupportedCodeThenIdFromOnSupport() {
        // With no OAID set on the helper, support is off and GameApplication keeps the error code
        // given.
        assertFalse(GameApplication.isSupportOaid());
        assertEquals("1008612", GameApplication.getErrorCode());

        MdidSdkHelper.setDeviceOaid("oaid-42");
        // Running the application's onCreate again repeats the lookup, this time with an OAID set.
        RuntimeEnvironment.getApplication().onCreate();
        assertTrue(GameApplication.isSupportOaid());
        assertEquals("oaid-42", GameApplication.getOaid());
    }
}
