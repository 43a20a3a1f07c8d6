// Stand-in for TopOn's native ad material: title, description, call-to-action text and, where the
// ad has one, its media view.
package com.anythink.nativead.unitgroup.api;

import android.view.View;

public class CustomNativeAd {
    private final String title;
    private final String descriptionText;
    private final String callToActionText;
    private final View adMediaView;

    public CustomNativeAd(String title, String descriptionText, String callToActionText, View adMediaView) {
        this.title = title;
        this.descriptionText = descriptionText;
        this.callToActionText = callToActionText;
        this.adMediaView = adMediaView;
    }

    public String getTitle() { return title; }
    public String getDescriptionText() { return descriptionText; }
    public String getCallToActionText() { return callToActionText; }
    public View getAdMediaView(Object... objects) { return adMediaView; }
}
