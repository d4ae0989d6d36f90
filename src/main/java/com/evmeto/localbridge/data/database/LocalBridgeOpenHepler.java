/*
 * Declares the local database schema on top of DefaultOpenHelper. Each nested class marked @Table
 * describes one table, and each static String marked @Column names a column and gives its SQL
 * type, key flag and, where set, a since version. Column values come from TableColumn where they
 * are shared, and IMTableHelper and EmoticonTableHelper build their queries from these same
 * constants. For a @Table with an empty value, Utils.getTableName uses the pluralized lower-case
 * class name.
 */
package com.evmeto.localbridge.data.database;

import android.content.Context;

public class LocalBridgeOpenHepler extends DefaultOpenHelper {

    /**
     * Passed to the parent constructor and also returned by getSchemaVersion, so both read one
     * constant. The highest since value in this file is 4, equal to it.
     */
    private static final int SCHEMA_VERSION = 4;

    protected LocalBridgeOpenHepler(Context context, String dbName) {
        super(context, dbName, SCHEMA_VERSION);
    }

    @Override
    protected int getSchemaVersion() {
        return SCHEMA_VERSION;
    }

    /**
     * Pluralized from the class name, this becomes emoticons, the name EmoticonTableHelper
     * queries. Its since of 4 matches SCHEMA_VERSION.
     */
    @Table(since = 4)
    public class EMOTICON {

        @Column(primaryKey = true, type =
                Column.FieldType.INTEGER)
        public static final String ID = TableColumn.ID;

        @Column(type = Column.FieldType.TEXT)
        public static final String EM_NAME = TableColumn.Emoticon.EM_NAME;

        @Column(type = Column.FieldType.TEXT)
        public static final String EM_DESC = TableColumn.Emoticon.EM_DESC;
    }

    /**
     * Pluralized to imlogininfos. The table is marked since 2, while every column except _id,
     * token and device_id is marked since 3.
     */
    @Table(since = 2)
    public class IMLoginInfo {

        @Column(primaryKey = true, type = Column.FieldType.INTEGER)
        public static final String ID = TableColumn.ID;

        @Column(type = Column.FieldType.TEXT)
        public static final String TOKEN = TableColumn.Local.TOKEN;

        @Column(type = Column.FieldType.TEXT)
        public static final String DEVICE_ID = "device_id";

        @Column(since = 3, type = Column.FieldType.TEXT)
        public static final String UID = TableColumn.Local.UID;

        @Column(since = 3, type = Column.FieldType.TEXT)
        public static final String BASE62_UID = "base62_uid";

        @Column(since = 3, type = Column.FieldType.TEXT)
        public static final String NICKNAME = TableColumn.Local.NICKNAME;

        @Column(since = 3, type = Column.FieldType.TEXT)
        public static final String AVATAR = TableColumn.Local.AVATAR;

        @Column(since = 3, type = Column.FieldType.INTEGER)
        public static final String IS_LOGIN = "is_login";

        @Column(since = 3, type = Column.FieldType.TEXT)
        public static final String DIFF_TIMESTAMP = "diff_timestamp";
    }

    /**
     * No since is given, so Table.since defaults to 1. The name becomes loginusers, which
     * IMTableHelper.updateNickname writes as a literal string.
     */
    @Table()
    public class LoginUser {

        /**
         * These constants use lower-case names, unlike the other tables, but their values still
         * come from TableColumn; for example, uidEncode holds uidEncode.
         */
        @Column(primaryKey = true, type = Column.FieldType.INTEGER)
        public static final String id = TableColumn.ID;

        @Column(type = Column.FieldType.TEXT)
        public static final String uid = TableColumn.Local.UID;

        @Column(type = Column.FieldType.TEXT)
        public static final String uidEncode = TableColumn.Local.UID_ENCODE;

        @Column(type = Column.FieldType.TEXT)
        public static final String nickname = TableColumn.Local.NICKNAME;

        @Column(type = Column.FieldType.TEXT)
        public static final String avatar = TableColumn.Local.AVATAR;

        @Column(type = Column.FieldType.TEXT)
        public static final String token = TableColumn.Local.TOKEN;

        @Column(type = Column.FieldType.INTEGER)
        public static final String isAnchor = TableColumn.Local.IS_ANCHOR;

        @Column(type = Column.FieldType.TEXT)
        public static final String sex = TableColumn.Local.SEX;

        @Column(type = Column.FieldType.TEXT)
        public static final String personalMemo = TableColumn.Local.USER_MEMO;

        @Column(type = Column.FieldType.TEXT)
        public static final String personalIntro = TableColumn.Local.USER_INTRO;

        @Column(type = Column.FieldType.INTEGER)
        public static final String anchorTopicId = TableColumn.Local.ANCHOR_TOPIC_ID;

        @Column(type = Column.FieldType.INTEGER)
        public static final String level = TableColumn.Local.LEVEL;

        @Column(type = Column.FieldType.INTEGER)
        public static final String isOfficial = TableColumn.Local.IS_OFFICIAL;

        @Column(type = Column.FieldType.INTEGER)
        public static final String isAntiHarassment = TableColumn.Local.IS_ANTI_HARASSMENT;

        @Column(type = Column.FieldType.INTEGER)
        public static final String identity = TableColumn.Local.IDENTITY;

        @Column(type = Column.FieldType.INTEGER)
        public static final String sharkFinCount = TableColumn.Local.SHARK_FIN_COUNT;

        @Column(since = 4, type = Column.FieldType.INTEGER)
        public static final String phoneStatus = TableColumn.Local.PHONE_STATUS;
    }

}
