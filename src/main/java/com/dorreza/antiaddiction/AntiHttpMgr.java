/*
 * request and post split the work: request owns the thread and the callback dispatch, and post
 * does the HTTP exchange, reporting it as a parsed reply or null. post reads the base URL through
 * AntiGlobal.global_context on every call, so that context must be set before the first request.
 * Nothing is kept between calls: each one opens its own connection and thread.
 */
package com.dorreza.antiaddiction;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts requests to the anti-addiction server, whose base URL is the manifest's ANTI_BASE_URL
 * meta-data, on a thread of its own, and answers on the main thread: code 0 is a success, another
 * code a failure, and no answer a failure with -1.
 */
public class AntiHttpMgr {
    private static AntiHttpMgr instance;
    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever thread called request.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public static AntiHttpMgr getInstance() {
        if (instance == null) {
            instance = new AntiHttpMgr();
        }
        return instance;
    }

    public void request(final JSONObject json, final String name, final AntiInterface.OnResponseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject answer = post(name, json);
                // Worked cases: {"code":0,"data":{"Age":20}} gives code 0 and that data, while a
                // reply without code gives -1, just like no reply at all.
                final int code = answer == null ? -1 : answer.optInt("code", -1);
                JSONObject data = answer == null ? null : answer.optJSONObject("data");
                // Callbacks never receive a null data object: a missing or non-object data becomes
                // an empty one.
                final JSONObject result = data == null ? new JSONObject() : data;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only onSuccess or onFail is called from here; onCancel never is.
                        if (code == 0) {
                            callback.onSuccess(code, result);
                        } else {
                            callback.onFail(code, result);
                        }
                    }
                });
            }
        }).start();
    }

    private JSONObject post(String name, JSONObject json) {
        try {
            String baseUrl = AntiGlobal.global_context.getPackageManager().getApplicationInfo(
                    AntiGlobal.global_context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("ANTI_BASE_URL");
            // The name is appended with no separator, so the base must end with '/' for the name
            // to form its own path segment.
            HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + name).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(json.toString().getBytes(StandardCharsets.UTF_8));
            out.close();
            // getInputStream throws for an HTTP error status, which the catch turns into null and
            // so into code -1.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            // Reads 1 KiB at a time until end of stream, when read returns -1.
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            // A body that is not a JSON object throws here and is reported as null as well.
            return new JSONObject(body.toString("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
