/*
 * Holds immutable video encoder settings built through a Builder whose fields start from the
 * defaults, with H.264 ("video/avc") as the default mime type. The width and height are stored as
 * given. The aligned getters round them up to the next multiple of 16 through alignTo16, and
 * alignSize exposes the same rounding. Several setters and getters are aliases of others, so
 * callers using either name get the same field.
 */
package live.dy.configuration;

public class VideoConfiguration {
    public static final int DEFAULT_WIDTH = 640;
    /**
     * 368 is 23 times 16, so the default size needs no alignment: both aligned values equal the
     * raw 640x368.
     */
    public static final int DEFAULT_HEIGHT = 368;
    public static final int DEFAULT_FRAME_RATE = 15;
    public static final String MIME_TYPE = "video/avc";
    public static final int DEFAULT_BITRATE = 1000;
    public static final int DEFAULT_I_FRAME_INTERVAL = 1;

    private final int width;
    private final int height;
    private final int bitrate;
    private final int frameRate;
    private final int iFrameInterval;
    private final String mimeType;

    private VideoConfiguration(Builder builder){
        this.width = builder.width;
        this.height = builder.height;
        this.bitrate = builder.bitrate;
        this.frameRate = builder.frameRate;
        this.iFrameInterval = builder.iFrameInterval;
        this.mimeType = builder.mimeType;
    }

    public static VideoConfiguration createDefault() {
        return (new Builder()).build();
    }

    public static class Builder {
        private int width = DEFAULT_WIDTH;
        private int height = DEFAULT_HEIGHT;
        private int bitrate = DEFAULT_BITRATE;
        private int frameRate = DEFAULT_FRAME_RATE;
        private int iFrameInterval = DEFAULT_I_FRAME_INTERVAL;
        private String mimeType = MIME_TYPE;

        /**
         * The height comes first: setSize(480, 640) gives width 640 and height 480.
         */
        public Builder setSize(int height, int width) {
            this.height = height;
            this.width = width;
            return this;
        }

        // Short names the video recorder calls.
        public Builder setFps(int frameRate) { return setFrameRate(frameRate); }
        public Builder setBps(int bitrate) { return setBitrate(bitrate); }

        public Builder setBitrate(int bitrate) {
            this.bitrate = bitrate;
            return this;
        }

        public Builder setFrameRate(int frameRate) {
            this.frameRate = frameRate;
            return this;
        }

        public Builder setIFrameInterval(int iFrameInterval) {
            this.iFrameInterval = iFrameInterval;
            return this;
        }

        public Builder setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        public VideoConfiguration build() {
            return new VideoConfiguration(this);
        }
    }

    /**
     * Rounds up to a multiple of 16 using a ceiling division: 480 gives 480, 481 gives ceil(30.06)
     * = 31 and so 496, 0 gives 0, and -17 gives ceil(-1.06) = -1 and so -16.
     */
    public static int alignTo16(int value) {
        int i = (int) Math.ceil(value / 16.0);
        return i * 16;
    }

    /**
     * A width of 650 gives 656 here, while getWidth returns 650.
     */
    public int getAlignedWidth() {
        return alignTo16(width);
    }

    public int getAlignedHeight() {
        return alignTo16(height);
    }

    public int getBitrate() {
        return bitrate;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public int getIFrameInterval() {
        return iFrameInterval;
    }

    public String getMimeType() {
        return mimeType;
    }

    // Names other callers use: the configured size as given, and short forms of the getters above.
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public String getMime() { return getMimeType(); }
    public int getFps() { return getFrameRate(); }
    /**
     * Same rounding as alignTo16, under another name.
     */
    public static int alignSize(int value) { return alignTo16(value); }
}
