/*
 * Int message type codes, each named after its own value. All values are distinct, so any one can
 * serve as a switch case.
 */
package com.dy.live.dyinterface;

public interface LiveToolDanmuBean {
    int MSG_TYPE_0 = 0;
    int MSG_TYPE_1 = 1;
    int MSG_TYPE_2 = 2;
    int MSG_TYPE_3 = 3;

    int MSG_TYPE_4 = 4;
    int MSG_TYPE_5 = 5;
    int MSG_TYPE_6 = 6;
    int MSG_TYPE_7 = 7;

    /**
     * The only negative code, the opposite of MSG_TYPE_7, so a range check such as code >= 0 would
     * exclude it.
     */
    int MSG_TYPE_NEG_7 = -7;

    int MSG_TYPE_8 = 8;

    int MSG_TYPE_9 = 9;

    int MSG_TYPE_10 = 10;

    int MSG_TYPE_11 = 11;

    int MSG_TYPE_12 = 12;

    int MSG_TYPE_13 = 13;

    int MSG_TYPE_14 = 14;

    int MSG_TYPE_15 = 15;

    int MSG_TYPE_16 = 16;
    int MSG_TYPE_17 = 17;
    int MSG_TYPE_18 = 18;
    int MSG_TYPE_19 = 19;
    int MSG_TYPE_20 = 20;
    int MSG_TYPE_21 = 21;
    int MSG_TYPE_22 = 22;

    int MSG_TYPE_23 = 23;


    int MSG_TYPE_24 = 24;
    int MSG_TYPE_25 = 25;
    int MSG_TYPE_26 = 26;
    int MSG_TYPE_27 = 27;
    int MSG_TYPE_28 = 28;
    int MSG_TYPE_29 = 29;
    int MSG_TYPE_30 = 30;
    int MSG_TYPE_31 = 31;
    int MSG_TYPE_32 = 32;
    int MSG_TYPE_33 = 33;
    int MSG_TYPE_34 = 34;
    int MSG_TYPE_35 = 35;
    int MSG_TYPE_36 = 36;

    int MSG_TYPE_37 = 37;
    int MSG_TYPE_38 = 38;
    int MSG_TYPE_39 = 39;
    int MSG_TYPE_40 = 40;
    int MSG_TYPE_41 = 41;
    int MSG_TYPE_42 = 42;
    int MSG_TYPE_43 = 43;
    int MSG_TYPE_44 = 44;


    /**
     * Numbering jumps from 44 to 50 and later from 52 to 444, so a switch on these constants has
     * no case between them.
     */
    int MSG_TYPE_50 = 50;
    int MSG_TYPE_51 = 51;
    int MSG_TYPE_52 = 52;


    int MSG_TYPE_444 = 444;
}
