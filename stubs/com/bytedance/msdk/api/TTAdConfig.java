// Stand-in for the GroMore SDK's config: the builder keeps what it is given.
package com.bytedance.msdk.api;

public class TTAdConfig {
    public String appId;
    public String appName;
    public boolean openDebugLog;
    public boolean usePangleTextureView;
    public int pangleTitleBarTheme;
    public boolean allowPangleShowNotify;
    public boolean allowPangleShowPageWhenScreenLock;
    public int[] pangleDirectDownloadNetworkType;

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) { config.appId = appId; return this; }
        public Builder appName(String appName) { config.appName = appName; return this; }
        public Builder openDebugLog(boolean open) { config.openDebugLog = open; return this; }
        public Builder usePangleTextureView(boolean use) { config.usePangleTextureView = use; return this; }
        public Builder setPangleTitleBarTheme(int theme) { config.pangleTitleBarTheme = theme; return this; }
        public Builder allowPangleShowNotify(boolean allow) { config.allowPangleShowNotify = allow; return this; }
        public Builder allowPangleShowPageWhenScreenLock(boolean allow) { config.allowPangleShowPageWhenScreenLock = allow; return this; }
        public Builder setPangleDirectDownloadNetworkType(int... types) { config.pangleDirectDownloadNetworkType = types; return this; }
        public TTAdConfig build() { return config; }
    }
}
