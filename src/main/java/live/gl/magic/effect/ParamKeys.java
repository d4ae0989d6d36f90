/*
 * Collects the folder roots, file names and JSON key strings that EffectLoader and
 * FrameSequenceEffect use to find and parse effect packages.
 */
package live.gl.magic.effect;

public class ParamKeys {
    public static final String JSON_ERROR_MESSAGE = "JSON Parsing Error!";
    public static final int MIN_SIZE = 220;
    public static final int REF_WIDTH = 720;
    public static final int REF_SHORT_SIDE = 720;
    public static final int REF_LONG_SIDE = 1280;
    public static final int DEFAULT_PADDING = 20;
    public static final String DSTICKER_DOT_FILTER_PATH = "face_effect/effect/common/DStickerDotFilter";
    public static final String DECORATE_FILTER_PATH = "face_effect/effect/common/DecorateFilter";

    /**
     * EffectLoader joins these roots with a slash and the package folder, e.g.
     * face_effect/sticker/heart.
     */
    public static final String EFFECT_ROOT = "face_effect/effect";
    public static final String STICKER_ROOT = "face_effect/sticker";


    public static final String DLIB_MODEL_NAME = "dlib_model_char";
    public static final String BIN_EXT = "bin";
    /**
     * The loader joins these as PARAMS_NAME + "." + JSON_EXT to give params.json, while PNG_EXT
     * already carries its dot and is appended straight to frame names.
     */
    public static final String PARAMS_NAME = "params";
    public static final String JSON_EXT = "json";
    public static final String PNG_EXT = ".png";

    // array key
    public static final String ITEM_LIST_KEY = "item_list";
    public static final String FILTER_LIST_KEY = "filter_list";
    // in-item key
    public static final String TYPE_KEY = "type";
    public static final String TYPE_EFFECT = "";
    public static final String TYPE_DSTICKER = "dsticker";
    public static final String DATA_KEY = "data";
    public static final String TYPE_STICKER = "";
    //in-data key
    public static final String FOLDER_NAME_KEY = "folder_name";
    public static final String FRAMES_KEY = "frames";
    public static final String FRAME_DURATION_KEY = "frame_duration";
    public static final String WIDTH_KEY = "width";
    public static final String HEIGHT_KEY = "height";
    public static final String LEFT_INDEX_KEY = "left_index";
    public static final String RIGHT_INDEX_KEY = "right_index";
    public static final String SCALE_WIDTH_KEY = "scale_width";
    public static final String ALIGN_X_KEY = "align_x";
    public static final String ALIGN_Y_KEY = "align_y";
    public static final String ALIGN_INDEX_LIST_KEY = "align_index_lst";
    /**
     * The four fake values fill left, top, right and bottom of a FloatRect, in the order declared
     * here.
     */
    public static final String FAKE_ALIGN_X_NAME = "fake_align_x";
    public static final String FAKE_ALIGN_Y_NAME = "fake_align_y";
    public static final String FAKE_SCALE_WIDTH_NAME = "fake_scale_width";
    public static final String FAKE_ROTATION_NAME = "fake_rotation";
}
