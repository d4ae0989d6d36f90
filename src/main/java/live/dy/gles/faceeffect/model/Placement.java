package live.dy.gles.faceeffect.model;

/**
 * A sticker of an effect package together with its fixed placement, which may be null.
 */
public class Placement {
    public final StickerConfig anchor;
    public final StickerInfo bounds;

    public Placement(StickerConfig anchor, StickerInfo bounds) {
        this.anchor = anchor;
        this.bounds = bounds;
    }
}
