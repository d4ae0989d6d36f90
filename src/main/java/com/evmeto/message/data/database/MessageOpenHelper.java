/*
 * Describes the messaging database schema for the shared DefaultOpenHelper base. Each inner class
 * marked @Table stands for one table, and each @Column static string is a column name with its
 * type and constraints. DBHelper builds an anonymous subclass for each environment database,
 * im_<env>.db, and runs its own create and upgrade callbacks after the base class's. The table
 * name strings DBHelper hands out (imuserinfos, emoticonmaps, searchhistories, strangers,
 * msgfails) are the lowercased, pluralised forms of these class names, so keep the two in step
 * when renaming.
 */
package com.evmeto.message.data.database;

import android.content.Context;

import com.evmeto.localbridge.data.database.Column;
import com.evmeto.localbridge.data.database.DefaultOpenHelper;
import com.evmeto.localbridge.data.database.Table;

public class MessageOpenHelper extends DefaultOpenHelper {
    /**
     * Passed to the base constructor and returned by getSchemaVersion; an existing database only
     * gets onUpgrade when this number rises above its stored version, which is how tables marked
     * since = 2 reach older databases.
     */
    private static final int SCHEMA_VERSION = 2;

    public MessageOpenHelper(Context context, String name) {
        super(context, name, SCHEMA_VERSION);
    }

    /**
     * Returns the same constant that is given to the base constructor, so both paths report one
     * version.
     */
    @Override
    protected int getSchemaVersion() {
        return SCHEMA_VERSION;
    }

    @Table
    public class ImUserInfo {
        /**
         * 我们都需要设置一个 _id 列，sqlite的一些功能会使用到
         */
        @Column(type = Column.FieldType.INTEGER, primaryKey = true)
        public static final String ID = "_id";
        @Column(type = Column.FieldType.TEXT)
        public static final String IDENTITY = "identity";
        @Column(type = Column.FieldType.TEXT)
        public static final String UID = "uid";
        @Column(type = Column.FieldType.TEXT)
        public static final String NICKNAME = "nickname";
        @Column(type = Column.FieldType.TEXT)
        public static final String REMARK_NAME = "remarkName";
        @Column(type = Column.FieldType.INTEGER)
        public static final String LEVEL = "level";
        @Column(type = Column.FieldType.TEXT)
        public static final String AVATAR = "avatar";
        @Column(type = Column.FieldType.TEXT)
        public static final String REGTIME = "regTime";
        @Column(type = Column.FieldType.TEXT)
        public static final String SEX = "sex";
        @Column(type = Column.FieldType.TEXT)
        public static final String SOURCE = "source";
        @Column(type = Column.FieldType.INTEGER)
        public static final String APPROVE = "approve";
        //是否是自己的好友，默认值为3
        @Column(type = Column.FieldType.INTEGER, defaultValue = 3)
        public static final String ISFRIEND = "isFriend";
    }

    @Table
    public class EmoticonMap {
        @Column(type = Column.FieldType.INTEGER, primaryKey = true)
        public static final String ID = "_id";
        @Column(type = Column.FieldType.TEXT)
        public static final String EMOTICON_NAME = "emoticonName";
        @Column(type = Column.FieldType.TEXT)
        public static final String DESCRIPTION = "description";
    }

    @Table
    public class SearchHistory {
        @Column(type = Column.FieldType.INTEGER, primaryKey = true)
        public static final String ID = "_id";
        @Column(type = Column.FieldType.TEXT)
        public static final String TIMESTAMP = "timeStamp";
        @Column(type = Column.FieldType.TEXT)
        public static final String SEARCKKEY = "searchKey";
    }

    /**
     * Same shape as MsgFail, one uid per row under an _id key; the two tables differ only by name.
     */
    @Table
    public class Stranger {
        @Column(type = Column.FieldType.INTEGER, primaryKey = true)
        public static final String ID = "_id";
        @Column(type = Column.FieldType.TEXT)
        public static final String UID = "uid";
    }

    /**
     * Pluralises to "msgfails", matching DBHelper.getMessageFailTable; since 2, so databases made at
     * version 1 get it on upgrade.
     */
    @Table(since = 2)
    public class MsgFail {
        @Column(type = Column.FieldType.INTEGER, primaryKey = true)
        public static final String ID = "_id";
        @Column(type = Column.FieldType.TEXT)
        public static final String UID = "uid";
    }

    @Table
    public class GroupInfo {
        @Column(type = Column.FieldType.INTEGER, primaryKey = true)
        public static final String ID = "_id";
        @Column(type = Column.FieldType.TEXT)
        public static final String GROUP_ID = "group_id";
        @Column(type = Column.FieldType.TEXT)
        public static final String GROUP_NAME = "group_name";
        @Column(type = Column.FieldType.TEXT)
        public static final String GROUP_AVATAR = "group_avatar";
    }

}
