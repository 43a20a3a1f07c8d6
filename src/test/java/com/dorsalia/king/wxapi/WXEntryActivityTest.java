/*
 * Checks WXEntryActivity, the activity that WeChat calls back into. It is built with an intent
 * shaped like WeChat's reply, and each accepted reply is expected to be rebroadcast inside the app
 * as action_wx_share_response, with the activity finishing. launch in @Before first starts the
 * app, which runs WXShareManager.init.
 */
package com.dorsalia.king.wxapi;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.dorsalia.king.TestSupport;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    @Before
    public void start() {
        TestSupport.launch();
    }

    /** The intent WeChat sends back, built the way the SDK reads it. */
    private static Intent fromWeChat(BaseResp resp) {
        Bundle bundle = new Bundle();
        // The response writes its own fields into the bundle; the extras added below are what mark
        // the intent as coming from WeChat.
        resp.toBundle(bundle);
        String content = "weixin://sendresp";
        int sdkVersion = 638058496;
        Intent intent = new Intent();
        intent.setClassName("com.dorsalia.king", WXEntryActivity.class.getName());
        intent.putExtras(bundle);
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        intent.putExtra("_mmessage_content", content);
        intent.putExtra("_mmessage_sdkVersion", sdkVersion);
        intent.putExtra("_mmessage_appPackage", "com.tencent.mm");
        // Built from the same content, sdk version and package given in the extras above, so a
        // change to one of them must be passed here as well.
        intent.putExtra("_mmessage_checksum", a.a(content, sdkVersion, "com.tencent.mm"));
        return intent;
    }

    private static WXEntryActivity startedWith(Intent intent) {
        // Only create runs, so each test checks the state right after onCreate has handled the
        // intent.
        return Robolectric.buildActivity(WXEntryActivity.class, intent).create().get();
    }

    private static List<Intent> broadcasts() {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
    }

    @Test
    public void authResponseIsBroadcastInTheApp() throws Exception {
        // The activity must be exported for WeChat to start it from its own process.
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(
                new ComponentName("com.dorsalia.king", WXEntryActivity.class.getName()), 0).exported);
        SendAuth.Resp auth = new SendAuth.Resp();
        // A cancelled auth still carries its code, and both are expected to be passed on.
        auth.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        auth.code = "auth-code-1";
        WXEntryActivity activity = startedWith(fromWeChat(auth));

        assertTrue(activity.isFinishing());
        Intent sent = broadcasts().get(0);
        assertEquals("action_wx_share_response", sent.getAction());
        // The broadcast is limited to the app's own package.
        assertEquals("com.dorsalia.king", sent.getPackage());
        // result_type is 1 for an auth reply and 2 for a message reply, as the other test checks;
        // the default 0 would show a missing extra.
        assertEquals(1, sent.getIntExtra("result_type", 0));
        assertEquals(BaseResp.ErrCode.ERR_USER_CANCEL, sent.getIntExtra("result_error_code", 0));
        assertEquals("auth-code-1", sent.getStringExtra("result_code"));
    }

    @Test
    public void otherResponseHasNoCodeAndForeignIntentClosesSilently() {
        startedWith(fromWeChat(new SendMessageToWX.Resp()));
        Intent sent = broadcasts().get(0);
        assertEquals(2, sent.getIntExtra("result_type", 0));
        // Only auth replies carry result_code.
        assertFalse(sent.hasExtra("result_code"));

        // An intent without WeChat's extras is expected to finish the activity and send nothing,
        // leaving only the broadcast from before.
        WXEntryActivity foreign = startedWith(new Intent(Intent.ACTION_VIEW));
        assertTrue(foreign.isFinishing());
        assertEquals(1, broadcasts().size());
    }
}
