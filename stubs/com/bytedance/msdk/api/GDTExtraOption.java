// Stand-in for the GroMore SDK's GDT video options: the builder keeps what it is given.
package com.bytedance.msdk.api;

public class GDTExtraOption {
    public boolean autoPlayMuted;
    public boolean detailPageMuted;
    public boolean enableDetailPage;
    public boolean enableUserControl;
    public int autoPlayPolicy;
    public int downAPPConfirmPolicy;
    public int browserType;

    public static class Builder {
        private final GDTExtraOption option = new GDTExtraOption();

        public Builder setGDTAutoPlayMuted(boolean muted) { option.autoPlayMuted = muted; return this; }
        public Builder setGDTDetailPageMuted(boolean muted) { option.detailPageMuted = muted; return this; }
        public Builder setGDTEnableDetailPage(boolean enable) { option.enableDetailPage = enable; return this; }
        public Builder setGDTEnableUserControl(boolean enable) { option.enableUserControl = enable; return this; }
        public Builder setAutoPlayPolicy(int policy) { option.autoPlayPolicy = policy; return this; }
        public Builder setDownAPPConfirmPolicy(int policy) { option.downAPPConfirmPolicy = policy; return this; }
        public Builder setBrowserType(int type) { option.browserType = type; return this; }
        public GDTExtraOption build() { return option; }
    }
}
