/*
 * Central string constants for column names, grouped by the kind of record they describe. The
 * schema in LocalBridgeOpenHepler and the queries in the table helpers use them, so each column is
 * spelled the same way everywhere.
 */
package com.evmeto.localbridge.data.database;

public class TableColumn {

    /**
     * 属于不同表的共有字段
     */
    public static final String ID = "_id";


    /**
     * 存储本地登录过的用户的信息
     */
    public static class Local {

        /**
         * These values also serve as LocalBridgeOpenHepler.LoginUser columns, and UID, NICKNAME,
         * AVATAR and TOKEN are reused by IMLoginInfo as well.
         */
        public static final String UID = "uid";

        public static final String UID_ENCODE = "uidEncode";

        public static final String NICKNAME = "nickname";

        public static final String AVATAR = "avatar";

        public static final String TOKEN = "token";

        public static final String IS_ANCHOR = "isAnchor";

        public static final String SEX = "sex";

        public static final String USER_MEMO = "personalMemo";//用户寄语

        public static final String USER_INTRO = "personalIntro";//用户简介

        public static final String ANCHOR_TOPIC_ID = "anchorTopicId";

        public static final String LEVEL = "level";

        public static final String IS_OFFICIAL = "isOfficial";

        public static final String IDENTITY = "identity";

        public static final String IS_ANTI_HARASSMENT = "isAntiHarassment";

        public static final String SHARK_FIN_COUNT = "sharkFinCount";

        public static final String PHONE_STATUS = "phoneStatus";
    }


    public static class Emoticon {

        /**
         * EmoticonTableHelper matches on both columns: on the name to get a description, and on
         * the description to get a name.
         */
        public static final String EM_NAME = "em_name";

        public static final String EM_DESC = "em_description";

    }


    /**
     * 记录消息的部分信息
     */
    public static class Message {
        public static final String NICKNAME = "nickname";

        public static final String UID = "uid";

        public static final String TOKEN = "token";

        public static final String LEVEL = "level";

        public static final String ISANTIHARASSMENT = "isAntiHarassment";

        public static final String ISANCHOR = "isAnchor";

        public static final String AVATAR = "avatar";

        public static final String SHARKFIN_COUNT = "shaseFinCount";

    }

}
