/*
 * Holds constant coordinate tables. getCoords picks the table for a rotation and, for each flip
 * asked, builds a new array with that axis inverted. With no flip the shared constant itself is
 * returned, so writing into the result changes it for every user.
 */
package live.gl.magic;

/**
 * Quad coordinates of the magic filters: the full-screen vertices and the texture coordinates of
 * an image turned by a Rotation and flipped. Four vertices as x,y (or s,t) pairs in
 * triangle-strip order.
 */
public class FlipTransform {

    /**
     * Bottom-left, bottom-right, top-left, top-right in clip space.
     */
    public static final float[] VERTICES = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };
    /**
     * Same array instance, not a copy; the texture aliases below work the same way.
     */
    public static final float[] VERTEX_COORDINATES = VERTICES;

    public static final float[] TEXTURE_NO_ROTATION = {
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f,
    };
    /**
     * Same vertex order as the unrotated table; for example bottom-left reads (1,1) here against
     * (0,1) there.
     */
    public static final float[] TEXTURE_ROTATED_90 = {
            1.0f, 1.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            0.0f, 0.0f,
    };
    public static final float[] TEXTURE_ROTATED_180 = {
            1.0f, 0.0f,
            0.0f, 0.0f,
            1.0f, 1.0f,
            0.0f, 1.0f,
    };
    public static final float[] TEXTURE_ROTATED_270 = {
            0.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 0.0f,
            1.0f, 1.0f,
    };
    public static final float[] TEXTURE_COORDS = TEXTURE_NO_ROTATION;
    public static final float[] TEX_COORDS = TEXTURE_NO_ROTATION;
    public static final float[] TEXTURE_COORDINATES = TEXTURE_NO_ROTATION;
    public static final float[] COORDS = TEXTURE_NO_ROTATION;

    private FlipTransform() {
    }

    public static float[] getCoords(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        float[] rotated;
        // A null rotation throws NullPointerException at the switch; the default treats any other
        // value as NORMAL.
        switch (rotation) {
            case ROTATION_90:
                rotated = TEXTURE_ROTATED_90;
                break;
            case ROTATION_180:
                rotated = TEXTURE_ROTATED_180;
                break;
            case ROTATION_270:
                rotated = TEXTURE_ROTATED_270;
                break;
            case NORMAL:
            default:
                rotated = TEXTURE_NO_ROTATION;
                break;
        }
        // Flipping copies the array, so the constants stay untouched; horizontal runs first and
        // vertical acts on its result. Example: NORMAL with both flips gives
        // (1,0),(0,0),(1,1),(0,1), the same values as TEXTURE_ROTATED_180.
        if (flipHorizontal) {
            rotated = new float[]{
                    flip(rotated[0]), rotated[1],
                    flip(rotated[2]), rotated[3],
                    flip(rotated[4]), rotated[5],
                    flip(rotated[6]), rotated[7],
            };
        }
        if (flipVertical) {
            rotated = new float[]{
                    rotated[0], flip(rotated[1]),
                    rotated[2], flip(rotated[3]),
                    rotated[4], flip(rotated[5]),
                    rotated[6], flip(rotated[7]),
            };
        }
        return rotated;
    }

    /**
     * Both wrappers return exactly what getCoords returns.
     */
    public static float[] getTextureCoords(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        return getCoords(rotation, flipHorizontal, flipVertical);
    }

    public static float[] getTextureCoordinates(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        return getCoords(rotation, flipHorizontal, flipVertical);
    }

    /**
     * Only an exact 0 becomes 1 and anything else becomes 0, which suits tables holding only 0 and
     * 1.
     */
    private static float flip(final float value) {
        return value == 0.0f ? 1.0f : 0.0f;
    }
}
