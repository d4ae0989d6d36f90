/*
 * Provides one lazily created GroupTable through getInstance, which checks for null both before
 * and inside a synchronized block.
 */
package com.evmeto.message.data.database.crud;

public class GroupTable {
    private static GroupTable mGroupTable;

    private GroupTable() {
    }

    public static GroupTable getInstance() {
        if (mGroupTable == null) {
            synchronized (FriendTable.class) {
                if (mGroupTable == null) {
                    mGroupTable = new GroupTable();
                }
            }
        }
        return mGroupTable;
    }

    public void updateGroupInfo() {

    }

    public void queryGroupInfo() {

    }


}
