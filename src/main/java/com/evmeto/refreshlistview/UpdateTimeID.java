package com.evmeto.refreshlistview;

/**
 * The ids a RefreshListView keeps its last-update time under (setUpdateTimeId), one per list.
 */
public final class UpdateTimeID {

    public static final int PERSONAL_LETTER = 1;

    private UpdateTimeID() {
    }
}
