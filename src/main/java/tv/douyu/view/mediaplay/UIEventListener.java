/*
 * Declares integer event codes and one callback through which UI components report an event code,
 * a payload object and two indices.
 */
package tv.douyu.view.mediaplay;

public interface UIEventListener {
    /**
     * Each constant's value equals the number in its name. The numbers are not contiguous; 1006
     * and 1101, for example, have no constant, so code that switches on eventCode needs a default
     * case.
     */
    public static final int EVENT_CODE_1500 = 1500;
    public static final int EVENT_CODE_2100 = 2100;
    public static final int EVENT_CODE_2101 = 2101;
    public static final int EVENT_CODE_2102 = 2102;
    public static final int EVENT_CODE_2103 = 2103;
    public static final int EVENT_CODE_2104 = 2104;
    public static final int EVENT_CODE_2105 = 2105;
    public static final int EVENT_CODE_2106 = 2106;
    public static final int EVENT_CODE_2107 = 2107;
    public static final int EVENT_CODE_2108 = 2108;
    public static final int EVENT_CODE_2109 = 2109;
    public static final int EVENT_CODE_2110 = 2110;

    public static final int EVENT_CODE_12288 = 12288;
    public static final int EVENT_CODE_12289 = 12289;

    public static final int EVENT_CODE_16384 = 16384;
    public static final int EVENT_CODE_16385 = 16385;
    public static final int EVENT_CODE_16386 = 16386;
    public static final int EVENT_CODE_16387 = 16387;
    public static final int EVENT_CODE_16388 = 16388;
    public static final int EVENT_CODE_16389 = 16389;
    public static final int EVENT_CODE_16390 = 16390;

    public static final int EVENT_CODE_100 = 100;
    public static final int EVENT_CODE_101 = 101;
    public static final int EVENT_CODE_102 = 102;
    public static final int EVENT_CODE_1000 = 1000;
    public static final int EVENT_CODE_1001 = 1001;
    public static final int EVENT_CODE_1002 = 1002;
    public static final int EVENT_CODE_1003 = 1003;
    public static final int EVENT_CODE_1004 = 1004;
    public static final int EVENT_CODE_1005 = 1005;
    public static final int EVENT_CODE_1007 = 1007;
    public static final int EVENT_CODE_1008 = 1008;


    public static final int EVENT_CODE_5000 = 5000;
    public static final int EVENT_CODE_5001 = 5001;
    public static final int EVENT_CODE_5002 = 5002;
    public static final int EVENT_CODE_5003 = 5003;

    public static final int EVENT_CODE_6000 = 6000;
    public static final int EVENT_CODE_6001 = 6001;
    public static final int EVENT_CODE_6002 = 6002;
    public static final int EVENT_CODE_6003 = 6003;
    public static final int EVENT_CODE_6004 = 6004;

    public static final int EVENT_CODE_1100 = 1100;
    public static final int EVENT_CODE_1102 = 1102;
    public static final int EVENT_CODE_1103 = 1103;
    public static final int EVENT_CODE_1104 = 1104;
    public static final int EVENT_CODE_1105 = 1105;
    public static final int EVENT_CODE_1106 = 1106;


    /**
     * eventCode is compared against the constants above. object is an untyped payload that
     * receivers must cast, and eventIndex and itemIndex are plain ints whose meaning the caller
     * defines.
     */
    void onEvent(int eventCode, Object object, int eventIndex, int itemIndex);
}
