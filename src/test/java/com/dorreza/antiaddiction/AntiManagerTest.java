/*
 * Drives the anti-addiction flow end to end against a local AntiServer. Each test launches
 * AppActivity, whose start sends the first realname query, then waits on the main looper for the
 * screens the answers bring up. The server and ANTI_BASE_URL are set up afresh before every test.
 * AntiGlobal.age goes back to -1 because it is static and would otherwise carry one test's player
 * into the next. showAge's results are gathered as a list of codes.
 */
package com.dorreza.antiaddiction;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorreza.antiaddiction.server.AntiServer;
import com.dorsalia.king.AppActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static com.dorsalia.king.TestSupport.launch;
import static com.dorsalia.king.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AntiManagerTest {
    /**
     * Its last digit passes the check: the weighted sum of its first 17 digits is 190, 190 % 11 =
     * 3, and character 3 of "10X98765432" is 9.
     */
    private static final String ADULT_ID = "110105199003071239";
    /** Born ten years ago, with its check character. */
    private static final String MINOR_ID = withCheck("110105" + (LocalDate.now().getYear() - 10) + "0307123");

    /**
     * Weights each of the first 17 digits, takes the sum modulo 11 and appends the character at
     * that index, as traced for ADULT_ID. MINOR_ID's birth year moves with the current year, so
     * its check character has to be computed.
     */
    private static String withCheck(String first17) {
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (first17.charAt(i) - '0') * weights[i];
        }
        return first17 + "10X98765432".charAt(sum % 11);
    }

    private AntiServer server;
    private AppActivity activity;

    @Before
    public void startServer() throws Exception {
        AntiGlobal.age = -1;
        server = new AntiServer(0);
        // Writes ANTI_BASE_URL into the installed package's meta-data, which AntiHttpMgr.post
        // reads on every request, so requests in this test reach the local server; the trailing
        // slash lets the request name form the path.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.dorsalia.king")
                .applicationInfo.metaData.putString("ANTI_BASE_URL", "http://127.0.0.1:" + server.port() + "/");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Fills in and sends the realname form, which must already be on screen.
     */
    private void submit(String name, String idNumber) {
        ((EditText) activity.findViewById(R.id.editText_name)).setText(name);
        ((EditText) activity.findViewById(R.id.editText_idNumber)).setText(idNumber);
        activity.findViewById(R.id.button_submit).performClick();
    }

    @Test
    public void unverifiedPlayerGetsTheTimeLimitScreen() {
        // A fresh server knows no player, so the launch query is expected to answer age 0 and
        // bring up the limit screen with its realname button.
        activity = launch();
        waitFor(() -> activity.findViewById(R.id.textView_title) != null);
        assertEquals(0, AntiGlobal.age);
        assertEquals(activity.getString(R.string.age_tips), text(R.id.textView_title));
        assertEquals("请先完成实名认证后再进行游戏", text(R.id.textView_desc));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_realname).getVisibility());
        assertEquals(activity.getString(R.string.exit_game), text(R.id.button_action));
    }

    @Test
    public void noServerLeavesAgeUnknownAndShowsNothing() {
        // With the server stopped every request fails, so age stays -1 and each showAge is
        // expected to report -1; it is called repeatedly until more than five answers arrive.
        server.stop();
        activity = launch();
        List<Integer> codes = new ArrayList<>();
        waitFor(() -> {
            AntiManager.getInstance().showAge(activity.findViewById(android.R.id.content), new Codes(codes));
            return codes.size() > 5;
        });
        assertTrue(codes.stream().allMatch(code -> code == -1));
        // No limit screen appears, since only age 0 brings it up.
        assertNull(activity.findViewById(R.id.textView_title));
    }

    @Test
    public void realnameFormRefusesBadInputAndSubmitsValid() {
        activity = launch();
        waitFor(() -> activity.findViewById(R.id.button_realname) != null);
        activity.findViewById(R.id.button_realname).performClick();
        // Opening the form replaces the limit screen.
        assertNull(activity.findViewById(R.id.button_realname));

        String fail = activity.getString(R.string.realname_fail);
        // These three are refused at once, since the toast is read without waiting: an empty name,
        // a name in Latin letters, and an ID whose check digit is 8 instead of 9.
        submit("", ADULT_ID);
        assertEquals(fail, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        submit("Li Lei", ADULT_ID);
        assertEquals(fail, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        submit("李雷", "110105199003071238");
        assertEquals(fail, ShadowToast.getTextOfLatestToast());

        String appId = AntiGlobal.AppId;
        // An empty AppId makes the server refuse an otherwise valid form; the refusal shows in
        // textView_desc, and AppId is restored afterwards.
        AntiGlobal.AppId = "";
        submit("李雷", ADULT_ID);
        waitFor(() -> text(R.id.textView_desc).equals(fail));
        AntiGlobal.AppId = appId;

        submit("李雷", ADULT_ID);
        waitFor(() -> activity.findViewById(R.id.editText_name) == null);
        assertEquals(activity.getString(R.string.realname_success), ShadowToast.getTextOfLatestToast());
        // Called with an empty name and number, the query is still expected to return the age
        // stored by the successful submit above.
        AntiGlobal.getInstance().InitcallBack("", "");
        waitFor(() -> AntiGlobal.age > 0);
        assertTrue(AntiGlobal.age >= 36);
    }

    @Test
    public void skipGoesBackToTheTimeLimitScreen() {
        activity = launch();
        waitFor(() -> activity.findViewById(R.id.button_realname) != null);
        activity.findViewById(R.id.button_realname).performClick();
        // Skip closes the form and the limit screen is expected to return.
        activity.findViewById(R.id.btn_skip).performClick();
        waitFor(() -> activity.findViewById(R.id.button_realname) != null);
        assertNull(activity.findViewById(R.id.editText_name));
    }

    @Test
    public void ageCheck() {
        activity = launch();
        List<Integer> codes = new ArrayList<>();
        waitFor(() -> AntiGlobal.age == 0);
        AntiManager.getInstance().showAge(activity.findViewById(android.R.id.content), new Codes(codes));

        // an adult and a minor, each verified through the form on a device of their own
        verify("mac-adult", "张三", ADULT_ID);
        FrameLayout adultViews = new FrameLayout(activity);
        AntiManager.getInstance().showAge(adultViews, new Codes(codes));
        verify("mac-minor", "李四", MINOR_ID);
        FrameLayout minorViews = new FrameLayout(activity);
        AntiManager.getInstance().showAge(minorViews, new Codes(codes));
        // The minor's screen may arrive after showAge returns, so the test waits for it before
        // checking.
        waitFor(() -> minorViews.getChildCount() == 1);

        assertEquals(List.of(0, 18, 18), codes);
        assertEquals(0, adultViews.getChildCount());
        Button realname = minorViews.findViewById(R.id.button_realname);
        assertEquals(View.GONE, realname.getVisibility());
        assertTrue(((TextView) minorViews.findViewById(R.id.textView_desc)).getText().toString().startsWith("未成年人"));
    }

    /**
     * Runs init as a new device with the given MAC, waits for the unverified limit screen and
     * submits the form. It then runs init again so that age is refreshed from the server to the
     * verified value.
     */
    private void verify(String mac, String name, String idNumber) {
        AntiManager.getInstance().init(activity, "YOUR_ANTI_APP_ID", activity.findViewById(android.R.id.content), mac);
        waitFor(() -> activity.findViewById(R.id.button_realname) != null && AntiGlobal.age == 0);
        activity.findViewById(R.id.button_realname).performClick();
        submit(name, idNumber);
        waitFor(() -> activity.findViewById(R.id.editText_name) == null);
        AntiManager.getInstance().init(activity, "YOUR_ANTI_APP_ID", activity.findViewById(android.R.id.content), mac);
        waitFor(() -> AntiGlobal.age > 0);
    }

    @Test
    public void idNumberRules() {
        // Accepted: ADULT_ID, a lower-case x check character and the 15-digit form, which has no
        // check character. Refused: the same 18 digits with check 0.
        assertTrue(AntiRealnameLayout.isIDNumber(ADULT_ID));
        assertTrue(AntiRealnameLayout.isIDNumber("11010519491231002x"));
        assertFalse(AntiRealnameLayout.isIDNumber("110105199003071230"));
        assertTrue(AntiRealnameLayout.isIDNumber("110105900307123"));
    }

    /**
     * Records every code showAge reports, success or failure alike, so the tests compare codes
     * alone.
     */
    private static class Codes implements AntiInterface.OnFunctionCallBack {
        final List<Integer> codes;

        Codes(List<Integer> codes) {
            this.codes = codes;
        }

        public void onSuccess(int code, JSONObject data) { codes.add(code); }
        public void onFail(int code, JSONObject data) { codes.add(code); }
    }
}
