package com.dy.live.bean;

import java.io.Serializable;

/**
 * A third-level category: a string id and name, plus a checked flag that starts false. Only
 * setChecked changes the flag; nothing here resets it.
 */
public class ThirdCategoryBean implements Serializable {

    private boolean checked;
    private String id;
    private String name;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
