package live.dy.gles.faceeffect.model;

/**
 * One animated sticker of an effect package, as read from its params.json by EffectLoader: the
 * frame folder, frame count and duration, the size it was drawn at and how it aligns to the face
 * landmarks.
 */
public class StickerConfig {
    /** Folder of the frames; frame i is folderName_NNN.png inside path. */
    public String folderName;
    /** Folder path relative to the resource directory. */
    public String path;
    public int frames;
    /** Milliseconds each frame stays on screen. */
    public long frameDuration;
    /** Landmarks whose distance scales the sticker. */
    public int leftIndex;
    public int rightIndex;
    public int width;
    public int height;
    /** Landmark distance at which the sticker shows at width x height. */
    public int scaleWidth;
    /** Point of the sticker image placed on the face anchor. */
    public int alignX;
    public int alignY;
    /** Landmarks averaged into the face anchor. */
    public int[] alignIndexList;
}
