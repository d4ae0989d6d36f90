/*
 * Checks that DraftMgrImpl keys drafts by identify. Saving again under an existing identify
 * replaces that draft's title and content and leaves other drafts as they were. delete removes
 * only the named draft, after which get returns null for it.
 */
package com.evmeto.yuba.service.draft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Post drafts are kept in SQLite through the xUtils DbUtils stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DraftMgrImplTest {

    /**
     * Sets only identify, title and content, the fields the manager's lookup and these assertions
     * use. Any other fields keep their defaults.
     */
    private static Draft draft(String identify, String title, String content) {
        Draft draft = new Draft();
        draft.identify = identify;
        draft.title = title;
        draft.content = content;
        return draft;
    }

    @Test
    public void savingTwiceUpdatesOneDraftAndDeleteRemovesIt() {
        DraftMgrImpl drafts = new DraftMgrImpl(RuntimeEnvironment.getApplication());
        drafts.saveOrUpdate(draft("post_1", "标题", "第一版"));
        drafts.saveOrUpdate(draft("post_2", "另一篇", "内容"));
        // This reuses post_1's identify, so it must update the first draft rather than add a third
        // one.
        drafts.saveOrUpdate(draft("post_1", "新标题", "第二版"));

        Draft saved = drafts.get("post_1");
        assertEquals("新标题", saved.title);
        assertEquals("第二版", saved.content);
        assertEquals("内容", drafts.get("post_2").content);

        // After the delete, post_2 must still be readable with its original title.
        drafts.delete("post_1");
        assertNull(drafts.get("post_1"));
        assertEquals("另一篇", drafts.get("post_2").title);
    }
}
