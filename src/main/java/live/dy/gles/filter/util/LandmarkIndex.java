package live.dy.gles.filter.util;

/**
 * Maps the landmark numbers used by effect packages to positions in the tracker's point array.
 * The tracker reports the 68-point layout that the packages number by, so the map is one to one.
 */
public class LandmarkIndex {
    public static final int[] indices = new int[68];

    static {
        for (int i = 0; i < indices.length; i++) {
            indices[i] = i;
        }
    }
}
