package live.dy.gles.faceeffect.model;

/**
 * Fixed placement used when no face is tracked (the fake_* keys of params.json): left and top are
 * the anchor in texture space, right the scale and bottom the rotation.
 */
public class StickerInfo {
    public float left;
    public float top;
    public float right;
    public float bottom;
}
