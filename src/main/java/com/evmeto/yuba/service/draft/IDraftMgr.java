/*
 * Package-private contract for saving, fetching and removing drafts by their identify string.
 */
package com.evmeto.yuba.service.draft;

interface IDraftMgr {
    void saveOrUpdate(Draft draft);

    Draft get(String identify);

    void delete(String identify);
}
