// Stand-in for TopOn's banner view: a plain ad service, no network. A load puts a plain banner in
// the view and reports it loaded; the banner is reported shown once it is laid out on screen.
package com.anythink.banner.api;

import android.content.Context;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdLoader;
import com.anythink.core.api.AdError;

public class ATBannerView extends FrameLayout {
    private String placementId;
    private ATBannerListener listener;
    private boolean shown;
    private ATAdLoader loader;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    /** One loader per view, so a second load while one is under way is ignored. */
    public void loadAd() {
        if (loader == null) loader = new ATAdLoader(placementId) {
            @Override
            protected void onLoaded() {
                removeAllViews();
                addView(placeholder(getContext()), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                shown = false;
                listener.onBannerLoaded();
            }

            @Override
            protected void onFailed(AdError error) {
                listener.onBannerFailed(error);
            }
        };
        loader.startLoad();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!shown && getChildCount() > 0 && isAttachedToWindow()) {
            shown = true;
            listener.onBannerShow(ATAdInfo.served());
        }
    }
}
