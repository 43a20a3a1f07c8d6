// Stand-in for TopOn's splash-eye ad handle; the stand-in has none to hand.
package com.anythink.splashad.api;

/**
 * Empty in this stub; TopOn's interface declares calls to show and finish the splash-eye ad.
 */
public interface IATSplashEyeAd {
}
