package live.gl.magic.geometry;

/**
 * One entry of an effect's parameter file: a numbered PNG frame sequence in folderName under path,
 * played at frameDuration ms per frame, with the sticker size and how it is anchored to the face
 * (EffectLoader fills it, the sticker filters read it).
 */
public class EffectItem {
    /** Folder of the frames; also the prefix of each frame file name. */
    public String folderName;
    public String path;
    /** Number of frames in the sequence. */
    public int frames;
    /** Milliseconds each frame stays on screen. */
    public long frameDuration;

    /** Landmark indices of the two eyes the sticker is aligned to. */
    public int leftIndex;
    public int rightIndex;

    /** Size of the sticker image in pixels. */
    public int width;
    public int height;
    /** Distance between the eyes, in sticker pixels, that the image is drawn for. */
    public int scaleWidth;
    /** Anchor point within the sticker image, in pixels. */
    public int alignX;
    public int alignY;
    /** Landmarks whose mean gives the point the anchor is placed on. */
    public int[] alignIndexList;
}
