package com.xiaomi.ad.mediation.mimonew;

/**
 * Stand-in for the Xiaomi ad-mediation SDK's start settings. The stand-in SDK has no debug or
 * staging mode, so the settings are taken and not kept.
 */
public class MIMOAdSdkConfig {
    public static class Builder {
        public Builder setDebug(boolean debug) {
            return this;
        }

        public Builder setStaging(boolean staging) {
            return this;
        }

        public MIMOAdSdkConfig build() {
            return new MIMOAdSdkConfig();
        }
    }
}
