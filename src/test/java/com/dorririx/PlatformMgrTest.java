/*
 * Checks PlatformMgr's device ids and utilities under Robolectric, with shadows in place of the
 * device: the manufacturer, the bound ID service, settings, telephony, Wi-Fi, the clipboard and
 * shared preferences. Each test launches the activity first because AppActivity.onCreate passes it
 * to PlatformMgr.setActivity, and callPhone's intent is looked for on that activity.
 */
package com.dorririx;

import android.Manifest;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.dorsalia.king.AppActivity;
import com.interfaces.LenovoIDInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.dorsalia.king.TestSupport.launch;
import static com.dorsalia.king.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlatformMgrTest {
    private AppActivity activity;
    private Application app;

    @Before
    public void start() {
        activity = launch();
        app = RuntimeEnvironment.getApplication();
    }

    /** The device maker's ID service, here in the Lenovo service's place. */
    private static class IdService extends LenovoIDInterface.Stub {
        final boolean supported;
        final List<String> calls = new ArrayList<>();

        IdService(boolean supported) {
            this.supported = supported;
        }

        public String getOaidFor(String input) { calls.add("getOaidFor " + input); return "oaid-for-" + input; }
        public String getOaid() { calls.add("getOaid"); return "lenovo-oaid"; }
        public String getVaid() { calls.add("getVaid"); return "lenovo-vaid"; }
        public String getVaidFor(String input) { calls.add("getVaidFor " + input); return "vaid-for-" + input; }
        public boolean isSupported() { calls.add("isSupported"); return supported; }
        public IBinder asBinder() { return this; }
    }

    /**
     * Registers the service for the same explicit intent DevicesIDsHelper builds, so its
     * bindService gets this binder; package and class must match exactly.
     */
    private void bindIdService(IBinder service) {
        Intent intent = new Intent();
        intent.setClassName("com.zui.deviceidservice", "com.zui.deviceidservice.DeviceidService");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.zui.deviceidservice", "com.zui.deviceidservice.DeviceidService"), service);
    }

    @Test
    public void oaidComesFromLenovoServiceOnlyWhenSupported() {
        // A maker other than Lenovo or Motorola binds nothing, and the OAID stays empty.
        ShadowBuild.setManufacturer("Xiaomi");
        assertEquals("", PlatformMgr.getOaid());
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());

        ShadowBuild.setManufacturer("LENOVO");
        IdService unsupported = new IdService(false);
        bindIdService(unsupported);
        // This call only starts the bind; the answer comes later through the listener, so the test
        // waits until the service has been asked.
        PlatformMgr.getOaid();
        waitFor(() -> !unsupported.calls.isEmpty());
        assertEquals("", PlatformMgr.getOaid());
        // When the service is unsupported, only isSupported is called and no OAID is read.
        assertEquals(Arrays.asList("isSupported"), unsupported.calls);

        // The lower-case maker name still matches.
        ShadowBuild.setManufacturer("motorola");
        bindIdService(new IdService(true));
        PlatformMgr.getOaid();
        waitFor(() -> !PlatformMgr.getOaid().isEmpty());
        assertEquals("lenovo-oaid", PlatformMgr.getOaid());
        // The connection is unbound once the answer has arrived.
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void binderContractCarriesEachCallAndArgument() {
        // Goes through the proxy rather than the stub itself, so each argument and return value
        // must survive the binder transaction; the recorded calls show their order.
        IdService service = new IdService(true);
        LenovoIDInterface proxy = LenovoIDInterface.Stub.getHelper(service);
        assertTrue(proxy instanceof LenovoIDInterface.Stub.Proxy);
        assertEquals("lenovo-vaid", proxy.getVaid());
        assertEquals("oaid-for-a", proxy.getOaidFor("a"));
        assertEquals("vaid-for-b", proxy.getVaidFor("b"));
        assertTrue(proxy.isSupported());
        assertFalse(LenovoIDInterface.Stub.getHelper(new IdService(false)).isSupported());
        assertEquals(Arrays.asList("getVaid", "getOaidFor a", "getVaidFor b", "isSupported"), service.calls);
    }

    @Test
    public void deviceIds() {
        // ANDROID_ID is read straight from the secure settings.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "android-7");
        assertEquals("android-7", new PlatformMgr().getAndroidID());

        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("imei-3");
        // Without READ_PHONE_STATE the device id is expected to come back empty rather than throw;
        // once the permission is granted, the telephony id comes back.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals("", PlatformMgr.getDeviceId());
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals("imei-3", PlatformMgr.getDeviceId());

        // The UUID is created once, 36 characters long, stored under UUID in SharedPrefer.xml and
        // returned unchanged on later calls.
        String uuid = PlatformMgr.getUUID();
        assertEquals(36, uuid.length());
        assertEquals(uuid, PlatformMgr.getUUID());
        assertEquals(uuid, app.getSharedPreferences("SharedPrefer.xml", Context.MODE_PRIVATE).getString("UUID", null));

        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setMacAddress("a4:50:46:12:34:56");
        shadowOf(wifi).setConnectionInfo(info);
        assertEquals("a4:50:46:12:34:56", PlatformMgr.getLocalMac());
        // When Wi-Fi reports 02:00:00:00:00:00, getLocalMac is expected to use getMacAddress's
        // answer instead, or to keep the Wi-Fi value if that answer is empty.
        shadowOf(info).setMacAddress("02:00:00:00:00:00");
        String wlan0 = PlatformMgr.getMacAddress();
        assertEquals(wlan0.isEmpty() ? "02:00:00:00:00:00" : wlan0, PlatformMgr.getLocalMac());
    }

    @Test
    public void utilities() {
        // Empty input gives an empty string; any other input gives 32 upper-case hex digits,
        // unlike AntiGlobal.digest's lower case.
        assertEquals("", PlatformMgr.md5(new String()));
        assertEquals("900150983CD24FB0D6963F7D28E17F72", PlatformMgr.md5("abc"));

        // callPhone is expected to open the dialer with the number in a tel: URI, not to place the
        // call.
        PlatformMgr.callPhone("10086");
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());

        // An empty clipboard reads as an empty string.
        assertEquals("", PlatformMgr.getClipboardData());
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("code", "invite-88"));
        assertEquals("invite-88", PlatformMgr.getClipboardData());

        // The same channel value AppStartTest expects as ATSDK.subChannel; a meta-data key that is
        // not there gives an empty string.
        assertEquals("YOUR_ODAO_CHANNEL", PlatformMgr.getChannelId());
        assertEquals("1.0.0", PlatformMgr.getVersion());
        assertEquals("", PlatformMgr.getMetaValue(""));
    }
}
