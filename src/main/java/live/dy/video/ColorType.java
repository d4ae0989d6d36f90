package live.dy.video;

/**
 * The input type a recording encoder reports to the RecordEngine, in the numbering of the
 * recorder's encoder types (live.codec.VideoEncoder: 101 for surface input).
 */
public enum ColorType {
    COLOR_TYPE_SURFACE(101);

    private final int value;

    ColorType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
