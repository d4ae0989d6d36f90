/*
 * Shared constant table for the repositories and their callers: load types, model types, request
 * codes, paging offsets and limits, position arrays, string keys and small flag, mode, type and
 * level values. Most are plain ints or digit strings; only the position arrays are built from
 * other constants here, and FollowVideoRepository uses MODEL_TYPE_FOLLOW_VIDEO to tag its
 * WrapperModels.
 */
package tv.douyu.nf.core.repository;

public class ConstantType {
    public static final int LOAD_TYPE_1 = 1;
    public static final int LOAD_TYPE_2 = 2;
    public static final int LOAD_TYPE_3 = 3;
    public static final int LOAD_TYPE_10 = 10;


    /**
     * MODEL_TYPE_INVALID is -1, so it cannot collide with the positive model types 1 to 23; value
     * 17 goes by the name MODEL_TYPE_FOLLOW_VIDEO instead of a number.
     */
    public static final int MODEL_TYPE_INVALID = -1;
    public static final int MODEL_TYPE_1 = 1;
    public static final int MODEL_TYPE_2 = 2;
    public static final int MODEL_TYPE_3 = 3;
    public static final int MODEL_TYPE_4 = 4;
    public static final int MODEL_TYPE_5 = 5;
    public static final int MODEL_TYPE_6 = 6;
    public static final int MODEL_TYPE_7 = 7;
    public static final int MODEL_TYPE_8 = 8;
    public static final int MODEL_TYPE_9 = 9;
    public static final int MODEL_TYPE_10 = 10;
    public static final int MODEL_TYPE_11 = 11;
    public static final int MODEL_TYPE_12 = 12;
    public static final int MODEL_TYPE_13 = 13;
    public static final int MODEL_TYPE_14 = 14;
    public static final int MODEL_TYPE_15 = 15;
    public static final int MODEL_TYPE_16 = 16;
    public static final int MODEL_TYPE_FOLLOW_VIDEO = 17;
    public static final int MODEL_TYPE_18 = 18;
    public static final int MODEL_TYPE_19 = 19;
    public static final int MODEL_TYPE_20 = 20;
    public static final int MODEL_TYPE_21 = 21;
    public static final int MODEL_TYPE_22 = 22;
    public static final int MODEL_TYPE_23 = 23;

    public static final int REQUEST_CODE_10030 = 10030;
    public static final int REQUEST_CODE_10035 = 10035;
    public static final int REQUEST_CODE_10040 = 10040;
    public static final int REQUEST_CODE_10045 = 10045;
    public static final int REQUEST_CODE_10050 = 10050;
    public static final int REQUEST_CODE_10055 = 10055;
    public static final int STATUS_1 = 1;
    public static final int STATUS_8 = 8;
    public static final int STATUS_9 = 9;
    public static final int OPTION_1 = 1;
    public static final int OPTION_2 = 2;
    public static final int OPTION_0 = 0;
    /**
     * Paging values: a fetch starts at offset 0; LIMIT_DEFAULT and LIMIT_NORMAL are both 10,
     * LIMIT_SMALL is 8 and LIMIT_MAX is 20.
     */
    public final static int OFFSET_START = 0;
    public final static int LIMIT_DEFAULT = 10;
    public final static int LIMIT_SMALL = 8;
    public final static int LIMIT_MAX = 20;
    public final static int LIMIT_NORMAL = 10;
    /**
     * The arrays reuse the MODEL_TYPE ints as plain numbers, so POSITIONS_6_12_18 holds 6, 12 and
     * 18; final fixes only the reference, and any caller can still overwrite an element.
     */
    public final static int[] POSITIONS_6 = {MODEL_TYPE_6};
    public final static int[] POSITIONS_6_12_18 = {MODEL_TYPE_6, MODEL_TYPE_12, MODEL_TYPE_18};
    public final static int[] POSITIONS_4_8_12 = {MODEL_TYPE_4, MODEL_TYPE_8, MODEL_TYPE_12};
    public final static int[] POSITIONS_4 = {MODEL_TYPE_4};
    public final static int[] POSITIONS_0 = {0};
    /** Ad slots of the channel lists: before the 6th, 12th and 18th room. */
    public final static int[] AD_POSITIONS = POSITIONS_6_12_18;
    /** Short names of the position arrays, in declaration order, as some callers use them. */
    public final static int[] U = POSITIONS_6;
    /**
     * W and POSITIONS_4_8_12 name the same array object, as do U with POSITIONS_6 and X with
     * POSITIONS_4, so a write through one name shows through the other.
     */
    public final static int[] W = POSITIONS_4_8_12;
    public final static int[] X = POSITIONS_4;
    /**
     * Reuse these constants instead of retyping the text: the keys mix casing styles, for example
     * gameBean beside GET_GAME, and one changed letter gives a different key.
     */
    public static final String KEY_IS_FACE_SCOR_GAME = "isFaceScorGame";
    public static final String KEY_FACE_TAG_ID = "faceTagID";//标签ID
    public static final String KEY_GET_FIRST_LEVEL = "GET_FIRST_LEVEL";
    public static final String KEY_GET_SECOND_LEVEL = "GET_SECOND_LEVEL";
    public static final String KEY_GET_THIRD_LEVEL = "GET_THIRD_LEVEL";
    public static final String KEY_GET_GAME = "GET_GAME";
    public static final String KEY_IS_VERTICAL = "IS_VERTICAL";
    public static final String KEY_GAME_BEAN = "gameBean";

