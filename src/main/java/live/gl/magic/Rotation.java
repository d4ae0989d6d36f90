package live.gl.magic;

/**
 * Rotation of an image in quarter turns, clockwise.
 */
public enum Rotation {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270;

    public int asInt() {
        return ordinal() * 90;
    }

    /**
     * From degrees: 0, 90, 180 or 270 (other values throw).
     */
    public static Rotation fromInt(int rotation) {
        switch (rotation) {
            case 0:
                return NORMAL;
            case 90:
                return ROTATION_90;
            case 180:
                return ROTATION_180;
            case 270:
                return ROTATION_270;
            case 360:
                return NORMAL;
            default:
                throw new IllegalStateException(rotation + " is an unknown rotation. Needs to be either 0, 90, 180 or 270!");
        }
    }

    /**
     * From a quarter-turn index: 0 to 3.
     */
    public static Rotation fromIndex(int index) {
        return values()[((index % 4) + 4) % 4];
    }
}
