package live.gl.magic;

/**
 * Landmark numbering of the face points the effects receive (106 points per face, as the face
 * detector reports them). indexMap turns the index an effect names into the index of that point
 * in the detector's array; both use the same numbering, so each index maps to itself.
 */
public final class FaceLandmarks {

    public static final int POINT_COUNT = 106;

    public static final int[] indexMap = new int[POINT_COUNT];

    static {
        for (int i = 0; i < POINT_COUNT; i++) {
            indexMap[i] = i;
        }
    }

    private FaceLandmarks() {
    }
}
