/*
 * Keeps drafts in the DbUtils instance from DatabaseUtils and finds each row by its identify
 * column. Every method catches DbException and only prints it, so callers never see an error: a
 * failed save or delete is silent, and get returns null.
 */
package com.evmeto.yuba.service.draft;

import android.content.Context;

import com.evmeto.yuba.util.DatabaseUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

public class DraftMgrImpl implements IDraftMgr {
    private DbUtils dbUtils;

    public DraftMgrImpl(Context context) {
        this.dbUtils = DatabaseUtils.getDbUtils(context);
    }

    @Override
    public void saveOrUpdate(Draft draft) {
        try {
            Draft dbDraft = dbUtils.a(Selector.a(Draft.class).a("identify", "=", draft.identify));
            // With no stored match, the caller's draft is handed to dbUtils unchanged; with a
            // match, only title, content, option and expiredType are copied onto the stored row,
            // so its id and identify are kept.
            if (dbDraft == null) {
                dbUtils.c(draft);
            } else {
                dbDraft.title = draft.title;
                dbDraft.content = draft.content;
                dbDraft.option = draft.option;
                dbDraft.expiredType = draft.expiredType;
                dbUtils.a(dbDraft, WhereBuilder.a("identify", "=", draft.identify));
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Draft get(String identify) {
        Draft draft = null;
        try {
            draft = dbUtils.a(Selector.a(Draft.class).a("identify", "=", identify));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return draft;
    }

    @Override
    public void delete(String identify) {
        try {
            Draft dbDraft = dbUtils.a(Selector.a(Draft.class).a("identify", "=", identify));
            // Deleting an identify with no stored row does nothing.
            if (dbDraft != null) {
                dbUtils.e(dbDraft);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