    public static final int TAB_INDEX_0 = 0;
    public static final int TAB_INDEX_1 = 1;
    public static final int TAB_INDEX_2 = 2;

    /**
     * SWITCH_ON and SWITCH_OFF are the ints 1 and 0, while RECO_VIDEO_VALUE below is the String
     * "2", so compare each only against values of the same type.
     */
    public static final int SWITCH_ON = 1;
    public static final int SWITCH_OFF = 0;

    public static final String RECO_VIDEO_VALUE = "2";
    public static final String KEY_RECO_VIDEO_CATE_ID = "reco_video_cate_id";
    public static final String KEY_RECO_VIDEO_TAG_ID = "reco_video_tag_id";
    /**
     * The int and String pairs hold the same digits, as MODE_1 is 1 and MODE_STRING_1 is "1", but
     * an Integer never equals a String in Java, so pick the member that matches the compared
     * value's type.
     */
    public static final int FLAG_0 = 0;
    public static final int FLAG_1 = 1;
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;
    public static final String MODE_STRING_1 = "1";
    public static final String MODE_STRING_2 = "2";
    public static final int POSITION_0 = 0;
    public static final int POSITION_1 = 1;
    public static final int POSITION_2 = 2;
    public static final int POSITION_3 = 3;
    public static final int POSITION_4 = 4;
    public static final int POSITION_5 = 5;
    public static final int POSITION_6 = 6;
    public static final int POSITION_7 = 7;

    /**
     * TYPE_STRING values run "1" to "6" here, with "8" added further down and no "7".
     */
    public static final String TYPE_STRING_1 = "1";
    public static final String TYPE_STRING_2 = "2";
    public static final String TYPE_STRING_3 = "3";
    public static final String TYPE_STRING_4 = "4";
    public static final String TYPE_STRING_5 = "5";
    public static final String TYPE_STRING_6 = "6";
    /**
     * RESULT_NONE is -1, outside the positive RESULT values 2 and 3.
     */
    public static final int RESULT_NONE = -1;
    public static final int RESULT_2 = 2;
    public static final int RESULT_3 = 3;
    public static final String TYPE_STRING_8 = "8";
    public static final int KIND_1 = 1;
    public static final int KIND_2 = 2;
    /**
     * LEVEL_STRING_1, TYPE_STRING_1, MODE_STRING_1 and FLAG_STRING_1 are all "1", so a value alone
     * does not tell which group it came from.
     */
    public static final String LEVEL_STRING_1 = "1";
    public static final String LEVEL_STRING_2 = "2";
    public static final String LEVEL_STRING_3 = "3";
    public static final String FLAG_STRING_1 = "1";
}
