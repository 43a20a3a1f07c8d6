/*
 * Supplies the native ad SDK with a view and fills it. createView inflates the layout,
 * renderAdView fills in the texts and media and records which views take clicks, and getClickView
 * hands that list to whoever registers them.
 */
package com.sdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.dorsalia.king.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Renders a native ad into R.layout.native_ad: title, description, call to action and the ad's
 * media view where it has one.
 */
public class MyNativeAdRenderer implements ATNativeAdRenderer<CustomNativeAd> {
    private Context mContext;
    private List<View> mClickView = new ArrayList<>();

    public MyNativeAdRenderer(Context context) {
        mContext = context;
    }

    @Override
    public View createView(Context context, int networkFirmId) {
        // Inflates with mContext rather than the context argument, and with no parent, so the
        // caller attaches the view.
        return LayoutInflater.from(mContext).inflate(R.layout.native_ad, null);
    }

    @Override
    public void renderAdView(View view, CustomNativeAd ad) {
        TextView title = view.findViewById(R.id.native_title);
        TextView desc = view.findViewById(R.id.native_desc);
        TextView cta = view.findViewById(R.id.native_cta);
        FrameLayout media = view.findViewById(R.id.native_media);
        title.setText(ad.getTitle());
        desc.setText(ad.getDescriptionText());
        cta.setText(ad.getCallToActionText());
        // media.getWidth() is 0 until the layout has been measured, so a first render may pass 0.
        View mediaView = ad.getAdMediaView(media, media.getWidth());
        if (mediaView != null) {
            media.addView(mediaView);
        }
        // Cleared on each render, so the list holds only the last ad's title, description and call
        // to action; the media view is never among them.
        mClickView.clear();
        mClickView.add(title);
        mClickView.add(desc);
        mClickView.add(cta);
    }

    public List<View> getClickView() {
        return mClickView;
    }
}
