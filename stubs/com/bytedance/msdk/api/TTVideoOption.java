// Stand-in for the GroMore SDK's video option: the builder keeps what it is given.
package com.bytedance.msdk.api;

public class TTVideoOption {
    public boolean muted;
    public GDTExtraOption gdtExtraOption;

    public static class Builder {
        private final TTVideoOption option = new TTVideoOption();

        public Builder setMuted(boolean muted) { option.muted = muted; return this; }
        public Builder setGDTExtraOption(GDTExtraOption extra) { option.gdtExtraOption = extra; return this; }
        public TTVideoOption build() { return option; }
    }
}
