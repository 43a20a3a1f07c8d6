/*
 * Keeps the anti-addiction state in static fields shared by the layouts and the server calls, and
 * offers one lazily created instance whose methods act on that state. InitcallBack sends the
 * player's name, ID number and a hash of the device id through AntiHttpMgr. The answer's age lands
 * in the static age field, and an age of 0 brings up the limit screen on global_layout. showMain
 * later reads that age to show verified minors the limit screen without its realname button.
 * global_context and global_layout must be set before either call.
 */
package com.dorreza.antiaddiction;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

//防沉迷的全局数据
public class AntiGlobal {
    /**
     * Sent as AppID with every realname query.
     */
    public static String AppId;
    public static Context global_context;
    public static FrameLayout global_layout;
    /**
     * Sent only after digest has hashed it.
     */
    public static String g_macId;
    /**
     * -1 until the server has answered, 0 for a player who is not verified.
     */
    public static int age = -1;

    public String desc = "";
    public String C2S_RealnameAuthenReq = "C2S_RealnameAuthenReq";

    private static AntiGlobal instance;

    public static AntiGlobal getInstance() {
        if (instance == null) {
            instance = new AntiGlobal();
        }
        return instance;
    }

    public String getMacID() {
        return g_macId;
    }

    /**
     * String.valueOf turns a null text into the letters "null", so a missing device id still
     * hashes. %032x pads the hex to 32 lower-case digits, keeping the leading zeros that
     * BigInteger drops.
     */
    public String digest(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, hash));
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the empty string is what gets sent as MacID.
            return "";
        }
    }

    //防沉迷限制界面
    public void showStart(Context context, FrameLayout frameLayout) {
        new AntiStartLayout().Init(context, frameLayout);
    }

    //实名认证界面
    public void showRealname(Context context, FrameLayout frameLayout) {
        new AntiRealnameLayout().Init(context, frameLayout);
    }

    //向服务器查询玩家的实名状态，未实名的玩家显示限制界面
    public void InitcallBack(String IDNo, String Name) {
        JSONObject json = new JSONObject();
        try {
            json.put("AppID", AppId);
            json.put("Name", Name);
            json.put("IDNum", IDNo);
            json.put("MacID", digest(getMacID()));
            json.put("ChannelID", AntiAgeLayout.ChannelID);
            json.put("IfAuthen", false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        AntiHttpMgr.getInstance().request(json, C2S_RealnameAuthenReq, new AntiInterface.OnResponseCallback() {
            @Override
            public void onSuccess(int code, JSONObject data) {
                desc = data.optString("Desc");
                // optInt gives 0 when Age is missing, so an answer without an age is treated as an
                // unverified player and shows the limit screen.
                age = data.optInt("Age");
                if (age == 0) {
                    showStart(global_context, global_layout);
                }
            }

            @Override
            public void onCancel(int code) {
            }

            // A failed or unanswered request leaves age as it was, -1 on a first call, so no
            // screen appears.
            @Override
            public void onFail(int code, JSONObject data) {
            }
        });
    }

    //已实名的未成年人显示限制界面，不带实名按钮
    public void showMain(FrameLayout frameLayout) {
        // Only ages 1 to 17 pass: 0 (unverified) and -1 (unknown) show nothing here.
        if (age > 0 && age < 18) {
            final AntiStartLayout startLayout = new AntiStartLayout();
            startLayout.Init(global_context, frameLayout);
            ((Activity) global_context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startLayout.goBtn();
                }
            });
        }
    }
}
