// Stand-in for the QK SDK's request parameters: the builder keeps what it is given.
package cn.lotks.bridge.api;

import android.os.Bundle;

public class LotAdRequestParam {
    public String adslotID;
    public String gdtAppID;
    public int adType;
    public int bannerWidth;
    public int bannerHeight;
    public ADLoadListener adLoadListener;
    public ADRewardVideoListener adRewardVideoListener;
    public Bundle extraBundle;

    public interface ADLoadListener {
        void onADLoaded(ILotAdObjectProxy ad);
        void onAdFailed(String msg);
    }

    public interface ADRewardVideoListener {
        void onAdShow(Bundle bundle);
        void onAdClick(Bundle bundle);
        void onAdClose(Bundle bundle);
        void onVideoComplete(Bundle bundle);
        void onVideoError(Bundle bundle);
        void onReward(Bundle bundle);
        void onSkippedVideo(Bundle bundle);
    }

    public static class Builder {
        private final LotAdRequestParam param = new LotAdRequestParam();

        public Builder adslotID(String id) { param.adslotID = id; return this; }
        public Builder gdtAppID(String id) { param.gdtAppID = id; return this; }
        public Builder adType(int type) { param.adType = type; return this; }
        public Builder bannerSize(int width, int height) { param.bannerWidth = width; param.bannerHeight = height; return this; }
        public Builder adLoadListener(ADLoadListener listener) { param.adLoadListener = listener; return this; }
        public Builder adRewardVideoListener(ADRewardVideoListener listener) { param.adRewardVideoListener = listener; return this; }
        public Builder extraBundle(Bundle bundle) { param.extraBundle = bundle; return this; }
        public LotAdRequestParam build() { return param; }
    }
}
