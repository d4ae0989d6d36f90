/*
 * Holds immutable camera capture settings: size, frame rate, facing and orientation, exposed as
 * public final fields copied from a Builder. The Builder starts from the default constants. Its
 * core size setter takes the height first. setResolution and setPreview take the width first and
 * swap the order when they forward to it, so callers can use either order.
 */
package live.dy.configuration;

public class CameraConfiguration {

    /**
     * Defaults are 640x480 at 20 fps, front-facing, in portrait.
     */
    public static final int WIDTH = 640;
    public static final int HEIGHT = 480;
    public static final int FRAME_RATE = 20;
    public static final CameraConfiguration.Facing DEFAULT_FACING =
            CameraConfiguration.Facing.FRONT;
    public static final CameraConfiguration.Orientation DEFAULT_ORIENTATION =
            CameraConfiguration.Orientation.PORTRAIT;

    public final int frameRate;
    public final int width;
    public final int height;
    public final Orientation orientation;
    public final Facing facing;

    /**
     * The constructor is public, so new CameraConfiguration(builder) gives the same result as
     * builder.build().
     */
    public CameraConfiguration(Builder builder) {
        this.width = builder.width;
        this.height = builder.height;
        this.frameRate = builder.frameRate;
        this.orientation = builder.orientation;
        this.facing = builder.facing;
    }

    public static CameraConfiguration createDefault() {
        return (new CameraConfiguration.Builder()).build();
    }

    public static class Builder {
        private int width = WIDTH;
        private int height = HEIGHT;
        private int frameRate = FRAME_RATE;
        private CameraConfiguration.Facing facing = DEFAULT_FACING;
        private CameraConfiguration.Orientation orientation = DEFAULT_ORIENTATION;

        /**
         * The height comes first: setSize(480, 640) gives width 640 and height 480.
         */
        public Builder setSize(int height, int width) {
            this.width = width;
            this.height = height;
            return this;
        }

        // Width-first and short names some callers use.
        public Builder setResolution(int width, int height) { return setSize(height, width); }
        public Builder setFps(int frameRate) { return setFrameRate(frameRate); }
        /**
         * setPreview(1280, 720) calls setResolution(1280, 720), which calls setSize(720, 1280), so
         * the width is 1280 and the height is 720.
         */
        public Builder setPreview(int width, int height) { return setResolution(width, height); }

        public Builder setOrientation(Orientation orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder setFrameRate(int frameRate) {
            this.frameRate = frameRate;
            return this;
        }

        public Builder setFacing(Facing facing) {
            this.facing = facing;
            return this;
        }

        public CameraConfiguration build() {
            return (new CameraConfiguration(this));
        }
    }

    public enum Orientation {
        LANDSCAPE,
        PORTRAIT;
    }

    public enum Facing {
        FRONT,
        BACK;
    }
}
