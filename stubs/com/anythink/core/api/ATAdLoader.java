// Part of the TopOn stand-in: what its ad types share (local extras, readiness, loading). A load
// ends later on the main looper, as a network answer would, never inside the call; a null or empty
// placement id fails it.
package com.anythink.core.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import java.util.Map;

public abstract class ATAdLoader {
    protected final String placementId;
    protected boolean loading;
    protected boolean ready;
    protected Map<String, Object> localExtra;

    protected ATAdLoader(String placementId) {
        this.placementId = placementId;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public boolean isAdReady() {
        return ready;
    }

    /** The plain view that stands for a network's creative. */
    protected TextView placeholder(Context context) {
        TextView creative = new TextView(context);
        creative.setText("广告 " + placementId);
        creative.setGravity(Gravity.CENTER);
        creative.setTextColor(Color.BLACK);
        creative.setBackgroundColor(Color.YELLOW);
        return creative;
    }

    public static void later(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Starts a load unless one is under way; it ends in onLoaded or onFailed. */
    public void startLoad() {
        if (loading) return;
        loading = true;
        later(() -> {
            loading = false;
            if (TextUtils.isEmpty(placementId)) {
                onFailed(new AdError("placement id is empty"));
            } else {
                ready = true;
                onLoaded();
            }
        });
    }

    protected abstract void onLoaded();

    protected abstract void onFailed(AdError error);
}
