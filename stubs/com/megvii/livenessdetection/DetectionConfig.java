// Stand-in for Megvii liveness's DetectionConfig (com.megvii.livenessdetection): detector settings.
package com.megvii.livenessdetection;

public class DetectionConfig {

    /** ms one action may take. */
    public final int timeout;

    private DetectionConfig(Builder builder) {
        timeout = builder.timeout;
    }

    public static class Builder {
        private int timeout = 10000;

        public Builder setDetectionTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public DetectionConfig build() {
            return new DetectionConfig(this);
        }
    }
}
