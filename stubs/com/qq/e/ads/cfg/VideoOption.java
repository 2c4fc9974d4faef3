// Stand-in for GDT's VideoOption (com.qq.e.ads.cfg): the video settings the app builds; no ad plays, so none are kept.
package com.qq.e.ads.cfg;

public class VideoOption {
    public enum AutoPlayPolicy {
        WIFI
    }

    public static class Builder {
        public Builder setAutoPlayPolicy(AutoPlayPolicy policy) {
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
