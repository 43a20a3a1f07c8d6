// Stand-in for TopOn's loaded native ad: renders through the app's renderer into the ad view, with
// a close control of the network's own that reports a dislike; prepared views report clicks.
package com.anythink.nativead.api;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.List;

public class NativeAd {
    private final Context context;
    private final CustomNativeAd ad;
    private final ATAdInfo info = ATAdInfo.served();
    private ATNativeEventListener eventListener;
    private ATNativeDislikeListener dislikeListener;

    NativeAd(Context context, CustomNativeAd ad) {
        this.context = context;
        this.ad = ad;
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        eventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        dislikeListener = listener;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void renderAdView(final ATNativeAdView view, ATNativeAdRenderer renderer) {
        View adView = renderer.createView(context, info.getNetworkFirmId());
        renderer.renderAdView(adView, ad);
        view.addView(adView);
        TextView dislike = new TextView(context);
        dislike.setText("不感兴趣");
        dislike.setTextColor(Color.WHITE);
        dislike.setBackgroundColor(Color.GRAY);
        dislike.setOnClickListener(v -> {
            if (dislikeListener != null) dislikeListener.onAdCloseButtonClick(view, info);
        });
        view.addView(dislike, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    public void prepare(final ATNativeAdView view, List<View> clickViews, FrameLayout.LayoutParams params) {
        for (View clickView : clickViews) {
            clickView.setOnClickListener(v -> {
                // Only clicks are wired here; this stub never calls onAdImpressed or the video
                // callbacks, which TopOn's NativeAd reports once the ad is shown.
                if (eventListener != null) eventListener.onAdClicked(view, info);
            });
        }
    }
}
