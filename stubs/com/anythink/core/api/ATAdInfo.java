// Stand-in for TopOn's ad info: a plain value that the stand-in ads carry. serve() sets what the
// next ads are filled with, as a network's answer would.
package com.anythink.core.api;

public class ATAdInfo {
    private static ATAdInfo served = new ATAdInfo(0, 0, "", "");

    private final double ecpm;
    private final int networkFirmId;
    private final String adNetworkType;
    private final String adsourceId;

    public ATAdInfo(double ecpm, int networkFirmId, String adNetworkType, String adsourceId) {
        this.ecpm = ecpm;
        this.networkFirmId = networkFirmId;
        this.adNetworkType = adNetworkType;
        this.adsourceId = adsourceId;
    }

    public static void serve(ATAdInfo info) {
        served = info;
    }

    public static ATAdInfo served() {
        return served;
    }

    public double getEcpm() { return ecpm; }
    public int getNetworkFirmId() { return networkFirmId; }
    public String getAdNetworkType() { return adNetworkType; }
    public String getAdsourceId() { return adsourceId; }

    @Override
    public String toString() {
        return "ATAdInfo{ecpm=" + ecpm + ", networkFirmId=" + networkFirmId + ", adNetworkType=" + adNetworkType + ", adsourceId=" + adsourceId + "}";
    }
}
