/*
 * Row model for one saved post draft in the draft table; identify is the string every draft
 * manager method queries by, and content is stored under the yubacontent column.
 */
package com.evmeto.yuba.service.draft;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(a = "draft")
public class Draft {
    @Column(a = "_id")
    @Id
    public int id;
    @Column(a = "title")
    public String title;
    @Column(a = "yubacontent")
    public String content;
    @Column(a = "option")
    public String option;
    @Column(a = "expired_type")
    public int expiredType;
    @Column(a = "identify")
    public String identify;

    /**
     * Prints only title, content and option, with option labelled as options; id, expiredType and
     * identify are left out.
     */
    @Override
    public String toString() {
        return "{" +
                "title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", options='" + option + '\'' +
                '}';
    }
}
